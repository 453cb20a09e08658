package com.mivorio.dev654108.app689457;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /**
     * True when this device has no wallpaper, or does not let this app set it.
     */
    public static boolean isWallpaperUnsupported() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that shares a line naming the app.
     */
    public static Intent createShareIntent(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
        return Intent.createChooser(shareIntent, context.getString(R.string.share_using));
    }
}
