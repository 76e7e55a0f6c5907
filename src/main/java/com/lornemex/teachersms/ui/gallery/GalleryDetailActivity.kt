/*
 * Shows one gallery album as a two-column image grid. onCreate sets the title from the "title"
 * extra, or "Gallery" when it is absent, opens a loading dialog and runs SyncRequest on the "url"
 * extra. When the request's listener gets output, it hides the dialog, parses the first returned
 * string into a JSONArray, maps it through Utility.getMapperList and gives the items to
 * GalleryDetailAdapter.
 */
package com.lornemex.teachersms.ui.gallery

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem

import com.lornemex.teachersms.Interfaces.ProcessEndResponse
import com.lornemex.teachersms.R
import com.lornemex.teachersms.Utilities.JsonParser
import com.lornemex.teachersms.Utilities.SyncRequest
import com.lornemex.teachersms.Utilities.Utility
import com.lornemex.teachersms.base.BaseActivity

import org.json.JSONArray

class GalleryDetailActivity :BaseActivity(){
    var asyncTask: SyncRequest? = null
    var loader:AlertDialog?=null
    var imageList= ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_detail)
        if (intent.hasExtra("title"))title=intent.getStringExtra("title") else title="Gallery"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        // Any exception while parsing or building the grid is caught and ignored, so the screen is
        // left without a list.
        val connectListener= object: ProcessEndResponse {
            override fun processFinish(output:Any?)
            {
                try {
                    loader!!.hide()
                    val arr= (output as Array<String>).get(0)
                    val result: JSONArray =JsonParser.getJSONFromFile(arr)
                val recyclerView:RecyclerView= findViewById(R.id.imagegallery)
                recyclerView.setHasFixedSize(true)
                recyclerView.setItemViewCacheSize(20)

                val paramsDB_Menu =Utility.getMapperList(result)

                val adapter = GalleryDetailAdapter(paramsDB_Menu, this@GalleryDetailActivity,this@GalleryDetailActivity)
                recyclerView.setLayoutManager(GridLayoutManager(this@GalleryDetailActivity,2))
                recyclerView.setItemAnimator(DefaultItemAnimator())
                recyclerView.setAdapter(adapter)

            } catch (e: Exception) {
                }
            }
        }
        asyncTask = SyncRequest(this, connectListener)

        // The "url" extra is the one GalleryAdapter puts on its click intent; if the activity is
        // started with no extras at all, the !! throws.
        val bd=intent.extras!!
        val url=bd.getString("url")
        // The dialog is created before execute so that loader is set by the time processFinish
        // calls hide on it.
        loader = Utility.showLoading(this)
        asyncTask!!.execute(url)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the right-side slide, the reverse of the left slide GalleryAdapter uses when it
        // opens this screen.
        overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item!!.itemId){
            // The toolbar up arrow goes through onBackPressed so it gets the same exit animation.
            android.R.id.home->{
                onBackPressed()
                return true
            }
            else->return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        loader!!.dismiss()
    }
}
