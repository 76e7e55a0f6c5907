/*
 * Shows the complaints list by reading a UserID from the "preferences" store as a token, fetching
 * the teacher's student messages through the Retrofit ApiInterface and showing them in a
 * RecyclerView through ComplaintsReportAdapter. The same loadData path runs at creation, on
 * pull-to-refresh and when a "message" broadcast arrives while the activity is resumed. Results go
 * into messagesResponseList, which the adapter reads directly, so the list is cleared and refilled
 * in place rather than replaced. The floating button opens CallParentActivity and hides while the
 * list scrolls.
 */
package com.lornemex.teachersms.ui.reports

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.lornemex.teachersms.R
import com.lornemex.teachersms.base.BaseActivity
import com.lornemex.teachersms.model.ApiClient
import com.lornemex.teachersms.model.ApiInterface
import com.lornemex.teachersms.model.TeacherStudentsMessagesResponse
import com.lornemex.teachersms.ui.callParent.CallParentActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class ComplaintsReportActivity : BaseActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Registered only between onResume and onPause, so a broadcast sent while the activity is
     * paused triggers no reload.
     */
    private val myReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadData(token)
        }
    }
    var token :String ?=null
    /**
     * Shared with each adapter built in loadData; the network callback changes it in place and
     * then notifies the adapter.
     */
    var messagesResponseList: MutableList<TeacherStudentsMessagesResponse> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaints_report)
        supportActionBar!!.title ="Complaints"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Falls back to the default value when no UserID is stored; the result is sent unchanged
        // with the messages request.
        token =getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("UserID", "")
        findViewById<FloatingActionButton>(R.id.add_complaints_fab)?.setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(this)

        // Attaches the scroll listener once; loadData later replaces only the adapter, so the
        // listener stays on the same RecyclerView.
        toggleVisibilityOfFAB()
        loadData(token)
    }

    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.add_complaints_fab -> {
                startActivity(Intent(this, CallParentActivity::class.java).putExtra("activity","Report"))
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Matches broadcasts whose action is "message"; each one reloads the list through
        // myReceiver.
        val filter = IntentFilter("message")
        registerReceiver(myReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(myReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    private fun loadData(token : String?) {

        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
        // A new adapter wraps the same list on each call, so rows that are already loaded stay
        // visible until the response arrives.
        adapter = ComplaintsReportAdapter(this, messagesResponseList)
        findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view)?.adapter =adapter




        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val call: Call<List<TeacherStudentsMessagesResponse>> = apiService.getTeacherStudentMessagesResponse(token)
        call.enqueue(object : Callback<List<TeacherStudentsMessagesResponse>> {
            override fun onResponse(call: Call<List<TeacherStudentsMessagesResponse>>, response: Response<List<TeacherStudentsMessagesResponse>>) {
                if (response.isSuccessful()) {
                    // Cleared only on success, so an error response leaves the previous rows in
                    // place.
                    messagesResponseList.clear()
                    Timber.e("@@@@ "+response.raw())


                    response.body()?.forEach{ messagesResponseList.add(it)}
                    adapter.notifyDataSetChanged()


                } else {
                    Toast.makeText(this@ComplaintsReportActivity, "Error occurred", Toast.LENGTH_SHORT).show()
                }
                // Runs for both success and error responses; after an error, the empty message
                // shows only if nothing was loaded before.
                if (messagesResponseList.isEmpty()) {
                    findViewById<TextView>(R.id.no_recent_message_text_view).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.no_recent_message_text_view).visibility = View.GONE
                }
                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false


            }

            // A network failure only stops the spinner; neither the list nor the empty message
            // changes.
            override fun onFailure(call: Call<List<TeacherStudentsMessagesResponse>>, t: Throwable) {
                t.printStackTrace()

                findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing =false

            }
        })

    }

    private fun toggleVisibilityOfFAB() {

        findViewById<RecyclerView>(R.id.recycler_view)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Reads as dy > 0 || (dy < 0 && shown): dy = 5 hides the button, dy = -3 hides it
                // only while it is shown, and dy = 0 leaves it as it is.
                if (dy > 0 || dy < 0 && this@ComplaintsReportActivity.findViewById<FloatingActionButton>(R.id.add_complaints_fab)!!.isShown)
                    this@ComplaintsReportActivity.findViewById<FloatingActionButton>(R.id.add_complaints_fab)?.hide()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    this@ComplaintsReportActivity.findViewById<FloatingActionButton>(R.id.add_complaints_fab)?.show()
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    override fun onRefresh() {
        loadData(token)
        // loadData only enqueues the request, so this line runs before the response and clears the
        // spinner that loadData just set.
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing =false
    }

    /**
     * Assigned in loadData before any callback can call notifyDataSetChanged on it.
     */
    lateinit var adapter: ComplaintsReportAdapter
}
