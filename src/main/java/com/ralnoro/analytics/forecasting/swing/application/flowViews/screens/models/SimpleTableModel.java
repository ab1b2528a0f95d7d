/*
 * Backs a two-column Swing table in which each row pairs a selection checkbox with a project name.
 * The constructor loads rows for one environment: mode 6 lists unregistered project names, and
 * every other mode lists project descriptions. The boolean selectionList runs parallel to
 * whichever array is active and is indexed by row. Each read of column 0 also enables or disables
 * the owning screen's OK button. Modes 5 and 7 let a row be ticked only when the project can be
 * deleted or unregistered. getSelectedProjectList turns the ticked rows into project names.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.AbstractPluginScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class SimpleTableModel extends AbstractTableModel {

	private static Logger logger = Logger.getLogger(SimpleTableModel.class);
	private static ResourceBundle rb = null;
	PluginAdapter adapter = null;
	ProjectDescription[] projectList = null;
	String[] projectNames = null;
	ArrayList selectionList = new ArrayList();
	private static String[] columnNames = null;
	private static Class[] columnClasses = null;
	public static int[] columnWidth = null;
	private  AbstractPluginScreen screen;
	private List<ProjectDescription> selectedProjs;
	int mode = -1;
	private String envName = null;
	
	 static {
        if ( rb == null ) {
             rb= ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.resources" );
        }

		columnNames = new String[] { new String(" "),
				rb.getString("BatchOperation.ProjectName.column.txt") };
		columnClasses =  new Class[] {new Boolean(true).getClass(), new String().getClass()};
		columnWidth = new int[] {5,30};
	}
	
	/**
	 * Delegates with no preselected projects and no environment, so the current environment is
	 * looked up.
	 */
	public SimpleTableModel(PluginAdapter plugin,int OpCode, AbstractPluginScreen screen ) throws AdminClientException {
		this(plugin, OpCode, screen, null);

    }
	
	public SimpleTableModel(PluginAdapter plugin,int OpCode, AbstractPluginScreen screen, List<ProjectDescription> selectedProjs ) throws AdminClientException {
		this(plugin, OpCode, screen, selectedProjs, null);

    }
	
	public SimpleTableModel(PluginAdapter plugin, int OpCode, AbstractPluginScreen screen, List<ProjectDescription> selectedProjs,String envName) throws AdminClientException {
            adapter = plugin;
            mode = OpCode;
            this.screen = screen;
            this.selectedProjs = selectedProjs;
            this.envName = envName;
            // Only the parameter is replaced here. The envName field stays null, so
            // refreshProjectList asks the adapter for the current environment again on each call.
            if (envName == null) {
                try {
                    envName = plugin.getCurrentEnvironmentName();
                } catch (ForecastingSessionException e) {
                    e.printStackTrace();
                }
            }
            projectList = adapter.getProjectDescriptions(envName);
            // Mode 6 starts with every row unticked. Other modes tick a row when selectedProjs
            // contains that description, a match decided by equals.
            switch (OpCode) {
            case 6:
                projectNames = adapter.getUnregisteredProjects(envName);
                for (int i=0;i < projectNames.length;i++) {
                    selectionList.add(new Boolean(false));
                }
                    break;
            default:
                for (int i=0;i < projectList.length;i++) {
                    if (selectedProjs != null && selectedProjs.contains(projectList[i])) {
                        selectionList.add(new Boolean(true));
                    }
                    else {
                        selectionList.add(new Boolean(false));
                    }
                }
                break;

            }
    	
    }

	public String getColumnName(int column) {
		return columnNames[column];
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	/**
	 * Returns the whole class array and takes no column index.
	 */
	public Class[] getColumnClass() {
		return columnClasses;
	}


	/**
	 * The row count follows the array used by the current mode, and a null array gives 0 rows.
	 */
	public int getRowCount() {
		if (mode == 6) {
			if (projectNames != null) return projectNames.length;
		}
		else {
			if (projectList != null) return projectList.length;
		}
		return 0;
	}
	
	
	/**
	 * Column 0 expects the JCheckBox editor component and stores only its selected state. Writes
	 * to other columns are ignored.
	 */
	public void setValueAt(Object value,int rowIndex, int columnIndex) { 
		switch(columnIndex) {
			case 0:	
				selectionList.set(rowIndex, new Boolean(((JCheckBox)value).isSelected()));
			default:
				break;
		}
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
         switch(columnIndex) {
         case 0: 
        	 //Enable the OK button only while at least one row is selected
        	 if (selectionList.contains(true)) {
        		 screen.enableOKBtn(true);
        	 }
        	 else {
        		 screen.enableOKBtn(false);
        	 }
        	 // A new checkbox is built on every call from the stored flag, so its state always
        	 // mirrors selectionList.
        	 JCheckBox chkbox = new JCheckBox("",((Boolean)selectionList.get(rowIndex)).booleanValue());
        	 // Mode 5 enables the box only for deletable projects and mode 7 only for projects
        	 // that can be unregistered. Mode 6 always enables it, and any other mode leaves it at
        	 // the JCheckBox default.
        	 switch(mode) {
        	 case 5:
        		chkbox.setEnabled(ProjectActionHelper.canDelete(projectList[rowIndex]) );
        		 return chkbox;
        	 case 6:
                    chkbox.setEnabled(true);
                    return chkbox;
        	 case 7:
        		chkbox.setEnabled(ProjectActionHelper.canUnregister(projectList[rowIndex]));
        	    return chkbox;
        	 default:
        		 return chkbox;
        	} 

         // Mode 6 rows have only a name string, while other modes read the name from the
         // description.
         case 1:
        	 switch(mode) {
        	 case 6:
        		 return  projectNames[rowIndex] ;
        	 default:
        		 return projectList[rowIndex].getName() ;
        	 }
         default: 
        	 return new String("");
         }
	}
	
	/**
	 * Mirrors the enabling rules in getValueAt. Outside modes 5, 6 and 7, no cell is editable.
	 */
	public boolean isCellEditable(int row, int col) {
	      if (col != 0) return false;
	      switch(mode) {
	      case 5:
	             return ProjectActionHelper.canDelete(projectList[row]);
	      case 6:
	            return true;
	      case 7:
	            return ProjectActionHelper.canUnregister(projectList[row]);
	      default:
	    	    return false;
	      }
	 }
	
	/**
	 * Returns names in row order. For example, if rows 0 and 2 of three are ticked, the list holds
	 * the names of rows 0 and 2.
	 */
	public List getSelectedProjectList() {
		List projectNames = new ArrayList();
		if ( mode == 6) {
			for (int i=0;i < this.projectNames.length;i++) {
				Boolean selection = ((Boolean)selectionList.get(i)).booleanValue();
				if (selection.booleanValue()) projectNames.add(this.projectNames[i]);
			}
		}
		else {
			for (int i=0;i < projectList.length;i++) {
				Boolean selection = ((Boolean)selectionList.get(i)).booleanValue();
				if (selection.booleanValue()) projectNames.add(projectList[i].getName());
			}
		}	
		return projectNames;
	}
	
	/**
	 * Unticks every row but keeps the row count and the project data.
	 */
	public void reset() {
		if (mode == 6) {
			for (int i=0;i < projectNames.length;i++) {
				selectionList.set(i, new Boolean(false));
			}
		}
		else {
			for (int i=0;i < projectList.length;i++) {
				selectionList.set(i, new Boolean(false));
			}
		}
	}
	
	/**
	 * Refetches the active array and rebuilds selectionList with every row unticked, so earlier
	 * selections are lost. If the environment lookup throws, the exception is printed and both the
	 * array and the selections are left as they were.
	 */
	public void refreshProjectList()   throws AdminClientException {
		try {
			if ( mode == 6) {
				 projectNames =  adapter.getUnregisteredProjects(envName != null ? envName : adapter.getCurrentEnvironmentName());
				 selectionList.clear();
				 for (int i=0;i < projectNames.length;i++) {
						selectionList.add(new Boolean(false));
					}
			}
			else {
				 projectList = adapter.getProjectDescriptions(envName != null ? envName : adapter.getCurrentEnvironmentName());
				 selectionList.clear();
				 for (int i=0;i < projectList.length;i++) {
						selectionList.add(new Boolean(false));
					}
			}	
		} catch (ForecastingSessionException e) {
			e.printStackTrace();
		}
	}
	
}
