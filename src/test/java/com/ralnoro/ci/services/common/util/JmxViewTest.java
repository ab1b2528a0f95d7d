/*
 * Checks the HTML tables that JmxView builds: one from a caption and name-value pairs, one from an
 * object's fields, with a null field shown as the text null.
 */
package com.ralnoro.ci.services.common.util;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The property tables of the JMX view. */
class JmxViewTest {

	static class Bean {
		String name = "ann";
		Integer count = null;
	}

	@Test
	void aTableOfPairsAndOfAnObjectsFields() throws Exception {
		String pairs = JmxView.createView("Test View", "P1", "V1", "P2", "V2");
		assertTrue(pairs.startsWith("<table") && pairs.contains(">Test View</caption>"), pairs);
		assertTrue(pairs.indexOf(">P1</td>") < pairs.indexOf(">V1</td>") && pairs.contains(">V2</td>"), pairs);
		// Three strings after the caption leave the last name without a value, and createView
		// rejects this with an exception.
		assertThrows(Exception.class, () -> JmxView.createView("Odd", "P1", "V1", "P2"));

		String fields = JmxView.createView("Bean", new Bean());
		assertTrue(fields.contains(">name</td>") && fields.contains(">ann</td>") && fields.contains(">null</td>"), fields);
	}
}
