package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import standin.LocalServer;

/**
 * The host's part under Robolectric: starts the server stand-ins and the manifest's launcher
 * activity, plays the game script's calls, starts what the app asks Android to start, runs each
 * activity's lifecycle as a device does, gives the hand's taps, keys and typing, drains the UI
 * and GL queues and draws the windows' frames.
 */
public class GameHost {
	/** Every activity started, in order (finished ones too). */
	public final List<Activity> activities = new ArrayList<Activity>();
	/** The live activities, top last. */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Every window root ever reported, kept only so each is logged once; it is never pruned.
	 */
	private final List<View> seenWindows = new ArrayList<View>();
	/**
	 * How many toasts had been shown at the last report; a rise means a new toast to log.
	 */
	private int seenToasts = 0;
	/**
	 * When true, starts, finishes, windows, toasts and return values are printed.
	 */
	public boolean verbose = false;
	private final Application app = RuntimeEnvironment.getApplication();

	public Activity start() throws Exception {
		LocalServer.start();
		// The manifest's launcher intent; it goes through the same path as intents the app starts
		// itself.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		startActivity(launch);
		pump();
		// The launcher activity is always the first entry, which call relies on.
		return activities.get(0);
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent intent) throws Exception {
		try {
			// Throws when the component is not an activity of this app; such intents are logged
			// and dropped.
			app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
		} catch (Exception notHere) {
			// a link, the installer or another app's screen: not this app's to start
			if (verbose) {
				System.out.println("not started (no activity of this app): " + intent);
			}
			return;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		if (verbose) {
			System.out.println("started activity: " + cls.getName());
		}
		// The order follows a device's: pause the one below, create and resume the new one, then
		// stop the one below.
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(controller);
		activities.add(controller.get());
		controller.setup();
		if (below != null) {
			below.stop();
			// Hiding the covered window makes drawFrames skip it and makes collect ignore its
			// whole tree, so click and screenTexts see only the top screen.
			below.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
		}
	}

	/** Destroys finished activities and resumes the one that comes back on top; true if any. */
	private boolean settleActivities() {
		boolean changed = false;
		// Iterates a copy because finished controllers are removed from stack inside the loop.
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(stack)) {
			if (c.get().isFinishing()) {
				// Only the top one was still resumed; the others were already paused and stopped
				// when covered.
				boolean top = c == stack.get(stack.size() - 1);
				if (top) {
					c.pause().stop();
				}
				c.destroy();
				stack.remove(c);
				if (verbose) {
					System.out.println("finished activity: " + c.get().getClass().getName());
				}
				if (top && !stack.isEmpty()) {
					ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
					// The activity that comes back on top is restarted, resumed and made visible
					// again, undoing the hiding done in startActivity.
					back.restart().resume();
					back.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
				}
				changed = true;
			}
		}
		return changed;
	}

	/** Calls a bridge method of the launcher activity by name, as the script bridge does. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object call(String name, String... args) throws Exception {
		// Only the launcher activity's public methods are searched; the first with the same name
		// and argument count wins.
		Class<?> cls = activities.get(0).getClass();
		for (Method m : cls.getMethods()) {
			if (!m.getName().equals(name) || m.getParameterCount() != args.length) {
				continue;
			}
			Object[] values = new Object[args.length];
			Class<?>[] types = m.getParameterTypes();
			for (int i = 0; i < args.length; i++) {
				Class<?> t = types[i];
				// Each argument is parsed to the parameter's type: "5" becomes Integer 5 for an
				// int. Any other type, String included, gets the text unchanged.
				values[i] = t == int.class ? Integer.valueOf(args[i]) : t == long.class ? Long.valueOf(args[i])
						: t == double.class ? Double.valueOf(args[i]) : t == boolean.class ? Boolean.valueOf(args[i])
						: t.isEnum() ? Enum.valueOf((Class) t, args[i]) : args[i];
			}
			// A null target, so the matching method must be static.
			Object result = m.invoke(null, values);
			if (verbose && m.getReturnType() != void.class) {
				System.out.println(name + " returned " + result);
			}
			pump();
			return result;
		}
		throw new NoSuchMethodException(name + " with " + args.length + " arguments");
	}

	/**
	 * Runs the UI and GL queues, draws the windows, starts requested activities and ends finished
	 * ones until nothing is left to do; the host's clock moves on by at most a second.
	 */
	public void pump() throws Exception {
		int quiet = 0;
		// At most 20 rounds; it stops early after 5 quiet rounds in a row. Each round moves the
		// clock 50 ms, so one pump moves it at least 250 ms and at most 1000 ms.
		for (int round = 0; round < 20 && quiet < 5; round++) {
			boolean busy = step(50);
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(busy ? 2 : 20);
		}
	}

	/** Runs the host until the condition gives a value (not null, not false), and gives it. */
	public <T> T await(Callable<T> condition) throws Exception {
		// The condition is checked before each pump, so a condition already met returns without
		// moving the clock. After 200 pumps, up to 200 seconds of host clock, it fails.
		for (int i = 0; i < 200; i++) {
			T value = condition.call();
			// Boolean.FALSE counts as not yet, so a boolean condition works the same as a value
			// that is still null.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			pump();
		}
		throw new AssertionError("timed out");
	}

	/** Runs the host until every one of the texts shows. */
	public void awaitShown(String... texts) throws Exception {
		await(() -> screenTexts().containsAll(Arrays.asList(texts)));
	}

	/**
	 * Lets this much time pass on the host's clock, and in real time too for its first five
	 * seconds, so that the answers of the servers' threads arrive; with a text, only until a view
	 * shows it (as a user waits for a pop-up).
	 */
	public void waitFor(long millis, String until) throws Exception {
		// Moves in slices of 100 ms: 250 ms runs as steps of 100, 100 and 50. The text, when
		// given, is checked before each slice.
		for (long t = 0; t < millis && (until == null || !screenTexts().contains(until)); t += 100) {
			step(Math.min(100, millis - t));
			// Real time follows the clock only while t is under 5000; after that each slice sleeps
			// 1 ms.
			Thread.sleep(t < 5000 ? Math.min(100, millis - t) : 1);
		}
		pump();
	}

	private boolean step(long millis) throws Exception {
		// Busy is read before idling, so work already queued on the main looper counts.
		boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		drawFrames();
		// The GL queue counts as busy whenever it reports more than zero items run.
		busy |= Cocos2dxActivity.runGLQueue() > 0;
		Intent next;
		// Drains every intent the app asked to start since the last step; each is started on top
		// in order.
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			startActivity(next);
			busy = true;
		}
		busy |= settleActivities();
		reportWindows();
		return busy;
	}

	/**
	 * Draws each shown window as a device's frame does, at the host clock's time, so that scrolls
	 * (which settle in computeScroll) and view animations go on.
	 */
	private void drawFrames() throws Exception {
		for (View root : windows()) {
			// Hidden windows and ones not yet laid out are skipped; a zero width or height would
			// make Bitmap.createBitmap throw.
			if (root.getVisibility() == View.VISIBLE && root.getWidth() > 0 && root.getHeight() > 0) {
				// View.draw takes its drawing time from the attach info, so setting it to the host
				// clock lets animations and scrolls advance with idleFor.
				ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
				Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(frame));
				frame.recycle();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public List<View> windows() throws Exception {
		Class<?> global = Class.forName("android.view.WindowManagerGlobal");
		Object instance = global.getMethod("getInstance").invoke(null);
		Field views = global.getDeclaredField("mViews");
		// mViews is private, so it is read by reflection; it holds the window roots in the order
		// they were added, oldest first.
		views.setAccessible(true);
		synchronized (instance) {
			// A copy, so callers may iterate while windows are added or removed.
			return new ArrayList<View>((List<View>) views.get(instance));
		}
	}

	/** The windows, top-most first. */
	private List<View> topFirst() throws Exception {
		List<View> roots = windows();
		// Reverses the add order, so the newest window, usually a dialog or pop-up, is searched
		// first.
		Collections.reverse(roots);
		return roots;
	}

	private void reportWindows() throws Exception {
		for (View root : windows()) {
			if (!seenWindows.contains(root)) {
				seenWindows.add(root);
				if (verbose) {
					System.out.println("window: " + root.getClass().getName() + " " + root.getContext().getClass().getSimpleName());
				}
			}
		}
		if (seenToasts < ShadowToast.shownToastCount()) {
			seenToasts = ShadowToast.shownToastCount();
			if (verbose) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	/** What a view shows: its text, or for a view with none its content description. */
	private static String label(View view) {
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		// Empty text counts as none, so an empty TextView falls back to its content description,
		// and null is returned when both are empty.
		if (text == null || text.length() == 0) {
			text = view.getContentDescription();
		}
		return text == null || text.length() == 0 ? null : text.toString();
	}

	/** The texts of every shown view, window by window. */
	public List<String> screenTexts() throws Exception {
		// Windows come oldest first and nothing is de-duplicated, so a text can appear more than
		// once.
		List<String> texts = new ArrayList<String>();
		for (View root : windows()) {
			for (View v : shown(root, v -> label(v) != null)) {
				texts.add(label(v));
			}
		}
		return texts;
	}

	/** The shown views under root that match, in layout order. */
	private static List<View> shown(View root, Predicate<View> which) {
		List<View> found = new ArrayList<View>();
		collect(root, which, found);
		return found;
	}

	private static void collect(View view, Predicate<View> which, List<View> found) {
		// An invisible view hides its whole subtree, matching what the screen shows; the walk is
		// depth-first, parents before children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (which.test(view)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), which, found);
			}
		}
	}

	/** The view itself, the nearest ancestor that listens for clicks, or the list row it sits in. */
	private static View clickTarget(View found) {
		// Walks up the parents until a view with a click listener or a row of an AdapterView with
		// an item listener is found; null if the root is passed.
		for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners() || v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null) {
				return v;
			}
		}
		return null;
	}

	private void perform(View v, String what) throws Exception {
		// A disabled view is reported and not clicked, and no pump follows.
		if (!v.isEnabled()) {
			System.out.println("disabled: " + what);
			return;
		}
		// A list row with no click listener of its own gets an item click with its position and
		// id, as a tap on the row does.
		if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
		pump();
	}

	/** Clicks the view that shows the given text (or describes itself so), top-most window first. */
	public void click(String text) throws Exception {
		for (View root : topFirst()) {
			List<View> found = shown(root, v -> text.equals(label(v)));
			if (!found.isEmpty()) {
				// The last match in layout order is taken, which is drawn over earlier ones in the
				// same window.
				View v = found.get(found.size() - 1);
				View target = clickTarget(v);
				// With no listening ancestor the found view itself is clicked.
				perform(target == null ? v : target, text);
				return;
			}
		}
		throw new IllegalStateException("no view shows \"" + text + "\"");
	}

	/**
	 * The n-th shown view of that class (simple name) that is on the screen, where a finger can
	 * reach it (not a pager's page beside the one shown), top-most window first, optionally inside
	 * one of class outer.
	 */
	private View byClass(String spec, int n, boolean listening) throws Exception {
		// "ListView/TextView" searches TextViews inside ListViews; without a slash, substring(0)
		// keeps the whole name and the window root is the scope.
		int slash = spec.indexOf('/');
		String outer = slash < 0 ? null : spec.substring(0, slash);
		String name = spec.substring(slash + 1);
		List<View> found = new ArrayList<View>();
		for (View root : topFirst()) {
			List<View> scopes = outer == null ? Collections.singletonList(root) : shown(root, v -> v.getClass().getSimpleName().equals(outer));
			for (View scope : scopes) {
				// getGlobalVisibleRect is false for a view with no part on screen, such as a
				// pager's off-screen page.
				found.addAll(shown(scope, v -> v.getClass().getSimpleName().equals(name) && v.getGlobalVisibleRect(new Rect())
						&& (!listening || clickTarget(v) != null)));
			}
		}
		// n counts across all windows in top-first order, starting at 0.
		if (found.size() <= n) {
			throw new IllegalStateException("no shown " + spec + " number " + n);
		}
		return found.get(n);
	}

	/** Taps the n-th shown view of that class that listens for clicks (or sits in one that does). */
	public void tap(String spec, int n) throws Exception {
		// listening is true, so byClass only returns views whose clickTarget is non-null.
		perform(clickTarget(byClass(spec, n, true)), spec);
	}

	/** A finger's touch down, moves and lift on that view's middle, by dx, dy pixels, given to its window. */
	public void drag(String spec, int n, int dx, int dy) throws Exception {
		View v = byClass(spec, n, false);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The middle in window coordinates, since the events go to the window's root view.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		View root = v.getRootView();
		long down = SystemClock.uptimeMillis();
		touch(root, down, MotionEvent.ACTION_DOWN, x, y);
		// Ten moves in equal parts, for dx 100 at x+10, x+20 … x+100. Each touch also steps 16 ms,
		// so a drag moves the clock 192 ms before the pump.
		for (int i = 1; i <= 10; i++) {
			touch(root, down, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f);
		}
		touch(root, down, MotionEvent.ACTION_UP, x + dx, y + dy);
		pump();
	}

	private void touch(View root, long down, int action, float x, float y) throws Exception {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		root.dispatchTouchEvent(event);
		event.recycle();
		step(16);
	}

	/** Types text into the shown text field whose hint (or current text) is the given one. */
	public void type(String hint, String text) throws Exception {
		for (View root : topFirst()) {
			for (View v : shown(root, v -> v instanceof EditText)) {
				EditText edit = (EditText) v;
				// A field with no hint gives the text "null" here. Matching the current text as
				// well lets a filled field be typed over by what it shows.
				if (hint.equals(String.valueOf(edit.getHint())) || hint.equals(edit.getText().toString())) {
					edit.requestFocus();
					edit.setText(text);
					// The caret is put at the end, as after typing.
					edit.setSelection(text.length());
					pump();
					return;
				}
			}
		}
		throw new IllegalStateException("no shown text field \"" + hint + "\"");
	}

	/** The back key, to the top-most shown window that takes keys (a dialog, else the activity). */
	public void back() throws Exception {
		for (View root : topFirst()) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
			// Windows flagged not focusable, such as toasts, take no keys and are skipped. If no
			// window qualifies, nothing is sent and no pump follows.
			if (root.getVisibility() == View.VISIBLE && (lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
				root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				pump();
				return;
			}
		}
	}

	/** The device has that app installed. */
	public void install(String pkg) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Only the package name is set; the package has no activities, so intents into it are
		// still dropped by startActivity.
		shadowOf(app.getPackageManager()).installPackage(info);
		pump();
	}

	/** The device's SIM: its subscriber id (IMSI), or none. */
	public void sim(String imsi) {
		// A null subscriber id stands for no SIM.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
	}

	/** The device's network becomes wifi, mobile or none, with the system's connectivity broadcast. */
	public void network(String kind) throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// "none" clears the active network. Any kind other than "wifi" is treated as mobile.
		NetworkInfo info = kind.equals("none") ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		change.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, info == null);
		// Sticky, so receivers registered after this call also get the change.
		app.sendStickyBroadcast(change);
		pump();
	}
}
