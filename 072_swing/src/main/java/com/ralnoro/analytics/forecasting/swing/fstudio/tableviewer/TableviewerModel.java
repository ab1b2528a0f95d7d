package com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer;

import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.rio.XUtil;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.text.SASFormat;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Holds the connection and query adapter for one dataset. The metadata getters return an empty
 * string when no metadata was supplied.
 */
public class TableviewerModel {

    private ForecastingSessionHolder _sessionHolder;
    private XUtil _xutil;
    private Connection _connection;

    private JDBCToTableModelAdapter _tableModelAdapter = null;

    private String  _datasetName = null;
    /**
     * Defaults select every column with no filter.
     */
    private String  _columnNames = "*";
    private String  _whereClause = "";
    private TableMetaData tableMetaData ;

    /**
    * Constructor.
    */
    public TableviewerModel( ForecastingSessionHolder holder, TableMetaData tabMetadata, String datasetName ) {
        _sessionHolder = holder;
        _datasetName = datasetName;
        tableMetaData = tabMetadata ;
    }


    /**
    * Returns the dataset name for the Tableviewer.
    */
    public String getDatasetName() {
        return _datasetName;
    }

    /**
    * Set the dataset name.
    *
    * @param datasetName The dataset name.
    */
    public void setDatasetName( String datasetName ) {
        _datasetName = datasetName;
    }


    /**
    * Set column names.
    *
    * @param columnNames The column names for the current dataset.
    */
    public void setColumnNames( String columnNames ) {
        _columnNames = columnNames;
    }

    /**
    * Set where clause.
    *
    * @param whereClause The where clause for the current dataset.
    */
    public void setWhereClause( String whereClause ) {
        _whereClause = whereClause;
    }

    /**
    * Creates the table model adapter for the dataset query, if not created yet.
    */
    public void refresh() throws ForecastingSessionException, SQLException {
        // The adapter is built only once. Changing the name, columns or where clause after the
        // first refresh does not change the query.
        if ( _tableModelAdapter == null ) {
            _connection = getConnection();

            if ( _connection != null ) {
                StringBuffer query = new StringBuffer("SELECT ");

                // Parts are joined as given. With the defaults and "WORK.SALES" the query is
                // "SELECT * FROM WORK.SALES ". A where clause must carry its own keyword.
                query.append( _columnNames ).append( " FROM ").append( _datasetName ).append( " ").append( _whereClause );
                _tableModelAdapter = new JDBCToTableModelAdapter( _connection, query.toString() );
                // The adapter is set to unformatted values, with trimming on.
                _tableModelAdapter.setFormattedDataUsed(false);
                _tableModelAdapter.setTrimUsed( true );
            }
        }
    }

    public Connection getConnection() throws ForecastingSessionException, SQLException {
        // The connection is created on first use and then reused.
        if ( _connection == null ) {
            _xutil = _sessionHolder.getRemoteDBConnection();

            Properties prop = new Properties();
            prop.put( "applyformats", "true" );
            _connection = new MVAConnection( _xutil, prop );
        }

        return _connection;
    }

    /**
    * Closes the connection.
    */
    public void dispose() {
        if ( _connection != null ) {
            // Errors on close are ignored.
            try {
                _connection.close();
            } catch ( SQLException e ) {
            }
        }
    }

    public JDBCToTableModelAdapter getTableModelAdapter() {
        return _tableModelAdapter;
    }

    public String getDateCreated()
    {
	    // if metadata is not available, just return the empty string
    	if(tableMetaData==null)
    		return "";
    	
        // The result is trimmed because the format is 200 characters wide.
        SASFormat format = SASFormat.getInstance( "NLDATM200." );
       	String created=format.format(new Double(tableMetaData.getCrdate()));
       	return created.trim();
    }

    public String getDateModified()
    {
	    // if metadata is not available, just return the empty string
    	if(tableMetaData==null)
    		return "";
    	
        SASFormat format = SASFormat.getInstance( "NLDATM200." );
       	String modified=format.format(new Double(tableMetaData.getModate()));
       	return modified.trim();
    }

    public String getSize()
    {
 	    // if metadata is not available, just return the empty string
    	if(tableMetaData==null)
    		return "";

       	// The stored file size is shown unchanged with a " KB" suffix.
       	return tableMetaData.getFilesize()+" KB";
    }

    public String getRowsNum()
    {
  	    // if metadata is not available, just return the empty string
    	if(tableMetaData==null)
    		return "";
    	
    	return tableMetaData.getNobs()+"";
    }

    public String getColumnsNum()
    {
    	// if metadata is not available, just return the empty string
    	if(tableMetaData==null)
    		return "";

    	return tableMetaData.getNvar()+"";
    }
}
