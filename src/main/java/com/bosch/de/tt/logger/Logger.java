package com.bosch.de.tt.logger;

import android.util.Log;

/**
 * Writes the plugin's messages to the Android log under one tag.
 */
public class Logger {

    private static final String TAG = "InstallerPlugin";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
