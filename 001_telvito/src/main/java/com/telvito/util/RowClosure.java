package com.telvito.util;

/**
 * this is a very simple closure.
 */
public interface RowClosure<T, E extends Exception> {

	/**
	 * @param t the argument of the closure, which may be null
	 * @throws E an exception thrown by the implementing class
	 */
	void execute(T t) throws E;
}
