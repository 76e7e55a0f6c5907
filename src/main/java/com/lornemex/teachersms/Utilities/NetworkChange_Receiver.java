/*
 * Broadcast receiver tied to one activity. On every broadcast it checks connectivity through
 * NetworkChecker.checkNetworkAccess. When there is no access, it shows a non-cancelable alert
 * whose Try Again button recreates the activity, so the activity's startup work runs again.
 */
package com.lornemex.teachersms.Utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

public class NetworkChange_Receiver extends BroadcastReceiver {
    AppCompatActivity activity;
    AlertDialog.Builder builder;
    public NetworkChange_Receiver(AppCompatActivity activity){
        this.activity=activity;
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The boolean result is ignored; only the dialog side effect matters here.
        isNetworkAvailable();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

    }
    boolean isNetworkAvailable() {

        if (!NetworkChecker.checkNetworkAccess(activity) )
        {
            // The Material alert theme exists only from Lollipop on, so older devices use the
            // default builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(activity,android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(activity);
            }
            builder.setTitle("No Internet Connection")
                    .setMessage("Please connect to internet")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // recreate rebuilds the activity, and its lifecycle runs again from
                            // the start.
                            activity.recreate();

                        }
                    })
                    .show();

            return false;
        } else
        {

            return true;
        }

    }
}
