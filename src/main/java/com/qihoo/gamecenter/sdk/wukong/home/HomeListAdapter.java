/*
 * Feeds the flat row list built by HomeView into the list view, one HomeItemView per row. Views
 * are recycled: a new one is made only when convertView is null; otherwise the old view is cast
 * back and rebound. This works because this adapter produces only HomeItemView rows.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.wukong.floatview.FloatViewCallback;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list that getView expects to hold HomeItemData elements; a null list counts as empty.
     */
    private ArrayList items;
    private FloatViewCallback actionListener;

    public HomeListAdapter(Context context,ArrayList items,FloatViewCallback actionListener){
        this.context = context;
        this.items = items;
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids change whenever rows are rebuilt.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if(items == null){
            return null;
        }

        HomeItemData item = (HomeItemData) items.get(position);
        HomeItemView mine;
        if(convertView == null){
            mine = new HomeItemView(context, actionListener);
            convertView = mine;
        }else{
            mine = (HomeItemView) convertView;
        }
        mine.bind(item);
        return convertView;
    }
}
