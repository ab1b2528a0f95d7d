/*
 * Records engine, flow and global-variable lifecycle events in one of two modes chosen by the
 * constructor. With an AuditRecorderInterface, each event becomes a single Audit record. Otherwise
 * each event writes one main row to ds_AuditLog under a fresh UID transaction id, plus child rows
 * in the globals, global values and flows tables that share that id. Every public audit method
 * funnels into the synchronized auditLog, so events from concurrent callers are written one at a
 * time. If writing fails, the error is logged and a text form of the event goes to the fallback
 * logger instead.
 */
package com.ralnoro.rtdm.implementation.audit;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;
import com.ralnoro.rtdm.implementation.AuditLogger;
import com.ralnoro.rtdm.implementation.Engine;
import com.ralnoro.rtdm.implementation.HostInfo;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.TableAccessManager;
import com.ralnoro.rtdm.implementation.engine.Flow;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditEntry;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;

import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class dispatches engine status change messages/events to a specified table. 
 * If an error occurs, it logs an error, and sends the message to a fallback logger.
 *
 */
public class AuditLoggerImpl implements AuditLogger {
    // table names
    private static final String TABLE_NAME_MAIN = "ds_AuditLog";
    /**
     * Child tables; their rows are linked to the ds_AuditLog row through the Transaction_ID
     * column.
     */
    private static final String TABLE_NAME_GLOBALS = "ds_AuditLogGlobals";
    private static final String TABLE_NAME_GLOBAL_VALUES = "ds_AuditLogGlobalValues";
    private static final String TABLE_NAME_FLOWS = "ds_AuditLogFlows";
    
    // column names
    private static final String COL_NAME_GUID = "Transaction_ID";
    private static final String COL_NAME_NAME = "Name";
    private static final String COL_NAME_DATA_TYPE = "Data_Type";
    private static final String COL_NAME_DATA_VALUE = "Data_Value";
    private static final String COL_NAME_ISARRAY = "IsArray";
    private static final String COL_NAME_ARRAY_INDEX = "Array_Index";
    private static final String COL_NAME_LOCATION = "Location";
    private static final String MAIN_COL_NAME_HOST_NAME = "HostName";
    private static final String MAIN_COL_NAME_TIMESTAMP = "ExecTime";
    private static final String MAIN_COL_NAME_OBJECT_NAME = "ObjectName";
    private static final String MAIN_COL_NAME_OBJECT_TYPE = "ObjectType";
    private static final String MAIN_COL_NAME_OPERATION = "Operation";
    
    
	private static final Logger _logger = Logger.getLogger(AuditLoggerImpl.class);

    /**
     * Supplies the HostName value for each main audit row.
     */
    private final HostInfo _hostInfo = new HostInfo();
    private final String _auditLogResourceName;
  	/**
  	 * Both the object factory and the table manager are null in recorder mode; they are only
  	 * reached through update_table, which recorder mode never calls.
  	 */
  	private final RTDMObjectFactory _rtdmObjectFactory;
	private final TableAccessManager _table_mgr;
    /**
     * Defaults to this class's own logger, so fallback output goes to the class log until
     * setFallBackLogger replaces it.
     */
    private Logger _fallBackLogger = _logger;
	private final String _schema;
	/**
	 * The platform's audit recorder, which the administration audits through in place of the
	 * tables; null for the engine's logger.
	 */
	private final AuditRecorderInterface _auditRecorder;
    
    /**
     * Recorder mode: the resource name is only a label used in the failure message.
     */
    public AuditLoggerImpl(AuditRecorderInterface auditRecorder) {
    	_auditLogResourceName = "audit recorder";
    	_rtdmObjectFactory = null;
    	_table_mgr = null;
    	_schema = null;
    	_auditRecorder = auditRecorder;
    }

    /**
     * Table mode: rtdmObjectFactory must be non-null because its cache is read right away to build
     * the table manager.
     */
    public AuditLoggerImpl(String auditLogResourceName, RTDMObjectFactory rtdmObjectFactory, String schema) {
    	_auditRecorder = null;
    	_auditLogResourceName = auditLogResourceName;
    	_rtdmObjectFactory = rtdmObjectFactory;
    	_table_mgr = new TableAccessManager(_rtdmObjectFactory.getCache());
    	// A null, empty or whitespace-only schema becomes null; any other value is stored trimmed,
    	// so " dbo " is stored as "dbo".
    	if(schema != null && !schema.trim().equals(""))
    		_schema = schema.trim();
    	else
    		_schema = null;
    }
   
    /**
     * Delegates to the table-mode constructor, using the engine's object factory.
     */
    public AuditLoggerImpl(String auditLogResourceName, Engine engine, String schema) {
        this(auditLogResourceName, engine.getRTDMObjectFactory(), schema);
    }

    public Logger getFallBackLogger() { return _fallBackLogger; }
    public void setFallBackLogger(Logger fallBackLogger) { _fallBackLogger = fallBackLogger; }

	@Override
	public void auditCachedEngines(Collection<FlowExecutionInterface> flowEngines) {
		// The raw cast lets the engines travel as Collection<Object>; only elements that are Flow
		// instances produce flow rows, and any others yield just the main row.
		auditLog(EventLocation.FLOW, EventOperation.CACHED, null, (Collection)flowEngines );	
    }

	@Override
	public void auditCachedGlobalVariables(Collection<GlobalVariable> globalVariables) {
		// Each GlobalVariable yields one globals row plus one values row per expression, all under
		// the same transaction id.
		auditLog(EventLocation.GLOBAL_VARIABLE, EventOperation.CACHED, null, (Collection) globalVariables);
    }

    @Override
    public void auditEngineShutdown() {
    	// An empty list and a null object name give a main row only.
    	auditLog(EventLocation.ENGINE, EventOperation.STOP, null, new ArrayList<Object>());
    }

	@Override
	public void auditFlowActivate(String flowName) {
		// The flow name becomes the object name; with no objects, only the main row is written.
		auditLog(EventLocation.FLOW, EventOperation.ACTIVATE, flowName, new ArrayList<Object>());
    }

	@Override
	public void auditFlowDeactivate(String flowName) {
		auditLog(EventLocation.FLOW, EventOperation.DEACTIVATE, flowName, new ArrayList<Object>());
    }

	@Override
	public void auditGlobalVariableChangeValue(GlobalVariableDefinition var) {
		// Wrapping the single definition lets auditLog write its globals and values rows, or a
		// "values" entry in recorder mode.
		Collection<Object> values = new ArrayList<Object>();
		values.add(var);
		auditLog(EventLocation.GLOBAL_VARIABLE, EventOperation.CHANGE_VALUE, var.getName(), values);
    }

	/**
	 * Any exception from either mode is caught here, so callers never see an audit failure.
	 */
	private synchronized void auditLog (EventLocation location, EventOperation type, String object_name, Collection<Object> objList) {
		try {
			if (_auditRecorder != null) {
				// One record: the object, the operation and, for a global variable, its new values.
				Audit audit = new Audit();
				audit.setObjectType(location.toString());
				audit.setObjectId(object_name);
				audit.setActionType(type.toString());
				audit.setTimestamp(new Date());
				// The action is always marked as succeeded; only GlobalVariableDefinition elements
				// add an entry, which holds their value list's toString().
				audit.setActionSucceeded(true);
				List<AuditEntry> entries = new ArrayList<AuditEntry>();
				for (Object o : objList) {
					if (o instanceof GlobalVariableDefinition) {
						entries.add(new AuditEntry("values", ((GlobalVariableDefinition) o).getValues().toString()));
					}
				}
				audit.setAuditEntries(entries);
				_auditRecorder.log(audit);
				// Returning here keeps recorder-mode events out of the tables.
				return;
			}
			update_audit_log(location, type, object_name, objList);
			// if there is an error dispatching the event, we log an error and use fallback logger to be sure it get logged.
		} catch (Exception e) {
	        _logger.error("Could not send message to resource " + _auditLogResourceName + ". Logging to standard log.", e);
	        // For cached and shutdown events the object name is null, so the message shows "null".
	        _fallBackLogger.info("*** AUDIT *** " + location.toString() + " " + type.toString() + " "
	                + object_name );
	        // this will yield a toString() of the entire flow engine. note that is a pretty hefty message.
	        _fallBackLogger.info("*** AUDIT *** " + objList.toString() );
		}
	}
	
	/**
	 * Writes one flows row, whose location is always FLOW, linked to the main row by guid.
	 */
	private void write_flow(Flow flow, String guid) {
		RTDMTable table = new RTDMTable();
		table.columnAdd(COL_NAME_GUID, DataTypes.STRING);
		table.columnAdd(COL_NAME_NAME, DataTypes.STRING);
		table.columnAdd(COL_NAME_LOCATION, DataTypes.STRING);
		List<Object> inData = new ArrayList<Object>();
        inData.add(guid);
        inData.add(flow.getName());
		inData.add(EventLocation.FLOW.toString());
        table.rowAdd(inData);
		update_table(TABLE_NAME_FLOWS, table);
	}
	
	/**
	 * Writes one globals row; the type column holds the data type's value() string.
	 */
	private void update_global_table(String guid, String varName, String type, boolean isArray) {    	
		RTDMTable table = new RTDMTable();
		table.columnAdd(COL_NAME_GUID, DataTypes.STRING);
		table.columnAdd(COL_NAME_NAME, DataTypes.STRING);
		table.columnAdd(COL_NAME_DATA_TYPE, DataTypes.STRING);
		table.columnAdd(COL_NAME_ISARRAY, DataTypes.BOOLEAN);
		List<Object> inData = new ArrayList<Object>();
        inData.add(guid);
        inData.add(varName);
        inData.add(type);
        inData.add(Boolean.valueOf(isArray));
        table.rowAdd(inData);
		update_table(TABLE_NAME_GLOBALS, table);		
	}
	
	/**
	 * Writes one values row per element, with a zero-based Array_Index. An entry of "." is stored
	 * as a null value, so ["a", ".", "c"] gives rows (a,0), (null,1), (c,2). An empty list still
	 * calls update_table with a table that has no rows.
	 */
	private void update_global_value_table(String varName, List<String> initialValues, String guid) {
		String curVal;
		RTDMTable table = new RTDMTable();
		table.columnAdd(COL_NAME_GUID, DataTypes.STRING);
		table.columnAdd(COL_NAME_NAME, DataTypes.STRING);
		table.columnAdd(COL_NAME_DATA_VALUE, DataTypes.STRING);
		table.columnAdd(COL_NAME_ARRAY_INDEX, DataTypes.INT);
		// curLine starts at 1, so curLine-1 passed on the next line is the zero-based index.
		int curLine=1;
		Iterator<String> it = initialValues.iterator();
		while (it.hasNext()) {
			curVal = it.next();
			if (".".equals(curVal)) curVal=null;
			addGlobalVariableValueToRequest(table, guid, varName, curVal, curLine-1);
			curLine++;
		}
		update_table(TABLE_NAME_GLOBAL_VALUES, table);	
	}
	
	private void addGlobalVariableValueToRequest(RTDMTable table, String guid, String varName, String value, int arrayIndex) {
		List<Object> inData = new ArrayList<Object>();
        inData.add(guid);
        inData.add(varName);
        inData.add(value);
        inData.add(new Long(arrayIndex));
        table.rowAdd(inData);
	}
	
	/**
	 * Writes the main row first, then the child rows for each object, all under one UID-based guid
	 * generated per event.
	 */
	private void update_audit_log(EventLocation location, EventOperation type, String object_name, Collection<Object> objList) {
		
		RTDMTable table = new RTDMTable();
		String guid;

		// define columns
		table.columnAdd(COL_NAME_GUID, DataTypes.STRING);
		table.columnAdd(MAIN_COL_NAME_HOST_NAME, DataTypes.STRING);
		table.columnAdd(MAIN_COL_NAME_TIMESTAMP, DataTypes.DATETIME);
		table.columnAdd(MAIN_COL_NAME_OBJECT_NAME, DataTypes.STRING);
		table.columnAdd(MAIN_COL_NAME_OBJECT_TYPE, DataTypes.STRING);
		table.columnAdd(MAIN_COL_NAME_OPERATION, DataTypes.STRING);
		
		// assign guid to related transactions
		guid = (new UID()).toString();
		
		// set values to the audit log message table
		List<Object> inData = new ArrayList<Object>();
        inData.add(guid);
        inData.add(_hostInfo.getHostName());
        // Timestamp comes from TimeUtilities at write time, not from when the event occurred.
        inData.add(TimeUtilities.getCurrentTime());
        inData.add(object_name);
        inData.add(location.toString());
        inData.add(type.toString());
        table.rowAdd(inData);

		// this will do the actual update
		update_table(TABLE_NAME_MAIN, table);

		// do sub processing depending on object type
		for(Object o : objList) {
			// Objects of any other type are skipped. If a child write throws, the exception
			// reaches auditLog's catch after the earlier tables were already passed to
			// update_table.
			if(o instanceof GlobalVariable)
			{
				// cached global variable action
				GlobalVariable var = (GlobalVariable)o;
				// Cached variables record their expressions as values, while changed definitions
				// use getValues() a few lines below.
				update_global_table(guid, var.getName(), var.getType().value(), var.isArray());
				update_global_value_table(var.getName(), var.getExpressions(), guid);				
			}
			else if(o instanceof Flow)
			{
				write_flow((Flow)o, guid);
			}
			else if(o instanceof GlobalVariableDefinition)
			{
				// change global variable action
				GlobalVariableDefinition varDef = (GlobalVariableDefinition)o;
				update_global_table(guid, varDef.getName(), varDef.getType().value(), varDef.isArray());
				update_global_value_table(varDef.getName(), varDef.getValues(), guid);				
			}
		}
		
	}

	/**
	 * Inserts the given table into the audit log resource
	 * @param table_name name of RTDM table to insert into
	 * @param table rows to insert
	 */
    private void update_table(String table_name, RTDMTable table) {
    	
    	// NOTE: schema and resource name are members of this class
    	_table_mgr.insert(_rtdmObjectFactory,
    			_auditLogResourceName, 
                _schema,
                table_name,
                table);
    	
        // The guard avoids building the table's string form unless trace logging is on.
        if (_logger.isTraceEnabled()) {
        	_logger.trace("Sending Audit Log message to table: " + table_name + " msg: " + table);
        }
    }

	
}
