/*
 * Backs a Swing table for changing the share (public-access) setting of several projects at once.
 * The constructor loads the projects of the screen's environment from the plugin adapter. It keeps
 * two Boolean lists parallel to that array, one for each row's selection box and one for the
 * wanted share value. setValueAt writes these lists, getValueAt builds checkboxes from them and
 * switches the screen's OK button, and the three getter methods read back the selected rows in row
 * order. resetSelection returns to the starting state without reloading projects.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.AbstractPluginScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class AccessSettingTableModel extends AbstractTableModel {

	// Helper variables.
	private static Logger logger = Logger.getLogger(AccessSettingTableModel.class);
	/**
	 * Filled once by the static block below, before the column headings are read from it.
	 */
	private static ResourceBundle rb = null;
	
	//PluginAdapter
    PluginAdapter m_plugin=null;
    
    // Project List
    ProjectDescription[] projectList = null;
    
    // Array to hold the List of checkbox state 
    ArrayList selectionList = new ArrayList();
    
    // Array to hold "share" setting 
    ArrayList accessList = new ArrayList();

    
    /**
     * Shared by all instances: column 0 is the selection box, columns 1 and 2 show text, and
     * column 3 is the share box.
     */
    private static String[] columnNames;
    private static Class[] columnClasses;
    /**
     * One width per column, in the same order as columnNames.
     */
    public static int[] columnWidth;
    
    private AbstractPluginScreen screen;
  
    static {
        if(rb==null){
            // init of text id's
            rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.PropertyBundle");
        }
        
        // Column 0 has a one-space heading instead of a bundle text.
        columnNames = new String[]{ new String(" "), 
    							    rb.getString("BatchOperation.ProjectName.column.txt"),
    							    rb.getString("BatchOperation.CurrentOwner.column.txt"),
    							    rb.getString("BatchOperation.Share.column.txt")};
        columnClasses = new Class[]{JCheckBox.class, String.class, String.class, JCheckBox.class };
        columnWidth = new int[]{5, 30, 30, 5};
    }
    
    /**
     * Every project starts unselected, and its share box starts from the project's current
     * public-access flag. Both lists get one entry per project, so any row index is valid for
     * both.
     */
    public AccessSettingTableModel(PluginAdapter plugin, AbstractPluginScreen screen) throws SMCPluginException {
        m_plugin=plugin;
        this.screen=screen;
        projectList = m_plugin.getProjectDescriptions(screen.getProperties().getEnvironmentName());
        for(int i=0; i < projectList.length; i++) {   	
        	selectionList.add(new Boolean(false));
        	accessList.add(new Boolean(projectList[i].isPublicAccessEnabled()));
        }        
    }    
  
    public String getColumnName(int column) {
        return columnNames[column];
    }
    
    public int getColumnCount() { 
    	return columnNames.length; 
    }
    
    /**
     * This no-argument method returns the whole class array; it is an overload and is not what
     * AbstractTableModel.getColumnClass(int) answers per column.
     */
    public Class[] getColumnClass() {
        return columnClasses;
    }

    public int getRowCount() {
        if (projectList != null) {
            return projectList.length;
        } else {
            return 0;
        }
    }
    
    /**
     * The value arrives as a JCheckBox, is cast, and only its selected state is stored; edits to
     * columns 1 and 2 are ignored.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0: // Checkbox
                selectionList.set(rowIndex, new Boolean(((JCheckBox)value).isSelected()));
                break;
            case 3: // Checkbox
            	accessList.set(rowIndex, new Boolean(((JCheckBox)value).isSelected()));
            	break;
            default:
                break;
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:// Checkbox for selection
            	// A new checkbox is built from the stored state on every call.
            	JCheckBox chkBox = new JCheckBox("", ((Boolean)selectionList.get(rowIndex)).booleanValue());
            	// Projects not at the current release can never be selected; for the others the
            	// ProjectActionHelper access rule decides.
            	if (!Version.isCurrentRelease(projectList[rowIndex].getVersion())) {
            		chkBox.setEnabled(false);
            	}
            	else {
            		chkBox.setEnabled(ProjectActionHelper.canManageAccess(projectList[rowIndex]));  	// access rules
            	}
            	    
            	// Each repaint of a selection cell re-checks the OK button, which stays enabled
            	// while at least one row is selected. contains(true) autoboxes to Boolean.TRUE and
            	// matches the stored values by equals.
            	if (selectionList.contains(true))
            				screen.enableOKBtn(true);
            	else
            				screen.enableOKBtn(false);

                return chkBox;
            case 1: // Project Name
            	return projectList[rowIndex].getName();    	
            case 2:// Current Owner
            	return projectList[rowIndex].getOwningUser();
            case 3:// Checkbox for new access setting  
            	// The share box can only be changed on a selected row, so an unselected row shows
            	// its current share value greyed out.
            	JCheckBox checkBox = new JCheckBox("", ((Boolean)accessList.get(rowIndex)).booleanValue());
            	if (((Boolean)selectionList.get(rowIndex)).booleanValue())
            		checkBox.setEnabled(true);
            	else
            		checkBox.setEnabled(false);
                return checkBox;
            default:
                return new String("");
        }
    }

    /**
     * Only the two checkbox columns accept edits.
     */
    public boolean isCellEditable(int row, int col) {
        if (col == 0 || col == 3)
                return true;

        else 
            return false;
            
    }  
    
    
    /**
     * Lists the names of the selected projects in row order. With rows 0 and 2 of three selected,
     * it holds two names, which pair index by index with getModifiedAccessList and
     * getSelectedOwnerList.
     */
    public List getSelectedProjectList() {
    	ArrayList projectNames = new ArrayList();
    	
    	for (int i=0; i<projectList.length; i++) {
    		Boolean selection = (Boolean) selectionList.get(i);
    		if (selection) 
    			projectNames.add(projectList[i].getName());
    	}
    	    	
    	return projectNames;
    }
    
    public List getModifiedAccessList() {
    	// This local list hides the field of the same name, so the field is reached through
    	// this.accessList.
    	ArrayList accessList = new ArrayList();
    	
    	for (int i=0; i<projectList.length; i++) {
    		Boolean selection = (Boolean) selectionList.get(i);
    		if (selection) { 
    			Boolean accessValue = (Boolean) this.accessList.get(i);
    			accessList.add(accessValue);
    		}
    	}
    	    	
    	return accessList;
    }
    
    public List getSelectedOwnerList() {
    	ArrayList ownerList = new ArrayList();
    	
    	for (int i=0; i<projectList.length; i++) {
    		Boolean selection = (Boolean) selectionList.get(i);
    		if (selection) {
    			String owner = projectList[i].getOwningUser();
    			ownerList.add(owner);
    		}
    	}
    	    	
    	return ownerList;
    }
    
    /**
     * Clears every selection and puts each share value back to the project's stored flag; the
     * project array is not fetched again.
     */
    public void resetSelection() {
    	for (int i=0; i<projectList.length; i++) {   	
        	selectionList.set(i, new Boolean(false));
        	accessList.set(i, new Boolean(projectList[i].isPublicAccessEnabled()));
        }
    }
}
