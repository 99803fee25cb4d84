/*
 * Shows a swipeable full-screen image viewer. It reuses the single-image layout, hides its
 * ImageView and shows a ViewPager filled with every image of the ActivityDetail passed as
 * "imagesall". Tapping the close icon pops the back stack.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.branodex.git.vimukthiapp.Adapter.myPagerAdapter6;
import com.branodex.git.vimukthiapp.Pojo.ActivityDetail;
import com.branodex.git.vimukthiapp.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImageFullViewFragment_Slider extends Fragment  {
    private ImageView iv_photo, iv_close;
    private String image;
    private ViewPager vpbanner;
    private ActivityDetail imagesall;

    public ImageFullViewFragment_Slider() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_full_view, container, false);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        vpbanner = (ViewPager) view.findViewById(R.id.vpbanner);
        // The shared layout holds both viewers, and this fragment switches from the single image
        // to the pager.
        iv_photo.setVisibility(View.GONE);
        vpbanner.setVisibility(View.VISIBLE);
        if (getArguments() != null) {
            image = getArguments().getString("image");
            // Must be stored with putSerializable. getImages() is read below without a null check,
            // so "imagesall" has to be present whenever any arguments are given.
            imagesall =(ActivityDetail)getArguments().getSerializable("imagesall");
            final AtomicBoolean loaded = new AtomicBoolean();
            Picasso.with(getActivity()).load(image).into(iv_photo, new Callback.EmptyCallback() {
                @Override
                public void onSuccess() {
                    loaded.set(true);
                    iv_photo.setOnTouchListener(new ImageMatrixTouchHandler(getActivity()));
                }
            });
            loaded.get();
            // The pages come only from imagesall.getImages(), so the order of that list is the
            // swipe order. The adapter also gets the activity context and the fragment manager.
            vpbanner.setAdapter(new myPagerAdapter6(imagesall.getImages(), getActivity(), getFragmentManager()));
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves the same as the single-image viewer: pops the transaction that added
                // this fragment.
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

}
