/*
 * Reports whether the device has an active network that is connected, reading it from the system
 * ConnectivityManager.
 */
package com.lornemex.teachersms.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    /**
     * Requires the ACCESS_NETWORK_STATE permission.
     */
    public static boolean checkNetworkAccess(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A network that is still connecting counts as offline, because isConnected stays false
        // until the link is up.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // null when there is no active network
        return (activeNetwork != null && activeNetwork.isConnected());
    }
}
