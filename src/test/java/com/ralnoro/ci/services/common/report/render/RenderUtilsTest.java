package com.ralnoro.ci.services.common.report.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/** The column widths that fit a table into the page. */
class RenderUtilsTest {

	@Test
	void aColumnCutToItsMinimumLeavesTheRestToTheOtherColumns() {
		// the first column may lose only 10 but weighs most; the second has room for the rest
		float[] widths = RenderUtils.calculateOptimalColumnWidths(150, new float[] { 90f, 0f },
				new float[] { 100f, 100f }, new float[] { 1000f, 1f }, -1);
		assertArrayEquals(new float[] { 90f, 60f }, widths, 0.01f);
	}
}
