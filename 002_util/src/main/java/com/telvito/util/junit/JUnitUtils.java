/*
 * Finds the running JUnit test by walking the call stack for the nearest public no-argument method
 * annotated with @Test. From that test it derives a uniquely named output file under target. The
 * same lookup lets a test turn its own "//" comment lines, read from its source under
 * src/test/java, into an input file. Each entry point walks the stack afresh, and nothing is
 * cached.
 */
package com.telvito.util.junit;

import com.telvito.common.annotation.Nullable;
import com.telvito.util.AbstractUtils;
import com.telvito.util.ExceptionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

public abstract class JUnitUtils extends AbstractUtils {

	/**
	 * Result of the stack lookup. The class and method names are both null when no test method was
	 * found.
	 */
	public static class TestMethodAndClassNames {

		@Nullable
		public final String className;

		@Nullable
		public final String methodName;

		public final File outFile;

		public static final TestMethodAndClassNames NULL_NAMES = new TestMethodAndClassNames(
				null, null, new File("target/"));

		private TestMethodAndClassNames(@Nullable final String className,
				@Nullable final String methodName, final File outFile) {

			this.className = className;
			this.methodName = methodName;
			this.outFile = ExceptionUtils.nonNullArgument(outFile,
					"outFile");
		}
	}

	public static TestMethodAndClassNames getCurrentTestMethodAndClassNames() {

		return getCurrentTestMethodAndClassNames(".tmp");
	}

	/**
	 * The extension goes straight after the timestamp, so it must include its own dot, e.g.
	 * ".xml".
	 */
	private static TestMethodAndClassNames getCurrentTestMethodAndClassNames(
			final String extension) {

		ExceptionUtils.nonNullArgument(extension, "extension");

		final ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();

		// Frames run from the innermost call outwards, so the closest @Test method wins.
		for (final StackTraceElement ste : new Throwable().getStackTrace()) {

			final String className = ste.getClassName();
			final String methodName = ste.getMethodName();

			if (className == null || methodName == null) {
				continue;
			}

			final Class<?> c;
			try {
				// Passing false loads the class without running its static initializers.
				c = Class.forName(className, false, classLoader);

			} catch (final ClassNotFoundException e) {
				continue;
			}

			final Method m;
			try {
				// getMethod finds only public methods that take no arguments. Frames for helpers
				// with parameters, or for non-public methods, are skipped.
				m = c.getMethod(methodName);

			} catch (final NoSuchMethodException e) {
				continue;
			}

			if (m.getAnnotation(Test.class) != null) {

				// For example, class com.x.FooTest, method testBar, time 1000 and extension ".tmp"
				// give target/com.x.FooTest.testBar_1000.tmp.
				final File outFile = new File("target", className + "."
						+ methodName + "_" + System.currentTimeMillis()
						+ extension);

				return new TestMethodAndClassNames(className, methodName,
						outFile);
			}
		}

		return TestMethodAndClassNames.NULL_NAMES;
	}

	@Nullable
	public static String getCurrentTestMethodName() {

		return getCurrentTestMethodAndClassNames().methodName;
	}

	/**
	 * find the file of the test method around this method (test case), and create
	 * a file having the content of the "//" comments of the test method.
	 */
	public static File createTmpFileFromCommentsAroundThisMethod()
			throws IOException {

		return createTmpFileFromCommentsAroundThisMethod(null);
	}

	/**
	 * find the file of the test method around this method (test case), and create
	 * a file having the content of the "//" comments of the test method.
	 */
	public static File createTmpFileFromCommentsAroundThisMethod(
			final int index) throws IOException {

		return createTmpFileFromCommentsAroundThisMethod(null, index);
	}

	/**
	 * find the file of the test method around this method (test case), and create
	 * a file having the content of the "//" comments of the test method.
	 */
	public static File createTmpFileFromCommentsAroundThisMethod(
			@Nullable final String thisMethodName) throws IOException {

		return createTmpFileFromCommentsAroundThisMethod(thisMethodName, 0);
	}

	/**
	 * @param index
	 *            start at 0 for the first "// [...]" section, 1 for the second
	 *            etc.
	 */
	public static File createTmpFileFromCommentsAroundThisMethod(
			@Nullable final String thisMethodName, final int index)
			throws IOException {

		final TestMethodAndClassNames t = getCurrentTestMethodAndClassNames();

		final String testClassName = t.className;

		// A given name replaces only the method. The class still comes from the stack walk, so
		// this throws outside a test even when a name is supplied.
		final String testMethodName = thisMethodName == null ? t.methodName
				: thisMethodName;

		if (testClassName == null || testMethodName == null) {

			throw new IllegalStateException(
					"Cannot find current test class or test method.");
		}

		final File outFile = t.outFile;

		// Maps the class name to a source path relative to the working directory, e.g.
		// com.x.FooTest becomes src/test/java/com/x/FooTest.java.
		final File testClassFile = new File("src/test/java", testClassName
				.replace('.', '/') + ".java");

		if (!testClassFile.exists()) {

			throw new FileNotFoundException(
					"Java file for test class not found: "
							+ testClassFile.getAbsolutePath());
		}

		// The whole source is read up front, so the output stream is opened only once the file has
		// been found.
		final List<String> lines = FileUtils.readLines(testClassFile, "UTF-8");

		final OutputStream os = new FileOutputStream(outFile);
		try {
			final PrintWriter pw = new PrintWriter(new OutputStreamWriter(os,
					"UTF-8"));
			try {

				boolean methodStarted = false;
				boolean commentsStarted = false;

				int offset = 0;

				for (final String line : lines) {

					// A later @Test line marks the next test method and ends the scan.
					if (line.contains("@Test") && methodStarted) {
						break;
					}

					// The method start is the first line containing its name followed by "()".
					if (line.contains(testMethodName + "()")) {

						methodStarted = true;
					}

					if (!methodStarted) {
						continue;
					}

					if (line.trim().startsWith("//")) {

						commentsStarted = true;

						if (offset == index) {
							// Writes the text after the first "//", keeping any leading space.
							pw.println(StringUtils.substringAfter(line, "//"));
						}

					} else {
						if (!commentsStarted) {
							continue;
						}

						// end of a comment section: move on to the next one
						if (offset < index) {
							commentsStarted = false;
							++offset;
						} else {
							break;
						}
					}
				}

				pw.flush();

			} finally {
				pw.close();
			}
		} finally {
			os.close();
		}

		// If no comment section matched, the returned file is empty.
		return outFile;
	}

	/**
	 * return the file
	 * target/«current-test-class».«current-test-method»_«current-time-millis»«extension»
	 */
	public static File newTmpFileNamedAfterCurrentTest(final String extension) {

		// Only builds the name; the file itself is not created.
		return getCurrentTestMethodAndClassNames(extension).outFile;
	}
}
