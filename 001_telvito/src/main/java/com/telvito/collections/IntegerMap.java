package com.telvito.collections;

import java.io.Serializable;
import java.util.Map;

public interface IntegerMap<T> extends Map<T, Integer>, Serializable {
	
	/**
	 * Returns the stored count as a primitive; a missing key reads as 0 rather than null.
	 */
	int getInt(T key);
	
	/**
	 * equivalent to inc(key, 1)
	 */
	int inc(T key);
	
	/**
	 * equivalent to dec(key, 1)
	 */
	int dec(T key);
	
	/**
	 * @return value at key+increment
	 */
	int inc(T key, int increment);
	
	/**
	 * @return value at key-decrement
	 */
	int dec(T key, int decrement);
	
}
