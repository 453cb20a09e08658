package com.mivorio.dev654108.app689457;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker is the alternate handler, for devices where no app takes
 * ACTION_ATTACH_DATA; the photo is already saved in Pictures for it.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** No preference: where the platform allows it, the wallpaper is set straight from the asset. */
    public static boolean prefersChooser() {
        return false;
    }

    public static boolean hasAlternateHandler() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }

    public static void openAlternateHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
