/*
 * Opens LoginActivity at once and finishes, so pressing Back on the login screen does not return
 * to this activity.
 */
package com.lornemex.teachersms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent =  new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();

    }
}
