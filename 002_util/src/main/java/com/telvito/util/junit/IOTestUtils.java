/*
 * Reads a test fixture file, given as a path or a File, into a single UTF-8 string.
 */
package com.telvito.util.junit;

import com.telvito.util.AbstractUtils;
import com.telvito.util.ExceptionUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * testing utils for IO (files, directories).
 */
public abstract class IOTestUtils extends AbstractUtils {

	public static String loadXmlFile(final String filename) throws Exception {

		ExceptionUtils.nonNullArgument(filename, "filename");

		return loadXmlFile(new File(filename));
	}

	public static String loadXmlFile(final File file) throws Exception {

		ExceptionUtils.nonNullArgument(file, "file");

		// A relative path resolves against the working directory.
		return FileUtils.readFileToString(file, "UTF-8");
	}
}
