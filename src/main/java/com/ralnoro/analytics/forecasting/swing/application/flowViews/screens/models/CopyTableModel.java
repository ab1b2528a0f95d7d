package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.AbstractPluginScreen;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model for copy or move.
 */
public class CopyTableModel extends AbstractTableModel
{
	private static Logger logger = Logger.getLogger(CopyTableModel.class);
	private static ResourceBundle rb = null;
	private PluginAdapter adapter = null;
	private ProjectDescription[] projectList = null;
	private ArrayList<Boolean> selectionList = new ArrayList<Boolean>();
	private String[] m_projectName = null;
	private String envName = null;
	// 1 = copy, 2 = move
	int mode = -1;
	/**
	 * Infix for suggested copy names, e.g. "Plan" becomes "Plan_Copy_1".
	 */
	private static final String COPY_STRING = "_Copy_";
	private static String[] columnNames;
	private static Class[] columnClasses;
	public static int[] columnWidth;
	private AbstractPluginScreen screen;
	private List<ProjectDescription> selectedProjs;

	static
	{
		if (rb == null) {
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.resources");
		}

		// Column order is 0 select, 1 current name, 2 new name. Every switch on columnIndex relies
		// on it.
		columnNames = new String[] { new String(" "),
				rb.getString("BatchOperation.ProjectName.column.txt"),
				rb.getString("BatchOperation.NewProjectName.column.txt") };
		columnClasses = new Class[] { Boolean.class, String.class, String.class };
		columnWidth = new int[] { 5, 50, 80 };
	}

	/**
	 * Constructor
	 * 
	 * @param plugin
	 *            Instance of the plugin adapter
	 */
	public CopyTableModel(PluginAdapter plugin, int OpCode, AbstractPluginScreen screen,
			List<ProjectDescription> selectedProjs) throws AdminClientException
	{
		this.adapter = plugin;
		this.mode = OpCode;
		this.screen = screen;
		String projectName = null;
		this.selectedProjs = selectedProjs;

		// If the project list cannot be read, the table shows zero rows.
		try {
			envName = plugin.getCurrentEnvironmentName();
			projectList = adapter.getProjectDescriptions(envName);
			m_projectName = new String[projectList.length];

			for (int i = 0; i < projectList.length; i++) {
				projectName = projectList[i].getName();
				// Copy suggests a new name. Move starts with the project's current name, which the
				// user can edit.
				if (OpCode == 1) {
					m_projectName[i] = getNewProjectName(projectName);
				} else {
					m_projectName[i] = projectList[i].getName();
				}
			}

			// Uses contains, so ProjectDescription equality decides which rows start selected.
			for (int i = 0; i < projectList.length; i++) {
				if (selectedProjs.contains(projectList[i])) {
					selectionList.add(new Boolean(true));
				} else {
					selectionList.add(new Boolean(false));
				}
			}
		} catch (ForecastingSessionException e) {
			projectList = new ProjectDescription[0];
			e.printStackTrace();
		}
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		return columnNames.length;
	}

	/**
	 * Gets the class of each column of the table in the dialog.
	 * 
	 * @return Class of each column.
	 */
	public Class[] getColumnClass()
	{
		return columnClasses;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
		if (projectList != null) {
			return projectList.length;
		} else {
			return 0;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch (columnIndex) {
			case 0:
				// Each render of column 0 also enables OK only while at least one row is selected.
				if (selectionList.contains(true)) {
					screen.enableOKBtn(true);
				} else {
					screen.enableOKBtn(false);
				}
				JCheckBox chkb = new JCheckBox("", selectionList.get(rowIndex).booleanValue());
				// Enable the checkbox only if the selected project can
				// be copied/moved.
				switch (mode) {
					// Only modes 1 and 2 restrict the box. For any other mode it is left enabled,
					// matching isCellEditable.
					case 1:
						chkb.setEnabled(ProjectActionHelper.canCopy(projectList[rowIndex]));
						break;
					case 2:
						chkb.setEnabled(ProjectActionHelper.canMove(projectList[rowIndex]));
						break;
				}
				return chkb;
			case 1:
				return projectList[rowIndex].getName(); // project name

			case 2:
				return m_projectName[rowIndex]; // new project name

		}

		return null;
	}

	/**
	 * Builds the default new project name.
	 * 
	 * @param projectName
	 *            The name of the project.
	 * @return The new project name.
	 */
	private String getNewProjectName(String projectName)
	{
		String newProjectName = null;
		// Uses the default locale's format. The counter is always 1 here, so the suffix is always
		// "_1".
		NumberFormat formatter = NumberFormat.getInstance();
		int counter = 1;

		newProjectName = projectName + COPY_STRING + formatter.format(counter);

		return newProjectName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		switch (columnIndex) {
			// The editor must pass a JCheckBox. Any other value type fails the cast.
			case 0:
				// checkbox
				selectionList.set(rowIndex, new Boolean(((JCheckBox) value).isSelected()));
				break;
			case 2:
				// new project name
				m_projectName[rowIndex] = (String) value;
				break;
			default:
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col)
	{

		if (col == 0) {
			// Enable the checkbox only if the selected project can
			// be copied/moved.
			switch (mode) {
				case 1:
					return ProjectActionHelper.canCopy(projectList[row]);
				case 2:
					return ProjectActionHelper.canMove(projectList[row]);
				// Any mode other than copy or move leaves the box editable.
				default:
					return true;
			}
		} else if (col == 2) {
			// allow user to call the edit on the cell if the checkbox is
			// selected.
			Boolean checkBoxSelection = selectionList.get(row);
			if (checkBoxSelection) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Gets the project list selected by the user in the dialog.
	 * 
	 * @return The selected projects.
	 */
	public List<String> getSelectedProjectList()
	{
		ArrayList<String> projectNames = new ArrayList<String>();
		// getSelectedProjectList and getNewNames walk rows in the same order, so entry n of each
		// pairs an old name with its new name.
		for (int i = 0; i < projectList.length; i++) {
			Boolean selection = selectionList.get(i);
			if (selection.booleanValue()) {
				projectNames.add(projectList[i].getName());
			}
		}

		return projectNames;
	}

	/**
	 * Gets the new names.
	 * 
	 * @return The new names based on the selected projects.
	 */
	public List<String> getNewNames()
	{
		ArrayList<String> newprojectNames = new ArrayList<String>();
		for (int i = 0; i < projectList.length; i++) {
			Boolean selection = selectionList.get(i);
			if (selection.booleanValue()) {
				newprojectNames.add(m_projectName[i]);
			}
		}

		return newprojectNames;
	}

	/**
	 * Sets the new names. Used in runtime errors.
	 * 
	 * @param newName
	 *            The new name of the project.
	 */
	public void setNewProjectName(String oldProjectName, String newName)
	{
		for (int i = 0; i < projectList.length; i++) {
			Boolean selection = selectionList.get(i);
			// Matches names case-insensitively and only on selected rows. Every matching row gets
			// the new name.
			if (selection.booleanValue() && projectList[i].getName().equalsIgnoreCase(oldProjectName)) {
				m_projectName[i] = newName;
			}
		}
	}

	/**
	 * Resets the table model to default, unselected, state.
	 */
	public void reset()
	{
		// Clears selections only. Edited new names are kept.
		for (int i = 0; i < projectList.length; i++) {
			selectionList.set(i, new Boolean(false));
		}
	}

	/**
	 * Refreshes the project list if a new project is added.
	 */
	public void refreshProjectList() throws AdminClientException
	{
		// Rebuilds selection for the new list with every row unselected. The projects passed to
		// the constructor are not reselected.
		projectList = adapter.getProjectDescriptions(envName);
		m_projectName = new String[projectList.length];
		selectionList.clear();
		for (int i = 0; i < projectList.length; i++) {
			if (mode == 1) {
				m_projectName[i] = getNewProjectName(projectList[i].getName());
			} else {
				m_projectName[i] = projectList[i].getName();
			}
			selectionList.add(new Boolean(false));
		}

	}
}
