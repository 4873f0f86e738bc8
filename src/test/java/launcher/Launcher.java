package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The app's start: mvn test -Dtest=Launcher -Dlaunch.args="Payment 1001 5 600 3;ExitGame;click:确定".
 * Commands are split by ';': a bridge method and its arguments, click:TEXT, or wait:MILLISECONDS.
 * -Dlaunch.props="name=value;..." sets the device's system properties before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() throws Exception {
		// the device's own system properties, e.g. ro.build.uiversion=360UI
		for (String prop : System.getProperty("launch.props", "").split(";")) {
			int eq = prop.indexOf('=');
			if (eq > 0) {
				ShadowSystemProperties.override(prop.substring(0, eq).trim(), prop.substring(eq + 1).trim());
			}
		}
		GameHost host = new GameHost();
		host.verbose = true;
		host.start();
		String args = System.getProperty("launch.args", "");
		for (String command : args.split(";")) {
			command = command.trim();
			if (command.length() == 0) {
				continue;
			}
			System.out.println("> " + command);
			if (command.startsWith("click:")) {
				host.click(command.substring("click:".length()));
			} else if (command.startsWith("wait:")) {
				// the host's clock runs on by this many milliseconds
				for (long t = Long.parseLong(command.substring("wait:".length())); t > 0; t -= 100) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				}
				host.pump();
			} else {
				String[] parts = command.split("\\s+");
				String[] callArgs = new String[parts.length - 1];
				System.arraycopy(parts, 1, callArgs, 0, callArgs.length);
				host.call(parts[0], callArgs);
			}
		}
		System.out.println("screen: " + host.screenTexts());
	}
}
