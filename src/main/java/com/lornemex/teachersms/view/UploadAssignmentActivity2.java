/*
 * Runs the screen where a teacher sets an assignment and uploads it. loadData fetches the
 * teacher's classes, and picking a class starts two more fetches that fill the subject and section
 * spinners. checkValidity reads the form and turns each spinner's text into an id by matching it
 * against classArray, sectionsArray and subjectsArray, whose indices line up with lstClass,
 * lstSection and lstSub. A file comes from one of two pickers: the library picker takes one PDF,
 * or takes jpg/png images, compresses them with the quality fetched in onCreate and merges them
 * into a new PDF; the system content picker records the MIME extension and a Base64 copy of the
 * content. upLoad sends the fields and selectedFile as one multipart request and then opens
 * MainActivity whatever the outcome, so checkValidity must run first, as onClick ensures.
 */
package com.lornemex.teachersms.view;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.MainActivity;
import com.lornemex.teachersms.R;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.mapper.ListMapper;
import com.lornemex.teachersms.model.ApiClient;
import com.lornemex.teachersms.model.ApiInterface;
import com.lornemex.teachersms.model.AssignmentUploadResponse;
import com.lornemex.teachersms.model.ImageQualityModel;
import com.lornemex.teachersms.util.NetworkUtilKt;
import com.reginald.editspinner.EditSpinner;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.rosuh.filepicker.config.FilePickerManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.IOUtils;
import org.jetbrains.anko.ToastsKt;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click listener for the date field, the file button and the upload button, and
 * onClick dispatches on the view id.
 */
public class UploadAssignmentActivity2 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = UploadAssignmentActivity2.class.getSimpleName();
    EditSpinner classEditSpinner, sectionEditSpinner, subjectEditSpinner;
    TextInputLayout classTextInputLayout, sectionTextInputLayout, subjectTextInputLayout, assignmentTitleTextInputLayout, submissiontDateTextInputLayout, fullmarksTextInputLayout, passmarksTextInputLayout;
    Button selectFileButton;
    /**
     * classArray and subjectsArray hold display names at the same index as their entries in
     * lstClass and lstSub. sectionsArray mirrors lstSection the same way, including any appended
     * "All" entry, and this index pairing is what checkValidity relies on.
     */
    String[] classArray;
    String[] subjectsArray;
    ArrayList sectionsArray;
    EditText assignmentTitleEditText;
    EditText assignmentNotesEditText;
    EditText fullmarksEditText;
    EditText passmarksEditText;
    EditText submissionDateEditText;
    SharedPreferences sharedPreferences;
    /**
     * checkValidity fills these and upLoad reads them. sectionId can also be preset to "-1" when a
     * multi-section list loads.
     */
    String classId, sectionId, subjectId, assignmentTitle, assignmentDescription, fullmarks, passmarks, submissionDate;
    public static final String PREFS_NAME = "preferences";
    /**
     * One request object per list: asyncTask loads classes, and asyncTaskSub and asyncTaskSection
     * are rebuilt on each class pick.
     */
    SyncRequest asyncTask, asyncTaskSub, asyncTaskSection;
    public String filePath;
    List<ListMapper> lstClass, lstSub, lstSection;
    ListMapper lstClassMapper;

    String token, fileType;
    CoordinatorLayout coordinatorLayout;
    public Uri fileUri;
    String displayName;
    Calendar calender;
    DatePickerDialog.OnDateSetListener onDateSetListener;
    int year, month, day;
    /**
     * Both are set only on the content-picker path, and upLoad sends neither of them.
     */
    String base64encodedString, encodedPdfString;
    File selectedFile;
    // The PDF this screen built from images; unlike a picked PDF, it is deleted after the upload.
    File imagesPdf;
    Button uploadFileButton;
    String absolutePath;

    /**
     * Set when the rationale dialog sends the user to the app's settings screen.
     */
    boolean sentToSettings;
    final int ReadExternalStoragePermissionRequestCode = 666;
    ProgressDialog progressDialog;
    /**
     * Request code for the system content picker. The library picker uses the literal 10401, and
     * the write-permission request in onClick uses 100.
     */
    final int filePickingReqeustCode = 123;
    /**
     * JPEG quality passed to Compressor for each picked image. It starts at 12 and is replaced by
     * the server value if that request succeeds before images are picked.
     */
    int quality = 12;
    String[] sub_url = null;
    AlertDialog loader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_assignment2);
        getSupportActionBar().setTitle("Upload Assignment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);


        // The stored UserID is used as the token for the subject list and for the upload. It is
        // null here if nothing was stored, while loadData reads the same key with "" as its
        // default.
        sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        token = sharedPreferences.getString("UserID", null);


        // year, month and day are captured once, from today, and are the picker's starting date
        // every time it opens. A picked date goes into calender, not into these fields.
        calender = Calendar.getInstance();
        year = calender.get(Calendar.YEAR);
        month = calender.get(Calendar.MONTH);
        day = calender.get(Calendar.DAY_OF_MONTH);
        // The month is 0-based, as is Calendar.MONTH, so it is stored unchanged: picking March
        // gives month = 2, which formats as "03".
        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calender.set(Calendar.YEAR, year);
                calender.set(Calendar.MONTH, month);
                calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateSubmissionDateEditTextLabel();
            }
        };

        // Starts the class-list request before the listeners are wired. Its result arrives later
        // on a callback.
        loadData();

        // Created once and shown by upLoad, which turns off cancelling so the dialog stays up
        // until the request callback dismisses it.
        progressDialog = new ProgressDialog(UploadAssignmentActivity2.this);
        submissionDateEditText.setOnClickListener(this);
        selectFileButton.setOnClickListener(this);
        uploadFileButton.setOnClickListener(this);


        // Fetches the image compression quality asynchronously. When the request fails or returns
        // a non-2xx status, quality keeps its current value.
        NetworkUtilKt.getApiService(this).getImageQuality("https://school-app.example/upload-quality.json").enqueue(new retrofit2.Callback<ImageQualityModel>() {
            @Override
            public void onResponse(Call<ImageQualityModel> call, Response<ImageQualityModel> response) {
                if (response.isSuccessful()) {
                    quality = response.body().getTeacherImageUploadQuality();
                }
            }

            @Override
            public void onFailure(Call<ImageQualityModel> call, Throwable t) {

            }
        });
    }


    /**
     * The single "y" pattern letter prints the full year, and MM and dd are zero-padded. Day 5 of
     * month index 2 therefore shows as the year followed by "-03-05". The formatter uses the
     * default locale, and the text is sent to the server as typed.
     */
    public void updateSubmissionDateEditTextLabel() {
        String startFormat = "y-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(startFormat);
        submissionDateEditText.setText(sdf.format(calender.getTime()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submission_date_EditText:
                DatePickerDialog dialog = new DatePickerDialog(UploadAssignmentActivity2.this, onDateSetListener, year, month, day);
                // The minimum is one second before now, so today stays selectable and earlier days
                // are blocked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();

                break;
            case R.id.selectFile_Button:
                // Needs WRITE_EXTERNAL_STORAGE before opening the library picker with request code
                // 10401, which onActivityResult handles. If the permission is missing it is
                // requested with code 100, which onRequestPermissionsResult does not act on, so
                // the user taps again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED) {
                        FilePickerManager.INSTANCE.from(UploadAssignmentActivity2.this).forResult(10401);

                    } else ActivityCompat.requestPermissions(this, new String[]
                            {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }

                break;

            case R.id.uploadFile_Button:
                // Validation must come first because it copies the form into the id and text
                // fields that upLoad reads.
                if (checkValidity()) {
                    upLoad();
                }

                break;
        }
    }

    /**
     * Opens the content picker when READ_EXTERNAL_STORAGE is already held. Otherwise it shows a
     * rationale, points the user to Settings, or requests directly, and a stored flag decides
     * between the last two.
     */
    void checkReadExternalStoragePermission() {
        // Check if the storage permission is already available.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Storage permission has not been granted.

            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Provide an additional rationale to the user. This would happen if the user
                // denied the request previously, but didn't check the "Don't ask again" checkbox.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Permission required to read external storage")
                        .setMessage("This app need the permission to read external storage")
                        .setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReadExternalStoragePermissionRequestCode);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.show();
            } else {
                // The flag is true only after an earlier call of this method reached the
                // not-granted path.
                if (getSharedPreferences("readExternalStoragePermissionStatusSharedPref", MODE_PRIVATE).
                        getBoolean("readExternalStoragePermissionStatus", false)) {
                    // Permission was requested before, so redirect to Settings after
                    // showing information about why the permission is needed
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission required to read external storage");
                    builder.setMessage("This app need the permission to read external storage");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            sentToSettings = true;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, 0);

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    //just request the permission
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            ReadExternalStoragePermissionRequestCode);
                }
            }

            // Written on every not-granted path. On the next call without a rationale, the method
            // therefore treats the request as already made and offers Settings instead of a direct
            // request.
            SharedPreferences permissionStatus = getSharedPreferences("readExternalStoragePermissionStatusSharedPref", MODE_PRIVATE);
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean("readExternalStoragePermissionStatus", true);
            editor.commit();

        } else {
            selectFile();
        }
    }

    /**
     * Handles only request code 666. A grant opens the content picker. A denial either shows a
     * dialog that asks again, when the system still allows a rationale, or shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for code 100, the write-permission request from onClick, pass through here with
        // no action.
        if (requestCode == ReadExternalStoragePermissionRequestCode) {
            // Request for permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission has been granted.
                selectFile();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        UploadAssignmentActivity2.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UploadAssignmentActivity2.this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(UploadAssignmentActivity2.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    ReadExternalStoragePermissionRequestCode);

                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Accepts any MIME type. The result comes back in onActivityResult with filePickingReqeustCode.
     */
    void selectFile() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, filePickingReqeustCode);

        // Prints the form fields to standard output. Before checkValidity has run, each of them is
        // still null.
        System.out.println(classId + sectionId + subjectId + assignmentTitle + assignmentDescription + passmarks + fullmarks + submissionDate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed through onBackPressed so it gets the same slide
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed, which starts the finish, so that the slide-out
        // animation applies to this transition.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Chains three SyncRequest calls. Each callback casts output to a String array and parses its
     * first element into a JSONArray, which Utility.getMapperList turns into ListMapper entries.
     * Parse errors are printed and leave the spinner without a new adapter.
     */
    void loadData() {
        asyncTask = new SyncRequest(this, new ProcessEndResponse() {
            @Override
            public void processFinish(Object output) {
                try {
                    String[] result = (String[]) output;
                    JSONArray response = JsonParser.getJSONFromFile(result[0].toString());
                    lstClass = Utility.getMapperList(response);
                    classArray = new String[response.length()];
                    // section_url is captured by the click listener below, so each class position
                    // fetches its own section list. The subject request instead uses a fixed URL
                    // with the token, and sub_url here is a local array that nothing reads later.
                    String sub_url[] = new String[response.length()];
                    String section_url[] = new String[response.length()];
                    for (int i = 0; i < response.length(); i++) {
                        ListMapper c = lstClass.get(i);
                        classArray[i] = c.getClass_Name();
                        sub_url[i] = c.getSubject_Url();
                        section_url[i] = c.getSection_Url();
                    }

                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_class, R.id.tv_class, classArray);
                    adapter.setDropDownViewResource(R.layout.spinner_class);
                    classEditSpinner.setAdapter(adapter);

                    // A new class pick reloads both subject and section lists. Until then,
                    // subjectsArray and sectionsArray stay null and checkValidity's lookups skip
                    // them.
                    classEditSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                            asyncTaskSub = new SyncRequest(UploadAssignmentActivity2.this, new ProcessEndResponse() {
                                @Override
                                public void processFinish(Object output) {
                                    try {
                                        // Clears the previous class's subject and section text so
                                        // a stale choice cannot survive into checkValidity. The
                                        // section clear happens here rather than in the section
                                        // callback.
                                        subjectEditSpinner.getText().clear();
                                        sectionEditSpinner.getText().clear();
                                        String[] result = (String[]) output;
                                        JSONArray response = JsonParser.getJSONFromFile(result[0].toString());
                                        lstSub = Utility.getMapperList(response);
                                        lstClassMapper = lstClass.get(position);
                                        subjectsArray = new String[response.length()];
                                        for (int i = 0; i < response.length(); i++) {
                                            ListMapper c = lstSub.get(i);
                                            subjectsArray[i] = c.getSubjectName();
                                        }
                                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_class, R.id.tv_class, subjectsArray);
                                        adapter.setDropDownViewResource(R.layout.spinner_class);
                                        subjectEditSpinner.setAdapter(adapter);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // Both requests run at once, so the subject and section callbacks can
                            // finish in either order.
                            asyncTaskSub.execute("https://school-app.example/api/teacher_assigned_subject/_list?token=" + token);

                            asyncTaskSection = new SyncRequest(UploadAssignmentActivity2.this, new ProcessEndResponse() {
                                @Override
                                public void processFinish(Object output) {
                                    try {
                                        String[] result = (String[]) output;
                                        JSONArray response = JsonParser.getJSONFromFile(result[0]);
                                        lstSection = Utility.getMapperList(response);
                                        sectionsArray = new ArrayList();
                                        for (int i = 0; i < response.length(); i++) {
                                            ListMapper c = lstSection.get(i);
                                            sectionsArray.add(c.getSection_Name());
                                        }

                                        // Several sections: offer an "All" entry with id "-1"
                                        if (sectionsArray.size() > 1) {
                                            sectionsArray.add("All");
                                            lstSection.add(new ListMapper("-1"));
                                            // sectionId is preset so upLoad sends "all-section" if
                                            // the section text later matches nothing. For example,
                                            // three sections give four entries, and choosing "All"
                                            // makes checkValidity take lstSection.get(3), the
                                            // mapper built from "-1". A single section adds no
                                            // "All" entry and no preset.
                                            sectionId = "-1";
                                        }

                                        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_class, R.id.tv_class, sectionsArray);
                                        adapter.setDropDownViewResource(R.layout.spinner_class);
                                        sectionEditSpinner.setAdapter(adapter);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            asyncTaskSection.execute(section_url[position]);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        asyncTask.execute("https://school-app.example/api/teacher_assigned_class/_list?token=" + getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("UserID", ""));
    }

    /**
     * The non-short-circuit | evaluates all five emptiness tests. Then each empty field gets its
     * own error, so every missing field is flagged at once. Notes, full marks and pass marks are
     * optional and may be sent empty.
     */
    public boolean checkValidity() {
        if (classEditSpinner.getEditableText().toString().isEmpty() |
                sectionEditSpinner.getEditableText().toString().isEmpty() |
                subjectEditSpinner.getEditableText().toString().isEmpty() |
                assignmentTitleEditText.getEditableText().toString().isEmpty() |
                submissionDateEditText.getEditableText().toString().isEmpty()) {
            if (classEditSpinner.getEditableText().toString().isEmpty()) {
                classTextInputLayout.setError("Select a class");
            }
            if (sectionEditSpinner.getEditableText().toString().isEmpty()) {
                sectionTextInputLayout.setError("Select a section");
            }
            if (subjectEditSpinner.getEditableText().toString().isEmpty()) {
                subjectTextInputLayout.setError("Select a subject");
            }
            if (assignmentTitleEditText.getEditableText().toString().isEmpty()) {
                assignmentTitleEditText.setError("Title cannot be empty");
            }
            if (submissionDateEditText.getEditableText().toString().isEmpty()) {
                submissiontDateTextInputLayout.setError("Mandatory");
            }
            return false;
        } else {


            assignmentTitle = assignmentTitleEditText.getEditableText().toString();
            assignmentDescription = assignmentNotesEditText.getEditableText().toString();

            fullmarks = fullmarksEditText.getEditableText().toString();
            passmarks = passmarksEditText.getEditableText().toString();
            submissionDate = submissionDateEditText.getEditableText().toString();

            // Text is mapped to an id by a case-insensitive match at the same index in the paired
            // list, and the null checks cover a list that has not loaded. If two entries share a
            // name, the last one wins. If none matches, the id keeps whatever value it had.
            for (int i = 0; classArray != null && i < classArray.length; i++) {
                if (classEditSpinner.getEditableText().toString().equalsIgnoreCase(classArray[i])) {
                    classId = lstClass.get(i).getClass_Id();
                }
            }
            for (int i = 0; sectionsArray != null && i < sectionsArray.size(); i++) {
                if (sectionEditSpinner.getEditableText().toString().equalsIgnoreCase(sectionsArray.get(i).toString())) {
                    sectionId = lstSection.get(i).getSection_Id();
                }
            }

            for (int i = 0; subjectsArray != null && i < subjectsArray.length; i++) {
                if (subjectEditSpinner.getEditableText().toString().equalsIgnoreCase(subjectsArray[i])) {
                    subjectId = lstSub.get(i).getSubject_Id();
                }
            }

            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // The first branch handles the system content picker. The second handles the library
        // picker, whose code 10401 is set in onClick.
        if (requestCode == filePickingReqeustCode && resultCode == RESULT_OK) {

            fileUri = intent.getData();
            ContentResolver cR = getApplicationContext().getContentResolver();
            filePath = intent.getData().getPath();
            // Maps the resolver's MIME type to an extension; "application/pdf", for example, gives
            // "pdf". If the resolver reports no type, the value is null, and upLoad later sends
            // this value as its file-type part.
            fileType = MimeTypeMap.getSingleton().
                    getExtensionFromMimeType(cR.getType(fileUri));
            String uriString = fileUri.toString();
            File myFile = new File(filePath);

            absolutePath = myFile.getAbsolutePath();
            Log.d("ABSOLUTE PATH", absolutePath);

            // displayName comes from the provider's DISPLAY_NAME column for content URIs and from
            // the path for file URIs. For any other scheme it keeps its earlier value.
            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getApplicationContext().getContentResolver().query(fileUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                displayName = myFile.getName();
            }

            showFileSelectedSnackBar();
            File exDir = Environment.getExternalStorageDirectory();
            File dir = new File(exDir.getAbsolutePath());
            dir.mkdir();
            // getName drops any directory part of the display name, so "docs/a.pdf" becomes
            // "a.pdf" under the external storage root. An empty file is created there if none
            // exists.
            File pdfFile = new File(dir, new File(displayName).getName());
            if (!pdfFile.exists()) {
                try {
                    pdfFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("error creating file", e.getMessage());
                }
            }
            // The Base64 text is made from the bytes at fileUri. A non-empty result also makes the
            // upload button visible. This branch does not change selectedFile.
            base64encodedString = getBase64Pdf(pdfFile);
            Log.d("ENCODED PDF", base64encodedString);

        } else if (requestCode == 10401) {
            if (resultCode == RESULT_OK) {
                // The library picker returns plain paths. They are sorted by case-sensitive
                // suffix, so names ending in "JPG" or "jpeg" fall into neither list and are
                // ignored.
                List<String> photoPaths = FilePickerManager.INSTANCE.obtainData();
                List<String> pdfPath = new ArrayList<>();
                List<File> photoFile = new ArrayList<>();
                pdfPath.clear();
                photoFile.clear();

                for (String path : photoPaths) {
                    if (path.endsWith("pdf")) {
                        pdfPath.add(path);

                    } else if (path.endsWith("jpg") || path.endsWith("png")) {
                        File file = new File(path);
                        File compressedImageFile = null;
                        try {
                            // Each image is recompressed at the current quality. An image that
                            // cannot be read is reported and skipped, so the PDF can have fewer
                            // pages than were picked.
                            compressedImageFile =
                                    new Compressor(this)
                                            .setQuality(quality)
                                            .compressToFile(file);
                            photoFile.add(compressedImageFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastsKt.toast(this, "Could not read " + file.getName());
                        }
                    }


                }


                // Order matters. Two PDFs plus an image hit the first test and get the "only one
                // pdf" message. One PDF plus images gets the "either pdf or image" message. A lone
                // PDF is used as it is, and images only are merged. On every rejection,
                // selectedFile keeps its previous value.
                if (pdfPath.size() > 1) {
                    ToastsKt.toast(this, "Please select only one pdf");
                } else if (pdfPath.isEmpty() && photoFile.isEmpty()) {
                    ToastsKt.toast(this, "Please select only pdf and image file ");
                } else if (!pdfPath.isEmpty() && !photoFile.isEmpty()) {
                    ToastsKt.toast(this, "Please select either pdf or image");
                } else if (!pdfPath.isEmpty()) {
                    selectedFile = new File(pdfPath.get(0));

                } else if (!photoFile.isEmpty()) {
                    createPDFWithMultipleImage(photoFile);
                }


            } else {
                Toast.makeText(this, "You didn't choose anything", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Writes one page per image to a new timestamped file, numbering pages from 1. Only after
     * writeTo succeeds are selectedFile and imagesPdf pointed at the result. If getOutputFile
     * returns null, nothing is written.
     */
    private void createPDFWithMultipleImage(List<File> list) {
        File file = getOutputFile();
        FileOutputStream fileOutputStream = null;
        if (file != null) {
            try {
                fileOutputStream = new FileOutputStream(file);
                PdfDocument myPdfDocument = new PdfDocument();

                for (int i = 0; i < list.size(); i++) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(list.get(i).getPath());
                    // Page size equals the bitmap's pixel size, so a 1200 by 1600 image gives a
                    // 1200 by 1600 page with the image drawn at the origin.
                    PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(myBitmap.getWidth(), myBitmap.getHeight(), i + 1).create();
                    PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
                    Canvas canvas = myPage.getCanvas();
                    Paint paint = new Paint();
                    paint.setColor(Color.BLUE);
                    // The page is filled blue before the bitmap is drawn. Any area the bitmap
                    // leaves transparent, such as clear parts of a PNG, shows blue.
                    canvas.drawPaint(paint);

                    canvas.drawBitmap(myBitmap, 0, 0, null);

                    myPdfDocument.finishPage(myPage);
                    // Frees the bitmap's pixels once it is drawn, so many large images do not pile
                    // up in memory.
                    myBitmap.recycle();

                }
                myPdfDocument.writeTo(fileOutputStream);
                myPdfDocument.close();
                // Both fields hold the same File object, which lets upLoad's identity check
                // recognise the generated PDF and delete only that one.
                selectedFile = file;
                imagesPdf = file;

            } catch (IOException e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * From API 29 the folder is inside the app-specific external directory; earlier versions use
     * the external storage root. mkdir creates only the last folder level. Names carry the time to
     * the second, so two PDFs made in the same second share a name. It returns null after the
     * toast if the folder cannot be made.
     */
    private File getOutputFile() {
        File folder;
        if (Build.VERSION.SDK_INT >= 29) {
            folder = new File(getExternalFilesDir(null), "Esolution pdf");
        } else {
            folder = new File(Environment.getExternalStorageDirectory(), "Esolution pdf");

        }

        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdir();

        }
        if (success) {
            String imageName = "Pdf_" +
                    new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                            .format(new Date());
            return new File(folder, imageName + ".pdf");
        } else {
            Toast.makeText(this, "Folder is not created", Toast.LENGTH_SHORT).show();
        }
        return null;
    }


    /**
     * Null in gives null out, and Retrofit leaves a null part out of the request. Any other string
     * becomes a text part labelled multipart/form-data.
     */
    RequestBody getRequestBody(String data) {
        RequestBody body = null;
        if (data != null)
            body = RequestBody.create(MediaType.parse("multipart/form-data"), data);
        return body;
    }


    /**
     * Sends the form as one multipart request. If no file was chosen, body stays null and the
     * request carries no file part.
     */
    public void upLoad() {
        progressDialog.setMessage("Uploading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        MultipartBody.Part body = null;

        if (selectedFile != null) {
            RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), selectedFile);
            // The part is named "reference_file" and uses the file's own name. For a merged PDF
            // that is the timestamped name.
            body = MultipartBody.Part.createFormData("reference_file", selectedFile.getName(), reqFile);
        }

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // fileType is set only by the filePickingReqeustCode branch. After the other picker it is
        // whatever that branch last stored, or null.
        retrofit2.Call<AssignmentUploadResponse> call = apiService.getAssignmentUploadResponse(token,
                getRequestBody(classId),
                getRequestBody("-1".equals(sectionId) ? "all-section" : sectionId),
                getRequestBody(subjectId),
                getRequestBody(assignmentTitle),
                getRequestBody(assignmentDescription),
                getRequestBody(fullmarks),
                getRequestBody(passmarks),
                getRequestBody(submissionDate), body, getRequestBody(fileType));
        call.enqueue(new retrofit2.Callback<AssignmentUploadResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AssignmentUploadResponse> call, Response<AssignmentUploadResponse> response) {

                // Retrofit runs this callback on the main thread, so the dialog and UI calls here
                // are allowed.
                progressDialog.cancel();

                // Deletes the file only when it is the generated PDF; a PDF the user picked is
                // left on disk.
                if (selectedFile != null && selectedFile == imagesPdf) selectedFile.delete();

                // A non-2xx response has a null body in Retrofit, so any error status takes the
                // failure toast.
                if (response.body() != null) {
                    new AlertDialog.Builder(UploadAssignmentActivity2.this)
                            .setMessage("Your assignment has been successfully uploaded.")
                            .setPositiveButton("Got It", (dialog, which) ->
                                    dialog.dismiss())
                            .show();
                } else {
                    Toast.makeText(getApplicationContext(), "Uploading failed", Toast.LENGTH_LONG).show();
                }

                // Both outcomes open MainActivity with the same animation, so the success dialog
                // above belongs to this activity while the next one starts.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);


            }
            @Override
            public void onFailure(retrofit2.Call<AssignmentUploadResponse> call, Throwable t) {


                // Network or conversion errors land here. The dialog is dismissed and the user is
                // sent to MainActivity, as in onResponse.
                Log.d("connected", "false");
                Log.d("response error", String.valueOf(t.getMessage()));
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), "Uploading failed", Toast.LENGTH_LONG).show();
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
    }

    /**
     * Reads every byte at fileUri through the content resolver and encodes it with Base64.DEFAULT,
     * which breaks lines every 76 characters. An empty file gives an empty string and shows the
     * snackbar. An IOException is logged and returns "", with no snackbar.
     */
    public String getBase64Pdf(File filePath) {
        String str = "";
        try {

            InputStream in = getApplicationContext().getContentResolver().openInputStream(fileUri);
            byte[] bytes = IOUtils.toByteArray(in);
            encodedPdfString = Base64.encodeToString(bytes, Base64.DEFAULT);
            Log.d(UploadAssignmentActivity2.TAG, "pdf converted to string : " + encodedPdfString);
            // Empty output means the provider returned no bytes, so the user is asked to move the
            // file and pick it again.
            if (encodedPdfString.isEmpty())
                makeSnackBar();
            else {
                uploadFileButton.setVisibility(View.VISIBLE);
            }

            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (IOException e) {
            Log.e("error during encoding", e.getMessage());

        }
        return str;

    }

    /**
     * The snackbar stays until dismissed, and its OK action reopens the content picker directly,
     * without a permission check.
     */
    void makeSnackBar() {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, "Please move the file to Internal Storage & try again", Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectFile();
                    }
                });

        snackbar.setActionTextColor(getApplicationContext().getResources().getColor(R.color.almond));
        snackbar.show();
    }

    /**
     * Confirms the picked name from onActivityResult; a null displayName prints as "null".
     */
    void showFileSelectedSnackBar() {

        Snackbar.make(coordinatorLayout, displayName + "   selected", Snackbar.LENGTH_LONG).show();

    }


    /**
     * Adds nothing beyond the superclass; no picker or upload state is saved when the screen
     * pauses.
     */
    @Override
    protected void onPause() {

        super.onPause();
    }
}
