// Stand-in for Anko (org.jetbrains.anko:anko-commons), which the registry does not serve: only the members this app calls.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

/** Shows [message] as a short toast. Java callers reach it as ToastsKt.toast(context, message). */
fun Context.toast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}
