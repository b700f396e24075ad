/*
 * One page of the full-screen image slider: it loads the image at the "url" argument and wires
 * share, save and set-wallpaper buttons that pass the page's "position" argument back to
 * ImagesSliderActivity, which does the work. The activity reference is taken from getActivity() in
 * onCreateView, so the page behaves the same whichever constructor built it.
 */
package com.torsavex.bf.movie.videos.fragments;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torsavex.bf.movie.videos.ImagesSliderActivity;
import com.torsavex.bf.movie.videos.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Lint flags fragments with non-default constructors because the system re-creates fragments
 * through the no-argument one; this annotation silences that check.
 */
@SuppressLint("ValidFragment")
public class PlaceHolderFragment extends Fragment {

    private static final String TAG = "PlaceholderFragment";
    private ImagesSliderActivity imagesSliderActivity;


    public PlaceHolderFragment(ImagesSliderActivity imagesSliderActivity) {
        this.imagesSliderActivity = imagesSliderActivity;
    }

    /**
     * Used when the system re-creates the fragment; the activity field is then filled in
     * onCreateView.
     */
    public PlaceHolderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_main2, container, false);
        imagesSliderActivity = (ImagesSliderActivity) getActivity();
        // Both values must be present in the arguments; without arguments getArguments() returns
        // null and this line throws.
        final String mUrl = getArguments().getString("url");
        final int pos = getArguments().getInt("position");

        AppCompatImageView imageview = v.findViewById(R.id.imageview);
        final ProgressBar progress = v.findViewById(R.id.progress);
        final CardView abtnshare = v.findViewById(R.id.abtnshare);
        final CardView abtnsave = v.findViewById(R.id.abtnsave);
        final CardView abtnsetwallpaper = v.findViewById(R.id.abtnsetwallpaper);
        progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        // Both callbacks make the same changes: hide the spinner, show share and save, keep
        // set-wallpaper hidden. Returning false lets Glide place the result or its failure
        // handling into imageview as usual.
        Glide.with(imagesSliderActivity).load(mUrl).listener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        abtnshare.setVisibility(View.VISIBLE);
                        abtnsave.setVisibility(View.VISIBLE);
                        abtnsetwallpaper.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        abtnshare.setVisibility(View.VISIBLE);
                        abtnsave.setVisibility(View.VISIBLE);
                        abtnsetwallpaper.setVisibility(View.GONE);
                        return false;
                    }
                }
        ).into(imageview);

        abtnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the index travels back; the activity maps it to an image.
                imagesSliderActivity.setShare(pos);
            }
        });

        abtnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagesSliderActivity.setSave(pos);
            }
        });

        abtnsetwallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagesSliderActivity.setWall(pos);
            }
        });
        return v;
    }


}
