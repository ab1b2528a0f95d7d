package com.ralnoro.analytics.riskhp.mid.flex;

import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.HpRiskConnection;
import com.ralnoro.analytics.riskhp.mid.HpRiskConnectionManager;
import com.ralnoro.analytics.riskhp.mid.data.HpPortfolioDataConnection;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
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
 * Covers the unchecked cast of the session attribute in getDataConnections.
 */
@SuppressWarnings("unchecked")
public class PortfolioViewingService implements DataPagingInterface {

    /**
     * Session attribute key under which each client's open data connections are kept.
     */
    private static final String PORTFOLIO_DATA_CONNECTIONS = "portfolio.data.connections";
    
    private HPRiskServicesInterface _hpRisk;

    private HpRiskConnectionManager _connectionManager;

    /**
     * Opens a new DataConnection to page through the portfolio data of the cube
     * with the specified handle.
     * 
     * @param cubeHandle The handle of the open cube.
     * @param pageSize The number of rows per page.
     * 
     * @return Returns a Map with the following entries:
     *      <ul>
     *          <li>"columns" - The metadata for the columns (see getColumnsMetadata)</li>
     *          <li>"rowCount" - The number of rows</li>
     *          <li>"id" - The id of the data connection that is now open</li>
     *      </ul>
     */
    public Map<String,Object> openDataConnection(String cubeHandle, int pageSize) throws Exception {
        RiskSession session = getSession();
        HpRiskConnection c = _connectionManager.getConnection(session, cubeHandle);
    
        Map<String,Object> result = new HashMap<String,Object>();

        List<CubeInfo> cubeInfo = c.getCubeInfo();
        // A cube handle that returns no cube info is rejected before any data connection is
        // created.
        if (cubeInfo.size() < 1)
            throw new IllegalArgumentException("Invalid cube");

        // Only the first CubeInfo is used; any further entries are ignored.
        String cubeName = cubeInfo.get(0).getName();

        // create the data connection for the portfolio
        DataConnection con = new HpPortfolioDataConnection(_hpRisk, cubeHandle, cubeName, pageSize);
        // Metadata is read before the connection is stored, so if getMetadata throws, the
        // connection is never added to the session map.
        TableMetadata meta = con.getMetadata();

        List<ColumnMetadata> columns = meta.getColumns();
        result.put("columns", getColumnsMetadata(columns));
        result.put("rowCount", meta.getRowCount());
        result.put("id", con.getId());

        // store the data connection on the session so we can associate
        // additional calls with the same connection. Calls will pass in the
        // connection's id to have a unique identifier for each connection.
        Map<String,DataConnection> connections = getDataConnections(session);
        // Keyed by connection id; a second connection with the same id replaces the earlier entry.
        connections.put(con.getId(), con);

        return result;
    }

    /**
     * Returns a List where each element contains the metadata for the associated column.
     * The metadata is represented by a Map with the following keys:
     * <ul>
     *      <li>"name" - The column's name</li>
     *      <li>"label" - The column's label</li>
     *      <li>"type" - The column's type</li>
     *      <li>"index" - The index of the column</li>
     *      <li>"format" - The column's format</li>
     * </ul>
     */
    private List<Map<String,Object>> getColumnsMetadata(List<ColumnMetadata> columns) throws Exception {
        List<Map<String,Object>> resultColumns = new ArrayList<Map<String,Object>>();
        for (ColumnMetadata column : columns) {
            Map<String,Object> columnData = new HashMap<String,Object>();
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
     * Retrieve the data connections from the session.
     * @param session The risk session.
     * @return  A non-null, possibly empty, collection of current connections.
     *          The key is the connection id and the value is the connection.
     *          The connection is stored on the session so we can keep track 
     *          of the connections for each client individually.
     */
    private Map<String,DataConnection> getDataConnections(RiskSession session) {
        // Unchecked cast: anything other than a Map<String, DataConnection> stored under this key
        // fails at the first use of the map.
        Map<String,DataConnection> connections = (Map<String, DataConnection>) session.getAttribute(PORTFOLIO_DATA_CONNECTIONS);
        // Created lazily and stored once. Later puts and removes change this map directly without
        // setting the attribute again, so they rely on the session keeping this same instance.
        if (connections == null) {
            connections = new HashMap<String,DataConnection>();
            session.setAttribute(PORTFOLIO_DATA_CONNECTIONS, connections);
        }
        return connections;
    }
    
    private DataConnection getDataConnection(RiskSession session, String id) {
        Map<String,DataConnection> connections = getDataConnections(session);
        // Returns null for an id that is not open in this session.
        return connections.get(id);
    }
    
    private RiskSession getSession() {
        return RiskSessionHolder.getSession();
    }
    
    /**
     * Applies view criteria to a data connection.
     * @param dataConnectionId The id of the data connection.
     * @param columns The ordered selected columns.
     * @param adhocFilter Any adhoc filters.
     * @param sort Ordered list of sorts.
     * @return  Returns a Map with the following entries:
     *          "nrows" - The number of rows matching the filter.
     *          "id" - The id of the data connection.
     */
    public Map<String,Object> applyViewCriteria(String dataConnectionId, String columns, String adhocFilter, String sort)throws Exception{
        RiskSession session = getSession();
        DataConnection con = getDataConnection(session, dataConnectionId);
        // Only HpPortfolioDataConnection supports applyQueryOptions. An unknown id gives null
        // here, and the call below then throws NullPointerException.
        HpPortfolioDataConnection connection = (HpPortfolioDataConnection) con;
        // QueryOptions takes filter, columns, sort, which differs from this method's parameter
        // order of columns, filter, sort.
        QueryOptions options = new QueryOptions(adhocFilter,columns, sort);
        int nrows = connection.applyQueryOptions(options);
        Map<String,Object> result = new HashMap<String, Object>();
        result.put("nrows", nrows);
        result.put("id", dataConnectionId);
        return result;
    }
    
    /**
     * Returns data from the specified data connection.
     * @param conId The id of the connection to retrieve the data from.
     * @param pageNo The number of the page to read.
     * @return A map containing three items:
     *  <ul>
     *      <li>"data" - A structure representing the data as a two dimentional array.</li>
     *      <li>"id" - The id of the data connection the data is being returned from</li>
     *      <li>"pageNo" - The number of the page that was read</li>
     *  </ul>
     */
    public Map<String,Object> readPage(String conId, int pageNo) throws Exception {
        RiskSession session = getSession();
        DataConnection connection = getDataConnection(session, conId);
        Map<String,Object> result = new HashMap<String,Object>();
        // An unknown conId gives null, so this throws NullPointerException instead of returning an
        // empty page.
        List<Object[]> data = connection.readPage(pageNo);
        result.put("data", data);
        result.put("id", conId);
        result.put("pageNo", pageNo);

        return result;
    }
	
    public void closeDataConnection(String dataConnectionId) throws Exception {
        RiskSession session = getSession();
        DataConnection connection = getDataConnection(session, dataConnectionId);
        // Closing an unknown or already closed id does nothing. close runs before the removal, so
        // if close throws, the entry stays in the map.
        if (connection!=null) {
        	connection.close();
			Map<String,DataConnection> connections = getDataConnections(session);
			connections.remove(dataConnectionId);
        }
    }

    public void setHpRiskServices(HPRiskServicesInterface hprisk) {
        this._hpRisk = hprisk;
    }

    public void setConnectionManager(HpRiskConnectionManager manager) {
        this._connectionManager = manager;
    }
	
}
