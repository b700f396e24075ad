/*
 * Binds a list shared with DpImageFragment, held by reference, so the fragment's changes show once
 * it notifies the adapter. The view type of each position comes from the class of its entry, and
 * that type picks both the layout in onCreateViewHolder and what onBindViewHolder fills in. A tap
 * on a video row goes back to the fragment's onSongClick, with the row's position and the video
 * id.
 */
package com.torsavex.bf.movie.videos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavex.bf.movie.videos.R;
import com.torsavex.bf.movie.videos.fragments.DpImageFragment;
import com.torsavex.bf.movie.videos.models.VideoDetail;

import java.util.List;

/**
 * Shows DpImageFragment's list, whose entries are told apart by type: a VideoDetail is a video
 * row, a plain Object an ad slot, and the trailing Boolean the footer, loading while it is true.
 */
public class SongsRecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int AD_BREAKER_COUNTER = 5;
    /**
     * These values only need to differ from each other; they pass from getItemViewType to
     * onCreateViewHolder.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_FOOTER = 2;

    private Context context;
    private DpImageFragment dpImageFragment;
    private List<Object> listCategory;

    public SongsRecyclerListAdapter(Context context, DpImageFragment dpImageFragment, List<Object> listCategory) {
        this.context = context;
        this.dpImageFragment = dpImageFragment;
        this.listCategory = listCategory;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry fails both instanceof checks and shows as an ad slot.
        Object item = listCategory.get(position);
        if (item instanceof VideoDetail) {
            return TYPE_VIDEO;
        }
        return item instanceof Boolean ? TYPE_FOOTER : TYPE_AD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The video layout's root must be a TextView, because binding casts itemView to one.
        int layout = viewType == TYPE_VIDEO ? R.layout.listitem_video
                : viewType == TYPE_FOOTER ? R.layout.listitem_footer : R.layout.listitem_ad;
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass is used as the holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Object item = listCategory.get(position);
        if (item instanceof VideoDetail) {
            final VideoDetail videoDetail = (VideoDetail) item;
            ((TextView) holder.itemView).setText(videoDetail.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the row is tapped, not captured when it was bound,
                    // because rows can move after binding; with an ad at 0, the first video
                    // reports 1.
                    dpImageFragment.onSongClick(holder.getAdapterPosition(), videoDetail.getVideoId());
                }
            });
        } else if (item instanceof Boolean) {
            // True shows the footer while loading and false hides it. Ad slots bind nothing and
            // keep their inflated layout.
            holder.itemView.setVisibility((Boolean) item ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Ad slots and the footer count too: 12 videos, with ads at 0, 5 and 10, give 16.
        return listCategory.size();
    }
}
