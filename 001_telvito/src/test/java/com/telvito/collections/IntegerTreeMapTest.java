/*
 * Checks IntegerTreeMap's counting methods, how it reads missing keys, and that it refuses a null
 * key.
 */
package com.telvito.collections;

import static org.junit.Assert.assertEquals;

import com.telvito.lang.NullArgumentException;

import org.junit.Test;

public class IntegerTreeMapTest {

	@Test
	public void testCounting() {

		final IntegerMap<String> map = new IntegerTreeMap<String>();

		assertEquals(1, map.inc("a"));
		assertEquals(6, map.inc("a", 5));
		// dec on a missing key starts from 0, so 0 - 2 gives -2, and the next dec gives -3.
		assertEquals(-2, map.dec("b", 2));
		assertEquals(-3, map.dec("b"));
		assertEquals(6, map.getInt("a"));
		assertEquals(Integer.valueOf(-3), map.get("b"));

		// a missing key reads 0
		assertEquals(0, map.getInt("c"));
		// get also returns 0, not null, for a missing key.
		assertEquals(Integer.valueOf(0), map.get("d"));
	}

	@Test(expected = NullArgumentException.class)
	public void testGetNullIsRefused() {

		new IntegerTreeMap<String>().get(null);
	}
}
