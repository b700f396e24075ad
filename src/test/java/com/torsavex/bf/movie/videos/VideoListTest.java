/*
 * Robolectric tests of the video list and the player, run against AppServer. videos(count) creates
 * v0.mp4 onward, which AppServer lists with the extension stripped for titles; not calling it
 * leaves no videos folder, so the list request gets a 404. The tests cover where the ad slots and
 * the footer fall, going offline and retrying, an empty answer, a failed answer, and a tap that
 * leads to playback.
 */
package com.torsavex.bf.movie.videos;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.torsavex.bf.movie.videos.utility.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.torsavex.bf.movie.videos.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    @Rule
    public Host data = new Host();
    private VideoSongsListActivity activity;

    private void videos(int count) throws Exception {
        File folder = data.newFolder("videos");
        for (int i = 0; i < count; i++) {
            // One byte per file is enough, since only the listing is read and nothing is decoded.
            Files.write(new File(folder, "v" + i + ".mp4").toPath(), new byte[]{(byte) i});
        }
    }

    private RecyclerView open() throws Exception {
        activity = Robolectric.buildActivity(VideoSongsListActivity.class).setup().get();
        final View loader = activity.findViewById(R.id.pb_loader);
        idleUntil(() -> loader.getVisibility() == View.GONE);
        // R.id.list is the RecyclerView that SongsRecyclerListAdapter fills.
        return activity.findViewById(R.id.list);
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        // Gives null when the view is hidden, so checking a message also checks that it is
        // visible.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void showsShuffledVideosWithAnAdSlotEveryFifthRowAndAStoppedFooter() throws Exception {
        videos(12);
        RecyclerView list = open();
        RecyclerView.Adapter adapter = list.getAdapter();
        // 12 videos, plus ad slots at 0, 5 and 10, plus the footer, make 16.
        assertEquals(16, adapter.getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            // Creating and binding each holder by hand also covers rows the RecyclerView hasn't
            // laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (i == 15) {
                assertEquals(View.GONE, ((ProgressBar) holder.itemView).getVisibility());
            } else if (i % 5 == 0) {
                // The ad layout's root is a plain View; positions 0, 5 and 10 come here, while 15
                // was taken as the footer.
                assertSame("ad slot at " + i, View.class, holder.itemView.getClass());
            } else {
                titles.add(((TextView) holder.itemView).getText().toString());
            }
        }
        List<String> served = new ArrayList<>(titles);
        Collections.sort(served);
        // String sorting puts v10 and v11 right after v1.
        assertEquals("[v0, v1, v10, v11, v2, v3, v4, v5, v6, v7, v8, v9]", served.toString());
        // The rows come in an order other than the sorted one.
        assertNotEquals(served, titles);

        // Recreated, the view reloads the list from the start, ad slots included.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        activity.recreate();
        // The fragment is kept across recreation, so the wait is for it to be attached to the new
        // activity and for its loader to be gone.
        idleUntil(() -> fragment.getActivity() != activity && fragment.getView().findViewById(R.id.pb_loader).getVisibility() == View.GONE);
        // Still 16, so the reload replaced the list rather than adding to it.
        assertEquals(16, ((RecyclerView) fragment.getView().findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsRetryWhichLoadsOnceOnline() throws Exception {
        videos(3);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that being online can be restored later.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, Connectivity.isConnected gives false.
        shadowOf(manager).setActiveNetworkInfo(null);
        RecyclerView list = open();
        View error = activity.findViewById(R.id.rlerrorview);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.err_nointernet), text(R.id.txtmessage));

        shadowOf(manager).setActiveNetworkInfo(online);
        activity.findViewById(R.id.btnretry).performClick();
        // The error view hides at once on the click, before any answer has come.
        assertEquals(View.GONE, error.getVisibility());
        // 3 videos, an ad slot at 0 and the footer make 5.
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void emptyAnswerSaysThereAreNoVideos() throws Exception {
        // An empty folder gives {"videoDetail":[]}: no videos, but not a failure.
        videos(0);
        open();
        assertEquals(activity.getString(R.string.err_novideostatus), text(R.id.txtnodownloads));
        // No toast, unlike a failed request.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestToastsThenSaysThereAreNoVideos() throws Exception {
        // With no videos folder, AppServer answers 404 with plain text, so GetRequestFragment
        // passes null on.
        open();
        assertEquals(activity.getString(R.string.err_load_songs), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.err_novideostatus), text(R.id.txtnodownloads));
    }

    @Test
    public void tappingAVideoPlaysItAndAnAdSlotOpensNothing() throws Exception {
        videos(3);
        final RecyclerView list = open();
        // Waits until row 1 has been laid out and bound.
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Position 0 is an ad slot, so tapping it starts nothing.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // AppServer's title is the file name without its extension, so adding ".mp4" back gives
        // the videoId.
        String id = ((TextView) row).getText() + ".mp4";
        assertEquals(id, intent.getStringExtra("video_id"));

        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoview));
        assertEquals(Constants.VIDEO_URL + id, video.getVideoURIString());
        // START shows that the player called start on the VideoView.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
