package com.elleno.download.activity;

import handlers.DownloadNavListener;

import helpers.BannerHelper;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import strings.ResourceStrings;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.elleno.download.BaseActivity;
import com.elleno.download.R;
import com.elleno.download.adapter.DownloadViewPagerAdapter;

import tabs.TabConfigurator;

public class DownLoadListActivity extends BaseActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public static final String[] tabTitles = new String[]{
            ResourceStrings.get("", ""),
            ResourceStrings.get("", ""),
            ResourceStrings.get("", ""),
            ResourceStrings.get("", "")
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadlist);

        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ResourceStrings.get("", ""));

        toolbar.setNavigationOnClickListener(new DownloadNavListener(3, this));

        //处理ViewPager2
        DownloadViewPagerAdapter pagerAdapter = new DownloadViewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(0);

        // 处理ViewPager2与TabLayout之间的关系
        new TabLayoutMediator(tabLayout, viewPager, new TabConfigurator(18)).attach();

        //显示横幅广告
        String bannerStr = ResourceStrings.get(
                "",
                ""
        );
        BannerHelper.showBanner(this, findViewById(R.id.adBannerContainer), bannerStr);

        setupRootView(2131362042);
    }
}
