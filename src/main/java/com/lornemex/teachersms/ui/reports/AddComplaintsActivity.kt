/*
 * Lets the user write a complaint and sends it to the server through Retrofit. onCreate reads the
 * token and teacher id from the "preferences" file and the student id from the launching intent
 * into the fields at the end of the class, then wires up the submit button. onClick checks that
 * both text boxes are filled and hands off to saveMainMessage. That method queues the request and
 * closes the screen at once, and the callbacks report the outcome later with toasts.
 */
package com.lornemex.teachersms.ui.reports

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import butterknife.ButterKnife

import com.lornemex.teachersms.R
import com.lornemex.teachersms.base.BaseActivity
import com.lornemex.teachersms.model.ApiClient
import com.lornemex.teachersms.model.ApiInterface
import com.lornemex.teachersms.model.TeacherStudentMessageSaveResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddComplaintsActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_compalint)
        supportActionBar!!.title = "Complaint Details"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        ButterKnife.bind(this)

        // Both values come from keys in the same preferences file and default to an empty string
        // when the key is absent. The token is read from the "UserID" key.
        token = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("UserID", "")
        teacherId = getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("teacherId", "")
        val mSubmitButton = findViewById<Button>(R.id.submit_complaint_button)
        mSubmitButton?.setOnClickListener(this)
        // studentId stays null when the launching intent carries no "student_id" extra.
        val data = intent.getStringExtra("student_id")
        if (data != null) {
            studentId = data
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Closes the screen, then still falls through to the superclass result for the home
            // item.
            super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.submit_complaint_button) {
            val titleEditText = findViewById<EditText>(R.id.title_edit_text)
            val title = titleEditText?.editableText.toString()
            val complaint = findViewById<EditText>(R.id.complaints_editText)
            val complaintText = complaint?.editableText.toString()
            // The check does not trim, so input made only of spaces counts as filled. If either
            // box is empty, a toast appears and nothing is sent.
            if (title.isEmpty() || complaintText.isEmpty()) {
                Toast.makeText(this, "Please enter all fields", Toast.LENGTH_SHORT).show()
            } else {

                saveMainMessage(title, complaintText, studentId)
            }
        }
    }


    private fun saveMainMessage(title: String, message: String, studentId: String?) {
        val toast = Toast.makeText(this, "Complaint will be submitted shortly", Toast.LENGTH_SHORT)
        toast.show()

        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        // The request carries the token, the complaint text, the student id (which may be null)
        // and the teacher id, in that order.
        val call = apiInterface.sendMessage(token, message, studentId, teacherId)
        call.enqueue(object : Callback<TeacherStudentMessageSaveResponse> {
            override fun onResponse(call: Call<TeacherStudentMessageSaveResponse>, response: Response<TeacherStudentMessageSaveResponse>) {
                val data = response.body()

                // Success is judged by the server echoing the submitted text back, compared
                // case-insensitively. An error status has no body, so it counts as a failure.
                if (data?.messsage.equals(message, ignoreCase = true)) {
                    Toast.makeText(this@AddComplaintsActivity, "Complaint Submitted", Toast.LENGTH_SHORT).show()

                } else {
                    Toast.makeText(this@AddComplaintsActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<TeacherStudentMessageSaveResponse>, t: Throwable) {
                Toast.makeText(this@AddComplaintsActivity, "Error occured while trying to submit the complaint", Toast.LENGTH_SHORT).show()
            }
        })
        // Runs right after enqueue without waiting for the reply, so the screen closes while the
        // request is still in flight.
        finish()
    }

    /**
     * These are set in onCreate and read by saveMainMessage. Each stays null until onCreate
     * assigns it.
     */
    var studentId: String? = null
    var token: String? = null
    var teacherId: String? = null

}
