/*
 * Tests AbstractNonNullTest by running small parameterized subclasses through JUnitCore and
 * checking the failures they report. It also tests how the project scan handles extra arguments.
 */
package com.telvito.util.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvito.collections.IntegerTreeMap;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

public class AbstractNonNullTestTest {

	/**
	 * IntegerTreeMap's constructors, like TreeMap's, take null without a check.
	 */
	@RunWith(Parameterized.class)
	public static class IntegerTreeMapNonNullTest extends AbstractNonNullTest {

		/**
		 * The Parameterized runner builds one instance for each parameter row and passes the row's
		 * MemberHolder in.
		 */
		public IntegerTreeMapNonNullTest(final MemberHolder holder) throws Exception {

			super(holder);
		}

		@Parameters
		public static Collection<Object[]> parameters() {

			// Only IntegerTreeMap's members are checked, and the project's sources are not
			// scanned.
			return parametersDoNotScanProject(IntegerTreeMap.class);
		}
	}

	/**
	 * Returns null without being declared @Nullable.
	 */
	public static class ReturnsNull {

		public Object get() {

			return null;
		}
	}

	@RunWith(Parameterized.class)
	public static class ReturnsNullNonNullTest extends AbstractNonNullTest {

		public ReturnsNullNonNullTest(final MemberHolder holder) throws Exception {

			super(holder);
		}

		@Parameters
		public static Collection<Object[]> parameters() {

			return parametersDoNotScanProject(ReturnsNull.class);
		}
	}

	@Test
	public void testNullResultIsReported() {

		final Result result = JUnitCore.runClasses(ReturnsNullNonNullTest.class);

		// ReturnsNull has one method, and its null result gives exactly one failure.
		assertEquals(1, result.getFailureCount());
		assertTrue(result.getFailures().get(0).getMessage(),
				result.getFailures().get(0).getMessage().startsWith("Method returns null without being declared"));
	}

	@Test
	public void testUncheckedParameterIsReported() {

		final Result result = JUnitCore.runClasses(IntegerTreeMapNonNullTest.class);

		// The constructors that take null without a check produce at least one failure.
		assertTrue(result.getFailureCount() > 0);
		assertTrue(result.getFailures().get(0).getMessage(),
				result.getFailures().get(0).getMessage().contains("didn't fail when passed as null"));
	}

	@Test
	public void testScanProjectKeepsClassesThatAreNoTarget() throws Exception {

		// a UseInstance that only supplies a value leaves the scan, UseInstance included, as it is
		assertEquals(AbstractNonNullTest.parametersScanProject().size(),
				AbstractNonNullTest.parametersScanProject(UseInstance.forClass(String.class, "x", false)).size());
	}

	@Test(expected = IllegalArgumentException.class)
	public void testScanProjectRefusesClassWithoutSource() throws Exception {

		// IntegerTreeMap has no source in the scanned project, so the scan refuses it with
		// IllegalArgumentException.
		AbstractNonNullTest.parametersScanProject(IntegerTreeMap.class);
	}
}
