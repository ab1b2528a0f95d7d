/*
 * Presents a temporary LASR table as a data source by pairing the temp table's name with an
 * existing LasrDataSource and forwarding nearly every call to that source. Client creation,
 * labels, locale, charset, metadata and column components all come from the wrapped source, so
 * they describe the original table. Only getTableName and the row count query use the temp table
 * name. Distinct counts and the deprecated component lookups return null, and all but one of them
 * record a severe UnsupportedOperation error on the handler passed in.
 */
package com.ralnoro.bidata.datasource;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.model.TableMetadataHandlerInterface;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bireport.models.rom.data.live.RomDataSource;
import com.ralnoro.lasr.LASRActionOptions;
import com.ralnoro.lasr.LASRClient;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LasrTempTableDataSource implements LasrDataSourceInterface {

	/**
	 * Wrapped source that most methods forward to; it must be non-null because those methods
	 * dereference it without a check.
	 */
	private LasrDataSource _originalLasrDataSource = null;
	private String _tempTableName = null;
	/**
	 * Timeout handed to getLasrClient by getNumberOfRowsInTable only; 60 * 1000 gives 60000.
	 */
	private int _defaultFastSocketTimeout = 60 * 1000;

	public LasrTempTableDataSource(String tempTableName,
			LasrDataSource originalLasrDataSource) {
		_tempTableName = tempTableName;
		_originalLasrDataSource = originalLasrDataSource;
	}

	/**
	 * Always true: the temp table is reported as holding already aggregated data.
	 */
	public boolean hasDataBeenAggregated() {
		return true;
	}

	/**
	 * Returns false for the temp table whatever the wrapped source would require.
	 */
	public boolean authorizationRequiredAgainstTable() {
		return false;
	}

	/**
	 * Delegates to the wrapped source with the caller's timeout, so the temp table is queried
	 * through the original source's client.
	 */
	public LASRClient getLasrClient(int socketTimeout) {
		return _originalLasrDataSource.getLasrClient(socketTimeout);
	}

	/**
	 * The temp table name is returned here, while getName and getLabel still return the original
	 * source's values.
	 */
	public String getTableName() {
		return _tempTableName;
	}

	public void setTableMetadataHandler(
			TableMetadataHandlerInterface tableMetadataHandler) {
		_originalLasrDataSource.setTableMetadataHandler(tableMetadataHandler);
	}

	/**
	 * Column components are the original table's, not read from the temp table.
	 */
	public List<DataSourceComponentInterface> getBiDataSourceComponentsWithoutDistinctCounts(
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		return _originalLasrDataSource
				.getBiDataSourceComponentsWithoutDistinctCounts(dataErrorHandler,
						socketTimeout);
	}

	public List<DataSourceComponentInterface> getBiDataSourceComponentsWithoutDistinctCounts(
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout,
			boolean bypassCache) {
		return _originalLasrDataSource
				.getBiDataSourceComponentsWithoutDistinctCounts(dataErrorHandler,
						socketTimeout, bypassCache);
	}

	@Deprecated
	public List<DataSourceComponentInterface> getDataSourceComponents(
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		return null;
	}

	@Deprecated
	public List<DataSourceComponentInterface> getDataSourceComponents(
			RomDataSource romDataSource, ServerContextInterface serverContext,
			Locale locale, QueryLimits queryLimits,
			DataErrorHandlerInterface dataErrorHandler) {
		// Records a severe UnsupportedOperation error on the caller's handler before returning
		// null, so callers must check the handler or the null.
		dataErrorHandler.addError(new DataError(ErrorLevel.Severe,
				ErrorType.UnsupportedOperation, new Exception("")));
		return null;
	}

	@Deprecated
	public List<DataSourceComponentInterface> getDataSourceComponentsForcedRefresh(
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		dataErrorHandler.addError(new DataError(ErrorLevel.Severe,
				ErrorType.UnsupportedOperation, new Exception("")));
		return null;
	}

	public DataSourceComponentInterface getDataSourceComponent(
			String columnIdentifier,
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		return _originalLasrDataSource.getDataSourceComponent(columnIdentifier,
				dataErrorHandler, socketTimeout);
	}

	public String getLabel() {
		return _originalLasrDataSource.getLabel();
	}

	public String getName() {
		return _originalLasrDataSource.getName();
	}

	/**
	 * Distinct counts are not offered for the temp table: a severe UnsupportedOperation error is
	 * recorded and null is returned.
	 */
	public HashMap<String, String> getDistinctCounts(
			DataErrorHandlerInterface dataErrorHandler, int socketTimeout) {
		dataErrorHandler.addError(new DataError(ErrorLevel.Severe,
				ErrorType.UnsupportedOperation, new Exception("")));
		return null;
	}

	/**
	 * Asks the LASR server for the temp table's row count using default action options and the
	 * 60000 timeout. Any exception, including a failure to obtain a client, is logged as a warning
	 * and 0 is returned, so 0 can mean either an empty table or a failed call.
	 */
	public long getNumberOfRowsInTable() {

		long numberOfRows = 0;
		try {
			LASRClient lasrClient = getLasrClient(_defaultFastSocketTimeout);
			LASRActionOptions numRowsActionOption = new LASRActionOptions();
			numberOfRows = lasrClient.getNumRows(_tempTableName,
					numRowsActionOption);
		} catch (Exception exception) {
			Logger.getLogger(LasrTempTableDataSource.class.getName()).log(Level.WARNING,
					"Could not get the number of rows in table " + _tempTableName, exception);
		}

		return numberOfRows;
	}

	/**
	 * Update times below, like the metadata, belong to the original source, not the temp table.
	 */
	public Date getLastKnownUpdate(int socketTimeout) {
		return _originalLasrDataSource.getLastKnownUpdate(socketTimeout);
	}

	public long getLastMetadataUpdateTime() {
		return _originalLasrDataSource.getLastMetadataUpdateTime();
	}

	public Locale getDataSourceLocale() {
		return _originalLasrDataSource.getDataSourceLocale();
	}

	public String getOmrTableId() {
		return _originalLasrDataSource.getOmrTableId();
	}

	public Map<String, String> getMetadataExtendedAttributeMap() {
		return _originalLasrDataSource.getMetadataExtendedAttributeMap();
	}
	
	public Charset getCharset() {
		return _originalLasrDataSource.getCharset();
	}
}
