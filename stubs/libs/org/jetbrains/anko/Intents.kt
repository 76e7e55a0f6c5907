// Stand-in for Anko (org.jetbrains.anko:anko-commons), which the registry does not serve: only the members this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

/** An explicit intent for [T], with each pair put in as an extra. */
inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
        fillIntent(Intent(this, T::class.java), params)

/** Starts activity [T], with each pair put in as an extra. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(fillIntent(Intent(this, T::class.java), params))
}

// Strings, boxed numbers and booleans are Serializable, and a Bundle reads them back with the
// typed getters (getStringExtra, getIntExtra ...).
@PublishedApi
internal fun fillIntent(intent: Intent, params: Array<out Pair<String, Any?>>): Intent {
    for ((key, value) in params) {
        when (value) {
            is Parcelable -> intent.putExtra(key, value)
            is Serializable? -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Extra " + key + " has unsupported type " + value.javaClass.name)
        }
    }
    return intent
}
