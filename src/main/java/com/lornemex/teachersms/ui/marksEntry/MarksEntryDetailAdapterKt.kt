@file:JvmName("MarksEntryDetailAdapterKt")

package com.lornemex.teachersms.ui.marksEntry

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Shows array[position] in the field, then writes every later change back to that slot.
 */
fun EditText.setEditText(array: Array<String?>, position: Int) {
    setText(array[position])
    addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            array[position] = s.toString()

            val inputText = s.toString()

            // Keep at most two digits after the decimal point
            if (inputText.contains(".")) {
                // For example, in "12.345" the dot is at index 2, and 2 + 3 <= 5, so the text
                // becomes "12.34". The setText call runs this watcher again, and the shorter text
                // passes.
                if (s[s.length - 1] != '.' && inputText.indexOf(".") + 3 <= inputText.length - 1) {
                    val str = inputText.substring(0, inputText.indexOf(".") + 3)
                    setText(str)
                    setSelection(str.length)
                }
            }
        }

        override fun afterTextChanged(s: Editable) = Unit

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
    })
}
