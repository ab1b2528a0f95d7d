/*
 * Checks that a fixed width set after the tip text still takes effect: the text set first is
 * expected to come back containing "width: 120px".
 */
package com.ralnoro.analytics.crm.app.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MultiLineToolTipTest {

	@Test
	void aWidthSetAfterTheTextWrapsThatText() {
		MultiLineToolTip tip = new MultiLineToolTip();
		tip.setTipText("first line\nsecond line");
		tip.setFixedWidth(120);
		assertTrue(tip.getTipText().contains("width: 120px"), tip.getTipText());
	}
}
