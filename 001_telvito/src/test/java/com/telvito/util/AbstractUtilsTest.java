package com.telvito.util;

import org.junit.Test;

public class AbstractUtilsTest {

	@Test(expected = InstantiationError.class)
	public void testCannotBeInstantiated() {

		// Even an anonymous subclass is refused; the constructor throws InstantiationError.
		new AbstractUtils() {
			// an attempt to instantiate a utility class
		};
	}
}
