/*
 * Tests ExceptionUtils' argument check, its three ways of unwrapping an InvocationTargetException,
 * and its helpers that log an exception and return it.
 */
package com.telvito.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.telvito.lang.NullArgumentException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.impl.SimpleLog;
import org.junit.Test;

public class ExceptionUtilsTest {

	@Test
	public void testNonNullArgument() {

		// nonNullArgument returns its argument, so a caller can check and assign in one statement,
		// and it puts the parameter name in the exception message.
		assertEquals("abc", ExceptionUtils.nonNullArgument("abc", "name"));
		try {
			ExceptionUtils.nonNullArgument(null, "name");
			fail();
		} catch (final NullArgumentException e) {
			assertEquals("name", e.getMessage());
		}
	}

	@Test
	public void testUnwrapInvocationTargetException() {

		final IOException checked = new IOException();
		final IllegalStateException runtime = new IllegalStateException();
		final InvocationTargetException noTarget = new InvocationTargetException(null);

		assertSame(checked, ExceptionUtils.getInvocationTargetThrowable(new InvocationTargetException(checked)));
		// getInvocationTargetThrowable returns the target, or the wrapper itself when the target
		// is null.
		assertSame(noTarget, ExceptionUtils.getInvocationTargetThrowable(noTarget));

		// getInvocationTargetException returns checked and runtime targets alike, falls back to
		// the wrapper when there is no target, and rethrows an Error target as it is.
		assertSame(checked, ExceptionUtils.getInvocationTargetException(new InvocationTargetException(checked)));
		assertSame(runtime, ExceptionUtils.getInvocationTargetException(new InvocationTargetException(runtime)));
		assertSame(noTarget, ExceptionUtils.getInvocationTargetException(noTarget));
		final AssertionError error = new AssertionError();
		try {
			ExceptionUtils.getInvocationTargetException(new InvocationTargetException(error));
			fail();
		} catch (final AssertionError e) {
			assertSame(error, e);
		}

		// getRuntimeTargetException passes a RuntimeException target through and returns anything
		// else, including the target-less wrapper, as the cause of the exception it returns.
		assertSame(runtime, ExceptionUtils.getRuntimeTargetException(new InvocationTargetException(runtime)));
		assertSame(checked, ExceptionUtils.getRuntimeTargetException(new InvocationTargetException(checked)).getCause());
		assertSame(noTarget, ExceptionUtils.getRuntimeTargetException(noTarget).getCause());
	}

	@Test
	public void testFatalAndErrorLogAndReturn() {

		final List<String> logged = new ArrayList<String>();
		// This subclass records each log call as level:message:hasThrowable and does not print it.
		final SimpleLog log = new SimpleLog("test") {

			private static final long serialVersionUID = 1L;

			@Override
			protected void log(final int type, final Object message, final Throwable t) {
				logged.add(type + ":" + message + ":" + (t != null));
			}
		};
		final IOException e = new IOException("boom");

		assertSame(e, ExceptionUtils.fatal(e, log));
		assertSame(e, ExceptionUtils.error(e, log));
		// A null log is accepted and nothing is recorded, so the list holds only two entries.
		assertSame(e, ExceptionUtils.error(e, null));
		assertEquals("[" + SimpleLog.LOG_LEVEL_FATAL + ":boom:true, " + SimpleLog.LOG_LEVEL_ERROR + ":boom:true]",
				logged.toString());
	}
}
