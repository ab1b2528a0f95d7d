/*
 * Reads one JSON array as a table row, turning each element into a typed cell according to the
 * column list given at construction. The inherited loop creates the row through createObject, asks
 * getFieldValue for each field index in turn and hands each cell to setFieldValue. The column at
 * index i decides which scalar reader parses element i. getFieldValue returns null both when the
 * array closes after the last column and when a cell reader yields null, so readObject then
 * compares the cell count with the column count to reject short rows.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.DateTime;
import com.ralnoro.analytics.ph.common.jaxb.Int;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableDataType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.tap.integration.json.core.JsonArrayToObjectReader;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonTableRowReader extends JsonArrayToObjectReader<TableRowType, TableDataType> {

	private static final Logger _logger = Logger.getLogger(JsonTableRowReader.class);
	/**
	 * Position fieldNo in the array maps to _metadata.get(fieldNo), so this list's order is the
	 * required element order.
	 */
	private final List<TableColumnType> _metadata; 
	private final ObjectFactory _objectFactory = new ObjectFactory();
	
	public JsonTableRowReader(JsonParser jp, List<TableColumnType> metadata, String path, String leaf) {
		super(jp, path, leaf);
		_metadata = metadata;
	}
	
	public JsonTableRowReader(JsonParser jp, List<TableColumnType> metadata, String path) {
		super(jp, path);
		_metadata = metadata;
	}
	
	@Override
	protected TableRowType createObject() {
		return _objectFactory.createTableRowType();
	}

	@Override
	protected TableDataType getFieldValue(int fieldNo) throws JsonParseException, IOException {
		if (fieldNo == _metadata.size()) {
			// all columns read: the row must end here
			advance("]");
			if (isEndArray()) {
				return null;
			}
			// An element beyond the last column: the reported actual count is fieldNo + 1, e.g. 3
			// columns and a fourth value report "4" against "3".
			throw new SASDSDataJsonParseException(_jp, SASDSDataJsonParseException.ErrorCode.TABLE_COLUMN_MISMATCH,
					_path, Integer.toString(fieldNo + 1), Integer.toString(_metadata.size()));
		} else {
			TableColumnType column = _metadata.get(fieldNo);
			TableDataType tableData = _objectFactory.createTableDataType();
			
			// Each case builds a new scalar reader on the shared parser, passing the column name
			// so its own errors name the column; a null result returns null with no cell added.
			switch (column.getType()) {
			case BOOLEAN:
				JsonJAXBBooleanReader br = new JsonJAXBBooleanReader(_jp, _path, column.getName());
				com.ralnoro.analytics.ph.common.jaxb.Boolean b = br.readObject();
				if (b == null) {
					return null;
				} else {
					tableData.setBoolean(b);
				}
				break;
			case DATETIME:
				JsonJAXBDateTimeReader dr = new JsonJAXBDateTimeReader(_jp, _path, column.getName());
				DateTime d = dr.readObject();
				if (d == null) {
					return null;
				} else {
					tableData.setDateTime(d);
				}
				break;
			case FLOAT:
				JsonJAXBFloatReader fr = new JsonJAXBFloatReader(_jp, _path, column.getName());
				com.ralnoro.analytics.ph.common.jaxb.Float f = fr.readObject();
				if (f == null) {
					return null;
				} else {
					tableData.setFloat(f);
				}
				break;
			case INT:
				JsonJAXBIntReader ir = new JsonJAXBIntReader(_jp, _path, column.getName());
				Int i = ir.readObject();
				if (i == null) {
					return null;
				} else {
					tableData.setInt(i);
				}
				break;
			case STRING:
				JsonJAXBStringReader sr = new JsonJAXBStringReader(_jp, _path, column.getName());
				com.ralnoro.analytics.ph.common.jaxb.String s = sr.readObject();
				if (s == null) {
					return null;
				} else {
					tableData.setString(s);
				}
				break;
			// A column type outside the five handled ones fails with a plain RuntimeException, not
			// a parse exception with location.
			default:
				throw new RuntimeException("Unsupported data type " + column.getType() + " in table for column " + column.getName());
			}
			return tableData;
		}
	}

	@Override
	protected void setFieldValue(TableRowType object, int fieldNo, TableDataType u) throws JsonParseException, IOException {
		// fieldNo is ignored; cells are appended in call order, which keeps them aligned with the
		// column list only because fields are requested in index order.
		object.getCol().add(u);
	}

	@Override
	public TableRowType readObject() throws JsonParseException, IOException {
		TableRowType retVal = super.readObject();
		if (retVal == null) {
			return null;
		} else {
			// Catches rows that close early, e.g. 3 columns but the array ends after 2 cells gives
			// actual "2", expected "3".
			if (_metadata.size() != retVal.getCol().size()) {
				throw new SASDSDataJsonParseException(_jp, SASDSDataJsonParseException.ErrorCode.TABLE_COLUMN_MISMATCH,
						_path, Integer.toString(retVal.getCol().size()), Integer.toString(_metadata.size()));
			}
			return retVal;
		}
	}
}
