/*
 * Supplies a Swing table with one row per archive of a project, fetched through the session holder
 * by the project's system name. Rows are held in archiveList, which initTableModel rebuilds on
 * construction and on every fireTableDataChanged call. setInArchList instead appends rows and
 * notifies through the superclass, so the reload is bypassed. The columns show the archive name,
 * the formatted creation date and the manifest description.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ArchiveTableModel extends AbstractTableModel {

	private String[] columnNames;
	private ArrayList archiveList;

	private ForecastingProjectHolder projectHolder = null;
	private ArchiveDescription[] ArchivesArr;
	private ArrayList archiveNames;
		
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.archive.resources");
	
	private ForecastingSessionHolder sessionHolder = null;

	public ArchiveTableModel(ForecastingProjectHolder projectHolder,
			String[] columnNames, ForecastingSessionHolder sessionHolder) {

		this.projectHolder = projectHolder;
		this.columnNames = columnNames;
		this.sessionHolder = sessionHolder;
		initTableModel();
	}

	private void initTableModel() {

		try {

			// If this call throws, ArchivesArr keeps the array from an earlier successful fetch,
			// so the list below is rebuilt from that result. On the first load it stays null and
			// the list ends up empty.
			ArchivesArr = sessionHolder.getProjectArchives(projectHolder
					.getSystemName(), true);
		} catch (ForecastingSessionException ex) {
			/* Check if exception is listed in known errors */
			if (!ApplicationErrorHandler.handleException(ex)) {
				/* Show the default error message with exception details */
				GenericOptionPane
						.showErrorDialog(
								rb.getString("Archive.errorDetail.txt"),
								rb.getString("Archive.errortitle.txt"), ex);
			}
		}

		archiveList = new ArrayList();

		/* Fill the list with the project archives */
		if (ArchivesArr != null) {

			for (int i = 0; i < ArchivesArr.length; i++) {

				archiveList.add(ArchivesArr[i]);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public int getRowCount() {

		if (archiveList != null) {
			return archiveList.size();
		} else
			return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getColumnCount() {

		return columnNames.length;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getColumnName(int index) {

		return columnNames[index];
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getValueAt(int row, int column) {

		Object obj = null;

		// An empty list yields null for every cell. Otherwise column 0 is the name, 1 the
		// formatted date and 2 the manifest description, and any other index gives null.
		if (archiveList.size() > 0) {

			ArchiveDescription archiveRow = (ArchiveDescription) archiveList.get(row);

			if (column == 0) {

				obj = archiveRow.getName();
			}

			else if (column == 1) {

				obj = formatDate(archiveRow.getCreationDate());

			} else if (column == 2) {
				obj = archiveRow.getManifest().getDescription();
			}
		}

		return obj;
	}

	/**
	 * Format archive date for displaying it
	 */
	private String formatDate(Date date) {

		// Uses the default locale's date-time style, so the same date renders differently from one
		// locale to another.
		DateFormat dateFormat = DateFormat.getDateTimeInstance();

		return dateFormat.format(date);
	}

	/**
	 * Reload the archives and fire table data changed notification.
	 */
	@Override
	public void fireTableDataChanged() {
		// Every notification through this method, including those from initiArrLst, refetches the
		// archives and rebuilds archiveList before listeners are told.
		initTableModel();
		super.fireTableDataChanged();
	}

	public Object getElement(int index) {
		return archiveList.get(index);
	}

	/**
	 * Get the ArchiveDescription object for the given name
	 * 
	 * @param archName
	 * @return the matching ArchiveDescription, or null if none matches
	 */
	public Object getElement(String archName) {

		for (int i = 0; i < archiveList.size(); i++) {
			
			ArchiveDescription archiveRow = (ArchiveDescription) archiveList.get(i);
			String name = archiveRow.getName();
			// The match is exact and case-sensitive, and the first archive with that name is
			// returned.
			if (archName.compareTo(name) == 0)
				return archiveRow;
		}
		return null;
	}

	public void initiArrLst(boolean refresh) {
		if (refresh) {
			archiveList = null;
			initTableModel();
			fireTableDataChanged();
		} else {
			// Rows are cleared without firing any table event, so listeners learn of it only at
			// the next notification.
			archiveList.clear();
		}
	}

	public boolean setInArchList(ArchiveDescription[] archDescObj) {
		if (archiveList != null) {
			for (int i = 0; i < archDescObj.length; i++) {
				archiveList
						.add(archDescObj[i]);
			}
			// Calls the superclass notification directly because the overridden one would refetch
			// and discard the rows just appended. When archiveList is null, nothing is added and
			// the method returns false.
			super.fireTableDataChanged();
			return true;
		}
		return false;
	}
	
	public ArrayList getarchiveNames() {
		// Rebuilds the field on each call, giving names in row order: for example, rows A then B
		// give [A, B].
		archiveNames = new ArrayList();
		int rowCnt = archiveList.size();
		for (int i = 0; i < rowCnt; i++) {
			archiveNames
					.add(((ArchiveDescription) archiveList.get(i)).getName());
		}
		return archiveNames;
	}

	
}
