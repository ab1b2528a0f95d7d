/*
 * Records engine audit events into four database tables through a TableAccessManager built from
 * the object factory's cache. Each public audit method passes its event to the synchronized
 * auditLog. That method writes one main-table row keyed by a fresh random UUID, then writes detail
 * rows that reuse the same UUID: flow rows for Flow objects, and a definition row plus one row per
 * value for global variables or their definitions. If any write throws, the error goes to the
 * class logger and a summary of the event goes to a replaceable fallback logger.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class AuditLoggerImpl implements AuditLogger {
	private static final String TABLE_NAME_MAIN = "DS_AUDIT_LOG";
	private static final String TABLE_NAME_GLOBALS = "DS_AUDIT_LOG_GLOBALS";
	private static final String TABLE_NAME_GLOBAL_VALUES = "DS_AUDIT_LOG_GLOBAL_VALUES";
	private static final String TABLE_NAME_FLOWS = "DS_AUDIT_LOG_FLOWS";

    /**
     * Column names shared by the detail tables; EVENT_ID links each detail row back to the
     * main-table row of its event.
     */
    private static final String COL_NAME_GUID = "EVENT_ID";
    private static final String COL_NAME_NAME = "OBJECT_NM";
    private static final String COL_NAME_DATA_TYPE = "DATA_TYPE";
    private static final String COL_NAME_DATA_VALUE = "DATA_VALUE";
    private static final String COL_NAME_ISARRAY = "IS_ARRAY_FLG";
    private static final String COL_NAME_ARRAY_INDEX = "ARRAY_INDEX";
    private static final String COL_NAME_LOCATION = "OBJECT_TYPE";

    private static final String MAIN_COL_NAME_HOST_NAME = "HOST_NM";
    private static final String MAIN_COL_NAME_TIMESTAMP = "EVENT_DTTM";
    private static final String MAIN_COL_NAME_OBJECT_NAME = "OBJECT_NM";
    private static final String MAIN_COL_NAME_OBJECT_TYPE= "OBJECT_TYPE";
    private static final String MAIN_COL_NAME_OPERATION = "EVENT_TYPE";

	private static final Logger _logger = Logger.getLogger(AuditLoggerImpl.class);
    
    /**
     * Supplies the HOST_NM value written into every main-table row.
     */
    private final HostInfo _hostInfo = new HostInfo();
	private final String _auditLogResourceName;
	private final RTDMObjectFactory _rtdmObjectFactory;
	private final TableAccessManager _table_mgr;
	/**
	 * Defaults to the class logger; replacing it moves only the fallback audit lines, while the
	 * error report still goes to the class logger.
	 */
	private Logger _fallBackLogger = _logger;
	private final String _schema;

	public AuditLoggerImpl(String auditLogResourceName, RTDMObjectFactory rtdmObjectFactory, String schema) {
		_auditLogResourceName = auditLogResourceName;
		_rtdmObjectFactory = rtdmObjectFactory;
		_table_mgr = new TableAccessManager(_rtdmObjectFactory.getCache());
		// A null or blank schema is stored as null, and any other value is trimmed, so " ABC "
		// becomes "ABC"; the result is passed unchanged to every insert.
		if (schema == null || schema.trim().equals("")) {
			_schema = null;
		} else {
			_schema = schema.trim();
		}
	}

	public AuditLoggerImpl(String auditLogResourceName, Engine engine, String schema) {
		this(auditLogResourceName, engine.getRTDMObjectFactory(), schema);
	}

	public Logger getFallBackLogger() {
		return _fallBackLogger;
	}

	public void setFallBackLogger(Logger fallBackLogger) {
		this._fallBackLogger = fallBackLogger;
	}

	/**
	 * Write to the audit log that data was cached into the engine.
	 * 
	 * @param flowEngines
	 */
	public void auditCachedEngines(Collection<FlowExecutionInterface> flowEngines) {
		// The raw cast is needed because a Collection of FlowExecutionInterface is not a
		// Collection of Object; only elements that are Flow instances produce detail rows.
		auditLog(EventLocation.FLOW, EventOperation.CACHED, null, (Collection) flowEngines);
	}

	/**
	 * @param globalVariables
	 */
	public void auditCachedGlobalVariables(Collection<GlobalVariable> globalVariables) {
		auditLog(EventLocation.GLOBAL_VARIABLE, EventOperation.CACHED, null, (Collection) globalVariables);
	}

	/**
	 * write to AUDIT log engine shutdown event
	 */
	public void auditEngineShutdown() {
		// With an empty list only the main row is written, and its object name is null.
		auditLog(EventLocation.ENGINE, EventOperation.STOP, null, new ArrayList<Object>());
	}

	public void auditFlowActivate(String flowName) {
		auditLog(EventLocation.FLOW, EventOperation.ACTIVATE, flowName, new ArrayList<Object>());
	}

	public void auditFlowDeactivate(String flowName) {
		auditLog(EventLocation.FLOW, EventOperation.DEACTIVATE, flowName, new ArrayList<Object>());
	}

	public void auditGlobalVariableChangeValue(GlobalVariableDefinition var) {
		Collection<Object> values = new ArrayList<Object>();
		// The definition itself is passed along so that its type and values are written under the
		// same event id as the main row.
		values.add(var);
		auditLog(EventLocation.GLOBAL_VARIABLE, EventOperation.CHANGE_VALUE, var.getName(), values);
	}

	/**
	 * Synchronized so that, on one instance, the main row and detail rows of an event are written
	 * without another auditLog call running in between.
	 */
	private synchronized void auditLog(EventLocation location, EventOperation type, String objectName,
			Collection<Object> objList) {
		// Any failure is caught here, so audit errors never reach the caller of the public
		// methods.
		try {
			update_audit_log(location, type, objectName, objList);
		} catch (Exception e) {
			_logger.error("Could not send message to resource " + _auditLogResourceName + ". Logging to standard log.", e);
			// The object name may be null, in which case the text "null" is printed.
			_fallBackLogger.info("*** AUDIT *** " + location.toString() + " " + type.toString() + " " + objectName);
			_fallBackLogger.info("*** AUDIT *** " + objList.toString());
		}
	}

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
		inData.add(isArray);
		table.rowAdd(inData);

		update_table(TABLE_NAME_GLOBALS, table);
	}

	private void update_global_value_table(String varName, List<String> initialValues, String guid) {
		RTDMTable table = new RTDMTable();
		table.columnAdd(COL_NAME_GUID, DataTypes.STRING);
		table.columnAdd(COL_NAME_NAME, DataTypes.STRING);
		table.columnAdd(COL_NAME_DATA_VALUE, DataTypes.STRING);
		table.columnAdd(COL_NAME_ARRAY_INDEX, DataTypes.INT);

		// Each element becomes one row; for example, values ["5", ".", "7"] give rows with index 0
		// and "5", index 1 and null, and index 2 and "7".
		Iterator<String> it = initialValues.iterator();
		String curVal;
		int curLine = 1;
		while (it.hasNext()) {
			curVal = it.next();
			// "." stands for a missing value
			if (".".equals(curVal)) {
				curVal = null;
			}
			// curLine starts at 1, so curLine - 1 yields a zero-based ARRAY_INDEX.
			addGlobalVariableValueToRequest(table, guid, varName, curVal, curLine - 1);
			curLine++;
		}

		// An empty value list still reaches update_table, with a table that has columns but no
		// rows.
		update_table(TABLE_NAME_GLOBAL_VALUES, table);
	}

	private void addGlobalVariableValueToRequest(RTDMTable table, String guid, String varName, String value,
			int arrayIndex) {
		List<Object> inData = new ArrayList<Object>();
		inData.add(guid);
		inData.add(varName);
		inData.add(value);
		inData.add(new Long(arrayIndex));
		table.rowAdd(inData);
	}

	private void update_audit_log(EventLocation location, EventOperation type, String objectName,
			Collection<Object> objList) {
		RTDMTable table = new RTDMTable();
		table.columnAdd(COL_NAME_GUID, DataTypes.STRING);
		table.columnAdd(MAIN_COL_NAME_HOST_NAME, DataTypes.STRING);
		table.columnAdd(MAIN_COL_NAME_TIMESTAMP, DataTypes.DATETIME);
		table.columnAdd(MAIN_COL_NAME_OBJECT_NAME, DataTypes.STRING);
		table.columnAdd(MAIN_COL_NAME_OBJECT_TYPE, DataTypes.STRING);
		table.columnAdd(MAIN_COL_NAME_OPERATION, DataTypes.STRING);
		// One UUID per event becomes the EVENT_ID of the main row and of every detail row written
		// for it.
		String guid = UUID.randomUUID().toString();

		List<Object> inData = new ArrayList<Object>();
		inData.add(guid);
		inData.add(_hostInfo.getHostName());
		inData.add(TimeUtilities.getCurrentTime());
		inData.add(objectName);
		inData.add(location.toString());
		inData.add(type.toString());
		table.rowAdd(inData);

		// The main row is inserted first; if that insert throws, no detail rows are written for
		// the event.
		update_table(TABLE_NAME_MAIN, table);

		GlobalVariable var;
		GlobalVariableDefinition varDef;
		Flow flow;
		// Objects of any type other than the three checked below are skipped without a row or a
		// log line.
		for (Object o : objList) {
			if (o instanceof GlobalVariable) {
				var = (GlobalVariable) o;
				update_global_table(guid, var.getName(), var.getType().value(), var.isArray());
				// For a GlobalVariable the value rows come from getExpressions, while a definition
				// uses getValues.
				update_global_value_table(var.getName(), var.getExpressions(), guid);
			} else if (o instanceof Flow) {
				flow = (Flow) o;
				write_flow(flow, guid);
			} else if (o instanceof GlobalVariableDefinition) {
				varDef = (GlobalVariableDefinition) o;
				update_global_table(guid, varDef.getName(), varDef.getType().value(), varDef.isArray());
				update_global_value_table(varDef.getName(), varDef.getValues(), guid);
			}
		}
	}

	private void update_table(String table_name, RTDMTable table) {
		_table_mgr.insert(_rtdmObjectFactory, _auditLogResourceName, _schema, table_name, table);
		// The guard avoids building the message, including the table's string form, when trace
		// logging is off.
		if (_logger.isTraceEnabled()) {
			_logger.trace("Sending Audit Log message to table: " + table_name + " msg: " + table);
		}
	}
}
