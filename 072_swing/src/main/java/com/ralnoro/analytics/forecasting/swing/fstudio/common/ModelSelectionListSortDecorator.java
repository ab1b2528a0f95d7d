/*
 * Sorts the rows of a model-selection table by one column and writes the sorted real-model row
 * indexes into the inherited indexes array. Cells are compared as text, except in the fit column.
 * There, numeric text becomes a Double, and any other text, such as the not-fitted marker, is
 * sorted in its own group placed after all the numbers.
 */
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
	private static final int FIT_COLUMN = 3;

	public ModelSelectionListSortDecorator(TableModel model) {
		super(model);
	}

	public void sort(int column, boolean isAscending) {
		TableModel tableModel = getRealModel();
		Comparator comparator = (Comparator) new ColumnComparableComparator();
		List list = new ArrayList();
		List textList = new ArrayList();

		for (int i = 0; i < indexes.length; i++) {
			// Every cell becomes a String here, so cells must be non-null, and other columns sort
			// as text, for example 10 before 9.
			Object columnVal = tableModel.getValueAt(i, column).toString();
			if (column == FIT_COLUMN) {
				if (!columnVal.toString().equalsIgnoreCase(
						rb.getString("ModelSelectionListViewTableModel.NotFitted.value.txt"))) {
					try {
						columnVal = new Double(columnVal.toString());
					} catch (NumberFormatException ex) {
					}
				}
			}
			// A String compared with a Double yields 0, so text in the fit column is sorted apart
			// from the numbers and placed after them.
			if (column == FIT_COLUMN && !(columnVal instanceof Double)) {
				textList.add(new ColumnHolder(columnVal, i));
			} else {
				list.add(new ColumnHolder(columnVal, i));
			}
		}

		Object[] array = list.toArray();
		Arrays.sort(array, comparator);
		Object[] textArray = textList.toArray();
		Arrays.sort(textArray, comparator);
		list = new ArrayList(Arrays.asList(array));
		list.addAll(Arrays.asList(textArray));
		array = list.toArray();

		// A descending sort fills indexes from the end: rows sorted as 2, 0, 1 give 1, 0, 2, so
		// the text group comes first.
		for (int i = 0; i < indexes.length; i++) {
			if (isAscending) {
				indexes[i] = ((ColumnHolder) array[i]).index;
			} else {
				indexes[indexes.length - i - 1] = ((ColumnHolder) array[i]).index;
			}
		}
	}
}
