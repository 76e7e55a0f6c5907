/*
 * Runs a NetworkCheck callback only once the device is online. If Utility.isNetworkAvailable
 * succeeds, endProcess (returnable true) or processFinish(object) runs at once on the caller's
 * thread. Otherwise a no_network dialog offers Retry or Cancel. Retry shows a reconnecting dialog
 * with a 5-second countdown that ends early as soon as the network returns; then the callback
 * runs, or CheckConnection starts over with a fresh offline dialog. Cancel only closes the dialog,
 * and onCancel is never called. checkCon just toasts the current state.
 */
package com.lornemex.teachersms.Utilities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornemex.teachersms.Interfaces.NetworkCheck;
import com.lornemex.teachersms.R;

public class NetworkConnection {

    public static void CheckConnection(final Activity mActivity, final String title, final String Message, final NetworkCheck callback, final Object object, final boolean returnable)
    {
        // Any exception is swallowed, including one thrown by a callback run in the online branch,
        // and the method still returns normally.
        try
        {
            if (Utility.isNetworkAvailable(mActivity)) {
                if (returnable)
                    callback.endProcess();
                else
                    callback.processFinish(object);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                View layout = mActivity.getLayoutInflater().inflate(R.layout.no_network, null);
                builder.setView(layout);
                builder.setCancelable(false);
                final AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                // The no_network layout's root must be a LinearLayout, or the cast throws and the
                // catch below swallows it.
                LinearLayout mLayout = (LinearLayout) layout;
                Button mOk = mLayout.findViewById(R.id.btnRetry);
                Button mCancel = mLayout.findViewById(R.id.btnCancel);

                mOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The offline dialog is closed before the reconnecting dialog replaces it.
                        alert.cancel();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        View layout = mActivity.getLayoutInflater().inflate(R.layout.reconnecting, null);
                        final TextView remaininTimerView = layout.findViewById(R.id.txtTimer);
                        builder.setView(layout);
                        builder.setCancelable(false);
                        final AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        // A transparent window background leaves only the reconnecting layout
                        // itself visible.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();

                        //========5 second countdown, ticking every second===========//
                        new CountDownTimer(5000, 1000) {
                            // Before Lollipop, cancel() from onTick does not stop the timer, so
                            // onFinish may be reached again; only the first one runs.
                            boolean finished;

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division truncates, so 4990 ms remaining shows "Please
                                // wait...(4)".
                                String remaining_timming = "Please wait...(" + (millisUntilFinished / 1000) + ")";

                                remaininTimerView.setText(remaining_timming);
                                // Stopping the timer and calling onFinish at once skips the rest
                                // of the countdown once the network is back.
                                if (Utility.isNetworkAvailable(mActivity)) {
                                    cancel();
                                    onFinish();
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (finished)
                                    return;
                                finished = true;
                                dialog.dismiss();
                                if (Utility.isNetworkAvailable(mActivity)) {
                                    if (returnable)
                                        callback.endProcess();
                                    else
                                        callback.processFinish(object);
                                } else {
                                    // Still offline after the countdown, so the flow repeats with
                                    // a new offline dialog and the same arguments.
                                    CheckConnection(mActivity, title, Message, callback, object, returnable);
                                }
                            }
                        }.start();
                    }
                });

                mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing here runs neither callback, so the caller's work is simply
                        // abandoned.
                        alert.cancel();
                    }
                });
                alert.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports connectivity only as a long or short toast and takes no further action.
     */
    public static void checkCon(AppCompatActivity activity){
        if(!Utility.isNetworkAvailable(activity)){
            Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_LONG).show();
        }
        else{
            Toast.makeText(activity,"Yes Internet Connection",Toast.LENGTH_SHORT).show();

        }
    }
}
