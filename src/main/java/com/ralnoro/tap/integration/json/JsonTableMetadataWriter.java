package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.tap.integration.json.core.JsonArrayWriter;
import com.ralnoro.tap.integration.json.core.JsonObjectWriter;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;

/** Writes table metadata */
public class JsonTableMetadataWriter extends JsonArrayWriter<TableColumnType> {
	/** logger */
	@SuppressWarnings("unused")
	private static final Logger _logger = Logger.getLogger(JsonTableMetadataReader.class);
	
	/** JAXB utility */
	private final JsonWriterJAXBUtil _util;
	
	/** object writer */
	private final JsonObjectWriter<TableColumnType> _writer;

	/**
	 * Creates an instance of {@link JsonTableMetadataWriter}
	 * @param util JAXB utility
	 */
	public JsonTableMetadataWriter(JsonWriterJAXBUtil util) {
		super(util.getG());
		_util = util;
		// A column is written as a single-member object, name then type, which is the shape
		// JsonTableMetadataReader expects.
		_writer = new JsonObjectWriter<TableColumnType>(_g) {
			@Override
			protected void writeFields(TableColumnType t)
					throws JsonGenerationException, IOException {
				// The field name must be written before the value so the pair forms one member of
				// the object.
				_g.writeFieldName(t.getName());
				_util.writeDataTypeValue(t.getType());
			}
		};
	}

	/**
	 * Writes a single column definition as a JSON object
	 * @see com.ralnoro.tap.integration.json.core.JsonArrayWriter#writeMember(java.lang.Object, int)
	 */
	@Override
	protected void writeMember(TableColumnType t, int index)
			throws JsonGenerationException, IOException {
		_writer.writeObject(t);
	}
}
