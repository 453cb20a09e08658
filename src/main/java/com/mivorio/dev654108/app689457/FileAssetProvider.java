/*
 * Read-only content provider that exposes the app's assets by URI path and reports every file as
 * image/jpeg. The AssetManager is fetched in onCreate and then used by both the open and query
 * calls. These calls drop the leading slash of the URI path to get the asset name. Opening returns
 * openFd's descriptor or throws FileNotFoundException with a localized message. query returns a
 * one-row cursor, with a size column only when a nonzero length was read. Insert, update and
 * delete change nothing.
 */
package com.mivorio.dev654108.app689457;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Content provider that serves files from the app's assets.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate, and every open and query call reads it.
     */
    private AssetManager assets;

    private static String buildErrorMessage(Uri uri) {
        // Formats the URI into the unable_to_open_file string, using the Resources cached
        // statically by MivorioApplication.
        return MivorioApplication.getAppResources().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // We never allow deletion of an asset
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // We never allow insertion
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For a path of /photos/a.jpg the asset name becomes photos/a.jpg. TextUtils.isEmpty also
        // covers a null path, which becomes null here.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        if (path == null)
            throw new FileNotFoundException(buildErrorMessage(uri));

        AssetFileDescriptor fileDescriptor = null;
        try {
            // Any IOException from openFd, including for an asset that cannot be opened as a
            // descriptor, is rethrown as FileNotFoundException, the type the provider methods
            // declare.
            fileDescriptor = assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        return fileDescriptor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        if (path == null)
            throw new FileNotFoundException(buildErrorMessage(uri));

        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        return fileDescriptor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // filesize stays 0 when the path is empty, the asset cannot be opened, or its length is 0.
        // The descriptor is opened only to read the length and is closed straight away.
        long filesize = 0;
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path != null) {
            try {
                AssetFileDescriptor fileDescriptor = assets.openFd(path);
                if (fileDescriptor != null) {
                    filesize = fileDescriptor.getLength();
                    fileDescriptor.close();
                }
            } catch (IOException e) {
            }
        }

        String columnList[] = null;
        // The column list and the row added below must stay in step: three columns without SIZE,
        // and four with SIZE as the second column.
        if (filesize == 0) {
            columnList = new String[]{
                    MediaStore.MediaColumns.DISPLAY_NAME, // 0 String
                    MediaStore.MediaColumns.MIME_TYPE, // 1 String
                    MediaStore.MediaColumns.DATA // 2 String
            };
        } else {
            columnList = new String[]{
                    MediaStore.MediaColumns.DISPLAY_NAME, // 0 String
                    MediaStore.MediaColumns.SIZE, // 1 OpenableColumns.SIZE
                    MediaStore.MediaColumns.MIME_TYPE, // 2 String
                    MediaStore.MediaColumns.DATA // 3 String
            };
        }

        MatrixCursor matrixCursor = new MatrixCursor(columnList);

        if (filesize == 0) {
            // DISPLAY_NAME and DATA both hold only the last path segment, for example a.jpg.
            matrixCursor.addRow(new Object[] {
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment(), // _data
            });
        } else {
            matrixCursor.addRow(new Object[] {
                uri.getLastPathSegment(),
                filesize,
                "image/jpeg",
                uri.getLastPathSegment(), // _data
            });
        }

        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // We never allow update
        return 0;
    }
}
