// Stand-in for the danmaku renderer's item collection (outside code).
package b.a.a.b.b;

import java.util.ArrayList;
import java.util.List;

public abstract class l {
	public final List<c> a = new ArrayList<c>();
}
