/*
 * Table model listing reconciliation failures in four columns: date, hierarchy path, actual final
 * value and expected final value. The constructor resolves the root node name, the time ID format
 * and the data-table number format from the current project. It then converts each failure into a
 * ReconciliationFailureValue, in the sorted set's iteration order. Dates and paths are fixed at
 * construction, while the two numeric columns are formatted with dataFormat each time a cell is
 * read. Rows are added only in the constructor, so the row count does not change afterwards.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.overrides.ReconciliationFailurePoint;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.SortedSet;

import javax.swing.table.AbstractTableModel;

public class ReconciliationFailuresTableModel extends AbstractTableModel {

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");
	/**
	 * Static, so it is shared by all instances; each constructor resets it to null before its own
	 * lookup.
	 */
	private static SASFormat timeIdFormat = null;
	private static String defaultFormatNameForDataTable = "NLD.";
	/**
	 * Fallback format for the numeric columns, replaced once the preferences-based format is
	 * resolved.
	 */
	private SASFormat dataFormat = SASFormat.getInstance(defaultFormatNameForDataTable);


	private List failurePoints = new ArrayList();
	private static String[] columnNames = { rb.getString("ReconciliationFailuresTableModel.TableColumns.name.date.txt"),
	                                        rb.getString("ReconciliationFailuresTableModel.TableColumns.name.root.txt"),
											rb.getString("ReconciliationFailuresTableModel.TableColumns.name.actualvalue.txt"),
											rb.getString("ReconciliationFailuresTableModel.TableColumns.name.expectedvalue.txt") };
	
	public ReconciliationFailuresTableModel(SortedSet failures, ForecastingSessionHolder session, ForecastingProjectHolder project) {
		String rootNodeName = null;
		timeIdFormat = null;
		try {
		    // The root label is the original library name, then a separator from the resources,
		    // then the original data set name. It labels failures that have no by-variable path.
		    rootNodeName = session.getCurrentProject().getDataSpecificationHolder().getOriginalLibName() + rb.getString("ReconciliationFailuresTableModel.rootNameSeparator.txt") + session.getCurrentProject().getDataSpecificationHolder().getOriginalDataSetName();
			// Looked up again on every construction, so each session or project uses its own format.
			timeIdFormat = session.getCurrentProject().getDataSpecificationHolder().getDateTimeFormat();
			
			PreferencesHolder prefHolder = session.getPreferencesHolder();
			FormatHelper helper = new FormatHelper( project, prefHolder, null );
			dataFormat = helper.getDataTableFormat();
		}
		catch (ForecastingException e) {
		    // Without the time ID format no row can be built, so the table stays empty; after a
		    // later failure the fallback data format is kept.
		    if (!ApplicationErrorHandler.handleException(e)) {
	            // The dialog appears only when the application error handler does not report the
	            // exception as handled.
	            GenericOptionPane.showErrorDialog(null, rb
				.getString("Models.errorDialog.message.txt"), rb
				.getString("Models.errorDialog.title.txt"), e);
		    }
		    if( timeIdFormat == null )
		        return;
		}
		
		// A null set leaves the table with zero rows, the same as an empty set.
		if( failures == null )
		    return;
		
		ReconciliationFailurePoint tempFailure = null;
		Iterator iter = failures.iterator();
		while( iter.hasNext() ) {
		    tempFailure = (ReconciliationFailurePoint)iter.next();
			// Rows keep the order in which the sorted set iterates its failures.
			failurePoints.add( new ReconciliationFailureValue( tempFailure, timeIdFormat, rootNodeName ) );
		}
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getRowCount() {
		return failurePoints.size();
	}	

	public Object getValueAt(int row, int col) {
		// Any column other than 0 to 3 returns null. A row outside the list's size throws from the
		// list lookup.
		switch (col) {
			case 0:	return ((ReconciliationFailureValue)failurePoints.get( row )).getDate();
			case 1:	return ((ReconciliationFailureValue)failurePoints.get( row )).getHierarchyPath();
			// Actual and expected values are formatted on every read, using whichever dataFormat
			// the constructor settled on.
			case 2:	return dataFormat.format( new Double(((ReconciliationFailureValue)failurePoints.get( row )).getActualFinalValue()) );
			case 3:	return dataFormat.format( new Double(((ReconciliationFailureValue)failurePoints.get( row )).getExpectedFinalValue()));
		}
		return null;
	}

}
