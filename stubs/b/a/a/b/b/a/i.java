// Stand-in for the danmaku renderer's list of items (outside code).
package b.a.a.b.b.a;

public class i extends b.a.a.b.b.l {
}
