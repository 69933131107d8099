package com.elleno.download.adapter;

import util.ByteFormatter;
import util.SizeFormatter;
import util.Checks;
import util.TaskRepository;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.bean.SubFileInfoBean;
import androidx.recyclerview.widget.RecyclerView;

import strings.ResourceStrings;

import com.elleno.download.R;
import com.elleno.download.activity.VideoPlayerActivity;
import com.elleno.download.view.PlayingTextIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.PlaybackListener;

import handler.VideoItemClickListener;

import entities.DownloadRecord;

@SuppressLint("NotifyDataSetChanged")
public class VideoItemAdapter extends RecyclerView.Adapter<VideoItemAdapter.VideoItemViewHolder> {

    public ArrayList<SubFileInfoBean> items;
    public VideoPlayerActivity activity;
    public String downloadPath;
    public PlaybackListener listener;
    public Animation animation;
    public HashMap<Integer, Boolean> animatedPositions;
    public int lastAnimatedPosition;


    public SubFileInfoBean playingFile;

    public void updateList(List<SubFileInfoBean> newItems) {
        if (newItems == null) return;
        this.items = (ArrayList<SubFileInfoBean>) newItems;
        animatedPositions.clear();
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void setPlayingItem(SubFileInfoBean subFileInfoBean) {
        ResourceStrings.decode("", "");
        int oldPlayingIndex = -1;
        if (this.playingFile != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getmFileIndex() == this.playingFile.getmFileIndex()) {
                    oldPlayingIndex = i;
                    break;
                }
            }
        }
        // ================== 设置新的.
        this.playingFile = subFileInfoBean;
        int newPlayingIndex = -1;
        if (subFileInfoBean != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getmFileIndex() == subFileInfoBean.getmFileIndex()) {
                    newPlayingIndex = i;
                    break;
                }
            }
        }
        // ============ 刷新两个item.
        if (oldPlayingIndex != -1) {
            notifyItemChanged(oldPlayingIndex);
        }
        if (newPlayingIndex != -1) {
            notifyItemChanged(newPlayingIndex);
        }
    }


    @NonNull
    @Override
    public VideoItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(2131558484, parent, false);
        return new VideoItemViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VideoItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SubFileInfoBean file = items.get(position);
        // 获取下载记录.
        TaskRepository taskRepo = TaskRepository.getInstance(activity);
        DownloadRecord record;
        try {
            record = taskRepo.dao.queryRecord(file.getmFileIndex(), downloadPath);
        } catch (Exception e) {
            ResourceStrings.decode("", "");
            record = null;
        }
        ResourceStrings.decode("", "");
        Checks.check(record);
        holder.itemView.setOnClickListener(new VideoItemClickListener(this, file, position));
        holder.nameView.setText(file.getmFileName());
        String sizeStr = SizeFormatter.format(file.getmFileSize());
        holder.sizeView.setText(sizeStr);

        // 设置下载状态,
        TextView progressView = holder.progressView;
        TextView statusView = holder.statusView;
        if (record == null) {  // 新视频, 未开始下载. 组件状态.
            progressView.setVisibility(View.GONE);
            statusView.setText(ResourceStrings.decode("", ""));
            statusView.setTextColor(activity.getColor(2131099742));
            progressView.setText("");
        } else {  // 表明已经存在下载链接了.
            progressView.setVisibility(View.VISIBLE);
            statusView.setText(ResourceStrings.decode("", ""));
            statusView.setTextColor(activity.getColor(2131099742));
            String downloadedText = ByteFormatter.format(record.downloadedBytes);
            String s2 = ResourceStrings.decode("", "");
            long downloaded = record.downloadedBytes;
            long total = record.totalBytes;
            String progressText = new StringBuilder(downloadedText).append(s2)
                    .append(total <= 0L ? ResourceStrings.decode("", "")  // 可能下载链接无大小.
                            : downloaded * 100L / total + ResourceStrings.decode("", "")).toString();
            progressView.setText(progressText);
        }
        // 当前视频播放状态.
        PlayingTextIndicatorView playIndicator = holder.playingIndicator;
        if (this.playingFile != null && file.getmFileIndex() == this.playingFile.getmFileIndex()) {
            playIndicator.setPlaying(true);
            playIndicator.setTextColor(activity.getColor(2131099742));
            playIndicator.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            // 设置整个item背景为浅蓝色
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.argb(30, 0, 150, 255));
            drawable.setCornerRadius(16.0f); // 使圆角背景
            holder.itemView.setBackground(drawable);
        } else {
            playIndicator.setPlaying(false);
            playIndicator.setTextColor(Color.WHITE);  // 白色.
            playIndicator.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            holder.itemView.setBackground(null); // 移除背景
        }

        // 添加动画效果：如果列表项尚未被应用动画
        if (!animatedPositions.containsKey(position) && position > lastAnimatedPosition) {
            holder.itemView.startAnimation(animation);
            animatedPositions.put(position, true);
            // 记录最后一个执行动画的位置
            if (position > lastAnimatedPosition) {
                lastAnimatedPosition = position;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class VideoItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView, sizeView, statusView, progressView;
        public final PlayingTextIndicatorView playingIndicator;
        public VideoItemViewHolder(@NonNull View itemView) {
            super(itemView);
            LinearLayout button = itemView.findViewById(R.id.video_button);
            nameView = itemView.findViewById(R.id.video_name);
            sizeView = itemView.findViewById(R.id.video_size);
            statusView = itemView.findViewById(R.id.video_download_status);
            progressView = itemView.findViewById(R.id.video_download_progress);
            playingIndicator = itemView.findViewById(R.id.playing_text_indicator);
        }
    }
}
