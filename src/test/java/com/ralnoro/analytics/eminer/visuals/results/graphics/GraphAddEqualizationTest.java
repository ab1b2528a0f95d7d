/*
 * Checks that building a GraphAddEqualization sets the x and y equalization types of a
 * LatticeComponent. One form takes an integer and four booleans, and the other takes an integer
 * and four parallel string arrays of axis names and Y/N flags. Each construction writes straight
 * into the lattice passed in, and the new object is not kept, so the test reads both types back
 * from the lattice.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.graphics.silk.LatticeComponent;

import org.junit.jupiter.api.Test;

/** The lattice graphs' axis equalization, as the results views set it. */
class GraphAddEqualizationTest {
	@Test
	void flagsPickRowColumnOrBoth() {
		LatticeComponent lattice = new LatticeComponent();
		new GraphAddEqualization(lattice, 1, true, true, true, false);
		assertEquals(4, lattice.getXEqualizationType());
		assertEquals(2, lattice.getYEqualizationType());
		// Reusing the same lattice shows that a later construction replaces both types left by the
		// earlier one, here going from 4 and 2 to 1 and 1.
		new GraphAddEqualization(lattice, 0, true, true, true, true);
		assertEquals(1, lattice.getXEqualizationType());
		assertEquals(1, lattice.getYEqualizationType());
	}

	@Test
	void settingsNameTheAxesToEqualize() {
		LatticeComponent lattice = new LatticeComponent();
		// The arrays are read position by position, so "COLUMN" pairs with the first entry of each
		// flag array and "ROW" with the second.
		new GraphAddEqualization(lattice, 1, new String[] { "COLUMN", "ROW" }, new String[] { "N", "Y" },
				new String[] { "N", "N" }, new String[] { "N", "Y" });
		assertEquals(1, lattice.getXEqualizationType());
		assertEquals(2, lattice.getYEqualizationType());
	}

	@Test
	void columnFirstAndRowSecondBothEqualizedGiveTheCombinedType() {
		LatticeComponent lattice = new LatticeComponent();
		new GraphAddEqualization(lattice, 2, new String[] { "COLUMN", "ROW" }, new String[] { "Y", "Y" },
				new String[] { "N", "Y" }, new String[] { "N", "N" });
		assertEquals(4, lattice.getXEqualizationType());
		assertEquals(1, lattice.getYEqualizationType());
	}
}
