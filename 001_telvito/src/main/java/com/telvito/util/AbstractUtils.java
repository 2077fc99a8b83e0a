/*
 * Base for static-only helper classes: constructing any subclass throws InstantiationError.
 */
package com.telvito.util;

public abstract class AbstractUtils {
	
	protected AbstractUtils() {
		throw new InstantiationError("This is an utility class and therefore may not be instantiated.");
	}
	
	
}
