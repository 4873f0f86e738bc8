// Stand-in for the Cocos2d-x script bridge (outside code): no script engine runs here, so each
// evaluated line is kept in order and printed, as the game script would receive it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
	public static final List<String> evaluated = new ArrayList<String>();

	/**
	 * Native in Cocos2d-x; here the script is only recorded, and 1 is always returned.
	 */
	public static int evalString(String value) {
		synchronized (evaluated) {
			evaluated.add(value);
		}
		System.out.println("evalString: " + value);
		return 1;
	}
}
