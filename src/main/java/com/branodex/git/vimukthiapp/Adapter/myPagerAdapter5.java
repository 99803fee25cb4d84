/*
 * Shows a single image URL as the only page of a ViewPager. Tapping that page opens
 * ImageFullViewFragment in fl_container with the URL as its "image" argument. Page views follow
 * the same rules as a list-backed pager: the inflated view is the page key, its root must be a
 * LinearLayout for the casts in isViewFromObject and destroyItem, and the context must be an
 * Activity for the display-metrics cast.
 */
package com.branodex.git.vimukthiapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.branodex.git.vimukthiapp.Fragments.ImageFullViewFragment;
import com.branodex.git.vimukthiapp.R;

public class myPagerAdapter5 extends PagerAdapter {

    FragmentManager fragmentManager;
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * One URL string, not a list. It is used both for loading and as the argument passed to the
     * full-view fragment.
     */
    String images;

    public myPagerAdapter5(String images, FragmentActivity activity, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.images = images;
        this.mContext = activity;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count is fixed at one, so instantiateItem is only asked for position 0 and ignores
        // position.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = mLayoutInflater.inflate(R.layout.image_fragment, container, false);
        ImageView mImageView = (ImageView) itemView.findViewById(R.id.image);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ImageFullViewFragment imageFullViewFragment = new ImageFullViewFragment();
                // Only the URL is passed. There is no companion "imagesall" entry, since this
                // pager holds one image.
                bundle.putString("image", images);
                imageFullViewFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.fl_container, imageFullViewFragment).addToBackStack("").commit();
            }
        });

        // With both caches turned off, the image is downloaded again each time the page is
        // recreated. It is requested at screen width by 200 px.
        Glide.with(mContext)
                .load(images)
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
