/*
 * Maps each .java file found recursively under a source directory to a fully qualified class name
 * built from its path, then loads it with Class.forName. The classes must already be on the
 * classpath, and any file whose class cannot be loaded makes the whole call fail with
 * ClassNotFoundException.
 */
package com.telvito.util.reflect;

import com.telvito.util.AbstractUtils;
import com.telvito.util.ExceptionUtils;
import com.google.common.collect.Iterables;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

abstract class AbstractClassTestUtils extends AbstractUtils {

	public static Class<?>[] loadFileClasses(final File sourceDir) throws ClassNotFoundException {

		ExceptionUtils.nonNullArgument(sourceDir, "sourceDir");

		final Collection<Class<?>> fileClasses = new ArrayList<Class<?>>();

		for (@SuppressWarnings("unchecked")
		final Iterator<File> it = FileUtils.iterateFiles(sourceDir, //
				new String[] { "java" }, true); it.hasNext();) {
			final File file = it.next();
			final StringBuilder sb = new StringBuilder();
			// Only the text before the first dot of the file name is kept as the simple class
			// name.
			sb.append(StringUtils.substringBefore(file.getName(), "."));
			// Prepends each directory name up to sourceDir, so src/main/java/a/b/C.java yields
			// a.b.C; the loop ends on reaching a File equal to sourceDir.
			for (File parent = file.getParentFile(); !sourceDir.equals(parent); parent = parent.getParentFile()) {
				sb.insert(0, parent.getName() + '.');
			}
			final String fileClassName = sb.toString();
			final Class<?> fileClass = Class.forName(fileClassName);
			fileClasses.add(fileClass);
		}

		return Iterables.toArray(fileClasses, Class.class);
	}
}
