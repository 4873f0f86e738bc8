// Stand-in for the danmaku renderer's load failure (outside code).
package b.a.a.b.a;

public class b_2 extends Exception {
	public b_2(Throwable cause) {
		super(cause);
	}
}
