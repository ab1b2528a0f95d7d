/*
 * Exports a server-side RMI object that hands out new remote forecasting objects and turns
 * hierarchy level queries into unit-key filters. setByVariables stores the by-variable list.
 * getUnitKeyFiltersByModelSelectionListNames then runs each level query and passes every row to
 * getHierarchyUnitKey. That method joins the row's by-variable values and its _NAME_ level name
 * into one key, which is wrapped in a HierarchyFilter. byVariables is read without a null check,
 * so setByVariables must be called before any query returns rows.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.TimingUtility;
import com.ralnoro.analytics.forecasting.TimingUtilityException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.hierarchy.filter.UnitKeyFilter;
import com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi;
import com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmiImpl;
import com.ralnoro.analytics.forecasting.util.KeyUtil;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.Main;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;

public class RemoteForecastingHierarchyRmiImpl extends
		UnicastRemoteObject implements RemoteForecastingHierarchyRmi
{
    public static final String STATISTICAL_OVERRIDES_DATASET_NAME = "OUTOVRD";
    public static final String JUDGMENTAL_OVERRIDES_DATASET_NAME = "OUTJUDGE";
    /**
     * By-variables in key order: entry k supplies the value at position k of every unit key built
     * from a result row.
     */
    private ByVariable[] byVariables;
	protected static LoggerInterface logger = Logger.getLogger(RemoteForecastingHierarchyRmiImpl.class
			.getName());

	/**
	 * Creates the object and exports it through the server's RMI export strategy.
	 * 
	 * @exception RemoteException
	 *                if there is an error while exporting the object.
	 */
	public RemoteForecastingHierarchyRmiImpl(RemoteSession session) throws RemoteException
	{
		// Exports the object with the port and client and server socket factories that the
		// server's export strategy gives for Main.class.
		super(Main.getRMIExportStrategy().getPortForClass(0, Main.class),
				Main.getRMIExportStrategy()
						.getRMIClientSocketFactoryForClass(Main.class), Main
						.getRMIExportStrategy()
						.getRMIServerSocketFactoryForClass(Main.class));
	}

	public String getDescription() throws RemoteException
	{
		return null;
	}

	public void setDescription(String description) throws RemoteException {
		
	}

	public String getLocation() throws RemoteException
	{
		return null;
	}

	public void setLocation(String location) throws RemoteException {
		
	}

	public Date getModificationDate() throws RemoteException
	{
		return null;
	}

	public void setModificationDate(Date modificationDate)
			throws RemoteException
	{

	}

	public ForecastableUnit getTreeRoot() throws RemoteException {
		return null;
	}

    public void setTreeRoot(ForecastableUnit root) throws ForecastingException,
            RemoteException {
    
    }

	public RemoteForecastableUnitRmi createRemoteForecastableUnitRmi(RemoteSession session)
			throws RemoteException 
	{
		// Each call builds a new remote unit bound to the given session; nothing is cached or
		// reused.
		RemoteForecastableUnitRmiImpl remoteForecastableUnit = new RemoteForecastableUnitRmiImpl(session);
		return remoteForecastableUnit;
	}   
	
	public RemoteOverrideProcessorRmi createRemoteOverrideProcessorRmi()
	throws RemoteException 
{
	RemoteOverrideProcessorRmiImpl remoteProcessor = new RemoteOverrideProcessorRmiImpl();
	return remoteProcessor;
}   
	
    /**
     * Builds an array of numberOfByVariablesInQuery+1 strings, with the by-variable values first
     * and the level name last, and joins them with KeyUtil.formKey; for a count of 2 it joins
     * byVar0, byVar1 and _NAME_.
     */
    private String getHierarchyUnitKey(ResultSet rs, int numberOfByVariablesInQuery) throws RemoteException
    {
        String hierarchyUnitKey= null;
		String[] keystrings = new String[numberOfByVariablesInQuery+1];
		try {
			// first include by variable values in key
			for (int k=0; k < numberOfByVariablesInQuery; k++)
			{if(k<byVariables.length)
			{
				ByVariable byVar = byVariables[k];
				String byVarName = byVar.getSystemName().trim();
				int byDataType = byVar.getType();	
				// The column is looked up by the by-variable's trimmed system name and read
				// according to its declared type.
				keystrings[k] = KeyUtil.getByVariableValueAsStringFromResultSet(rs,-1,byVarName,byDataType);
			}}
	
			// Append the levelname to the end of the key
			String levelname = rs.getString("_NAME_").trim();
			keystrings[numberOfByVariablesInQuery] = levelname;

		}catch(SQLException e)
		{
			// SQL failures reach remote callers as RemoteException, with the SQLException kept as
			// the cause.
			throw new RemoteException("Can not retrieve results.",e);
		}
		hierarchyUnitKey = KeyUtil.formKey(keystrings);
		return hierarchyUnitKey.toString();

    }
    
	/**
	 * The position of each query sets how many by-variables go into its keys: query 0 gives keys
	 * of the level name alone, and query 3 with two by-variables is capped at 2.
	 */
	public HierarchyFilter[] getUnitKeyFiltersByModelSelectionListNames(RemoteSession session, String[] levelQueries)throws RemoteException
	{
		ArrayList unitKeyFilters = new ArrayList();
		Connection connection = null;
		ResultSet rs = null;
		connection = RemoteSessionToolkit.getMVAConnection(session);
		Statement selectStatement = null;
		try
		{
			// One scroll-insensitive, read-only statement serves every query; each result set is
			// closed before the next query runs on it.
			selectStatement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			for(int i=0; i<levelQueries.length; i++)
			{	
				// Null entries are skipped, but the depth still comes from the array position, so
				// later queries keep their by-variable counts.
				if(levelQueries[i] != null)
				{
                    // Timing covers only query execution; the query is written to the SAS log
                    // after timing ends.
                    TimingUtility.startTiming(session.getID(),"JDBC query from mid-tier to retrieve unit key filters by model selection list names..",levelQueries[i]);
					rs = selectStatement.executeQuery(levelQueries[i]);
                    TimingUtility.endTiming(session.getID());
                    RemoteSessionToolkit.addJDBCQueryToSASLog(session,"JDBC query from mid-tier to retrieve unit key filters by model selection list names..",levelQueries[i]);
					while(rs.next())
					{
                        int numberOfByVariablesInQuery = i;
                        if (numberOfByVariablesInQuery > byVariables.length)numberOfByVariablesInQuery = byVariables.length;
						String hierarchyUnitKey = getHierarchyUnitKey(rs,numberOfByVariablesInQuery);
						//
						// Create a unitkey filter with the hierarchyUnitkey
						// and then store it
						//
						UnitKeyFilter filter = new UnitKeyFilter();
						filter.setUnitKey(hierarchyUnitKey);
						HierarchyFilter hFilter = new HierarchyFilter();
						hFilter.setName("UnitFilter: " + hierarchyUnitKey);
						hFilter.addHierarchyFilterElement(filter);
						unitKeyFilters.add(hFilter);
					}
					rs.close();
				}
			}
		} catch (SQLException e)
		{
			logger.error(e);
			// SQL and filter errors are wrapped in a ForecastingException with code 90, and that
			// exception's message becomes the RemoteException message.
			ForecastingException fe = new ForecastingException("Unable to get unit filters",
					90, null, e);
			throw new RemoteException(fe.getMessage(), fe);
		} catch (HierarchyFilterException e)
		{
			logger.error(e);
			ForecastingException fe = new ForecastingException("Unable to get unit filters",
					90, null, e);
			throw new RemoteException(fe.getMessage(), fe);
		}catch (TimingUtilityException e)
		{
			logger.error(e);
			throw new RemoteException(e.getMessage(),e);
		}
		finally
		{
			try
			{
				// Close failures are ignored so they cannot replace the result or the exception
				// already being thrown.
				if (selectStatement != null) selectStatement.close();
			} catch (Exception e)
			{
			}
		}
		// Filters come back in query order, then row order; if no rows match, the array is empty.
		return ((HierarchyFilter[]) unitKeyFilters.toArray(new HierarchyFilter[0]));
	} 
    
	public void addRemoteListener(RemoteSession session) throws RemoteException {
	}

	public void deleteRemoteListener(RemoteSession session)
			throws RemoteException {
	}

	public RemoteHierarchyLevelRmi createRemoteHierarchyLevelRmi(
			RemoteSession session) throws RemoteException
	{
		// Each call returns a new hierarchy level object bound to the session.
		RemoteHierarchyLevelRmiImpl remoteForecastingHierarchyLevelRmi = new RemoteHierarchyLevelRmiImpl(
				session);
		return remoteForecastingHierarchyLevelRmi;
	}

    public void setByVariables(RemoteSession session, ByVariable[] byVariables) throws RemoteException
    {
       // The array reference itself is kept, so later changes to the caller's array affect the
       // keys built afterwards.
       this.byVariables = byVariables;
    }
}
