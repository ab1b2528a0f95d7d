/*
 * Backs a four-column Swing table for picking projects of the current environment and setting
 * whether each is shared. The constructor fetches the project descriptions through the plugin
 * adapter and fills two lists of Booleans, selectionList and accessList, that run parallel to
 * projectList by row index. Cell editors write checkbox states back into those lists, and
 * getValueAt builds fresh checkboxes from them on every call. The getter methods walk the same
 * indexes, so the name, access and owner lists they return line up entry by entry.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.Version;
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

/**
 * Table model for project access-rights settings.
 */
public class AccessSettingTableModel extends AbstractTableModel
{
	private static Logger logger = Logger.getLogger(AccessSettingTableModel.class);
	private static ResourceBundle rb = null;
	PluginAdapter m_plugin = null;
	ProjectDescription[] projectList = null;
	/**
	 * One Boolean per row, at the same index as projectList; true means the row is chosen.
	 */
	ArrayList selectionList = new ArrayList();
	/**
	 * One Boolean per row, starting from each project's stored public-access flag.
	 */
	ArrayList accessList = new ArrayList();
	private static String[] columnNames;
	private static Class[] columnClasses;
	public static int[] columnWidth;
	private AbstractPluginScreen screen;

	static
	{
		if (rb == null) {
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.resources");
		}
		columnNames = new String[] { new String(" "),
				rb.getString("BatchOperation.ProjectName.column.txt"),
				rb.getString("BatchOperation.CurrentOwner.column.txt"),
				rb.getString("BatchOperation.Share.column.txt") };
		// Columns 0 and 3 are the checkbox columns, which matches the cases handled in setValueAt
		// and isCellEditable.
		columnClasses = new Class[] { JCheckBox.class, String.class, String.class, JCheckBox.class };
		columnWidth = new int[] { 5, 30, 30, 5 };
	}

	/**
	 * Constructor
	 * 
	 * @param plugin
	 *            Instance of the plugin adapter
	 */
	public AccessSettingTableModel(PluginAdapter plugin, AbstractPluginScreen screen,
			List<ProjectDescription> selectedProjs)
			throws AdminClientException
	{
		m_plugin = plugin;
		this.screen = screen;
		try {
			// If fetching fails, the model falls back to an empty array and shows zero rows.
			projectList = m_plugin.getProjectDescriptions(plugin.getCurrentEnvironmentName());
		} catch (ForecastingSessionException e) {
			projectList = new ProjectDescription[0];
			e.printStackTrace();
		}

		for (int i = 0; i < projectList.length; i++) {
			// Preselection depends on ProjectDescription equality, so a row starts checked only if
			// an equal object is in selectedProjs.
			if (selectedProjs.contains(projectList[i])) {
				selectionList.add(new Boolean(true));
			} else {
				selectionList.add(new Boolean(false));
			}

			accessList.add(new Boolean(projectList[i].isPublicAccessEnabled()));
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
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
	 * @return class of each column.
	 */
	public Class[] getColumnClass()
	{
		// This takes no argument and returns the whole array, so it is a different method from
		// TableModel.getColumnClass(int).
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
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		switch (columnIndex) {
			case 0:

				// The editor must pass a JCheckBox here, or the cast throws ClassCastException;
				// edits to columns 1 and 2 fall to default and are dropped.
				selectionList.set(rowIndex, new Boolean(((JCheckBox) value).isSelected()));
				break;
			case 3:
				accessList.set(rowIndex, new Boolean(((JCheckBox) value).isSelected()));
				break;
			default:
				break;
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
				JCheckBox chkBox = new JCheckBox("", ((Boolean) selectionList.get(rowIndex)).booleanValue());

				// A project whose version is not the current release can never be selected;
				// otherwise the checkbox is enabled only if its access can be managed.
				if (!Version.isCurrentRelease(projectList[rowIndex].getVersion())) {
					chkBox.setEnabled(false);
				} else {
					chkBox.setEnabled(ProjectActionHelper.canManageAccess(projectList[rowIndex]));
				}
				// The OK button state is recomputed each time a column-0 cell is read, so it
				// tracks the selection as the table repaints.
				if (selectionList.contains(true)) {
					screen.enableOKBtn(true);
				} else {
					screen.enableOKBtn(false);
				}
				return chkBox;

			case 1:
				return projectList[rowIndex].getName();

			case 2:
				return projectList[rowIndex].getOwningUser();

			case 3:
				JCheckBox checkBox = new JCheckBox("", ((Boolean) accessList.get(rowIndex))
						.booleanValue());
				// The share checkbox is enabled only while its row is selected.
				if (((Boolean) selectionList.get(rowIndex)).booleanValue() == true) {
					checkBox.setEnabled(true);
				} else {
					checkBox.setEnabled(false);
				}
				return checkBox;

		}
		// Any column outside 0 to 3 yields an empty string.
		return new String("");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col)
	{
		// Columns 0 and 3 report editable for every row; the enabled state set in getValueAt
		// applies only to the checkbox that was drawn.
		if (col == 0 || col == 3) {
			return true;
		}

		return false;
	}

	/**
	 * Gets the project list selected by the user in the dialog.
	 * 
	 * @return The selected projects.
	 */
	public List getSelectedProjectList()
	{
		// For example, with rows 0 and 2 selected, this returns two names in row order, and the
		// access and owner getters return their two matching entries.
		ArrayList projectNames = new ArrayList();
		for (int i = 0; i < projectList.length; i++) {
			Boolean selection = (Boolean) selectionList.get(i);
			if (selection.booleanValue()) {
				projectNames.add(projectList[i].getName());
			}
		}

		return projectNames;
	}

	/**
	 * Gets the updated access list from the table model.
	 */
	public List getModifiedAccessList()
	{
		// This local list shadows the field, which is read through this.accessList.
		ArrayList accessList = new ArrayList();
		for (int i = 0; i < projectList.length; i++) {
			Boolean selection = (Boolean) selectionList.get(i);
			if (selection.booleanValue()) {
				Boolean accessValue = (Boolean) this.accessList.get(i);
				accessList.add(accessValue);
			}
		}
		return accessList;
	}

	/**
	 * Gets the owner of selected projects.
	 * 
	 * @return The owner of selected projects.
	 */
	public List getSelectedOwnerList()
	{
		ArrayList ownerList = new ArrayList();
		for (int i = 0; i < projectList.length; i++) {
			Boolean selection = (Boolean) selectionList.get(i);
			if (selection.booleanValue()) {
				String owner = projectList[i].getOwningUser();
				ownerList.add(owner);
			}
		}

		return ownerList;
	}

	/**
	 * Resets the table model to default, unselected, state.
	 */
	public void resetSelection()
	{
		// Clears every selection and restores each access flag to its stored value, without
		// fetching the project list again.
		for (int i = 0; i < projectList.length; i++) {
			selectionList.set(i, new Boolean(false));
			accessList.set(i, new Boolean(projectList[i].isPublicAccessEnabled()));
		}
	}
}
