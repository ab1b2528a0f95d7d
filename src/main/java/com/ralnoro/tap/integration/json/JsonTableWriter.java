package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;
import com.ralnoro.tap.integration.json.core.JsonArrayFromObjectWriter;
import com.ralnoro.tap.integration.json.core.JsonObjectWriter;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;

/** Writes table (metadata + data) */
public class JsonTableWriter extends JsonArrayFromObjectWriter<TableType> {
	/** field name for metadata */
	private static final String METADATA = "metadata";
	
	/** field name for data */
	private static final String DATA = "data";

	/** logger */
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(JsonTableWriter.class);
	
	/** JAXB utility */
	private final JsonWriterJAXBUtil _util;

	/** 
	 * Creates an instance of {@link JsonTableWriter}
	 * @param util JAXB utility
	 */
	public JsonTableWriter(JsonWriterJAXBUtil util) {
		super(util.getG());
		_util = util;
	}

	/** 
	 * Writes the table as a metadata object followed by a data object
	 * @throws IOException on writer I/O error
	 * @throws JsonGenerationException on general JSON generation error
	 * @see com.ralnoro.tap.integration.json.core.JsonArrayFromObjectWriter#writeFields(java.lang.Object)
	 */
	@Override
	protected void writeFields(TableType t) throws JsonGenerationException,
			IOException {
		// write metadata object
		JsonObjectWriter<List<TableColumnType>> mWriter =
				new JsonObjectWriter<List<TableColumnType>>(_g) {
			@Override
			protected void writeFields(List<TableColumnType> t)
					throws JsonGenerationException, IOException {
					// The key must be "metadata" to match what JsonTableReader expects as element
					// 0.
					writeFieldName(METADATA);
					JsonTableMetadataWriter intMWriter = new JsonTableMetadataWriter(_util);
					intMWriter.writeObject(t);
			}
		};
		// Metadata is written first because JsonTableReader takes element 0 as the columns and
		// uses them to decode the rows in element 1.
		mWriter.writeObject(t.getColumn());
		
		// write data object
		JsonObjectWriter<List<TableRowType>> dWriter =
				new JsonObjectWriter<List<TableRowType>>(_g) {
			@Override
			protected void writeFields(List<TableRowType> t)
					throws JsonGenerationException, IOException {
					// The key must be "data" to match what JsonTableReader expects as element 1.
					writeFieldName(DATA);
					JsonTableDataWriter intDWriter = new JsonTableDataWriter(_util);
					intDWriter.writeObject(t);
			}
		};
		// Rows go in the second object. Each row is written as a positional array, and its values
		// must line up with the columns written above.
		dWriter.writeObject(t.getRow());
	}
}
