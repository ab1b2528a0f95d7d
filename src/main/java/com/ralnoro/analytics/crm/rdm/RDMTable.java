/*
 * Base wrapper around a TableType that reads the id and name cells of a row by column position.
 * Subclasses set those positions in initialize, which the constructor calls.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.ph.common.jaxb.TableDataType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;

import java.util.List;

public class RDMTable {

	private TableType _table;
	/**
	 * Both indices default to column 0 until a subclass sets them.
	 */
	private int _idColumnIndex = 0;
	private int _nameColumnIndex = 0;
	
	protected static final String SAS_DATETIME_FORMAT = "''ddMMMyyyy:HH:mm:ss'''dt'";

    public RDMTable(TableType table) {
    	_table = table;
    	initialize();
    }
	
    /**
     * Called from the base constructor, which runs before a subclass's own field initializers. So
     * an override must not rely on fields the subclass initializes.
     */
    protected void initialize() {
    	
    }
    
	protected TableType getTable() {
		return _table;
	}

	protected int getIdColumnIndex() {
		return _idColumnIndex;
	}
	
	protected void setIdColumnIndex(int columnIndex) {
		_idColumnIndex = columnIndex;
	}

	protected int getNameColumnIndex() {
		return _nameColumnIndex;
	}
	
	protected void setNameColumnIndex(int columnIndex) {
		_nameColumnIndex = columnIndex;
	}

	/**
	 * The id cell must hold an integer value; its value is widened to long.
	 */
	protected long getId(List<TableDataType> tableDataTypes) {

		TableDataType tableDataType = tableDataTypes.get(getIdColumnIndex());
		return tableDataType.getInt().getVal();		

	}
	
	protected String getName(List<TableDataType> tableDataTypes) {

		TableDataType tableDataType = tableDataTypes.get(getNameColumnIndex());
		String name = tableDataType.getString().getVal();		
		return name;

	}
	
}
