package com.telvito.util;

/**
 * this is a very simple closure.
 */
public interface RowClosureWithReturn<R, T, E extends Exception> {

	/**
	 * method called by {@link RowClosureUtils#collect(Object[], RowClosureWithReturn)}
	 * and others...
	 * 
	 * @param t the argument of the closure, which may be null
	 * @throws E an exception thrown by the implementing class
	 */
	R execute(T t) throws E;
}
