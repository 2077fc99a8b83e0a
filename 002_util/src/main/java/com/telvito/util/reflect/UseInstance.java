/*
 * Pairs a declared type with a non-null instance that the null-check tests use for parameters of
 * exactly that type; addToTests decides whether that type's own members are tested too.
 */
package com.telvito.util.reflect;

import com.telvito.util.ExceptionUtils;

public class UseInstance {

	public static <T> UseInstance forClass( //
			final Class<T> type, final T instance, final boolean addToTests) {

		return new UseInstance(type, instance, addToTests);
	}

	private UseInstance(final Class<?> type, final Object instance, final boolean addToTests) {
		this.type = ExceptionUtils.nonNullArgument(type, "type");
		this.instance = ExceptionUtils.nonNullArgument(instance, "instance");
		this.addToTests = addToTests;
	}

	final Class<?> type;
	final Object instance;
	final boolean addToTests;
}
