/*
 * Checks that the first paging link of a treatment collection form-encodes the business context
 * name, turning spaces into + and & into %26.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TreatmentSummaryCollectionTest {

	@Test
	void aBusinessContextNameIsEncodedInThePagingLinks() {
		TreatmentSummaryCollection collection = new TreatmentSummaryCollection("application/json", "Retail & Banking", true, null, 5, 0, 10);
		assertEquals("/treatments?businessContextName=Retail+%26+Banking&start=0&limit=10", collection.getLinks().get(0).getHref());
	}
}
