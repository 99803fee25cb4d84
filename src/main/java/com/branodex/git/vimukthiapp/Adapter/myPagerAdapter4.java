/*
 * Shows one ViewPager page per ActivityImage in the list and opens a full-size view when a page is
 * tapped. instantiateItem inflates image_fragment, has Glide load the item's image URL at screen
 * width by 200 px into the layout's ImageView, adds the view to the container and returns that
 * view as the page key. isViewFromObject matches a view to its key by identity, and destroyItem
 * removes the same view. Both cast the key to LinearLayout, so the root of image_fragment must be
 * a LinearLayout or they throw ClassCastException. The context must be an Activity, because
 * display metrics are read through a cast to Activity.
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
import com.branodex.git.vimukthiapp.Fragments.ImageFullViewFragment_Slider;
import com.branodex.git.vimukthiapp.Pojo.ActivityDetail;
import com.branodex.git.vimukthiapp.Pojo.ActivityImage;
import com.branodex.git.vimukthiapp.R;

import java.util.List;

public class myPagerAdapter4 extends PagerAdapter {

    FragmentManager fragmentManager;
    Context mContext;
    LayoutInflater mLayoutInflater;
    List<ActivityImage> images;
    /**
     * Handed whole to the full-view fragment with every tap. Because Bundle.putSerializable takes
     * a Serializable, ActivityDetail has to implement it for this to compile.
     */
    private final ActivityDetail imagesall;

    public myPagerAdapter4(List<ActivityImage> images, FragmentActivity activity, FragmentManager fragmentManager,ActivityDetail imagesall) {
        this.fragmentManager = fragmentManager;
        this.images = images;
        this.mContext = activity;
        this.imagesall = imagesall;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count is read from the live list, so an empty list gives no pages.
        return images.size();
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
        // The screen width sets the requested bitmap width below. On a screen 1080 px wide, each
        // image is requested at 1080 × 200.
        int width = displayMetrics.widthPixels;

        // position is final and captured here, so each page's listener opens the image that page
        // was built for, not the pager's current page.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ImageFullViewFragment_Slider imageFullViewFragment = new ImageFullViewFragment_Slider();
                bundle.putString("image", images.get(position).getImages());
                bundle.putSerializable("imagesall",imagesall);
                imageFullViewFragment.setArguments(bundle);
                // The pager screen in fl_container is replaced. Because the transaction is added
                // to the back stack, Back brings the pager screen back.
                fragmentManager.beginTransaction().replace(R.id.fl_container, imageFullViewFragment).addToBackStack("").commit();
            }
        });

        // Both the disk and memory caches are skipped, so each time a page is instantiated again
        // its image is fetched again.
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
