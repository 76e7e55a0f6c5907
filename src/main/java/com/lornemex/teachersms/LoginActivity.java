/*
 * Signs a teacher in and keeps the session in shared preferences. When the appStatus file marks
 * the user logged in, onCreate goes straight to MainActivity; otherwise it shows the form, starts
 * an asynchronous version check and wires up the buttons. Sign-in checks the network and the three
 * fields, then checkValidity sends the credentials through the Retrofit client. On a valid reply
 * it writes the token, user details and raw reply JSON to the preferences file before opening
 * MainActivity. logout clears those files so the next launch lands here again.
 */
package com.lornemex.teachersms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lornemex.teachersms.Utilities.NetworkChecker;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.model.ApiClient;
import com.lornemex.teachersms.model.ApiInterface;
import com.lornemex.teachersms.model.LoginResponse;
import com.lornemex.teachersms.model.UserDetail;
import com.lornemex.teachersms.model.VersionResponse;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {
    final String TAG = this.getClass().getName();
    /**
     * Preference key for the login token; NewsActivity reads the same key from the same file to
     * build its request.
     */
    public static final String PREF_ID = "UserID";
    /**
     * Key for the whole login reply, serialised to JSON by checkValidity.
     */
    protected static final String PREF_DATA = "UserData";
    protected static final String PREF_FULL_NAME = "fullName";
    /**
     * Name of the main preferences file that checkValidity, savePreferences and logout work on.
     */
    public static final String PREFS_NAME = "preferences";
    public static final String PREF_SCHOOLCODE = "SchoolCode";
    /**
     * Credential keys written by savePreferences; checkValidity also stores lowercase copies under
     * separate keys.
     */
    private static final String PREF_UNAME = "Username";
    private static final String PREF_PASSWORD = "Password";

    EditText editName;
    EditText editPassword;
    EditText editSchoolCode;
    SharedPreferences settings;


    CheckBox loginCheck;
    Button btnSignIn;
    Button btnRecover;


    SyncRequest asyncTask;
    /**
     * Read from the appStatus file in onCreate; logout clears that file, so it reads false again
     * afterwards.
     */
    private boolean loggedIn = false;
    Context context;
    /**
     * Set only on a valid login made from a LoginActivity, and serialised back to JSON right
     * after.
     */
    Response<LoginResponse> loginResponse = null;

    ProgressDialog progressDialog = null;
    private String UnameValue;
    private String PasswordValue;
    private String SchoolCodeValue;

    VersionResponse versionResponse;
    AlertDialog dialog;
    /**
     * Both are parsed as floats so versions compare numerically: 1.5 against 2.0 gives a negative
     * compare result and shows the update dialog.
     */
    Float currentVersion;
    Float latestVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("appStatus", Context.MODE_PRIVATE);
        loggedIn = sharedPreferences.getBoolean("loggedIn",false);

        // A stored login bypasses the form; finish removes this screen so Back from MainActivity
        // does not return to it.
        if (loggedIn) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            // Content must be set before ButterKnife.bind, which searches the window's views for
            // the form fields and buttons used below.
            setContentView(R.layout.activity_login2);
            //Hide the ActionBar at login page
            this.getSupportActionBar().hide();
            ButterKnife.bind(this);

            // Runs in the background, so the update dialog may appear after the form is already
            // usable.
            checkVersion();
            // isRunning stays true while this screen exists and is reset to false in onDestroy.
            getSharedPreferences("appStatus",MODE_PRIVATE).edit().putBoolean("isRunning",true).apply();
            settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setMessage("JUST A MOMENT");


            // The checkbox is not part of the generated binding, so it is looked up here by hand.
            loginCheck = findViewById(R.id.checkBoxLogin2);
            loginCheck
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,

                                                     boolean isChecked) {
                            // Only checking the box saves; unchecking it leaves the saved
                            // credentials in place.
                            if (loginCheck.isChecked()) {
                                savePreferences(LoginActivity.this);
                            }
                        }
                    });

             btnRecover.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                   Intent intent = new Intent(LoginActivity.this,RecoveryActivity.class);
                   startActivity(intent);
                }
            });

            btnSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps made while offline stop here, before the progress dialog is shown.
                    if (!NetworkChecker.checkNetworkAccess(LoginActivity.this)) {
                        Toast.makeText(LoginActivity.this, "Make internet connection to continue", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String username = editName.getText().toString();
                    String password = editPassword.getText().toString();
                    String schoolCode = editSchoolCode.getText().toString();

                    // All three fields are required; if any one is empty a hint is shown and no
                    // request is made.
                    if (username.equals("") || password.equals("") || schoolCode.equals("")) {
                        Toasty.info(LoginActivity.this, "Username or password must be filled", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Each callback path in checkValidity dismisses this dialog: success, rejected
                    // login, exception and connection failure.
                    progressDialog.show();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", editName.getText().toString());
                    params.put("password", editPassword.getText().toString());
                    params.put("code", editSchoolCode.getText().toString());
                    params.put("role", "teacher");
                    checkValidity(username, password, schoolCode, LoginActivity.this);
                }
            });



        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Installs MultiDex on the base context so classes in secondary dex files can load on
        // platforms without native multidex support.
        MultiDex.install(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sends the credentials with the fixed role teacher and returns at once; the outcome is
     * handled in the callbacks once the reply arrives. ctx decides the branch: a valid user is
     * saved only when ctx is a LoginActivity, and a blocked user is logged out only when ctx is a
     * MainActivity.
     */
    public void checkValidity(String username, String password, String schoolCode, AppCompatActivity ctx) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<LoginResponse> call = apiService.getLoginResponse(username, password, "teacher", schoolCode);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(retrofit2.Call<LoginResponse> call, Response<LoginResponse> response) {
                try {
                    // On an error status Retrofit leaves body null, so this line throws and the
                    // catch below shows a generic error; an empty user_detail list fails the same
                    // way at get(0).
                    int login = response.body().getIs_valid_user();

                    // A valid user with a ctx other than LoginActivity falls through to the
                    // message checks in the else branch.
                    if (login == 1 && ctx.getClass().getSimpleName().equals("LoginActivity")) {
                            loginResponse = response;
                            Gson gson = new Gson();
                            String token = response.body().getToken().toString();
                            String email = response.body().getUser_detail().get(0).getEmail();
                            String phone = response.body().getUser_detail().get(0).getPhoneNo();
                            String address = response.body().getUser_detail().get(0).getAddress();
                            String designation = response.body().getUser_detail().get(0).getDesignation();
                            String experience = response.body().getUser_detail().get(0).getExperience();
                            String qualification = response.body().getUser_detail().get(0).getQualification();
                            String licencNo = response.body().getUser_detail().get(0).getLicenseNo();

                            savePreferences(ctx);
                            // commit writes synchronously, so the loggedIn flag is on disk before
                            // this screen finishes; onCreate reads it on the next launch.
                            ctx.getSharedPreferences("appStatus",ctx.MODE_PRIVATE).edit().putBoolean("loggedIn",true).commit();
                            settings.edit().putString("schoolId",response.body().getUser_detail().get(0).getSchoolId()).commit();
                            settings.edit().putString("teacherId",response.body().getUser_detail().get(0).getSchoolMemberId()).commit();

                            settings.edit().putString("email",email).apply();
                            settings.edit().putString("username",editName.getText().toString()).apply();
                            settings.edit().putString("password",editPassword.getText().toString()).apply();
                            settings.edit().putString("schoolCode",editSchoolCode.getText().toString()).apply();
                            settings.edit().putString("phone",phone).apply();

                            // The body is serialised to JSON for storage and parsed back to read
                            // the name, so the stored JSON and the saved name come from the same
                            // text.
                            String strJsonRes = gson.toJson(loginResponse.body());
                            LoginResponse res = gson.fromJson(strJsonRes, LoginResponse.class);
                            String name = res.getUser_detail().get(0).getName();
                            String mail = res.getUser_detail().get(0).getEmail();
                            String add = res.getUser_detail().get(0).getAddress();
                            // The token goes under UserID, the key NewsActivity appends to its
                            // request URL.
                            settings.edit().putString(PREF_ID, token).apply();
                            settings.edit().putString(PREF_DATA, strJsonRes).apply();
                            settings.edit().putString(PREF_FULL_NAME, name).apply();

                            // Calling finish after launching MainActivity removes the login screen
                            // from the back stack.
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivityForResult(intent, 0);
                            LoginActivity.this.finish();

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

                    } else {
                        // Only these three messages get a specific toast. Any other message just
                        // closes the dialog, and a null message throws into the catch.
                        if (response.body().getMessage().equals("school_code_invalid")) {
                            Toast.makeText(ctx, "School code not valid", Toast.LENGTH_LONG).show();
                        } else if (response.body().getMessage().equals("login_failed")) {
                            Toast.makeText(ctx, "Login failed... Invalid credentials", Toast.LENGTH_LONG).show();
                        } else if (response.body().getMessage().equals("user_blocked")) {
                            Toast.makeText(ctx, "You have blocked by School Admin, Please do contact with School Administrator.", Toast.LENGTH_LONG).show();
                            // A blocked user on the main screen loses the stored session and is
                            // sent back to login.
                            if (ctx.getClass().getSimpleName().equals("MainActivity")) {
                                logout(ctx);
                            }
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or storing the reply ends here; preference
                    // writes made before the failing step stay in place.
                    Toast.makeText(ctx, "Error occurred", Toast.LENGTH_LONG).show();
                    Timber.d("@@@%s", e.getLocalizedMessage());
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<LoginResponse> call, Throwable t) {
                // Called when no HTTP reply is obtained, such as on a network error or an
                // unreadable response.
                Toast.makeText(ctx, "Error connecting to server", Toast.LENGTH_LONG).show();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Wipes the main, attendance and appStatus preference files, removing the stored login, token
     * and loggedIn flag. It then opens LoginActivity and finishes ctx. Because appStatus is
     * cleared, the new LoginActivity shows the form instead of skipping to MainActivity.
     */
    void logout(AppCompatActivity ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        SharedPreferences.Editor editor1 = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor1.clear();
        editor1.commit();

        ctx.getSharedPreferences("attendanceSharedPref",ctx.MODE_PRIVATE).edit().clear().commit();



        ctx.getSharedPreferences("appStatus",ctx.MODE_PRIVATE).edit().clear().commit();
        // The transition override follows startActivity so that it applies to this switch.
        ctx.startActivity(new Intent(ctx, LoginActivity.class));

        ctx.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        ctx.finish();
    }

    /**
     * Opens MainActivity when loggedIn is true; unlike onCreate, it leaves this screen open.
     */
    void session(){

        if (loggedIn){
            startActivity(new Intent(LoginActivity.this,MainActivity.class));
        }

    }

    /**
     * Copies the three fields into the instance values and into the preferences file. commit
     * writes them before the method returns, and empty fields are stored as empty strings.
     */
    private void savePreferences(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(LoginActivity.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Edit and commit
        UnameValue = editName.getText().toString();
        PasswordValue = editPassword.getText().toString();
        SchoolCodeValue = editSchoolCode.getText().toString();
        editor.putString(PREF_UNAME, UnameValue);
        editor.putString(PREF_PASSWORD, PasswordValue);
        editor.putString(PREF_SCHOOLCODE, SchoolCodeValue);
        editor.commit();

    }

    @Override
    protected void onDestroy() {
        // commit writes the flag synchronously before the activity is torn down.
        getSharedPreferences("appStatus",MODE_PRIVATE).edit().putBoolean("isRunning",false).commit();
        super.onDestroy();

    }

    /**
     * Reads the installed version name as a float, then asks the server for the latest teacher app
     * version. The update dialog is shown when the installed version is lower, for example 1.5
     * against 1.6. The server call is asynchronous, so currentVersion is set before any reply
     * arrives.
     */
    private void checkVersion(){
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = Float.parseFloat(pInfo.versionName);
            String buildVersion = String.valueOf(pInfo.versionCode);
            System.out.println("version "+currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<VersionResponse> call = apiInterface.getVersionResponse();
        call.enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                versionResponse = response.body();
                // An error status or an empty reply carries no version to compare.
                if (versionResponse == null) {
                    return;
                }
                // The server string is parsed as a float too; equal versions compare to 0 and show
                // nothing.
                latestVersion = Float.valueOf(versionResponse.getTeacherRecentAppVersion());
                System.out.println("response    "+latestVersion);
                if (Float.compare(currentVersion,latestVersion)<0){
                    showUpdateDialog();
                }
            }

            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                System.out.println("response error"+t.getLocalizedMessage());
            }
        });
    }

    /**
     * The dialog cannot be cancelled and has a single Update button, so it closes only after the
     * store page has been requested.
     */
    private void showUpdateDialog(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("A New Update is Available!");
        builder.setIcon(R.mipmap.sms);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW with the market scheme hands the app's listing to whichever store
                // app handles it.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.lornemex.teachersms")));
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        dialog = builder.show();


    }

}
