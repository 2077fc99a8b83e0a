/*
 * Converts the case of single printable ASCII characters and throws for anything outside that
 * range.
 */
package com.telvito.util;

public abstract class CharacterUtils extends AbstractUtils{

	public static char upperCaseFromAscii(final char ch) {
		
		// Only codes 33 to 126 pass, so space, control and non-ASCII characters throw; for example
		// 'q' (113) becomes 113 + 65 - 97 = 81, which is 'Q'.
		if (ch > 32 && ch < 127) {
			if (ch >= 'a' && ch <= 'z') {
				return (char) (ch + 'A' - 'a');
			}
			return ch;
		} else {
			throw new IllegalArgumentException("Char is not ASCII: " + ch + " (" + (int) ch + ")");
		}
	}
	
	public static char lowerCaseFromAscii(final char ch) {
		
		if (ch > 32 && ch < 127) {
			if (ch >= 'A' && ch <= 'Z') {
				return (char) (ch + 'a' - 'A');
			}
			return ch;
		} else {
			throw new IllegalArgumentException("Char is not ASCII: " + ch + " (" + (int) ch + ")");
		}
	}

}
