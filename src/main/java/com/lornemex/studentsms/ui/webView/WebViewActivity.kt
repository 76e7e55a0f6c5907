/*
 * Shows a web page or a PDF inside a WebView with a progress bar over it. It is started either
 * with "url" and "title" extras, or with neither, in which case it builds a fee statement address
 * from the stored "UserID" preference. onCreate sets the layout and the up button and then calls
 * initialize, which configures the WebView and picks what to load. MyWebViewClient keeps every
 * link inside the view and shows or hides the progress bar as pages start and finish.
 */
package com.lornemex.studentsms.ui.webView

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.lornemex.teachersms.R
import com.lornemex.teachersms.base.BaseActivity

import kotlinx.android.synthetic.main.activity_web_view.*

import timber.log.Timber

class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        // The double-bang throws if the activity's theme supplies no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)


        initialize()
    }

    private fun initialize() {
        // Shown before anything loads; MyWebViewClient hides it again in onPageFinished.
        activity_web_view_progress_bar.visibility = View.VISIBLE
        val sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE)

        // If no "UserID" is stored, the default is an empty token, so the address ends in
        // "token=".
        val fileURL =
            "https://school-portal.example/api/report/student/fee-statement-pdf?token=" + sharedPreferences.getString(
                "UserID",
                ""
            )

        web_view.webViewClient = MyWebViewClient()
        web_view.settings.setSupportZoom(true)
        web_view.settings.javaScriptEnabled = true
        web_view.settings.useWideViewPort = true
        web_view.settings.loadWithOverviewMode = true
        web_view.settings.builtInZoomControls = true
        web_view.settings.displayZoomControls = false


        if (intent.hasExtra("url")) {
            val urlWithWebView = intent.getStringExtra("url")

            title = intent.getStringExtra("title")
            // PDF links are shown through the Google Docs viewer
            if (urlWithWebView!!.endsWith("pdf")) {
                web_view.loadUrl("https://docs.google.com/gview?url=$urlWithWebView")
            } else {
                web_view.loadUrl(intent.getStringExtra("url"))
            }
        } else {
            title = "Fee Statement"
            // Unlike the PDF branch above, this viewer address adds embedded=true.
            web_view.loadUrl("https://docs.google.com/gview?embedded=true&url=$fileURL")
        }

    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super has finished the activity, so this transition replaces the default exit
        // animation.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            android.R.id.home -> {
                // The up button goes through onBackPressed, so it gets the same finish and slide
                // animation as the back key.
                onBackPressed()
                true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                super.onOptionsItemSelected(item)
            }

        }

    }

    override fun onPause() {
        super.onPause()
        // Any pending load is stopped when the screen is left, and onResume does not restart it.
        web_view.stopLoading()
    }

    inner class MyWebViewClient : WebViewClient() {
        /**
         * Every link is loaded in this same WebView, and returning true stops the system from
         * opening it elsewhere.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            Timber.e("$$$ finish")
            super.onPageFinished(view, url)
            activity_web_view_progress_bar.visibility = View.GONE
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Timber.e("$$$ started")

            super.onPageStarted(view, url, favicon)
            activity_web_view_progress_bar.visibility = View.VISIBLE

        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // This runs once for each failed request, so a single page can raise several toasts,
            // and the progress bar is left as it was.
            Toast.makeText(this@WebViewActivity, "Error occured", Toast.LENGTH_SHORT).show()

        }
    }

}
