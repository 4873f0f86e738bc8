// Stand-in for the danmaku renderer's settings (outside code): speed, text scale, rows per type,
// duplicate merging, and the factory of items.
package b.a.a.b.b.a;

import java.util.HashMap;

public class d {
	public boolean merge;
	public float speed = 1f;
	public float scale = 1f;
	public HashMap<Integer, Integer> maxRows = new HashMap<Integer, Integer>();
	public HashMap<Integer, Boolean> noOverlap = new HashMap<Integer, Boolean>();
	public s stuffer = new s();
	public c listener;
	public final Factory t = new Factory();

	public static class Factory {
		public b.a.a.b.b.c a(int type) {
			b.a.a.b.b.c item = new b.a.a.b.b.c();
			item.type = type;
			return item;
		}
	}

	public static d a() {
		return new d();
	}

	public d a(boolean mergeDuplicates) {
		merge = mergeDuplicates;
		return this;
	}

	public d b(float scrollSpeedFactor) {
		speed = scrollSpeedFactor;
		return this;
	}

	public d a(float textScale) {
		scale = textScale;
		return this;
	}

	public d a(s stuffer, c listener) {
		this.stuffer = stuffer;
		this.listener = listener;
		return this;
	}

	public d a(HashMap<Integer, Integer> maxRowsByType) {
		maxRows = maxRowsByType;
		return this;
	}

	public d b(HashMap<Integer, Boolean> preventOverlapByType) {
		noOverlap = preventOverlapByType;
		return this;
	}
}
