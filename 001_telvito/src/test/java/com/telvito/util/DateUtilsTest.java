/*
 * Tests parseDateTime against five accepted UTC timestamp layouts and its refusal of a colon
 * layout that lacks the trailing Z. Also tests isUTC against Joda's default zone.
 */
package com.telvito.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void testParseDateTimeFormats() {

		final DateTime ms = new DateTime(2008, 3, 15, 16, 58, 45, 323, DateTimeZone.UTC);
		// Layouts without a fraction parse to millisecond 0, so they are compared against this
		// copy.
		final DateTime noMs = ms.withMillisOfSecond(0);

		assertEquals(ms, DateUtils.parseDateTime("2008-03-15T16:58:45.323Z"));
		// This compact layout has no Z and is still accepted.
		assertEquals(noMs, DateUtils.parseDateTime("2008-03-15-165845"));
		assertEquals(noMs, DateUtils.parseDateTime("2008-03-15T16:58:45Z"));
		assertEquals(ms, DateUtils.parseDateTime("2008-03-15T165845.323Z"));
		assertEquals(noMs, DateUtils.parseDateTime("2008-03-15T165845Z"));
		assertEquals("2008-03-15T16:58:45.323Z", DateUtils.DATETIMEFORMATTER_COLON_MS_Z.print(ms));
	}

	@Test(expected = IllegalArgumentException.class)
	public void testParseDateTimeWithoutZIsRefused() {

		DateUtils.parseDateTime("2008-03-15T16:58:45");
	}

	@Test
	public void testIsUTC() {

		final DateTimeZone zone = DateTimeZone.getDefault();
		try {
			// Joda's default zone is shared by the whole process, and the finally block restores
			// it so later tests see the original zone.
			DateTimeZone.setDefault(DateTimeZone.UTC);
			assertTrue(DateUtils.isUTC());
			DateTimeZone.setDefault(DateTimeZone.forID("Europe/Paris"));
			assertFalse(DateUtils.isUTC());
		} finally {
			DateTimeZone.setDefault(zone);
		}
	}
}
