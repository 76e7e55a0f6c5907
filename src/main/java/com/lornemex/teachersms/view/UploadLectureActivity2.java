/*
 * Runs a form where a teacher picks a class, section and subject, enters a lecture title and
 * notes, attaches an image or a PDF, and sends everything as one multipart upload. On create it
 * requests the teacher's classes. Picking a class requests subjects and sections, and each
 * response fills a spinner and index-aligned arrays that checkValidity later uses to map typed
 * names back to ids. Attaching a file passes through a storage permission check and then a content
 * picker; its result is read into a Bitmap or raw bytes and Base64 encoded. upLoad reads the ids
 * and encoded strings that these earlier steps store in fields, so validation has to run first.
 */
package com.lornemex.teachersms.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.reginald.editspinner.EditSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;

/**
 * State is shared across asynchronous callbacks. The spinner callbacks fill the list and array
 * fields, the picker result fills the URI, name and encoded fields, and upLoad reads all of them.
 */
public class UploadLectureActivity2 extends BaseActivity implements View.OnClickListener {

    //Constants for SharedPreferences
    public static final String PREF_ID = "UserID";
    /**
     * The teacher id stored under PREF_ID in this preferences file goes into the token query
     * parameter of each request built here.
     */
    public static final String PREFS_NAME = "preferences";

    /**
     * Mapper lists parsed from the class, subject and section responses. Each one is index-aligned
     * with items, subjects or section, so a matched name's position is also its row in the list.
     */
    List<ListMapper> lstClass;
    List<ListMapper> lstSub;
    List<ListMapper> lstSection;
    ListMapper lstClassMapper;
    /**
     * items, sub_url and sec_url are filled in one loop per class, so index i means the same class
     * in all three. sec_url[position] is the URL requested when a class is picked.
     */
    String[] items, sub_url, subjects, sec_url, section;
    /**
     * Resolved by checkValidity from the typed spinner text. If no listed name matches, they stay
     * null on first use or keep the value from an earlier match.
     */
    public String classId, subjectNameId, sectionNameId;
    SharedPreferences sharedPreferences;

    // ------ Widget objects Binding --------- //
    EditSpinner classEditSpinner, sectionEditSpinner, subjectEditSpinner;
    TextInputLayout classTextInputLayout, sectionTextInputLayout, subjectTextInputLayout;
    EditText lectureTitleEditText, lectureNotesEditText;
    Button uploadButton;
    CoordinatorLayout coordinatorLayout;
    /**
     * loadData assigns asyncTask once, while the subject and section fields get a fresh request
     * object on every class click.
     */
    SyncRequest asyncTask;
    SyncRequest asyncTaskSub;
    SyncRequest asyncTaskSection;

    //Used to hold the uri and path of image and pdf
    Uri fileUriImage;
    /**
     * Set from the picker result. getBase64Pdf reopens fileUriPdf through the content resolver to
     * read the PDF bytes.
     */
    Uri fileUriPdf;
    String filePathImage;
    String filePathPdf;

    //Strings to get encoded pdf and image
    String encodedPdfString;
    /**
     * encodedPdfString is written inside getBase64Pdf, and base64EncodedPdfString receives its
     * return value. After a successful read both hold the same text, since they come from the same
     * buffer.
     */
    String base64EncodedImageString, base64EncodedPdfString;

    //Used to store the selection of image or pdf file
    String fileFlag;

    //ApiService for handling retrofit client
    ApiInterface apiService;

    //Token to hold teacher id
    String token;

    //Layout buttons for picking image and pdf
    LinearLayout selectPdfButton;
    /**
     * Looked up in the bottom sheet each time it is inflated, so they refer to the most recently
     * shown sheet.
     */
    LinearLayout selectImageButton;

    //Bitmap of the selected image
    Bitmap bitmap;

    //For logging purpose
    public static final String TAG = UploadLectureActivity2.class.getSimpleName();

    //Request code for picking image and pdf from internal storage
    public static final int PICK_FILE_CODE = 0;

    //Progress Dialog
    ProgressDialog progressDialog;

    /**
     * Matched in onRequestPermissionsResult; every requestPermissions call in this class passes
     * this same code so the answer is routed back there.
     */
    final int ReadExternalStoragePermissionRequestCode = 666;
    /**
     * Request code used when this activity opens the app details page in settings.
     */
    public static final int MY_CODE = 0;
    public static final int REQUEST_PERMISSION_SETTING = 0;
    SharedPreferences permissionStatus;
    /**
     * Set to true when the user is sent to the settings page from the permission dialog.
     */
    boolean sentToSettings = false;

    //Used to hold the name of the file (image/pdf)
    String displayName = "";

    //Boolean to check if the file to upload is image or pdf
    boolean imageSelected = false;


    /**
     * Sets up the screen, reads the stored teacher id into token, connects the click listeners and
     * starts the class list request, which fills the first spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_lecture2);
        // Set toolbar title
        setTitle("Upload Lecture");
        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Bind the views
        ButterKnife.bind(this);

        //Get the Shared Preferences from last Login
        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        //Shared preferences to store requested permission of the device internal memory (External Storage)
        permissionStatus = getSharedPreferences("PERMISSION STATUS", MODE_PRIVATE);

        //Get the id of Teacher
        token = sharedPreferences.getString(PREF_ID, null);

        //Set the click listeners on the upload button and the browse button
        uploadButton.setOnClickListener(this);
        // The browse button is found by id and shares the onClick switch with the upload button.
        findViewById(R.id.browse_button).setOnClickListener(this);

        //Initialize the retrofit client
        apiService = ApiClient.getClient().create(ApiInterface.class);

        //Initialize Progress dialog
        progressDialog = new ProgressDialog(UploadLectureActivity2.this);

        // Calling method to get spinner with data
        loadData();

    }

    /**
     * Handles only the storage request code. A grant opens the picker for the current fileFlag. A
     * denial where a rationale is due offers a retry dialog, and any other denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ReadExternalStoragePermissionRequestCode) {
            // An empty grantResults array, which the platform delivers when the request is
            // interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    UploadLectureActivity2.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UploadLectureActivity2.this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Asks again with the same code, so the answer returns to this method.
                        ActivityCompat.requestPermissions(UploadLectureActivity2.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ReadExternalStoragePermissionRequestCode);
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

    /**
     * click handler
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // One listener serves the form buttons and the bottom sheet options. The image and PDF
        // options set fileFlag and imageSelected before the permission check, because the picker,
        // the result handler and upLoad read them later.
        switch (v.getId()) {
            case R.id.browse_button:
                // Inflated with a null parent because the dialog supplies its own container.
                View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
                bottomSheetDialog.setContentView(view);
                bottomSheetDialog.show();
                // These option views exist only in the freshly inflated sheet, so their listeners
                // are attached each time it opens.
                selectImageButton = view.findViewById(R.id.selectImage_button);
                selectPdfButton = view.findViewById(R.id.selectPdf_button);
                selectImageButton.setOnClickListener(this);
                selectPdfButton.setOnClickListener(this);
                break;

            case R.id.selectImage_button:
                fileFlag = "image";
                // imageSelected chooses the upload branch; picking a PDF afterwards sets it back
                // to false.
                imageSelected = true;
                checkReadExternalStoragePermission();
                break;

            case R.id.selectPdf_button:
                fileFlag = "pdf";
                imageSelected = false;
                checkReadExternalStoragePermission();
                break;

            case R.id.upload_button:
                // Validation also resolves classId, sectionNameId and subjectNameId, so upLoad
                // runs only after it returns true.
                if (checkValidity()) {
                    upLoad();
                }
                break;
        }
    }

    /**
     * method for setting the items of the spinner
     */
    void loadData() {
        // Chains the requests. The class response builds the class spinner, and each class click
        // starts the subject and section requests for that class. Each callback reads output as a
        // String array whose first element is the JSON text.
        asyncTask = new SyncRequest(UploadLectureActivity2.this, new ProcessEndResponse() {
            public void processFinish(Object output) {
                try {
                    String[] res = (String[]) output;
                    JSONArray allLog = JsonParser.getJSONFromFile(res[0].toString());

                    lstClass = Utility.getMapperList(allLog);
                    // All three arrays are sized from the JSON length and filled at the same index
                    // from lstClass. For example, 3 classes give 3 slots each, and items[1],
                    // sub_url[1] and sec_url[1] all describe the second class. Any exception while
                    // parsing or filling is only printed, and the spinner then has no adapter.
                    items = new String[allLog.length()];
                    sub_url = new String[allLog.length()];
                    sec_url = new String[allLog.length()];
                    for (int i = 0; i < allLog.length(); i++) {
                        ListMapper VarMapper = lstClass.get(i);
                        items[i] = VarMapper.getClass_Name();
                        sub_url[i] = VarMapper.getSubject_Url();
                        sec_url[i] = VarMapper.getSection_Url();
                    }

                    //fill data in spinner
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.spinner_class, R.id.tv_class, items);

                    adapter.setDropDownViewResource(R.layout.spinner_class);
                    classEditSpinner.setAdapter(adapter);
                    // The item listener is installed only after the class list arrives, so no
                    // dependent requests can start before then.
                    classEditSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            asyncTaskSub = new SyncRequest(UploadLectureActivity2.this, new ProcessEndResponse() {
                                public void processFinish(Object output) {
                                    try {
                                        // Both texts are cleared when a class's subjects arrive,
                                        // so the section and subject must be chosen again for the
                                        // new class.
                                        sectionEditSpinner.getText().clear();
                                        subjectEditSpinner.getText().clear();

                                        String[] res = (String[]) output;
                                        JSONArray allLog = JsonParser.getJSONFromFile(res[0].toString());

                                        lstSub = Utility.getMapperList(allLog);
                                        // position is the row clicked in the enclosing listener.
                                        lstClassMapper = lstClass.get(position);
                                        subjects = new String[allLog.length()];

                                        for (int i = 0; i < allLog.length(); i++) {
                                            ListMapper VarMapper = lstSub.get(i);
                                            subjects[i] = VarMapper.getSubjectName();
                                        }

                                        //fill data in spinner
                                        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(),
                                                R.layout.spinner_class, R.id.tv_class, subjects);

                                        adapter1.setDropDownViewResource(R.layout.spinner_class);
                                        subjectEditSpinner.setAdapter(adapter1);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // The subject list is requested with the teacher token alone, while
                            // the section request below uses the per-class URL from sec_url.
                            String[] myTaskParamsSub = {"https://school-api.example/api/teacher_assigned_subject/_list?token=" + token};
                            asyncTaskSub.execute(myTaskParamsSub);

                            // Both requests start one after the other, and their callbacks can
                            // finish in either order; each callback sets the adapter of its own
                            // spinner only.
                            asyncTaskSection = new SyncRequest(UploadLectureActivity2.this, new ProcessEndResponse() {
                                public void processFinish(Object output) {
                                    try {

                                        String[] res = (String[]) output;
                                        JSONArray allLog = JsonParser.getJSONFromFile(res[0].toString());

                                        lstSection = Utility.getMapperList(allLog);
                                        section = new String[allLog.length()];

                                        for (int i = 0; i < allLog.length(); i++) {
                                            ListMapper VarMapper = lstSection.get(i);
                                            section[i] = VarMapper.getSection_Name();

                                        }

                                        //fill data in spinner
                                        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getApplicationContext(),
                                                R.layout.spinner_class, R.id.tv_class, section);

                                        adapter2.setDropDownViewResource(R.layout.spinner_class);
                                        sectionEditSpinner.setAdapter(adapter2);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // position indexes sec_url because the class adapter was built from
                            // items in the same order.
                            String[] myTaskParamsSection = {sec_url[position]};
                            asyncTaskSection.execute(myTaskParamsSection);
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The id is read again with an empty default. A missing id therefore gives "token="
        // instead of the "token=null" that concatenating the null default of the token field would
        // produce.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String tokenId = prefs.getString(PREF_ID, "");
        String[] myTaskParams = {"https://school-api.example/api/teacher_assigned_class/_list?token=" + tokenId};
        asyncTask.execute(myTaskParams);

    }

    /**
     * Encode the bitmap to base 64
     *
     * @return
     */
    public String imageToString() {
        // Needs bitmap to be set by the picker result. The bytes are a fresh JPEG encoding of the
        // decoded pixels at quality 100, not the picked file's own bytes.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imgBytes = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT wraps the output into lines of 76 characters, with newline characters
        // included in the string.
        return Base64.encodeToString(imgBytes, Base64.DEFAULT);
    }

    /*Encoder used to encode pdf file to base 64 */
    public String getBase64Pdf(File file) {
        // Reads every byte behind fileUriPdf, encodes it, and shows a snackbar: a retry prompt
        // when the encoding is empty, otherwise the selected file name.
        try {
            // Reading the selected pdf
            byte[] buffer;
            buffer = IOUtils.toByteArray(getApplicationContext().getContentResolver().openInputStream(fileUriPdf));

            // Converting a Base64 String
            encodedPdfString = Base64.encodeToString(buffer, Base64.DEFAULT);
            System.out.println("encoded base64 string   :" + encodedPdfString);
            // Base64 of any non-empty input is non-empty, so this branch is taken only for a
            // zero-byte file. Its OK action sets fileFlag back to pdf and restarts the permission
            // and picker flow.
            if (encodedPdfString.isEmpty()) {
                Snackbar snackbar = Snackbar.make(coordinatorLayout, "Please select a pdf file!!", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fileFlag = "pdf";
                        checkReadExternalStoragePermission();
                    }
                });

                snackbar.setActionTextColor(getApplicationContext().getResources().getColor(R.color.almond));
                snackbar.show();
            } else {
                makeSnackbar();
            }


            //Returning the base64 converted string
            return Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (IOException e) {
            Log.e("error during encoding", e.getMessage());
        }
        // Reached after a caught read failure. The caller gets an empty string, and
        // encodedPdfString keeps its previous value.
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is handled as a back press, so it gets the same exit animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The non-short-circuit | evaluates every field. Each empty field then gets its own error so
     * the user sees all problems at once, and the method returns false before any ids are
     * resolved.
     */
    boolean checkValidity() {
        if (classEditSpinner.getEditableText().toString().isEmpty() | sectionEditSpinner.getEditableText().toString().isEmpty() |
                subjectEditSpinner.getEditableText().toString().isEmpty() | lectureTitleEditText.getEditableText().toString().isEmpty()
                | lectureNotesEditText.getEditableText().toString().isEmpty()) {
            if (classEditSpinner.getEditableText().toString().isEmpty()) {
                classTextInputLayout.setError("Select a class");
            }
            if (sectionEditSpinner.getEditableText().toString().isEmpty()) {
                sectionTextInputLayout.setError("Select a section");
            }
            if (subjectEditSpinner.getEditableText().toString().isEmpty()) {
                subjectTextInputLayout.setError("Select a subject");
            }
            if (lectureTitleEditText.getEditableText().toString().isEmpty()) {
                lectureTitleEditText.setError("Title cannot be empty");
            }
            if (lectureNotesEditText.getEditableText().toString().isEmpty()) {
                lectureNotesEditText.setError("Description Cannot be empty");
            }
            return false;
        }

        // Each loop compares the typed text with every listed name, ignoring case, and keeps the
        // id of the last match. For example, names {"Ten", "ten"} and typed "TEN" give the id at
        // index 1. The empty checks above do not require a match, so text that matches no name
        // still returns true.
        for (int i = 0; items != null && i < items.length; i++) {
            String class1 = classEditSpinner.getEditableText().toString();
            if (class1.equalsIgnoreCase(items[i])) {
                classId = lstClass.get(i).getClass_Id();
            }
        }

        // section and subjects stay null until their responses for a class are parsed; the null
        // test in the loop condition skips the lookup until then.
        for (int i = 0; section != null && i < section.length; i++) {
            String sectionString = sectionEditSpinner.getEditableText().toString();
            if (sectionString.equalsIgnoreCase(section[i])) {
                sectionNameId = lstSection.get(i).getSection_Id();
            }
        }

        for (int i = 0; subjects != null && i < subjects.length; i++) {
            String subjectName = subjectEditSpinner.getEditableText().toString();
            if (subjectName.equalsIgnoreCase(subjects[i])) {
                subjectNameId = lstSub.get(i).getSubject_Id();
            }
        }

        // Logs the typed class and every listed class name, for comparing a failed match by eye.
        Log.d("class selected", classEditSpinner.getEditableText().toString());
        for (int i = 0; items != null && i < items.length; i++) {
            Log.d("class", items[i]);
        }

        return true;
    }

    /**
     * Already granted goes straight to the picker. Otherwise it shows a rationale dialog, or sends
     * the user to settings if it has asked before, or requests the permission directly.
     */
    void checkReadExternalStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Permission required to read external storage")
                        .setMessage("This app need the permission to read external storage")
                        .setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        ReadExternalStoragePermissionRequestCode);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            } else if (getSharedPreferences("readExternalStoragePermissionStatusSharedPref", MODE_PRIVATE)
                    .getBoolean("readExternalStoragePermissionStatus", false)) {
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
                        startActivityForResult(intent, MY_CODE);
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

            // Written after whichever of the three branches ran. The first call can only request,
            // and later calls can reach the settings branch. commit writes synchronously, so the
            // flag is stored before the method returns.
            SharedPreferences.Editor editor = getSharedPreferences("readExternalStoragePermissionStatusSharedPref", MODE_PRIVATE).edit();
            editor.putBoolean("readExternalStoragePermissionStatus", true);
            editor.commit();
        } else {
            //You already have the permission, just go ahead.
            proceedAfterPermission();
        }
    }


    private void proceedAfterPermission() {

        // The MIME type limits the picker to images or PDFs. The chosen item comes back to
        // onActivityResult under PICK_FILE_CODE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (fileFlag == "image")
            intent.setType("image/*");
        else if (fileFlag == "pdf")
            intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PICK_FILE_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks and results without data are ignored, which leaves any earlier selection
        // in place.
        if (requestCode == PICK_FILE_CODE && resultCode == RESULT_OK && data != null) {
            if (fileFlag == "image") {
                fileUriImage = data.getData();
                filePathImage = data.getData().getPath();

                //Getting the absolute path of the file from the uri
                String fileUri = fileUriImage.toString();
                File file = new File(fileUri);
                String absolutePath = file.getAbsolutePath();
                Log.d("ABSOLUTE PATH", absolutePath);
                // Reset first, so a failed decode leaves null and returns below instead of keeping
                // an earlier image.
                bitmap = null;
                try {
                    //Getting the Bitmap from Gallery
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUriImage);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
                // A pick that cannot be decoded as an image stops here, before the name, snackbar
                // or encoded string are updated.
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please select an image file", Toast.LENGTH_LONG).show();
                    return;
                }

                // content URIs take their name from the provider's DISPLAY_NAME column, and file
                // URIs use the last path segment. Any other scheme keeps the displayName from the
                // previous pick.
                if (fileUri.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getApplicationContext().getContentResolver().query(fileUriImage, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        // Closed in finally so the cursor is released even if reading the column
                        // throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (fileUri.startsWith("file://")) {
                    displayName = file.getName();
                }
                makeSnackbar();

                //Encoding the image into a base64 String
                base64EncodedImageString = imageToString();
                Log.d("ENCODED IMAGE", base64EncodedImageString);
            } else if (fileFlag == "pdf") {
                fileUriPdf = data.getData();
                filePathPdf = data.getData().getPath();

                //Getting the absolute path of the file from the uri
                String fileUri = fileUriPdf.toString();
                File file = new File(fileUri);
                String absolutePath = file.getAbsolutePath();
                Log.d("ABSOLUTE PATH", absolutePath);


                // Same naming rule as the image branch. Here it runs before encoding, so
                // getBase64Pdf's snackbar shows this file's name.
                if (fileUri.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = getApplicationContext().getContentResolver().query(fileUriPdf, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (fileUri.startsWith("file://")) {
                    displayName = file.getName();
                }

                //Creating an empty file named after the selected pdf in external storage
                File file_ext = Environment.getExternalStorageDirectory();
                File file_new = new File(file_ext.getAbsolutePath());
                // mkdir on the storage root, which already exists, creates nothing, and its result
                // is not checked.
                file_new.mkdir();
                File file_path = new File(file_new, displayName);
                // An existing file with the same name is left as it is. A creation failure is only
                // logged, and encoding still goes ahead.
                if (!file_path.exists()) {
                    try {
                        file_path.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("error creating file", e.getMessage());
                    }
                }
                //calling method to encode pdf file into String
                base64EncodedPdfString = getBase64Pdf(file_path);
                Log.d("ENCODED PDF", base64EncodedPdfString);
            }
        }
    }

    void makeSnackbar() {
        // Shows the current displayName, which the picker result sets before each call.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, displayName + "   selected", Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public void upLoad() {
        // The non-cancellable dialog covers only the time taken to build and hand off the request.
        // The upload service then runs the transfer and reports its progress through a
        // notification.
        progressDialog.setMessage("Uploading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // imageSelected picks the branch. The image branch attaches the picked image URI as the
        // notes_image file part, while the other sends notes_image as an empty text field. Both
        // send the ids set by checkValidity, the title, the notes and a PDF string.
        if (imageSelected) {
            try {
                // A random UUID gives this request its own id within the upload service, and
                // setMaxRetries lets the service retry a failed transfer twice.
                String uploadId =
                        UUID.randomUUID().toString();
//        Creating a multipart request
                new MultipartUploadRequest(UploadLectureActivity2.this, uploadId,
                        "https://school-api.example/api/lecture/save?token=" + token)
                        .addFileToUpload(fileUriImage.toString(), "notes_image") //Adding file
                        .addParameter("class_code", classId) //Adding text parameter to the request
                        .addParameter("section_code", sectionNameId)
                        .addParameter("subject_code", subjectNameId)
                        .addParameter("lecture_title", lectureTitleEditText.getEditableText().toString())
                        .addParameter("notes", lectureNotesEditText.getEditableText().toString())
                        .addParameter("pdf", base64EncodedPdfString)
                        .addParameter("file_extension", "pdf")
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setMaxRetries(2)
                        .startUpload();
            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null", so the log call always
                // receives a non-null string.
                Log.e("error during upload", String.valueOf(e.getLocalizedMessage()));
                Toast.makeText(getApplicationContext(), "Uploading Failed", Toast.LENGTH_LONG).show();
                progressDialog.cancel();
                return;
            }
        } else {
            try {
                String uploadId =
                        UUID.randomUUID().toString();
//        Creating a multipart request
                new MultipartUploadRequest(UploadLectureActivity2.this, uploadId,
                        "https://school-api.example/api/lecture/save?token=" + token)
                        .addParameter("notes_image", "")
                        .addParameter("class_code", classId) //Adding text parameter to the request
                        .addParameter("section_code", sectionNameId)
                        .addParameter("subject_code", subjectNameId)
                        .addParameter("lecture_title", lectureTitleEditText.getEditableText().toString())
                        .addParameter("notes", lectureNotesEditText.getEditableText().toString())
                        .addParameter("pdf", encodedPdfString)
                        .addParameter("file_extension", "pdf")
                        .setNotificationConfig(new UploadNotificationConfig())
                        .setMaxRetries(2)
                        .startUpload();
            } catch (Exception e) {
                Log.e("error during upload", String.valueOf(e.getLocalizedMessage()));
                Toast.makeText(getApplicationContext(), "Uploading Failed", Toast.LENGTH_LONG).show();
                progressDialog.cancel();
                return;
            }
        }
        // Reached only when the request was handed to the upload service; a failure to build it
        // keeps the form open.
        progressDialog.cancel();
        Toast.makeText(getApplicationContext(), "Upload in progress, please see the notification tray", Toast.LENGTH_LONG).show();
        // Opens the main screen after the handoff. finish is not called here.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // Uses the same slide animation pair as onBackPressed.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then replaces its transition with the slide pair.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }


    /**
     * Adds nothing to the base class behaviour.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }
}
