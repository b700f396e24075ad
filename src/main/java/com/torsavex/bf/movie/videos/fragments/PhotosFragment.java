/*
 * Fetches a JSON array of image URLs from the photo endpoint and shows them, shuffled, in a
 * two-column grid; tapping a cell opens ImagesSliderActivity at that index with the whole list.
 * onCreate reads the "intent" argument, onCreateView builds the grid and calls getImages, and the
 * asynchronous reply lands in onHttpGetResponse, which appends to listImages and notifies the
 * adapter. The nested GvDpImageListAdapter reads the same listImages instance, so list and grid
 * stay in step only through notifyDataSetChanged.
 */
package com.torsavex.bf.movie.videos.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torsavex.bf.movie.videos.ImagesSliderActivity;
import com.torsavex.bf.movie.videos.PhotosActivity;
import com.torsavex.bf.movie.videos.R;
import com.torsavex.bf.movie.videos.httprequest.GetRequestPhotoFragment;
import com.torsavex.bf.movie.videos.models.Images;
import com.torsavex.bf.movie.videos.utility.Connectivity;
import com.torsavex.bf.movie.videos.utility.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotosFragment extends Fragment implements GetRequestPhotoFragment.HttpGetResponsable {
    private static final String TAG = "PhotosFragment";
    LinearLayout lnrmain;
    GridView gvDpImage;
    GvDpImageListAdapter gvDpImageListAdapter;
    private ProgressBar pb_loader;
    /**
     * Shared by reference with the adapter and handed whole to the slider; click positions refer
     * to its current, shuffled order.
     */
    private List<Images> listImages = new ArrayList<>();
    private String intent = "";
    /**
     * getImages shows the loader while this equals 1.
     */
    private int count = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance survives configuration changes, but onCreateView still reruns,
        // clearing listImages and refetching.
        setRetainInstance(true);
        // Needs arguments carrying an "intent" string; if none were set, getArguments() returns
        // null and this line throws a NullPointerException.
        intent = getArguments().getString("intent");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_images_photos, container,
                false);
        lnrmain = v.findViewById(R.id.lnrmain);
        gvDpImage = v.findViewById(R.id.gvDpImage);
        gvDpImage.setVisibility(View.VISIBLE);
        pb_loader = v.findViewById(R.id.pb_loader);
        pb_loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        pb_loader.setVisibility(View.VISIBLE);
        gvDpImage.setNumColumns(2);
        // Emptying first means a recreated view rebuilds the grid from a fresh reply instead of
        // adding to the old cells.
        listImages.clear();
        gvDpImageListAdapter = new GvDpImageListAdapter(getContext(), listImages, intent);
        gvDpImage.setAdapter(gvDpImageListAdapter);

        gvDpImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ImagesSliderActivity.class);
                intent.putExtra("position", position);
                // listImages is created as an ArrayList, which implements Serializable, so the
                // cast holds; position is the index in the shuffled order the grid shows.
                intent.putExtra("list", (Serializable) listImages);
                startActivity(intent);
            }
        });

        getImages();
        return v;
    }

    @Override
    public void onHttpGetResponse(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "onHttpGetResponse() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        try {
            // getImages sends the URL with spaces replaced by %20; the same transform here is what
            // lets the reply match.
            if (httpurl.equals(Constants.photo.replace(" ", "%20"))) {
                // getInt throws if "success" is missing, which the catch absorbs; any value other
                // than 1 leaves the grid unchanged.
                int success = jsonObject.getInt("success");
                if (success == 1) {
                    // "final" is read as an array of URL strings, each turned into one Images
                    // entry below.
                    JSONArray photos = jsonObject.getJSONArray("final");
                    ArrayList<String> listdata = new ArrayList<String>();
                    if (photos != null) {

                        for (int i = 0; i < photos.length(); i++) {
                            listdata.add(photos.getString(i));
                        }
                    }

                    Log.e(TAG, "onHttpGetResponse listdata: " + listdata);

                    for (int i = 0; i < listdata.size(); i++) {

                        Images images = new Images();
                        images.setScreenshot(listdata.get(i));
                        // Appends rather than replacing, so a second reply for the same view adds
                        // to the existing cells.
                        listImages.add(images);
                    }

                    // Shuffles the whole list, earlier entries included, before the grid redraws.
                    Collections.shuffle(listImages);
                    gvDpImageListAdapter.notifyDataSetChanged();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Hides the spinner whatever the outcome; a failure leaves only a stack trace in the
            // log and no on-screen message.
            pb_loader.setVisibility(View.GONE);
        }

    }

    public void getImages() {
        // Uses the static context held by PhotosActivity rather than this fragment's own. Offline,
        // only the spinner is hidden and no message appears.
        if (Connectivity.isConnected(PhotosActivity.mainActivity)) {
            if (count == 1) {
                pb_loader.setVisibility(View.VISIBLE);
            }

            RequestParams params = new RequestParams();
            GetRequestPhotoFragment getRequestPhotoFragment = new GetRequestPhotoFragment(this);
            getRequestPhotoFragment.sendRequest(Constants.photo.replace(" ", "%20"), params);
        } else {
            pb_loader.setVisibility(View.GONE);
        }
    }

    /**
     * Grid adapter over the fragment's list instance; item IDs are simply positions.
     */
    public static class GvDpImageListAdapter extends BaseAdapter {

        private Context context;
        private List<Images> listImages;
        private String intent;
        private LayoutInflater mLayoutInflater;

        public GvDpImageListAdapter(Context context, List<Images> listImages, String intent) {
            this.context = context;
            this.listImages = listImages;
            this.intent = intent;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return listImages.size();
        }

        @Override
        public Object getItem(int i) {
            return listImages.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // Each call inflates a new cell, so its spinner starts visible and the listener below
            // acts only on this cell's spinner.
            final View v = mLayoutInflater.inflate(R.layout.listitem_images, viewGroup, false);
            RelativeLayout rlwall = v.findViewById(R.id.rlwall);
            rlwall.setVisibility(View.VISIBLE);
            AppCompatImageView ivDpimage = v.findViewById(R.id.ivDpimage);
            final ProgressBar progressBar = v.findViewById(R.id.progress);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            Log.e(TAG, "getView: " + listImages.get(position).getScreenshot());
            // Glide shows the logo while loading and requests the image at 210 by 210 pixels; the
            // listener hides the spinner on success or failure, and returning false lets Glide
            // still place the result itself.
            Glide.with(context).load(listImages.get(position).getScreenshot()).placeholder(R.drawable.logo).apply(new RequestOptions().override(210, 210)).listener(
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);

                            return false;
                        }
                    }
            ).into(ivDpimage);
            return v;
        }


    }
}
