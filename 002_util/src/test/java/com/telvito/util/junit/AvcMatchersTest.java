/*
 * Tests AvcMatchers' Hamcrest matchers for numbers, dates, strings, arrays, types and files. Each
 * matcher is checked where it matches and, through assertFails, for the start of the description
 * it gives where it does not.
 */
package com.telvito.util.junit;

import static com.telvito.util.junit.AvcMatchers.contains;
import static com.telvito.util.junit.AvcMatchers.containsFileCount;
import static com.telvito.util.junit.AvcMatchers.doesntContain;
import static com.telvito.util.junit.AvcMatchers.endsWith;
import static com.telvito.util.junit.AvcMatchers.equalTo;
import static com.telvito.util.junit.AvcMatchers.fileContains;
import static com.telvito.util.junit.AvcMatchers.fileDoesntContain;
import static com.telvito.util.junit.AvcMatchers.fileDoesntExist;
import static com.telvito.util.junit.AvcMatchers.fileExists;
import static com.telvito.util.junit.AvcMatchers.greaterThan;
import static com.telvito.util.junit.AvcMatchers.instanceOf;
import static com.telvito.util.junit.AvcMatchers.isIn;
import static com.telvito.util.junit.AvcMatchers.isLowerCase;
import static com.telvito.util.junit.AvcMatchers.isUpperCase;
import static com.telvito.util.junit.AvcMatchers.lengthGreaterOrEqualThan;
import static com.telvito.util.junit.AvcMatchers.lesserThan;
import static com.telvito.util.junit.AvcMatchers.notNullValue;
import static com.telvito.util.junit.AvcMatchers.nullValue;
import static com.telvito.util.junit.AvcMatchers.startsWith;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.hamcrest.Matcher;
import org.joda.time.DateTime;
import org.junit.Test;

public class AvcMatchersTest {

	/**
	 * assertFails passes only if assertThat fails with a message starting with the description,
	 * either after JUnit's "\nExpected: " prefix or at the very start. The second form covers
	 * matchers that build their own message.
	 */
	private static void assertFails(final Object actual, final Matcher<Object> matcher, final String description) {

		try {
			assertThat(actual, matcher);
		} catch (final AssertionError e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("\nExpected: " + description)
					|| e.getMessage().startsWith(description));
			return;
		}
		// Reached only when the matcher accepted the value.
		fail("should not match: " + actual);
	}

	@Test
	public void testNumbersAndDates() {

		assertThat(5, equalTo(5));
		assertThat(4, lesserThan(5));
		assertThat(6L, greaterThan(5L));
		// An optional second argument names the value, and that name leads the description, as in
		// "count != <5>".
		assertFails(6, equalTo(5, "count"), "count != <5>");
		assertFails(5L, lesserThan(5L), "long < <5L>");

		final DateTime ref = new DateTime(2008, 3, 15, 0, 0);
		assertThat(ref.minusMillis(1), lesserThan(ref));
		assertFails(ref, lesserThan(ref), "date < refDate: ");
	}

	@Test(expected = NumberFormatException.class)
	public void testWrongTypeThrows() {

		// The expected and actual types must agree: matching a long against an int matcher throws
		// NumberFormatException and does not fail the assertion.
		assertThat(5L, equalTo(5));
	}

	@Test
	public void testStringsArraysAndInstances() {

		assertThat("Abc", startsWith("Ab"));
		assertThat("Abc", endsWith("bc"));
		assertThat("Abc", contains("b"));
		assertThat(new String[] { "a", "b" }, contains("b"));
		assertThat("Abc", doesntContain("d"));
		assertThat("abc", isLowerCase());
		assertThat("ABC", isUpperCase());
		assertThat("b", isIn(new String[] { "a", "b" }));
		// With "length", 2 matches the length of "bc", while 3 in the failing case below matches
		// no element.
		assertThat(2, isIn("length", new String[] { "a", "bc" }));
		assertThat("b", instanceOf(CharSequence.class));
		// A two-slot array meets lengthGreaterOrEqualThan(2) even though both slots are null.
		assertThat(new String[2], lengthGreaterOrEqualThan(2));
		assertThat(null, nullValue());
		assertThat("", notNullValue());

		assertFails("Abc", startsWith("b", "name"), "name should start with");
		// On an array, contains looks for an equal element, so "abc" does not count as containing
		// "b".
		assertFails(new String[] { "abc" }, contains("b"), "text should contain");
		assertFails("Abc", isLowerCase(), "string should be lower case.");
		assertFails("c", isIn(new String[] { "a", "b" }), "array should be in: \"\"a, b\"\"");
		assertFails(3, isIn("length", new String[] { "a", "bc" }), "text should be in");
		assertFails(1, instanceOf(String.class), "class is not an instance of: java.lang.String");
	}

	@Test
	public void testFiles() throws Exception {

		final File dir = new File("target/AvcMatchersTest_" + System.nanoTime());
		final File file = new File(dir, "a.txt");
		FileUtils.writeStringToFile(file, "hello", "UTF-8");
		// The empty file in sub brings the total to two, so containsFileCount also counts files in
		// subfolders.
		FileUtils.writeStringToFile(new File(dir, "sub/b.txt"), "", "UTF-8");

		assertThat(file, fileExists());
		assertThat(new File(dir, "none"), fileDoesntExist());
		assertThat(file, fileContains("ell"));
		assertThat(file, fileDoesntContain("bye"));
		assertThat(dir, containsFileCount(2));

		assertFails(new File(dir, "none"), fileExists(), "file doesn't exist");
		assertFails(file, fileContains("bye", "a.txt"), "a.txt should contain text: [bye]");
		assertFails(dir, containsFileCount(3, "dir"), "dir should contain <3> files");
	}
}
