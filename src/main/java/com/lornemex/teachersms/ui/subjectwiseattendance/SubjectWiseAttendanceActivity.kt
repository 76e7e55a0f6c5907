/*
 * Fetches the classes assigned to the teacher and lists them for attendance, with a shimmer
 * placeholder while waiting. Each onResume starts the shimmer and runs a SyncRequest, and its
 * callback parses the result, attaches an AttendanceClassAdapter to the recycler view and then
 * hides the shimmer. onPause stops the animation. The back key and the toolbar home button both
 * close the screen with a slide-right transition.
 */
package com.lornemex.teachersms.ui.subjectwiseattendance

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View

import butterknife.ButterKnife

import com.lornemex.teachersms.AttendanceReportActivity
import com.lornemex.teachersms.Interfaces.ProcessEndResponse
import com.lornemex.teachersms.R
import com.lornemex.teachersms.Utilities.JsonParser
import com.lornemex.teachersms.Utilities.MyProgressDialog
import com.lornemex.teachersms.Utilities.NetworkChange_Receiver
import com.lornemex.teachersms.Utilities.SyncRequest
import com.lornemex.teachersms.Utilities.Utility
import com.lornemex.teachersms.adapter.AttendanceClassAdapter
import com.lornemex.teachersms.base.BaseActivity
import com.facebook.shimmer.ShimmerFrameLayout

import org.json.JSONArray

class SubjectWiseAttendanceActivity : BaseActivity() {

    var progressDialog: MyProgressDialog? = null
    var loader: AlertDialog? = null
    var networkChange_receiver = NetworkChange_Receiver(this)
    var asyncTask: SyncRequest? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_class)
        title = "Please select a class"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        ButterKnife.bind(this)
        val remoteMessage = Bundle()
        remoteMessage.putString("email", "emasiofnasdbjk")

    }

    /**
     * finish() is called after super so the activity closes, and overridePendingTransition then
     * applies the slide-right animations. The home button reaches here too, so both exits look the
     * same.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.trans_right_in,
                R.anim.trans_right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            // After opening the report screen, the result of the superclass call is returned
            // rather than true.
            R.id.report -> {
                startActivity(Intent(this, AttendanceReportActivity::class.java))
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * This runs on every resume, so returning to the screen fetches the list again and replaces
     * the adapter.
     */
    override fun onResume() {
        super.onResume()

        findViewById<ShimmerFrameLayout>(R.id.shimmer_frameLayout)?.setDuration(2000)
        findViewById<ShimmerFrameLayout>(R.id.shimmer_frameLayout)!!.startShimmerAnimation()

        asyncTask = SyncRequest(this, object : ProcessEndResponse {
            override fun processFinish(output: Any?) {
                try {
                    // The callback output is cast to a String array, and its first element is
                    // handed to JsonParser. A wrong type or a parse error jumps to the empty
                    // catch, so no adapter is set and the shimmer keeps running.
                    val jsonArray: JSONArray = JsonParser.getJSONFromFile((output as Array<String>)[0])
                    findViewById<RecyclerView>(R.id.recycleViewAttend)!!.setHasFixedSize(true)
                    findViewById<RecyclerView>(R.id.recycleViewAttend)!!.setItemViewCacheSize(20)
                    val mAdapter = AttendanceClassAdapter(Utility.getMapperList(jsonArray), applicationContext, this@SubjectWiseAttendanceActivity)
                    val layoutManager = LinearLayoutManager(applicationContext)

                    findViewById<RecyclerView>(R.id.recycleViewAttend)!!.layoutManager = layoutManager
                    findViewById<RecyclerView>(R.id.recycleViewAttend)!!.itemAnimator = DefaultItemAnimator()
                    findViewById<RecyclerView>(R.id.recycleViewAttend)!!.adapter = mAdapter
                    // The shimmer is stopped and hidden only after the adapter is attached, so the
                    // placeholder covers the whole load.
                    findViewById<ShimmerFrameLayout>(R.id.shimmer_frameLayout)!!.stopShimmerAnimation()
                    findViewById<ShimmerFrameLayout>(R.id.shimmer_frameLayout)!!.visibility = View.GONE

                } catch (ex: Exception) {


                }
            }
        })
        // The token query value is the "UserID" entry from the private "preferences" store.
        asyncTask!!.execute("https://api.example/api/teacher_assigned_grade_class/_list?token=" + getSharedPreferences("preferences", MODE_PRIVATE).getString("UserID", ""))
    }

    override fun onPause() {
        super.onPause()
        // The animation stops while the activity is paused, and onResume starts it again together
        // with a new request.
        findViewById<ShimmerFrameLayout>(R.id.shimmer_frameLayout)!!.stopShimmerAnimation()
    }


}
