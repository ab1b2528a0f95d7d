package com.ralnoro.analytics.eminer.visuals.binning;

import java.util.Comparator;

import javax.swing.table.TableModel;

/**
 * Sorts every column from startingNumericCol on by numeric value, ahead of any per-type
 * comparator.
 */
public class BinSorter extends TableSorter
{

	/**
	 * Defaults to 0, so until it is set every column sorts numerically.
	 */
	int startingNumericCol;

	public BinSorter(TableModel tableModel, InteractiveGrouping iGN)
	{
		super();
		setTableModel(tableModel);
		m_ign = iGN;
	}

	public BinSorter(TableModel tableModel, Binning bin)
	{
		super();
		setTableModel(tableModel);
		m_bin = bin;
	}

	// compares cell values numerically
	public static final Comparator BIN_COMPARATOR = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			// Cell text is parsed as a double, so "9" sorts before "10". Text that is not numeric
			// throws NumberFormatException. NaN compares equal to everything.
			double firstVal = Double.parseDouble(o1.toString());
			double secondVal = Double.parseDouble(o2.toString());

			if (firstVal == secondVal)
			{
				return 0;
			}
			if (firstVal > secondVal)
			{
				return 1;
			}
			if (firstVal < secondVal)
			{
				return -1;
			}

			return 0;

		}

	};

	public void setStartingNumericColumn(int startnc)
	{
		startingNumericCol = startnc;
	}

	protected Comparator getComparator(int column)
	{
		Class columnType = tableModel.getColumnClass(column);
		Comparator comparator = (Comparator) columnComparators.get(columnType);

		if (column >= startingNumericCol)
		{
			return BIN_COMPARATOR;
		}

		if (comparator != null)
		{
			return comparator;
		}
		if (Comparable.class.isAssignableFrom(columnType))
		{
			return COMPARABLE_COMPARATOR;
		}
		return LEXICAL_COMPARATOR;
	}

}// end of BinSorter
