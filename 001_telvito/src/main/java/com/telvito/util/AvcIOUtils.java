package com.telvito.util;

import com.telvito.common.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public abstract class AvcIOUtils extends AbstractUtils {
	
	public static void copyResource(final Class<?> c, final String resourcePath, final File destFile) throws IOException {
		
		ExceptionUtils.nonNullArgument(destFile, "destFile");
		ExceptionUtils.nonNullArgument(c, "class");
		ExceptionUtils.nonNullArgument(resourcePath, "resourcePath");
		
		// Creates any missing parent directories first; a destFile with no parent needs none.
		FileUtils.forceMkdirParent(destFile);
		
		// The resource is looked up before the destination is opened, so a missing resource leaves
		// an existing file as it was.
		final InputStream is = c.getClassLoader().getResourceAsStream(resourcePath);
		if (is == null) {
			throw new FileNotFoundException("Cannot load resource: " + resourcePath);
		}
		try {
			final OutputStream os = FileUtils.openOutputStream(destFile);
			try {
				IOUtils.copy(is, os);
			} finally {
				os.close();
			}
		} finally {
			is.close();
		}
	}
	
	/**
	 * small utility that counts the number of files in a directory, subdirectories included
	 * 
	 * @return the number of files below the directory
	 */
	public static int countFiles(final @Nullable File dir) {
		if (dir != null && dir.exists()) {
			if (!dir.isDirectory()) {
				return 1;
			}
			// listFiles() returns null if the directory cannot be read; such a directory counts none.
			final File[] files = dir.listFiles();
			if (files == null) {
				return 0;
			}
			int count = 0;
			for (final File file : files) {
				if (file.isDirectory()) {
					count += countFiles(file);
				} else {
					count++;
				}
			}
			return count;
		}
		return 0;
	}
}
