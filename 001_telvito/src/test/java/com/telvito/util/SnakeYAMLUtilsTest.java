/*
 * Tests SnakeYAMLUtils loading YAML from files, readers, strings and class-path resources,
 * including multi-document files. Also tests a named import directive that pulls in another file's
 * keys.
 */
package com.telvito.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class SnakeYAMLUtilsTest {

	@Test
	public void testLoadYAML() throws Exception {

		// Without a directive name, the import key stays as plain data.
		assertEquals("{name=main, import=other.yml}",
				SnakeYAMLUtils.loadYAML(new File("src/test/resources/yaml/main.yml")).toString());
		assertEquals(Arrays.asList(1, "b"), SnakeYAMLUtils.loadYAML(new StringReader("[1, b]")));
		assertEquals(Arrays.asList(1, "b"), SnakeYAMLUtils.loadYAML("[1, b]"));
		// Empty input gives null, not an empty map.
		assertNull(SnakeYAMLUtils.loadYAML(""));
	}

	@Test
	public void testImportDirectiveKeepsOwnKeys() throws Exception {

		// main.yml keeps its own name over other.yml's, other.yml adds size, and the directive key
		// itself is dropped.
		final Map<?, ?> yaml = (Map<?, ?>) SnakeYAMLUtils.loadYAML(new File("src/test/resources/yaml/main.yml"),
				"import");

		assertEquals("{name=main, size=3}", yaml.toString());
	}

	@Test
	public void testImportDirectiveInBareFileName() throws Exception {

		// A bare file name has no parent folder, and the import path here is relative to the
		// working directory, where this file is written.
		final File yamlFile = new File("SnakeYAMLUtilsTest_" + System.nanoTime() + ".yml");
		try {
			FileUtils.writeStringToFile(yamlFile, "import: src/test/resources/yaml/other.yml\n", "UTF-8");

			assertEquals("{name=other, size=3}", SnakeYAMLUtils.loadYAML(yamlFile, "import").toString());
		} finally {
			FileUtils.deleteQuietly(yamlFile);
		}
	}

	@Test
	public void testLoadAllYAML() throws Exception {

		final Object[] yamls = SnakeYAMLUtils.loadAllYAML(new File("src/test/resources/yaml/all.yml"));

		assertEquals("[{a=1}, {b=2}, [x]]", Arrays.toString(yamls));
	}

	@Test
	public void testLoadYAMLResource() throws Exception {

		assertEquals("{name=other, size=3}", SnakeYAMLUtils.loadYAMLResource(getClass(), "yaml/other.yml").toString());
		assertEquals("{name=other, size=3}",
				SnakeYAMLUtils.loadYAMLResource(getClass().getClassLoader(), "yaml/other.yml").toString());
	}

	@Test(expected = NullPointerException.class)
	public void testLoadMissingYAMLResource() throws Exception {

		// A missing resource ends in a NullPointerException, not an IOException.
		SnakeYAMLUtils.loadYAMLResource(getClass(), "yaml/none.yml");
	}
}
