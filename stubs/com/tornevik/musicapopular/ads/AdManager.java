// Stand-in for the ad network, which is not rebuilt here: no ad is ever ready and no banner loads.
package com.tornevik.musicapopular.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdManager {
    /** Whether an interstitial ad is ready to show: never, without the ad network. */
    public static boolean instance = false;

    public static void showAd() {
    }

    public static void loadBanner(Activity activity, RelativeLayout container) {
    }
}
