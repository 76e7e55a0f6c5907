package com.lornemex.teachersms.ui.callParent

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the phone app with the number filled in; the user still places the call.
 */
fun callFromDialer(context: Context, number: String) {
    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)))
}
