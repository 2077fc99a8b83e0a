/*
 * Checks that loadXmlFile, given either a path string or a File, reads the file as UTF-8 and keeps
 * its trailing newline.
 */
package com.telvito.util.junit;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class IOTestUtilsTest {

	@Test
	public void testLoadXmlFileAsUTF8() throws Exception {

		assertEquals("<a>\u00e9</a>\n", IOTestUtils.loadXmlFile("src/test/resources/utf8.xml"));
		assertEquals("<a>\u00e9</a>\n", IOTestUtils.loadXmlFile(new File("src/test/resources/utf8.xml")));
	}
}
