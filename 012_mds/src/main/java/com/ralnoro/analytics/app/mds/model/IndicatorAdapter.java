/*
 * Turns a list of indicator maps into a nine-column table with text, radio and range columns.
 * Every project-status radio in column 4 joins one ButtonGroup, so at most one row in the whole
 * table can be project-selected. Category-status radios in column 3 are grouped by each map's
 * "category_id", so each category can have one selected row. The group array is sized from
 * max_category_id, so setMaxCategoryID must be called before updateData. updateRow and
 * delRadioFromGroup later work on rows this method built.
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

/**
 * This class supplies table model for indicators.
 *
 */
public class IndicatorAdapter extends AppTableModel {

	
	// Instance
	private ButtonGroup[] groupCategory = null;
	/**
	 * Highest category id expected. The array gets max_category_id+1 slots, so ids 0 through max
	 * map directly to slots.
	 */
	private int max_category_id = 0;
	/***
	 * Constructor for this class. Adds in the column names.
	 */
	public IndicatorAdapter() {

		// Define table columns
		addColumn(RB.getString("IndicatorAdapter.Name.txt"));
		addColumn(RB.getString("IndicatorAdapter.IndicatorDesc.txt"));
		addColumn(RB.getString("IndicatorAdapter.CategoryDesc.txt"));
		addColumn(RB.getString("IndicatorAdapter.CategoryStatus.txt"), INIT_RADIO, true);
		addColumn(RB.getString("IndicatorAdapter.ProjectStatus.txt"), INIT_RADIO, true);
		addColumn(RB.getString("IndicatorAdapter.RangMax.txt"));
		addColumn(RB.getString("IndicatorAdapter.RangMid1.txt"));
		addColumn(RB.getString("IndicatorAdapter.RangMid2.txt"));
		addColumn(RB.getString("IndicatorAdapter.RangMin.txt"));
    }
	
	/**
	 * Fills in the table with the given indicator maps.
	 */
    public void updateData(List indicatorObjects) {

		List indicatorObjectList = indicatorObjects;
    	
		this.clearRowData();

		ButtonGroup groupProject = new ButtonGroup();
		// A new array is made on every refresh, which drops the groups from the last load. A
		// category id above max_category_id throws ArrayIndexOutOfBoundsException.
		groupCategory = new ButtonGroup[max_category_id+1];
	    
		RadioChoice chooseCategory = null;
		RadioChoice chooseProject = null;
		int curIndex = 0; 
		
		for (Iterator iter = indicatorObjects.iterator(); iter.hasNext();) {
			Map indicator = (Map)iter.next();
			// Null entries in the list are skipped and produce no row.
			if(indicator != null) {
			    chooseProject = new RadioChoice(groupProject);
			     chooseProject.setSelected((Boolean)indicator.get("project_status"));
			     
				String curCategory = (String) indicator.get("category_id");
				// The id is parsed as a double and then truncated, so "3.0" gives slot 3 and "3.9"
				// also gives 3. Text that is not a number throws NumberFormatException.
				Double category_id = Double.parseDouble(curCategory);
				curIndex=category_id.intValue();
				
				// One radio button group per category
				if(groupCategory[curIndex] == null){
					groupCategory[curIndex] = new ButtonGroup();
				}
				chooseCategory = new RadioChoice(groupCategory[curIndex]);
				chooseCategory.setSelected((Boolean)indicator.get("category_status"));
	
				
				// The cell order must match the constructor: columns 0-2 are text, 3 is the
				// category radio, 4 is the project radio, and 5-8 are the ranges.
				Object[] rowData = new Object[]{
					indicator.get("indicator_name"),
					indicator.get("indicator_desc"),
					indicator.get("category_desc"),
			    	chooseCategory,
					chooseProject,
					Util.transNumberToLoc((String)indicator.get("range_max")),
					Util.transNumberToLoc((String)indicator.get("range_mid_1")),
					Util.transNumberToLoc((String)indicator.get("range_mid_2")),
					Util.transNumberToLoc((String)indicator.get("range_min"))
				};
				
				// The map is kept as the user object; delRadioFromGroup later reads "category_id"
				// from it.
				Row indicatorRow = new Row(rowData, indicator);
				
				this.addRow(indicatorRow);
			}
		}

		this.fireTableDataChanged();
    }

    
    public void updateRow(int rIndex, Map indicator){
        
        if(this.getRow(rIndex) != null){
            // Only the text and range columns are refreshed. The radios in columns 3 and 4 and
            // their grouping stay as they were, even if the new map has a different category.
            this.getRow(rIndex).setUserObj(indicator);

            this.setValueAt(indicator.get("indicator_name"), rIndex, 0);
            this.setValueAt(indicator.get("indicator_desc"), rIndex, 1);
            this.setValueAt(indicator.get("category_desc"), rIndex, 2);

            // Ranges go through the same Util.transNumberToLoc conversion as in updateData, so
            // refreshed cells look like freshly loaded ones.
            String rangeMax = Util.transNumberToLoc((String)indicator.get("range_max"));
            this.setValueAt(rangeMax, rIndex, 5);
            String rangeMid1 = Util.transNumberToLoc((String)indicator.get("range_mid_1"));
            this.setValueAt(rangeMid1, rIndex, 6);
            String rangeMid2 = Util.transNumberToLoc((String)indicator.get("range_mid_2"));
            this.setValueAt(rangeMid2, rIndex, 7);
            String rangeMin = Util.transNumberToLoc((String)indicator.get("range_min"));
            this.setValueAt(rangeMin, rIndex, 8);
            
           this.fireTableDataChanged();
        }
        
    }

    public void delRadioFromGroup(int rIndex){
        if(this.getRow(rIndex) != null){
            Map indicator = (Map) this.getUserObject(rIndex);
            String curCategory = (String) indicator.get("category_id");
            // The slot is derived the same way as in updateData, so it finds the group that holds
            // this row's radio.
            Double category_id = Double.parseDouble(curCategory);
            int curIndex=category_id.intValue();
            
			RadioChoice rc = (RadioChoice) this.getRow(rIndex).getValueAt(3);
			// This only takes the radio out of its group; the row stays in the model.
			this.groupCategory[curIndex].remove(rc);
        }
    }
  
    public void setCategoryStatus(int rIndex, boolean selected){
		// Cell 3 holds the category RadioChoice that updateData placed there.
		RadioChoice rc = (RadioChoice) this.getRow(rIndex).getValueAt(3);
		rc.setSelected(selected);
    }
    
    public void setSelectAll(){
        List indicatorList = this.getUserObjects();
        // The row count is taken from the number of user objects, one per row added.
        int count = indicatorList.size();
        for(int i = 0; i < count; i++){
            this.setValueAt(true, i, 0);
        }
    }
    
    public void disSelectAll(){
        List indicatorList = this.getUserObjects();
        int count = indicatorList.size();
        for(int i = 0; i < count; i++){
            this.setValueAt(false, i, 0);
        }
    }

    public ButtonGroup[] getCategoryGroup(){
        // Returns the live array from the latest updateData, not a copy.
        return groupCategory;
    }
    
	public void setMaxCategoryID(int num){
		max_category_id = num;
	}
}
