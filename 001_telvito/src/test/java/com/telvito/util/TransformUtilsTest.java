/*
 * Tests TransformUtils with stylesheets taken from the class path, from files, and from streams
 * and readers. It covers parameters, output to a stream or a file, and the error for a missing
 * class-path stylesheet.
 */
package com.telvito.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class TransformUtilsTest {

	private static final String XML = "<list><item>a</item><item>b</item></list>";

	@Test
	public void testClassPathStylesheetImportsFromClassPath() throws Exception {

		// The '-' prefix is main.xsl's default for its sep parameter, which the parameter test
		// then overrides.
		assertEquals("-[a][b]", TransformUtils.transformToString(getClass(), "xslt/main.xsl", XML));
	}

	@Test
	public void testFileStylesheetImportsNextToIt() throws Exception {

		// Here the stylesheet is a file, and its imports resolve against that file's own folder.
		assertEquals("[a][b]", TransformUtils.transformToString(new File("src/test/resources/xslt/file.xsl"), XML));
	}

	@Test
	public void testParameters() throws Exception {

		final Properties params = new Properties();
		params.setProperty("sep", "+");
		final ByteArrayOutputStream os = new ByteArrayOutputStream();

		TransformUtils.transform(getClass(), "xslt/main.xsl", params, XML, os);
		assertEquals("+[a][b]", os.toString("UTF-8"));

		final InputStream xsltIs = getClass().getClassLoader().getResourceAsStream("xslt/main.xsl");
		try {
			// Parameters can also be passed as trailing name/value pairs.
			assertEquals("*[a][b]", TransformUtils.transformToString(xsltIs, new StringReader(XML), "sep", "*"));
		} finally {
			xsltIs.close();
		}
	}

	@Test
	public void testResultFile() throws Exception {

		final File resultFile = new File("target/TransformUtilsTest_" + System.nanoTime() + "/out.txt");

		// The result file's folder does not exist beforehand, so transform must create it.
		TransformUtils.transform(getClass(), "xslt/main.xsl", XML, resultFile);

		assertEquals("-[a][b]", FileUtils.readFileToString(resultFile, "UTF-8"));
	}

	@Test
	public void testMissingStylesheet() throws Exception {

		try {
			TransformUtils.transformToString(getClass(), "xslt/none.xsl", XML);
			fail();
		} catch (final IOException e) {
			assertEquals("Cannot find XSLT resource: [xslt/none.xsl]", e.getMessage());
		}
	}
}
