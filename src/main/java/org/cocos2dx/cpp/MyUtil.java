/*
 * Turns a picked picture's Uri into a file path: file: Uris give their path directly, others go
 * through a content-resolver query.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MyUtil {
    // The file path of a picked picture: a file: Uri's path, or the MediaStore row's _data column.
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        // A null cursor and an empty result both give null; the cursor is closed in finally even
        // when reading throws.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
