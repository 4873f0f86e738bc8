// Stand-in for the danmaku renderer's loader (outside code): reads a stream as text.
package b.a.a.b.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class a_2 {
	private String text;

	public void a(InputStream in) throws b_2 {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			text = out.toString("UTF-8");
		} catch (IOException e) {
			throw new b_2(e);
		}
	}

	public Object a() {
		return text;
	}
}
