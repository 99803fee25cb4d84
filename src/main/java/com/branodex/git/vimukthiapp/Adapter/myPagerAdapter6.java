/*
 * Shows one ViewPager page per ActivityImage, using the image_fragment_slider layout, and gives
 * pages no click handling. instantiateItem inflates the layout, loads the item's image URL through
 * Glide at screen width by 200 px with caching off, adds the view to the container and returns it
 * as the page key. isViewFromObject and destroyItem cast that key to LinearLayout, so the layout's
 * root must be one. The context passed in must be an Activity, because instantiateItem casts it to
 * read display metrics.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branodex.git.vimukthiapp.Pojo.ActivityImage;
import com.branodex.git.vimukthiapp.R;

import java.util.List;

public class myPagerAdapter6 extends PagerAdapter {

    FragmentManager fragmentManager;
    Context mContext;
    LayoutInflater mLayoutInflater;
    List<ActivityImage> images;
    
    public myPagerAdapter6(List<ActivityImage> images, FragmentActivity activity, FragmentManager
            fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.images = images;
        this.mContext = activity;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Pages follow the list size, and an empty list gives an empty pager.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = mLayoutInflater.inflate(R.layout.image_fragment_slider, container, false);
        ImageView mImageView = (ImageView) itemView.findViewById(R.id.image);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // The screen width in pixels sets the requested image width below, for example 720 × 200
        // on a screen 720 px wide.
        int width = displayMetrics.widthPixels;

        // Each call fetches the image again, because both the disk and memory caches are bypassed.
        Glide.with(mContext)
                .load(images.get(position).getImages())
                .override(width, 200)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(mImageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
