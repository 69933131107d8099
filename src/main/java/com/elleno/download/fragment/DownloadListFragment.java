package com.elleno.download.fragment;

import proxy.LocalProxyManager;

import helper.ActionClickListener;
import helper.RefreshTask;
import helper.SortComparator;

import util.SizeFormatter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.bean.SubFileInfoBean;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import strings.ResourceStrings;

import com.kongzue.dialogx.dialogs.PopTip;
import com.elleno.download.R;
import com.elleno.download.activity.VideoPlayerActivity;
import com.elleno.download.view.DownloadActionButton;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import data.DownloadTask;
import data.DownloadUtils;

public class DownloadListFragment extends Fragment {

    public static final String ARG_FILTER_TYPE = ResourceStrings.decode("", "");
    public DownloadUtils downloadManager;
    public DownloadAdapter adapter;
    public final ArrayList<DownloadTask> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public int filterType;
    public LinearLayout contentLayout;
    public LinearLayout emptyLayout;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public RefreshTask refreshTask;
    
    public static DownloadListFragment newInstance(int filterType) {
        DownloadListFragment fragment = new DownloadListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FILTER_TYPE, filterType);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            filterType = getArguments().getInt(ARG_FILTER_TYPE, 0);
        }
        downloadManager = DownloadUtils.getInstance();
    }
    

    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_list, container, false);
        
        recyclerView = view.findViewById(R.id.recyclerView);
        MagicIndicator magicIndicator = view.findViewById(R.id.magicIndicator);
        contentLayout = view.findViewById(R.id.contentLayout);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DownloadAdapter();
        
        // 设置主列表适配器
        recyclerView.setAdapter(adapter);
        
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(android.R.color.darker_gray));
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        
        reloadData();
        
        return view;
    }
    
    public final void reloadData() {
        items.clear();
        if (filterType == 0) {
            items.addAll(downloadManager.getAllTasks());
        } else if (filterType == 1) {
            items.addAll(downloadManager.getTasksByType(1));
        } else if (filterType == 2) {
            items.addAll(downloadManager.getTasksByType(2));
        } else if (filterType == 3) {
            items.addAll(downloadManager.getTasksByType(3));
        } else {
            items.addAll(downloadManager.getAllTasks());
        }
        
        ArrayList<String> fileNames = new ArrayList<>();
        for (DownloadTask task : items) {
            fileNames.add(task.fileName);
        }
        ArrayList<String> list = SizeFormatter.groupByType(fileNames);
        if (list != null) {
            if (SizeFormatter.hasPrimaryType(list)) {
                list.add(ResourceStrings.decode("", ""));
            }
            if (SizeFormatter.hasSecondaryType(list)) {
                list.add(ResourceStrings.decode("", ""));
            }
            list.add(ResourceStrings.decode("", ""));
            //排序
            list.sort(new SortComparator(0));
        }
        if (items.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
        // 更新主列表
        if (adapter.items != null) {
            adapter.items = items;
        }
        adapter.notifyDataSetChanged();
    }
    
    public final class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
        
        public ArrayList<DownloadTask> items = new ArrayList<>();
        
        @Override
        public int getItemCount() {
            return items.size();
        }
        
        @Override
        public void onBindViewHolder(@NonNull DownloadViewHolder holder, int position) {
            DownloadTask task = items.get(position);
            holder.titleView.setText(task.fileName);
            String format = String.format(ResourceStrings.decode("", ""), SizeFormatter.formatSize(task.downloadedBytes), SizeFormatter.formatSize(task.totalBytes));
            // 设置大小信息
            holder.sizeView.setText(format);
            int state = task.status;
            String statusText = "";
            switch (state) {
                case 0:
                    statusText = ResourceStrings.decode("", "");
                    break;
                case 1:
                    statusText = ResourceStrings.decode("", "") + SizeFormatter.formatSize(task.size) + ResourceStrings.decode("", "");
                    break;
                case 2:
                    statusText = ResourceStrings.decode("", "");
                    break;
                case 3:
                    statusText = ResourceStrings.decode("", "");
                    break;
                default:
                    statusText = ResourceStrings.decode("", "");
                    break;
            }
            holder.statusView.setText(statusText);
            
            // 计算进度百分比
            int progress = 0;
            if (task.totalBytes > 0) {
                progress = (int) (task.downloadedBytes * 100 / task.totalBytes);
            }
            
            View moreViewRef = holder.moreView;
            DownloadActionButton actionButtonRef = holder.actionButton;
            
            switch (state) {
                case 0:
                    actionButtonRef.setActionStateForStatus(0);
                    moreViewRef.setVisibility(View.GONE);
                    break;
                
                case 1:
                    actionButtonRef.setActionStateForStatus(1);
                    actionButtonRef.setProgress(progress);
                    if (SizeFormatter.isSupportedType(task.fileName)) {
                        moreViewRef.setVisibility(View.GONE);
                    } else {
                        moreViewRef.setVisibility(View.GONE);
                    }
                    break;
                
                case 2:
                    actionButtonRef.setActionStateForStatus(2);
                    actionButtonRef.setProgress(100);
                    moreViewRef.setVisibility(View.GONE);
                    break;
                
                case 3:
                    actionButtonRef.setActionStateForStatus(3);
                    actionButtonRef.setProgress(100);
                    moreViewRef.setVisibility(View.GONE);
                    break;
                
                case 4:
                    actionButtonRef.setActionStateForStatus(4);
                    moreViewRef.setVisibility(View.GONE);
                    break;
                
                default:
                    actionButtonRef.setActionStateForStatus(0);
                    moreViewRef.setVisibility(View.GONE);
                    break;
            }
            
            // 设置按钮点击监听器
            actionButtonRef.setOnClickListener(new ActionClickListener(this, state, task));
            
            // 设置更多按钮点击监听器
            moreViewRef.setOnClickListener(new MoreClickListener(this, task));
            
            // 设置整个项目的点击事件
            holder.itemView.setOnClickListener(new ItemClickListener(this, task));
        }
        
        
        @NonNull
        @Override
        public DownloadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_task, parent, false);
            DownloadViewHolder holder = new DownloadViewHolder(view);
            holder.titleView = view.findViewById(R.id.titleView);
            holder.sizeView = view.findViewById(R.id.sizeView);
            holder.actionButton = view.findViewById(R.id.actionButton);
            holder.statusView = view.findViewById(R.id.statusView);
            holder.moreView = view.findViewById(R.id.moreView);
            return holder;
        }
        
        public final class DownloadViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView sizeView;
            public DownloadActionButton actionButton;
            public TextView statusView;
            public TextView moreView;
            
            public DownloadViewHolder(View view) {
                super(view);
            }
        }
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        reloadData();
        refreshTask = new RefreshTask(0, this);
        // 提交刷新任务
        handler.post(refreshTask);
    }
    
    public static void playVideo(DownloadListFragment fragment, DownloadTask task) {
        if (task.size <= 0) {
            PopTip.show(ResourceStrings.decode("", ""));
            return;
        }
        // 获取实际文件路径
        String relativePath = task.relativePath;
        String actualPath = SizeFormatter.resolvePath(task.directory, relativePath);
        if (!SizeFormatter.fileExists(actualPath)) {
            PopTip.show(ResourceStrings.decode("", ""));
            return;
        }
        // 通过本地代理播放
        String finalPlayUrl = LocalProxyManager.getInstance().getProxyUrl(actualPath);
        String name = task.fileName;
        SubFileInfoBean subFileInfoBean = new SubFileInfoBean();
        subFileInfoBean.setmFileName(name);
        // 启动播放器Activity
        Intent intent = new Intent(fragment.getActivity(), VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_VIDEO_PATH, finalPlayUrl);
        intent.putExtra(VideoPlayerActivity.EXTRA_SUB_FILE_INFO, subFileInfoBean);
        fragment.requireActivity().startActivity(intent);
    }
}
