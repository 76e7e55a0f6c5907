/*
 * Displays the user's profile details from login data saved on the device. onCreate binds the
 * layout, enables the up button and loads the stored JSON string from the "preferences" file. It
 * then calls getUserDetails, which parses that string with Gson and writes four fields into the
 * bound text views. Moving in and out uses paired slide animations: start plays the left
 * transitions, and both back paths play the right ones.
 */
package com.lornemex.teachersms.ui.profile

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem

import androidx.databinding.DataBindingUtil

import com.lornemex.teachersms.R
import com.lornemex.teachersms.databinding.ActivityTeacherProfileBinding
import com.lornemex.teachersms.model.LoginResponse
import com.google.gson.Gson

import timber.log.Timber

class TeacherProfileActivity : AppCompatActivity() {

    companion object {

        private const val PREFS_NAME = "preferences"
        private const val PREF_DATA = "UserData"
        /**
         * Launches this screen from the given activity. The transition is overridden after
         * startActivity so that it applies to this launch.
         */
        fun start(activity: AppCompatActivity) {
            val intent = Intent(activity, TeacherProfileActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        }
    }

    private lateinit var binding: ActivityTeacherProfileBinding
    private lateinit var preferences: SharedPreferences
    private var userData: String = ""
    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_teacher_profile)
        title = "Profile"
        // The non-null assertion throws if the activity's theme supplies no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        preferences = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        // Saved login response JSON, which getUserDetails parses; the fallback, an empty object,
        // is used when nothing was stored under PREF_DATA.
        userData = preferences.getString(PREF_DATA, "{}").toString()

        getUserDetails()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after super.onBackPressed has finished the activity, so the right-hand exit
        // animation replaces the default one.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The up arrow goes through onBackPressed, so it closes the screen with the same exit
        // animation as the back key.
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun getUserDetails() {
        // Only the first user_detail entry is shown on this screen; with none, every field is empty.
        val response = gson.fromJson<LoginResponse>(userData, LoginResponse::class.java)
        val detail = response?.user_detail?.getOrNull(0)
        val name: String? = detail?.name
        val email: String? = detail?.email
        val phone: String? = detail?.phoneNo
        val address: String? = detail?.address

        Timber.tag("UserDetails").v(" name : $name email : $email phnNumber : $phone address : $address")

        // Each value falls back to "----" when it is null or empty, so a stored email of ""
        // appears as "----" rather than as a blank line.
        if (name.isNullOrEmpty()) binding.tvName.text = "----" else binding.tvName.text = name
        if (phone.isNullOrEmpty()) binding.tvPhone.text = "----" else binding.tvPhone.text = phone
        if (email.isNullOrEmpty()) binding.tvEmail.text = "----" else binding.tvEmail.text = email
        if (address.isNullOrEmpty()) binding.tvAddress.text = "----" else binding.tvAddress.text = address
    }

}
