// Stand-in for AndroidFilePicker (me.rosuh:AndroidFilePicker), which the registry does not serve: only the members this app calls.
package me.rosuh.filepicker.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the picker: FilePickerManager.INSTANCE.from(activity).forResult(requestCode)
 * opens FilePickerActivity, and after a RESULT_OK obtainData() gives the picked file paths.
 */
public class FilePickerManager {

    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private List<String> data = new ArrayList<>();

    private FilePickerManager() {
    }

    public FilePickerConfig from(Activity activity) {
        return new FilePickerConfig(activity);
    }

    /** Absolute paths picked in the last completed pick, in the order they were ticked. */
    public List<String> obtainData() {
        return data;
    }

    /** Called by FilePickerActivity when the user confirms the pick. */
    public void saveData(List<String> paths) {
        data = new ArrayList<>(paths);
    }
}
