/*
 * Serves table data to a BlazeDS client in pages, keeping each open DataConnection in the
 * RiskSession. Connections live in a map under the "data.connections" attribute, keyed by
 * connection id. query and open create a connection through the DataConnectionFactory handler,
 * describe its columns and first page, and register it. readPage, getRawValue, formatValue and
 * close then find the connection by the id the client sends back. If describing a new connection
 * fails, it is closed and removed, and the exception is rethrown.
 */
package com.ralnoro.solutions.risk.flex;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.data.ColumnMetadata;
import com.ralnoro.risk.common.data.DataConnection;
import com.ralnoro.solutions.risk.data.DataConnectionFactory;
import com.ralnoro.risk.common.data.TableMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DataService extends BlazeProxy<DataConnectionFactory> implements DataServiceInterface {

	/**
	 * Session attribute holding the per-session map of connection id to open DataConnection.
	 */
	private static final String DATA_CONNECTIONS = "data.connections";

	static Logger log = Logger.getLogger(DataService.class);
	
	/**
	 * Optional hook that may add to the result map after a connection is described; null means no
	 * post-processing.
	 */
	private DataConnectionMetadataPostProcessor _dataConnectionResultPostProcessor;

	@SuppressWarnings("unchecked")
	private Map<String,DataConnection> getDataConnections(RiskSession session) {
		// The map is created on first use and stored back into the session, so later calls in the
		// same session share it.
		Map<String, DataConnection> connections = (Map<String, DataConnection>)session.getAttribute(DATA_CONNECTIONS);
		if (connections == null) {
			connections = new HashMap<String, DataConnection>();
			session.setAttribute(DATA_CONNECTIONS, connections);
		}
		return connections;
	}
	private DataConnection getDataConnection(RiskSession session, String id) {
		Map<String,DataConnection> connections = getDataConnections(session);
		// Returns null for an id never registered or already closed in this session.
		return connections.get(id);
	}

	private void discardConnection(RiskSession session, DataConnection connection) {
		// Removing through the values view drops whichever entry holds this connection, and does
		// nothing if it was never registered.
		getDataConnections(session).values().remove(connection);
		try {
			// A failed close is only logged, so the exception that led to the discard is the one
			// the caller sees.
			connection.close();
		} catch (Exception e) {
			log.warn(e, e);
		}
	}

	/**
	 * Builds the client payload: id, rowCount, column descriptions, the first page of rows, pageNo
	 * 0 and pageSize. Numeric column attributes are sent as strings.
	 */
	private Map<String, Object> dataFromConnection(RiskSession session, DataConnection connection, int pageSize, boolean formatted) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("id", connection.getId());
		
		
		TableMetadata meta = connection.getMetadata();
		result.put("rowCount", meta.getRowCount());
		
		List<ColumnMetadata> columns = meta.getColumns();
		List<Map<String,String>> resultColumns = new ArrayList<Map<String,String>>();
		for (ColumnMetadata column : columns) {
			Map<String,String> columnData = new HashMap<String,String>();
			columnData.put("name", column.getName());
			columnData.put("label", column.getLabel());
			columnData.put("type", column.getType());
			columnData.put("format", column.getFormat());
			columnData.put("informat", column.getInformat());
			columnData.put("displaySize", Integer.toString(column.getDisplaySize()));
			columnData.put("formatLength", Integer.toString(column.getFormatLength()));
			columnData.put("formatWidth", Integer.toString(column.getFormatWidth()));
			columnData.put("informatWidth", Integer.toString(column.getInformatWidth()));
			columnData.put("informatLength", Integer.toString(column.getInformatLength()));
			columnData.put("informatDecimal", Integer.toString(column.getInformatDecimal()));
			columnData.put("formatDecimal", Integer.toString(column.getFormatDecimal()));
			//every column is reported as editable
			columnData.put("editable", "Y");
			resultColumns.add(columnData);
		}
		
		
		result.put("columns", resultColumns);
		
		// Always page 0; pageSize is only echoed back here, since the connection was created with
		// it.
		List<Object[]> data = connection.readPage(0, formatted);
		result.put("data", data);
		result.put("pageNo", 0);
		result.put("pageSize", pageSize);
		
		Map<String,DataConnection> connections = getDataConnections(session); 
		// The connection is registered before post-processing runs, so a failing post-processor
		// still leaves it in the map for discardConnection to remove.
		connections.put(connection.getId(), connection);
		
		//execute any post processing.
		if (_dataConnectionResultPostProcessor != null) {
			_dataConnectionResultPostProcessor.process(session, connection, meta, result);
		}
		
		return result;
	}
	
	public Map<String, Object> query(String query, String type, int pageSize) throws Exception {
		return query(query, type, pageSize, null);
	}
	
	@Override
	public Map<String, Object> query(String query, String type, int pageSize, String key) throws Exception {
		Map<String,Object> result = new HashMap<String,Object>();
		// The optional key is echoed back so the client can match the response to its request.
		if (key != null)
			result.put("key", key);
		result.put("query", query);
		result.put("type", type);
	    try {
	    	RiskSession session = getSession();
	    	if (log.isDebugEnabled()) {
	    		log.debug("Got query :" + query);
	    	}
	    	DataConnection connection = getServiceHandler().query(session, query, pageSize);
	    	try {
	    		// The description is nested under "data", so the rows end up at data.data in the
	    		// response.
	    		result.put("data", dataFromConnection(session, connection, pageSize, true));
	    	} catch (Exception ex) {
	    		discardConnection(session, connection);
	    		throw ex;
	    	}
	    } catch (Exception e) {
	    	// This also covers failures from the handler's query, which happen before any
	    	// connection exists to discard.
	    	log.error(e,e);
	        throw e;
	    }
		return result;
	}

	@Override
	public Map<String, Object> open(String tableName, int pageSize) throws Exception {
		Map<String,Object> result = new HashMap<String,Object>();

    	RiskSession session = getSession();
    	DataConnection connection = getServiceHandler().open(session, tableName, pageSize);
    	try {
    		result.put("data", dataFromConnection(session, connection, pageSize, true));
    	} catch (Exception ex) {
    		discardConnection(session, connection);
    		throw ex;
    	}
    	// open also puts the connection id at the top level, whereas query returns it only inside
    	// the nested data map.
    	result.put("id", connection.getId());
		return result;
	}

	@Override
	public Map<String, Object> readPage(int pageNo, String conId) throws Exception {
		log.debug("Reading page " + pageNo);
    	RiskSession session = getSession();
    	DataConnection connection = getDataConnection(session, conId);
    	Map<String,Object> result = new HashMap<String,Object>();
    	// Pages read here are always formatted; raw values go through getRawValue.
    	List<Object[]> data = connection.readPage(pageNo, true);
    	result.put("data", data);
    	result.put("id", conId);
    	result.put("pageNo", Integer.valueOf(pageNo));
    	return result;
	}

	@Override
	public void close(String conId) throws Exception {
    	RiskSession session = getSession();
    	Map<String,DataConnection> connections = getDataConnections(session);
    	DataConnection connection = connections.get(conId);
    	// The entry is removed only after a successful close, so if close throws, the connection
    	// stays registered.
    	connection.close();
    	connections.remove(conId);
	}

	@Override
	public Map<String, Object> getRawValue(int row, String columnName, String conId) throws Exception {
    	RiskSession session = getSession();
    	DataConnection connection = getDataConnection(session, conId);
    	// Returns the unformatted value so the client can edit it, together with its row and
    	// column for matching.
    	Object value = connection.getRawValue(row, columnName);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("row", Integer.valueOf(row));
		map.put("column", columnName);
		map.put("value", value);
		return map;
	}

	@Override
	public Map<String, Object> formatValue(String columnName, Object value, String conId) throws Exception {
	    	RiskSession session = getSession();
	    	DataConnection connection = getDataConnection(session, conId);
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("column", columnName);
			// Formatting is delegated to the connection, which knows the column's format.
			map.put("value", connection.formatValue(columnName, value));
			return map;
	}

	public void setDataConnectionMetadataPostProcessor(DataConnectionMetadataPostProcessor processor) {
		_dataConnectionResultPostProcessor = processor;
	}
}
