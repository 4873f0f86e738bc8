/*
 * Runs the app from the command line and plays a script against it. System properties from
 * launch.props are set first. Logs go to the console and media plays at once. Then a verbose
 * GameHost starts. Each ';'-separated command in launch.args is parsed and handed to GameHost, and
 * a failing command is printed without stopping the run. At the end the texts on screen are
 * printed.
 */
package launcher;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;

import standin.AccountStore;

/**
 * The app's start: mvn test -Dtest=Launcher -Dlaunch.args="Payment 1001 5 600 3;sim:none;GetNetTypeWithJS;ExitGame;click:确定".
 * Commands are split by ';': a bridge method and its arguments, click:TEXT, type:HINT:TEXT, back,
 * tap:[OUTER/]CLASS[:N], drag:CLASS[:N]:DX:DY, install:PACKAGE, network:wifi|mobile|none,
 * sim:IMSI|none or wait:MILLISECONDS[:TEXT] (the README lists them).
 * -Dlaunch.props="name=value;..." sets the device's system properties before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() throws Exception {
		// the device's own system properties, e.g. ro.build.uiversion=360UI
		for (String prop : System.getProperty("launch.props", "").split(";")) {
			int eq = prop.indexOf('=');
			// Entries without '=' or with an empty name are skipped.
			if (eq > 0) {
				ShadowSystemProperties.override(prop.substring(0, eq).trim(), prop.substring(eq + 1).trim());
			}
		}
		// the app's log lines go to the output; the device's player plays any stream (a day long, ready at once)
		ShadowLog.stream = System.out;
		// Every stream reports a day-long duration and a preparation delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
		GameHost host = new GameHost();
		host.verbose = true;
		host.start();
		String args = System.getProperty("launch.args", "");
		// Commands are split on ';' before anything else, so no argument can contain ';'.
		for (String command : args.split(";")) {
			command = command.trim();
			if (command.length() == 0) {
				continue;
			}
			System.out.println("> " + command);
			// Colon-split parts for the commands whose arguments never hold colons; type and wait
			// find their text by index instead.
			String[] p = command.split(":");
			try {
				if (command.startsWith("click:")) {
					host.click(command.substring("click:".length()));
				} else if (command.startsWith("type:")) {
					// The hint runs from after "type:" up to the next colon; everything after it,
					// colons included, is the text.
					int colon = command.indexOf(':', "type:".length());
					String text = command.substring(colon + 1);
					// what the user reads on the phone or off the captcha image
					text = text.equals("{sms}") ? AccountStore.lastSmsCode : text.equals("{captcha}") ? AccountStore.lastCaptcha : text;
					host.type(command.substring("type:".length(), colon), text);
				} else if (command.equals("back")) {
					host.back();
				} else if (command.startsWith("tap:")) {
					host.tap(p[1], p.length > 2 ? Integer.parseInt(p[2]) : 0);
				} else if (command.startsWith("drag:")) {
					// drag:CLASS:DX:DY has four parts and drags view 0; with five, p[2] is the
					// index. DX and DY are always the last two, so "drag:ListView:0:-300" drags up
					// by 300.
					host.drag(p[1], p.length > 4 ? Integer.parseInt(p[2]) : 0, Integer.parseInt(p[p.length - 2]), Integer.parseInt(p[p.length - 1]));
				} else if (command.startsWith("install:")) {
					host.install(p[1]);
				} else if (command.startsWith("network:")) {
					host.network(p[1]);
				} else if (command.startsWith("sim:")) {
					host.sim(p[1].equals("none") ? null : p[1]);
				} else if (command.startsWith("wait:")) {
					// Index 5 is just past "wait:", so the colon found ends the milliseconds and
					// the rest is the text to wait for.
					host.waitFor(Long.parseLong(p[1]), p.length > 2 ? command.substring(command.indexOf(':', 5) + 1) : null);
				} else {
					// Anything else is a bridge call, with its name and arguments split on
					// whitespace.
					String[] parts = command.split("\\s+");
					host.call(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
				}
			} catch (Throwable e) {
				// the run goes on, as the game would after a failed call
				System.out.println("failed: " + (e instanceof InvocationTargetException ? e.getCause() : e));
			}
		}
		// The final texts, window by window, oldest window first.
		System.out.println("screen: " + host.screenTexts());
	}
}
