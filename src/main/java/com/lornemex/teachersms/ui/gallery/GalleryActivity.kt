/*
 * Shows the gallery's album list. onCreate shows a loading dialog and starts a SyncRequest to the
 * gallery list endpoint with the saved token. The ProcessEndResponse callback parses the reply and
 * fills the RecyclerView through GalleryAdapter. The loader is hidden in the callback and
 * dismissed in onPause. Back and the toolbar's home arrow both leave with the right-slide
 * transition.
 */
package com.lornemex.teachersms.ui.gallery

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem

import com.lornemex.teachersms.Interfaces.ProcessEndResponse
import com.lornemex.teachersms.R
import com.lornemex.teachersms.Utilities.JsonParser
import com.lornemex.teachersms.Utilities.SyncRequest
import com.lornemex.teachersms.Utilities.Utility
import com.lornemex.teachersms.base.BaseActivity

import org.json.JSONArray

/**
 * Lists the gallery albums; tapping one opens GalleryDetailActivity.
 */
class GalleryActivity :BaseActivity(){
    var asyncTask: SyncRequest? = null
    var loader:AlertDialog?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        title="Gallery"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        val connectListener= object: ProcessEndResponse {
            override fun processFinish(output:Any?)
            {
                try {
                    // Hidden first, so the dialog closes even if the parsing below throws.
                    loader!!.hide()
                    // The request's output is a String array whose first element is the JSON text.
                    val arr= (output as Array<String>).get(0)
                    val result: JSONArray =JsonParser.getJSONFromFile(arr)
                val recyclerView:RecyclerView= findViewById(R.id.my_recycler_view)
                recyclerView.setHasFixedSize(true)
                // Keeps up to 20 off-screen rows bound, so scrolling back does not rebind them.
                recyclerView.setItemViewCacheSize(20)

                val paramsDB_Menu =Utility.getMapperList(result)

                val adapter = GalleryAdapter(paramsDB_Menu, this@GalleryActivity,this@GalleryActivity)
                recyclerView.setLayoutManager(LinearLayoutManager(this@GalleryActivity))
                recyclerView.setItemAnimator(DefaultItemAnimator())
                recyclerView.setAdapter(adapter)

            } catch (e: Exception) {
                }
            }
        }
        asyncTask = SyncRequest(this, connectListener)

        // The token is the saved "UserID", as on the notice list.
        val url="https://backend.example/api/gallery/_list?token="+getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("UserID", "")
        // Created before execute, so loader is set by the time processFinish or onPause
        // dereferences it.
        loader = Utility.showLoading(this)
        // Spread from a String array, so the request receives the String[] that
        // JsonParser.getJSON casts its argument to.
        asyncTask!!.execute(*arrayOf(url))

    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home->{
                // Routes the home arrow through onBackPressed so it gets the same transition as
                // the back key.
                onBackPressed()
                return true
            }
            else->return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog belongs to this activity's window, so it is closed once the activity leaves
        // the foreground.
        loader!!.dismiss()
    }
}
