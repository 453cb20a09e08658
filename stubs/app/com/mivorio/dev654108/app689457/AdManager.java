package com.mivorio.dev654108.app689457;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ads, and leaves
 * the ad areas it is handed empty.
 */
public final class AdManager {

    private AdManager() {
    }

    public static void init() {
    }

    public static void loadAds(Activity activity, LinearLayout adLayout) {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
    }

    public static void onActivityCreated() {
    }
}
