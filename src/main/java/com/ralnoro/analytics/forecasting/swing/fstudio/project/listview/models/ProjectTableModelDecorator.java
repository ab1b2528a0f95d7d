/*
 * Shows a ProjectTableModel in sorted order by passing each view row through the inherited indexes
 * array before reading the real model. Permission and existence queries are forwarded by project
 * name without translation. Change events from the real model are ignored, so a reload has to go
 * through this class's fireTableDataChanged, which rebuilds indexes before notifying listeners.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;

import javax.swing.event.TableModelEvent;

public class ProjectTableModelDecorator extends TableMergeSortDecorator {
	
	private static String EMPTY_CELL = "";
	
	public ProjectTableModelDecorator(ProjectTableModel projectTable) {
		super(projectTable);
	}

	/**
	 * Left empty so the inherited index handling does not react to the real model's events, since
	 * refreshes are driven through fireTableDataChanged here.
	 */
	public void tableChanged(TableModelEvent e) {
		
	}
	
	public int getRowCount() {
		return getRealModel().getRowCount();
	}
	
    public Object getSelectedValue(int selectedRow) {
        // Translates the sorted view row into the model row before looking up the description.
        return ((ProjectTableModel)getRealModel()).getSelectedValue(indexes[selectedRow]);
    }

	public int getColumnCount() {
		return getRealModel().getColumnCount();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return getRealModel().getValueAt(indexes[rowIndex], columnIndex);
	}

	/**
	 * Returns the view row, not the model row, of the first project whose name matches
	 * case-insensitively. It returns -1 when the value is not a ProjectDescription or no name
	 * matches.
	 */
	public int indexOf(Object value) {
		int index = -1;
		
		if (value instanceof ProjectDescription) {
			ProjectDescription description = (ProjectDescription) value;
			
			for(int row = 0; row < indexes.length; row++) {
				if (description.getName().equalsIgnoreCase(getProjectName(row))) { 
					index = row;
					break;
				}
			}
		}
		
		return index;
	}


	public String getProjectName(int rowIndex) {
		return (String)getValueAt(rowIndex, ProjectTableModel.PROJECT_NAME);
	}
	
	public boolean isLocked(String projectName) {
		return (((ProjectTableModel)getRealModel()).isProjectLocked(projectName));
	}
    
    public boolean isAccessEnabled(String projectName) {
        return (((ProjectTableModel)getRealModel()).isProjectAccessEnabled(projectName));
    }
	
	/**
	 * allocate() runs before the notifications so indexes is rebuilt for the new row count.
	 */
	public void fireTableDataChanged() {
	    allocate();
	    ((ProjectTableModel)getRealModel()).fireTableDataChanged();
	    super.fireTableDataChanged();
	}
	
	/**
	 * Compares by value, so any empty string counts as empty, whether it is the literal "" or an
	 * empty name from a description.
	 */
	public boolean isEmpty(int row, int col) {
		Object value = getValueAt(row, col);
		if (EMPTY_CELL.equals(value)) {
			return true;
		}
		return false;
	}

	/**
	 * After reordering, fires the real model's change event so that its listeners repaint.
	 */
	public void sort(int column, boolean isAscending) {
        super.sort(column, isAscending);
        ((ProjectTableModel)getRealModel()).fireTableDataChanged();
    }
    
    public boolean isDeleteAllowed(String projectName) {
        return (((ProjectTableModel)getRealModel()).isDeleteAllowed(projectName));
    }
    
    public boolean doesProjectExist(String projectName) throws ForecastingSessionException {
        return (((ProjectTableModel)getRealModel()).doesProjectExist(projectName));
    }
    
    
    /**
     * Reorders the rows without the extra change event that sort fires on the real model.
     */
    public void sortWithNoDataLoad(int column, boolean isAscending) {
        super.sort(column, isAscending);
    }
    /**
     * Only reloads the real model; fireTableDataChanged must follow so that indexes matches the
     * new row count.
     */
    public void initProjectDescriptions() throws ForecastingSessionException{
        ((ProjectTableModel)getRealModel()).initProjectDescriptions();
	}

}
