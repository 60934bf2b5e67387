package ru.calmezo.utils;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /**
     * The part after the last dot, without the dot, in lower case; "" when the name has none.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) return "";
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) return "";
        return fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Deletes a file copied into the app's cache for an upload; a path elsewhere (the in-app picker's) is the user's
     * own file and stays.
     */
    public static void removeCacheCopy(String path) {
        File file = new File(path);
        if (App.getContext().getCacheDir().equals(file.getParentFile())) file.delete();
    }
}
