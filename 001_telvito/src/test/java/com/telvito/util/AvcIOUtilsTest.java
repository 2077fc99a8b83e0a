/*
 * Tests that copyResource copies a class-path resource to a file and creates missing parent
 * folders, and that countFiles counts the files in a tree. Each run writes into a fresh folder
 * under target.
 */
package com.telvito.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class AvcIOUtilsTest {

	private final File dir = new File("target/AvcIOUtilsTest_" + System.nanoTime());

	@Test
	public void testCopyResourceAndCountFiles() throws Exception {

		final File dest = new File(dir, "a/b/common.xsl");

		AvcIOUtils.copyResource(getClass(), "xslt/common.xsl", dest);
		AvcIOUtils.copyResource(getClass(), "yaml/main.yml", new File(dir, "main.yml"));

		assertEquals(FileUtils.readFileToString(new File("src/test/resources/xslt/common.xsl"), "UTF-8"),
				FileUtils.readFileToString(dest, "UTF-8"));
		// The tree holds the two copies, a plain file counts as 1, and a missing path counts as 0.
		assertEquals(2, AvcIOUtils.countFiles(dir));
		assertEquals(1, AvcIOUtils.countFiles(dest));
		assertEquals(0, AvcIOUtils.countFiles(new File(dir, "none")));
	}

	@Test(expected = FileNotFoundException.class)
	public void testCopyMissingResource() throws Exception {

		AvcIOUtils.copyResource(getClass(), "none.txt", new File(dir, "none.txt"));
	}
}
