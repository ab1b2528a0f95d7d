/*
 * Writes one table row by emitting each cell, in list order, through the shared JAXB writer
 * utility. The cell's type is chosen by which of its five scalar kinds is set; a cell with none
 * set stops the write with an IOException.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.TableDataType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.tap.integration.json.core.JsonArrayFromObjectWriter;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;

/** Writes table row fields according to column metadata*/
public class JsonTableRowWriter extends
		JsonArrayFromObjectWriter<TableRowType> {
	/** logger */
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(JsonTableRowWriter.class);
	
	/** JAXB utility */
	private final JsonWriterJAXBUtil _util;
	
	/** Creates an instance of {@link JsonTableRowWriter}
	 * @param util JAXB utility */
	public JsonTableRowWriter(JsonWriterJAXBUtil util) {
		super(util.getG());
		_util = util;
	}
	
	/**
	 * JsonTableRowReader maps cells to columns by position, so the order of getCol() must follow
	 * the table's column list.
	 */
	@Override
	protected void writeFields(TableRowType t) throws JsonGenerationException,
			IOException {
		for(TableDataType d : t.getCol()) {
			// Only the first set kind is written, checked as boolean, date-time, float, int, then
			// string.
			if(d.isSetBoolean())
				_util.writeJAXBBooleanValue(d.getBoolean());
			else if(d.isSetDateTime())
				_util.writeJAXBDateTimeValue(d.getDateTime());
			else if(d.isSetFloat())
				_util.writeJAXBFloatValue(d.getFloat());
			else if(d.isSetInt())
				_util.writeJAXBIntValue(d.getInt());
			else if(d.isSetString())
				_util.writeJAXBStringValue(d.getString());
			else
				throw new IOException("Unsupported data type in table. Only Boolean, DateTime, Float, Int and String are supported.");
		}
	}
}
