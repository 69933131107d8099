package com.elleno.download.activity;

import util.AppPrefs;
import helpers.BannerHelper;
import util.ByteFormatter;
import util.ContextHelper;
import common.DialogAction;
import util.EventLogger;
import common.PlaybackRunnable;
import common.PlaybackSession;
import util.SizeFormatter;
import util.TaskRepository;

import listener.PlaybackListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.bean.SubFileInfoBean;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import strings.ResourceStrings;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.elleno.download.R;
import com.elleno.download.adapter.VideoItemAdapter;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import listener.EpisodeClickListener;
import listener.StartPlaybackRunnable;

import media.MediaPlayerManager;

import proxy.LocalProxyManager;

public class VideoPlayerActivity extends AppCompatActivity {

    static {
        ResourceStrings.get("", "");
    }

    public static final String EXTRA_VIDEO_PATH = ResourceStrings.get("", "");
    public static final String EXTRA_SUB_FILE_INFO = ResourceStrings.get("", "");

    public StandardGSYVideoPlayer videoPlayer;
    public OrientationUtils orientationUtils;

    public String videoUrl;
    public SubFileInfoBean subFileInfo;
    public WindowInsetsControllerCompat insetsController;
    public View statusBarPlaceholder;
    public VideoItemAdapter episodeAdapter;
    public RecyclerView episodeRecycler;

    public TextView sizeText;
    public TextView durationText;
    public TextView backButton;
    public int videoHeight;
    public int videoWidth;
    public String playKey;
    public final long taskId = -1L;
    public TextView playerTypeText;
    public ArrayList subFileBeans = new ArrayList<>();
    public ArrayList subFiles = new ArrayList<>();
    public int currentFileIndex = 0;
    public boolean isLoading = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // 解析Intent
        Intent intent = getIntent();
        if (intent != null) {
            videoUrl = intent.getStringExtra(EXTRA_VIDEO_PATH);
            subFileInfo = (SubFileInfoBean) intent.getSerializableExtra(EXTRA_SUB_FILE_INFO);
            if (subFileInfo != null) {
                currentFileIndex = subFileInfo.getmFileIndex();
            }
            ResourceStrings.get("", "");
        }

        // 检查必要参数
        if (videoUrl == null || subFileInfo == null) {
            Toast.makeText(this, ResourceStrings.get("", ""), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 生成playKey，用于播放记录
        playKey = SizeFormatter.getPlayKey(videoUrl);

        //初始化字幕
        String dir = SizeFormatter.getParentPath(videoUrl);
        ArrayList subtitles = new ArrayList<>();
        if (!ByteFormatter.isBlank(dir)) {
            if (!SizeFormatter.isLocal(dir)) {
                ResourceStrings.get("", "");
                ResourceStrings.get("", "");
                dir = SizeFormatter.getParentPath(dir);
            }
            LocalProxyManager proxyManager = LocalProxyManager.getInstance();
            TorrentInfo torrentInfo = proxyManager.getTorrentInfo(dir);
            TorrentFileInfo[] subFileInfo = torrentInfo.mSubFileInfo;
            if (subFileInfo != null) {
                for (TorrentFileInfo info : subFileInfo) {
                    boolean subtitleFile = SizeFormatter.isSubtitleFile(info.mFileName);
                    if (subtitleFile) {
                        SubFileInfoBean subFileInfoBean = new SubFileInfoBean();
                        subFileInfoBean.setmFileIndex(info.mFileIndex);
                        subFileInfoBean.setmFileName(info.mFileName);
                        subFileInfoBean.setmFileSize(info.mFileSize);
                        subFileInfoBean.setmRealIndex(info.mRealIndex);
                        subFileInfoBean.setmSubPath(info.mSubPath);
                        subFileInfoBean.setmExt(SizeFormatter.getExtension(info.mFileName));
                        subtitles.add(subFileInfoBean);
                    }
                }
            }
        }
        subFiles = subtitles;
        subFileBeans = subtitles;

        // 透明状态栏，内容延伸到状态栏下
        Window window = getWindow();
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        WindowCompat.setDecorFitsSystemWindows(window, false);
        View decorView = window.getDecorView();
        insetsController = new WindowInsetsControllerCompat(window, decorView);
        insetsController.setAppearanceLightStatusBars(false);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> insets);

        // 初始化控件
        videoPlayer = findViewById(R.id.video_player);
        statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);
        episodeRecycler = findViewById(R.id.episode_recycler);
        sizeText = findViewById(R.id.video_size);
        durationText = findViewById(R.id.video_duration);
        backButton = findViewById(R.id.exit_player);
        // 视频区域淡入动画
        videoPlayer.setAlpha(0f);
        videoPlayer.animate().alpha(1f).setDuration(500).start();
        // 剧集列表入场动画
        episodeRecycler.setTranslationY(100);
        episodeRecycler.setAlpha(0f);
        episodeRecycler.animate().translationY(0).alpha(1f).setDuration(600).setStartDelay(200).start();
        // 信息区域渐入
        sizeText.setAlpha(0f);
        sizeText.animate().alpha(1f).setDuration(400).setStartDelay(300).start();
        durationText.setAlpha(0f);
        durationText.animate().alpha(1f).setDuration(400).setStartDelay(400).start();
        // 返回按钮弹出
        backButton.setScaleX(0.8f);
        backButton.setScaleY(0.8f);
        backButton.setAlpha(0f);
        backButton.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(500).setStartDelay(500).start();

        if (ByteFormatter.isBlank(videoUrl) || !Pattern.compile(ResourceStrings.get("", "")).matcher(videoUrl).find()) {
            prepareAndPlay();
            List episodes = subFiles;
            if (episodes != null && !episodes.isEmpty()) {
                String adapterPlayKey = SizeFormatter.getPlayKey(videoUrl);
                VideoItemAdapter adapter = new VideoItemAdapter();
                adapter.items = new ArrayList<>();
                adapter.animatedPositions = new HashMap<>();
                adapter.lastAnimatedPosition = -1;
                adapter.activity = this;
                adapter.downloadPath = adapterPlayKey;
                adapter.animation = AnimationUtils.loadAnimation(this, R.anim.episode_enter);
                episodeAdapter = adapter;
                episodeRecycler.setLayoutManager(new LinearLayoutManager(this));
                episodeRecycler.setAdapter(episodeAdapter);
                episodeAdapter.setPlayingItem(subFileInfo);
                episodeAdapter.updateList(episodes);
                episodeRecycler.setAlpha(0f);
                episodeRecycler.animate().alpha(1f).setDuration(300).start();
                episodeAdapter.listener = new EpisodeClickListener(this);
            }
        } else {
            startPlayback(0, videoUrl, subFileInfo.getmFileName());
        }

        // 显示使用提示
        SharedPreferences prefs = AppPrefs.getInstance().prefs;
        if (!prefs.getBoolean(AppPrefs.KEY_SHOW_TIP, false)) {
            String title = ResourceStrings.get("", "");
            String message = ResourceStrings.get("", "");
            String okText = ResourceStrings.get("", "");
            MessageDialog dialog = MessageDialog.build().setTitle(title).setMessage(message)
                    .setOkButton(okText).setCancelable(true);
            dialog.show();
            dialog.setCancelButton(ResourceStrings.get("", ""));
            String cancelText = ResourceStrings.get("", "");
            DialogAction cancelAction = new DialogAction(16);
            dialog.setCancelButton(cancelText);
            dialog.setCancelButtonClickListener(cancelAction);
        }

        String adService = ResourceStrings.get("", "");
        BannerHelper.bind(this, findViewById(R.id.banner_ad_container), adService);

        // 返回按钮点击
        backButton.setOnClickListener(new ExitClickListener(this));

        //初始化横竖屏
        int orientation = getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        setStatusBarVisible(isPortrait);
        updateVideoLayout(orientation);
    }


    public final void startPlayback(long startPosition, String playUrl, String channelName) {
        WaitDialog.dismiss();
        if (isLoading) {
            return;
        }
        long playPosition;
        if (startPosition >= 1) {
            playPosition = startPosition;
        } else {
            SharedPreferences prefs = AppPrefs.getInstance().prefs;
            long resumePlayback = (prefs.getBoolean(AppPrefs.KEY_RESUME_PLAYBACK, true)) ? ((int) TaskRepository.getInstance(this).getPlayPosition(currentFileIndex, playKey)) : startPosition;
            if (resumePlayback > 0) {
                EventLogger.log(ResourceStrings.get("", "") + (ByteFormatter.format(TaskRepository.getInstance(this).getPlayPosition(currentFileIndex, playKey))) + ResourceStrings.get("", ""));
            }
            playPosition = resumePlayback;
        }
        isLoading = true;
        runOnUiThread(new StartPlaybackRunnable(this, playUrl, channelName, playPosition));
    }

    /**
     * 准备和播放视频
     */
    public final void prepareAndPlay() {
        int fileIndex = subFileInfo.getmFileIndex();
        String path = SizeFormatter.getParentPath(videoUrl);
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        currentFileIndex = fileIndex;
        isLoading = false;
        PlaybackListener listener = new PlaybackListener(this);

        ResourceStrings.get("", "");
        String savePath = SizeFormatter.getFileNameAt(fileIndex, path);
        String playPath = SizeFormatter.getFileNameAt(fileIndex, path);
        ResourceStrings.get("", "");
        TorrentFileInfo info = DialogAction.findTorrentFileInfo(fileIndex, path);
        if (info == null) {
            ResourceStrings.get("", "");
        } else {
            if (!ByteFormatter.isBlank(info.mSubPath)) {
                playPath = SizeFormatter.appendPath(playPath, info.mSubPath);
                ResourceStrings.get("",
                        "");
            }
            playPath = SizeFormatter.appendPath(playPath, info.mFileName);
            ResourceStrings.get("", "");
        }
        ResourceStrings.get("", "");
        PlaybackSession.reset();
        PlaybackSession.filePath = playPath;
        PlaybackSession.listener = listener;
        String torrentFileName = "";
        if (!TextUtils.isEmpty(path)) {
            TorrentFileInfo[] torrentFiles = LocalProxyManager.getInstance().getTorrentInfo(path).mSubFileInfo;
            if (torrentFiles != null && torrentFiles.length >= 1 && fileIndex >= 0
                    && fileIndex < torrentFiles.length) {
                torrentFileName = torrentFiles[fileIndex].mFileName;
            }
        }
        PlaybackSession.fileName = torrentFileName;
        PlaybackSession.startTime = System.currentTimeMillis();
        PlaybackSession.finished = false;
        PlaybackSession.taskId = LocalProxyManager.getInstance().startTask(path, savePath, new int[]{fileIndex});
        Handler sessionHandler = PlaybackSession.handler;
        if (PlaybackSession.listener != null && PlaybackSession.filePath != null) {
            sessionHandler.post(new PlaybackRunnable(0));
        }
        ResourceStrings.get("", "");
        sessionHandler.post(PlaybackSession.progressRunnable);
    }

    public final void setStatusBarVisible(boolean visible) {
        // 动态隐藏占位View
        int statusBarHeight = ContextHelper.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
        if (!visible) {
            params.height = 0;
            if (insetsController != null) insetsController.hide(WindowInsetsCompat.Type.statusBars());
        } else {
            params.height = statusBarHeight;
            if (insetsController != null) insetsController.show(WindowInsetsCompat.Type.statusBars());
        }
        statusBarPlaceholder.setLayoutParams(params);
    }

    // 动态设置视频区域大小和比例
    public final void updateVideoLayout(int orientation) {
        if (videoPlayer == null) {
            return;
        }
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏全屏
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // 竖屏：按比例和最大占比限制
            ResourceStrings.get("", "");
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int maxHeight = (int) (screenHeight * 2.0F / 3.0F);
            int playerHeight;
            if (videoWidth > 0 && videoHeight > 0) {
                playerHeight = (int) ((float) videoHeight / videoWidth * screenWidth);
            } else {
                playerHeight = (int) (screenWidth * 0.5625); // 默认16:9
            }
            if (playerHeight > maxHeight) playerHeight = maxHeight;
            params.height = playerHeight;
        }
        videoPlayer.setLayoutParams(params);
    }

    @Override
    public final void onBackPressed() {
        ResourceStrings.get("", "");
        if (orientationUtils != null && orientationUtils.getIsLand() == 1) {
            orientationUtils.backToProtVideo();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        setStatusBarVisible(isPortrait);
        updateVideoLayout(orientation);
    }


    @Override
    public final void onDestroy() {
        if (taskId != -1L) {
            LocalProxyManager.getInstance().stopTask(taskId);
        }
        MediaPlayerManager.getInstance().releaseMediaPlayer();
        PlaybackSession.reset();
        SharedPreferences prefs = AppPrefs.getInstance().prefs;
        boolean clearOnExit = prefs.getBoolean(AppPrefs.KEY_CLEAR_ON_EXIT, false);
        if (clearOnExit) {
            ContextHelper.clearCache();
        }
        super.onDestroy();
    }


    @Override
    public final void onPause() {
        if (orientationUtils != null) {
            //声音会停止
            videoPlayer.onVideoPause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (orientationUtils != null) {
            //声音会恢复播放
            videoPlayer.onVideoResume();
        }
        super.onResume();
    }
}
