package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models;

import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;

import javax.swing.event.TableModelEvent;

/**
 * ProjectTableModelDecorator is a decorator class that wraps a ProjectTableModel as its underlying model.
 * The ProjectTableModelDecorator is responsible for interfacing between a JTable and the ProjectTableModel
 * to sort the ProjectTableModel's underlying data.
 */
public class ProjectTableModelDecorator extends TableMergeSortDecorator {
  // Value of an empty cell
  private static String EMPTY_CELL = "";
  /**
   * Creates a new ProjectTableModelDecorator given a ProjectTableModel to decorate.
   * @param ptm The ProjectTable model to decorate.
   */
  public ProjectTableModelDecorator(ProjectTableModel ptm) {
    // Sorting works on the indexes array, which maps each view row to a row of ptm.
    super(ptm);
  }
  /**
   * Overrides TableMergeSortDecorator.tableChanged.  No-op in this implementation.
   * @param e The TableModelEvent that occurred.
   */
  public void tableChanged(TableModelEvent e) {
  }

  /**
   * Overrides AbstractTableModel.getRowCount to return the number of local rows in the decorator.
   * @return The number of rows in the decorator table.
   */
  public int getRowCount() {
    return getRealModel().getRowCount();
  }
  /**
   * Delegates to ProjectTableModel to retrieve the project description at the specified row index.
   * @param selectedRow The row index of the project to be retrieved.
   * @return The object at the given row.  Typically a String for column headers, or a ProjectDescription
   * for column values.
   */
  public Object getSelectedValue(int selectedRow) {
    // selectedRow is a sorted view row and is translated to a model row before the lookup.
    return ((ProjectTableModel)getRealModel()).getSelectedValue(indexes[selectedRow]);
  }
  /**
   * Overrides AbstractTableModel.getColumnCount to return the number of local columns in the decorator.
   * @return The number of columns in the decorator table.
   */
  public int getColumnCount() {
    return getRealModel().getColumnCount();
  }

  /**
   * Overrides AbstractTableModel.getValueAt.  The indexes array (see TableMergeSortDecorator)
   * maps the sorted row to the row of the underlying model.
   * @param rowIndex The row index of the table model value to retrieve.
   * @param columnIndex The column index of the table model value to retrieve.
   * @return The value of a cell at row, column (rowIndex, columnIndex).
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    return getRealModel().getValueAt(indexes[rowIndex], columnIndex);
  }
/**
 * Finds the row index of the key.
 * @param value The project description to find in the table.
 * @return The row index of the project description, or -1 if none is found.
 */
  public int indexOf(Object value) {
    int index = -1;
    if (value instanceof ProjectDescription) {
      ProjectDescription description = (ProjectDescription)value;
  
      // Loops over view rows, so the index returned is a sorted position. Names match
      // case-insensitively.
      for (int row = 0; row < indexes.length; row++) {
        if (description.getName().equalsIgnoreCase(getProjectName(row)))
        {
          index = row;
          break;
        }
      }
    }
    return index;
  }
  /**
   * Given a row, gets the name (ID) of the project.
   * @param rowIndex The row index of the project.
   * @return The name of the project.
   */
  public String getProjectName(int rowIndex) {
    // Column 0 is ProjectTableModel.PROJECT_NAME.
    return (String)getValueAt(rowIndex, 0);
  }
/**
 * Corresponds to a call on ProjectTableModel to determine the lock state of the project.
 * @param projectName The name of the project for which a lock state is desired.
 * @return The lock state from the project description.
 */
  public boolean isLocked(String projectName) {
    boolean lockValue = false;
    lockValue = ((ProjectTableModel)getRealModel()).isProjectLocked(projectName);
    return lockValue;
  }
  /**
 * Corresponds to a call on ProjectTableModel to determine the access state of the project.
 * @param projectName The name of the project for which an access state is desired.
 * @return true if access to the project is enabled.
 */
 public boolean isAccessEnabled(String projectName)
 {
   boolean isAccessEnabledValue = true;
   isAccessEnabledValue = ((ProjectTableModel)getRealModel()).isProjectAccessEnabled(projectName);
   return isAccessEnabledValue;
 }
  /**
   * Used to cause a view based on the ProjectTableModel to update.  The ProjectTableModel is fired directly and
   * then since the decorator table is based on the ProjectTable model, the decorator is also fired (table redrawn).
   */
  public void fireTableDataChanged()
  {
    // allocate runs first so the listeners see indexes for the new row count.
    this.allocate();
    ((ProjectTableModel)getRealModel()).fireTableDataChanged();  
    super.fireTableDataChanged();
  }
  
  // True if the cell holds the empty cell value
  public boolean isEmpty(int row ,int col)
  {
	Object value = getValueAt(row,col);
	// Compares contents, so an empty name built at run time also counts as empty.
	if(EMPTY_CELL.equals(value))
		return true;
	
	return false;
  }
  
  /**
   * Specifies the column for which an ascending or descending sort will be
   * performed.  Then causes the model to fire to re-draw the views.
   * @param column The column to sort on.
   * @param ascending True for an ascending sort, false for descending.
   */
  public void sort(int column, boolean ascending)
  { 
      // Any event routed to this decorator's tableChanged is ignored, so firing the wrapped model
      // does not undo the sort.
      super.sort(column,ascending);
      ((ProjectTableModel)getRealModel()).fireTableDataChanged();
  }

  /**
   * Delegates to ProjectTableModel to determine whether a project can be deleted and return
   * its state.
   * @param projectName
   * @return The deleteAllowed state of the project description.
   */
  public boolean isDeleteAllowed(String projectName) {
    boolean deleteValue = false;
    deleteValue = ((ProjectTableModel)getRealModel()).isDeleteAllowed(projectName);
    return deleteValue;
  }
  
  /**
   * Determines whether or not a specified project already exists.
   * @param projectName The name of the project to check for.
   * @return true if the project already exists.
   * @throws com.ralnoro.analytics.forecasting.ForecastingSessionException occurs if the list of
   * projects for the session cannot be obtained.
   */
  public boolean doesProjectExist(String projectName) throws ForecastingSessionException
  {
    // Covers every project in the session, including ones filtered out of the table.
    return ((ProjectTableModel)getRealModel()).doesProjectExist(projectName);
  }
  
  /**
   * Specifies the column for which an ascending or descending sort will be
   * performed but does not load data.
   * @param column The column to sort on.
   * @param ascending True for an ascending sort, false for descending.
   */
  public void sortWithNoDataLoad(int column, boolean ascending)
  { 
	 // Sorts without firing any data-changed event.
	 super.sort(column,ascending);
  }
  
  /**
   * Initializes the list of ProjectDescriptions.
   */
  public void initProjectDescriptions() throws ForecastingSessionException {
    ((ProjectTableModel)getRealModel()).initProjectDescriptions();
  }
}
