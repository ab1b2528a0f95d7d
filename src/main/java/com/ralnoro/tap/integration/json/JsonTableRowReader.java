package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableDataType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.tap.integration.json.core.JsonArrayToObjectReader;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;

/** Reads rows of data according to metadata column definition */
public class JsonTableRowReader extends JsonArrayToObjectReader<TableRowType> {
	/** logger */
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(JsonTableRowReader.class);
	
	/** JAXB utility */
	private final JsonReaderJAXBUtil _util;
	
	/** metadata */
	private final List<TableColumnType> _metadata;
	
	/** JAXB object factory */
	private final ObjectFactory _objectFactory;
	
	/** 
	 * Creates an instance of {@link JsonTableRowReader}
	 * @param util JAXB utility
	 * @param metadata list of columns
	 */
	public JsonTableRowReader(JsonReaderJAXBUtil util, List<TableColumnType> metadata) {
		// The metadata list is not copied; the caller's list decides the column count and column
		// types.
		super(util.getJp());
		_util = util;
		_metadata = metadata;
		_objectFactory = util.getObjectFactory();
	}
	
	/** Creates a new object of type T
	 * @return the new object
	 */
	@Override
	protected TableRowType createObject() {
		return _objectFactory.createTableRowType();
	}

	/** Reads field value and sets it to field no from the current stream position.<BR>
	 * Implementation must read current value using appropriate get calls to 
	 * advance current stream token to next token.
	 * @param object object to be updated
	 * @param fieldNo the number of the field whose value is read (zero-based)
	 * @throws JsonParseException on parsing error
	 * @throws IOException on general I/O error
	 */
	@Override
	protected void setFieldValue(TableRowType object, int fieldNo)
			throws JsonParseException, IOException {
		try {
			// Row values map to columns by position. A row with more values than columns fails
			// here and is reported below as a mismatch.
			TableColumnType column = _metadata.get(fieldNo);
			TableDataType tableData = _objectFactory.createTableDataType();
			
			// Only scalar column types are decoded; every other type is rejected by the default
			// branch.
			switch(column.getType()) {
			case BOOLEAN:
				tableData.setBoolean(_util.readJAXBBooleanValue());
				break;
			case DATETIME:
				tableData.setDateTime(_util.readJAXBDateTimeValue());
				break;
			case FLOAT:
				tableData.setFloat(_util.readJAXBFloatValue());
				break;
			case INT:
				tableData.setInt(_util.readJAXBIntValue());
				break;
			case STRING:
				tableData.setString(_util.readJAXBStringValue());
				break;
			default:
				throw new IOException("Unsupported data type " + column.getType() +
						" in table for column " + column.getName());
			}
			
			// Values are appended in column order, so the position of a value in col matches its
			// column index.
			object.getCol().add(tableData);
		}
		catch(IndexOutOfBoundsException x) {
			// The cause is kept so the failing position is not lost.
			throw new IOException("Number of columns in table data does not match metadata.", x);
		}

	}
}
