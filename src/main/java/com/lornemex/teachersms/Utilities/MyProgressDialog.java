/*
 * Shows a fixed non-cancelable loading dialog over an activity and hides it again;
 * showProgressDialog must come first.
 */
package com.lornemex.teachersms.Utilities;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

public class MyProgressDialog {
    AppCompatActivity activity;
    ProgressDialog progressDialog;
    public MyProgressDialog(AppCompatActivity activity){
        this.activity=activity;
    }
    public void showProgressDialog(){
      // Each call builds a new dialog, and only the most recent one is kept for hiding.
      progressDialog=new ProgressDialog(activity);
        progressDialog.setMessage("loading.....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    public void cancelProgressDialog(){
        // progressDialog is null until showProgressDialog has run, so calling this first throws.
        progressDialog.hide();
    }
}
