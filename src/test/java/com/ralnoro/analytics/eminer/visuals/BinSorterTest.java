package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Sorting a binning results column orders numbers by value, and a column with an empty cell or
 * text values still sorts.
 */
class BinSorterTest {

	@Test
	void sortsNumbersByValueAndKeepsEmptyCellsAndTextInOrder() {
		Object[] cells = { "10", "9", null, "AGE", "0.5" };
		Arrays.sort(cells, BinSorter.BIN_COMPARATOR);
		assertArrayEquals(new Object[] { null, "0.5", "9", "10", "AGE" }, cells);

		Object[] names = { "INCOME", "AGE", "DEBTINC" };
		Arrays.sort(names, BinSorter.BIN_COMPARATOR);
		assertArrayEquals(new Object[] { "AGE", "DEBTINC", "INCOME" }, names);
	}
}
