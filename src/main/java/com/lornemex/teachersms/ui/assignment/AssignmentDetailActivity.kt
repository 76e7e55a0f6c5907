/*
 * Shows one assignment's details from the extras sent by AssignmentAdapter. The title bar shows
 * the class and section. The text shows the name with its full and pass marks, followed by the
 * description. A button opens the reference file in a Custom Tab, and a menu item opens the answer
 * sheet list by passing the received answer sheet URL on.
 */
package com.lornemex.teachersms.ui.assignment

import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.lornemex.teachersms.R

import kotlinx.android.synthetic.main.activity_assignment_detail.*

import org.jetbrains.anko.intentFor

class AssignmentDetailActivity : AppCompatActivity() {
    var token: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignment_detail)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar?.setIcon(R.drawable.address)
        initialize()
    }

    private fun initialize() {
        var url = intent.getStringExtra("url")
        // With class "5" and section "A", the title is "Class 5 (A)"; a missing extra appears as
        // "null" in the string.
        var title = "Class ${intent.getStringExtra("class")} (${intent.getStringExtra("section")})"
        setTitle(title  )
        // For example "Essay\nFull Marks: 50\nPass Mark: 20"; fm and pm are read as strings.
        var assignmentTitle = "${intent.getStringExtra("title")}\nFull Marks: ${intent.getStringExtra("fm")}\nPass Mark: ${intent.getStringExtra("pm")}"
        title_textview.text = assignmentTitle
        description_textview.text = intent.getStringExtra("description")
        // Only an empty string hides the button; a missing extra gives null, which is not equal to
        // "", so the button is shown then too.
        if(url != ""){
            view_file_button.visibility = View.VISIBLE
            view_file_button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val builder = CustomTabsIntent.Builder()
                    val customTabsIntent = builder.build()
                    customTabsIntent.launchUrl(this@AssignmentDetailActivity, Uri.parse(url))
                }

            })

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_assignment_detail, menu)
        // Returning true makes the inflated menu appear.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.menu_answer_sheet -> {
                startActivity(intentFor<AnswerSheetIndexActivity>()
                        .putExtra("answer_sheet_url", intent.getStringExtra("answer_sheet_url")))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
