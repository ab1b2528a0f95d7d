/*
 * Builds a BusinessContextSummaryCollection for one page of a 25-item list and checks its links as
 * "rel href" pairs, in order.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.commons.rest.links.Link;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BusinessContextSummaryCollectionTest {

	@Test
	void theFirstPageHasNoPrevLinkAndTheLastLinkStartsAtTheLastPage() {
		// With 25 items, start 0 and limit 10: next starts at 0+10=10, and last starts at
		// 25-10=15, not at a page boundary of 20. There is no prev link, because the start is 0.
		BusinessContextSummaryCollection collection = new BusinessContextSummaryCollection("application/json", null, 25, 0, 10);
		List<String> links = new ArrayList<String>();
		for (Link link : collection.getLinks()) {
			links.add(link.getRel() + " " + link.getHref());
		}
		List<String> expected = new ArrayList<String>();
		expected.add("first /businessContexts?start=0&limit=10");
		expected.add("next /businessContexts?start=10&limit=10");
		expected.add("last /businessContexts?start=15&limit=10");
		assertEquals(expected, links);
	}
}
