/*
 * Writes a table row as JSON, emitting one value per cell in list order. For each cell the scalar
 * writer is chosen by which of its five value slots is set, and that writer shares the generator.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.TableDataType;
import com.ralnoro.analytics.ph.common.jaxb.TableRowType;
import com.ralnoro.tap.integration.json.core.JsonArrayFromObjectWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonTableRowWriter extends JsonArrayFromObjectWriter<TableRowType> {
	public JsonTableRowWriter(JsonGenerator g) {
		super(g);
	}

	@Override
	protected void writeFields(TableRowType t) throws JsonGenerationException, IOException {
		for (TableDataType d:t.getCol()) {
			// Slots are tested in a fixed order (Boolean, DateTime, Float, Int, String); the first
			// set one is written and any later set slot in the same cell is ignored.
			if (d.isSetBoolean()) {
				JsonJAXBBooleanWriter writer = new JsonJAXBBooleanWriter(_g);
				writer.writeObject(d.getBoolean());
			} else if (d.isSetDateTime()) {
				JsonJAXBDateTimeWriter writer = new JsonJAXBDateTimeWriter(_g);
				writer.writeObject(d.getDateTime());
			} else if (d.isSetFloat()) {
				JsonJAXBFloatWriter writer = new JsonJAXBFloatWriter(_g);
				writer.writeObject(d.getFloat());
			} else if (d.isSetInt()) {
				JsonJAXBIntWriter writer = new JsonJAXBIntWriter(_g);
				writer.writeObject(d.getInt());
			} else if (d.isSetString()) {
				JsonJAXBStringWriter writer = new JsonJAXBStringWriter(_g);
				writer.writeObject(d.getString());
			} else {
				// A cell with no slot set stops the write with a RuntimeException, leaving the
				// output partly written.
				throw new RuntimeException("Unsupported data type in table. Only Boolean, DateTime, Float, Int and String are supported.");
			}
		}
	}
}
