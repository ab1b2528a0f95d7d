/*
 * Presents project descriptions from a session holder as a four-column Swing table with columns
 * for name, owner, saved date and version. The column headers come from a resource bundle and are
 * loaded once for all instances. initProjectDescriptions fetches the descriptions and caches them
 * for the table methods. When the welcome screen's static flag requests own projects, it keeps
 * only owned descriptions and writes back to the welcome screen whether that list is empty. The
 * permission queries scan the cached list for the first case-insensitive name match and ask
 * ProjectActionHelper about that description.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.FsWelcomeScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ProjectTableModel extends AbstractTableModel {
    
    static final int MIN_COLUMN = 0;
    /**
     * Column indices give the display order name, owner, saved date, version, so OWNER is 1 and
     * PROJECT_SAVED_DATE is 2 even though they are declared in a different order.
     */
    public static final int PROJECT_NAME = 0;
    public static final int PROJECT_SAVED_DATE = 2;
    public static final int OWNER = 1;
    public static final int PROJECT_VERSION = 3;
    static final int MAX_COLUMN = 3;
    /**
     * Shared by every instance; its length of 4 is the column count reported by getColumnCount.
     */
    private static String[] columnNames  = new String[4];
    private List projectDescriptionsList;
    private ForecastingSessionHolder sessionHolder;
    private String user;
    private static ResourceBundle rb;
    private boolean isMyProject = false;
    /**
     * Declared but never read or written by the shown code.
     */
    private static HashMap versionMap = new HashMap();

    
    static {
        if(rb == null) 
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models.resources");
        
        // A missing key makes getString throw during class initialisation, so the class fails to
        // load.
        columnNames[PROJECT_NAME]= rb.getString("ProjectTableModel.project.txt");
        columnNames[PROJECT_SAVED_DATE]= rb.getString("ProjectTableModel.dateSaved.txt");
        columnNames[OWNER] = rb.getString("ProjectTableModel.owner.txt");
        columnNames[PROJECT_VERSION] = rb.getString("ProjectTableModel.version.txt");
        
    }
    
    public ProjectTableModel() {
    }
    
    /**
     * The session holder must be non-null, because its user id and project descriptions are read
     * immediately.
     */
    public ProjectTableModel(ForecastingSessionHolder sessionHolder,boolean isMyProject) throws ForecastingSessionException {
        this.sessionHolder = sessionHolder;
        this.isMyProject = isMyProject;
        this.user = this.sessionHolder.getUserId();
        initProjectDescriptions();

    }
    
    public void initProjectDescriptions() throws ForecastingSessionException{
        ProjectDescription[] projectDescs = sessionHolder.getProjectDescriptions();
        // The filter choice is taken from FsWelcomeScreen.isMyProject, not from the constructor
        // argument. The field is reset to false at the end of the method.
        isMyProject = ((FsWelcomeScreen.isMyProject)?(true):(false));
        if(isMyProject) {
            ProjectDescription[] myProjectList = null;
            int j = 0;
            projectDescriptionsList = new ArrayList();
            // Sized for the worst case where every description is owned. For example, with 5
            // descriptions of which 2 are owned, j ends at 2 and only those 2 entries are copied
            // into myProjectList.
            ProjectDescription[] projectList = new ProjectDescription[projectDescs.length];
            for (int i=0;i<projectDescs.length;i++) {
                if (projectDescs[i].isOwned()) {
                    projectList[j] = projectDescs[i];
                    j++;
                }
            }           
            if(j>0) {
                myProjectList = new ProjectDescription[j];
                for(int i=0;i<j;i++)
                    myProjectList[i] = projectList[i];
                
                FsWelcomeScreen.isMyProjectListEmpty  = false;
            } else 
                FsWelcomeScreen.isMyProjectListEmpty  = true;
            
            // When nothing is owned, the list stays the empty ArrayList from above, so the table
            // shows zero rows.
            if(myProjectList != null) 
                projectDescriptionsList = Arrays.asList(myProjectList);
            
        } else {      
            // Arrays.asList gives a fixed-size view backed by the session holder's array, so the
            // rows follow that array's order.
            projectDescriptionsList = Arrays.asList(projectDescs);
        }
        isMyProject = false;
    }
    
    @Override
    public int getRowCount() {
    	int i = (projectDescriptionsList!=null)? projectDescriptionsList.size(): 0;
        return i;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A missing list, a row of -1, a row past the end and an unknown column all render as an
        // empty string instead of throwing.
        if (projectDescriptionsList==null ||rowIndex ==-1||  rowIndex >= projectDescriptionsList.size()) {
            return "";
        }
        ProjectDescription descr = (ProjectDescription)projectDescriptionsList.get(rowIndex);
        if (descr == null) {
            return "";
        }

        switch(columnIndex) {
            case PROJECT_NAME:
                return descr.getName();
            case OWNER:
                return descr.getOwningUser();
            case PROJECT_SAVED_DATE:
                return descr.getMetaDataUpdated();
            case PROJECT_VERSION:
                return descr.getVersion();
        }
        return "";
    }
        
    /**
     * Takes a model row, not a sorted view row. An index at or past the end yields null.
     */
    public Object getSelectedValue(int selectedRow) {
            if (selectedRow < projectDescriptionsList.size())
                return projectDescriptionsList.get(selectedRow);
            else
                return null;
    }
    
    public boolean isProjectLocked(String projectName) {
        boolean isLocked = false;
        for(int i=0;i<projectDescriptionsList.size();i++) {
            ProjectDescription projDesc = (ProjectDescription)projectDescriptionsList.get(i);
            if(projDesc.getName().equalsIgnoreCase(projectName)) {
                // A project counts as locked if it is flagged locked or the current user cannot
                // open it. A name with no match returns false.
                isLocked = (projDesc.isLocked() || !ProjectActionHelper.canOpen(projDesc))?true:false;
                break;
            }
        }
        return isLocked;
    }
    
    public boolean isProjectAccessEnabled(String projectName) {
        // Defaults to true, so a name that is not in the list reports access as enabled.
        boolean isAccessEnabled = true;
        for(int i=0;i<projectDescriptionsList.size();i++) {
            ProjectDescription projDesc = (ProjectDescription)projectDescriptionsList.get(i);
            if(projDesc.getName().equalsIgnoreCase(projectName)) {
                boolean isAdmin = false;
                // Being able to both open and delete is treated as full rights, and access is
                // granted at once.
                isAdmin = (ProjectActionHelper.canOpen(projDesc) && ProjectActionHelper.canDelete(projDesc))?true:false; 
                if(isAdmin){ 
                    isAccessEnabled = true;
                    break;
                } else if(projDesc.isPublicAccessEnabled()){ 
                    // A publicly accessible match does not decide the result. The scan goes on, so
                    // a later case-insensitive duplicate can still deny access; if none does, the
                    // result stays true.
                    continue;
                }else{ 
                    isAccessEnabled = false;
                    break;
                }    
            
            }
        }
        return isAccessEnabled;
    
    }
    
    public boolean isDeleteAllowed(String projectName) {
        boolean isAllowed = false;
        for(int i=0;i<projectDescriptionsList.size();i++) {
            ProjectDescription projDesc = (ProjectDescription)projectDescriptionsList.get(i);
            if(projDesc.getName().equalsIgnoreCase(projectName)) {
                // A name that is not in the list returns false.
                isAllowed = ProjectActionHelper.canDelete(projDesc);
                break;
            }
        }
        return isAllowed;
    
    }
    
    public boolean doesProjectExist(String projectName) throws ForecastingSessionException {
        // Queries the session holder directly rather than the cached list, so projects hidden by
        // the owned-only filter are still found.
        ProjectDescription descr = sessionHolder.getProjectDescription(projectName);
        if (descr != null) {
            return true;
        }
        return false;
    }
}
