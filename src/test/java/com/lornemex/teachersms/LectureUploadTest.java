/*
 * Drives the lecture upload screen through AppDriver, signed in as anita, and checks what reaches
 * the server. It checks the saved lecture's codes, its text and its base64 file bytes. It also
 * checks that an upload which cannot start keeps the form, and that a PDF picked after an image
 * replaces it. The tests write real image and PDF files to external storage before picking them by
 * name. typedForm fills every field by typing, and choose opens the browse sheet, presses one of
 * its buttons and picks a file.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.lornemex.stub.SchoolServer;
import com.lornemex.teachersms.view.UploadLectureActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class LectureUploadTest extends AppTest {
    @Test
    public void aLectureWithAnImageIsUploaded() throws Exception {
        // The storage read permission is granted before the screen opens, so the app may read the
        // picked file in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File image = new File(Environment.getExternalStorageDirectory(), "photosynthesis.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 40 by 30 bitmap compressed as PNG gives a real file whose bytes are compared
            // with the uploaded ones at the end.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_lecture_notes");
        assertEquals(UploadLectureActivity2.class, app.current().getClass());
        app.select("class_editSpinner", "Grade 5").select("section_editSpinner", "B").select("subject_editSpinner", "Science");
        app.type("lecture_title", "Photosynthesis").type("lecture_notes", "Leaves make food from light");
        app.click("browse_button");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The browse button opens a sheet dialog; its image button leads to the picker that pick
        // then answers by file name.
        sheet.findViewById(R.id.selectImage_button).performClick();
        app.pick("photosynthesis.png");

        app.click("upload_button");
        assertEquals(MainActivity.class, app.current().getClass());
        JsonObject lecture = AppDriver.server.saved("lectures").get(0).getAsJsonObject();
        // The server stores codes, not names: the chosen Grade 5, B and Science must arrive as the
        // codes 1, 2 and 102.
        assertEquals("1", lecture.get("class_code").getAsString());
        assertEquals("2", lecture.get("section_code").getAsString());
        assertEquals("102", lecture.get("subject_code").getAsString());
        assertEquals("Photosynthesis", lecture.get("lecture_title").getAsString());
        assertEquals("Leaves make food from light", lecture.get("notes").getAsString());
        assertEquals("photosynthesis.png", lecture.get("file_name").getAsString());
        // The file travels base64 encoded in the file field; decoding it must give back exactly
        // the bytes written above.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Base64.getDecoder().decode(lecture.get("file").getAsString()));
    }

    /** The lecture form with class, section and subject typed in, their lists not loaded, and a title and notes. */
    private static AppDriver typedForm() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_lecture_notes");
        // Each call returns the same driver, so the chain ends on the filled form, ready for a
        // browse or upload click.
        return app.type("class_editSpinner", "Grade 5").type("section_editSpinner", "B").type("subject_editSpinner", "Science")
                .type("lecture_title", "Photosynthesis").type("lecture_notes", "Leaves make food from light");
    }

    private static void choose(AppDriver app, int button, String name) {
        app.click("browse_button");
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        app.pick(name);
    }

    @Test
    public void typedNamesWhoseListsDidNotLoadDoNotStopTheUpload() {
        // Upload must still reach MainActivity although the names were only typed and never
        // selected from their lists.
        assertEquals(MainActivity.class, typedForm().click("upload_button").current().getClass());
    }

    @Test
    public void anUploadThatCannotStartSaysSoAndKeepsTheForm() {
        AppDriver app = typedForm().click("browse_button");
        ShadowDialog.getLatestDialog().findViewById(R.id.selectImage_button).performClick();
        // A cancelled picker result with no data leaves no file chosen, so upload must toast the
        // failure and stay on the form.
        app.answer(Activity.RESULT_CANCELED, null).click("upload_button");
        assertEquals("Uploading Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(UploadLectureActivity2.class, app.current().getClass());
    }

    @Test
    public void aPdfPickedAfterAnImageIsUploadedInItsPlace() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        try (FileOutputStream out = new FileOutputStream(new File(storage, "leaf.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only these bytes are compared, never parsed, so a header and end marker are enough for a
        // PDF file.
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes();
        Files.write(new File(storage, "notes.pdf").toPath(), pdf);
        List<SchoolServer.Request> sent = new ArrayList<>();
        // Every request to the save path is recorded and answered with an empty JSON object, so
        // the test can inspect what was sent.
        AppDriver.serving("/api/lecture/save", served -> request -> {
            sent.add(request);
            return new JsonObject();
        }, () -> {
            AppDriver app = typedForm().select("class_editSpinner", "Grade 5").select("section_editSpinner", "B")
                    .select("subject_editSpinner", "Science");
            choose(app, R.id.selectImage_button, "leaf.png");
            // The PDF is chosen second, so it must take the image's place rather than travel
            // beside it.
            choose(app, R.id.selectPdf_button, "notes.pdf");
            app.click("upload_button");
            SchoolServer.Request request = sent.get(0);
            // No file part is expected: the PDF comes as the base64 pdf parameter, read with the
            // MIME decoder, which skips line breaks.
            assertEquals(0, request.files.size());
            assertArrayEquals(pdf, Base64.getMimeDecoder().decode(request.param("pdf")));
            // The whole params map is the failure message, so any stray key can be seen at once.
            assertFalse(request.params.toString(), request.params.containsKey("null"));
        });
    }
}
