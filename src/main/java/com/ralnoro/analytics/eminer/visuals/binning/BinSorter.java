/*
 * Table sorter that orders columns from startingNumericCol onward by parsing cell text as numbers.
 * Earlier columns use a comparator registered for the column class, else the comparable comparator
 * or the lexical one. The two constructors differ only in which owning window they record.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import java.util.Comparator;

import javax.swing.table.TableModel;

public class BinSorter extends TableSorter
{

	/**
	 * Defaults to 0, so until setStartingNumericColumn is called every column sorts numerically.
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
			// Cell text is parsed as a double, so "9" sorts before "10". Null cells sort first,
			// then numeric cells by value, then other text by its string. NaN compares equal to
			// everything.
			Double firstNum = toNumber(o1);
			Double secondNum = toNumber(o2);
			if (firstNum == null || secondNum == null)
			{
				int rank1 = o1 == null ? 0 : (firstNum == null ? 2 : 1);
				int rank2 = o2 == null ? 0 : (secondNum == null ? 2 : 1);
				if (rank1 != rank2)
				{
					return rank1 < rank2 ? -1 : 1;
				}
				// Equal ranks here mean both cells are null or both are non-numeric, because a
				// numeric cell paired with a non-number always gets a different rank.
				return o1 == null ? 0 : o1.toString().compareTo(o2.toString());
			}
			double firstVal = firstNum.doubleValue();
			double secondVal = secondNum.doubleValue();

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

		private Double toNumber(Object o)
		{
			if (o == null)
			{
				return null;
			}
			try
			{
				// Double.valueOf trims surrounding whitespace and accepts forms such as "1e3", so
				// " 5 " counts as numeric.
				return Double.valueOf(o.toString());
			}
			catch (NumberFormatException e)
			{
				return null;
			}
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

		// The numeric range check runs before the registered comparator is used, so for these
		// columns it overrides any comparator registered for the column class.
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
