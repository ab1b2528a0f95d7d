/*
 * Writes a table as two single-field JSON objects inside the base writer's output: first one
 * holding the column list under "metadata", then one holding the rows under "data". Each object is
 * produced by an anonymous JsonObjectWriter that writes its field name and hands the value to the
 * matching metadata or data writer on the same generator.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;
import com.ralnoro.tap.integration.json.core.JsonArrayFromObjectWriter;
import com.ralnoro.tap.integration.json.core.JsonObjectWriter;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonTableWriter extends JsonArrayFromObjectWriter<TableType> {

	private static final String METADATA = "metadata";
	private static final String DATA = "data";
	
	public JsonTableWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	protected void writeFields(TableType t) throws JsonGenerationException, IOException {
		// The wrapper only adds the field name; the column list itself is written by
		// JsonTableMetadataWriter.
		JsonObjectWriter<List<TableColumnType>> mWriter = new JsonObjectWriter<List<TableColumnType>>(_g){

			@Override
			protected void writeFields(List<TableColumnType> t) throws JsonGenerationException, IOException {
				writeFieldName(METADATA);
				JsonTableMetadataWriter intMWriter = new JsonTableMetadataWriter(_g);
				intMWriter.writeObject(t);
			}
		};
		mWriter.writeObject(t.getColumn());
		JsonObjectWriter<List<TableRowType>> dWriter = new JsonObjectWriter<List<TableRowType>>(_g){

			@Override
			protected void writeFields(List<TableRowType> t) throws JsonGenerationException, IOException {
				writeFieldName(DATA);
				JsonTableDataWriter intDWriter = new JsonTableDataWriter(_g);
				intDWriter.writeObject(t);
			}
		};
		// Written after the metadata, so in the output the column definitions always precede the
		// rows they describe.
		dWriter.writeObject(t.getRow());
	}
}
