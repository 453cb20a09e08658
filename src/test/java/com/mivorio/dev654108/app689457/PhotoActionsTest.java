/*
 * Long-presses the third thumbnail in Gallery109974 and drives its context menu, checking its
 * header and the two items "Set as wallpaper" and "Share". To set the wallpaper, the photo is
 * copied into a Pictures subfolder under a unique name, looked up or inserted in a path-based
 * MediaStore provider, and offered as ACTION_ATTACH_DATA inside a chooser. When no activity takes
 * the chooser, the wallpaper is set straight from the asset; when only the system picker resolves,
 * the picker opens. A missing storage permission leads through a rationale dialog and a request
 * with code 2 before the save goes ahead. Share must offer the provider URI of that photo.
 */
package com.mivorio.dev654108.app689457;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The long-press menu of a thumbnail and its two actions. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActionsTest {

    /**
     * This is the asset of the long-pressed third cell, and every saved wallpaper file must equal
     * its bytes.
     */
    private static final String PHOTO3 = "Gallery109974/gallery_689457_654108_109974/photo3.jpg";

    /**
     * The MediaStore of the devices this app targets (below Android 10), which takes rows by file
     * path (_data); Robolectric's own refuses them, as Android 10 does.
     */
    static final class PathMediaStore extends ContentProvider {
        /**
         * Paths are kept in insertion order. A path's row id is its index plus 1, so ids start at
         * 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the first selection argument is looked at, as the file path. A known path
            // yields one row holding its id, and an unknown path yields none.
            if (paths.contains(selectionArgs[0])) {
                // The row has a single value, so MatrixCursor requires the projection to name
                // exactly one column.
                cursor.addRow(new Object[] {paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Duplicates are not checked: each insert appends and returns the next id. For
            // example, the first insert into an empty list returns the URI ending in 1.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Deletes and updates change nothing and report 0 rows.
         */
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    private final PathMediaStore mediaStore = new PathMediaStore();
    private Gallery109974 gallery;
    private ContextMenuBuilder menu;

    @Before
    public void longPressTheThirdPhoto() {
        // Registering under MediaStore's authority routes the app's MediaStore queries and inserts
        // to this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        // Thumbnail tasks are held and never run, since these tests need no images.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        gallery = Robolectric.setupActivity(Gallery109974.class);
        shadowOf(Looper.getMainLooper()).idle();
        // createContextMenu on the third cell fills this builder the way a long press would.
        menu = new ContextMenuBuilder(gallery);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2).createContextMenu(menu);
    }

    private MenuItem wallpaperItem() {
        // The wallpaper action is the first item, and the tests depend on that order.
        return menu.getItem(0);
    }

    private byte[] assetBytes() throws Exception {
        try (InputStream in = gallery.getAssets().open(PHOTO3)) {
            // available() is taken as the asset's full length, and the assertion checks that a
            // single read filled the array.
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    @Test
    public void menuOffersWallpaperAndShareForThatPhoto() {
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        // Group and item ids are checked along with the titles, so renumbering or reordering the
        // menu fails here.
        assertEquals(1, wallpaperItem().getGroupId());
        assertEquals("Set as wallpaper", wallpaperItem().getTitle().toString());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        assertEquals(2, menu.getItem(1).getItemId());
    }

    @Test
    public void wallpaperIsSavedUnderUniqueNamesAndOffered() throws Exception {
        // The permission is granted up front, so the save runs without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Rain Wallpapers");
        // The media scanner has indexed wallpaper.jpg already; wallpaper1.jpg is new to it.
        mediaStore.paths.add(new File(folder, "wallpaper.jpg").getAbsolutePath());

        // First save: wallpaper.jpg is written. Its path is already in the store, so its existing
        // row 1 is offered, and nothing is inserted.
        gallery.onContextItemSelected(wallpaperItem());
        assertArrayEquals(assetBytes(), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        // The started activity is a chooser, and its EXTRA_INTENT carries the ATTACH_DATA intent.
        Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());

        // Second save: wallpaper.jpg now exists, so the copy is named wallpaper1.jpg. Being new to
        // the store, it is inserted as row 2.
        gallery.onContextItemSelected(wallpaperItem());
        assertArrayEquals(assetBytes(), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), attach.getData());
    }

    @Test
    public void withoutAnyTakerTheWallpaperIsSetFromTheAsset() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no activity resolves throws. Here
        // nothing resolves, so the wallpaper must be set from the asset instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        gallery.onContextItemSelected(wallpaperItem());
        // The shadow WallpaperManager keeps the bitmap that was set for the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The change broadcast is sent by hand. Idling delivers it, after which the success toast
        // must be shown.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAttachDataTakerTheSystemPickerOpens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Only ACTION_SET_WALLPAPER resolves, to this picker entry. ATTACH_DATA still has no
        // taker, so the picker is what gets opened.
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(picker, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "picker";
            activityInfo.name = "picker.Picker";
        }});

        gallery.onContextItemSelected(wallpaperItem());
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void missingPermissionIsExplainedAskedForAndThenUsed() {
        // The permission is not granted and a rationale is due, so the wallpaper action shows an
        // explanation dialog first.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        gallery.onContextItemSelected(wallpaperItem());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog requests the permission, and idling lets the request go out.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Robolectric records the request and starts the platform's permission activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());

        // A grant delivered for request code 2 resumes the wallpaper save, which ends in the
        // chooser.
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void shareOffersTheProviderUriOfThatPhoto() {
        gallery.onContextItemSelected(menu.getItem(1));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the provider's URI for the asset path.
        assertEquals(Uri.parse("content://com.mivorio.dev654108.app689457.provider.FileAssetProvider/" + PHOTO3),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
