package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.tap.integration.json.core.JsonArrayReader;
import com.ralnoro.tap.integration.json.core.JsonObjectReader;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;

/** Reads table metadata */
public class JsonTableMetadataReader extends JsonArrayReader<TableColumnType> {
	/** logger */
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(JsonTableMetadataReader.class);

	/** JAXB utility */
	private final JsonReaderJAXBUtil _util;
	
	/** the reader used to read individual table column metadata */
	private final JsonObjectReader<TableColumnType> _reader = 
			new JsonObjectReader<TableColumnType>(_jp) {
				// This field initializer runs after super(util.getJp()), so _jp is set. It runs
				// before _util is assigned, but _util is only read inside these callbacks, once
				// readObject is called.
				@Override
				protected TableColumnType createObject() {
					return _util.getObjectFactory().createTableColumnType();
				}
				
				@Override
				protected void setFieldValue(TableColumnType object, String fieldName)
						throws JsonParseException, IOException {
					// A column is a JSON object whose key is the column name and whose value is
					// its data type, for example {"age": <type>}.
					object.setName(fieldName);
					object.setType(_util.readDataTypeValue(true));
				}
	};
	
	/** Creates an instance of {@link JsonTableMetadataReader}
	 * @param util JAXB utility
	 */
	public JsonTableMetadataReader(JsonReaderJAXBUtil util) {
		super(util.getJp());
		_util = util;
	}

	/** Constructs an object from the current position in the stream
	 * @param index the index (0-based) of the member to be read
	 * @return the member of the array
	 * @throws JsonParseException on parsing error
	 * @throws IOException on general I/O error
	 */
	@Override
	protected TableColumnType readMember(int index) throws JsonParseException,
			IOException {
		// The index is unused; columns keep their array order, which row values later rely on.
		return _reader.readObject();
	}

}
