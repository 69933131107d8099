// Stand-in for the banner ads of the other-version screens: ad services are not rebuilt here, so
// it shows no ad and leaves the banner's place empty.
package helpers;

import android.app.Activity;
import android.view.View;

public class BannerHelper {
    /** 0: no banner loaded. */
    public static int bannerState = 0;

    public static void bind(Activity activity, View container, String banner) {
        showBanner(activity, container, banner);
    }

    public static void showBanner(Activity activity, View container, String banner) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
