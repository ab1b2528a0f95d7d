package com.ralnoro.iquery.metadata.business.step.olap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Locale;
import org.junit.jupiter.api.Test;

/** A member filter keeps its member names together with the locale they are written in. */
class DataItemMemberFilterTest {

	@Test
	void aCopyKeepsTheLocaleOfTheMemberNames() throws Exception {
		DataItemMemberFilter filter = new DataItemMemberFilter();
		filter.setMemberNames(Collections.emptyList(), new Locale("is", "IS"));

		DataItemMemberFilter copy = (DataItemMemberFilter) filter.clone();

		assertEquals(new Locale("is", "IS"), copy.getMemberLocale());
	}
}
