package com.telvito.util;

import com.telvito.common.annotation.Nullable;
import com.telvito.lang.NullArgumentException;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;

/**
 * This is all error-handling methods concerning this project
 * 
 */
public abstract class ExceptionUtils extends AbstractUtils {
	
	/**
	 * Extract the real target exception from an InvocationTargetException
	 */
	public static Throwable getInvocationTargetThrowable(final InvocationTargetException invocationTargetException) {
		
		nonNullArgument(invocationTargetException, "invocationTargetException");
		
		// getTargetException() may be null when the exception was built without a target.
		final Throwable cause = invocationTargetException.getTargetException();
		
		if (cause != null) {
			return cause;
		}
		
		// With no target, the wrapper itself is returned instead of null.
		return invocationTargetException;
	}
	
	
	/**
	 * Extract the real target exception from an InvocationTargetException
	 */
	public static Exception getInvocationTargetException(final InvocationTargetException invocationTargetException) {
		
		nonNullArgument(invocationTargetException, "invocationTargetException");
		
		final Throwable cause = invocationTargetException.getTargetException();
		
		if (cause != null) {
			
			// A RuntimeException is also an Exception, so this branch returns the same result as
			// the next one.
			if (cause instanceof RuntimeException) {
				return (RuntimeException) cause;
			}
			if (cause instanceof Exception) {
				return (Exception) cause;
			}
			if (cause instanceof Error) {
				// Errors are thrown rather than returned, so a caller may get an Error thrown from
				// this getter.
				throw (Error) cause;
			}
			
			// Any remaining Throwable that is neither Exception nor Error is wrapped so it fits
			// the Exception return type.
			return new RuntimeException(cause);
		}
		
		return invocationTargetException;
	}
	
	/**
	 * Extract the real target exception from an InvocationTargetException
	 */
	public static RuntimeException getRuntimeTargetException(
			final InvocationTargetException invocationTargetException) {
		
		nonNullArgument(invocationTargetException, "invocationTargetException");
		
		final Throwable cause = invocationTargetException.getTargetException();
		
		// With no target, the wrapper is kept as the cause so its stack trace survives.
		if (cause == null) {
			return new RuntimeException(invocationTargetException);
		}
		
		if (cause instanceof RuntimeException) {
			return (RuntimeException) cause;
		}
		
		// Checked targets are wrapped so callers can rethrow them without declaring them.
		return new RuntimeException(cause);
	}
	
	/**
	 * @param value the value to check
	 * @param message the name of argument, used to create an understandable error message
	 * @throws NullArgumentException if value is null
	 */
	public static <T> T nonNullArgument(@Nullable final T value, @Nullable final Object message) {
		if (value == null) {
			// String.valueOf turns a null message into the text "null" instead of failing.
			throw new NullArgumentException(String.valueOf(message));
		}
		return value;
	}
	
	/**
	 * @param value the value to check
	 * @throws NullArgumentException if value is null
	 */
	public static <T> T nonNullArgument(@Nullable final T value) {
		// With no name given, the error message is just "x".
		return nonNullArgument(value, "x");
	}
	

	/**
	 * Logs as FATAL this Exception to the logger, then return it.
	 * 
	 * @param exception the Exception to fatal
	 * @param logger the logger to log it to
	 * 
	 * @return the fatal()ed Exception
	 */
	@Nullable
	public static <T extends Throwable> T fatal(@Nullable final T exception, @Nullable final Log logger) {
		
		if (exception != null && logger != null) {
			// Either argument may be null; the exception is returned in any case, so a caller can
			// write throw fatal(e, log).
			logger.fatal(exception.getMessage(), exception);
		}
		
		return exception;
	}
	
	/**
	 * Logs as ERROR this Exception to the logger, then return it.
	 * 
	 * @param exception the Exception to error
	 * @param logger the logger to log it to
	 * 
	 * @return the error()ed Exception
	 */
	@Nullable
	public static <T extends Throwable> T error(@Nullable final T exception, @Nullable final Log logger) {
		
		if (exception != null && logger != null) {
			// Either argument may be null; the exception is returned in any case, so a caller can
			// write throw error(e, log).
			logger.error(exception.getMessage(), exception);
		}
		
		return exception;
	}
}
