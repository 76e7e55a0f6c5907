/*
 * Lists the answer sheets of one assignment, fetched from the URL passed in the "answer_sheet_url"
 * intent extra. On start it asks for storage write permission, then wires swipe-to-refresh, sets
 * the adapter over the activity's own mutable list and fires the first request. Each successful
 * response refills that list in place and notifies the adapter. A swipe repeats the same request.
 * Permission results are passed on to EasyPermissions.
 */
package com.lornemex.teachersms.ui.assignment

import android.Manifest
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem

import com.lornemex.teachersms.R
import com.lornemex.teachersms.model.AnswerSheetModel
import com.lornemex.teachersms.util.getApiService

import kotlinx.android.synthetic.main.activity_lecture_note.*

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AnswerSheetIndexActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {
    lateinit var answerShAdapter: AnswerSheetAdapter
    /**
     * This same list object is handed to the adapter; responses change it in place, so swapping in
     * a new list object would leave the adapter showing the old one.
     */
    var answerSheetList: MutableList<AnswerSheetModel> = mutableListOf()
    /**
     * Kept so onRefresh can repeat the same request; it stays null when the extra is missing and
     * is passed on unchecked.
     */
    var answerSheetUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lecture_note)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        title = "Answer sheet"
        initialize()
    }

    /**
     * The adapter must be assigned before networkCall, because the response callback uses the
     * lateinit answerShAdapter.
     */
    private fun initialize() {

        // request for permission...
        EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, 111, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setRationale("This app needs access to your media files on your device.")
                        .setPositiveButtonText("Ok")
                        .setNegativeButtonText("Cancel")
                        .build())

        // initializing swipeLayout...
        swipe_refresh.setOnRefreshListener(this)

        // initializing recyclerView...
        answerSheetUrl = intent.getStringExtra("answer_sheet_url")
        recycler_view.layoutManager = LinearLayoutManager(this)
        answerShAdapter = AnswerSheetAdapter(this, answerSheetList)
        recycler_view.adapter = answerShAdapter
        this.networkCall(answerSheetUrl)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Hands the grant result to EasyPermissions with this activity as the receiver of its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

    }

    private fun networkCall(url: String?) {
        // A null call from getAnswerSheet means nothing is sent and the list stays as it was;
        // Retrofit delivers the callbacks on the main thread on Android, so the UI can be touched
        // there.
        getApiService(this).getAnswerSheet(url)?.enqueue(object : Callback<List<AnswerSheetModel>> {
            override fun onResponse(call: Call<List<AnswerSheetModel>>, response: Response<List<AnswerSheetModel>>) {
                if(response.isSuccessful){
                    // Each successful response replaces the items shown; one with a null body
                    // leaves the list empty.
                    answerSheetList.clear()
                    response.body()?.map {
                        answerSheetList.add(it)
                    }
                    answerShAdapter.notifyDataSetChanged()
                }
            }

            // Failures are ignored, so the rows already shown stay and no error is displayed.
            override fun onFailure(call: Call<List<AnswerSheetModel>>, t: Throwable) {
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the slide-out transition after the activity finishes.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow goes through onBackPressed so it gets the same transition.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRefresh() {
        this.networkCall(answerSheetUrl)
        // The spinner is cleared as soon as the request is queued, not when the response arrives.
        swipe_refresh.isRefreshing = false
    }
}
