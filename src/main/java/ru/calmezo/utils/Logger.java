/*
 * Sends app log lines to logcat and appends them, with a timestamp, to logs/log.txt under the
 * app's files dir. shareFile then offers that file to other apps through a FileProvider uri. Both
 * paths reach the file through getLogFile, which creates the folder when it is missing.
 */
package ru.calmezo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log: each line goes to logcat and, with a timestamp, to a file in the app's files dir,
 * which shareFile hands to another app.
 */
public class Logger {

    private static final String TAG = "ArgusLog";
    private static final String LOG_DIR = "logs";
    private static final String LOG_FILE = "log.txt";
    /**
     * The file is started afresh once it grows past this size.
     */
    private static final long MAX_SIZE = 1024 * 1024;

    private static File getLogFile(Context context) {
        File dir = new File(context.getFilesDir(), LOG_DIR);
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, LOG_FILE);
    }

    public static synchronized void writeLog(String text) {
        // String.valueOf makes a null text print as "null".
        Log.d(TAG, String.valueOf(text));
        Context context = App.getContext();
        // Until App.onCreate sets the context, lines go to logcat only.
        if (context == null) return;
        File file = getLogFile(context);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        // Appends only while the file is under 1 MiB. At 1,048,576 bytes or more the writer
        // truncates it, and this line starts the new file.
        try (FileWriter writer = new FileWriter(file, file.length() < MAX_SIZE)) {
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            Log.e(TAG, "Log file not written", e);
        }
    }

    public static void shareFile(Activity activity) {
        File file = getLogFile(activity);
        // The authority, the package name plus ".fileprovider", must match a FileProvider declared
        // for this app. The read grant lets the chosen app open the uri.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Отправить лог"));
    }
}
