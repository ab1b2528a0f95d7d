/*
 * Keeps paged portfolio views per user session. openDataConnection resolves the cube through the
 * connection manager and builds an HpPortfolioDataConnection. It returns that connection's
 * columns, row count and id, and stores the connection in a map held as a session attribute under
 * that id. applyViewCriteria, readPage and closeDataConnection look connections up by id in the
 * current session's map, so they only work after openDataConnection in the same session. Both
 * collaborators come through setters and must be set before a connection is opened.
 */
package com.ralnoro.analytics.riskhp.mid.flex;

import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.HpRiskConnection;
import com.ralnoro.analytics.riskhp.mid.HpRiskConnectionManager;
import com.ralnoro.analytics.riskhp.mid.beans.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.data.HpPortfolioDataConnection;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.data.ColumnMetadata;
import com.ralnoro.risk.common.data.DataConnection;
import com.ralnoro.risk.common.data.DataPagingInterface;
import com.ralnoro.risk.common.data.QueryOptions;
import com.ralnoro.risk.common.data.TableMetadata;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides paged viewing of portfolio data through data connections
 * kept in the user's session.
 */
public class PortfolioViewingService implements DataPagingInterface {

	/**
	 * Used for storing data connection ids within the session.
	 */
	private static final String PORTFOLIO_DATA_CONNECTIONS = "portfolio.data.connections";
	
	/**
	 * Handed to every new HpPortfolioDataConnection; set through setHpRiskServices.
	 */
	private HPRiskServicesInterface _hpRisk;
	/**
	 * Maps a session and cube handle to the HpRiskConnection whose cube info supplies the cube
	 * name.
	 */
	private HpRiskConnectionManager _connectionManager;
	
	/**
	 * Opens a portfolio connection and brings back
	 * metadata describing this connection.
	 * 
	 * @param cubeHandle
	 * @return
	 */
	@Override
	public Map<String, Object> openDataConnection(String cubeHandle, int pageSize) throws Exception {
		
		RiskSession session = getSession();
		HpRiskConnection c = _connectionManager.getConnection(session,cubeHandle);

		Map<String, Object> result = new HashMap<String, Object>();
		List<CubeInfo> cubeInfo = c.getCubeInfo();
		// An empty cube info list means the handle names no cube; otherwise only the first entry's
		// name is used.
		if(cubeInfo.size()<1)
		{
			throw new IllegalArgumentException("Invalid cube");
		}
		String cubeName = cubeInfo.get(0).getName();
		// create a data connection
		DataConnection con = new HpPortfolioDataConnection(_hpRisk, cubeHandle, cubeName, pageSize);
		
		// build the return object
		TableMetadata meta = con.getMetadata();
		List<ColumnMetadata> columns = meta.getColumns();
		// The result map carries three keys: columns, rowCount and id.
		result.put("columns", getColumnsMetadata(columns));
		result.put("rowCount", meta.getRowCount());
		result.put("id", con.getId());
		
		// register this connection with the session
		Map<String, DataConnection> connections = getDataConnections(session);
		// Storing the connection under its own id is what lets the other paging calls find it
		// later in this session.
		connections.put(con.getId(), con);
		
		return result;			
	}
	
	/**
	 * Turns each ColumnMetadata into a map with name, label, type, index and format keys, keeping
	 * list order; an empty column list gives an empty result.
	 */
	private List<Map<String, Object>> getColumnsMetadata(List<ColumnMetadata> columns) throws Exception 
	{
		List<Map<String,Object>> resultColumns = new ArrayList<Map<String, Object>>();
		
		for (ColumnMetadata column: columns)
		{
			Map<String, Object> columnData = new HashMap<String, Object>();
			columnData.put("name", column.getName());
			columnData.put("label", column.getLabel());
			columnData.put("type", column.getType());
			columnData.put("index", column.getIndex());
			columnData.put("format", column.getFormat());
			resultColumns.add(columnData);
		}
		
		return resultColumns;
	}
	
	/**
	 * Gets the collection of data connections. These are pertainent to the
	 * current session.
	 * 
	 * @param session
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private Map<String,DataConnection> getDataConnections(RiskSession session) {
		// Get the associated data connections, creating the collection if needed.
		Map<String, DataConnection> connections = (Map<String, DataConnection>) session
				.getAttribute(PORTFOLIO_DATA_CONNECTIONS);
		// The first call in a session creates the map and stores it, so every later call in that
		// session shares the same instance.
		if (connections == null) {
			connections = new HashMap<String, DataConnection>();
			session.setAttribute(PORTFOLIO_DATA_CONNECTIONS, connections);
		}
		return connections;
	}

	/**
	 * Looks up the data connection that has
	 * the specified id in the session.
	 * 
	 * @param session
	 * @param id
	 * @return
	 */
	private DataConnection getDataConnection(RiskSession session, String id) {
		Map<String, DataConnection> connections = getDataConnections(session);
		// Gives null for an id that was never opened in this session or has already been closed.
		return connections.get(id);
	}

	private RiskSession getSession() {
		return RiskSessionHolder.getSession();
	}

	@Override
	public Map<String, Object> applyViewCriteria(String dataConnectionId,
			String columns, String adhocFilter, String sort) throws Exception {

		RiskSession session = getSession();
		DataConnection con = getDataConnection(session, dataConnectionId);
		
		// The cast expects an id from openDataConnection; for an unknown id the lookup gives null
		// and applyQueryOptions then throws a NullPointerException.
		HpPortfolioDataConnection connection = (HpPortfolioDataConnection) con;
		// QueryOptions takes filter, columns and sort, which is not the order of this method's
		// parameters.
		QueryOptions options = new QueryOptions(adhocFilter, columns, sort);
		
		// The row count left after the criteria are applied is returned as nrows, together with
		// the connection id.
		int nrows = connection.applyQueryOptions(options);
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("nrows", nrows);
		result.put("id", dataConnectionId);
		return result;
	}

	@Override
	public Map<String, Object> readPage(String conId, int pageNo) throws Exception {
		
		RiskSession session = getSession();
		DataConnection connection = getDataConnection(session, conId);
		Map<String, Object> result = new HashMap<String, Object>();
		// The page number goes to the connection unchanged and is echoed back with the rows.
		List<Object[]> data = connection.readPage(pageNo);
		result.put("data", data);
		result.put("id", conId);
		result.put("pageNo", pageNo);
		return result;
	}

	@Override
	public void closeDataConnection(String dataConnectionId) throws Exception {

		RiskSession session = getSession();
		DataConnection connection = getDataConnection(session, dataConnectionId);
		
		// Closing an unknown or already closed id does nothing; a known connection is closed
		// before it is removed, so later lookups give null.
		if (connection != null)
		{
			connection.close();
			Map<String, DataConnection> connections = getDataConnections(session);
			connections.remove(dataConnectionId);
		}
	}
	
	public void setHpRiskServices(HPRiskServicesInterface hprisk)
	{
		_hpRisk = hprisk;
	}
	
	public void setConnectionManager(HpRiskConnectionManager manager) 
	{
		_connectionManager = manager;
	}

}
