/*
 * Pages through images in a ViewPager, with one WebView page per ListMapper item, each loading
 * that item's Image_Name as a URL. Two constructors take a prepared list; the third wraps a single
 * image URL in a one-item list. instantiateItem inflates a page, adds it to the container and
 * returns its root view as the page key. isViewFromObject compares views against that key, and
 * destroyItem removes it.
 */
package com.lornemex.teachersms.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lornemex.teachersms.ui.gallery.SwipeActivity;
import com.lornemex.teachersms.R;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.Collections;
import java.util.List;

public class FullImageAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    private List<ListMapper> list;
    AppCompatActivity mActivity;

    String image,ImagesData;


    public FullImageAdapter(List<ListMapper> listInAdapter, String imageURLs, Context ctx,String titleExtra,String url, AppCompatActivity activity) {
        this.list = listInAdapter;
        ImagesData=imageURLs;
        mActivity=activity;
        mContext=ctx;

        // instantiateItem needs the inflater, which every constructor sets.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public FullImageAdapter(List<ListMapper> listInAdapter, Context ctx, AppCompatActivity activity) {
        this.list = listInAdapter;
        mActivity=activity;
        mContext=ctx;

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * One page, showing the image at imageUrl.
     */
    public FullImageAdapter(String imageUrl, Context context, SwipeActivity imageActivity) {
        image=imageUrl;
        mContext=context;
        mActivity=imageActivity;

        ListMapper page = new ListMapper();
        page.setImage_Name(image);
        // singletonList has a fixed size, so getCount returns 1 and the pager shows exactly one
        // page.
        list = Collections.singletonList(page);
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the page view itself, so a view matches only the object instantiateItem
        // returned for it. The cast requires the root of pager_image to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = mLayoutInflater.inflate(R.layout.pager_image, container, false);

        WebView webView = itemView.findViewById(R.id.webview);

        final ListMapper objData = list.get(position);


        // Each page loads its own item's image.
        webView.loadUrl(objData.getImage_Name());

        // The page was inflated with attachToRoot false, so it appears in the pager only after
        // this explicit add.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Reverses the add in instantiateItem when the pager drops a page; the same LinearLayout
        // cast applies here.
        container.removeView((LinearLayout) object);
    }
}
