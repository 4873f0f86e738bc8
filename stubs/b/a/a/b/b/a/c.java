// Stand-in for the danmaku renderer's item listener (outside code): told before an item is drawn.
package b.a.a.b.b.a;

public abstract class c {
	public void a(b.a.a.b.b.c item) {
	}

	public void a(b.a.a.b.b.c item, boolean fromWorkerThread) {
	}
}
