package com.telvito.util;

import com.telvito.common.annotation.ThreadSafe;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class DateUtils extends AbstractUtils {

	/**
	 * Format: 2008-03-15T16:58:45.323Z
	 * 
	 * using {@link TimeZone#getTimeZone(String) TimeZone.getTimeZone("UTC")})
	 */
	public static final String DATETIME_PATTERN_COLON_MS_Z = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	/**
	 * Format: 2008-03-15-165845
	 * 
	 * using {@link TimeZone#getTimeZone(String) TimeZone.getTimeZone("UTC")})
	 */
	public static final String DATETIME_PATTERN_NOCOLON_NOMS_NOZ = "yyyy-MM-dd-HHmmss";

	/**
	 * Format: 2008-03-15T16:58:45Z
	 * 
	 * using {@link TimeZone#getTimeZone(String) TimeZone.getTimeZone("UTC")})
	 */
	public static final String DATETIME_PATTERN_COLON_NOMS_Z = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/**
	 * Format: 2008-03-15T165845.323Z
	 * 
	 * using {@link TimeZone#getTimeZone(String) TimeZone.getTimeZone("UTC")})
	 */
	public static final String DATETIME_PATTERN_NOCOLON_MS_Z = "yyyy-MM-dd'T'HHmmss.SSS'Z'";

	/**
	 * Format: 2008-03-15T165845Z
	 * 
	 * using {@link TimeZone#getTimeZone(String) TimeZone.getTimeZone("UTC")})
	 */
	public static final String DATETIME_PATTERN_NOCOLON_NOMS_Z = "yyyy-MM-dd'T'HHmmss'Z'";
	
	/**
	 * Format: 2008-03-15T16:58:45.323Z
	 * 
	 * using {@link DateTimeZone#UTC}
	 */
	@ThreadSafe
	public static final DateTimeFormatter DATETIMEFORMATTER_COLON_MS_Z =
			DateTimeFormat.forPattern(DATETIME_PATTERN_COLON_MS_Z).
				withLocale(Locale.ENGLISH).
				withZoneUTC();
	
	/**
	 * Format: 2008-03-15-165845
	 * 
	 * using {@link DateTimeZone#UTC}
	 */
	@ThreadSafe
	public static final DateTimeFormatter DATETIMEFORMATTER_NOCOLON_NOMS_NOZ =
			DateTimeFormat.forPattern(DATETIME_PATTERN_NOCOLON_NOMS_NOZ).
				withLocale(Locale.ENGLISH).
				withZoneUTC();

	/**
	 * Format: 2008-03-15T16:58:45Z
	 * 
	 * using {@link DateTimeZone#UTC}
	 */
	@ThreadSafe
	public static final DateTimeFormatter DATETIMEFORMATTER_COLON_NOMS_Z =
			DateTimeFormat.forPattern(DATETIME_PATTERN_COLON_NOMS_Z).
				withLocale(Locale.ENGLISH).
				withZoneUTC();

	/**
	 * Format: 2008-03-15T165845.323Z
	 * 
	 * using {@link DateTimeZone#UTC}
	 */
	@ThreadSafe
	public static final DateTimeFormatter DATETIMEFORMATTER_NOCOLON_MS_Z = 
			DateTimeFormat.forPattern(DATETIME_PATTERN_NOCOLON_MS_Z).
				withLocale(Locale.ENGLISH).
				withZoneUTC();

	/*
	 * Format: 2008-03-15T165845Z
	 * 
	 * using {@link DateTimeZone#UTC}
	 */
	@ThreadSafe
	public static final DateTimeFormatter DATETIMEFORMATTER_NOCOLON_NOMS_Z =
			DateTimeFormat.forPattern(DATETIME_PATTERN_NOCOLON_NOMS_Z).
				withLocale(Locale.ENGLISH).
				withZoneUTC();
	
	/**
	 * parse a String date and return a DateTime object.
	 * The following formats are accepted:
	 * 2008-03-15T16:58:45.323Z
	 * 2008-03-15-165845
	 * 2008-03-15T16:58:45Z
	 * 2008-03-15T165845.323Z
	 * 2008-03-15T165845Z
	 */
	@ThreadSafe
	public static DateTime parseDateTime(final String stringDate) {

		ExceptionUtils.nonNullArgument(stringDate, "stringDate");
		
		final DateTimeFormatter formatter;
		
		final int length = stringDate.length();
		
		// The 17-character pattern is the only accepted form without a trailing 'Z', so it is
		// checked before the 'Z' rule.
		if (length == DATETIME_PATTERN_NOCOLON_NOMS_NOZ.length()) {
			formatter = DATETIMEFORMATTER_NOCOLON_NOMS_NOZ;
		} else if (!stringDate.endsWith("Z")) {
			throw new IllegalArgumentException(
					"DateTime String should end with \"Z\": " + stringDate);
		} else {
			// the quoted 'T' and 'Z' of the pattern make it 4 chars longer than the date
			if (stringDate.contains(":")) {
				// For example, the 28-character pattern matches 24-character input such as
				// 2008-03-15T16:58:45.323Z.
				if (length == DATETIME_PATTERN_COLON_MS_Z.length() - 4) {
					formatter = DATETIMEFORMATTER_COLON_MS_Z;
				} else {
					// Every other length with a colon goes to the no-millisecond formatter, which
					// rejects malformed input when parsing.
					formatter = DATETIMEFORMATTER_COLON_NOMS_Z;
				}
			} else {
				// The 26-character pattern matches 22-character input such as
				// 2008-03-15T165845.323Z.
				if (length == DATETIME_PATTERN_NOCOLON_MS_Z.length() - 4) {
					formatter = DATETIMEFORMATTER_NOCOLON_MS_Z;
				} else {
					formatter = DATETIMEFORMATTER_NOCOLON_NOMS_Z;
				}
			}
		}
		
		// Every formatter uses UTC, so the result is always in UTC whatever the default zone is;
		// Joda throws IllegalArgumentException on a mismatch.
		return formatter.parseDateTime(stringDate);
	}
	
	// ------------------------------------------------------------------------
	
	/**
	 * <code>true</code> if the default {@link DateTimeZone} is UTC
	 */
	@ThreadSafe
	public static boolean isUTC() {
    final String tzID = DateTimeZone.getDefault().getID();
		// Only these two ids count; a zone with zero offset but another id, such as GMT, returns
		// false.
		return "Etc/UTC".equals(tzID) || "UTC".equals(tzID);
	}
}
