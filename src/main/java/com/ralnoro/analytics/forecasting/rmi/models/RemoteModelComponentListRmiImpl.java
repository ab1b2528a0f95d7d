/*
 * Exported RMI object that runs JDBC queries against the connection
 * RemoteSessionToolkit.getMVAConnection gives for the caller's session. getComponentNames runs a
 * plain query and collects trimmed first-column strings. getComponentForecasts binds the component
 * name into a prepared query and hands the rows to loadForecast, which builds a ForecastRmi of
 * ForecastPointRmi rows. SQL and timing failures leave as RemoteException, which
 * ModelComponentListRmi.getComponent wraps in ForecastableUnitException. The listener methods do
 * nothing.
 */
package com.ralnoro.analytics.forecasting.rmi.models;

import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.rmi.ForecastPointRmi;
import com.ralnoro.analytics.forecasting.rmi.ForecastRmi;
import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The RMI based implementation of the RemoteModelComponentListRmi API
 * This will be used in the Java Mid Tier, to leverage Hpf to retrieve
 * a result set of forecast model components.  Generally the result set will
 * be obtained from MVA.  However, this could query any database.
 */
public class RemoteModelComponentListRmiImpl extends UnicastRemoteObject implements RemoteModelComponentListRmi {

    /**
     * Constructs the RemoteModelComponentListRmi for the server.
     * @throws RemoteException
     */
    public RemoteModelComponentListRmiImpl() throws RemoteException {
        // Exporting happens here, with the port and client and server socket factories that the
        // session server's RMI export strategy returns for the Main class, so a failed export
        // surfaces as this constructor's RemoteException.
        super(
                com.ralnoro.apps.session.server.Main.getRMIExportStrategy()
                        .getPortForClass(0,
                                com.ralnoro.apps.session.server.Main.class),

                com.ralnoro.apps.session.server.Main.getRMIExportStrategy()
                        .getRMIClientSocketFactoryForClass(
                                com.ralnoro.apps.session.server.Main.class),

                com.ralnoro.apps.session.server.Main.getRMIExportStrategy()
                        .getRMIServerSocketFactoryForClass(
                                com.ralnoro.apps.session.server.Main.class));
    }

    /**
     * An empty result gives an empty array, not an error, unlike getComponentForecasts, which
     * throws when no rows come back.
     */
    public String[] getComponentNames(RemoteSession remoteSession, String query) throws RemoteException { 
        List l = new ArrayList();
        Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        Statement statement = null;
        ResultSet resultSet = null;
        try {
            statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            //TimingUtility is helpful to time how long the query takes to execute (via JDBC)
            TimingUtility.startTiming(remoteSession.getID(), "JDBC query from mid-tier to retrieve component names.", query);
            resultSet = statement.executeQuery(query);
            TimingUtility.endTiming(remoteSession.getID());
            
            //This is helpful to add the actual query text to the SAS log for debugging purposes.
            RemoteSessionToolkit.addJDBCQueryToSASLog(remoteSession, "JDBC query from mid-tier to retrieve component names.", query);

            // Only column 1 is read, in row order; SQL NULL values are dropped and the rest are
            // trimmed, so "AO1   " becomes "AO1".
            while (resultSet.next()) {
                String value = resultSet.getString(1);
                if (value != null) { 
                    l.add(value.trim());
                }
            }
        } 
        catch (SQLException e) {
            // The SQLException is kept as the cause inside a ForecastingException, whose message
            // is reused for the RemoteException.
            ForecastingException fe = new ForecastingException("Unable to read signature file", 120, null, e);
            throw new RemoteException(fe.getMessage(),fe);
        }
        catch (TimingUtilityException e) { 
            // Failures in startTiming or endTiming are passed on as RemoteException too.
            throw new RemoteException(e.getMessage(), e);
        }
        finally {
            // Closing the statement also closes its result set under JDBC rules; close errors are
            // ignored so they cannot replace the result or an exception already in flight.
            try { 
                if (statement != null) { 
                    statement.close();
                }
            }
            catch (SQLException ex) {};
        }        
        // The array is sized to the list, so its length equals the number of non-null rows.
        return (String[])l.toArray(new String[l.size()]);
    }
    
    /**
     * @see RemoteModelComponentListRmi#getComponentForecasts(RemoteSession, String, String)
     */
    public Forecast getComponentForecasts(RemoteSession remoteSession, String query, String componentName) throws RemoteException {
        // The query must have a first parameter marker; it receives the component name, which
        // ModelComponentListRmi passes as the column name.
        Forecast forecast = null;        
        Connection connection = RemoteSessionToolkit.getMVAConnection(remoteSession);
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = connection.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            statement.setString(1, componentName);
            resultSet = statement.executeQuery();
            // loadForecast closes the result set itself, whether it succeeds or fails.
            forecast = loadForecast(resultSet);
        } 
        catch (SQLException e) {
            ForecastingException fe = new ForecastingException("Unable to read signature file", 120, null, e);
            throw new RemoteException(fe.getMessage(),fe);
        }
        finally {
            // Any exception from close is ignored, so the forecast or an earlier RemoteException
            // still reaches the caller.
            if (statement != null) { 
                try {
                   statement.close();
                } 
                catch (Exception ex) {}
            }
        }
        return forecast;
    }
    
    /**
     * Column positions are looked up by label once, before the loop; if any label is absent,
     * findColumn throws SQLException, which the caller turns into RemoteException. The time ID is
     * taken from column 1 whatever its name.
     */
    private Forecast loadForecast(ResultSet resultSet) throws SQLException, RemoteException {
        Forecast forecast = new ForecastRmi();
        int timeColumn;
        int actualColumn;
        int predictColumn;
        int lowerColumn;
        int upperColumn;
        int stdColumn;
        // the time ID is expected in the first column
        timeColumn = 1;
        actualColumn = resultSet.findColumn("_actual_");
        predictColumn = resultSet.findColumn("_predict_");
        lowerColumn = resultSet.findColumn("_lower_");
        upperColumn = resultSet.findColumn("_upper_");
        stdColumn = resultSet.findColumn("_std_");       
        try {
            while (resultSet.next()) {
                ForecastPointRmi forecastPoint = new ForecastPointRmi();
                // The cast truncates toward zero, so a time value of 12.9 becomes 12, and a NULL
                // time, read as NaN, becomes 0.
                forecastPoint.setTimeIDValue((int)getDoubleValue(resultSet, timeColumn));
                forecastPoint.setActual(getDoubleValue(resultSet, actualColumn));
                forecastPoint.setPrediction(getDoubleValue(resultSet, predictColumn));
                forecastPoint.setLower(getDoubleValue(resultSet, lowerColumn));
                forecastPoint.setUpper(getDoubleValue(resultSet, upperColumn));
                forecastPoint.setStd(getDoubleValue(resultSet, stdColumn));
                forecast.addForecastPoint(forecastPoint); 
            }
        }
        finally {
            // The finally block closes the result set even when reading a row throws.
            resultSet.close();
        }
        // No rows, for example a component name that matches nothing, is treated as a failure
        // rather than an empty forecast.
        if (forecast.count() < 1) {
            throw new RemoteException("Can not obtain component forecast");
        }
        return forecast;
    }
    
    // Used to ensure nulls retrieved by JDBC are returned as the internal representation of 'missing'
    // The actual null is stored separately in a boolean variable by the ResultSet object
    private double getDoubleValue(ResultSet rs, int col) throws SQLException
    {
        // getDouble returns 0 for SQL NULL, and wasNull must be checked right after it on the same
        // column; mapping NULL to NaN keeps a missing value apart from a real 0.
        double value = rs.getDouble(col);
        if (rs.wasNull())
        {
            value = Double.NaN;
        }
        return value;
    }
    
    /**
     * Registration is ignored and no listeners are kept, so nothing is ever broadcast to them.
     */
    public void addRemoteListener(RemoteSession listener) throws RemoteException {
    }

    public void deleteRemoteListener(RemoteSession listener) throws RemoteException {
    }    
}
