/*
 * Maps each element of an array or collection to a String through a caller-supplied closure,
 * keeping input order; any exception the closure throws propagates and abandons the partial
 * result.
 */
package com.telvito.util;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RowClosureUtils extends AbstractUtils {
	
	public static <T, E extends Exception> String[] collect(final T[] t,
			final RowClosureWithReturn<String, T, E> closure) throws E {
		
		ExceptionUtils.nonNullArgument(t, "array");
		ExceptionUtils.nonNullArgument(closure, "closure");

		// The result has exactly the input length, so null elements still get a slot and are
		// handed to the closure.
		final String[] result = new String[t.length];
		for (int i = 0; i < t.length; ++i) {
			result[i] = closure.execute(t[i]);
		}
		return result;
	}
	
	public static <T, E extends Exception> String[] collect(final Collection<T> t,
			final RowClosureWithReturn<String, T, E> closure) throws E {
		
		ExceptionUtils.nonNullArgument(t, "collection");
		ExceptionUtils.nonNullArgument(closure, "closure");

		// Collected into a list first, then copied into an array sized by the list.
		final List<String> result = new ArrayList<String>();
		for (final T it : t) {
			result.add(closure.execute(it));
		}
		return Iterables.toArray(result, String.class);
	}
}
