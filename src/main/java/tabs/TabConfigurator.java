/*
 * TabLayoutMediator calls this for each tab, and it labels the tab with the title at that position
 * in the download list activity's shared array.
 */
package tabs;

import androidx.annotation.NonNull;

import com.elleno.download.activity.DownLoadListActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Names the download list's tabs with their titles.
 */
public class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    private final int index;

    public TabConfigurator(int index) {
        this.index = index;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The array needs one entry per page; a position past its end throws
        // ArrayIndexOutOfBoundsException.
        tab.setText(DownLoadListActivity.tabTitles[position]);
    }
}
