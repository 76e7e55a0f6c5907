package com.lornemex.teachersms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.google.gson.JsonObject;
import com.lornemex.teachersms.view.UploadLectureActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;

public class LectureUploadTest extends AppTest {
    /**
     * Plays the device's documents provider: names, sizes and types of the files of external storage
     * (their content is registered with the content resolver, as Robolectric reads it without file descriptors).
     */
    public static class Documents extends ContentProvider {
        static final String AUTHORITY = "com.android.externalstorage.documents";

        private static File file(Uri uri) {
            return new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file(uri).getName(), file(uri).length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return uri.getLastPathSegment().endsWith(".pdf") ? "application/pdf" : "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aLectureWithAnImageIsUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Documents.class, Documents.AUTHORITY);
        File image = new File(Environment.getExternalStorageDirectory(), "photosynthesis.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://" + Documents.AUTHORITY + "/document/photosynthesis.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(image);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_lecture_notes");
        assertEquals(UploadLectureActivity2.class, app.current().getClass());
        app.select("class_editSpinner", "Grade 5").select("section_editSpinner", "B").select("subject_editSpinner", "Science");
        app.type("lecture_title", "Photosynthesis").type("lecture_notes", "Leaves make food from light");
        app.click("browse_button");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.selectImage_button).performClick();
        app.answer(Activity.RESULT_OK, new Intent().setData(picked));

        app.click("upload_button");
        assertEquals(MainActivity.class, app.current().getClass());
        JsonObject lecture = AppDriver.server.saved("lectures").get(0).getAsJsonObject();
        assertEquals("1", lecture.get("class_code").getAsString());
        assertEquals("2", lecture.get("section_code").getAsString());
        assertEquals("102", lecture.get("subject_code").getAsString());
        assertEquals("Photosynthesis", lecture.get("lecture_title").getAsString());
        assertEquals("Leaves make food from light", lecture.get("notes").getAsString());
        assertEquals("photosynthesis.png", lecture.get("file_name").getAsString());
        assertArrayEquals(Files.readAllBytes(image.toPath()), Base64.getDecoder().decode(lecture.get("file").getAsString()));
    }
}
