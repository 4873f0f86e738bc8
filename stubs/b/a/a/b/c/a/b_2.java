// Stand-in for the danmaku renderer's data source over loaded text (outside code): one item a line.
package b.a.a.b.c.a;

public class b_2 extends b.a.a.b.c.a_2 {
	private Object data;

	public void a(Object data) {
		this.data = data;
	}

	@Override
	protected b.a.a.b.b.l b() {
		b.a.a.b.b.a.i items = new b.a.a.b.b.a.i();
		if (data != null) {
			for (String line : data.toString().split("\n")) {
				if (line.length() > 0) {
					b.a.a.b.b.c item = new b.a.a.b.b.c();
					item.b_3 = line;
					items.a.add(item);
				}
			}
		}
		return items;
	}
}
