/*
 * Holds one variable's series of points for a unit and loads them on demand from the SQL data
 * table of the unit's current hierarchy level, reached through the workspace session.
 * getTimeSeriesPoints starts retrieveAllPoints when the list is empty. retrieveAllPoints resolves
 * the time ID name from the project's variable specification and stores it in timeIDName, which
 * getAllPointsQuery reads, so it must be set first. It then runs the select query and appends one
 * point per row. addPoint lets callers fill the same list directly, without a query.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.ts;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.UnitException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByGroupImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.UnitImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeries;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesPoint;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class TimeSeriesImpl implements TimeSeries {

	/**
	 * Shared by retrieveAllPoints and addPoint, which both append to it; a failed retrieval
	 * removes only the rows that the failing call had added.
	 */
	private ArrayList<TimeSeriesPointImpl> points = new ArrayList<TimeSeriesPointImpl>();
	
	private String variableName;
	private UnitImpl owner;
	/**
	 * Null until retrieveAllPoints sets it from the project's TimeID, just before the query is
	 * built.
	 */
	private String timeIDName;
	private static final Logger logger = Logger.getLogger(TimeSeriesImpl.class);
	
	/**
	 * Set to true only when a query has read every row; addPoint leaves it unchanged, and callers
	 * can overwrite it through the setter.
	 */
	boolean allPointsRetrieved = false;
	
	public TimeSeriesImpl(UnitImpl unit, String variableName) throws TimeSeriesException
	{
		this.variableName = variableName;
		this.owner = unit;
	}
	/**
	 * Column order is a contract: retrieveAllPoints reads columns 1 to 3 as time ID, cycle and
	 * value. For example, time ID DATE, variable SALES and libname L1 give "select DATE, _CYCLE_,
	 * SALES from L1.data " before any by-group part is added.
	 */
	private String getAllPointsQuery() throws TimeSeriesException
	{
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append(timeIDName).append(", ").append("_CYCLE_").append(", ").append(variableName);
		try {
			HierarchyLevelImpl level = (HierarchyLevelImpl)this.owner.getCurrentHierarchyLevel();
			String libName = level.getLibname();
			sb.append(" from ").append(libName).append(".data ");
			ByGroupImpl byGroupImpl = (ByGroupImpl)this.owner.getByGroup();
			// With no by group there is no where part, so every row of the level's data table is
			// selected.
			if (byGroupImpl != null)
			{
				sb.append(byGroupImpl.getWherePartOfStatement(true));
			}
		} catch (UnitException e) {
			throw new TimeSeriesException("Cannot retrieve level.", e);
		} catch (HierarchyException e) {
			throw new TimeSeriesException("Cannot retrieve level.", e);
		}
		return sb.toString();
	}
	/**
	 * Walks from the owning unit through hierarchy, manager and project to the session; a
	 * TSXException on the way is rethrown as a TimeSeriesException.
	 */
	private WsSession getWsSession() throws TimeSeriesException
	{
		WsSession wsSession = null;
		TSXSessionImpl sessionImpl = null;
		try {
			sessionImpl = (TSXSessionImpl) this.owner.getHierarchy().getHierarchyManager().getProject().getTSXSession();
			wsSession = sessionImpl.getWsSession();
			
		} catch (TSXException e) {
			throw new TimeSeriesException("Cannot retrieve workspace session.", e);
		}
		return wsSession;
	}
	
	public void retrieveAllPoints() throws TimeSeriesException {
		long startTime = System.currentTimeMillis();
		// Marks where this call's rows start, so a failure rolls back only what this call appended
		// and keeps earlier points.
		int sizeBefore = points.size();
		ArrayList<String> names = new ArrayList<String>();
		String query = "";
		Statement statement = null;
		try
		{
			TimeID timeId = null;
			try
			{
				timeId = this.owner.getHierarchy().getHierarchyManager().getProject().getVariableSpecification().getTimeID();
			} catch (TSXProjectException e) {
				throw new TimeSeriesException("Cannot retrieve timeID",e);
			} catch (HierarchyException e1) {
				throw new TimeSeriesException("Cannot retrieve timeID",e1);
			}
			String timeIDName = timeId.getSystemName();
			// Must run before getAllPointsQuery, which puts this name into the select list.
			this.setTimeIDName(timeIDName);
			query = getAllPointsQuery();
			WsSession session = getWsSession();
			Connection sqlConnection = session.getSQLConnection();
			statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			logger.debug("EXECUTING TIME SERIES QUERY");
			logger.info(query);
			ResultSet rs = statement.executeQuery(query);
			while(rs.next())
			{
				// SQL nulls are stored as missing (NaN) values
				double timeIDValue;
				// getDouble returns 0 for SQL NULL, so getString is checked first to tell a
				// missing value from a real zero.
				if (rs.getString(1) == null)
				{
					timeIDValue = Double.NaN;
				}
				else
				{
					timeIDValue = rs.getDouble(1);
				}
				double cycleIDValue;
				// The null check uses the column label, but the value is read by index 2; both
				// name the same column only while the query lists _CYCLE_ second.
				if (rs.getString("_CYCLE_") == null)
				{
					cycleIDValue = Double.NaN;
				}
				else
				{
					cycleIDValue = rs.getDouble(2);
				}
				double timeSeriesValue;
				if (rs.getString(3) == null)
				{
					timeSeriesValue = Double.NaN;
				}
				else
				{
					timeSeriesValue =  rs.getDouble(3);
				}
				
				TimeSeriesPointImpl point = new TimeSeriesPointImpl(this, timeIDValue, cycleIDValue, timeSeriesValue);
				points.add(point);
			}
			// This is reached only after every row was read. On an SQLException the flag stays
			// false, the rows read by this call are removed, and a TimeSeriesException is thrown.
			this.allPointsRetrieved = true;
		}
		catch (SQLException e)
		{
			logger.warn(e.getMessage());
			// Clears the range from sizeBefore to the end, so a partial read leaves the list as it
			// was before the call.
			points.subList(sizeBefore, points.size()).clear();
			throw new TimeSeriesException("Cannot retrieve time series points.", e);
		}
		finally
		{
			// Close failures are logged, not thrown, so they cannot replace a TimeSeriesException
			// already under way.
			try
			{
				if( statement != null ){
					statement.close();
				}

			}
			catch( Exception ex )
			{
				logger.warn("SQL Statement failed to close",ex);
			}
		}
		long endTime = System.currentTimeMillis();
		logger.info("Got: "+names.size()+" in: "+(endTime-startTime));
	}
	/**
	 * A query runs only while the list is empty. Points added through addPoint therefore stop any
	 * retrieval, and an empty table leads to a new query on every call. The returned array is new,
	 * but it holds the same point objects.
	 */
	@Override
	public TimeSeriesPoint[] getTimeSeriesPoints() throws TimeSeriesException {
		if (points == null || points.size() == 0)
		{
			retrieveAllPoints();
		}
		return points.toArray(new TimeSeriesPoint[0]);
	}

	@Override
	public String getVariableName() throws TimeSeriesException {
		return variableName;
	}
	
	public String getTimeIDName() {
		return timeIDName;
	}
	public void setTimeIDName(String timeIDName) {
		this.timeIDName = timeIDName;
	}
	
	/**
	 * Does not change allPointsRetrieved and does not check the point's owner.
	 */
	public void addPoint(TimeSeriesPointImpl point) throws TimeSeriesException
	{
		this.points.add(point);
	}
	public boolean isAllPointsRetrieved() {
		return allPointsRetrieved;
	}
	public void setAllPointsRetrieved(boolean allPointsRetrieved) {
		this.allPointsRetrieved = allPointsRetrieved;
	}
	@Override
	public Unit getUnit() throws TimeSeriesException {
		return this.owner;
	}

}
