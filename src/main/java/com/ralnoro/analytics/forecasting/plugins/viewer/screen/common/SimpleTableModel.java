/*
 * Table model that backs a two-column checklist of projects: a checkbox column and a project-name
 * column. The constructor's op code fixes the row source for the model's lifetime. Mode 6 lists
 * the unregistered project names from the plugin, and every other mode lists the project
 * descriptions. selectionList keeps one Boolean per row, index-aligned with whichever array is
 * active. It is created in the constructor, rebuilt by refreshProjectList, cleared by reset and
 * read by getSelectedProjectList. Rendering column 0 also switches the owning screen's OK button
 * on or off, depending on whether any row is selected.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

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

public class SimpleTableModel extends AbstractTableModel {

	private static Logger logger = Logger.getLogger(SimpleTableModel.class);
	private static ResourceBundle rb;
	PluginAdapter m_plugin = null;
	ProjectDescription[] projectList = null;
	String[] projectNames = null;
	/**
	 * One Boolean per row, in the same order as projectNames (mode 6) or projectList (other
	 * modes); every index access assumes the sizes match.
	 */
	ArrayList selectionList = new ArrayList();

	private static String[] columnNames = null;
	private static Class[] columnClasses = null;

	public static int[] columnWidth = null;
	
	private AbstractPluginScreen screen;
	
	int mode = -1;
	
	public SimpleTableModel(PluginAdapter plugin, 
			int OpCode,
			AbstractPluginScreen screen) throws SMCPluginException {
		m_plugin = plugin;
		mode = OpCode;
		this.screen = screen;

		// Descriptions are fetched in every mode, although in mode 6 the rows come from
		// projectNames.
		projectList = m_plugin.getProjectDescriptions(screen.getProperties().getEnvironmentName());
		
		switch ( OpCode ){
		case 6:
			projectNames = m_plugin.getUnregisteredProjects(screen.getProperties().getEnvironmentName());			
			for ( int i=0; i<projectNames.length; i++){				
				selectionList.add(new Boolean(false));
			}
			break;
		default:
			for ( int i=0; i<projectList.length; i++){
				selectionList.add(new Boolean(false));
			}
			break;
		}		
	}
	
	static {
		if (rb == null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.PropertyBundle");
		}
		
		// The first column's header is a single space, so the checkbox column has no visible
		// title.
		columnNames = new String[]{ new String(" "),
									rb.getString("BatchOperation.ProjectName.column.txt")
				};
		
		columnClasses = new Class[] {Boolean.class,String.class};
				
		// Relative widths of 5 and 30 for the checkbox and name columns, published through the
		// public static field for the view to apply.
		int[] columnWidthNew = 	{ 5,30 };
		columnWidth = columnWidthNew;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * This is an overload with no parameter, not the getColumnClass(int) override, so JTable still
	 * sees AbstractTableModel's default class for each column.
	 */
	public Class[] getColumnClass() {
		return columnClasses;
	}

	/**
	 * A row source that has not been loaded gives zero rows instead of failing.
	 */
	public int getRowCount() {
		if ( mode == 6 ){
			if ( projectNames != null )
				return projectNames.length;
		}else{
			if ( projectList != null )
				return projectList.length;
		} 
		
		return 0;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		switch (columnIndex) {			
		  // The editor passes a JCheckBox, not a Boolean, so its isSelected state is what gets
		  // stored; writes to other columns are ignored.
		  case 0:   selectionList.set(rowIndex, new Boolean(((JCheckBox) value).isSelected()));
		  break;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			// contains(true) autoboxes to Boolean.TRUE, so one selected row anywhere is enough to
			// enable OK. This side effect runs every time a checkbox cell is rendered.
			if ( selectionList.contains(true)){
				screen.enableOKBtn(true);
			}else{
				screen.enableOKBtn(false);
			}
			// A new checkbox is built for each call, seeded from the stored selection for that
			// row.
			JCheckBox chkbox = new JCheckBox("",((Boolean) selectionList.get(rowIndex)).booleanValue());
			// Modes other than 5, 6 and 7 leave the checkbox at its default enabled state.
			switch(mode){
				case 7:
					chkbox.setEnabled(ProjectActionHelper.canUnregister(projectList[rowIndex]));
					break;
				case 5:
					chkbox.setEnabled(ProjectActionHelper.canDelete(projectList[rowIndex]));
					break;
				case 6:
					chkbox.setEnabled(true);
					break;
			}	
			return chkbox;
		case 1: 
			switch(mode){
			case 6:
				return projectNames[rowIndex]; 
			default:
				return projectList[rowIndex].getName(); 
			}
								
		default:
			return new String("");            
		}
	}

	/**
	 * Editability mirrors the checkbox's enabled state, so a row that is shown disabled cannot be
	 * toggled; in any other mode, no cell is editable.
	 */
	public boolean isCellEditable(int row, int col) {
		if ( col == 0 ){
			switch(mode){
			case 7:
				return (ProjectActionHelper.canUnregister(projectList[row]));
			case 5:
				return (ProjectActionHelper.canDelete(projectList[row]));
			case 6:
				return true;
			}
		}
		return false;
	}
	
	public List getSelectedProjectList(){
		ArrayList projectNames = new ArrayList();
		
		if ( mode == 6 ){
			for ( int i=0; i<this.projectNames.length; i++){
				Boolean selection = (Boolean) selectionList.get(i);
				// Comparing the Boolean with true unboxes it, so this tests the stored value, not
				// object identity.
				if ( selection == true )
					projectNames.add(this.projectNames[i]);
			}
		}else{
			for ( int i=0; i<projectList.length; i++){
				Boolean selection = (Boolean) selectionList.get(i);
				if ( selection == true )
					projectNames.add(projectList[i].getName());
			}
		}
		
		return projectNames;
	}
	
	/**
	 * Clears every selection but keeps the current rows.
	 */
	public void reset(){
		if ( mode == 6 ){
			for ( int i=0; i<projectNames.length; i++){				
				selectionList.set(i, new Boolean(false));
			}
		}else{
			for ( int i=0; i<projectList.length; i++){
				selectionList.set(i, new Boolean(false));
			}
		}
	}
	
	public void refreshProjectList() throws SMCPluginException{
		
		// Only the array for the current mode is reloaded, and the selection list is rebuilt to
		// the new length with every row unselected.
		if ( mode == 6 ){
			projectNames = m_plugin.getUnregisteredProjects(screen.getProperties().getEnvironmentName());
			selectionList.clear();
			for ( int i=0; i<projectNames.length; i++){				
				selectionList.add(new Boolean(false));
			}
		}else{
			projectList = m_plugin.getProjectDescriptions(screen.getProperties().getEnvironmentName());
			selectionList.clear();
			for ( int i=0; i<projectList.length; i++){
				selectionList.add(new Boolean(false));
			}
		}	
	}		
}
