/*
 * Loads YAML from files, readers, strings and classpath resources into plain Java objects,
 * decoding file and resource bytes as UTF-8. Every load builds a fresh parser through newYaml. The
 * import variant loads a file, then injectImports reads a named key holding a relative filename,
 * loads that file and merges its top-level entries into the parent map. Streams opened here are
 * closed in finally blocks, even when parsing throws.
 */
package com.telvito.util;

import static com.telvito.util.ExceptionUtils.nonNullArgument;

import com.telvito.common.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public abstract class SnakeYAMLUtils extends AbstractUtils {

	/**
	 * SafeConstructor restricts results to standard YAML types such as maps, lists, strings and
	 * numbers instead of arbitrary classes.
	 */
	private static Yaml newYaml() {
		return new Yaml(new SafeConstructor());
	}

	@Nullable
	public static Object loadYAML(final File yamlFile) throws IOException {
		
		nonNullArgument(yamlFile, "yamlFile");
		
		final InputStream is = FileUtils.openInputStream(yamlFile);
		try {
			final Reader reader = new InputStreamReader(is, "UTF-8");
			return newYaml().load(reader);
		} finally {
			// Closing the underlying stream releases the file; the wrapping reader holds nothing
			// else.
			is.close();
		}
	}
	
	/**
	 * specifying a key which value is an import YAML filename
	 */	@Nullable
	public static Object loadYAML(final File yamlFile, final String importDirective) throws IOException {
	  
	  nonNullArgument(yamlFile, "yamlFile");
	  nonNullArgument(importDirective, "importDirective");
	  
	  final InputStream is = FileUtils.openInputStream(yamlFile);
	  final Object yaml;
	  try {
	    final Reader reader = new InputStreamReader(is, "UTF-8");
	    yaml = newYaml().load(reader);
	  } finally {
	    is.close();
	  }
	  
	  // The cast requires the top level to be a mapping (an empty file gives null and is skipped);
	  // imports resolve against the loaded file's own directory.
	  injectImports((Map<?, ?>) yaml, yamlFile.getAbsoluteFile().getParentFile(), importDirective);
	  
	  return yaml;
	}
	
	private static void injectImports(final @Nullable Map<?, ?> map, final File basedir,
	    final String importDirective) throws IOException {
	  
	  nonNullArgument(basedir, "basedir");
	  nonNullArgument(importDirective, "importDirective");
	  
	  if (map == null) {
	    return;
	  }
	  
	  if (!map.containsKey(importDirective)) {
	    return;
	  }
	  
	  final Object filename = map.get(importDirective);
	  
    // A null value under the key fails here with NullPointerException, and any non-String value is
    // rejected.
    if (!String.class.equals(filename.getClass())) {
      throw new RuntimeException("Value should be of type String for key: " + importDirective
          + ", but was: " + filename.getClass().getName());
    }
	  
	  @SuppressWarnings("unchecked")
	  final Map<Object, Object> m = (Map<Object, Object>) map;
    
    // The plain loader is used, so an import key inside the imported file is not followed and is
    // merged as an ordinary entry.
    final Object yaml = loadYAML(
        new File(basedir, (String) filename));
    
    // remove this now useless directive
    map.remove(importDirective);
    
    // an empty imported file adds nothing
    if (yaml == null) {
      return;
    }
    
    // inject yaml here, without overwriting pre-existing entries
    for (final Map.Entry<?, ?> e : ((Map<?, ?>) yaml).entrySet()) {
      final Object key = e.getKey();
      final Object value = e.getValue();
      
      // Existing parent keys win: parent {a: 1, import: b.yml} with b.yml {a: 2, c: 3} ends as {a:
      // 1, c: 3}.
      if (!map.containsKey(key)) {
        m.put(key, value);
      }
    }
	}
	
	@Nullable
	public static Object[] loadAllYAML(final File yamlFile) throws IOException {
		
		nonNullArgument(yamlFile, "yamlFile");
		
		final InputStream is = FileUtils.openInputStream(yamlFile);
		try {
			final Reader reader = new InputStreamReader(is, "UTF-8");
			// the documents are parsed lazily, so read them all before closing the stream
			final Iterable<Object> yamls = newYaml().loadAll(reader);
			// One element per YAML document in the stream, in order.
			final List<Object> objects = new ArrayList<Object>();
			for (final Object yaml : yamls) {
				objects.add(yaml);
			}
			return objects.toArray();
		} finally {
			is.close();
		}
	}
	
	@Nullable
	public static Object loadYAML(final Reader yamlReader) {
		
		nonNullArgument(yamlReader, "yamlReader");
		
		return newYaml().load(yamlReader);
	}
	
	public static Object loadYAMLResource(final ClassLoader classLoader, final String yamlResource) throws IOException {

		nonNullArgument(classLoader, "classLoader");
		nonNullArgument(yamlResource, "yamlResource");

		// A missing resource is reported as NullPointerException naming the path, not as
		// IOException.
		final InputStream is = classLoader.getResourceAsStream(yamlResource);
		if (is == null) {
			throw new NullPointerException(
					"Cannot find YAML resource: " + yamlResource);
		}
		
		try {
			final Reader reader = new InputStreamReader(is, "UTF-8");
			return newYaml().load(reader);
		} finally {
			is.close();
		}
	}
	
	public static Object loadYAMLResource(final Class<?> c, final String yamlResource) throws IOException {

		nonNullArgument(c, "class");
		
		// The path is resolved by the class loader from the classpath root, not relative to the
		// class's package.
		return loadYAMLResource(c.getClassLoader(), yamlResource);
	}
	
	@Nullable
	public static Object loadYAML(final String text) {
		
		nonNullArgument(text, "text");
		
		// No stream needs closing; the reader only wraps the given text.
		final Reader reader = new StringReader(text);
		return newYaml().load(reader);
	}
	
}
