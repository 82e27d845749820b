/*
 * Checks that LineInputStream.readLine splits input on \n, \r and \r\n alike, returns empty
 * strings for blank lines, handles 300-character lines and returns null once the input is used up.
 */
package com.io.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class LineInputStreamTest {

	/**
	 * Wraps the text's bytes in the platform default charset, which leaves the bytes unchanged
	 * because every test uses ASCII only.
	 */
	private static LineInputStream lines(String text) {
		return new LineInputStream(new ByteArrayInputStream(text.getBytes()));
	}

	@Test
	public void eachLineEndingEndsOneLine() throws IOException {
		// After d the run \r\r\n is expected to end just one line, because the next read is e and
		// not an empty string.
		LineInputStream in = lines("a\nb\rc\r\nd\r\r\ne");
		assertEquals("a", in.readLine());
		assertEquals("b", in.readLine());
		assertEquals("c", in.readLine());
		assertEquals("d", in.readLine());
		assertEquals("e", in.readLine());
		assertNull(in.readLine());
	}

	@Test
	public void emptyLinesAreEmptyAndTrailingReturnEndsTheStream() throws IOException {
		// Two \n in a row give two empty lines. The trailing \r ends x, and no further empty line
		// comes before null.
		LineInputStream in = lines("\n\nx\r");
		assertEquals("", in.readLine());
		assertEquals("", in.readLine());
		assertEquals("x", in.readLine());
		assertNull(in.readLine());
	}

	@Test
	public void longLinesGrowTheBuffer() throws IOException {
		StringBuilder sb = new StringBuilder();
		// Builds a 300-character line that cycles through a to z. i % 26 keeps each char in that
		// range, so i = 27 gives 'b'.
		for (int i = 0; i < 300; i++) {
			sb.append((char) ('a' + i % 26));
		}
		LineInputStream in = lines(sb + "\nshort\n" + sb);
		assertEquals(sb.toString(), in.readLine());
		assertEquals("short", in.readLine());
		assertEquals(sb.toString(), in.readLine());
		assertNull(in.readLine());
	}
}
