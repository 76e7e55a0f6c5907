/*
 * Saves each refreshed Firebase instance ID token to private shared preferences under the key
 * fcmToken, where other code can read it back.
 */
package com.lornemex.teachersms.fcm

import android.content.Context

import com.lornemex.teachersms.Utilities.SyncRequestFCM
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {

    var asyncTask: SyncRequestFCM? = null


    /**
     * Runs when Firebase issues a new token; apply writes in the background, so this returns
     * before the value reaches disk.
     */
    override fun onTokenRefresh() {
        val token = FirebaseInstanceId.getInstance().token
        val sharedPreferences = getSharedPreferences("fcmTokenSharedPref", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("fcmToken", token)
        editor.apply()
    }

}
