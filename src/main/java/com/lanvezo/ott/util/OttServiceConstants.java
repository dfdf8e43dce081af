package com.lanvezo.ott.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Settings shared by the client: where the history caches live and the time format of their
 * entries.
 */
public class OttServiceConstants {

    /**
     * Time format of Record, Favorite and BookMark lines; it holds no '|', the field separator.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Folder of the history caches; null until init.
     */
    public static String CACHE_DIR;

    /**
     * Puts the caches in a folder under the app's files dir.
     */
    public static void init(Context context) {
        // Only sets the path; the folder itself is not created here.
        CACHE_DIR = new File(context.getFilesDir(), "ottcache").getAbsolutePath();
    }
}
