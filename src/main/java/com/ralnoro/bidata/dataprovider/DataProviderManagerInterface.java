/*
 * Declares how callers obtain data sources and their update times, reach the session's report
 * model, query and subdivision managers, and record the LASR commands sent on their behalf.
 */
package com.ralnoro.bidata.dataprovider;

import com.ralnoro.bicommon.shared.geomap.ISubdivisionManager;
import com.ralnoro.bidata.datasource.DataIdentifierInterface;
import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.DataTimeInformation;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.QueryManagerInterface;
import com.ralnoro.bidata.reportModel.ReportModelManagerInterface;
import com.ralnoro.bidata.util.RecordingLog;
import com.ralnoro.services.session.SessionContextInterface;

import javax.servlet.http.HttpSession;

public interface DataProviderManagerInterface {
	
	/**
	 * Same lookup as the three-argument getDataSource but requests a refresh; in
	 * DataProviderManager that also clears the user's cached authorization and rebuilds table
	 * metadata.
	 */
	public DataSourceInterface getRefreshedDataSource(
		DataIdentifierInterface dataIdentifier,
		DataErrorHandlerInterface dataErrorHandler,
		int socketTimeout);
	public DataTimeInformation getDataTimeInformation(
		DataIdentifierInterface dataIdentifier,
		DataErrorHandlerInterface dataErrorHandler,
		int socketTimeout);
	public DataSourceInterface getDataSource(
		DataIdentifierInterface dataIdentifier,
		DataErrorHandlerInterface dataErrorHandler,
		int socketTimeout);
	/**
	 * The two-argument form uses the implementation's default socket timeout.
	 */
	public DataSourceInterface getDataSource(
		DataIdentifierInterface dataIdentifier,
		DataErrorHandlerInterface dataErrorHandler);
	public HttpSession getHttpSessionForPluggableQueries();
	public ReportModelManagerInterface getReportModelManager();
	public QueryManagerInterface getQueryManager();
	/*
	 * see notes with the implementation of the method
	 */
	public ISubdivisionManager getSubdivisionManager();

	// Use these to record a log of LASR actions submitted using this
	// DataProviderManager. They use the RecordingLog class
	public void newLasrActionRecordingLog(String name);
	public void setLasrActionRecording(boolean flag);
	/**
	 * Returns the recorded text; DataProviderManager then disposes the log, so a new log must be
	 * created before recording again.
	 */
	public String getLasrActionRecordingLogOutput();
	public RecordingLog getLasrActionRecordingLog();
	public SessionContextInterface getSessionContext();
}
