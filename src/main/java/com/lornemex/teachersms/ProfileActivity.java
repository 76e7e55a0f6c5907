/*
 * Shows a user profile built from the JSON stored under "UserData" in the "preferences" file.
 * onCreate parses that string with Gson into a LoginResponse, but only when the stored string is
 * non-empty does it use the result. It then copies the first user_detail entry into the string
 * fields, sets the action-bar title from the name and fills each text view whose value is
 * non-null. Finally it loads the photo through Picasso.
 */
package com.lornemex.teachersms;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.model.LoginResponse;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity extends BaseActivity {
    String name;
    String email;
    String address;
    String phone;
    String landline;
    String designation;
    String license;
    String photo;
    LoginResponse loginResponse = null;
    TextView txtName;
    TextView txtEmail;
    TextView txtAddress;
    TextView txtPhone;
    TextView txtLandLine;
    TextView txtDesignation;
    TextView txtLicenseNo;
    CircleImageView circleImageView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        // When nothing was saved, the default makes the check below skip the whole fill, leaving
        // the "My Profile" title and the layout's own texts.
        String usrData = getSharedPreferences("preferences", MODE_PRIVATE).getString("UserData", "");
        // Parsed before the emptiness check, but loginResponse is only dereferenced inside that
        // check.
        this.loginResponse = new Gson().fromJson(usrData, LoginResponse.class);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("My Profile");
        if (!usrData.equals("")) {
            // Only the first entry of user_detail is read.
            name = this.loginResponse.getUser_detail().get(0).getName();
            // Replaces the "My Profile" title set just above; a name N gives the title "N's
            // Profile".
            getSupportActionBar().setTitle(this.name + "'s Profile");
            email = this.loginResponse.getUser_detail().get(0).getEmail();
            address = this.loginResponse.getUser_detail().get(0).getAddress();
            designation = this.loginResponse.getUser_detail().get(0).getDesignation();
            license = this.loginResponse.getUser_detail().get(0).getLicenseNo();
            phone = this.loginResponse.getUser_detail().get(0).getPhoneNo();
            photo = this.loginResponse.getUser_detail().get(0).getPhoto();
            landline = this.loginResponse.getUser_detail().get(0).getLandlineNo();
            // Each view is updated only when its value is non-null, so a missing field keeps
            // whatever text the layout supplies.
            if (name != null) {
                txtName.setText(this.loginResponse.getUser_detail().get(0).getName());
            }
            if (email != null) {
                txtEmail.setText(this.loginResponse.getUser_detail().get(0).getEmail());
            }
            if (address != null) {
                txtAddress.setText(this.loginResponse.getUser_detail().get(0).getAddress());
            }
            if (phone != null) {
                txtPhone.setText(this.loginResponse.getUser_detail().get(0).getPhoneNo());
            }
            if (photo != null) {
                // Picasso loads the photo URL into the circular image view; with no photo, the
                // layout's own image stays.
                Picasso.get().load(this.photo).into(this.circleImageView);
            }
            if (landline != null) {
                this.txtLandLine.setText(this.landline);
            }
            if (designation != null) {
                this.txtDesignation.setText(this.designation);
            }
            if (license != null) {
                this.txtLicenseNo.setText(this.license);
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only defers to the superclass.
     */
    protected void onPause() {
        super.onPause();
    }
}
