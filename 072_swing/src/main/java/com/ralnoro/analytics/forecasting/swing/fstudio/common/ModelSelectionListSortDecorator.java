package com.ralnoro.analytics.forecasting.swing.fstudio.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

public class ModelSelectionListSortDecorator extends TableMergeSortDecorator {

	private static ResourceBundle rb = 
		ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	/**
	 * This column holds either numbers or the localized not-fitted label.
	 */
	private static final int FIT_COLUMN = 3;

	public ModelSelectionListSortDecorator(TableModel model) {
		super(model);
	}

	public void sort(int column, boolean isAscending) {
		TableModel tableModel = getRealModel();
		Comparator comparator = (Comparator) new ColumnComparableComparator();
		List list = new ArrayList();

		for (int i = 0; i < indexes.length; i++) {
			Object columnVal = tableModel.getValueAt(i, column).toString();
			if (column == FIT_COLUMN) {
				// The not-fitted label, matched case-insensitively, stays a String. Other text is
				// parsed to Double so it sorts numerically, with "10" after "9".
				if (!columnVal.toString().equalsIgnoreCase(
						rb.getString("ModelSelectionListViewTableModel.NotFitted.value.txt"))) {
					try {
						columnVal = new Double(columnVal.toString());
					} catch (NumberFormatException ex) {
					}
				}
			}
			// A String compared with a Double yields 0, so the label has no fixed place among the
			// numbers.
			list.add(new ColumnHolder(columnVal, i));
		}

		Object[] array = list.toArray();
		Arrays.sort(array, comparator);

		for (int i = 0; i < indexes.length; i++) {
			if (isAscending) {
				indexes[i] = ((ColumnHolder) array[i]).index;
			} else {
				// Descending fills from the end and reverses the ascending result, ties included.
				indexes[indexes.length - i - 1] = ((ColumnHolder) array[i]).index;
			}
		}
	}
}
