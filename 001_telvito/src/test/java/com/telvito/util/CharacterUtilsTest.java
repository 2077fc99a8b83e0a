/*
 * Checks the ASCII-only case conversions: letters change case, other accepted characters pass
 * through unchanged, and refused characters raise IllegalArgumentException.
 */
package com.telvito.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CharacterUtilsTest {

	@Test
	public void testCase() {

		assertEquals('B', CharacterUtils.upperCaseFromAscii('b'));
		assertEquals('B', CharacterUtils.upperCaseFromAscii('B'));
		assertEquals('1', CharacterUtils.upperCaseFromAscii('1'));
		assertEquals('z', CharacterUtils.lowerCaseFromAscii('Z'));
		assertEquals('~', CharacterUtils.lowerCaseFromAscii('~'));
	}

	@Test
	public void testNonAsciiIsRefused() {

		// The space is ASCII yet refused, while '1' and '~' pass, so the accepted range is
		// narrower than all of ASCII.
		for (final char ch : new char[] { ' ', '\u00e9' }) {
			try {
				CharacterUtils.upperCaseFromAscii(ch);
				fail();
			} catch (final IllegalArgumentException e) {
				// expected
			}
			try {
				CharacterUtils.lowerCaseFromAscii(ch);
				fail();
			} catch (final IllegalArgumentException e) {
				// expected
			}
		}
	}
}
