/*
 * Each assertion pairs a format string with the value FormatUtil is expected to return, including
 * names that begin with a dollar sign, formats without a width, and null.
 */
package com.ralnoro.bidata.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Format names read into name, width and decimals, and the rules that tell user-defined and PUT formats. */
class FormatUtilTest {

	@Test
	void widthDecimalsAndNameAreReadFromTheFormat() {
		// In "COMMA12.2" the digits before the dot are the width, 12, and those after it the
		// decimals, 2.
		assertEquals(12, FormatUtil.getWidthOfFormat("COMMA12.2"));
		assertEquals(2, FormatUtil.getPrecisionOfFormat("COMMA12.2"));
		assertEquals("MMDDYY", FormatUtil.getFormatWithoutWidthOrPrecision("MMDDYY10."));
		assertEquals(10, FormatUtil.getWidthOfFormat("MMDDYY10."));
		assertEquals("$CHAR", FormatUtil.getFormatWithoutWidthOrPrecision("$CHAR20."));
		// A format with no digits at all, "BEST.", has width 0.
		assertEquals(0, FormatUtil.getWidthOfFormat("BEST."));
		assertTrue(FormatUtil.noWidthOrPrecisionSpecified("COMMA."));
		// "8.2" has a width and decimals, so it does not count as unspecified even though it has
		// no name.
		assertFalse(FormatUtil.noWidthOrPrecisionSpecified("8.2"));
		assertEquals("COMMA12.", FormatUtil.addTrailingDotIfMissing("COMMA12"));
		// A format that already holds a dot, "F8.2", is left unchanged; only "COMMA12" gains one.
		assertEquals("F8.2", FormatUtil.addTrailingDotIfMissing("F8.2"));
	}

	@Test
	void userDefinedAndPutFormatsAreTold() {
		assertTrue(FormatUtil.isUserDefinedFormat("$SEXR."));
		assertFalse(FormatUtil.isUserDefinedFormat("DOLLAR8.2"));
		// null is answered with false rather than an exception.
		assertFalse(FormatUtil.isUserDefinedFormat(null));
		assertTrue(FormatUtil.serverFormatRequiresPut("YEAR4."));
		assertTrue(FormatUtil.serverFormatRequiresPut("$UPCASE10."));
		assertFalse(FormatUtil.serverFormatRequiresPut("COMMA8."));
		assertTrue(FormatUtil.isCharacterFormatWithWidthDefined("$20."));
		// "$20." has a width after the dollar sign; "$CHAR." has none, so it is false.
		assertFalse(FormatUtil.isCharacterFormatWithWidthDefined("$CHAR."));
		// With no width in the name, COMMA's default width for the US locale is 6.
		assertEquals(6, FormatUtil.getDefaultFormatWidth("COMMA", java.util.Locale.US));
	}
}
