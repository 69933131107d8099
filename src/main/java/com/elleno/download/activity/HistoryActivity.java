package com.elleno.download.activity;

import handlers.HistoryItemClickListener;

import helpers.DelayedTipRunnable;
import helpers.HistoryRepository;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import strings.ResourceStrings;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.elleno.download.BaseActivity;
import com.elleno.download.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import listeners.HistoryDeleteListener;
import listeners.HistoryNavListener;

import entities.DownloadRecord;
import entities.ParseRecord;

public class HistoryActivity extends BaseActivity {
    public static HistoryRepository historyRepository;

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public static HistoryActivity instance;

    // Tab 标签
    public final String[] tabTitles = { ResourceStrings.get("", ""),
            ResourceStrings.get("", "") };

    public static class ParseHistoryFragment extends Fragment {
        public RecyclerView recyclerView;
        public HistoryAdapter adapter;
        public TextView emptyView;

        @Nullable
        @Override
        public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_history, container, false);
        }

        @Override
        public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            recyclerView = view.findViewById(R.id.recyclerView);
            emptyView = view.findViewById(2131362654);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new HistoryAdapter();
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setAdapter(adapter);

            adapter.listener = item -> {
                HistoryRepository repository = HistoryActivity.historyRepository;
                String subtitle = item.subtitle;
                if (!TextUtils.isEmpty(subtitle)) {
                    try {
                        if (repository.parseHistoryDao.deleteBySubtitle(subtitle) <= 0) {
                            return;
                        }
                    } catch (Exception e) {
                        Log.e(HistoryRepository.TAG, ResourceStrings.get("", ""), e);
                        return;
                    }
                    Toast.makeText(getContext(), ResourceStrings.get("", ""), Toast.LENGTH_SHORT).show();
                    loadHistory();
                }
            };

            loadHistory();

            FragmentActivity activity = getActivity();
            String bannerStr = ResourceStrings.get("", "");
            ViewGroup bannerContainer = view.findViewById(R.id.adBannerContainer);
            new Handler().postDelayed(new DelayedTipRunnable(activity, bannerStr, bannerContainer, 0), 500);
        }

        @Override
        public final void onResume() {
            super.onResume();
            loadHistory();
        }

        public final void loadHistory() {
            HistoryRepository repository = HistoryActivity.historyRepository;
            ArrayList<HistoryRepository.HistoryItem> historyList = new ArrayList<>();
            try {
                for (ParseRecord record : repository.parseHistoryDao.getAll()) {
                    HistoryRepository.HistoryItem historyItem = new HistoryRepository.HistoryItem();
                    historyItem.title = record.title;
                    historyItem.subtitle = record.subtitle;
                    historyItem.time = record.time;
                    historyList.add(historyItem);
                }
            } catch (Exception e) {
                Log.e(HistoryRepository.TAG, ResourceStrings.get("", ""), e);
            }
            if (historyList.isEmpty()){
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.items = historyList;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static class PlayHistoryFragment extends Fragment{
        public RecyclerView recyclerView;
        public HistoryAdapter adapter;
        public TextView emptyView;

        @Nullable
        @Override
        public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_play_history, container, false);
        }

        @Override
        public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            recyclerView = view.findViewById(R.id.recyclerView);
            emptyView = view.findViewById(2131362654);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new HistoryAdapter();
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setAdapter(adapter);

            adapter.listener = item -> {
                HistoryRepository repository = HistoryActivity.historyRepository;
                String subtitle = item.subtitle;
                if (!TextUtils.isEmpty(subtitle)) {
                    try {
                        if (repository.downloadHistoryDao.deleteBySubtitle(subtitle) <= 0) {
                            return;
                        }
                    } catch (Exception e) {
                        Log.e(HistoryRepository.TAG, ResourceStrings.get("", ""), e);
                        return;
                    }
                    Toast.makeText(getContext(), ResourceStrings.get("", ""), Toast.LENGTH_SHORT).show();
                    loadHistory();
                }
            };

            loadHistory();

            FragmentActivity activity = getActivity();
            String bannerStr = ResourceStrings.get("", "");
            ViewGroup bannerContainer = view.findViewById(R.id.adBannerContainer);
            new Handler().postDelayed(new DelayedTipRunnable(activity, bannerStr, bannerContainer, 0), 500);
        }

        @Override
        public final void onResume() {
            super.onResume();
            loadHistory();
        }

        public final void loadHistory() {
            HistoryRepository repository = HistoryActivity.historyRepository;
            ArrayList<HistoryRepository.HistoryItem> historyLists = new ArrayList<>();
            try {
                for (DownloadRecord record : repository.downloadHistoryDao.getAll()) {
                    HistoryRepository.HistoryItem historyItem = new HistoryRepository.HistoryItem();
                    historyItem.title = record.title;
                    historyItem.subtitle = record.subtitle;
                    historyItem.time = record.time;
                    historyLists.add(historyItem);
                }
            } catch (Exception e) {
                Log.e(HistoryRepository.TAG, ResourceStrings.get("", ""), e);
            }
            if (historyLists.isEmpty()){
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.items = historyLists;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /* ====================================== RecycleView Adapter ====================================== */
    public static final class HistoryAdapter
            extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        public final SimpleDateFormat dateFormat =
                new SimpleDateFormat(ResourceStrings.get("", ""), Locale.getDefault());

        public ArrayList<HistoryRepository.HistoryItem> items = new ArrayList<>();

        public OnHistoryItemClickListener listener;

        public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final TextView subtitleView;
            public final TextView timeView;
            public final ImageView actionView;

            public HistoryViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.titleView);
                subtitleView = itemView.findViewById(2131362681);
                timeView = itemView.findViewById(R.id.timeView);
                actionView = itemView.findViewById(R.id.actionView);
            }
        }

        @NonNull
        @Override
        public final HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_parsehistory, parent, false);
            return new HistoryViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            HistoryRepository.HistoryItem item = items.get(position);

            holder.titleView.setText(item.title);
            holder.subtitleView.setText(item.subtitle);
            holder.timeView.setText(dateFormat.format(new Date(item.time)));
            holder.actionView.setOnClickListener(new HistoryDeleteListener(this, item));
            holder.itemView.setOnClickListener(new HistoryItemClickListener(2, item));
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
    }

    public interface OnHistoryItemClickListener{
        void onItemClick(HistoryRepository.HistoryItem item);
    }

    /* ----------------- ViewPager 适配器 ----------------- */
    public final class HistoryPagerAdapter extends FragmentStateAdapter {

        public HistoryPagerAdapter(HistoryActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public final Fragment createFragment(int position) {
            return position == 0 ? new ParseHistoryFragment() : new PlayHistoryFragment();
        }

        @Override
        public final int getItemCount() {
            return tabTitles.length;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_history);

        historyRepository = HistoryRepository.getInstance(this);

        // 关键：Toolbar 菜单 + 显示返回键
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(ResourceStrings.get("", ""));
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new HistoryNavListener(this));

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        HistoryPagerAdapter pagerAdapter = new HistoryPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        new TabLayoutMediator(
                tabLayout,
                viewPager,
                (tab, position) -> tab.setText(tabTitles[position])
        ).attach();

        setupRootView(R.id.main_background);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.history_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear_history) {
            int position = viewPager.getCurrentItem();
            String type = position == 0 ?
                    ResourceStrings.get("", "") :
                    ResourceStrings.get("", "");

            String title = ResourceStrings.get("", "");
            String message = ResourceStrings.get("", "") + type
                    + ResourceStrings.get("", "");
            String okText = ResourceStrings.get("", "");
            String cancelText = ResourceStrings.get("", "");

            // 对话框：标题、内容、确定与取消按钮，可点外部取消
            MessageDialog dialog = MessageDialog.build().setTitle(title).setMessage(message)
                    .setOkButton(okText).setCancelButton(cancelText).setCancelable(true);
            dialog.show();
            dialog.setOkButtonClickListener(new OnDialogButtonClickListener<MessageDialog>() {
                @Override
                public final boolean onClick(MessageDialog messageDialog, View v) {
                    HistoryActivity activity = HistoryActivity.this;
                    if (position == 0) {
                        HistoryRepository repository = HistoryActivity.historyRepository;
                        try {
                            repository.parseHistoryDao.deleteAll();
                        } catch (Exception e) {
                            Log.e(HistoryRepository.TAG, ResourceStrings.get("", ""), e);
                            // 清空失败时不提示成功
                            return false;
                        }
                        Fragment frag = activity.getSupportFragmentManager().
                                findFragmentByTag(ResourceStrings.get("", "") + position);
                        if (frag instanceof ParseHistoryFragment){
                            ((ParseHistoryFragment) frag).loadHistory();
                        }
                    } else {
                        HistoryRepository repository = HistoryActivity.historyRepository;
                        try {
                            repository.downloadHistoryDao.deleteAll();
                        } catch (Exception e) {
                            Log.e(HistoryRepository.TAG, ResourceStrings.get("", ""), e);
                            // 清空失败时不提示成功
                            return false;
                        }
                        Fragment frag = activity.getSupportFragmentManager().
                                findFragmentByTag(ResourceStrings.get("", "") + position);
                        if (frag instanceof PlayHistoryFragment){
                            ((PlayHistoryFragment) frag).loadHistory();
                        }
                    }
                    PopTip.show(ResourceStrings.get("", "").concat(type));

                    return false;
                }
            });
            dialog.setCancelButtonClickListener(new NoOpDialogCallback());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
