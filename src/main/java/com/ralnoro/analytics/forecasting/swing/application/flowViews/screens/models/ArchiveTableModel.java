package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectActionHelper;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.AbstractPluginScreen;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model for the list of Archive.
 */
public class ArchiveTableModel extends AbstractTableModel
{
	private static Logger logger = Logger.getLogger(ArchiveTableModel.class);
	private static ResourceBundle rb = null;
	private PluginAdapter adapter = null;
	private ProjectDescription[] projectList = null;
	private Boolean[] selectionList = null;
	private String[] archiveNameList = null;
	private String[] descriptionList = null;
	private String[] projectNameList = null;
	private String envName = null;
	private String archivePath = null;
	/**
	 * The static block has already set rb when this instance initializer runs. Each instance has
	 * its own copy of this array, so relabelling one table does not affect another.
	 */
	private String[] columnNames = { new String(" "), //$NON-NLS-1$
			rb.getString("BatchOperation.ProjectName.column.txt"), //$NON-NLS-1$
			rb.getString("BatchOperation.ArchiveName.column.txt"), //$NON-NLS-1$
			rb.getString("BatchOperation.ArchiveDescription.column.txt") }; //$NON-NLS-1$

	private static Class[] columnClasses;
	public static int[] columnWidth;
	private boolean isArchiveAction = false;
	private AbstractPluginScreen screen = null;
	List<ProjectDescription> selectedProjs;

	static
	{
		if (rb == null) {
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models.resources"); //$NON-NLS-1$
		}
		columnClasses = new Class[] { JCheckBox.class, String.class, String.class, String.class };
		columnWidth = new int[] { 5, 30, 30, 50 };
	}

	/**
	 * Constructor
	 * 
	 * @param plugin
	 *            Instance of the plugin adapter
	 * @param defaultPath
	 *            Thr path that the archives are contained in.
	 */
	public ArchiveTableModel(PluginAdapter plugin, String defaultPath, AbstractPluginScreen screen,
			List<ProjectDescription> selectedProjs, String envName)
	{
		// Restore mode: the rows are archive files found under defaultPath, not projects.
		this.adapter = plugin;
		this.archivePath = defaultPath;
		this.screen = screen;
		this.selectedProjs = selectedProjs;
		this.envName = envName;
		isArchiveAction = false;

		// In restore mode, columns 1 and 2 swap labels to archive name then project name, matching
		// getValueAt.
		columnNames[1] = rb.getString("BatchOperation.ArchiveName.column.txt"); //$NON-NLS-1$
		columnNames[2] = rb.getString("BatchOperation.ProjectName.column.txt"); //$NON-NLS-1$
		// Sets archiveNameList. The other per-row arrays are then sized to it and kept parallel by
		// index.
		getArchiveFiles(archivePath);
		selectionList = new Boolean[archiveNameList.length];
		descriptionList = new String[archiveNameList.length];
		projectNameList = new String[archiveNameList.length];
		for (int i = 0; i < archiveNameList.length; i++) {
			selectionList[i] = new Boolean(false);
		}
		populateSourceProjAndDesc();
	}

	/**
	 * Constructor
	 * 
	 * @param adapter
	 *            Instance of the plugin adapter
	 */
	public ArchiveTableModel(PluginAdapter adapter, AbstractPluginScreen screen,
			List<ProjectDescription> selectedProjs) throws AdminClientException
	{
		this.adapter = adapter;
		// Archive mode: the rows are the environment's projects.
		isArchiveAction = true; // set to true since this table model is for archive action
		this.screen = screen;
		this.selectedProjs = selectedProjs;
		try {
			envName = adapter.getCurrentEnvironmentName();
			// get archive path from current environment
			archivePath = adapter.getEnvironmentDescription(envName).getContentPath()
					+ rb.getString("ArchiveTableModel.archiveFolder.txt"); //$NON-NLS-1$
			projectList = adapter.getProjectDescriptions(envName);

			selectionList = new Boolean[projectList.length];
			archiveNameList = new String[projectList.length];
			descriptionList = new String[projectList.length];
			projectNameList = new String[projectList.length];

			for (int i = 0; i < projectList.length; i++) {
				if (selectedProjs.contains(projectList[i])) {
					selectionList[i] = new Boolean(true);
				} else {
					selectionList[i] = new Boolean(false);
				}
				projectNameList[i] = projectList[i].getName();
				// Proposes a new archive name of project name plus the next free suffix, e.g.
				// "Sales" becomes "Sales_3". This makes one archive listing call per project.
				archiveNameList[i] = projectList[i].getName() + getNewArchiveName(i);
			}
		} catch (ForecastingSessionException e) {
			// On failure every list is left empty, so getRowCount reports zero rows.
			logger.debug("Exception encountered", e);
			PluginErrorHandler.handleException(e);
			envName = "";
			projectList = new ProjectDescription[0];
			selectionList = new Boolean[0];
			archiveNameList = new String[0];
			descriptionList = new String[0];
			projectNameList = new String[0];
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
		// Archive mode counts projects; restore mode counts archive files.
		if (isArchiveAction) {
			if (projectList != null) {
				return projectList.length;
			} else {
				return 0;
			}

		} else {
			return archiveNameList.length;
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
				// checkbox
				selectionList[rowIndex] = new Boolean(((JCheckBox) value).isSelected());
				break;
			// Column 2 is editable: the archive name when archiving, the target project name when
			// restoring.
			case 2:
				// archive name
				if (isArchiveAction) {
					archiveNameList[rowIndex] = (String) value;
				} else {
					projectNameList[rowIndex] = (String) value;
				}

				break;
			case 3:
				// archive description
				descriptionList[rowIndex] = (String) value;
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
				// Rendering column 0 also enables OK only while at least one row is selected.
				if (this.getSelectedProjectList().size() > 0) {
					screen.enableOKBtn(true);
				} else {
					screen.enableOKBtn(false);
				}
				// checkbox
				JCheckBox chkb = new JCheckBox("", selectionList[rowIndex].booleanValue()); //$NON-NLS-1$

				// In archive mode, projects that cannot be archived get a disabled box. In restore
				// mode, every archive can be chosen.
				if (isArchiveAction) {
					chkb.setEnabled(ProjectActionHelper.canArchive(projectList[rowIndex]));
				} else {
					chkb.setEnabled(true);
				}
				return chkb;
			case 1:

				if (isArchiveAction) {
					// project name
					return projectNameList[rowIndex];
				} else {
					// archive name
					return archiveNameList[rowIndex];
				}

			case 2:

				if (selectionList[rowIndex]) {
				}
				if (isArchiveAction) {
					// archive name
					return archiveNameList[rowIndex];
				} else {
					// project name
					return projectNameList[rowIndex];
				}

			case 3:
				// archive description
				return descriptionList[rowIndex];
		}

		return new String(""); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col)
	{
		switch (col) {
			case 0:
				if (isArchiveAction) {
					return ProjectActionHelper.canArchive(projectList[row]);
				} else {
					return true;
				}
			case 1:
				return false;
			// Names can be edited only on selected rows. Descriptions can be edited only when
			// archiving a selected project.
			case 2:
				Boolean checkBoxSelection = selectionList[row];
				if (checkBoxSelection.booleanValue()) {
					return true;
				} else {
					return false;
				}
			case 3:
				if (!isArchiveAction) {
					return false;
				} else {
					Boolean chkBoxSelection = selectionList[row];
					if (chkBoxSelection.booleanValue()) {
						return true;
					} else {
						return false;
					}
				}
		}

		return false;
	}

	/**
	 * This method sets the list of archives in the table to be displayed for
	 * restore.
	 * 
	 * @param path
	 *            The archive path
	 */
	private void getArchiveFiles(String path)
	{
		ArchiveDescription[] archDesc = null;
		try {
			archDesc = adapter.getArchives(envName, path, true);
		} catch (ForecastingSessionException e) {
			logger.debug("Exception encountered", e);
			if (!PluginErrorHandler.handleException(e)) {
				archDesc = null; // user did not recover, assume nothing
				// available
			}
		}

		// Any failure to list archives leaves an empty list, so the table has zero rows and not
		// null.
		if (archDesc != null) {
			archiveNameList = new String[archDesc.length];
			for (int i = 0; i < archDesc.length; i++) {
				String name = archDesc[i].getName();
				archiveNameList[i] = name;
			}
		} else {
			archiveNameList = new String[0];
		}
	}

	/**
	 * populate the table model with the source project name and project description
	 * for each archive selected.
	 */
	private void populateSourceProjAndDesc()
	{
		ArchiveDescription archDesc = null;
		String sourceProj = null;
		for (int i = 0; i < archiveNameList.length; i++) {
			try {
				// Path is the archive folder, the platform file separator, the archive name, and
				// the file-type suffix from the bundle.
				archDesc = adapter.getArchive(envName, archivePath
						+ System.getProperty("file.separator") + archiveNameList[i] //$NON-NLS-1$
						+ rb.getString("ArchiveTableModel.archiveFileType.txt"), true); //$NON-NLS-1$

				// If the lookup returns null, that row's project name and description stay null.
				if (archDesc != null) {
					projectNameList[i] = archDesc.getManifest().getProjectName();
					descriptionList[i] = archDesc.getManifest().getDescription();
				}

			} catch (ForecastingSessionException e1) {
				// Only the failed row keeps a null project name and description.
				logger.debug("Exception encountered", e1);
				if (PluginErrorHandler.handleException(e1)) {
					return;
				}
			}
		}
	}

	/**
	 * This method returns a new archive name suffix for the project, using the
	 * next free number after the numbered archives that already exist.
	 * 
	 * @param index
	 *            The index of the project to be archived.
	 * 
	 * @return The suffix of the archive file which will be archived.
	 */
	private String getNewArchiveName(int index)
	{
		ArchiveDescription[] archiveDesc = null;

		// Used when no archives exist yet or the listing fails.
		String sufix = "_1"; //$NON-NLS-1$
		try {
			archiveDesc = adapter.getArchives(envName, archivePath, true);
			int Size = 0;
			Size = archiveDesc.length;
			if (Size > 0) {
				int[] numbers = new int[Size];
				String projName = projectList[index].getName();
				for (int i = 0; i < Size; i++) {

					String name = archiveDesc[i].getName();
					// Only names of the form project name, one separator character, then a number
					// count. Every other entry stays 0 in numbers.
					if (name.startsWith(projName) && name.length() >= (projName.length() + 1)) {
						String num = name.substring(projName.length() + 1);
						String numLo = num.toLowerCase();
						String numUp = num.toUpperCase();
						// Lower and upper case are equal only when the remainder has no letters.
						// Letter suffixes are skipped without trying to parse them.
						if (numLo.equals(numUp)) {
							try {
								numbers[i] = Integer.parseInt(num);
							} catch (NumberFormatException nfe) {
								logger.debug("Exception encountered", nfe);
							}
						}
					}
				}
				// Walks the sorted numbers while each is at most one above the last, so duplicates
				// do not stop it. Example: Sales_1, Sales_2, Sales_4 plus one unrelated archive
				// gives 0,1,2,4. The walk stops before 4, so the result is "_3".
				Arrays.sort(numbers);
				int k = numbers[0];
				int j = 1;
				while (j < numbers.length) {
					if (k + 1 >= numbers[j]) {
						k = numbers[j];
						j++;
					} else {
						break;
					}
				}
				sufix = "_" + (k + 1) + ""; //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (ForecastingSessionException e) {
			logger.debug("Exception encountered", e);
			if (!PluginErrorHandler.handleException(e)) {
				// NO-OP
			}
		}
		return sufix;
	}

	/**
	 * Returns selected project name.
	 * 
	 * @return The name of each project which has been selected.
	 */
	public List getSelectedProjectList()
	{
		// The three getSelected lists walk rows in the same order, so entry n of each refers to
		// the same row.
		ArrayList selectedProjects = new ArrayList();
		for (int i = 0; i < selectionList.length; i++) {
			if (selectionList[i].booleanValue()) {
				selectedProjects.add(projectNameList[i]);
			}
		}

		return selectedProjects;
	}

	/**
	 * Returns the archive name of each selected project which will be archived.
	 * 
	 * @return The archive name of each selected project which will be archived.
	 */
	public List getSelectedArchiveFiles()
	{
		ArrayList selectedArchives = new ArrayList();
		for (int i = 0; i < selectionList.length; i++) {
			if (selectionList[i].booleanValue()) {
				selectedArchives.add(archiveNameList[i]);
			}
		}

		return selectedArchives;
	}

	/**
	 * Returns the description of each selected project.
	 * 
	 * @return The description of each selected project.
	 */
	public List getSelectedDescription()
	{
		ArrayList selectedDesc = new ArrayList();
		for (int i = 0; i < selectionList.length; i++) {
			if (selectionList[i].booleanValue()) {
				selectedDesc.add(descriptionList[i]);
			}
		}

		return selectedDesc;
	}

	/**
	 * Resets the table model to default, unselected, state.
	 * 
	 * @param path
	 *            The path contains the archives.
	 */
	public void resetSelection(String path) throws AdminClientException
	{
		// Archive mode ignores path and rebuilds the archive path from the environment. It also
		// recomputes suggested archive names, and descriptions start empty.
		if (isArchiveAction) {
			// get archive path from current environment
			archivePath = adapter.getEnvironmentDescription(envName).getContentPath()
					+ rb.getString("ArchiveTableModel.archiveFolder.txt"); //$NON-NLS-1$
			selectionList = new Boolean[projectList.length];
			archiveNameList = new String[projectList.length];
			descriptionList = new String[projectList.length];
			for (int i = 0; i < projectList.length; i++) {
				selectionList[i] = new Boolean(false);
				archiveNameList[i] = projectList[i].getName() + getNewArchiveName(i);
			}
		} else {
			// Restore mode rereads the archives under the given path and reloads their project
			// names and descriptions.
			archivePath = path;
			getArchiveFiles(archivePath);
			selectionList = new Boolean[archiveNameList.length];
			descriptionList = new String[archiveNameList.length];
			projectNameList = new String[archiveNameList.length];
			for (int i = 0; i < archiveNameList.length; i++) {
				selectionList[i] = new Boolean(false);
			}

			populateSourceProjAndDesc();

		}

	}
}
