// Stand-in for AndroidFilePicker (me.rosuh:AndroidFilePicker), which the registry does not serve: only the members this app calls.
package me.rosuh.filepicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.rosuh.filepicker.config.FilePickerManager;

/**
 * Lists the files of external storage. Tapping a folder opens it, tapping a file ticks or unticks
 * it; ticks are kept while moving between folders. "Done" stores the ticked paths for
 * FilePickerManager.obtainData() and finishes with RESULT_OK, or with RESULT_CANCELED when nothing
 * is ticked. Back goes up one folder, and from the storage root cancels.
 */
public class FilePickerActivity extends Activity {

    private File root;
    private File current;
    private final List<File> files = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final Set<String> selected = new LinkedHashSet<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView pathTextView;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        pathTextView = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        pathTextView.setPadding(padding, padding, padding, padding);
        layout.addView(pathTextView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        doneButton = new Button(this);
        layout.addView(doneButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    showFolder(file);
                    return;
                }
                // The list has already toggled the tick; the set follows it.
                if (listView.isItemChecked(position)) {
                    selected.add(file.getAbsolutePath());
                } else {
                    selected.remove(file.getAbsolutePath());
                }
                updateDoneButton();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    FilePickerManager.INSTANCE.saveData(new ArrayList<>(selected));
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        // This stub always opens at the external storage root and reads no picker settings: no
        // custom root, file filter or selection limit. AndroidFilePicker applies those settings
        // from the config made through FilePickerManager.
        root = Environment.getExternalStorageDirectory();
        showFolder(root);
        updateDoneButton();
    }

    private void showFolder(File folder) {
        current = folder;
        pathTextView.setText(folder.getAbsolutePath());
        files.clear();
        names.clear();
        // listFiles gives null when the folder cannot be read, e.g. without storage permission.
        File[] list = folder.listFiles();
        if (list != null) {
            for (File file : list) {
                if (!file.isHidden()) {
                    files.add(file);
                }
            }
        }
        // Folders first, then files, each by name.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (File file : files) {
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        for (int i = 0; i < files.size(); i++) {
            listView.setItemChecked(i, selected.contains(files.get(i).getAbsolutePath()));
        }
        listView.setSelection(0);
    }

    private void updateDoneButton() {
        doneButton.setText(selected.isEmpty() ? "Done" : "Done (" + selected.size() + ")");
    }

    @Override
    public void onBackPressed() {
        File parent = current.getParentFile();
        if (!current.equals(root) && parent != null) {
            showFolder(parent);
        } else {
            super.onBackPressed();
        }
    }
}
