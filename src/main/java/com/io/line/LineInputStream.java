package com.io.line;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * A filtering input stream that reads complete lines, aka. reads text one line
 * at a time.
 */
public class LineInputStream extends FilterInputStream {

	/**
	 * Reused across calls so each readLine does not allocate; grows in steps of 128 chars and
	 * never shrinks.
	 */
	private char[] buffer = null;

	public LineInputStream(InputStream in) {
		super(in);
	}

	public String readLine() throws IOException {
		InputStream io = in;

		char[] buf = buffer;
		if (buf == null) {
			buf = new char[128];
			buffer = buf;
		}

		int room = buf.length;
		int offset = 0;
		int c;

		// The terminator is consumed, not returned: "\n", "\r", "\r\n" and "\r\r\n" each end one
		// line.
		while ((c = io.read()) != -1 && c != '\n') {
			if (c == '\r') {
				int c2 = io.read();
				// "\r\r" is skipped as well before looking for the '\n'
				if (c2 == '\r')
					c2 = io.read();

				// anything other than '\n' belongs to the next line and is pushed back
				if (c2 != '\n' && c2 != -1) {
					// The source is wrapped once and kept in "in", so later reads see the
					// pushed-back byte.
					if (!(io instanceof PushbackInputStream)) {
						io = new PushbackInputStream(io);
						in = io;
					}
					((PushbackInputStream) io).unread(c2);
				}
				break;
			}

			if (--room < 0) {
				buf = new char[offset + 128];
				room = buf.length - offset - 1;
				System.arraycopy(buffer, 0, buf, 0, offset);
				buffer = buf;
			}
			// Each byte becomes one char, so multi-byte encodings are not decoded.
			buf[offset++] = (char) c;
		}
		// Null only at end of stream with nothing read; an empty line gives "".
		if ((c == -1) && (offset == 0))
			return null;

		return String.copyValueOf(buf, 0, offset);
	}
}
