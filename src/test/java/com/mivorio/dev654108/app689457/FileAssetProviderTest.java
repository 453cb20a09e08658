/*
 * Reads photo assets through the app's content provider with a ContentResolver. For an existing
 * photo, the streamed bytes, the MIME type and the query's display name, size and type columns are
 * compared with the asset itself. For a missing photo, opening must fail and the cursor must lack
 * a size column. The insert, update and delete calls are each expected to change nothing.
 */
package com.mivorio.dev654108.app689457;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider of the manifest, as another app reads a shared photo through it. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    private static final String PHOTO1 = "Gallery109974/gallery_689457_654108_109974/photo1.jpg";
    /**
     * Each URI is this authority followed by an asset path, and the provider must serve that path
     * from the app's assets.
     */
    private static final String PROVIDER = "content://com.mivorio.dev654108.app689457.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Drains and closes a stream into a byte array, so the provider's output and the asset can be
     * compared byte for byte.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream. With a non-empty buffer it never returns
            // 0, so stopping at 0 or below ends only at the end.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void sharedPhotoIsReadWithItsTypeAndColumns() throws Exception {
        Uri uri = Uri.parse(PROVIDER + PHOTO1);
        // The asset read directly is the reference that the provider's output must equal.
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO1));

        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        assertEquals("image/jpeg", resolver.getType(uri));
        // A null projection asks for the provider's default columns, and each column is then
        // looked up by name.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo1.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            // The size column must equal the number of bytes read from the asset above.
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
    }

    @Test
    public void missingPhotoIsNotFoundAndNothingIsWritten() {
        Uri uri = Uri.parse(PROVIDER + "Gallery109974/missing.jpg");
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The message must match exactly, including the full URI.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // For a missing file a cursor is still returned, but without a SIZE column, so
            // getColumnIndex gives -1.
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        }
        // No writes are taken: insert gives null, and update and delete report 0 rows.
        assertNull(resolver.insert(uri, null));
        assertEquals(0, resolver.update(uri, null, null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }
}
