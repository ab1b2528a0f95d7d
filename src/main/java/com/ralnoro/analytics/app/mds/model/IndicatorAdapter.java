/*
 * Builds an indicator table from maps, with name, descriptions, two radio-button columns and four
 * localized range values per row. The project-status radios of all rows share one ButtonGroup,
 * while the category-status radios share one group per category id, kept in an array indexed by
 * that id. setMaxCategoryID must be called with the largest category id before updateData, which
 * sizes the array from it. updateRow, delRadioFromGroup and setCategoryStatus then work on rows
 * that updateData created, finding each row's category through the map stored as its user object.
 */
package com.ralnoro.analytics.app.mds.model;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.swing.table.model.AppTableModel;
import com.ralnoro.analytics.avp.swing.table.model.RadioChoice;
import com.ralnoro.analytics.avp.swing.table.model.Row;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;

public class IndicatorAdapter extends AppTableModel {

	private static final long serialVersionUID = -3321660486826928119L;

	/**
	 * Indexed by the integer category id; slots stay null for ids that no row uses, and updateData
	 * replaces the whole array each time.
	 */
	private ButtonGroup[] groupCategory;

	private int max_category_id;

	public IndicatorAdapter() {
		addColumn(RB.getString("IndicatorAdapter.Name.txt"));
		addColumn(RB.getString("IndicatorAdapter.IndicatorDesc.txt"));
		addColumn(RB.getString("IndicatorAdapter.CategoryDesc.txt"));
		addColumn(RB.getString("IndicatorAdapter.CategoryStatus.txt"),
				INIT_RADIO, true);
		addColumn(RB.getString("IndicatorAdapter.ProjectStatus.txt"),
				INIT_RADIO, true);
		addColumn(RB.getString("IndicatorAdapter.RangMax.txt"));
		addColumn(RB.getString("IndicatorAdapter.RangMid1.txt"));
		addColumn(RB.getString("IndicatorAdapter.RangMid2.txt"));
		addColumn(RB.getString("IndicatorAdapter.RangMin.txt"));
	}

	public void updateData(List<Map<String, Object>> indicatorObjects) {
		clearRowData();

		ButtonGroup groupProject = new ButtonGroup();
		// With max_category_id 4 the array has slots 0 to 4, so a row with category_id "5" would
		// fall outside it.
		groupCategory = new ButtonGroup[max_category_id + 1];
		RadioChoice chooseCategory = null;
		RadioChoice chooseProject = null;
		int curIndex = 0;

		for (Iterator<Map<String, Object>> iter = indicatorObjects.iterator(); iter
				.hasNext();) {
			Map<String, Object> indicator = iter.next();
			// Null entries in the list are skipped and produce no row.
			if (indicator != null) {
				// add radio button for project status
				chooseProject = new RadioChoice(groupProject);
				chooseProject.setSelected(((Boolean) indicator
						.get("project_status")).booleanValue());

				// create buttongroup for each category by category_id
				String curCategory = (String) indicator.get("category_id");
				// category_id arrives as a string, is parsed as a double and is then truncated, so
				// "3" and "3.0" both land in slot 3.
				Double category_id = Double.parseDouble(curCategory);
				curIndex = category_id.intValue();
				if (groupCategory[curIndex] == null)
					groupCategory[curIndex] = new ButtonGroup();

				// add radio button for category status
				chooseCategory = new RadioChoice(groupCategory[curIndex]);
				chooseCategory.setSelected(((Boolean) indicator
						.get("category_status")).booleanValue());

				Object[] rowData = new Object[] {
						indicator.get("indicator_name"),
						indicator.get("indicator_desc"),
						indicator.get("category_desc"), chooseCategory,
						chooseProject,
						Util.transNumberToLoc((String) indicator.get("range_max")),
						Util.transNumberToLoc((String) indicator.get("range_mid_1")),
						Util.transNumberToLoc((String) indicator.get("range_mid_2")),
						Util.transNumberToLoc((String) indicator.get("range_min"))
				};

				// The source map is kept as the row's user object; delRadioFromGroup reads
				// category_id back from it to find the right group.
				addRow(new Row(rowData, indicator));
			}
		}

		fireTableDataChanged();
	}

	/**
	 * Replaces the row's user object and its text and range columns, but leaves radio columns 3
	 * and 4 as they were, so a changed category_id does not move the radio into another group.
	 */
	public void updateRow(int rIndex, Map indicator) {
		if (getRow(rIndex) != null) {
			getRow(rIndex).setUserObj(indicator);

			setValueAt(indicator.get("indicator_name"), rIndex, 0);
			setValueAt(indicator.get("indicator_desc"), rIndex, 1);
			setValueAt(indicator.get("category_desc"), rIndex, 2);
			String rangeMax = Util.transNumberToLoc((String) indicator.get("range_max"));
			setValueAt(rangeMax, rIndex, 5);
			String rangeMid1 = Util.transNumberToLoc((String) indicator.get("range_mid_1"));
			setValueAt(rangeMid1, rIndex, 6);
			String rangeMid2 = Util.transNumberToLoc((String) indicator.get("range_mid_2"));
			setValueAt(rangeMid2, rIndex, 7);
			String rangeMin =Util.transNumberToLoc((String) indicator.get("range_min"));
			setValueAt(rangeMin, rIndex, 8);
			
			fireTableDataChanged();
		}
	}

	public void delRadioFromGroup(int rIndex) {
		if (getRow(rIndex) != null) {
			Map indicator = (Map) getUserObject(rIndex);
			String curCategory = (String) indicator.get("category_id");
			Double category_id = Double.parseDouble(curCategory);
			int curIndex = category_id.intValue();

			// Column 3 holds the category RadioChoice that updateData placed in this category's
			// group.
			RadioChoice rc = (RadioChoice) getRow(rIndex).getValueAt(3);
			groupCategory[curIndex].remove(rc);
		}
	}

	public void setCategoryStatus(int rIndex, boolean selected) {
		RadioChoice rc = (RadioChoice) getRow(rIndex).getValueAt(3);
		rc.setSelected(selected);
	}

	public void setSelectAll() {
		List indicatorList = getUserObjects();
		int count = indicatorList.size();
		for (int i = 0; i < count; i++)
			setValueAt(true, i, 0);
	}

	public void disSelectAll() {
		List indicatorList = getUserObjects();
		int count = indicatorList.size();
		for (int i = 0; i < count; i++)
			setValueAt(false, i, 0);
	}

	public ButtonGroup[] getCategoryGroup() {
		return groupCategory;
	}

	public void setMaxCategoryID(int num) {
		max_category_id = num;
	}

}
