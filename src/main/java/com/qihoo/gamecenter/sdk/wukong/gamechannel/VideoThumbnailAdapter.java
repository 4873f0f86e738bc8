/*
 * Feeds a list view with rows of two video thumbnails. The adapter keeps its own flat item list
 * and maps each row position to a pair of items. It binds that pair into a recycled or new
 * VideoThumbnailRow and forwards taps on either thumbnail to the registered OnItemClickListener.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class VideoThumbnailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items = new ArrayList();
    OnItemClickListener clickListener;

    public VideoThumbnailAdapter(Context context) {
        this.context = context;
    }

    private VideoThumbnailRow createRow(Context context) {
        return new VideoThumbnailRow(context);
    }

    public final void clear() {
        items.clear();
    }

    public final void setOnItemClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Copies the entries into the adapter's own list. Neither this nor the other mutators notify
     * the list view, so notifyDataSetChanged must follow.
     */
    public final void setItems(ArrayList sources) {
        items.clear();
        items.addAll(sources);
    }

    public final void appendItems(ArrayList sources) {
        items.addAll(sources);
    }

    @Override
    public int getCount() {
        // Two items per row, rounded up: 5 items give ceil(2.5) = 3 rows, and the last row holds
        // only one item.
        return (int) Math.ceil(items.size() / 2f);
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = null;
        // Only a VideoThumbnailRow is reused; any other view is replaced by a fresh row.
        if(convertView != null && convertView instanceof VideoThumbnailRow){
            row = convertView;
        }else{
            row = createRow(context);
        }

        VideoThumbnailRow rowView = (VideoThumbnailRow)row;
        int startItem = position * 2;

        final GameChannelItem[] cs = new GameChannelItem[]{null, null};
        cs[0] = (GameChannelItem) items.get(startItem);
        // For row 2 of 5 items, startItem is 4 and index 5 is out of range, so the right slot
        // stays null.
        if((startItem + 1) < items.size()){
            cs[1] = (GameChannelItem) items.get(startItem + 1);
        }
        rowView.bind(cs[0], cs[1]);

        // Listeners are replaced on every bind, because a recycled row would otherwise report the
        // items of an earlier position.
        rowView.line.leftThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(cs[0]);
                }
            }
        });
        rowView.line.rightThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(cs[1]);
                }
            }
        });

        return row;
    }
}
