package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 
 *	Responsible for providing data that needs to be rendered in the table viewer
 * 
 */
public class TableviewerModel {
	
	private static Logger logger = Logger.getLogger(TableviewerModel.class);
    private ResultSet _rs;
    private JDBCToTableModelAdapter _tableModelAdapter = null;
    private String _datasetName = null;
    private String _columnNames = "*";
    private String _whereClause = "";
    private TableMetaData tableMetaData;
    private PluginAdapter adapter;
    private String environmentName;
    
    /**
     * Creates a model for the given dataset and its metadata
     */
    public TableviewerModel(PluginAdapter adapter, String environmentName, TableMetaData tabMetadata, String datasetName){
    	this.adapter = adapter;
    	this.environmentName = environmentName;    
    	
    	_datasetName = datasetName;
    	tableMetaData = tabMetadata;
    }
    
    /**
     * @return java.lang.String
     */
    public String getDatasetName() {
        return _datasetName;
    }
    /**
     * @param datasetName java.lang.String
     */
    public void setDatasetName(String datasetName) {
        _datasetName = datasetName;
    }
    /**
     * @param columnNames java.lang.String
     */
    public void setColumnNames(String columnNames) {
        _columnNames = columnNames;
    }
    /**
     * @param whereClause java.lang.String
     */
    public void setWhereClause(String whereClause) {
        _whereClause = whereClause;
    }

    public void refresh() throws ForecastingSessionException, SQLException {
    	if (_tableModelAdapter == null) {
    		StringBuffer query = new StringBuffer("SELECT ");
    		query.append(_columnNames).append(" FROM ").append(_datasetName).append(" ").append(_whereClause);
    		_rs = adapter.executeRemoteQuery(environmentName, query.toString(), true);
    		_tableModelAdapter = new JDBCToTableModelAdapter(_rs);
            _tableModelAdapter.setFormattedDataUsed(false);
            _tableModelAdapter.setTrimUsed(true);
    	}
    }
    
    /**
     * Method to dispose of any resources that may be 
     * held by the TableModel
     */
    public void dispose() {
        if (_rs != null) {
            try {
                _rs.close();
            } catch (SQLException e) {
            	logger.debug("Exception encountered", e);            }
        }
    }
    /**
     * @return JDBCToTableModelAdapter
     */
    public JDBCToTableModelAdapter getTableModelAdapter() {
        return _tableModelAdapter;
    }
    
    /**
     * Method to get the date the table was created
     * 
     * @return String in the format MMDDYY8
     */
    public String getDateCreated(){	
    	if(this.tableMetaData == null)
    		return "";
    	
    	SASFormat format = SASFormat.getInstance("MMDDYY8");    	//divide the creation date by 86400 
    														   	//to turn seconds into days for the date format
    	String dateCreated = format.format(new Double(tableMetaData.getCrdate()/86400));
    	return dateCreated;	
    }
    
    /**
     * Method to get the date the table was modified last
     * 
     * @return String in the format MMDDYY8
     */
    public String getDateModified(){	
    	if(this.tableMetaData == null)
    		return "";
    	
    	SASFormat format = SASFormat.getInstance("MMDDYY8");
        //divide the modification date by 86400 to turn seconds 
    	//into days for the date format
    	String dateModified = format.format(new Double(tableMetaData.getModate()/86400));
    	return dateModified;
    }
    
    /**
     * Method to get the size of the table
     * 
     * @return String in the format XXX KB
     */
    public String getSize(){
    	if(this.tableMetaData == null)
    		return "";
    	
    	return tableMetaData.getFilesize() + " KB";
    }
    
    /**
     * Method to get the number of rows (observations)
     * 
     * @return String
     */
    public String getRowsNum(){
    	
    	if(this.tableMetaData == null)
    		return "";
    	
    	return( (int)tableMetaData.getNobs() + "");
    }
    
    /**
     * Method to get the number of columns in the table
     * 
     * @return String
     */
    public String getColumnsNum(){
    	if(this.tableMetaData == null)
    		return "";
    	
    	return( (int)tableMetaData.getNvar() + "");
    }
    
  
}
