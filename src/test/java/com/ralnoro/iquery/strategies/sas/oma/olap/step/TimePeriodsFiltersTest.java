/*
 * Checks the MDX text of the three time period filters. Each helper wraps an anonymous filter step
 * with fixed members and levels, so a test varies only the period count and the search direction.
 */
package com.ralnoro.iquery.strategies.sas.oma.olap.step;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeFirstLastPeriodsFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeNParallelPeriodsFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeNPeriodsFilter;
import org.junit.jupiter.api.Test;

/** The MDX sets of an OLAP data item's period filters, searching forward and backward. */
class TimePeriodsFiltersTest {

	/**
	 * March is the date member, Month the level for first/last periods and Year the level for
	 * parallel periods.
	 */
	static final String MARCH = "[Time].[2024].[Mar]", MONTH = "[Time].[Month]", YEAR = "[Time].[Year]";

	static String last(int n, String direction) {
		return TimeNPeriodsFilter.getMDXExpression(new DataItemTimeNPeriodsFilter() {
			public String getDateMember() { return MARCH; }
			public int getnPeriods() { return n; }
			public String getSearchDirection() { return direction; }
		});
	}

	static String firstOrLast(int n, String direction) {
		return TimeFirstLastPeriodsFilter.getMDXExpression(new DataItemTimeFirstLastPeriodsFilter() {
			public String getLevelName() { return MONTH; }
			public int getnPeriods() { return n; }
			public String getSearchDirection() { return direction; }
		});
	}

	static String parallel(int n, String direction) {
		return TimeNParallelPeriodsFilter.getMDXExpression(new DataItemTimeNParallelPeriodsFilter() {
			public String getDateMember() { return MARCH; }
			public String getLevelName() { return YEAR; }
			public int getnPeriods() { return n; }
			public String getSearchDirection() { return direction; }
		});
	}

	@Test
	void periodSetsForwardAndBackward() {
		// Searching forward negates the count in LASTPERIODS, so 3 becomes -3, while searching
		// backward keeps it. A lower-case "backward" gives the backward form.
		assertEquals("LASTPERIODS(-3, [Time].[2024].[Mar])", last(3, "FORWARD"));
		assertEquals("LASTPERIODS(3, [Time].[2024].[Mar])", last(3, "backward"));
		// First/last periods start from OPENINGPERIOD of the level's default member when searching
		// forward and from CLOSINGPERIOD when searching backward. The same sign rule applies to
		// the count.
		assertEquals("LASTPERIODS(-2, OPENINGPERIOD([Time].[Month], [Time].[Month].HIERARCHY.DEFAULTMEMBER))", firstOrLast(2, "FORWARD"));
		assertEquals("LASTPERIODS(2, CLOSINGPERIOD([Time].[Month], [Time].[Month].HIERARCHY.DEFAULTMEMBER))", firstOrLast(2, "BACKWARD"));
		// Parallel periods list the date member plus n PARALLELPERIOD calls at the year level.
		// Forward uses offsets -1 and -2 after the member; backward uses 2 and 1 before it. Each
		// set therefore lists its members from earliest to latest.
		assertEquals("{[Time].[2024].[Mar], PARALLELPERIOD([Time].[Year], -1, [Time].[2024].[Mar]), PARALLELPERIOD([Time].[Year], -2, [Time].[2024].[Mar])}",
				parallel(2, "FORWARD"));
		assertEquals("{PARALLELPERIOD([Time].[Year], 2, [Time].[2024].[Mar]), PARALLELPERIOD([Time].[Year], 1, [Time].[2024].[Mar]), [Time].[2024].[Mar]}",
				parallel(2, "BACKWARD"));
	}

	@Test
	void firstLastPeriodsWithoutDirectionCountBackFromTheClosingPeriod() {
		// With a null direction the filter takes the backward form, counting back from the closing
		// period.
		assertEquals("LASTPERIODS(2, CLOSINGPERIOD([Time].[Month], [Time].[Month].HIERARCHY.DEFAULTMEMBER))", firstOrLast(2, null));
	}
}
