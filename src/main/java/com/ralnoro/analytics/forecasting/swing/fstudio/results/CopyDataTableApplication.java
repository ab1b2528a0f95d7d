/*
 * Dialog application wrapping a CopyDataTableView that copies cells of the given table through the
 * given adapter; the view is built in the constructor and getView returns it as is.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JTable;

public class CopyDataTableApplication extends SwingDialogApplication {
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
	private CopyDataTableView view;
	
	public CopyDataTableApplication(JTable table, ForecastableUnitHolder unitHolder, CopyTableCellsAdapter copyAdapter){
		super();
		setTitle(rb.getString("CopyDataTableApplication.title.txt")); //$NON-NLS-1$
		view = new CopyDataTableView(table, unitHolder, copyAdapter);
	}
	
	public View getView()
	{
		return view;
	}
	
	protected void init()
	{
	}
	   /**
	    * Assumes the application window is a JDialog; any other window type fails the cast.
	    */
	   public void disposeDialog(){
		   ((JDialog)getApplicationWindow()).dispose();
	   }
}
