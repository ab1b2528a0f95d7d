/*
 * Tests how SgTableView.print maps a page index to a row band and a column strip. printTablePart
 * is overridden to record the indices it receives. The private layout fields are set by
 * reflection, so no real layout is computed. Six pages in three row bands give page p as row p % 3
 * and column p / 3: page 2 is (2, 0) and page 4 is (1, 1).
 */
package com.ralnoro.analytics.eminer.visuals.results;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/** Printing a table view page by page. */
class SgTableViewTest {

	@Test
	void aPageRangeStartingLatePrintsTheRowsOfItsPages() throws Exception {
		// part lets the overridden method report both indices back to the test.
		final int[] part = new int[2];
		SgTableView view = new SgTableView() {
			public void printTablePart(Graphics2D g2, PageFormat pageFormat, int rowIndex, int columnIndex) {
				part[0] = rowIndex;
				part[1] = columnIndex;
			}
		};
		// three row bands in each of two column strips, laid out already
		set(view, "pageinfoCalculated", Boolean.TRUE);
		set(view, "totalNumPages", Integer.valueOf(6));
		set(view, "rowSplitSize", Integer.valueOf(4));
		// A Graphics2D from a 10 by 10 image lets print run without a printer.
		Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
		view.print(g, new PageFormat(), 2);
		assertEquals(2, part[0]);
		assertEquals(0, part[1]);
		view.print(g, new PageFormat(), 4);
		assertEquals(1, part[0]);
		assertEquals(1, part[1]);
	}

	/**
	 * The fields are looked up on SgTableView.class, because the anonymous subclass does not
	 * declare them itself.
	 */
	private static void set(Object view, String name, Object value) throws Exception {
		Field f = SgTableView.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(view, value);
	}
}
