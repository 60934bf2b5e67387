// Stand-in for com.github.angads25.filepicker.view.FilePickerDialog (see DialogConfigs for why the
// picker's called API is replaced; the app opens it only below API 29). A dialog that lists a
// directory (starting at properties.offset, never above properties.root): directories open on a
// tap, files with one of properties.extensions are marked on a tap (one file in SINGLE_MODE, up
// to maxFilesCount in MULTI_MODE, none larger than maxFileSize megabytes). The positive button
// hands the marked paths to the DialogSelectionListener. Only file selection (FILE_SELECT) is
// implemented: it is the only kind the app asks for. Views are built in code; the served AAR's
// layouts are not used.
package com.github.angads25.filepicker.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists one directory at a time and collects the absolute paths of tapped files in marked, which
 * the positive button hands to the listener as an array. onStart rebuilds the list, so each show
 * reopens at properties.offset, or at root when the offset is unusable. Unlike the library's
 * show(), this stub never checks or requests storage permission before the dialog appears.
 */
public class FilePickerDialog extends Dialog {

    private DialogProperties properties;
    private DialogSelectionListener selectionListener;
    private CharSequence titleText;
    /**
     * These default labels are in Russian. The library instead takes Select and Cancel from its
     * own string resources.
     */
    private CharSequence positiveBtnName = "Выбрать";
    private CharSequence negativeBtnName = "Отмена";

    private final Set<String> marked = new LinkedHashSet<>();
    private final List<File> entries = new ArrayList<>();
    private File currentDir;

    private TextView titleView;
    private TextView pathView;
    private Button positiveButton;
    private Button negativeButton;
    private EntryAdapter adapter;

    public FilePickerDialog(Context context) {
        this(context, new DialogProperties());
    }

    public FilePickerDialog(Context context, DialogProperties properties) {
        super(context);
        this.properties = properties;
    }

    public FilePickerDialog(Context context, DialogProperties properties, int themeResId) {
        super(context, themeResId);
        this.properties = properties;
    }

    public DialogProperties getProperties() {
        return properties;
    }

    public void setDialogSelectionListener(DialogSelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setPositiveBtnName(CharSequence name) {
        positiveBtnName = name;
        if (positiveButton != null) {
            positiveButton.setText(name);
        }
    }

    public void setNegativeBtnName(CharSequence name) {
        negativeBtnName = name;
        if (negativeButton != null) {
            negativeButton.setText(name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setBackgroundColor(properties.mainColor);
        header.setPadding(dp(16), dp(12), dp(16), dp(12));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText(titleText);
        pathView = new TextView(context);
        pathView.setTextColor(Color.WHITE);
        pathView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        header.addView(titleView);
        header.addView(pathView);
        content.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(context);
        adapter = new EntryAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(entries.get(position));
            }
        });
        content.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(320)));

        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.END);
        negativeButton = footerButton(negativeBtnName);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        positiveButton = footerButton(positiveBtnName);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionListener != null) {
                    selectionListener.onSelectedFilePaths(marked.toArray(new String[0]));
                }
                // The library's dismiss clears its selection list, but this stub never empties
                // marked. A dialog that is shown again therefore starts with the earlier files
                // still marked.
                dismiss();
            }
        });
        footer.addView(negativeButton);
        footer.addView(positiveButton);
        content.addView(footer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
    }

    @Override
    protected void onStart() {
        super.onStart();
        File start = properties.offset;
        if (start == null || !start.isDirectory() || !isInsideRoot(start)) {
            start = properties.root;
        }
        open(start);
    }

    private void onEntryClick(File entry) {
        if (entry.isDirectory()) {
            open(entry);
            return;
        }
        String path = entry.getAbsolutePath();
        if (marked.remove(path)) {
            refresh();
            return;
        }
        if (properties.maxFileSize > 0 && entry.length() > properties.maxFileSize * 1024 * 1024) {
            Toast.makeText(getContext(), String.format(Locale.getDefault(),
                    "Размер файла больше %.1f МБ", properties.maxFileSize), Toast.LENGTH_SHORT).show();
            return;
        }
        if (properties.selection_mode == DialogConfigs.SINGLE_MODE) {
            marked.clear();
        } else if (properties.maxFilesCount > 0 && marked.size() >= properties.maxFilesCount) {
            Toast.makeText(getContext(), "Можно выбрать не более " + properties.maxFilesCount + " файл(ов)",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        marked.add(path);
        refresh();
    }

    /** Lists {@code dir}: its parent first (unless it is the root), then directories, then files. */
    private void open(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            if (dir != null && !dir.equals(properties.error_dir) && properties.error_dir != null
                    && properties.error_dir.isDirectory()) {
                open(properties.error_dir);
                return;
            }
            children = new File[0];
        }
        currentDir = dir;
        List<File> dirs = new ArrayList<>();
        List<File> files = new ArrayList<>();
        for (File child : children) {
            if (child.isDirectory()) {
                dirs.add(child);
            } else if (hasWantedExtension(child)) {
                files.add(child);
            }
        }
        Collections.sort(dirs);
        Collections.sort(files);
        entries.clear();
        File parent = dir == null ? null : dir.getParentFile();
        if (parent != null && isInsideRoot(parent)) {
            entries.add(parent);
        }
        entries.addAll(dirs);
        entries.addAll(files);
        refresh();
    }

    private void refresh() {
        if (pathView != null) {
            pathView.setText(currentDir == null ? "" : currentDir.getAbsolutePath());
        }
        if (positiveButton != null) {
            positiveButton.setEnabled(!marked.isEmpty());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isInsideRoot(File dir) {
        if (properties.root == null) {
            return true;
        }
        String root = properties.root.getAbsolutePath();
        String path = dir.getAbsolutePath();
        return path.equals(root) || path.startsWith(root.endsWith(DialogConfigs.DIRECTORY_SEPERATOR)
                ? root : root + DialogConfigs.DIRECTORY_SEPERATOR);
    }

    private boolean hasWantedExtension(File file) {
        if (properties.extensions == null || properties.extensions.length == 0) {
            return true;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (String wanted : properties.extensions) {
            if (wanted != null && extension.equals(wanted.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private Button footerButton(CharSequence text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(properties.accentColor);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public File getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView
                    : new TextView(parent.getContext());
            row.setPadding(dp(16), dp(12), dp(16), dp(12));
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            File entry = entries.get(position);
            boolean isParent = currentDir != null && entry.equals(currentDir.getParentFile());
            boolean isMarked = marked.contains(entry.getAbsolutePath());
            String name = isParent ? ".." : entry.getName();
            row.setText(entry.isDirectory() ? name + DialogConfigs.DIRECTORY_SEPERATOR
                    : (isMarked ? "\u2713 " : "") + name);
            row.setTextColor(isMarked ? properties.accentColor : 0xDE000000);
            return row;
        }
    }
}
