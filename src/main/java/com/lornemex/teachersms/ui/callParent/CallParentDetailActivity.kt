/*
 * Loads the students of one class and section from the server and lists them, and then runs in one
 * of two modes. In the default mode, tapping a student opens a bottom sheet of parent and guardian
 * phone numbers. When an "activity" extra is present, tapping a student opens the complaint screen
 * for that student instead. The activity owns the list and shares it with the adapter; the network
 * callback fills that list in place and then tells the adapter to redraw. isReport must be set
 * before initialize(), because the adapter reads it only when it is built.
 */
package com.lornemex.teachersms.ui.callParent

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lornemex.teachersms.R
import com.lornemex.teachersms.entity.CallParentModel
import com.lornemex.teachersms.ui.reports.AddComplaintsActivity
import com.lornemex.teachersms.util.getApiService
import kotlinx.android.synthetic.main.activity_call_parent_detail.*
import org.jetbrains.anko.intentFor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallParentDetailActivity : AppCompatActivity(), OnButtonClickListener {

    /**
     * The adapter holds this same instance, so filling it in networkCall and calling
     * notifyDataSetChanged is what updates the screen.
     */
    var list = mutableListOf<CallParentModel>()
    lateinit var adapter: CallParentDetailAdapter
    /**
     * The adapter copies this value when it is built in initialize(), so changing it afterwards
     * does not change the rows.
     */
    var isReport = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_parent_detail)

        title = "Call Parent"
        // Any non-null "activity" extra switches to report mode, whatever its value.
        if (intent.getStringExtra("activity") != null) {
            title = "Select student"
            isReport = true
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        initialize()
    }

    private fun initialize() {
        val sharedPreference = getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // A missing preference becomes an empty string and is still sent with the request.
        val userId = sharedPreference?.getString("UserID", "")
        val schoolId = sharedPreference?.getString("schoolId", "")

        val classId = intent.getStringExtra("classId")
        val sectionId = intent.getStringExtra("sectionId")
        val section = intent.getStringExtra("section")
        val classes = intent.getStringExtra("class")

        adapter = CallParentDetailAdapter(list, classes, section, this, isReport)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter

        // The non-null assertions require the intent to carry classId and sectionId; if either
        // extra is absent, this line throws.
        networkCall(userId!!, classId!!, sectionId!!, schoolId!!)
    }

    private fun networkCall(userId: String, classId: String, sectionId: String, schoolId: String) {
        // The request runs asynchronously, and only one of the two callbacks below handles its
        // outcome.
        val call = getApiService(this).getCallParent(userId, classId, sectionId, schoolId)
        call.enqueue(object : Callback<List<CallParentModel>> {
            // A failure is only logged, so the list keeps its previous contents, which are empty
            // on the first load.
            override fun onFailure(call: Call<List<CallParentModel>>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<List<CallParentModel>>, response: Response<List<CallParentModel>>) {
                // A non-2xx response leaves the list as it was and does not refresh it.
                if (response.isSuccessful) {
                    // Clearing first makes each response replace the rows instead of appending to
                    // them; a null body leaves the list empty.
                    list.clear()
                    val body = response.body()
                    if (body != null) {
                        for (details in body) {
                            list.add(details)
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }

        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit animation is set after super so that it applies to the finishing transition.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up button goes through onBackPressed, so it gets the same exit
        // animation.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each tap builds a new sheet. The emergency row is always filled, with "N/A" and no click
     * handler when the number is null.
     */
    override fun onCallButtonClick(callParentModel: CallParentModel) {
        val dialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.custom_bottom_sheet, null)
        dialog.setContentView(view)
        dialog.show()

        view.findViewById<TextView>(R.id.emergency_contact_text).text = callParentModel.emergencyContactNo ?: "N/A"
        callParentModel.emergencyContactNo?.let { number ->
            view.findViewById<ImageView>(R.id.emergency_contact).setOnClickListener {

                // The sheet is dismissed before callFromDialer gets the number, so it does not
                // stay open behind the next screen.
                dialog.dismiss()
                callFromDialer(this, number)
            }
        }

        // The guardian, father and mother rows are made visible and clickable only when their
        // number is non-null.
        callParentModel.gPhone?.let { number ->
            view.findViewById<RelativeLayout>(R.id.guardian_contact_linear_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.guardian_contact_text).text = number
            view.findViewById<ImageView>(R.id.guardian_contact).setOnClickListener {

                dialog.dismiss()
                callFromDialer(this, number)
            }
        }

        callParentModel.fPhone?.let { number ->
            view.findViewById<RelativeLayout>(R.id.father_contact_linear_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.father_contact_text).text = number
            view.findViewById<ImageView>(R.id.father_contact).setOnClickListener {

                dialog.dismiss()
                callFromDialer(this, number)
            }
        }

        callParentModel.mPhone?.let { number ->
            view.findViewById<RelativeLayout>(R.id.mother_contact_linear_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.mother_contact_text).text = number
            view.findViewById<ImageView>(R.id.mother_contact).setOnClickListener {

                dialog.dismiss()
                callFromDialer(this, number)
            }
        }
    }

    /**
     * The emergency number is forwarded as "phone_no"; if it is null, the extra is null too.
     */
    override fun onStudentSelected(callParentModel: CallParentModel) {
        startActivity(intentFor<AddComplaintsActivity>()
                .putExtra("student_id", callParentModel.studentId)
                .putExtra("name", callParentModel.studentName)
                .putExtra("phone_no", callParentModel.emergencyContactNo))
    }
}
