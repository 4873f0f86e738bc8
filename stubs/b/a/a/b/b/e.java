// Stand-in for the danmaku renderer's timer state (outside code).
package b.a.a.b.b;

public class e {
}
