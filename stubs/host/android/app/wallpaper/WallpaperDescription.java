package android.app.wallpaper;

/**
 * Stand-in for a class of Android 16 that Robolectric 4.18.1's WallpaperManager shadow names in
 * its signatures. android-all 15 lacks it, so WallpaperManager can't load on SDK 35 without it.
 * Nothing here uses it.
 */
public final class WallpaperDescription {
}
