// Stand-in for the danmaku renderer's text stuffer (outside code): turns an item into its text.
package b.a.a.b.b.a;

public class s {
	public CharSequence a(b.a.a.b.b.c item) {
		return item.b_3;
	}
}
