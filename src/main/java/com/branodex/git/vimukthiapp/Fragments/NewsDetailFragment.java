package com.branodex.git.vimukthiapp.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branodex.git.vimukthiapp.Activity.MainActivity1;
import com.branodex.git.vimukthiapp.Adapter.NewsImageAdapter;
import com.branodex.git.vimukthiapp.Pojo.NewsDetail;
import com.branodex.git.vimukthiapp.R;

/**
 * One news item, passed as a Serializable under "news": heading, date, district, description and
 * its images in a horizontal strip.
 */
public class NewsDetailFragment extends Fragment {

    private TextView txt_heading, txt_date, txt_district, txt_description;
    private RecyclerView rv_images;
    private NewsDetail news;

    public NewsDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        ((MainActivity1) getActivity()).setTitle("News");

        txt_heading = (TextView) view.findViewById(R.id.txt_heading);
        txt_date = (TextView) view.findViewById(R.id.txt_date);
        txt_district = (TextView) view.findViewById(R.id.txt_district);
        txt_description = (TextView) view.findViewById(R.id.txt_description);
        rv_images = (RecyclerView) view.findViewById(R.id.rv_images);
        rv_images.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        if (getArguments() != null && getArguments().getSerializable("news") != null) {
            news = (NewsDetail) getArguments().getSerializable("news");
            txt_heading.setText(news.getHeading());
            txt_date.setText(news.getAddedon());
            txt_district.setText(news.getDistrict());
            // The description may hold markup, as elsewhere in the app.
            if (news.getDescription() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txt_description.setText(Html.fromHtml(news.getDescription(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    txt_description.setText(Html.fromHtml(news.getDescription()));
                }
            }
            if (news.getImages() != null && !news.getImages().isEmpty()) {
                rv_images.setAdapter(new NewsImageAdapter(getActivity(), getFragmentManager(), news.getImages()));
            } else {
                rv_images.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
