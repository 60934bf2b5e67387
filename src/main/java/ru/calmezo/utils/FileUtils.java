package ru.calmezo.utils;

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
}
