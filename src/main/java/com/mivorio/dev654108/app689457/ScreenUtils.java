/*
 * Reads two screen facts from a context's resources: whether the size class is large or bigger,
 * and the display width in pixels.
 */
package com.mivorio.dev654108.app689457;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size-class bits. xlarge ranks above large, so it also passes.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
