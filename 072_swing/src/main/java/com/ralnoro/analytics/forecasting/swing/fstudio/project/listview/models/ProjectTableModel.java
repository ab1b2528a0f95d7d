package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models;

import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.FsWelcomeScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Model for the ProjectTable.  This model is not used directly by the ProjectTable, but rather in conjunction with 
 * the ProjectTableModelDecorator class.  The ProjectTable has heading-click based sorting functionality and this is 
 * implemented by the decorator class.  The table model implements check for whether or not a project is locked.
 * 
 */
public class ProjectTableModel extends AbstractTableModel
{

  /**
   * Column indexes: OWNER is 1 and PROJECT_SAVED_DATE is 2, so the order is name, owner, date
   * saved, version. MAX_COLUMN must stay one less than the length of columnNames.
   */
  static final int MIN_COLUMN = 0;
  public static final int PROJECT_NAME = 0;
  public static final int PROJECT_SAVED_DATE = 2;
  public static final int OWNER = 1;
  public static final int PROJECT_VERSION = 3;
  static final int MAX_COLUMN = 3;

  /**
   * Sized to four, one slot per column constant. getColumnCount returns this length, so a new
   * column needs both a constant and a bigger array.
   */
  private static String [] columnNames = new String[4];

  private boolean isMyProject = false;
  private List projectDescriptionsList;
  private ForecastingSessionHolder sessionHolder;

  private String user;

  private static ResourceBundle rb;

  static
  {
    // The headings are read once, when the class loads. A missing key throws
    // MissingResourceException at that point.
    if (rb == null)
      rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models.resources");
    columnNames[PROJECT_NAME] = rb.getString("ProjectTableModel.project.txt");
    columnNames[ PROJECT_SAVED_DATE ]= rb.getString("ProjectTableModel.dateSaved.txt");
    columnNames[OWNER] = rb.getString("ProjectTableModel.owner.txt");
    columnNames[PROJECT_VERSION] = rb.getString("ProjectTableModel.version.txt");
  }
  
  private static HashMap versionMap = new HashMap();
  
  /**
   * Leaves projectDescriptionsList null. getRowCount then returns 0 and getValueAt returns "".
   */
  public ProjectTableModel()
  {
  }

  /**
   * Creates a new model for the project table view.
   * @param sessionHolder The session from which the list of projects to display is derived.
   * @throws com.ralnoro.analytics.forecasting.ForecastingSessionException occurs if the list of
   * projects cannot be retrieved from the session.
   */
  public ProjectTableModel(ForecastingSessionHolder sessionHolder, boolean isMyProject) throws ForecastingSessionException
  { 
    // The isMyProject passed in is stored here, but initProjectDescriptions replaces it with
    // FsWelcomeScreen.isMyProject. The static flag decides the filtering.
    this.sessionHolder = sessionHolder;
    this.isMyProject = isMyProject;
    
    user = this.sessionHolder.getUserId();
    initProjectDescriptions();
  }

  /**
   * Initializes the list of ProjectDescriptions.
   */
  public void initProjectDescriptions() throws ForecastingSessionException {
    // Fetched from the session on every call, so a re-init sees projects added or removed since
    // the last call.
    ProjectDescription[] projectDescs = sessionHolder.getProjectDescriptions();
    isMyProject = FsWelcomeScreen.isMyProject;
    
    if (isMyProject) {
      ProjectDescription[] myProjectList = null;
      ProjectDescription[] projectList;
      int i, j = 0;
      projectDescriptionsList = new ArrayList();
      // The owned count is not known yet, so the scratch array is sized to all descriptions and j
      // counts the owned ones. For example, 5 descriptions with 2 owned give j = 2 and a
      // two-element myProjectList.
      projectList = new ProjectDescription[projectDescs.length];
      for (i = 0; i<projectDescs.length; i++) {
        if (projectDescs[i].isOwned()) {
          projectList[j] = projectDescs[i];
          j++;
        } // if ends
      } // for ends
      // Reports through FsWelcomeScreen whether the owned-only list came out empty.
      if (j > 0) {
        myProjectList = new ProjectDescription[j];
        for (i = 0; i < j; i++) {
          myProjectList[i] = (ProjectDescription)projectList[i];
        } // for i ends
        FsWelcomeScreen.isMyProjectListEmpty = false;
      }
      else
        FsWelcomeScreen.isMyProjectListEmpty = true;
      // When nothing is owned, the list stays the empty ArrayList from above and the table shows
      // no rows. Otherwise Arrays.asList gives a fixed-size list backed by the array.
      if (myProjectList!=null)
        projectDescriptionsList = Arrays.asList(myProjectList);
    } // if ends
    else
      projectDescriptionsList = Arrays.asList(projectDescs);

    // Clears the instance field after every load. The next load reads the static flag again.
    isMyProject = false;    // Reverting restriction
  }

  /**
   * Obtains the number of project descriptions in the table model.
   * @return The number of project descriptions.
   */
  public int getRowCount()
  {
    int i = projectDescriptionsList != null ? projectDescriptionsList.size() : 0;

    return i;
  }

  /**
   * Obtains the number of columns in the table model.
   * @return The number of columns.
   */
  public int getColumnCount()
  {
    return columnNames.length;
  }

  /**
   * Obtains the name of a given column in the table model.
   * @param column The column for which to get the name (heading text).
   * @return The name of the column.
   */
  public String getColumnName(int column)
  {
    // column must be 0 to 3. Any other value throws ArrayIndexOutOfBoundsException.
    return columnNames[column];
  }

  /**
   * Determines whether or not a project is locked.
   * @param projectName The name of the project to check for a locked status.
   * @return The value of the projects's lock state retrieved from the project
   * description for the project.
   */
  public boolean isProjectLocked(String projectName)
  {
    boolean isLocked = false;

    // Names match case-insensitively and the first match wins. A name not in the list reports
    // unlocked.
    for (int i = 0; i < projectDescriptionsList.size(); i++)
    {
      ProjectDescription projDesc = (ProjectDescription)projectDescriptionsList.get(i);

      if (projDesc.getName().equalsIgnoreCase(projectName))
      {   
        // A project that may not be opened counts as locked, even when it has no lock.
        isLocked = projDesc.isLocked() || !projDesc.isOpenAllowed();
        break;
      }
    }
    return isLocked;
  }
  
  /**
   * Determines whether or not access to a project is enabled for the current user.
   * @param projectName The name of the project to check for access.
   * @return false if the user is neither an administrator nor the owner of the project
   * and the project has no public access; true otherwise.
   */
  public boolean isProjectAccessEnabled(String projectName)
  {
    // Access defaults to enabled, including for names not in the list.
    boolean isAccessEnabled = true;

    for (int i = 0; i < projectDescriptionsList.size(); i++)
    {
      ProjectDescription projDesc = (ProjectDescription)projectDescriptionsList.get(i);

      if (projDesc.getName().equalsIgnoreCase(projectName))
      { 
        boolean isAdmin = false;
        // A project that allows both open and delete is treated as administered by this user, and
        // access is granted at once.
        isAdmin = projDesc.isOpenAllowed() && projDesc.isDeleteAllowed();
        if (isAdmin) {
          isAccessEnabled = true;
          return isAccessEnabled;
        }
        // The owner is compared case-insensitively with the session's user id. Public access
        // overrides the ownership check.
        if (!user.equalsIgnoreCase(projDesc.getOwningUser() ) && !projDesc.isPublicAccessEnabled()) {
          isAccessEnabled = false;
          return isAccessEnabled;
        }
      }
    }
    return isAccessEnabled;
  }
  
  /**
   * Obtains a flag indicating whether or not delete is allowed for the specified project.
   * @param projectName The name of the project to be checked for delete state.
   * @return true if delete is allowed for this project.
   */
  public boolean isDeleteAllowed(String projectName)
  {
    boolean isAllowed = false;

    for (int i = 0; i < projectDescriptionsList.size(); i++)
    {
      ProjectDescription projDesc = (ProjectDescription)projectDescriptionsList.get(i);

      if (projDesc.getName().equalsIgnoreCase(projectName))
      {
        isAllowed = projDesc.isDeleteAllowed();
        break;
      }
    }
    return isAllowed;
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
    boolean projectExists = false;
    // Checks the session's full list, not the displayed one, so a project hidden by the owned-only
    // filter still counts as existing.
    ProjectDescription[] pdescs = sessionHolder.getProjectDescriptions();

    for (int i = 0; i < pdescs.length; i++)
    {
      if (((ProjectDescription)pdescs[i]).getName().equalsIgnoreCase(projectName))
      {
        projectExists = true;
        break;
      }
    }
    return projectExists;
  }

  /**
   * Obtains the value at the specified row and column index.  The row index is based
   * on the list of project descriptions.
   * @param rowIndex The row index of the data to be displayed in the table.
   * @param columnIndex The column index of the data to be displayed in the table.
   * @return The value of the cell (row, column) in the table.
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    ProjectDescription descr;
    // "" is returned for a null list, row -1, a row past the end, a null description or an unknown
    // column. The decorator's isEmpty compares against this same literal.
    Object returnValue = "";

    if (projectDescriptionsList != null && rowIndex != -1)
      if (rowIndex < projectDescriptionsList.size()) {
        descr = (ProjectDescription)projectDescriptionsList.get(rowIndex);

        if (descr != null)
        {
          switch (columnIndex) {
            case PROJECT_NAME:
                    returnValue = descr.getName();
                    break;
            case OWNER:
                    returnValue = descr.getOwningUser();
                    break;
            case PROJECT_SAVED_DATE:
              // The date-saved column shows when the metadata was updated.
              returnValue = descr.getMetaDataUpdated();
              break;
            case PROJECT_VERSION:
                    returnValue = descr.getVersion();
                    break;
            default:
                    break;
          }
        }
    }
    return returnValue;
  }

  /**
   * Obtains the project description for the given index of the project descriptions list.
   * @param selectedRow The row of the list of descriptions for the desired project description.
   * @return The ProjectDescription at the row index.  If the row index is beyond the list,
   * null is returned.
   */
  public Object getSelectedValue(int selectedRow) {
    // A row at or past the end of the list yields null.
    if (selectedRow < projectDescriptionsList.size())
      return projectDescriptionsList.get(selectedRow);
    else return null;
  }
}
