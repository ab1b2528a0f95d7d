/*
 * Hides and shows table columns by the category of their VariableAttribute identifier.
 * setCategoryType records which categories the columns have, and hasFilterData answers from that
 * record. setColumnFilterAction stores one category's selection and applies it, and
 * setDefaultColumnFilterAction applies every stored selection again. Columns whose identifier is
 * not a VariableAttribute are left as they are by all three.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.visuals.util.FilterTableColumnModel;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.TableColumn;

public class VariablesFilterTableColumnModel extends FilterTableColumnModel {
	/**
	 * Filled by setCategoryType and never cleared, not even by removeAllColumns.
	 */
	private Set<String> categoryPresentSet = new HashSet<String>(5);
	/**
	 * Last state stored for each category by setColumnFilterAction; a category with no entry
	 * counts as hidden in setDefaultColumnFilterAction.
	 */
	private HashMap<String, Boolean> filterSelectionMap = new HashMap<String, Boolean>();

	private boolean columnFilterDisplayed = true;

	public void removeAllColumns() {
		// Only allTableColumns is cleared; the recorded categories and filter selections keep
		// their entries.
		allTableColumns.clear();
	}

	public void setCategoryType() {
		Object columnIdentifier = null;

		for (TableColumn tc : allTableColumns) {
			columnIdentifier = tc.getIdentifier();
			if (columnIdentifier != null && columnIdentifier instanceof VariableAttribute) {
				VariableAttribute vattr = (VariableAttribute) columnIdentifier;
				String columnCategory = vattr.getCategory();
				categoryPresentSet.add(columnCategory);
			}
		}
	}

	public void setColumnFilterAction(ActionEvent ae) {
		// an event id of 1 marks the filter as selected
		boolean filterState = ae.getID() == 1;
		String categoryType = ae.getActionCommand();

		filterSelectionMap.put(categoryType, filterState);

		Object columnIdentifier = null;
		for (TableColumn tc : allTableColumns) {
			columnIdentifier = tc.getIdentifier();
			if (columnIdentifier != null && columnIdentifier instanceof VariableAttribute) {
				VariableAttribute vattr = (VariableAttribute) columnIdentifier;
				String columnCategory = vattr.getCategory();
				// Categories match ignoring case, but the selection is stored under the command
				// text exactly as given.
				if (columnCategory.equalsIgnoreCase(categoryType)) {
					setColumnVisible(tc, filterState);
				}
			}
		}
	}

	/**
	 * Name and Fixed columns are always shown, and every column is shown while the filter display
	 * is off; any other column is shown only if its category is stored as selected.
	 */
	public void setDefaultColumnFilterAction() {
		Object columnIdentifier = null;
		for (TableColumn tc : allTableColumns) {
			columnIdentifier = tc.getIdentifier();
			if (columnIdentifier != null && columnIdentifier instanceof VariableAttribute) {
				VariableAttribute vattr = (VariableAttribute) columnIdentifier;
				String columnCategory = vattr.getCategory();
				// filter will not apply on Name and Fixed columns
				if (columnCategory.equalsIgnoreCase("Name") || columnCategory.equalsIgnoreCase("Fixed")
						|| !isColumnFilterDisplayed()) {
					setColumnVisible(tc, true);
				} else {
					if (filterSelectionMap.containsKey(columnCategory)) {
						if (filterSelectionMap.get(columnCategory))
							setColumnVisible(tc, true);
						else
							setColumnVisible(tc, false);
					} else {
						setColumnVisible(tc, false);
					}

				}
			}
		}
	}

	public HashMap<String, Boolean> hasFilterData(String[] filters) {
		HashMap<String, Boolean> dataStatusMap = new HashMap<String, Boolean>();
		for (String oneFilter : filters)
			dataStatusMap.put(oneFilter, categoryPresentSet.contains(oneFilter));
		return dataStatusMap;
	}

	public VariableAttribute getVisibleAttribute(int index) {
		// The index is one-based over the visible columns, so index 1 gives the first visible
		// column's attribute.
		return (VariableAttribute) (tableColumns.get(index - 1).getIdentifier());
	}

	public int getTrueIndex(int index) {
		int trueIndex = -1;
		// Maps a visible column position to its position among all columns; the result is -1 when
		// the column is not in allTableColumns.
		trueIndex = allTableColumns.indexOf(tableColumns.get(index));

		return trueIndex;
	}

	public boolean isColumnFilterDisplayed() {
		return columnFilterDisplayed;
	}

	public void setColumnFilterDisplayed(boolean columnFilterDisplayed) {
		this.columnFilterDisplayed = columnFilterDisplayed;
	}

}
