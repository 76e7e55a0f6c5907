/*
 * Shows the message thread between the signed-in teacher and one contact, lets the teacher post
 * replies, and offers call and email actions from the menu. onCreate reads the session values from
 * shared preferences and binds an adapter over an empty list. Each onResume then reads the contact
 * from the intent extras, fetches the thread with loadMessage, and listens for "message"
 * broadcasts that fetch it again until onPause. A sent reply is appended to the shown list at once
 * and then posted to the server. Each successful load swaps in both a new list and a new adapter.
 */
package com.lornemex.teachersms.ui.reports

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.lornemex.teachersms.R
import com.lornemex.teachersms.base.BaseActivity
import com.lornemex.teachersms.entity.MessageResponseModel
import com.lornemex.teachersms.model.ApiClient
import com.lornemex.teachersms.model.ApiInterface
import com.lornemex.teachersms.model.TeacherStudentMessageSaveResponse
import com.lornemex.teachersms.ui.callParent.callFromDialer
import com.amulyakhare.textdrawable.TextDrawable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_complaints_details.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener for the send button and its own refresh listener for the
 * swipe-to-refresh layout.
 */
class ComplaintsDetailsActivity : BaseActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private var userId: String? = null
    var userType: String? = null
    var message: String? = null
    /**
     * Filled from the "student_id" extra and used as the thread key in both the fetch and the post
     * request.
     */
    private var receiverId: String? = null
    var name: String? = null
    var phoneNo: String? = null
    var email: String? = null
    /**
     * Holds whatever is stored under the "UserID" preference key; it is passed as the first
     * argument of both API calls.
     */
    var token: String? = null
    var teacherId: String? = null
    var textDrawable: TextDrawable? = null

    /**
     * Backs the adapter: sendMessage appends to whatever list this points at, and loadMessage
     * repoints it to the server's list and builds a new adapter over it.
     */
    var messageList: MutableList<MessageResponseModel>? = mutableListOf()

    var complaintsReportDetailsAdapter: ComplaintsReportDetailsAdapter? = null
    var replyMessage: String? = null
    var bundle: Bundle? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaints_details)
        // Throws if the theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        val pref = getSharedPreferences("preferences", Context.MODE_PRIVATE)
        token = pref.getString("UserID", "")
        teacherId = pref.getString("teacherId", "")
        // Until loadMessage receives a response the thread shows an empty list, so a reply sent
        // before then (or after a failed load) is still shown.
        complaintsReportDetailsAdapter = ComplaintsReportDetailsAdapter(applicationContext, messageList, this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = complaintsReportDetailsAdapter
        send_ImageView.setOnClickListener(this)
        swipe_refresh.setOnRefreshListener(this)
        // The watcher only reacts to later edits, so the send button's first visibility comes from
        // the layout.
        toggleVisibilityOfSendView()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.send_ImageView -> {
                replyMessage = message_EditText.text.toString()
                // The button is visible only while the field has text, so the reply is normally
                // non-empty, though whitespace-only text passes.
                sendMessage(replyMessage!!)
            }
        }
    }

    private fun toggleVisibilityOfSendView() {
        message_EditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    send_ImageView.visibility = View.VISIBLE
                } else {
                    send_ImageView.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    // Keeps the last message in view when the list shrinks, e.g. when the keyboard opens.
    private fun scrollRecyclerViewToBottom() {
        try {
            recycler_view.addOnLayoutChangeListener { _: View?, _: Int, _: Int, _: Int, bottom: Int, _: Int, _: Int, _: Int, oldBottom: Int ->
                if (bottom < oldBottom) {
                    recycler_view.postDelayed({
                        recycler_view
                                .smoothScrollToPosition(recycler_view.adapter!!.itemCount - 1)
                    }, 100)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun toggleVisibilityOfMessageCardView() {
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 || dy < 0 && message_CardView.isShown) {
                    message_CardView.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    message_CardView.visibility = View.VISIBLE
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    /**
     * Runs on every onResume; with no extras, the fields keep their earlier values and the title
     * may become null.
     */
    private fun getDataFromIntent() {
        bundle = intent.extras
        if (bundle != null) {
            userId = bundle!!.getString("user_id")
            message = bundle!!.getString("message")
            receiverId = bundle!!.getString("student_id")
            name = bundle!!.getString("name")
            userType = bundle!!.getString("user_type")
            phoneNo = bundle!!.getString("phone_no")
            email = bundle!!.getString("email")
        }
        title = name
        // Only the label differs: "student" gives "Student", "teacher" gives "Teacher", and any
        // other value or a null type gives "User", all gray and round with the same font size and
        // border.
        textDrawable = if (userType != null) {
            when (userType) {
                "student" -> TextDrawable.builder()
                        .beginConfig()
                        .fontSize(20)
                        .withBorder(4)
                        .endConfig()
                        .buildRound("Student", Color.GRAY)
                "teacher" -> TextDrawable.builder()
                        .beginConfig()
                        .fontSize(20)
                        .withBorder(4)
                        .endConfig()
                        .buildRound("Teacher", Color.GRAY)
                else -> TextDrawable.builder()
                        .beginConfig()
                        .fontSize(20)
                        .withBorder(4)
                        .endConfig()
                        .buildRound("User", Color.GRAY)
            }
        } else {
            TextDrawable.builder()
                    .beginConfig()
                    .fontSize(20)
                    .withBorder(4)
                    .endConfig()
                    .buildRound("User", Color.GRAY)
        }
    }


    /**
     * The placeholder goes into the list shown, the one from onCreate until loadMessage replaces it.
     */
    private fun sendMessage(message: String) {
        // Clearing the field fires the text watcher, which hides the send button again.
        message_EditText.setText("")
        no_message_text_view.visibility = View.GONE
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // The placeholder carries only the local send time in the pattern above, the text and the
        // fixed last argument; the other fields stay null.
        val tempMessage = MessageResponseModel(null, null, sdf.format(Date()), null, message, "0-teacher")
        messageList!!.add(tempMessage)
        recycler_view.adapter!!.notifyDataSetChanged()
        recycler_view.adapter!!.notifyItemInserted(messageList!!.size - 1)
        // With five items after the append, this scrolls to position 4.
        recycler_view.smoothScrollToPosition(messageList!!.size - 1)
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        // Sends the session token, the text, the contact's id from the extras and the teacher id
        // from preferences.
        val postReply: Call<TeacherStudentMessageSaveResponse> = apiInterface.sendMessage(token, message, receiverId, teacherId)
        postReply.enqueue(object : Callback<TeacherStudentMessageSaveResponse> {
            override fun onResponse(call: Call<TeacherStudentMessageSaveResponse>, response: Response<TeacherStudentMessageSaveResponse>) {
                if (response.isSuccessful) {
                    // On success the placeholder stays as shown until the next load replaces the
                    // list with the server's copy.
                    complaintsReportDetailsAdapter?.notifyDataSetChanged()
                } else {
                    // A reply the server refused (e.g. after the session ended) is told as failed.
                    Toast.makeText(this@ComplaintsDetailsActivity, "Failed to post reply", Toast.LENGTH_SHORT).show()
                }
            }

            // Runs on network or conversion errors; the placeholder remains in the list either
            // way.
            override fun onFailure(call: Call<TeacherStudentMessageSaveResponse>, t: Throwable) {
                Toast.makeText(this@ComplaintsDetailsActivity, "Failed to post reply", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun loadMessage() {
        // Both callbacks turn the spinner off again, on success and on failure.
        swipe_refresh.isRefreshing = true
        val apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        // Relies on getDataFromIntent having run first, as onResume orders it, so that receiverId
        // is set.
        val allMessage: Call<MutableList<MessageResponseModel>?> = apiInterface.getAllMessage(token, receiverId)
        try {
            allMessage.enqueue(object : Callback<MutableList<MessageResponseModel>?> {
                override fun onResponse(call: Call<MutableList<MessageResponseModel>?>, response: Response<MutableList<MessageResponseModel>?>) {
                    // An error status has no body: told as a failed load, and the thread shown
                    // stays.
                    if (response.body() == null) {
                        Toast.makeText(this@ComplaintsDetailsActivity, "Failed to load", Toast.LENGTH_SHORT).show()
                        swipe_refresh.isRefreshing = false
                        return
                    }
                    // Only the reference changes here; the attached adapter still holds the old
                    // list until the new adapter is set below.
                    messageList = response.body()
                    if (messageList!!.isNotEmpty()) {
                        recycler_view.smoothScrollToPosition(messageList!!.size - 1)
                        scrollRecyclerViewToBottom()
                    } else {
                        // An empty thread shows the empty-state text instead of scrolling.
                        no_message_text_view.visibility = View.VISIBLE
                    }
                    // A fresh adapter is needed because the old one keeps the earlier list, and
                    // later replies are appended to this new list.
                    complaintsReportDetailsAdapter = ComplaintsReportDetailsAdapter(applicationContext, messageList, this@ComplaintsDetailsActivity)
                    recycler_view.adapter = complaintsReportDetailsAdapter
                    swipe_refresh.isRefreshing = false
                }

                override fun onFailure(call: Call<MutableList<MessageResponseModel>?>, t: Throwable) {
                    Toast.makeText(this@ComplaintsDetailsActivity, "Failed to load", Toast.LENGTH_SHORT).show()
                    swipe_refresh.isRefreshing = false
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        getDataFromIntent()
        loadMessage()
        val filter = IntentFilter("message")
        // Any broadcast with the action "message" triggers a fresh load while the screen is in the
        // foreground.
        registerReceiver(myReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // would throw.
        unregisterReceiver(myReceiver)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the slide animations apply to the finishing activity.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_phone, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true to consume the event; unknown items fall through to the
        // superclass.
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.menu_email -> {
                if (email != null) {
                    sendEmail(email!!)
                } else {
                    val toast = Toast.makeText(this, "Email not available", Toast.LENGTH_SHORT)
                    toast.show()
                }
                true
            }
            R.id.menu_phone -> {
                if (phoneNo != null) {
                    // A null number shows a toast instead of opening the dialer.
                    callFromDialer(this, phoneNo!!)
                } else {
                    val toast = Toast.makeText(this, "Contact not available", Toast.LENGTH_SHORT)
                    toast.show()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun sendEmail(emailId: String) {
        TODO("Not yet implemented")
    }

    override fun onRefresh() {
        loadMessage()
        // The request is asynchronous, so this runs right after it is queued rather than when the
        // response arrives.
        swipe_refresh.isRefreshing = false
    }

    /**
     * Initialized when the activity is constructed, so it exists before onResume; the same
     * instance must be passed to both register and unregister.
     */
    private val myReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadMessage()
        }
    }
}
