/*
 * Splits a list into pages of eight, which nextPage returns in order; setItems swaps the list and
 * goes back to the first page.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import java.util.List;

public class GiftPager {
	private final int pageSize;
	private int pageIndex;
	private List items;

	public void setItems(List items) {
		this.items = items;
		this.pageIndex = 0;
	}

	public GiftPager(List items) {
		this.pageSize = 8;
		setItems(items);
	}

	public boolean isEmpty() {
		return (items == null ? true : items.size() == 0);
	}

	public int getPageCount() {
		// This is ceiling division; for example 17 items gives 16 / 8 + 1 = 3 pages.
		return isEmpty() ? 0 : (items.size() - 1) / pageSize + 1;
	}

	public List nextPage() {
		// With 17 items, the calls return items 0–7, 8–15, 16 and then null; each page is a
		// subList view of items.
		if (isEmpty() || pageIndex >= items.size()) {
			return null;
		}

		List list = null;
		if (pageIndex + pageSize <= items.size()) {
			list = items.subList(pageIndex, pageIndex + pageSize);
			pageIndex += pageSize;
		} else {
			list = items.subList(pageIndex, items.size());
			pageIndex = items.size();
		}
		return list;
	}

}
