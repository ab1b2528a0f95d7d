package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.TableArray;
import com.ralnoro.analytics.ph.common.jaxb.TableType;
import com.ralnoro.tap.integration.json.core.JsonArrayWriter;
import com.ralnoro.tap.integration.json.core.JsonObjectFromListWriter;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;

/** JSON writer for parameters, internally represented as a list of {@link DataType} objects */
public class JsonParametersWriter extends JsonObjectFromListWriter<DataType> {
	/** log */
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(JsonParametersWriter.class);
	
	/** writer util */
	private final JsonWriterJAXBUtil _util;
	
	/** 
	 * Creates an instance of {@link JsonParametersWriter}
	 */
	public JsonParametersWriter(JsonWriterJAXBUtil util) {
		// The generator comes from util, so every value this writer emits goes to the same stream
		// as the _util writes.
		super(util.getG());
		_util = util;
	}

	/**
	 * Determines the field name for the given object. Simply calls {@link DataType#getName()}
	 * @param t the object for which to retrieve the parameter name
	 * @return the parameter name
	 * @see com.ralnoro.tap.integration.json.core.JsonObjectFromListWriter#getFieldName(java.lang.Object)
	 */
	@Override
	protected String getFieldName(DataType t) {
		// The name becomes the JSON key and writeField writes the value, so each parameter is one
		// member of the enclosing object.
		return t.getName();
	}
	
	/**
	 * Writes the object field based on the data type
	 * @see com.ralnoro.tap.integration.json.core.JsonObjectFromListWriter#writeField(java.lang.Object)
	 */
	@Override
	protected void writeField(DataType t) throws JsonGenerationException,
			IOException {
		// Only the first set member is written, checked in this order, so a parameter is expected
		// to carry exactly one value kind.
		if(t.isSetBoolean()) // write boolean
			_util.writeJAXBBooleanValue(t.getBoolean());
		else if(t.isSetDateTime()) // write date time
			_util.writeJAXBDateTimeValue(t.getDateTime());
		else if(t.isSetFloat()) // write float
			_util.writeJAXBFloatValue(t.getFloat());
		else if(t.isSetInt()) // write int
			_util.writeJAXBIntValue(t.getInt());
		else if(t.isSetString()) // write string
			_util.writeJAXBStringValue(t.getString());
		else if(t.isSetTable()) { // write table
			// The table writer shares _util, so the nested table is written in place under this
			// parameter's key.
			JsonTableWriter writer = new JsonTableWriter(_util);
			writer.writeObject(t.getTable().getVal());
		}
		else if(t.isSetBooleanArray()) // write boolean array
			_util.writeJAXBBooleanArrayValue(t.getBooleanArray());
		else if(t.isSetDateTimeArray()) // write date time array
			_util.writeJAXBDateTimeArrayValue(t.getDateTimeArray());
		else if(t.isSetFloatArray()) // write float array
			_util.writeJAXBFloatArrayValue(t.getFloatArray());
		else if(t.isSetIntArray()) // write int array
			_util.writeJAXBIntArrayValue(t.getIntArray());
		else if(t.isSetStringArray()) // write string array
			_util.writeJAXBStringArrayValue(t.getStringArray());
		else if(t.isSetTableArray()) { // write table array
			// get list of table types
			TableArray.Val val = t.getTableArray().getVal();
			// A missing array value is written as JSON null rather than as an empty array, so
			// absent and empty stay distinct.
			if(val == null) {
				_g.writeNull();
				return;
			}
			List<TableType> list = val.getItem();
			if(list == null) {
				_g.writeNull();
				return;
			}
			// One table writer serves every member; it is final so the anonymous array writer can
			// capture it.
			final JsonTableWriter writer = new JsonTableWriter(_util);
			
			// create array writer
			JsonArrayWriter<TableType> arrayWriter = 
					new JsonArrayWriter<TableType>(_g) {
						@Override
						protected void writeMember(TableType t, int index)
								throws JsonGenerationException, IOException {
							// Here t is the TableType member, which shadows the outer DataType
							// parameter.
							writer.writeObject(t);
						}
			};
			
			// write array
			arrayWriter.writeObject(list);
		}
	}
}
