package com.lornemex.teachersms.ui.gallery

import android.os.Bundle
import android.support.v4.view.ViewPager

import com.lornemex.teachersms.R
import com.lornemex.teachersms.adapter.FullImageAdapter
import com.lornemex.teachersms.base.BaseActivity
import com.lornemex.teachersms.mapper.ListMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Full-screen pager over an album's images, opened on the tapped one. GalleryDetailAdapter passes
 * the tapped index as "id" and the album as Gson JSON in "imageList".
 */
class SwipeActivity :BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_swipe)
        val listType = object : TypeToken<List<ListMapper>>() {}.type
        val imageList: List<ListMapper> = Gson().fromJson(intent.getStringExtra("imageList"), listType)
        val viewPager = findViewById(R.id.view_pager) as ViewPager
        viewPager.adapter = FullImageAdapter(imageList, this, this)
        viewPager.currentItem = intent.getIntExtra("id", 0)
    }
}
