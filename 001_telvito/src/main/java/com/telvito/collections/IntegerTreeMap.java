package com.telvito.collections;

import com.telvito.util.ExceptionUtils;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Counting TreeMap DIFFERS FROM TreeMap in that the get() method never
 * returns null but returns 0 when it doesn't contain a key yet
 * (while a TreeMap would return null)
 */
public final class IntegerTreeMap<T> extends TreeMap<T, Integer> implements
		IntegerMap<T> {

	private static final long serialVersionUID = -5967826329201374411L;

	/**
	 * Constructs a new, empty map, sorted according to the keys' natural
	 * ordering. All keys inserted into the map must implement the
	 * Comparable interface. Furthermore, all such keys must be mutually
	 * comparable: k1.compareTo(k2) must not throw a
	 * ClassCastException for any keys k1 and k2 in the map. If
	 * the user attempts to put a key into the map that violates this
	 * constraint, the put(Object key, Object value) call will throw a
	 * ClassCastException.
	 */
	public IntegerTreeMap() {
		super();
	}

	/**
	 * Constructs a new, empty map, sorted according to the given comparator.
	 * All keys inserted into the map must be mutually comparable by the given
	 * comparator: comparator.compare(k1,
	 * k2) must not throw a
	 * ClassCastException for any keys k1 and k2 in the map. If
	 * the user attempts to put a key into the map that violates this
	 * constraint, the put call will throw a ClassCastException.
	 * 
	 * @param c
	 *            the comparator that will be used to sort this map. A null
	 *            value indicates that the keys' natural ordering should be used.
	 */
	public IntegerTreeMap(final Comparator<? super T> c) {
		super(c);
	}

	/**
	 * Constructs a new map containing the same mappings as the given map,
	 * sorted according to the keys' natural ordering. All
	 * keys inserted into the map must implement the Comparable interface.
	 * Furthermore, all such keys must be mutually comparable:
	 * k1.compareTo(k2) must not throw a
	 * ClassCastException for any keys k1 and k2 in the map. This method runs in n*log(n) time.
	 * 
	 * @param m
	 * @throws NullPointerException
	 *             if the specified map is null.
	 */
	public IntegerTreeMap(final Map<? extends T, ? extends Integer> m) {
		super(m);
	}

	/**
	 * Constructs a new map containing the same mappings as the given SortedMap,
	 * sorted according to the keys' natural ordering.
	 * 
	 * @param m
	 *            the sorted map whose mappings are to be placed in this map.
	 * @throws NullPointerException
	 *             if the specified sorted map is null.
	 */
	public IntegerTreeMap(final SortedMap<? extends T, ? extends Integer> m) {
		super(m);
	}

	@Override
	public Integer get(Object key) {
		ExceptionUtils.nonNullArgument(key, "key");
		// The unchecked cast is only checked when the TreeMap comparator runs, so a key of the
		// wrong type fails there with ClassCastException.
		return getInt((T) key);
	}

	@Override
	public synchronized int getInt(T key) {
		// Reading a missing key stores 0 for it, so even a plain lookup grows the map and changes
		// size() and keySet().
		final Integer value = super.get(key);
		if (value != null) {
			return value;
		}
		// After this put, containsKey(key) is true even though nothing was counted.
		put(key, new Integer(0));
		return 0;
	}

	@Override
	public int inc(T key) {
		return inc(key, 1);
	}

	@Override
	public int dec(T key) {
		return dec(key, 1);
	}

	@Override
	public synchronized int inc(T key, int increment) {
		final Integer value = super.get(key);
		if (value != null) {
			// Plain int addition wraps on overflow, e.g. Integer.MAX_VALUE + 1 stores
			// Integer.MIN_VALUE.
			final int newValue = value + increment;
			put(key, newValue);
			return newValue;
		}
		// A missing key counts as 0, so the first inc(key, 5) stores and returns 5.
		put(key, new Integer(increment));
		return increment;
	}

	@Override
	public int dec(T key, int decrement) {
		// Negating Integer.MIN_VALUE gives Integer.MIN_VALUE again, so dec(key, Integer.MIN_VALUE)
		// subtracts it just like a plain wrapping subtraction.
		return inc(key, -decrement);
	}
}
