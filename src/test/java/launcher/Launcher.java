package launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: mvn test -Dtest=Launcher -Dlaunch.args="Payment 1001 5 600 3;ExitGame;click:确定".
 * Commands are split by ';': a bridge method and its arguments, or click:TEXT.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() throws Exception {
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
