// Stand-in for the danmaku renderer's loader factory (outside code).
package b.a.a.b.a.a;

public class c {
	public static final String a = "text";

	public static b.a.a.b.a.a_2 a(String kind) {
		return new b.a.a.b.a.a_2();
	}
}
