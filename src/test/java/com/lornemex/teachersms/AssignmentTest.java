/*
 * Drives the assignment screens through AppDriver against the school server that AppTest starts
 * for the class. The tests cover the list, an assignment's detail, and its answer sheets,
 * including a pull to refresh and a download queued with DownloadManager. They also cover the
 * upload form, which every upload test reaches through uploadForm after writing its files into
 * external storage. What the app sent is read back from the server's saved assignments through
 * uploaded. Storage permissions are granted before each test, so every screen finds them already
 * allowed.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornemex.stub.SchoolServer;
import com.lornemex.teachersms.ui.assignment.AnswerSheetIndexActivity;
import com.lornemex.teachersms.ui.assignment.AssignmentDetailActivity;
import com.lornemex.teachersms.view.UploadAssignmentActivity2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;

/**
 * The tall screen lets the RecyclerView attach every assignment row at once. row() and texts()
 * only see attached children, so on a shorter screen a row could be missing.
 */
@Config(qualifiers = "h1000dp") // room for every assignment's row
public class AssignmentTest extends AppTest {
    /**
     * Runs before each test and grants both storage permissions on the shadow application, so no
     * test needs an allow step before picking or downloading files.
     */
    @Before
    public void storageAllowed() {
        // The teacher allowed the app to use the device's storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The row of the list on screen that shows text. */
    private static View row(AppDriver app, String text) {
        // Only the children the RecyclerView has attached are searched, not every adapter item, so
        // a row scrolled out of view is not found.
        RecyclerView list = app.view("recycler_view");
        for (int i = 0; i < list.getChildCount(); i++) {
            // contentEquals compares the String with the CharSequence from getText by content. A
            // row without an R.id.title TextView makes this line throw rather than skip the row.
            if (text.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText())) {
                return list.getChildAt(i);
            }
        }
        // The message lists the screen's texts, so a failure shows which rows were there instead.
        throw new AssertionError("no row " + text + " in " + app.texts());
    }

    @Test
    public void theTeacherOpensAnAssignmentItsAnswerSheetsAndDownloadsOne() {
        // The list row for an assignment joins its description, class and subject with newlines.
        // The last check expects an assignment of another class to be left out of this teacher's
        // list.
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_assignment");
        assertTrue(app.texts().toString(), app.texts().contains("Solve questions 1 to 10 of exercise 4.2\nClass: Grade 5-A\nSubject Name: Mathematics"));
        assertTrue(app.texts().contains("Letter to a friend"));
        assertTrue(!app.texts().contains("Spreadsheet basics"));

        // The detail screen's title shows class and section, and one text joins name, full marks
        // and pass mark.
        app.clickText("Fractions worksheet");
        assertEquals(AssignmentDetailActivity.class, app.current().getClass());
        assertEquals("Class Grade 5 (A)", app.current().getTitle().toString());
        assertTrue(app.texts().contains("Fractions worksheet\nFull Marks: 20\nPass Mark: 8"));
        app.click("view_file_button");
        // getNextStartedActivity takes the intent from the shadow application's queue without
        // running it, so the file URL can be checked and the detail screen stays current.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://portal.example/uploads/assignments/fractions-worksheet.pdf", opened.getDataString());

        // clickMenuItem goes around AppDriver, so settle is called before app.current() is read.
        shadowOf(app.current()).clickMenuItem(R.id.menu_answer_sheet);
        app.settle();
        assertEquals(AnswerSheetIndexActivity.class, app.current().getClass());
        assertTrue(app.texts().containsAll(java.util.List.of("Aarav Karki", "All ten done", "Chirag Shrestha")));
        // A student hands in an answer sheet while the list is open: a pull shows it, and each earlier one once.
        JsonObject late = new JsonObject();
        // The new answer sheet uses the same keys as the seeded records and is appended after the
        // list has loaded. It can only appear on screen if the pull fetches the list again.
        late.addProperty("assignment_detail_id", "509");
        late.addProperty("assignment_id", "1");
        late.addProperty("student_id", "1002");
        late.addProperty("notes", "Sorry it is late");
        late.addProperty("reference_file", "https://portal.example/uploads/answer-sheets/1002-fractions.pdf");
        late.addProperty("submited_date", "2026-12-16");
        late.addProperty("created_at", "2026-12-16 08:00:00");
        AppDriver.server.seed("coursework").getAsJsonArray("answer_sheets").add(late);
        app.refresh("swipe_refresh");
        // A single occurrence of the first student proves the reloaded list replaced its rows. A
        // count of 2 would mean the old rows were kept and the new ones appended.
        assertEquals(1, java.util.Collections.frequency(app.texts(), "Aarav Karki"));
        assertTrue(app.texts().containsAll(java.util.List.of("Bina Gurung", "Sorry it is late", "Chirag Shrestha")));
        // The download icon in that row queues the sheet's file. Robolectric's DownloadManager
        // records the request, so the first row of an unfiltered query holds its URI and
        // destination.
        row(app, "Chirag Shrestha").findViewById(R.id.download).performClick();
        assertEquals("Download in progress, Please see the notification tray", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) app.current().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        assertEquals("https://portal.example/uploads/answer-sheets/1003-fractions.pdf",
                queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The destination is compared by path. It is the public Downloads directory plus the last
        // segment of the sheet's URL, here 1003-fractions.pdf.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "1003-fractions.pdf").getPath(), Uri.parse(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
    }

    /** The upload form, reached from the assignment list's upload menu, with class, section, subject and a due date a week ahead. */
    private static AppDriver uploadForm(String className, String section, String subject) {
        // Every upload test starts here: sign in, the assignment list, then its upload menu item.
        // The class, section and subject drop-downs are then filled in that order.
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_assignment");
        shadowOf(app.current()).clickMenuItem(R.id.menu_upload);
        app.settle();
        assertEquals(UploadAssignmentActivity2.class, app.current().getClass());
        app.select("class_EditSpinner", className).select("section_EditSpinner", section).select("subject_EditSpinner", subject);
        app.click("submission_date_EditText");
        // The latest shown dialog is cast straight to DatePickerDialog, so any other dialog opened
        // after the click would fail this cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, the same as updateDate expects, so no adjustment is
        // needed.
        picker.updateDate(due().get(Calendar.YEAR), due().get(Calendar.MONTH), due().get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling before returning lets callers continue on the form with the chosen date already
        // applied.
        return app.settle();
    }

    private static Calendar due() {
        // Uses the default calendar and time zone.
        Calendar due = Calendar.getInstance();
        // add rolls over month ends. For example, the 28th of a 30-day month gives the 5th of the
        // next month.
        due.add(Calendar.DAY_OF_MONTH, 7);
        return due;
    }

    private static JsonObject uploaded(String title) {
        // Takes the first saved assignment whose assignment_name equals title. get(0) throws when
        // nothing with that title was saved.
        return SchoolServer.where(AppDriver.server.saved("assignments"), "assignment_name", title).get(0);
    }

    @Test
    public void anAssignmentWithOnePdfIsUploadedAndListed() throws Exception {
        // Files are written to the root of external storage, where the picker then finds them by
        // name.
        File storage = Environment.getExternalStorageDirectory();
        // Only a small PDF header and trailer are needed, because the saved file is later compared
        // byte for byte with these bytes.
        byte[] pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\n%%EOF\n".getBytes();
        Files.write(new File(storage, "decimals.pdf").toPath(), pdf);
        Files.write(new File(storage, "old-notes.pdf").toPath(), pdf);
        AppDriver app = uploadForm("Grade 5", "All", "Mathematics");
        app.type("assignment_notes_EditText", "Exercise 5.1, all questions");
        app.type("fullmarks_EditText", "10").type("passmarks_EditText", "4");
        // %tF formats the Calendar as year-month-day, the form both the date field and the saved
        // record must hold.
        String dueText = String.format("%tF", due());
        assertEquals(dueText, app.<EditText>view("submission_date_EditText").getText().toString());

        // Two PDFs are refused: only one may go with an assignment.
        app.click("selectFile_Button").clickText("decimals.pdf").clickText("old-notes.pdf").clickText("Done (2)");
        assertEquals("Please select only one pdf", ShadowToast.getTextOfLatestToast());
        // Reopening the picker and choosing a single file gives Done (1).
        app.click("selectFile_Button").clickText("decimals.pdf").clickText("Done (1)");

        // No title: the form says so and nothing is sent.
        int before = AppDriver.server.saved("assignments").size();
        // The count taken before the click lets the check hold whatever earlier tests saved. An
        // empty title must set the field's error and post nothing.
        app.click("uploadFile_Button");
        assertEquals("Title cannot be empty", app.<EditText>view("assignment_title_EditText").getError().toString());
        assertEquals(before, AppDriver.server.saved("assignments").size());

        // A successful upload returns the app to MainActivity.
        app.type("assignment_title_EditText", "Decimals").click("uploadFile_Button");
        assertEquals(MainActivity.class, app.current().getClass());
        JsonObject saved = uploaded("Decimals");
        // The record holds ids, not names: Grade 5 gives class 1, section All gives all-section,
        // and Mathematics gives subject 101.
        assertEquals("1", saved.get("class_id").getAsString());
        assertEquals("all-section", saved.get("section_id").getAsString());
        assertEquals("101", saved.get("subject_id").getAsString());
        assertEquals(dueText, saved.get("submission_date").getAsString());
        // The file travels base64-encoded, and decoding it must give back exactly the bytes
        // written, so a single PDF is sent unchanged.
        assertArrayEquals(pdf, Base64.getDecoder().decode(saved.get("file").getAsString()));
        // The upload must not delete or move the picked source file.
        assertTrue("the teacher's own PDF is kept", new File(storage, "decimals.pdf").exists());

        app.click("btn_assignment");
        // The new assignment is listed with its notes as the description and section All in the
        // class line.
        assertTrue(app.texts().contains("Exercise 5.1, all questions\nClass: Grade 5-All\nSubject Name: Mathematics"));
    }

    @Test
    public void twoImagesAreJoinedIntoOnePdfAndUploaded() throws Exception {
        // Both files hold 60x80 PNG data; the .jpg name only affects how the picker shows them.
        // Documents.getType reports image/png for any name not ending in .pdf.
        for (String name : new String[]{"page1.jpg", "page2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name))) {
                Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        AppDriver app = uploadForm("Grade 6", "A", "English").type("assignment_title_EditText", "Picture essay");
        // Two images are accepted where two PDFs were refused, and are expected to be joined into
        // one document.
        app.click("selectFile_Button").clickText("page1.jpg").clickText("page2.png").clickText("Done (2)");
        app.click("uploadFile_Button");
        JsonObject saved = uploaded("Picture essay");
        // Section A of Grade 6 is section id 3 on the server.
        assertEquals("3", saved.get("section_id").getAsString());
        String pdf = new String(Base64.getDecoder().decode(saved.get("file").getAsString()));
        // The decoded upload must start with the PDF signature and hold a page count of 2, one
        // page per image. The whole text is the failure message.
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("/Count 2"));
    }

    @Test
    public void anUploadTheServerFailsIsReportedAsFailed() throws Exception {
        Files.write(new File(Environment.getExternalStorageDirectory(), "decimals.pdf").toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        // The save endpoint's path and the steps that call it are handed to AppDriver.failing.
        AppDriver.failing("/api/assignment/save", () -> {
            AppDriver app = uploadForm("Grade 5", "A", "Mathematics").type("assignment_title_EditText", "Decimals");
            app.click("selectFile_Button").clickText("decimals.pdf").clickText("Done (1)");
            app.click("uploadFile_Button");
            // On failure a toast must say so, and no dialog may still be showing, so a progress
            // dialog has to be dismissed on this path too.
            assertEquals("Uploading failed", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(android.app.Dialog::isShowing));
        });
    }

    @Test
    public void anImageThatCannotBeCompressedIsNotPutInThePdf() throws Exception {
        for (String name : new String[]{"page1.jpg", "page2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name))) {
                Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The device's storage is full: no compressed copy can be written.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images").createNewFile());
        AppDriver app = uploadForm("Grade 6", "A", "English").type("assignment_title_EditText", "Picture essay");
        app.click("selectFile_Button").clickText("page1.jpg").clickText("page2.png").clickText("Done (2)");
        // showedToast looks through every toast shown, not only the latest. The first image must
        // be the one reported, and the app must stay on the upload form.
        assertTrue(ShadowToast.showedToast("Could not read page1.jpg"));
        assertEquals(UploadAssignmentActivity2.class, app.current().getClass());
    }

    @Test
    public void anAnswerSheetWithoutAFileDownloadsNothing() {
        // This assignment has an answer sheet without a file.
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_assignment").clickText("Letter to a friend");
        shadowOf(app.current()).clickMenuItem(R.id.menu_answer_sheet);
        app.settle();
        row(app, "Hima Adhikari").findViewById(R.id.download).performClick();
        DownloadManager downloads = (DownloadManager) app.current().getSystemService(Context.DOWNLOAD_SERVICE);
        // moveToFirst returning false means DownloadManager holds no request at all, so tapping
        // the icon queued nothing.
        assertFalse(downloads.query(new DownloadManager.Query()).moveToFirst());
    }
}
