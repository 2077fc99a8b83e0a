package com.telvito.lang;

import com.telvito.common.annotation.Nullable;

/**
 * This exception signifies that the argument of a method or constructor is
 * null.
 * @see Nullable
 */
public final class NullArgumentException extends RuntimeException {

	private static final long serialVersionUID = -1645803823506452308L;

	/**
	 * The message is normally the name of the null argument, as passed by
	 * ExceptionUtils.nonNullArgument.
	 */
	public NullArgumentException(@Nullable final String message) {
		super(message);
	}
}
