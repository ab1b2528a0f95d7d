package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;

/**
 * Sorted view over a DetailsTableModel. indexes[viewRow] gives the model row, and it must be
 * reallocated whenever the model's row count changes. Events from the real model are deliberately
 * not forwarded. This class fires its own events instead.
 */
public class DetailsTableModelDecorator extends TableMergeSortDecorator {
	//
	// constructors
	//
	/**
	 * CTOR
	 * @param tableModel
	 */
	public DetailsTableModelDecorator(DetailsTableModel tableModel) {
		super(tableModel);
	}
	

	//
	// methods
	//
	public void tableChanged(TableModelEvent e){
		// do nothing - don't propagate up
	}
	
	
	public int getRowCount() {
		return getRealModel().getRowCount();
	}
	
	
	public int getColumnCount() {
		return getRealModel().getColumnCount();
	}
	
	
	/**
	 * Get value at specified position
	 */
	public Object getValueAt(int row, int column) {
		// Every row lookup goes through indexes. If they are stale after the row count changes,
		// this can go out of bounds.
		return getRealModel().getValueAt(indexes[row], column);
	}
	
	
	/**
	 * Do Sort 
	 */
	public void sort(int column, boolean ascending){
		super.sort(column, ascending);
		
		// tell real model that rows are changed
		((DetailsTableModel)getRealModel()).fireTableDataChanged();
	}
	
	/**
	 * Get object at row specified
	 * 
	 * @param index {@link Integer}
	 * @return {@link Object}
	 */
	public Object getObjectAt(int index){
		// Maps the sorted row to the model row before fetching the ProjectDescription.
		return ((DetailsTableModel)getRealModel()).getObjectAt(indexes[index]);
	}
	
	
	/**
	 * Get list of selected items
	 */
	public List getSelectedObjects(ListSelectionModel selectionModel){
		int i;
		Object object;
		List selectedItemList = new ArrayList();

		for (i = 0; i < this.getRowCount(); i++) {
			if (selectionModel.isSelectedIndex(i)) {
				object = getObjectAt(i);
				selectedItemList.add(object);
			}
		}

		return selectedItemList;
	}
	
	
	/**
	 * Set the type of node selected in the TreeView.
	 * 
	 * 
	 * @param type {@link ContextActionHelper.Context} the type to set for the table
	 */
	public void setNodeType(ContextActionHelper.Context type, boolean isSuccessfullyLoaded) throws AdminClientException {
		
		((DetailsTableModel)getRealModel()).setNodeType(type, isSuccessfullyLoaded);
		
		// Through the override below, this fires the real model again and then rebuilds the
		// indexes for the new row count.
		fireTableDataChanged();
	}

	public void refresh(boolean isSuccessfullyLoaded) throws AdminClientException {
		((DetailsTableModel)getRealModel()).refresh(isSuccessfullyLoaded);
		fireTableDataChanged();
	}
	
	public int indexOf(Object obj){
		// Returns -1 for anything that is not a ProjectDescription, or when no name matches.
		int index=-1;

		if (obj instanceof ProjectDescription){
			// cast to project description object
			ProjectDescription desc = (ProjectDescription)obj;
			
			// iterate through our indexes - looking for a project description
			for(int i=0; i<indexes.length; i++){
				// check if the item exist in the list of projects at specified index
				if (desc.getName().equalsIgnoreCase(this.getProjectName(i))){
					// Names are compared case-insensitively, and the first match in sorted order
					// wins.
					index=i;
					break;
				}
			}
		}
		
		return index;
	}
	
	
	/**
	 * Get the Project Name at the row specified
	 * @param rowIndex {@link Integer}
	 * @return {@link String}
	 */
	public String getProjectName(int rowIndex){
		return (String)getValueAt(rowIndex, DetailsTableModel.NAME_COLUMN);
	}
	
	
	/**
	 * Override the fireTableDataChanged method:
	 * fires the event on the real model first, then on this decorator,
	 * and finally reallocates the sort indexes.
	 */
	public void fireTableDataChanged(){
		// do fire for the real model
		((DetailsTableModel)getRealModel()).fireTableDataChanged();
		
		// now call super
		super.fireTableDataChanged();
		
		
		// init our indexes
		allocate();
	}
}
