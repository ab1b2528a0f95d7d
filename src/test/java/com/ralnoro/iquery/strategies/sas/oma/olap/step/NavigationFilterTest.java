/*
 * Checks that a level navigation filter becomes dimension, level and MEMBERS joined by dots, with
 * each single quote in the level name doubled: "Bob's Mom's" becomes "Bob''s Mom''s".
 */
package com.ralnoro.iquery.strategies.sas.oma.olap.step;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import org.junit.jupiter.api.Test;

/** The MDX set of an OLAP data item's navigation filter. */
class NavigationFilterTest {

	@Test
	void everyQuoteOfALevelNameIsDoubled() {
		DataItemNavigationFilter step = new DataItemNavigationFilter() {
			public int getNavigationFilterType() { return LEVEL_NAVIGATION_FILTER_TYPE; }
			public String getNavigationName() { return "[Shop]"; }
			public String getLevelName() { return "[Bob's Mom's]"; }
		};
		assertEquals("[Shop].[Bob''s Mom''s].MEMBERS", NavigationFilter.getMDXExpression("[Shop]", step));
	}
}
