/*
 * Shows one row per student for a class and section and posts the typed marks or grades to the
 * server. initialize reads the token and school id from the "preferences" shared preferences and
 * everything else from intent extras, then builds a MarksEntryDetailAdapter over the students of
 * the passed MarksDetailResponse. The save button, throttled by setOnSingleClick, calls
 * onSaveClick. It reads the adapter's text lists by row position, serializes them with Gson and,
 * based on index, posts to the test, exam or grade endpoint. Every callback hides the progress bar
 * and shows a toast based on the "saved" field.
 */
package com.lornemex.teachersms.ui.marksEntry

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.lornemex.teachersms.R
import com.lornemex.teachersms.entity.MarksDetailResponse
import com.lornemex.teachersms.entity.Subject
import com.lornemex.teachersms.util.getApiService
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_marks_entry_detail.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MarksEntryDetailActivity : AppCompatActivity() {
    /**
     * Its student list supplies both the adapter rows and the student ids at save time, so row i
     * in the adapter's text lists belongs to student i here.
     */
    var marksDetailResponse: MarksDetailResponse? = null

    var token: String? = null
    var schoolId: String? = null
    var classId: String? = null
    var sectionId: String? = null
    var subjectId: String? = null
    var examId: String? = null

    var gradeTitleId: String? = null
    var gradeType: String? = null

    /**
     * Selects the mode: 0 is test marks, 1 is exam marks, and any other value is grade entry,
     * where 2 sends the category "test" and other values send "term".
     */
    var index: Int? = null

    lateinit var adapter: MarksEntryDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marks_entry_detail)

        setSupportActionBar(toolbar)

        initialize()
    }

    private fun initialize() {
        val sharedPreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE)
        token = sharedPreferences.getString("UserID", "")
        schoolId = sharedPreferences.getString("schoolId", "")

        // The launching intent has to carry a serializable MarksDetailResponse under "marks"; if
        // it is absent, this non-null cast throws.
        marksDetailResponse = intent.getSerializableExtra("marks") as MarksDetailResponse
        val section = intent.getStringExtra("section")
        val className = intent.getStringExtra("class")
        classId = intent.getStringExtra("classId")
        sectionId = intent.getStringExtra("sectionId")
        subjectId = intent.getStringExtra("subjectId")
        examId = intent.getStringExtra("examId")

        gradeTitleId = intent.getStringExtra("gradeTitleId")
        gradeType = intent.getStringExtra("gradeType")

        // Defaults to 0, the test-marks mode, when the extra is missing.
        index = intent.getIntExtra("index", 0)

        // Modes 0 and 1 both take the title from the "exam" extra; grade mode uses "gradeTitle".
        toolbar.title = if (index == 0) intent.getStringExtra("exam")
        else if (index == 1) intent.getStringExtra("exam")
        else intent.getStringExtra("gradeTitle")

        val gson = Gson()
        // Converting the subject to JSON and back gives the adapter a new Subject object built
        // from the same fields.
        val subject = gson.toJson(marksDetailResponse?.subject)
        // The !! throws if the response carries no student list.
        adapter = MarksEntryDetailAdapter(
            marksDetailResponse?.student!!,
            className,
            section,
            index,
            Gson().fromJson(subject, Subject::class.java)
        )
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter

        // setOnSingleClick drops taps that come within 750 ms of the previous tap, so a quick
        // double tap sends only one save request.
        save?.setOnSingleClick {
            onSaveClick()
        }
    }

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

    private fun onSaveClick() {
        // The progress bar is hidden again only inside the request callbacks, in both onFailure
        // and onResponse.
        progress_bar.visibility = View.VISIBLE

        //set json packet according to marks entry
        val list = ArrayList<HashMap<String, String>>()
        list.clear()

        // Null entries in the adapter's text lists, which are fields left untouched, are sent as
        // "0". For example, if only a theory value of 45 was typed, the row is sent as internal
        // "0", practical "0", theoritical "45".
        for (i in 0 until adapter.list.size) {
            // The map keys are the field names the server receives, so renaming a key changes the
            // request payload.
            list.add(
                hashMapOf(
                    "internal" to (adapter.internalTextList[i]
                        ?: "0"),
                    "practical" to (adapter.practicalTextList[i]
                        ?: "0"),
                    "theoritical" to (adapter.theoryTextList[i]
                        ?: "0"),
                    "student_id" to marksDetailResponse?.student?.get(i)?.studentId!!
                )
            )

        }
        // The marks list built above is used only by branches 0 and 1; the grade branch clears it
        // and rebuilds it with grade entries.
        when (index) {
            0 -> {
                //test
                getApiService(this).saveTestMarksDetail(
                    token, classId, sectionId, subjectId,
                    examId, schoolId,
                    Gson().toJson(list)
                ).enqueue(object : Callback<JsonObject> {
                    // A network or conversion failure only logs the stack trace and hides the bar;
                    // the user sees no toast.
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        t.printStackTrace()
                        progress_bar.visibility = View.GONE
                    }

                    override fun onResponse(
                        call: Call<JsonObject>,
                        response: Response<JsonObject>
                    ) {
                        if (response.isSuccessful) {
                            val obj = response.body()
                            // A save counts as successful only with an HTTP 2xx response and a
                            // "saved" field whose string value is "true". A missing body, a
                            // missing field or any other value shows the error toast.
                            val saved = obj?.get("saved")?.asString
                            if (saved == "true") {
                                Toast.makeText(
                                    this@MarksEntryDetailActivity,
                                    "Marks Saved Successfully",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            } else {
                                Toast.makeText(
                                    this@MarksEntryDetailActivity,
                                    "Error occurred",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                this@MarksEntryDetailActivity,
                                "Error occurred",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Runs after every HTTP response, whether it succeeded or not, so the bar
                        // never stays visible after a reply.
                        progress_bar.visibility = View.GONE

                    }
                })
            }
            1 -> {
                //exam
                getApiService(this).saveMarksDetail(
                    token,
                    classId,
                    sectionId,
                    subjectId,
                    examId,
                    schoolId,
                    Gson().toJson(list)
                ).enqueue(object : Callback<JsonObject> {
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        t.printStackTrace()
                        progress_bar.visibility = View.GONE
                    }

                    override fun onResponse(
                        call: Call<JsonObject>,
                        response: Response<JsonObject>
                    ) {
                        if (response.isSuccessful) {
                            val obj = response.body()
                            val saved = obj?.get("saved")?.asString
                            if (saved == "true") {
                                Toast.makeText(
                                    this@MarksEntryDetailActivity,
                                    "Marks Saved Successfully",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            } else {
                                Toast.makeText(
                                    this@MarksEntryDetailActivity,
                                    "Error occurred",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                this@MarksEntryDetailActivity,
                                "Error occurred",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        progress_bar.visibility = View.GONE
                    }
                })
            }
            else -> {
                //grade
                list.clear()
                // Each grade row holds only the student's grade from gradeTextList, with "0" where
                // none was entered, and uses the same row-to-student pairing as the marks loop.
                for (i in 0 until adapter.list.size) {
                    list.add(
                        hashMapOf(
                            "grade" to (adapter.gradeTextList[i]
                                ?: "0"),
                            "student_id" to marksDetailResponse?.student?.get(i)?.studentId!!
                        )
                    )

                }
                // The grade endpoint takes gradeTitleId where the marks calls take subjectId, and
                // also gets a category string and gradeType.
                getApiService(this).saveNonAcademicMarksDetail(
                    token,
                    classId, sectionId, gradeTitleId,
                    if (index == 2) "test" else "term", examId, gradeType, schoolId,
                    Gson().toJson(list)
                ).enqueue(object : Callback<JsonObject> {
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        t.printStackTrace()
                        progress_bar.visibility = View.GONE
                    }

                    override fun onResponse(
                        call: Call<JsonObject>,
                        response: Response<JsonObject>
                    ) {
                        if (response.isSuccessful) {
                            val obj = response.body()
                            // Uses the same success rule as the marks branches: a 2xx response
                            // whose "saved" field is "true".
                            val saved = obj?.get("saved")?.asString
                            if (saved == "true") {
                                Toast.makeText(
                                    this@MarksEntryDetailActivity,
                                    "Marks Saved Successfully",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            } else {
                                Toast.makeText(
                                    this@MarksEntryDetailActivity,
                                    "Error occurred",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                this@MarksEntryDetailActivity,
                                "Error occurred",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Hides the bar after any HTTP response in grade mode, matching onFailure
                        // above.
                        progress_bar.visibility = View.GONE
                    }
                })

            }
        }
    }
}

// Ignores clicks that follow the previous one within 750 ms
fun View.setOnSingleClick(onClick: () -> Unit) {
    // Captured by the listener closure, so each setOnSingleClick call keeps its own timer.
    // Starting at 0 means the first tap always runs.
    var lastClickTime: Long = 0
    setOnClickListener {
        if (System.currentTimeMillis() > lastClickTime + 750)
            onClick()
        // Updated on every tap, including ignored ones, so fast repeated tapping keeps being
        // ignored. With taps at t, t+500, t+1000 and t+1300 ms, only the first and the last run.
        lastClickTime = System.currentTimeMillis()
    }
}
