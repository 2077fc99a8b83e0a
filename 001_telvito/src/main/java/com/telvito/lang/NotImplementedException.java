/*
 * Unchecked exception signalling that a requested feature has no implementation; each constructor
 * passes its optional message and cause straight to RuntimeException.
 */
package com.telvito.lang;

import com.telvito.common.annotation.Nullable;

/**
 * Thrown when a implementation of a feature is not found.
 * 
 */
public final class NotImplementedException extends RuntimeException {

	private static final long serialVersionUID = 3710890907678113620L;

	public NotImplementedException() {
		super();
	}
	
	public NotImplementedException(@Nullable final String message) {
		super(message);
	}
	
	public NotImplementedException(@Nullable final String message, @Nullable final Throwable cause) {
		super(message, cause);
	}
}
