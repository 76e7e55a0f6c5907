/*
 * Shows the school profile screen by inflating its layout when the activity is created, with no
 * further logic.
 */
package com.lornemex.teachersms.ui.profile

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.lornemex.teachersms.R

class SchoolProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_school_profile)
    }
}
