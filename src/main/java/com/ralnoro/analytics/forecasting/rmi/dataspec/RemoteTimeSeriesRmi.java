package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.dataspec.TimeSeriesException;
import com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesAnalysis;
import com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesDiagnostics;
import com.ralnoro.analytics.forecasting.rmi.PValue;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;

/**
 * Remote view of one dependent variable's time series. Every call takes the caller's session and
 * declares RemoteException. Through RMI, non-remote results such as the diagnostics or the
 * analysis are copies, so edits to them take effect only through the matching setter. getODSXML
 * returns a location for the XML, not the XML itself.
 */
public interface RemoteTimeSeriesRmi extends RemoteEventBroadcaster
{


    /**
     * This sets the Time Series significance level for the particular dependent variable.
     * @param  remoteSession RemoteSession
     * @param pValue PValue
     * @throws RemoteException  if issues are encountered with the Remote protocol
     */
    public void setSignificanceLevel(RemoteSession remoteSession, PValue pValue)
              throws RemoteException;

    /**
     * This gets the significance level for the particular dependent variable's time series.
     * @param remoteSession RemoteSession
     * @return PValue
     * @throws RemoteException  if issues are encountered with the Remote protocol
     */
    public PValue getSignificanceLevel(RemoteSession remoteSession)
              throws RemoteException;


    /**
     * Returns the diagnostic statistics and insights packaged for maintenance.
     * @return TimeSeriesDiagnostics
     */
    public TimeSeriesDiagnostics getDiagnostics(RemoteSession remoteSession) throws RemoteException;



    /**
     * Saves updated diagnostics to the time series object.
     * @param diagnostics TimeSeriesDiagnostics
     */
    public void setDiagnostics(RemoteSession remoteSession, TimeSeriesDiagnostics diagnostics) throws RemoteException;



    /**
     * This gets the current time series analysis.
     *
     * @param remoteSession RemoteSession
     * @return TimeSeriesAnalysis
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public TimeSeriesAnalysis getAnalysis(RemoteSession remoteSession) throws RemoteException;



    /**
     * This sets the time series analysis to the particular dependent variable.
     *
     * @param remoteSession RemoteSession
     * @param timeSeriesAnalysis TimeSeriesAnalysis
     * @throws RemoteException if issues are encountered with the Remote protocol
     */
    public void setAnalysis(RemoteSession remoteSession, TimeSeriesAnalysis timeSeriesAnalysis)
              throws RemoteException;

    /**
     * Returns the psuedo file location of the resulting ODS XML
     * @param remoteSession RemoteSession
     * @param diagnosticSelectExpression String
     * @return String
     * @throws com.ralnoro.analytics.forecasting.dataspec.TimeSeriesException if the ODS XML diagnostic data could not be retrieved
     */
    public String getODSXML(RemoteSession remoteSession, String diagnosticSelectExpression)
            throws TimeSeriesException, RemoteException;
}
