/*
 * Checks the time range set in four forms: two given members, an end left open that falls back to
 * the opening or closing period of the level, the whole level when neither end is given, and null
 * when nothing is given.
 */
package com.ralnoro.iquery.strategies.sas.oma.olap.step;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeRangeFilter;
import org.junit.jupiter.api.Test;

/** The MDX set of an OLAP data item's time range filter. */
class TimeRangeFilterTest {

	static DataItemTimeRangeFilter range(String level, String start, String end) {
		return new DataItemTimeRangeFilter() {
			public String getStartDateMember() { return start; }
			public String getEndDateMember() { return end; }
			public String getLevel() { return level; }
		};
	}

	@Test
	void rangesOfMembersAndOpenEnds() {
		String month = "[Time].[Month]";
		// The expected text puts a space before a given start member but none before
		// OPENINGPERIOD. The period calls here have no space after their commas, unlike those of
		// the period filters.
		assertEquals("( [Time].[2024].[Jan] : [Time].[2024].[Mar])",
				TimeRangeFilter.getMDXExpression(range(month, "[Time].[2024].[Jan]", "[Time].[2024].[Mar]")));
		assertEquals("(OPENINGPERIOD([Time].[Month],[Time].[Month].HIERARCHY.DEFAULTMEMBER) : [Time].[2024].[Mar])",
				TimeRangeFilter.getMDXExpression(range(month, null, "[Time].[2024].[Mar]")));
		assertEquals("( [Time].[2024].[Jan] : CLOSINGPERIOD([Time].[Month],[Time].[Month].HIERARCHY.DEFAULTMEMBER))",
				TimeRangeFilter.getMDXExpression(range(month, "[Time].[2024].[Jan]", null)));
		assertEquals("[Time].[Month].Members", TimeRangeFilter.getMDXExpression(range(month, null, null)));
		// With no level and no members there is no set to build, so the result is null rather than
		// an empty string.
		assertNull(TimeRangeFilter.getMDXExpression(range(null, null, null)));
	}

	@Test
	void anEndDateWithoutALevelTakesTheLevelOfThatMember() {
		// Without a level, the end member's own .LEVEL takes the level's place in the opening
		// period.
		assertEquals("(OPENINGPERIOD([Time].[2024].[Mar].LEVEL,[Time].[2024].[Mar].LEVEL.HIERARCHY.DEFAULTMEMBER) : [Time].[2024].[Mar])",
				TimeRangeFilter.getMDXExpression(range(null, null, "[Time].[2024].[Mar]")));
	}
}
