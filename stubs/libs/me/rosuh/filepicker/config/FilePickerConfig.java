// Stand-in for AndroidFilePicker (me.rosuh:AndroidFilePicker), which the registry does not serve: only the members this app calls.
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;

import me.rosuh.filepicker.FilePickerActivity;

/**
 * Returned by FilePickerManager.from; starts the picker for a result.
 */
public class FilePickerConfig {

    private final Activity activity;

    FilePickerConfig(Activity activity) {
        this.activity = activity;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(new Intent(activity, FilePickerActivity.class), requestCode);
    }
}
