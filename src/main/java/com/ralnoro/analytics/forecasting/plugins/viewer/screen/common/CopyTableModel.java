package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
* The model that creates the project list for copy and move operations
*/

public class CopyTableModel extends AbstractTableModel
{
  PluginAdapter m_plugin = null;
  ProjectDescription[] projectList = null;
  /**
   * Holds one Boolean per row, index-aligned with projectList and m_projectName.
   */
  ArrayList selectionList = new ArrayList();
  String[] m_projectName = null;
  /**
   * 1 means copy and 2 means move. With any other value, column 0 is always editable and the check
   * boxes stay enabled.
   */
  int mode = -1;
  private AbstractPluginScreen screen;

  private static Logger logger = Logger.getLogger(CopyTableModel.class);
  private static ResourceBundle rb;
  static 
  {
    // The columnNames initializer below reads rb, so this block must stay above it.
    if (rb == null)
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.PropertyBundle"); //$NON-NLS-1$
  }

  private final static String COPY_STRING = "_Copy_"; //$NON-NLS-1$
  private static String[] columnNames = {
                                 new String (" "), //$NON-NLS-1$
                                 rb.getString("BatchOperation.ProjectName.column.txt"), //$NON-NLS-1$
                                 rb.getString("BatchOperation.NewProjectName.column.txt")}; //$NON-NLS-1$

  private static Class[] columnClasses = {Boolean.class, String.class, String.class};

  /**
   * Widths per column, in the same order as columnNames.
   */
  public static int [] columnWidth = {5,50,80};

  /**
  * Constructor
  *
  * @param plugin the plugin used to read the project descriptions
  * @param OpCode the operation: 1 for copy, 2 for move
  * @param screen the screen whose OK button is updated
  */
  public CopyTableModel(PluginAdapter plugin, int OpCode, AbstractPluginScreen screen) throws SMCPluginException
  {

    m_plugin = plugin;
    mode = OpCode;
    this.screen = screen;

    String projectName = null;
    // Errors from the plugin propagate as SMCPluginException and abort construction.
    projectList = m_plugin.getProjectDescriptions(screen.getProperties().getEnvironmentName());
    m_projectName = new String[projectList.length];
    for (int i = 0; i < projectList.length; i++)
    {
    	projectName = projectList[i].getName();
      if (OpCode == 1) // copy
      {
        // A copy proposes a suffixed name, for example "Sales" becomes "Sales_Copy_1". A move
        // keeps the current name.
        m_projectName[i] = getNewProjectName(projectName);
      }
      else
      {
        m_projectName[i] = projectList[i].getName();
      }
    }
    // Every row starts unchecked.
    for (int i = 0; i < projectList.length; i++)
    {
      selectionList.add(new Boolean(false));
    }


  }

  /**
  * Returns the column name
  *
  * @param column
  */
  public String getColumnName(int column)
  {
    return columnNames[column];
  }

  /**
   * Returns the number of columns in this data model.
   * @return the number of columns in this data model
   */
  public int getColumnCount()
  {
    return columnNames.length;
  }

  /**
   * Returns the Class objects that identify the Class of the data stored
   * in each column of this data model.
   *
   * @return the data Classes of the columns
   */
  public Class[] getColumnClass()
  {
    return columnClasses;
  }

  /**
   * Returns the number of rows in this data model.
   * @return the number of rows in this data model
   */
  public int getRowCount()
  {
    if (projectList != null)
      return projectList.length;
    else
      return 0;
  }


  /**
   * Returns the value at the specified row and column position
   * in this model.
   *
   * @param  rowIndex  the row
   * @param  columnIndex  the column
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    switch (columnIndex)
    {
    	
      case 0:
      	// Rendering column 0 also updates the OK button, which is enabled while any row is
      	// checked. contains(true) autoboxes, so it matches the stored Boolean.TRUE.
      	if(selectionList.contains(true)){
      		screen.enableOKBtn(true);
      	}else{
      		screen.enableOKBtn(false);
      	}
        // A fresh check box is built from the stored state on every call. Edits come back through
        // setValueAt as a JCheckBox.
        JCheckBox chkb = new JCheckBox("", ((Boolean)selectionList.get(rowIndex)).booleanValue()); //$NON-NLS-1$
        switch (mode)
        {
          case 1: // copy
            chkb.setEnabled(ProjectActionHelper.canCopy(projectList[rowIndex]));
            break;
          case 2: // move
            chkb.setEnabled(ProjectActionHelper.canMove(projectList[rowIndex]));
            break;
        }
        return chkb;
      case 1:
        return projectList[rowIndex].getName();
      case 2:
        return m_projectName[rowIndex];
      default:
        return null;
    }
  }

  /**
  * Method used to compute a name for the new forecasting project to be added to the repository
  *
  * @param The reference forecasting project name
  */
  private String getNewProjectName(String projectName)
  {
    String newProjectName = null;
    NumberFormat formatter = NumberFormat.getInstance();
    int counter = 1;
    // counter is always 1, and the number is formatted with the default locale.
    newProjectName = projectName + COPY_STRING + formatter.format(counter);
    return newProjectName;
  }

  /**
   * Stores the check box selection (column 0) or the new project name (column 2).
   *
   * @param   value      value to assign to cell
   * @param   rowIndex  row of cell
   * @param   columnIndex  column of cell
   */
  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
    switch (columnIndex)
    {
      case 0:
        // A value that is not a JCheckBox throws ClassCastException.
        selectionList.set(rowIndex, new Boolean(((JCheckBox)value).isSelected()));
        break;
      case 2:
        m_projectName[rowIndex] = (String) value;
        break;
      default:
        break;
    }
  }

  /**
   * Returns whether the cell can be edited: the check box column depends on
   * the operation allowed for the project, the new name column on the row being selected.
   *
   * @param   row  the row whose value is to be queried
   * @param   col  the column whose value is to be queried
   * @see #setValueAt
   */
  public boolean isCellEditable(int row, int col)
  {

    if (col == 0)
    {
      switch (mode)
      {
        case 1: // copy
          return ProjectActionHelper.canCopy(projectList[row]);
        case 2: // move
          return ProjectActionHelper.canMove(projectList[row]);
        default:
          return true;
      }
    }
    else if (col == 2)
    {
      // A new name can be edited only for a checked row.
      Boolean checkBoxSelection = (Boolean) this.selectionList.get(row);
      if (checkBoxSelection.booleanValue())
        return true;
      else
        return false;
    }
    else
    {
      return false;
    }

  }

  /**
   * Returns the list of Projects selected for the operation
   *
   */
  public List getSelectedProjectList()
  {
    ArrayList projectNames = new ArrayList();
    for (int i = 0; i < projectList.length; i++)
    {
      Boolean selection = (Boolean) selectionList.get(i);
      if (selection.booleanValue() == true)
        projectNames.add(projectList[i].getName());
    }
    return projectNames;
  }

  /**
   * Returns the new name assigned for the selected Projects for the operation
   *
   */
  public List getNewNames()
  {
    // Uses the same order as getSelectedProjectList, so the two lists pair up by position.
    ArrayList newprojectNames = new ArrayList();
    for (int i = 0; i < projectList.length; i++)
    {
      Boolean selection = (Boolean) this.selectionList.get(i);
      if (selection.booleanValue() == true)
        newprojectNames.add(m_projectName[i]);
    }
    return newprojectNames;
  }

  /**
   * Sets a new name assigned for the selected Projects for the operation
   * based upon the old name
   *
   */
  public void setNewProjectName(String oldProjectName, String newName)
  {
    for (int i = 0; i < projectList.length; i++)
    {
      Boolean selection = (Boolean) this.selectionList.get(i);
      // The name match ignores case and only checked rows are considered. Every matching row is
      // renamed.
      if (selection.booleanValue() == true
       && projectList[i].getName().equalsIgnoreCase(oldProjectName))
      {
        m_projectName[i] = newName;
      }
    }
  }

    /**
     * Resets the selection list
     *
     */
    public void reset()
    {
        for (int i = 0; i < projectList.length; i++)
        {
            selectionList.set(i, new Boolean(false));
        }
    }


    /**
     * Refreshes the model
     *
     */
    public void refreshProjectList() throws SMCPluginException
    {
        // After a refresh, every row starts unchecked again.
        projectList = m_plugin.getProjectDescriptions(screen.getProperties().getEnvironmentName());

        selectionList.clear();
        m_projectName = new String[projectList.length];
        for (int i = 0; i < projectList.length; i++)
        {
            m_projectName[i] = (mode == 1) ? getNewProjectName(projectList[i].getName()) : projectList[i].getName();
            selectionList.add(new Boolean(false));
        }
    }

}
