/*
 * Shows the static recovery layout; it extends AppCompatActivity directly rather than
 * BaseActivity.
 */
package com.lornemex.teachersms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RecoveryActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
    }
}
