package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import org.junit.jupiter.api.Test;

/**
 * A diagram node's title: a run message is shown under the description, and clearing it gives the
 * plain description back.
 */
class ToolNodeTest {

	@Test
	void clearingTheMessageRestoresThePlainTitle() {
		ToolNode node = new ToolNode(null, new Point(0, 0), null, "Impute");
		node.setMessage("Running");
		node.setMessage("Scoring");
		String title = node.getTitleText();
		assertEquals(title.indexOf("<html>"), title.lastIndexOf("<html>"));
		assertTrue(title.contains("<td>Impute</td>"));
		assertTrue(title.contains("Scoring"));
		node.setMessage(null);
		assertEquals("Impute", node.getTitleText());
	}
}
