// Stand-in for the danmaku renderer's data source (outside code): gives the items shown first.
package b.a.a.b.c;

public abstract class a_2 {
	protected abstract b.a.a.b.b.l b();

	public final b.a.a.b.b.l a() {
		return b();
	}
}
