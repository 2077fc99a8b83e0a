/*
 * Builds Hamcrest matchers for test assertions. Each factory returns an anonymous BaseMatcher: its
 * matches method checks the actual value, and its describeTo writes the expected condition after a
 * caller-supplied label or a default label such as "int", "file" or "string". Most matchers accept
 * a single runtime type and throw, rather than return false, when given null or another type, so a
 * wrong type shows up as an error instead of a plain mismatch. The shorter overloads only delegate
 * with default labels. No matcher keeps state beyond the arguments it captured.
 */
package com.telvito.util.junit;

import com.telvito.common.annotation.Nullable;
import com.telvito.util.AbstractUtils;
import com.telvito.util.AvcIOUtils;
import com.telvito.util.ExceptionUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.StringDescription;
import org.joda.time.DateTime;
import org.junit.Assert;

/**
 * Declared abstract and holding only static factories, so callers never need an instance.
 */
public abstract class AvcMatchers extends AbstractUtils {

	/**
	 * Matches only a boxed Integer equal to ref. A Long with the same value, e.g. 5L against ref
	 * 5, fails the instanceof test and throws NumberFormatException instead of matching.
	 */
	public static <T> Matcher<T> equalTo(final int ref,
			@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				// Null and non-Integer actual values both throw here, so the assertion errors out
				// instead of reporting a mismatch.
				if (object == null || !(object instanceof Integer)) {

					throw new NumberFormatException("Cannot parse integer: "
							+ object);
				}

				final Integer value = (Integer) object;

				return value.intValue() == ref;
			}

			@Override
			public void describeTo(final Description s) {

				// The text states the failing relation. For example, label "int" and ref 3 give:
				// int != <3>.
				s.appendText(description).appendText(" != ").appendValue(ref);
			}
		};
	}

	public static <T> Matcher<T> equalTo(final int ref) {

		return equalTo(ref, "int");
	}

	/**
	 * Strictly less than ref. With ref 10, the value 9 matches and 10 does not.
	 */
	public static <T> Matcher<T> lesserThan(final int ref,
			@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof Integer)) {

					throw new NumberFormatException("Cannot parse integer: "
							+ object);
				}

				final Integer value = (Integer) object;

				return value.intValue() < ref;
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" < ").appendValue(ref);
			}
		};
	}

	public static <T> Matcher<T> lesserThan(final int ref) {

		return lesserThan(ref, "int");
	}

	/**
	 * Strictly greater than ref. With ref 10, the value 11 matches and 10 does not.
	 */
	public static <T> Matcher<T> greaterThan(final int ref,
			@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof Integer)) {

					throw new NumberFormatException("Cannot parse integer: "
							+ object);
				}

				final Integer value = (Integer) object;

				return value.intValue() > ref;
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" > ").appendValue(ref);
			}
		};
	}

	public static <T> Matcher<T> greaterThan(final int ref) {

		return greaterThan(ref, "int");
	}

	/**
	 * Long counterpart of the int matcher. Overload resolution picks this version for a long
	 * argument such as equalTo(5L). An Integer actual value then throws, because only Long passes
	 * the check below.
	 */
	public static <T> Matcher<T> equalTo(final long ref,
			@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof Long)) {

					throw new NumberFormatException("Cannot parse long: "
							+ object);
				}

				final Long value = (Long) object;

				return value.longValue() == ref;
			}

			@Override
			public void describeTo(final Description s) {

				// Hamcrest renders a Long value with an L suffix, e.g. long != <3L>.
				s.appendText(description).appendText(" != ").appendValue(ref);
			}
		};
	}

	public static <T> Matcher<T> equalTo(final long ref) {

		return equalTo(ref, "long");
	}

	public static <T> Matcher<T> greaterThan(final long ref,
			@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof Long)) {

					throw new NumberFormatException("Cannot parse long: "
							+ object);
				}

				final Long value = (Long) object;

				// The Long is unboxed here for a primitive comparison.
				return value > ref;
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" > ").appendValue(ref);
			}
		};
	}

	public static <T> Matcher<T> greaterThan(final long ref) {

		return greaterThan(ref, "long");
	}

	public static <T> Matcher<T> lesserThan(final long ref,
			@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof Long)) {

					throw new NumberFormatException("Cannot parse long: "
							+ object);
				}

				final Long value = (Long) object;

				return value < ref;
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" < ").appendValue(ref);
			}
		};
	}

	public static <T> Matcher<T> lesserThan(final long ref) {

		return lesserThan(ref, "long");
	}

	/**
	 * Rejects a null reference up front, then delegates with the labels "refDate" and "date".
	 */
	public static <T> Matcher<T> lesserThan(final DateTime ref) {

		ExceptionUtils.nonNullArgument(ref, "dateTimeRef");

		return lesserThan("refDate", ref, "date");
	}

	/**
	 * Compares instants by epoch milliseconds, so time zones do not matter. The same instant in
	 * two zones is not "lesser", and only a strictly earlier instant matches.
	 */
	public static <T> Matcher<T> lesserThan(
			@Nullable final String refDescription, final DateTime ref,
			@Nullable final String description) {

		ExceptionUtils.nonNullArgument(ref, "dateTimeRef");

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof DateTime)) {

					// A non-DateTime value throws the same NumberFormatException type as the
					// numeric matchers.
					throw new NumberFormatException("Cannot parse DateTime: "
							+ object);
				}

				final DateTime value = (DateTime) object;

				return value.getMillis() < ref.getMillis();
			}

			@Override
			public void describeTo(final Description s) {

				// Produces text such as: date < refDate: <the reference DateTime>.
				s.appendText(description).appendText(" < ")
						.appendText(refDescription).appendText(": ")
						.appendValue(ref);
			}
		};
	}

	public static <T> Matcher<T> lengthGreaterOrEqualThan(
			final int refArrayLength) {

		return lengthGreaterOrEqualThan(refArrayLength, "array");
	}

	/**
	 * Matches arrays whose length is at least refArrayLength. With ref 2, a two-element array
	 * matches and a one-element array does not.
	 */
	public static <T> Matcher<T> lengthGreaterOrEqualThan(
			final int refArrayLength, @Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !object.getClass().isArray()) {

					throw new ClassCastException("Cannot parse array: "
							+ object);
				}

				// Through array covariance, an array of any reference component type, such as
				// String[], can be read as Object[] here.
				final Object[] array = (Object[]) object;

				return array.length >= refArrayLength;
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(".length >= ")
						.appendValue(refArrayLength);
			}
		};
	}

	public static <T> Matcher<T> notNullValue() {

		return notNullValue("instance");
	}

	public static <T> Matcher<T> notNullValue(
			@Nullable final String description) {

		// Accepts any type and checks only for null, so it never throws.
		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				return object != null;
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" should not be null");
			}
		};
	}

	public static <T> Matcher<T> nullValue() {

		return nullValue("instance");
	}

	public static <T> Matcher<T> nullValue(@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				return object == null;
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" should be null");
			}
		};
	}

	public static <T> Matcher<T> fileExists() {

		return fileExists("file");
	}

	/**
	 * Requires a File and checks existence with File.exists. A directory counts as existing too.
	 */
	public static <T> Matcher<T> fileExists(@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof File)) {

					throw new ClassCastException("Cannot parse File: " + object);
				}

				final File file = (File) object;

				return file.exists();
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" doesn't exist");
			}
		};
	}

	public static <T> Matcher<T> fileDoesntExist() {

		return fileDoesntExist("file");
	}

	public static <T> Matcher<T> fileDoesntExist(
			@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof File)) {

					throw new ClassCastException("Cannot parse File: " + object);
				}

				final File file = (File) object;

				return !file.exists();
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" should not exist");
			}
		};
	}

	/**
	 * Reads the whole file into memory with the single-argument readFileToString, which uses the
	 * platform default charset. It then looks for text as a case-sensitive substring.
	 */
	public static <T> Matcher<T> fileContains(final String text,
			@Nullable final String description) {

		ExceptionUtils.nonNullArgument(text, "text");

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof File)) {

					throw new ClassCastException("Cannot parse File: " + object);
				}

				final File file = (File) object;

				final String content;
				try {
					content = FileUtils.readFileToString(file);

				} catch (final IOException e) {

					// matches cannot throw checked exceptions, so an unreadable or missing file
					// becomes an unchecked error instead of a false result.
					throw new RuntimeException(e);
				}

				return content.contains(text);
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description)
						.appendText(" should contain text: [" + text + "]");
			}
		};
	}

	public static <T> Matcher<T> fileContains(final String text) {

		return fileContains(text, "file");
	}

	public static <T> Matcher<T> fileDoesntContain(final String text) {

		return fileDoesntContain(text, "file");
	}

	public static <T> Matcher<T> fileDoesntContain(final String text,
			@Nullable final String description) {

		ExceptionUtils.nonNullArgument(text, "text");

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof File)) {

					throw new ClassCastException("Cannot parse File: " + object);
				}

				final File file = (File) object;

				final String content;
				try {
					content = FileUtils.readFileToString(file);

				} catch (final IOException e) {

					throw new RuntimeException(e);
				}

				// Inverts the substring test. An empty text is found in every file, so it never
				// matches here.
				return !content.contains(text);
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(
						" should not contain text: [" + text + "]");
			}
		};
	}

	public static <T> Matcher<T> containsFileCount(final int refFileCount) {

		return containsFileCount(refFileCount, "file");
	}

	/**
	 * Requires an existing directory. The number it compares is whatever AvcIOUtils.countFiles
	 * returns for that directory.
	 */
	public static <T> Matcher<T> containsFileCount(final int refFileCount,
			@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof File)) {

					throw new ClassCastException("Cannot parse File: " + object);
				}

				final File dir = (File) object;

				// A missing directory is an error, not a count of zero.
				if (!dir.exists()) {

					throw new RuntimeException("Dir doesn't exist: "
							+ dir.getAbsolutePath());
				}

				final int fileCount = AvcIOUtils.countFiles(dir);

				// On a mismatch, this matcher's own description becomes the message of
				// assertEquals, which throws an AssertionError showing both expected and actual
				// counts. This method therefore returns only when the counts are equal.
				if (refFileCount != fileCount) {
					final Description d = new StringDescription();
					describeTo(d);
					Assert.assertEquals(d.toString(), refFileCount, fileCount);
				}

				return refFileCount == fileCount;
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" should contain ");

				// Uses words for the small cases: 0 gives "no file", 1 gives "one file", and 3
				// gives "<3> files".
				switch (refFileCount) {

				case 0:

					s.appendText("no file");
					break;

				case 1:

					s.appendText("one file");
					break;

				default:

					s.appendValue(refFileCount);
					s.appendText(" files");
					break;
				}
			}
		};
	}

	public static <T> Matcher<T> startsWith(final String ref) {

		return startsWith(ref, "string");
	}

	/**
	 * Case-sensitive prefix test. An empty ref matches every string.
	 */
	public static <T> Matcher<T> startsWith(final String ref,
			@Nullable final String description) {

		ExceptionUtils.nonNullArgument(ref, "ref");

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof String)) {

					throw new ClassCastException("Cannot parse String: "
							+ object);
				}

				final String value = (String) object;

				return value.startsWith(ref);
			}

			@Override
			public void describeTo(final Description s) {

				// appendValue already puts a String in double quotes, so ref "ab" produces: string
				// should start with: ""ab"".
				s.appendText(description).appendText(" should start with: \"")
						.appendValue(ref).appendText("\"");
			}
		};
	}

	public static <T> Matcher<T> endsWith(final String ref) {

		return endsWith(ref, "string");
	}

	public static <T> Matcher<T> endsWith(final String ref,
			@Nullable final String description) {

		ExceptionUtils.nonNullArgument(ref, "ref");

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof String)) {

					throw new ClassCastException("Cannot parse String: "
							+ object);
				}

				final String value = (String) object;

				return value.endsWith(ref);
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" should end with: \"")
						.appendValue(ref).appendText("\"");
			}
		};
	}

	/**
	 * Accepts either a String, matched by substring, or a String[], matched by an element equal to
	 * ref. With ref "b", the string "abc" matches, but the array {"abc"} does not.
	 */
	public static <T> Matcher<T> contains(final String ref,
			@Nullable final String description) {

		ExceptionUtils.nonNullArgument(ref, "ref");

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object != null) {

					if (object instanceof String) {

						final String value = (String) object;

						return value.contains(ref);

					} else if (object instanceof String[]) {

						final String[] value = (String[]) object;

						return ArrayUtils.contains(value, ref);
					}
				}

				// Reached for null and for every type other than String and String[].
				throw new ClassCastException(
						"Cannot parse String or String[]: " + object);
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" should contain: \"")
						.appendValue(ref).appendText("\"");
			}
		};
	}

	public static <T> Matcher<T> contains(final String ref) {

		return contains(ref, "text");
	}

	/**
	 * Unlike contains, this matcher accepts only a String. A String[] throws.
	 */
	public static <T> Matcher<T> doesntContain(final String ref,
			@Nullable final String description) {

		ExceptionUtils.nonNullArgument(ref, "ref");

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof String)) {

					throw new ClassCastException("Cannot parse String: "
							+ object);
				}

				final String value = (String) object;

				return !value.contains(ref);
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description)
						.appendText(" should not contain: \"").appendValue(ref)
						.appendText("\"");
			}
		};
	}

	public static <T> Matcher<T> doesntContain(final String ref) {

		return doesntContain(ref, "text");
	}

	public static <T> Matcher<T> isIn(final String[] ref) {

		return isIn(ref, "array");
	}

	/**
	 * The actual String must equal one element of ref. ArrayUtils.contains compares with equals,
	 * so the test is case-sensitive.
	 */
	public static <T> Matcher<T> isIn(final String[] ref,
			@Nullable final String description) {

		ExceptionUtils.nonNullArgument(ref, "ref");

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof String)) {

					throw new ClassCastException("Cannot parse String: "
							+ object);
				}

				final String value = (String) object;

				return ArrayUtils.contains(ref, value);
			}

			@Override
			public void describeTo(final Description s) {

				// Elements are joined with ", ". For example, {"a", "b"} is shown as "a, b",
				// wrapped again in quotes by appendValue.
				s.appendText(description).appendText(" should be in: \"")
						.appendValue(StringUtils.join(ref, ", "))
						.appendText("\"");
			}
		};
	}

	public static <T> Matcher<T> isIn(final String methodName,
			final Object[] ref) {

		return isIn(methodName, ref, "text");
	}

	/**
	 * Resolves a public no-argument method once, when the matcher is built. Each match then calls
	 * that method on every ref element and compares the results with the actual value. For
	 * example, an array of enum constants with methodName "name" matches the String "RED".
	 */
	public static <T> Matcher<T> isIn(final String methodName,
			final Object[] ref, @Nullable final String description) {

		ExceptionUtils.nonNullArgument(ref, "ref");
		ExceptionUtils.nonNullArgument(methodName, "methodName");

		final Method method;
		try {
			// The lookup uses the array's declared component type, so a String[] passed as
			// Object[] is searched on String, while a plain Object[] offers only Object's methods.
			// An unknown name fails here, when the matcher is built.
			method = ref.getClass().getComponentType().getMethod(methodName);

		} catch (final NoSuchMethodException e) {

			throw new RuntimeException("Cannot find method " + methodName
					+ "() in ref array: " + ref);
		}

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(@Nullable final Object value) {

				// Linear scan: the first element whose method result equals the value returns
				// true.
				for (int i = 0; i < ref.length; ++i) {

					final Object item;
					try {
						// Reflection failures are wrapped unchecked, because matches cannot
						// declare checked exceptions.
						item = method.invoke(ref[i]);

					} catch (final IllegalArgumentException e) {

						throw new RuntimeException(e);

					} catch (final IllegalAccessException e) {

						throw new RuntimeException(e);

					} catch (final InvocationTargetException e) {

						throw new RuntimeException(e);
					}

					// A null method result matches only a null actual value. A non-null result
					// matches through its own equals.
					if (item == null) {
						if (value == null) {
							return true;
						}
					} else {
						if (item.equals(value)) {
							return true;
						}
					}
				}

				return false;
			}

			@Override
			public void describeTo(final Description s) {

				// Lists the elements' string forms, not the results of the named method.
				s.appendText(description).appendText(" should be in: \"")
						.appendValue(StringUtils.join(ref, ", "))
						.appendText("\"");
			}
		};
	}

	public static <T> Matcher<T> isLowerCase() {

		return isLowerCase("string");
	}

	/**
	 * A string matches when it equals its lower-case form under Locale.ENGLISH, so the result does
	 * not depend on the default locale. Strings with no letters, such as "123" or "", pass both
	 * this check and isUpperCase.
	 */
	public static <T> Matcher<T> isLowerCase(
			@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof String)) {

					throw new ClassCastException("Cannot parse String: "
							+ object);
				}

				final String value = (String) object;

				return value.equals(value.toLowerCase(Locale.ENGLISH));
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" should be lower case.");
			}
		};
	}

	public static <T> Matcher<T> isUpperCase() {

		return isUpperCase("string");
	}

	public static <T> Matcher<T> isUpperCase(
			@Nullable final String description) {

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				if (object == null || !(object instanceof String)) {

					throw new ClassCastException("Cannot parse String: "
							+ object);
				}

				final String value = (String) object;

				// "ABC" equals its upper-case form and matches. "AbC" becomes "ABC", differs from
				// the original and fails.
				return value.equals(value.toUpperCase(Locale.ENGLISH));
			}

			@Override
			public void describeTo(final Description s) {

				s.appendText(description).appendText(" should be upper case.");
			}
		};
	}

	public static <T> Matcher<T> instanceOf(final Class<?> c) {

		return instanceOf(c, "class");
	}

	public static <T> Matcher<T> instanceOf(final Class<?> c,
			@Nullable final String description) {

		ExceptionUtils.nonNullArgument(c, "class");

		return new BaseMatcher<T>() {

			@Override
			public boolean matches(final Object object) {

				// isInstance also accepts subclasses and implementations of c. A null value never
				// matches.
				return object != null && c.isInstance(object);
			}

			@Override
			public void describeTo(final Description s) {

				// The text describes the failure, e.g. class is not an instance of:
				// java.lang.String.
				s.appendText(description)
						.appendText(" is not an instance of: " + c.getName());
			}
		};
	}
}
