// Stand-in for the danmaku renderer's view callback (outside code): told when the view is prepared.
package b.a.a.a;

public interface w {
	void a();

	/** The view is prepared and may be started. */
	void b();

	void a(b.a.a.b.b.e reason);

	void a(b.a.a.b.b.c item);
}
