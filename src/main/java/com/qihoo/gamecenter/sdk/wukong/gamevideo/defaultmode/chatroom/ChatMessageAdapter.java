/*
 * Holds chat rows for a ListView: addMessage wraps each notification code and message in a
 * ChatMessageItem, trims the oldest rows and asks the list to refresh, and getView binds each item
 * to a ChatRoomItemView, reusing a recycled one when given.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.wukong.chat.ChatMessage;

import java.util.ArrayList;

/**
 * 消息列表的 Adapter
 */
public class ChatMessageAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList items;
	
	public ChatMessageAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList();
	}

	public void addMessage(int type, ChatMessage msg) {
		if (items != null) {
			// Trimming runs before the add, so the list peaks at 201 items: at 201 one is removed
			// and the new one makes 201 again; at 200 nothing is removed.
			while (items.size() > 200) {
				items.remove(0);
			}
			
			ChatMessageItem item = new ChatMessageItem(type, msg);
			items.add(item);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items == null) {
			return null;
		}
		
		ChatMessageItem item = (ChatMessageItem) items.get(position);
		// Recycled rows must be ChatRoomItemView, the only kind this adapter makes; a new one is
		// built only when none is passed.
		ChatRoomItemView itemView = (ChatRoomItemView) convertView;
		if (itemView == null) {
			itemView = new ChatRoomItemView(context);
			convertView = itemView;
		}
		
		itemView.bind(item);
		return convertView;
	}
}
