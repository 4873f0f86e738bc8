// Stand-in for the danmaku renderer's view (outside code): each item is a line of text that moves
// across the view from right to left, in rows, at the item's time.
package b.a.a.c.a;

import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends FrameLayout {
	private b.a.a.a.w callback;
	private b.a.a.b.b.a.d settings = b.a.a.b.b.a.d.a();
	private boolean cache;
	private long startTime = -1;
	private int nextRow;
	private final List<b.a.a.b.b.c> waiting = new ArrayList<b.a.a.b.b.c>();

	public a_2(Context context) {
		super(context);
	}

	public void setCallback(b.a.a.a.w callback) {
		this.callback = callback;
	}

	/** Prepares the view with its first items and settings; the callback hears when it is ready. */
	public void a(b.a.a.b.c.a_2 source, b.a.a.b.b.a.d settings) {
		this.settings = settings;
		for (b.a.a.b.b.c item : source.a().a) {
			a(item);
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.b();
				}
			}
		});
	}

	public void a(boolean drawingCache) {
		cache = drawingCache;
	}

	/** Starts the clock; items added before wait for it. */
	public void h() {
		startTime = SystemClock.uptimeMillis();
		for (b.a.a.b.b.c item : waiting) {
			schedule(item);
		}
		waiting.clear();
	}

	/** The view's time in ms since start. */
	public long i() {
		return startTime < 0 ? 0 : SystemClock.uptimeMillis() - startTime;
	}

	public void a(b.a.a.b.b.c item) {
		if (startTime < 0) {
			waiting.add(item);
		} else {
			schedule(item);
		}
	}

	/** Stops and drops every item. */
	public void g() {
		startTime = -1;
		waiting.clear();
		removeAllViews();
		for (Runnable r : pending) {
			removeCallbacks(r);
		}
		pending.clear();
	}

	private final List<Runnable> pending = new ArrayList<Runnable>();

	private void schedule(final b.a.a.b.b.c item) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				pending.remove(this);
				show(item);
			}
		};
		pending.add(show);
		postDelayed(show, Math.max(0, item.a - i()));
	}

	private void show(b.a.a.b.b.c item) {
		CharSequence text = settings.stuffer.a(item);
		if (settings.merge) {
			for (int k = 0; k < getChildCount(); k++) {
				if (String.valueOf(((TextView) getChildAt(k)).getText()).equals(String.valueOf(text))) {
					return;
				}
			}
		}
		if (settings.listener != null) {
			settings.listener.a(item, false);
		}
		final TextView line = new TextView(getContext());
		line.setText(text);
		line.setTextColor(item.e);
		line.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.j * settings.scale);
		line.setPadding(item.l, item.l, item.l, item.l);
		line.setSingleLine(true);
		line.setDrawingCacheEnabled(cache);
		Integer rows = settings.maxRows.get(item.type);
		boolean apart = Boolean.TRUE.equals(settings.noOverlap.get(item.type));
		int row = apart ? nextRow++ % (rows == null || rows <= 0 ? 1 : rows) : 0;
		line.setTranslationY(row * (item.j * settings.scale + 2 * item.l));
		line.setTranslationX(getWidth());
		addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		line.animate().translationX(-getWidth()).setDuration((long) (6000 / settings.speed)).withEndAction(new Runnable() {
			@Override
			public void run() {
				removeView(line);
			}
		});
	}
}
