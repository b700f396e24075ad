/*
 * Shows a shuffled, single-column list of video entries fetched from the MORE_APPS endpoint, mixed
 * with blank placeholder objects (the adapter's AD_BREAKER_COUNTER sets their spacing) and ending
 * with a Boolean footer. onCreateView builds the RecyclerView and calls getImages, which either
 * sends the GET request or shows a retry layout. The reply arrives asynchronously in
 * onHttpGetResponse, which rebuilds listCategory, inserts placeholders and notifies the adapter.
 * listCategory is shared by reference with SongsRecyclerListAdapter, so each change here is
 * followed by notifyDataSetChanged. Taps come back through onSongClick, which opens the video
 * player only for real entries.
 */
package com.torsavex.bf.movie.videos.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torsavex.bf.movie.videos.R;
import com.torsavex.bf.movie.videos.VideoSongsListActivity;
import com.torsavex.bf.movie.videos.VideoViewActivity;
import com.torsavex.bf.movie.videos.adapter.SongsRecyclerListAdapter;
import com.torsavex.bf.movie.videos.httprequest.GetRequestFragment;
import com.torsavex.bf.movie.videos.models.Data;
import com.torsavex.bf.movie.videos.models.VideoDetail;
import com.torsavex.bf.movie.videos.utility.Connectivity;
import com.torsavex.bf.movie.videos.utility.Constants;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class DpImageFragment extends Fragment implements GetRequestFragment.HttpGetResponsable {
    private static final String TAG = "DpImageFragment";
    /**
     * Mixed list backing the adapter: VideoDetail entries, plain Object placeholders, and one
     * trailing Boolean footer. setLastRecord and the page-append branch rely on the footer being
     * the last entry.
     */
    private List<Object> listCategory = new ArrayList<>();
    /**
     * Holds only the fetched VideoDetail entries, without placeholders or footer, in response
     * order; here it is read only for a log line.
     */
    private List<VideoDetail> listCategoryOriginal = new ArrayList<>();
    /**
     * Page flag: when 0, getImages shows the loader and a response replaces the list instead of
     * appending; the retry button resets it to 0.
     */
    private int count = 0;
    private View v;
    /**
     * Index in listCategory where the next round of placeholder insertion starts; reset to 0 on a
     * fresh load.
     */
    private int listsize = 0;
    private RecyclerView rvCategoryList;
    private ProgressBar pb_loader;
    private RelativeLayout rlviewerror;
    private SongsRecyclerListAdapter songsRecyclerListAdapter;
    private boolean loading = true;
    private VideoSongsListActivity mainActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its lists and counters across configuration changes, but
        // onCreateView still runs again, clearing listCategory and refetching.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be VideoSongsListActivity; any other activity makes this cast throw
        // ClassCastException. The reference is later used as the Context for toasts.
        mainActivity = (VideoSongsListActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_images, container,
                false);
        rvCategoryList = v.findViewById(R.id.list);
        pb_loader = v.findViewById(R.id.pb_loader);
        rlviewerror = v.findViewById(R.id.rlerrorview);
        rlviewerror.setVisibility(View.GONE);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 1);
        rvCategoryList.setLayoutManager(mGridLayoutManager);
        // The adapter gets listCategory itself rather than a copy, and this fragment, through
        // which onSongClick is reached.
        songsRecyclerListAdapter = new SongsRecyclerListAdapter(getActivity(), DpImageFragment.this, listCategory);
        rvCategoryList.setAdapter(songsRecyclerListAdapter);
        rvCategoryList.setNestedScrollingEnabled(false);
        pb_loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        pb_loader.setVisibility(View.VISIBLE);
        // Drops entries kept by a retained instance before the fetch, so the empty-state checks
        // start from zero items.
        listCategory.clear();
        getImages();

        return v;
    }

    /*call api for get items*/
    public void getImages() {
        // Without a connection no request is sent; the error layout appears only if nothing is
        // listed yet, so an existing list stays on screen.
        if (Connectivity.isConnected(getContext())) {
            if (count == 0) {
                pb_loader.setVisibility(View.VISIBLE);
            }
            RequestParams params = new RequestParams();
            GetRequestFragment getRequestFragment = new GetRequestFragment(this);
            // The reply comes back in onHttpGetResponse together with this URL, which is how the
            // callback recognises the request.
            getRequestFragment.sendRequest(Constants.MORE_APPS, params);
        } else {
            /*show error layout when internet is not connected*/
            showErrorLayout();
            pb_loader.setVisibility(View.GONE);
        }
    }

    private void showErrorLayout() {
        // Only takes over the screen when the list is empty; with items shown, being offline
        // changes nothing visible.
        if (listCategory.size() == 0) {

            rlviewerror.setVisibility(View.VISIBLE);
            AppCompatButton btnretry = v.findViewById(R.id.btnretry);
            AppCompatTextView txtmessage = v.findViewById(R.id.txtmessage);
            btnretry.setVisibility(View.VISIBLE);
            txtmessage.setVisibility(View.VISIBLE);
            txtmessage.setText(getString(R.string.err_nointernet));
            // Retry hides the error layout and restarts as a first page (count 0), so the loader
            // shows again and the list is rebuilt from scratch.
            btnretry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlviewerror.setVisibility(View.GONE);
                    count = 0;
                    getImages();
                }
            });
        }
    }

    public void onSongClick(int lastPlayPosition, String videoId) {   //open video
        Log.e(TAG, "onSongClick() called with: position = [" + lastPlayPosition + "]");
        Log.e(TAG, "onSongClick: " + listCategoryOriginal.size());

        // The position indexes the mixed list, so it can land on a placeholder or the footer; the
        // instanceof check makes those taps do nothing. The intent carries the videoId argument,
        // not a field of the entry.
        Object entry = listCategory.get(lastPlayPosition);
        if (entry instanceof VideoDetail) {
            Intent intent = new Intent(getContext(), VideoViewActivity.class);

            intent.putExtra("video_id", videoId);
            startActivity(intent);
        }
    }


    @Override
    public void onHttpGetResponse(JSONObject jsonObject, String httpurl) {    //GetAPI Response
        Log.e(TAG, "onHttpGetResponse() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        try {
            if (httpurl.equals(Constants.MORE_APPS)) {
                // Gson maps the whole JSON into Data; a malformed body throws and is handled by
                // the catch below.
                Data list = new Gson().fromJson(jsonObject.toString(), Data.class);
                if (list.getVideoDetail() != null && list.getVideoDetail().size() > 0) {
                    // First page: wipe both lists and the placeholder cursor, then shuffle.
                    // Shuffling happens before placeholders and footer are added, so those keep
                    // their computed positions.
                    if (count == 0) {
                        listCategory.clear();
                        listCategoryOriginal.clear();
                        listsize = 0;
                        listCategory.addAll(list.getVideoDetail());
                        Collections.shuffle(listCategory);
                    } else {
                        // Later pages drop the old footer before appending, so the Boolean remains
                        // the single last entry.
                        if (listCategory.size() > 0) {
                            listCategory.remove(listCategory.size() - 1);
                        }
                        listCategory.addAll(list.getVideoDetail());
                    }
                    loading = true;
                    listCategoryOriginal.addAll(list.getVideoDetail());
                    // Footer entry; false is also the value setLastRecord writes when a load fails
                    // or returns nothing.
                    listCategory.add(false);
                    // total is taken before any insertion, so the loop bound does not grow as
                    // placeholders shift items right. With a counter of 5, 7 new items plus the
                    // footer give total 8: placeholders go in at 0 and 5, leaving [P, v0..v3, P,
                    // v4..v6, false] with the footer at index 9.
                    int total = listCategory.size();
                    // insert ad placeholders every AD_BREAKER_COUNTER items
                    for (int i = listsize; i < total; i = i + SongsRecyclerListAdapter.AD_BREAKER_COUNTER) {
                        listCategory.add(i, new Object());
                    }
                    // For example, a footer at index 9 is not a multiple of 5. The loop steps down
                    // to 5, and listsize becomes 10, where the next page's placeholders begin.
                    int array_size = listCategory.size() - 1;
                    // listsize starts as the footer index; when that is already a multiple of the
                    // counter it stays there, so the next page's first placeholder lands at the
                    // old footer position.
                    listsize = array_size;
                    if (listsize % SongsRecyclerListAdapter.AD_BREAKER_COUNTER != 0) {
                        int counter = listCategory.size();
                        for (int i = 1; i < counter; i++) {
                            array_size -= 1;
                            listsize = array_size;
                            if (listsize % SongsRecyclerListAdapter.AD_BREAKER_COUNTER == 0) {
                                listsize = listsize + SongsRecyclerListAdapter.AD_BREAKER_COUNTER;
                                break;
                            }

                        }
                    }
                    songsRecyclerListAdapter.notifyDataSetChanged();
                } else {
                    // An empty or missing video list only turns the footer to false; entries
                    // already shown stay.
                    setLastRecord(false);
                }

            } else {
                // A reply for any other URL counts as a failure: the footer is set to false and a
                // generic error toast is shown.
                setLastRecord(false);
                Toast.makeText(mainActivity, getString(R.string.err_somethingwentwrong), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // getString needs the fragment attached to an activity, so the message is skipped once
            // it has been detached.
            if (isAdded()) {
                if (httpurl.equals(Constants.MORE_APPS)) {
                    Toast.makeText(mainActivity, getString(R.string.err_load_songs), Toast.LENGTH_LONG).show();
                    setLastRecord(false);

                }
            }
        } finally {
            // Runs on success and failure alike, so the spinner never stays up after a reply.
            pb_loader.setVisibility(View.GONE);
        }
        // Checked after every reply, so a first load that ends with no entries shows the no-videos
        // message.
        showEmptyLayout();
    }

    /*show empty layout when there are no items*/
    private void showEmptyLayout() {
        // Reuses the offline error container but fills a different text view with the no-videos
        // text.
        if (listCategory.size() == 0) {
            rlviewerror.setVisibility(View.VISIBLE);
            AppCompatTextView txtnodownloads = v.findViewById(R.id.txtnodownloads);
            txtnodownloads.setVisibility(View.VISIBLE);
            txtnodownloads.setText(getString(R.string.err_novideostatus));
        }
    }

    private void setLastRecord(boolean loadmore) {   //update the trailing loading flag
        // Does nothing when the list is empty or its last entry is not the Boolean footer, so
        // calling it before any data has arrived changes nothing.
        if (listCategory.size() > 0) {
            Object lastEntry = listCategory.get(listCategory.size() - 1);
            if (lastEntry instanceof Boolean) {
                listCategory.set(listCategory.size() - 1, loadmore);
                songsRecyclerListAdapter.notifyDataSetChanged();
            }
        }
    }


}
