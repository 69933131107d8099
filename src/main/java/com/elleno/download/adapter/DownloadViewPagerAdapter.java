package com.elleno.download.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.elleno.download.fragment.DownloadListFragment;

public class DownloadViewPagerAdapter extends FragmentStateAdapter {
    public DownloadViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0: return DownloadListFragment.newInstance(0);
            case 1: return DownloadListFragment.newInstance(1);
            case 2: return DownloadListFragment.newInstance(2);
            case 3: return DownloadListFragment.newInstance(3);
            default : return DownloadListFragment.newInstance(0);
        }
    }

    @Override
    public int getItemCount() {
        return 4;
    }
}
