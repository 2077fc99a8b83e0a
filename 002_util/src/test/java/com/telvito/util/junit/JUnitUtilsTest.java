/*
 * Tests JUnitUtils' lookup of the running test method, its naming of temp files under target, and
 * its writing of a method's comment blocks to temp files.
 */
package com.telvito.util.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class JUnitUtilsTest {

	@Test
	public void testCurrentTestNames() {

		assertEquals("testCurrentTestNames", JUnitUtils.getCurrentTestMethodName());

		final String path = JUnitUtils.newTmpFileNamedAfterCurrentTest(".xml").getPath();
		// The name is built from the class name, the method name, a number and the suffix.
		assertTrue(path, path.matches(
				"target\\" + File.separator + "com\\.telvito\\.util\\.junit\\.JUnitUtilsTest\\.testCurrentTestNames_\\d+\\.xml"));
	}

	@Test
	public void testCreateTmpFileFromComments() throws Exception {

		// first
		//  section
		final File first = JUnitUtils.createTmpFileFromCommentsAroundThisMethod();
		// Each line loses its comment slashes, keeps the spaces after them, and ends with a
		// newline.
		assertEquals(" first\n  section\n", FileUtils.readFileToString(first, "UTF-8"));

		// second section
		final File second = JUnitUtils.createTmpFileFromCommentsAroundThisMethod(1);
		// The argument picks a later block: with 1, the second block is used.
		assertEquals(" second section\n", FileUtils.readFileToString(second, "UTF-8"));
	}

	@Test
	public void testOutsideATestIsRefused() throws Exception {

		final Throwable[] thrown = new Throwable[1];
		// This thread's stack holds no test method, so the call is expected to throw
		// IllegalStateException.
		final Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					JUnitUtils.createTmpFileFromCommentsAroundThisMethod();
				} catch (final Throwable e) {
					thrown[0] = e;
				}
			}
		};
		thread.start();
		thread.join();

		assertTrue(String.valueOf(thrown[0]), thrown[0] instanceof IllegalStateException);
	}
}
