package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.LocalServer;

/**
 * The host's part under Robolectric: starts the server stand-ins and the manifest's launcher
 * activity, plays the game script's calls, starts what the app asks Android to start, and drains
 * the UI and GL queues.
 */
public class GameHost {
	public final List<Activity> activities = new ArrayList<Activity>();
	private final List<View> seenWindows = new ArrayList<View>();
	private int seenToasts = 0;
	public boolean verbose = false;

	public Activity start() throws Exception {
		LocalServer.start();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity activity = startActivity(launch);
		pump();
		return activity;
	}

	@SuppressWarnings("unchecked")
	private Activity startActivity(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		if (verbose) {
			System.out.println("started activity: " + cls.getName());
		}
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		activities.add(activity);
		return activity;
	}

	/** Calls a bridge method of the launcher activity by name, as the script bridge does. */
	public Object call(String name, String... args) throws Exception {
		Class<?> cls = activities.get(0).getClass();
		for (Method m : cls.getMethods()) {
			if (!m.getName().equals(name) || m.getParameterCount() != args.length) {
				continue;
			}
			Object[] values = new Object[args.length];
			Class<?>[] types = m.getParameterTypes();
			for (int i = 0; i < args.length; i++) {
				values[i] = types[i] == int.class ? Integer.valueOf(args[i]) : args[i];
			}
			Object result = m.invoke(null, values);
			if (verbose && m.getReturnType() != void.class) {
				System.out.println(name + " returned " + result);
			}
			pump();
			return result;
		}
		throw new NoSuchMethodException(name + " with " + args.length + " arguments");
	}

	/** Runs the UI and GL queues and starts requested activities until nothing is left to do. */
	public void pump() throws Exception {
		int quiet = 0;
		for (int round = 0; round < 200 && quiet < 5; round++) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			busy |= Cocos2dxActivity.runGLQueue() > 0;
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null) {
					startActivity(next);
					busy = true;
				}
			}
			reportWindows();
			quiet = busy ? 0 : quiet + 1;
			if (!busy) {
				Thread.sleep(20);
			}
		}
	}

	public List<View> windows() throws Exception {
		Class<?> global = Class.forName("android.view.WindowManagerGlobal");
		Object instance = global.getMethod("getInstance").invoke(null);
		Field views = global.getDeclaredField("mViews");
		views.setAccessible(true);
		synchronized (instance) {
			return new ArrayList<View>((List<View>) views.get(instance));
		}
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

	/** The texts of every shown view, window by window. */
	public List<String> screenTexts() throws Exception {
		List<String> texts = new ArrayList<String>();
		for (View root : windows()) {
			collect(root, texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Clicks the last shown view whose text is the given text. */
	public void click(String text) throws Exception {
		View found = null;
		for (View root : windows()) {
			View v = find(root, text);
			if (v != null) {
				found = v;
			}
		}
		if (found == null) {
			throw new IllegalStateException("no view shows \"" + text + "\"");
		}
		// The view itself, the nearest ancestor that listens for clicks, or the list row it sits in.
		View v = found;
		while (true) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				break;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				break;
			}
			if (!(v.getParent() instanceof View)) {
				found.performClick();
				break;
			}
			v = (View) v.getParent();
		}
		pump();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View v = find(group.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
