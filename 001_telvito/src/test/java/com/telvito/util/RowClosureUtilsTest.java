/*
 * Tests that RowClosureUtils.collect maps an array or a list through a closure into an array in
 * the same order. It also tests that a checked exception thrown by the closure reaches the caller.
 */
package com.telvito.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class RowClosureUtilsTest {

	private static final RowClosureWithReturn<String, Integer, IOException> SQUARE =
			new RowClosureWithReturn<String, Integer, IOException>() {

		@Override
		public String execute(final Integer t) throws IOException {
			// Negative inputs throw, which lets the second test check that the exception
			// propagates; other inputs return their square as text.
			if (t < 0) {
				throw new IOException("negative: " + t);
			}
			return String.valueOf(t * t);
		}
	};

	@Test
	public void testCollect() throws Exception {

		final String[] expected = { "1", "4", "9" };

		assertArrayEquals(expected, RowClosureUtils.collect(new Integer[] { 1, 2, 3 }, SQUARE));
		assertArrayEquals(expected, RowClosureUtils.collect(Arrays.asList(1, 2, 3), SQUARE));
	}

	@Test(expected = IOException.class)
	public void testClosureExceptionReachesCaller() throws Exception {

		RowClosureUtils.collect(Arrays.asList(1, -2), SQUARE);
	}
}
