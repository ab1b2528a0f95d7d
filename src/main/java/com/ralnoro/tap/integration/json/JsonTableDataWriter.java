package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.tap.integration.json.core.JsonArrayWriter;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;

/** Writes table data */
public class JsonTableDataWriter extends JsonArrayWriter<TableRowType> {
	/** logger */
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(JsonTableDataWriter.class);

	/** JAXB utility */
	private final JsonWriterJAXBUtil _util;
	
	/** row writer */
	private final JsonTableRowWriter _writer;

	/**
	 * Creates an instance of {@link JsonTableDataWriter}
	 * @param util JAXB utility
	 */
	public JsonTableDataWriter(JsonWriterJAXBUtil util) {
		super(util.getG());
		_util = util;
		// A single row writer is reused for every row, and it writes to the same generator as this
		// array.
		_writer = new JsonTableRowWriter(util);
	}
	
	/**
	 * Writes a single table row using the row writer
	 * @see com.ralnoro.tap.integration.json.core.JsonArrayWriter#writeMember(java.lang.Object, int)
	 */
	@Override
	protected void writeMember(TableRowType t, int index)
			throws JsonGenerationException, IOException {
		// The index is unused; rows are written in list order.
		_writer.writeObject(t);
	}
}
