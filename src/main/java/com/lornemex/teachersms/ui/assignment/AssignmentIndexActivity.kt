/*
 * Shows the list of assignments fetched from the API service, using a token read from shared
 * preferences. onCreate sets up the action bar and calls initialize, which wires pull-to-refresh,
 * builds the adapter over assignmentList and starts the first request. Each successful response
 * replaces the list contents in place and notifies the adapter, because the activity and adapter
 * share one list object. Pull-to-refresh repeats the request with the stored token, and the action
 * bar offers back navigation and an upload screen.
 */
package com.lornemex.teachersms.ui.assignment

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import com.lornemex.teachersms.R
import com.lornemex.teachersms.model.AssignmentModel
import com.lornemex.teachersms.util.getApiService
import com.lornemex.teachersms.view.UploadAssignmentActivity2
import kotlinx.android.synthetic.main.activity_lecture_note.*
import org.jetbrains.anko.startActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AssignmentIndexActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter is built over this exact list object, so it must be changed in place with clear
     * and add; assigning a new list would leave the adapter showing the old one.
     */
    var assignmentList: MutableList<AssignmentModel> = mutableListOf()
    var token: String? = null
    lateinit var assignmentAdapter: AssignmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lecture_note)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        title = "Assignment"
        supportActionBar?.setIcon(R.drawable.address)
        initialize()
    }

    private fun initialize() {
        swipe_refresh.setOnRefreshListener(this)

        val preferences = this.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // Kept in a field so onRefresh can repeat the request without reading preferences again.
        token = preferences?.getString("UserID", "")

        //Set up the RecyclerView
        recycler_view.layoutManager = LinearLayoutManager(this)
        assignmentAdapter = AssignmentAdapter(this, assignmentList)
        recycler_view.adapter = assignmentAdapter

        networkCall(token)
    }

    private fun networkCall(token: String?) {
        getApiService(this).getAssignmentList(token)?.enqueue(object : Callback<List<AssignmentModel>> {
            override fun onFailure(call: Call<List<AssignmentModel>>, t: Throwable) {
            }

            override fun onResponse(call: Call<List<AssignmentModel>>, response: Response<List<AssignmentModel>>) {
                // A non-2xx response leaves the current list and display untouched.
                if (response.isSuccessful) {
                    // Clearing first makes a refresh replace the entries instead of appending
                    // duplicates; a null body leaves the list empty.
                    assignmentList.clear()
                    response.body()?.forEach {
                        assignmentList.add(it)
                    }

                    assignmentAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_upload, menu)

        val drawableAdd = menu!!.getItem(0).icon

        // Drawables loaded from one resource share state, so mutate keeps the white tint from
        // reaching other uses of the same icon.
        drawableAdd.mutate()
        drawableAdd.setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_IN)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            R.id.menu_upload -> {
                startActivity<UploadAssignmentActivity2>()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRefresh() {
        networkCall(token)
        // The refresh indicator is cleared at once, because enqueue returns before any response
        // arrives.
        swipe_refresh.isRefreshing = false
    }
}
