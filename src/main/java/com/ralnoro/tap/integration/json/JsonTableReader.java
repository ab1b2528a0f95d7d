package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;
import com.ralnoro.tap.integration.json.core.JsonArrayToObjectReader;
import com.ralnoro.tap.integration.json.core.JsonObjectReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;

/** Reads table (metadata + data) */
public class JsonTableReader extends JsonArrayToObjectReader<TableType> {
	/** field name for metadata */
	private static final String METADATA = "metadata";
	
	/** field name for data */
	private static final String DATA = "data";
	
	/** logger */
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(JsonTableReader.class);
	
	/** JAXB utility class */
	private final JsonReaderJAXBUtil _util;
	
	/** JAXB object factory */
	private final ObjectFactory _objectFactory;
	
	/** Creates an instance of {@link JsonTableReader}
	 * @param util JAXB utility class
	 */
	public JsonTableReader(JsonReaderJAXBUtil util) {
		super(util.getJp());
		_util = util;
		_objectFactory = _util.getObjectFactory();
	}

	/** Creates a new object of type T
	 * @return the new object
	 */
	@Override
	protected TableType createObject() {
		return _objectFactory.createTableType();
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
	protected void setFieldValue(TableType object, int fieldNo)
			throws JsonParseException, IOException {
		// A table is a two-element array, [{"metadata": [...]}, {"data": [...]}]. Element 0 must
		// be the metadata because element 1 needs the columns to decode rows.
		switch(fieldNo) {
		case 0: // read table metadata
			JsonObjectReader<List<TableColumnType>> mwReader = 
					new JsonObjectReader<List<TableColumnType>>(_jp) {
						@Override
						protected void setFieldValue(List<TableColumnType> object,
								String fieldName) throws JsonParseException,
								IOException {
							// Any key other than "metadata" is rejected. An object with no members
							// yields no columns.
							if(METADATA.equals(fieldName)) {
								JsonTableMetadataReader mReader = new JsonTableMetadataReader(_util);
								object.addAll(mReader.readObject());
							}
							else
								throw new IOException("Error parsing table. Unknown object " + 
										fieldName + " found. Expected: " + METADATA);
						}
						
						@Override
						protected List<TableColumnType> createObject() {
							return new ArrayList<TableColumnType>();
						}
			};
		
			// Columns are appended to the table here, before element 1 is read.
			object.getColumn().addAll(mwReader.readObject());
			break;
		case 1:  // read table data
			// The data reader uses this list, which was filled while reading element 0, to type
			// each row value by position.
			final List<TableColumnType> metadata = object.getColumn();
			
			JsonObjectReader<List<TableRowType>> dwReader = 
					new JsonObjectReader<List<TableRowType>>(_jp) {
						@Override
						protected void setFieldValue(List<TableRowType> object,
								String fieldName) throws JsonParseException,
								IOException {
							// Any key other than "data" is rejected. An object with no members
							// yields no rows.
							if(DATA.equals(fieldName)) {
								JsonTableDataReader dReader = new JsonTableDataReader(_util, metadata);
								object.addAll(dReader.readObject());
							}
							else
								throw new IOException("Error parsing table. Unknown object " + 
										fieldName + " found. Expected: " + DATA);
						}
						
						@Override
						protected List<TableRowType> createObject() {
							return new ArrayList<TableRowType>();
						}
			};
		
			object.getRow().addAll(dwReader.readObject());
			break;
		default:
			// A third or later array element is rejected.
			throw new IOException("Table is represented as an array of exactly 2 objects.");
		}
	}
}
