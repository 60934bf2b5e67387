// Stand-in for com.github.angads25.filepicker.model.DialogConfigs. The served filepicker 1.1.1
// lacks DialogProperties fields the app sets (mainColor, accentColor, maxFilesCount, maxFileSize:
// a modified fork), so the picker's called API is replaced as a whole (this package); the values
// are those of the served 1.1.1.
package com.github.angads25.filepicker.model;

public abstract class DialogConfigs {
    public static final int SINGLE_MODE = 0;
    public static final int MULTI_MODE = 1;

    public static final int FILE_SELECT = 0;
    public static final int DIR_SELECT = 1;
    public static final int FILE_AND_DIR_SELECT = 2;

    public static final String DIRECTORY_SEPERATOR = "/";
    public static final String STORAGE_DIR = "mnt";
    public static final String DEFAULT_DIR = "/mnt";
}
