/*
 * Screens extending this class get a connectivity-change receiver, registered on each resume and
 * removed on pause, so it listens only while in the foreground.
 */
package com.lornemex.teachersms.base

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.support.v7.app.AppCompatActivity
import com.lornemex.teachersms.Utilities.NetworkChange_Receiver

open class BaseActivity : AppCompatActivity(){
    private lateinit var broadcastReceiver: BroadcastReceiver
    override fun onResume() {
        super.onResume()
        broadcastReceiver = NetworkChange_Receiver(this)
        registerReceiver(broadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws if this receiver is not registered, and any such exception is
        // swallowed.
        try{
            unregisterReceiver(broadcastReceiver)
        }catch(e:Exception){}
    }
}
