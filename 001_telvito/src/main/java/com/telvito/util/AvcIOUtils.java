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
		
		// Creates any missing parent directories first; a destFile with no parent gives a null
		// here.
		FileUtils.forceMkdir(destFile.getParentFile());
		
		// The destination is opened before the resource is looked up, so a missing resource still
		// leaves an empty or truncated file behind.
		final OutputStream os = FileUtils.openOutputStream(destFile);
		try {
			final InputStream is = c.getClassLoader().getResourceAsStream(resourcePath);
			if (is == null) {
				throw new FileNotFoundException("Cannot load resource: " + resourcePath);
			}
			try {
				IOUtils.copy(is, os);
			} finally {
				is.close();
			}
		} finally {
			os.close();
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
			int count = 0;
			// listFiles() returns null if the directory cannot be read.
			for (final File file : dir.listFiles()) {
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
