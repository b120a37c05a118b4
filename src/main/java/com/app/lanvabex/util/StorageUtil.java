package com.app.lanvabex.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * The type Storage util.
 */
public class StorageUtil {
    private static final String TAG = "SMC.StorageUtil";

    /**
     * Gets default external files dir.
     *
     * @param context the context
     * @return the default external files dir
     */
    public static String getDefaultExternalFilesDir(Context context) {
        try {
            // The first entry is primary external storage. An unavailable entry is null, which
            // throws here and is caught, so null is returned.
            File[] files = ContextCompat.getExternalFilesDirs(context, null);
            if (files != null && files.length > 0) {
                return files[0].getAbsolutePath();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        // Reached both after an exception and for an empty array.
        Log.e(TAG, "Default storage path is null. SDCARD possibly mounted");
        return null;
    }
}
