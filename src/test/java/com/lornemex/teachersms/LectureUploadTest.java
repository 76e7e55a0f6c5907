package com.lornemex.teachersms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.lornemex.teachersms.view.UploadLectureActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;

public class LectureUploadTest extends AppTest {
    @Test
    public void aLectureWithAnImageIsUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File image = new File(Environment.getExternalStorageDirectory(), "photosynthesis.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_lecture_notes");
        assertEquals(UploadLectureActivity2.class, app.current().getClass());
        app.select("class_editSpinner", "Grade 5").select("section_editSpinner", "B").select("subject_editSpinner", "Science");
        app.type("lecture_title", "Photosynthesis").type("lecture_notes", "Leaves make food from light");
        app.click("browse_button");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.selectImage_button).performClick();
        app.pick("photosynthesis.png");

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
