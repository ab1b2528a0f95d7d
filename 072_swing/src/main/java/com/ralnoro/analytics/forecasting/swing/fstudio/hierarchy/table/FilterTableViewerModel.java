/*
 * Builds, on first request, a JDBC-backed table model that runs the filter results' query over a
 * connection opened from the session holder, with header names taken from the results' column
 * variables. getTableModelAdapter opens the connection through getConnection, and dispose closes
 * it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.rio.XUtil;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * To create Model for the table viewer tab under the Analysis step.
 */
public class FilterTableViewerModel
{
  private ForecastingSessionHolder _sessionHolder;
  private XUtil _xutil;
  private Connection _connection;
  private JDBCToTableModelAdapter _tableModelAdapter = null;
  private FilterResults _results;
  FilterVariable[] _columnVars;

	public FilterTableViewerModel( ForecastingSessionHolder holder, FilterResults results ){
		_sessionHolder = holder;
		_results = results;
		// Column variables are read once here and indexed by column number in getColumnName.
		_columnVars = _results.getColumnVariables();				
	}


  /**
   * Returns JDBCToTableModelAdapter object and reuses the same object
   */
  public JDBCToTableModelAdapter getTableModelAdapter() throws ForecastingSessionException,SQLException
  {
    if( _tableModelAdapter == null )
    {
      _connection = getConnection();
      
    	if( _connection != null ){     		
    		String query = _results.getQuery();
      		  		  		
    		_tableModelAdapter = new JDBCToTableModelAdapter(_connection, query){
				//overriding column names
				public String getColumnName(int column) {					
					FilterVariable var = _columnVars[column];
					// A null variable gives an empty header instead of failing.
					return (var == null) ? "" : var.getName();
				}				
			};       		
      
    		_tableModelAdapter.setTrimUsed(true);     		
    	}
    
    }
    return _tableModelAdapter;
  }
  
  public Connection getConnection() throws ForecastingSessionException,SQLException
  {
    // The connection is opened at most once and shared between the adapter and later callers.
    if(_connection == null ) {
          _xutil = _sessionHolder.getRemoteDBConnection();
          _connection = new MVAConnection(_xutil, new Properties());          
    } 
    return _connection;
  }
  
  public void dispose(){
    // An SQLException from close is discarded, so dispose reports no such failure to its caller.
    if( _connection != null ){
      try{
        _connection.close();
      }
      catch(SQLException ex) {
      }
    }
  }
}
