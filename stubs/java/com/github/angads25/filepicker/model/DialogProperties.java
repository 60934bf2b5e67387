// Stand-in for com.github.angads25.filepicker.model.DialogProperties with the fields the app sets
// (the served 1.1.1 has only selection_mode .. extensions; mainColor, accentColor, maxFilesCount
// and maxFileSize come from the fork the app was written against). Read by the stand-in
// FilePickerDialog.
package com.github.angads25.filepicker.model;

import java.io.File;

public class DialogProperties {
    /** DialogConfigs.SINGLE_MODE or MULTI_MODE. */
    public int selection_mode = DialogConfigs.SINGLE_MODE;
    /** DialogConfigs.FILE_SELECT, DIR_SELECT or FILE_AND_DIR_SELECT. */
    public int selection_type = DialogConfigs.FILE_SELECT;
    /** The picker never leaves this directory. */
    public File root = new File(DialogConfigs.DEFAULT_DIR);
    /** Shown when a directory can't be read. */
    public File error_dir = new File(DialogConfigs.DEFAULT_DIR);
    /** The directory the picker opens in. */
    public File offset = new File(DialogConfigs.DEFAULT_DIR);
    /** File extensions shown (without the dot); null shows every file. */
    public String[] extensions = null;
    /** Colour of the header. */
    public int mainColor = 0xFF1E88E5;
    /** Colour of the buttons and the marked files. */
    public int accentColor = 0xFF1E88E5;
    /** Most files that can be marked at once (multi mode); 0 or less: no limit. */
    public int maxFilesCount = 0;
    /** Largest file (in megabytes) that can be marked; 0 or less: no limit. */
    public double maxFileSize = 0;
}
