package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.tap.integration.json.core.JsonArrayReader;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;

/** reads table data */
public class JsonTableDataReader extends JsonArrayReader<TableRowType> {
	/** logger */
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(JsonTableDataReader.class);
	
	/** JAXB utility */
	private final JsonReaderJAXBUtil _util;
	
	/** reader used to read an individual row */
	private final JsonTableRowReader _reader;
	
	/**
	 * Creates an instance of {@link JsonTableDataReader}
	 * @param util the JAXB utility class
	 * @param metadata the list of columns
	 */
	public JsonTableDataReader(JsonReaderJAXBUtil util, List<TableColumnType> metadata) {
		super(util.getJp());
		_util = util;
		
		// A single row reader is built once and reused for every row. It holds the metadata list
		// by reference, so the columns must already be read when rows are parsed.
		_reader = new JsonTableRowReader(util, metadata);
	}

	/** Constructs an object from the current position in the stream
	 * @param index the index (0-based) of the member to be read
	 * @return the member of the array
	 * @throws JsonParseException on parsing error
	 * @throws IOException on general I/O error
	 */
	@Override
	protected TableRowType readMember(int index) throws JsonParseException, IOException {
		// The index is not needed, because each row is matched to the columns by value position
		// within the row array.
		return _reader.readObject();
	}

}
