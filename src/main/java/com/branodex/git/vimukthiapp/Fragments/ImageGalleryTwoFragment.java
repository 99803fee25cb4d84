/*
 * Shows one image album passed under "image" as a serializable ImageDetail. The album's heading
 * goes into the title, and the whole ImageDetail goes to a two-column grid adapter that also gets
 * the fragment manager. Without arguments, only the empty layout is shown.
 */
package com.branodex.git.vimukthiapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Adapter.ImageGallaryAdapter2;
import com.branodex.git.vimukthiapp.Pojo.ImageDetail;
import com.branodex.git.vimukthiapp.R;

public class ImageGalleryTwoFragment extends Fragment {
    private TextView tvtitle,tvdescription;
    private RecyclerView rv_images;
    private ImageDetail images;
    private ImageGallaryAdapter2 imageGallaryAdapter2;
    public ImageGalleryTwoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_gallery_two, container, false);
        tvtitle=(TextView)view.findViewById(R.id.tvtitle);
        tvdescription=(TextView)view.findViewById(R.id.tvdescription);
        rv_images=(RecyclerView)view.findViewById(R.id.rv_images);
        // The layout manager is set before any adapter is attached; two spans put two images in
        // each row.
        rv_images.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if (getArguments()!=null) {
                images = (ImageDetail) getArguments().getSerializable("image");
                // The adapter receives the whole ImageDetail rather than a list. The "image" entry
                // must be present, since getHeading() is called on it without a null check.
                imageGallaryAdapter2 = new ImageGallaryAdapter2(getActivity(), getFragmentManager(), images);
                rv_images.setAdapter(imageGallaryAdapter2);
                tvtitle.setText(images.getHeading());
        }
        return view;
    }
}
