/*
 * Sorts table columns, treating every column from a set starting index onward as numbers and the
 * rest by a comparator registered for the column's class, by natural ordering, or lexically. The
 * constructors store the table model together with an InteractiveGrouping or a Binning in fields
 * that the class inherits. Call setStartingNumericColumn before sorting.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.util.Comparator;

import javax.swing.table.TableModel;

public class BinSorter extends TableSorter {
	/**
	 * Defaults to 0, so until setStartingNumericColumn is called every column uses BIN_COMPARATOR.
	 */
	int startingNumericCol;

	public BinSorter(TableModel tableModel, InteractiveGrouping iGN) {
		super();
		setTableModel(tableModel);
		m_ign = iGN;
	}

	public BinSorter(TableModel tableModel, Binning bin) {
		super();
		setTableModel(tableModel);
		m_bin = bin;
	}

	public void setStartingNumericColumn(int startnc) {
		startingNumericCol = startnc;
	}


	protected Comparator getComparator(int column) {
		Class columnType = tableModel.getColumnClass(column);
		// The numeric-column test runs before this lookup is used, so a comparator registered for
		// the column's class is ignored from startingNumericCol onward.
		Comparator comparator = (Comparator) columnComparators
				.get(columnType);
		// columns from startingNumericCol on are compared as numbers
		if (column >= startingNumericCol)
			return BIN_COMPARATOR;
		if (comparator != null) {
			return comparator;
		}
		if (Comparable.class.isAssignableFrom(columnType)) {
			return COMPARABLE_COMPARATOR;
		}
		return LEXICAL_COMPARATOR;
	}

	// compares cell values by their numeric value
	public static final Comparator BIN_COMPARATOR = new Comparator() {
		// Parses each cell's toString() as a double. Null cells sort first, then numeric cells
		// by value, then other text by its string.
		public int compare(Object o1, Object o2) {
			Double firstNum = toNumber(o1);
			Double secondNum = toNumber(o2);
			if (firstNum == null || secondNum == null) {
				// Null ranks 0, numeric 1 and non-numeric 2, so null vs "abc" gives 0 vs 2 and
				// returns -1.
				int rank1 = o1 == null ? 0 : (firstNum == null ? 2 : 1);
				int rank2 = o2 == null ? 0 : (secondNum == null ? 2 : 1);
				if (rank1 != rank2)
					return rank1 < rank2 ? -1 : 1;
				// Ranks can only tie here when both cells are null (0) or both are non-numeric
				// (2).
				return o1 == null ? 0 : o1.toString().compareTo(o2.toString());
			}
			double firstVal = firstNum.doubleValue();
			double secondVal = secondNum.doubleValue();
			int result = 0;

			// Double.valueOf accepts "NaN", and NaN fails all three tests, so result stays 0.
			if (firstVal == secondVal) {
				result = 0;
			} else if (firstVal > secondVal) {
				result = 1;
			} else if (firstVal < secondVal) {
				result = -1;
			}
			return result;
		}

		private Double toNumber(Object o) {
			if (o == null)
				return null;
			try {
				return Double.valueOf(o.toString());
			} catch (NumberFormatException e) {
				return null;
			}
		}
	};

}
