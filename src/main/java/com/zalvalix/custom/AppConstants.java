package com.zalvalix.custom;

import android.content.Context;
import android.os.Environment;

public class AppConstants {

    /**
     * The app's own video folder, in its external files dir. It may not exist yet.
     */
    public static String getVideoFilePath(Context context) {

        return context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }
}
