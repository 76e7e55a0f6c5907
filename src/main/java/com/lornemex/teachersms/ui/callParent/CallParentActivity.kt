/*
 * Lets the user pick a class, a section and, in subject-wise mode, a subject from spinners filled
 * by API calls, then opens the next screen with the chosen IDs. The mode comes from the "title"
 * extra: "Subject Wise Attendance" shows the subject spinner and sends the submit to
 * StudentAttendanceActivity, and any other title goes to CallParentDetailActivity. Each spinner's
 * ArrayAdapter wraps a mutable list that a network callback clears and refills in place before
 * notifying. Classes load first, and each class selection fetches sections from the URL carried by
 * that class, so the section list follows the current class.
 */
package com.lornemex.teachersms.ui.callParent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.lornemex.teachersms.R
import com.lornemex.teachersms.StudentAttendanceActivity
import com.lornemex.teachersms.entity.SectionResponse
import com.lornemex.teachersms.entity.SubjectResponse
import com.lornemex.teachersms.model.ClassResponse
import com.lornemex.teachersms.util.getApiService
import kotlinx.android.synthetic.main.activity_call_parent.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallParentActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in initialize; nullable until then, hence the safe calls in the callbacks.
     */
    private var classAdapter: ArrayAdapter<ClassResponse>? = null
    private var sectionAdapter: ArrayAdapter<SectionResponse>? = null
    private var subjectAdapter: ArrayAdapter<SubjectResponse>? = null
    /**
     * Shared with the adapters above, so the callbacks mutate these lists in place and never
     * reassign them.
     */
    var classResponseList: MutableList<ClassResponse> = mutableListOf()
    var sectionResponseList: MutableList<SectionResponse> = mutableListOf()
    var subjectResponseList: MutableList<SubjectResponse> = mutableListOf()
    var token: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_parent)
        title = intent?.getStringExtra("title")

        // Any non-null "activity" extra replaces the title. Mode checks later read the "title"
        // extra, not this displayed title, so the override does not change routing.
        if(intent.getStringExtra("activity")!=null){
            title ="Select class"
        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        // Click handling needs the spinners to hold selections; onClick refuses to proceed while
        // any required one is empty.
        activity_call_parent_submit_button.setOnClickListener(this)
        initialize()
    }

    private fun initialize() {
        val preferences = this.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        token = preferences?.getString("UserID", "")

        classAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, classResponseList)
        sectionAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, sectionResponseList)
        subjectAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, subjectResponseList)

        activity_call_parent_class_spinner.adapter = classAdapter
        activity_call_parent_section_spinner.adapter = sectionAdapter
        activity_call_parent_subject_spinner.adapter = subjectAdapter

        // A missing key yields the "" default given above, so the token normally reaches this call
        // non-null.
        classNetworkCall(token!!)

        if (intent?.getStringExtra("title") == "Subject Wise Attendance") {
            select_subject_tv.visibility = View.VISIBLE
            select_subject_rl.visibility = View.VISIBLE
            // Subjects do not depend on the class, so they are fetched once with the token rather
            // than on each class change.
            subjectNetworkCall()
        }

        activity_call_parent_class_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) { }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The adapter holds only ClassResponse items, so the cast matches any selected
                // item.
                val classResponse = parent?.selectedItem as ClassResponse
                val sectionUrl = classResponse.sectionUrl

                sectionNetworkCall(sectionUrl)
            }
        }
    }

    private fun classNetworkCall(token: String) {
        getApiService(this).getClassResponse(token)?.enqueue(object : Callback<List<ClassResponse>> {
            override fun onFailure(call: Call<List<ClassResponse>>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<List<ClassResponse>>, response: Response<List<ClassResponse>>) {
                // There is no isSuccessful check here; for an error response Retrofit's body() is
                // null, so the list is cleared and ends empty.
                classResponseList.clear()
                response.body()?.forEach {
                    classResponseList.add(it)
                }
                classAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * url is the full section address taken from the selected class, not a path built here.
     */
    private fun sectionNetworkCall(url: String) {
        getApiService(this).getSection(url)?.enqueue(object : Callback<List<SectionResponse>> {
            override fun onFailure(call: Call<List<SectionResponse>>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<List<SectionResponse>>, response: Response<List<SectionResponse>>) {
                // Clearing drops sections of the previously chosen class, so a stale section
                // cannot be submitted with the new class.
                sectionResponseList.clear()
                response.body()?.forEach {
                    sectionResponseList.add(it)
                }
                sectionAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun subjectNetworkCall() {
        getApiService(this).getSubjectResponse(token)?.enqueue(object : Callback<List<SubjectResponse>> {
            override fun onFailure(call: Call<List<SubjectResponse>>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<List<SubjectResponse>>, response: Response<List<SubjectResponse>>) {

                // Same in-place refill as the class and section lists; the subject spinner stays
                // hidden outside subject-wise mode even though its adapter is attached.
                subjectResponseList.clear()
                response.body()?.forEach {
                    subjectResponseList.add(it)
                }
                subjectAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Plays the slide-out animation on every back exit, including the action bar home button
     * below.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onClick(v: View?) {
        // Requires the class and section spinners to hold a selection, and the subject spinner in
        // subject mode. While a list is empty (not loaded yet, failed, or a class with no
        // sections), selectedItem is null: the user is asked to choose and nothing opens.
        if (activity_call_parent_class_spinner.selectedItem == null || activity_call_parent_section_spinner.selectedItem == null ||
                (intent?.getStringExtra("title") == "Subject Wise Attendance" && activity_call_parent_subject_spinner.selectedItem == null)) {
            toast("Please select all data")
            return
        }
        // These casts rely on each spinner's adapter holding only its own response type; the null
        // check above guarantees a selection exists.
        val classId: String? = (activity_call_parent_class_spinner.selectedItem as ClassResponse).classId
        val sectionId: String? = (activity_call_parent_section_spinner.selectedItem as SectionResponse).sectionId
        val sectionName: String? = (activity_call_parent_section_spinner.selectedItem as SectionResponse).name
        val className: String? = (activity_call_parent_class_spinner.selectedItem as ClassResponse).className

        if (intent?.getStringExtra("title") == "Subject Wise Attendance") {
            val subjectId: String? = (activity_call_parent_subject_spinner.selectedItem as SubjectResponse).subjectId
            val subjectName: String? = (activity_call_parent_subject_spinner.selectedItem as SubjectResponse).subjectName
            // This local intent shadows the activity's own intent for the rest of the branch; the
            // mode check above already read the activity's extras.
            val intent = Intent().setClass(this, StudentAttendanceActivity::class.java)
            // The selected section's studentUrl is passed on so the next screen can load that
            // section's students.
            intent.putExtra("url", (activity_call_parent_section_spinner.selectedItem as SectionResponse).studentUrl)
            intent.putExtra("sectionId", sectionId)
            intent.putExtra("classId", classId)
            intent.putExtra("subjectId", subjectId)
            intent.putExtra("subjectName", subjectName)
            intent.putExtra("isSubjectWise", true)
            // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; together with
            // FLAG_ACTIVITY_MULTIPLE_TASK each submit opens the screen in a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            application.startActivity(intent)
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        } else {
            // The "activity" extra is passed through unchanged and may be null. The class and
            // section names travel alongside their IDs.
            startActivity(intentFor<CallParentDetailActivity>()
                    .putExtra("classId", classId)
                    .putExtra("sectionId", sectionId)
                    .putExtra("section", sectionName)
                    .putExtra("class", className)
                    .putExtra("activity", intent.getStringExtra("activity")))
        }
    }
}
