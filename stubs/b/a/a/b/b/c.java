// Stand-in for one danmaku item of the danmaku renderer (outside code).
package b.a.a.b.b;

public class c {
	/** When to show it, in the view's time (ms). */
	public long a;
	public CharSequence b_3;
	public int e;
	public float j;
	public int l;
	public int m;
	public boolean u;
	public int type;
}
