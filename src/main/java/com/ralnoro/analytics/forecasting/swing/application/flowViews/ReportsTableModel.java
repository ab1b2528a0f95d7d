/*
 * Holds report descriptions as table rows with three columns: name, created and description. Rows
 * are loaded in init, which both the constructor and refresh call. Only when the WIP flag is true
 * does it ask the adapter for the current environment name and its stored processes, sorted by
 * name ignoring case. If the flag is false, the adapter returns null or a
 * ForecastingSessionException occurs, the rows become an empty array, so the table shows zero rows
 * instead of failing.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Table Model for creating Reports Table.
 * 
 */
@SuppressWarnings("serial")
public class ReportsTableModel extends AbstractTableModel  {
    /**
     * These indexes are shared by getValueAt and getColumnName; created is column 1 and
     * description is column 2.
     */
    public static final int NAME_COLUMN = 0;
    public static final int CREATED_COLUMN = 1;
    public static final int DESCRIPTION_COLUMN = 2;
    private PluginAdapter adapter;
    private ReportDescription[] storedProcessDesc;
    private List<ReportDescription> reportsList;
    private static ResourceBundle rb = ResourceBundle
        .getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.resources");
    /**
     * Matches the three column constants.
     */
    private int noOfColumns = 3;
    private String envName;

  
    public ReportsTableModel(PluginAdapter adapter, String envName, boolean isWIPVersion) throws AdminClientException {
    	this.adapter = adapter;
    	this.envName = envName;
    	this.init(isWIPVersion);
    }

    private void init(boolean isWIPVersion) throws AdminClientException {
    	
    	if(isWIPVersion)
    	{
	        try {
				// The environment name given to the constructor is replaced here by the adapter's
				// current one.
				envName = adapter.getCurrentEnvironmentName();
				storedProcessDesc = adapter.getStoredProcesses(envName);
		    	
		    	if(storedProcessDesc != null)
		    	{
		    		// Sorts case-insensitively, e.g. "beta", "Alpha", "gamma" becomes "Alpha",
		    		// "beta", "gamma".
		    		Arrays.sort(storedProcessDesc, new Comparator<ReportDescription>() {
		    			
			    		public int compare (ReportDescription obj1, ReportDescription obj2) {
			    			return obj1.getName().compareToIgnoreCase(obj2.getName());
			    		}
		    			});
		    	}
		    	else{
		    		storedProcessDesc = new ReportDescription[] {};
		    	}
			} catch (ForecastingSessionException e) {
				// A session failure is not reported and leaves an empty table.
				storedProcessDesc = new ReportDescription[] {};
				
			}
    	}
    	else
    	{
    		storedProcessDesc = new ReportDescription[] {};
    	}
        
    }

    public void setEnvName(String ename, boolean isWIPVersion) {
    }
    
    public int getRowCount() {
        // Zero when no array is held.
        return (storedProcessDesc != null) ? storedProcessDesc.length : 0;
    }

    public int getColumnCount() {
        return noOfColumns;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
       
    	// An index outside the three columns falls through and returns null.
    	switch (columnIndex) {
        case NAME_COLUMN:
            return storedProcessDesc[rowIndex].getName();
        case DESCRIPTION_COLUMN:
            return storedProcessDesc[rowIndex].getDescription();
        case CREATED_COLUMN:
            return storedProcessDesc[rowIndex].getMetaDataCreated();
                
                
        }
        
        return null;
    }
    
    public void refresh(boolean isWIPVersion) throws AdminClientException {
        // init always assigns a fresh array, and the event that follows makes listening tables
        // read every row again.
        storedProcessDesc = null;
        this.init(isWIPVersion);
        fireTableDataChanged();
	}

    public String getColumnName(int column) {
        // An unknown column gets an empty header.
        String strColumnName = "";

        switch (column) {
        case NAME_COLUMN:
            strColumnName = rb.getString("TableModel.ColumnHeader.ReportName.txt");
            break;
        case CREATED_COLUMN:
        	strColumnName = rb.getString("TableModel.ColumnHeader.CreatednCreator.txt");
        	break;
        case DESCRIPTION_COLUMN:
            strColumnName = rb.getString("TableModel.ColumnHeader.Description.txt");
            break;
        }

        return strColumnName;
    }
}
