/*
 * Lists reconciliation failures, one row per failure point, with columns for date, hierarchy path,
 * actual final value and expected final value. The constructor reads the current project's data
 * specification to build the root node name and the time ID format. It then wraps each failure in
 * a ReconciliationFailureValue, in the sorted set's iteration order. Rows are added only in the
 * constructor. getValueAt reads each cell from the stored value for that row.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.overrides.ReconciliationFailurePoint;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.SortedSet;

import javax.swing.table.AbstractTableModel;

public class ReconciliationFailuresTableModel extends AbstractTableModel {
	private static ResourceBundle rb = ResourceBundle
	.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");
	/**
	 * Static, but looked up again by every new instance, so each session or project uses its
	 * own format.
	 */
	private static SASFormat timeIdFormat = null;
	

	/**
	 * Holds ReconciliationFailureValue objects; it stays empty when setup fails or the set is
	 * null, so the table has zero rows.
	 */
	private List failurePoints = new ArrayList();
	
	/**
	 * Built once when the class loads. This depends on rb being declared above, because static
	 * fields initialize in textual order and rb would otherwise still be null here.
	 */
	private static String[] columnNames ={
		rb.getString("ReconciliationFailuresTableModel.TableColumns.name.date.txt"),
		rb.getString("ReconciliationFailuresTableModel.TableColumns.name.root.txt"),
		rb.getString("ReconciliationFailuresTableModel.TableColumns.name.actualvalue.txt"),
		rb.getString("ReconciliationFailuresTableModel.TableColumns.name.expectedvalue.txt")
	};
	

	public ReconciliationFailuresTableModel(SortedSet failures, ForecastingSessionHolder session) {
		String rootNodeName = null;
		try {
			  // The root name is the library name, then the separator text, then the data set
			  // name; it labels failures whose path is empty.
			  rootNodeName = session.getCurrentProject().getDataSpecificationHolder().getLibraryName()
					  		   + rb.getString("ReconciliationFailuresTableModel.rootNameSeparator.txt")
			  	  		   + session.getCurrentProject().getDataSpecificationHolder().getDataSetName();
			  //The time ID format is looked up for the current project on every construction
				  timeIdFormat = session.getCurrentProject().getDataSpecificationHolder().getDateTimeFormat();
		}
		catch (ForecastingException e) {
      // The dialog appears only when the handler does not take the exception. Construction then
      // stops, leaving the table empty.
      if (!ApplicationErrorHandler.handleException(e)) {
        GenericOptionPane.showErrorDialog(
          null,
          rb.getString("Models.errorDialog.message.txt"),
          rb.getString("Models.errorDialog.title.txt"),
          e);
          }
      return;
		}
		// A null set gives an empty table, but the format and root name are already set by this
		// point.
		if (failures == null)
			return;

		Iterator iter = failures.iterator();
		while(iter.hasNext()) {
			failurePoints.add(new ReconciliationFailureValue((ReconciliationFailurePoint)iter.next(), 
																												timeIdFormat,
																												rootNodeName));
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
		
		// Numeric columns come back as boxed Double. Any column outside 0 to 3 yields null, while
		// a row outside the list throws from List.get.
		switch (col){
		case 0: return ((ReconciliationFailureValue)failurePoints.get(row)).getDate();
		case 1: return ((ReconciliationFailureValue)failurePoints.get(row)).getHierarchyPath();
		case 2: return new Double(((ReconciliationFailureValue)failurePoints.get(row)).getActualFinalValue());
		case 3: return new Double(((ReconciliationFailureValue)failurePoints.get(row)).getExpectedFinalValue());
		default: return null;
		}
	}
}
