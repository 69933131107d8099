package com.elleno.download.activity;

import handlers.FavoriteNavListener;

import helpers.BannerHelper;
import helpers.FavoriteRepository;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import strings.ResourceStrings;

import com.elleno.download.BaseActivity;
import com.elleno.download.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import listeners.DeviceClickListener;
import listeners.FavoriteDeleteListener;

import entities.FavoriteRecord;

public class FavoriteActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public View emptyView;
    public FavoriteAdapter adapter;
    public FavoriteRepository repository;

    public static FavoriteActivity instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        instance = this;

        repository = FavoriteRepository.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(ResourceStrings.get("", ""));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new FavoriteNavListener(2, this));

        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new FavoriteAdapter();
        recyclerView.setAdapter(adapter);

        adapter.onDeleteClick = item -> {
            if (repository.favoriteDao.deleteBySubtitle(item.subtitle) > 0) {
                loadFavorites();
            }
        };

        String bannerStr = ResourceStrings.get(
                "",
                ""
        );
        BannerHelper.showBanner(this, findViewById(R.id.adBannerContainer), bannerStr);

        loadFavorites();

        setupRootView(R.id.load_layout);
    }

    @Override
    public final void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == android.R.id.home){
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 释放静态引用, 避免持有已销毁的页面
        if (instance == this) {
            instance = null;
        }
    }

    public final void loadFavorites() {
        ArrayList<FavoriteRepository.FavoriteItem> list = new ArrayList<>();
        try {
            for (FavoriteRecord record : repository.favoriteDao.getAll()) {
                FavoriteRepository.FavoriteItem favoriteItem = new FavoriteRepository.FavoriteItem();
                favoriteItem.title = record.title;
                favoriteItem.subtitle = record.subtitle;
                favoriteItem.time = record.time;
                list.add(favoriteItem);
            }
        } catch (Exception e) {
            Log.e(FavoriteRepository.TAG, ResourceStrings.get("", ""), e);
        }
        if (list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.items = list;
            adapter.notifyDataSetChanged();
        }
    }

    /* ----------------------- RecyclerView Adapter ----------------------- */
    public static final class FavoriteAdapter
            extends RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder> {

        public final SimpleDateFormat dateFormat =
                new SimpleDateFormat(ResourceStrings.get("", ""),
                        Locale.getDefault());

        public ArrayList<FavoriteRepository.FavoriteItem> items;

        public java.util.function.Consumer<FavoriteRepository.FavoriteItem> onDeleteClick;

        @Override
        public final int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public final FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_favorite, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FavoriteViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull FavoriteViewHolder holder, int position) {
            FavoriteRepository.FavoriteItem item = items.get(position);
            holder.titleView.setText(item.title);
            holder.subtitleView.setText(item.subtitle);
            holder.timeView.setText(dateFormat.format(new Date(item.time)));
            holder.actionView.setOnClickListener(new FavoriteDeleteListener(this, item));
            holder.itemView.setOnClickListener(new DeviceClickListener(item));
        }

        public static final class FavoriteViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final TextView subtitleView;
            public final TextView timeView;
            public final ImageView actionView;

            public FavoriteViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.titleView);
                subtitleView = itemView.findViewById(R.id.subtitleView);
                timeView = itemView.findViewById(R.id.timeView);
                actionView = itemView.findViewById(R.id.actionView);
            }
        }
    }
}
