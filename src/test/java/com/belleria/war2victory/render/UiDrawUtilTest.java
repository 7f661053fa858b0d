/*
 * Pins the output of UiDrawUtil's time, number and integer-parsing formatters for typical values,
 * boundary values and negative, empty and null input.
 */
package com.belleria.war2victory.render;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class UiDrawUtilTest {
	@Test
	public void timesArePaddedAndCutAtTheirUnits() {
		// 3725 s is 1 h 2 min 5 s. 360000 s is 100 h, so hours are not capped at two digits, and a
		// negative count clamps to zero.
		assertEquals("01:02:05", UiDrawUtil.formatCountdown(3725).toString());
		assertEquals("100:00:00", UiDrawUtil.formatCountdown(360000).toString());
		assertEquals("00:00:00", UiDrawUtil.formatCountdown(-5).toString());
		// formatElapsed takes milliseconds and truncates them, so 3725999 ms shows as 3725 s.
		assertEquals("01:02:05", UiDrawUtil.formatElapsed(3725999L));
		assertEquals("00:00:00", UiDrawUtil.formatElapsed(999L));
		// 90061000 ms is 1 day 1 h 1 min 1 s. Seconds are dropped, and anything under a minute
		// gives "<1m".
		assertEquals("1D1H1m", UiDrawUtil.formatRemaining(90061000L));
		assertEquals("1H0m", UiDrawUtil.formatRemaining(3600000L));
		assertEquals("<1m", UiDrawUtil.formatRemaining(59999L));
	}

	@Test
	public void countsGroupThenTurnToMillions() {
		Locale saved = Locale.getDefault();
		// The US locale fixes the comma grouping separator, and the finally block restores the
		// default locale for other tests.
		Locale.setDefault(Locale.US);
		try {
			assertEquals("99,999", UiDrawUtil.formatCompactNumber(99999L));
			assertEquals("-12,345", UiDrawUtil.formatCompactNumber(-12345L));
			// From 100000 up, values switch to millions with three significant digits, so 1234567
			// gives 1.23M and 123456789 gives 123M.
			assertEquals("0.1M", UiDrawUtil.formatCompactNumber(100000L));
			assertEquals("1.23M", UiDrawUtil.formatCompactNumber(1234567L));
			assertEquals("12.3M", UiDrawUtil.formatCompactNumber(12345678L));
			assertEquals("123M", UiDrawUtil.formatCompactNumber(123456789L));
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void leadingZerosAreSkippedWhenParsing() {
		assertEquals(7, UiDrawUtil.parseIntSafe("007"));
		assertEquals(0, UiDrawUtil.parseIntSafe("000"));
		assertEquals(0, UiDrawUtil.parseIntSafe(""));
		assertEquals(0, UiDrawUtil.parseIntSafe(null));
	}
}
