/*
 * Wraps EnvTableModel in a merge-sort decorator so the table can be sorted without reordering the
 * model. Cell reads go through the inherited indexes array, which maps each displayed row to a
 * model row, while row and column counts come straight from the model. refresh and setNodeType
 * reload the model and then call fireTableDataChanged here, because events from the model itself
 * are ignored.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;

public class EnvTableModelDecorator  extends TableMergeSortDecorator {
	
	public EnvTableModelDecorator(EnvTableModel model) {
		super(model);
	}
	
	/**
	 * Model events are dropped, so any change to the model must go through this class's refresh or
	 * fireTableDataChanged.
	 */
	@Override
	public void tableChanged(TableModelEvent e) { 
		// Do nothing
	}
	
	@Override
	public int getRowCount() {
		return this.getRealModel().getRowCount();
	}
	
	@Override
	public int getColumnCount() {
		return getRealModel().getColumnCount();
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		// With indexes {2, 0, 1}, view row 0 reads model row 2.
		return getRealModel().getValueAt(indexes[row], column);
	}
  
	@Override
	public void sort(int column, boolean isAscending) {
		super.sort(column, isAscending);
		((EnvTableModel) getRealModel()).fireTableDataChanged();
	}
	
	@Override
	public void fireTableDataChanged() {
		((EnvTableModel) getRealModel()).fireTableDataChanged();
		// Fires on the model, then on this decorator, and then calls the inherited allocate.
		super.fireTableDataChanged();
		allocate();
	}
	
	public void setNodeType(ContextActionHelper.Context nodeType, boolean success) throws AdminClientException {
		((EnvTableModel)getRealModel()).setNodeType(nodeType, success);
		fireTableDataChanged();
	}	
	
	public void refresh(boolean success) throws AdminClientException {
		((EnvTableModel)getRealModel()).refresh(success);
		fireTableDataChanged();
	}
	
	public Object getObjectAt(int index) {
		return ((EnvTableModel)getRealModel()).getObjectAt(indexes[index]);
	}

	public List getSelectedObjects(ListSelectionModel selectionModel) {
		List selectedItemList = new ArrayList();
		for (int index = 0; index < getRowCount(); index++) {
			if (selectionModel.isSelectedIndex(index)) {
				selectedItemList.add(getObjectAt(index));
			}
		}
		return selectedItemList;
	}

	/**
	 * Returns the first view row whose name matches ignoring case, or -1 when nothing matches or
	 * the value is not an EnvironmentDescription.
	 */
	public int indexOf(Object value) {
		int index = -1;
		if(value instanceof EnvironmentDescription) {
			EnvironmentDescription description = (EnvironmentDescription)value;
			for(int row = 0; row < indexes.length; row++) {
				if (description.getName().equalsIgnoreCase(getEnvName(row))) {
					index = row;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Casts the name column to String, so the row must exist in indexes.
	 */
	public String getEnvName(int rowIndex) {   
		return (String)getValueAt(rowIndex, EnvTableModel.NAME_COLUMN);
	}
}//EnvTableModelDecorator
