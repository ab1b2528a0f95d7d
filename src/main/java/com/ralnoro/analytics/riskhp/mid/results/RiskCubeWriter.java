/*
 * Jackson serializer for RiskCube that writes type, id, name and cubeID every time, and label and
 * runDate only when present. The run date is converted with DateUtility.ISOFromSasDate.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.utils.DateUtility;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class RiskCubeWriter extends JsonSerializer<RiskCube> {

	@Override
	public void serialize(RiskCube riskCube, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		jsonGenerator.writeStartObject();

		jsonGenerator.writeStringField("type", riskCube.getItemType().toString());
		jsonGenerator.writeStringField("id", riskCube.getId());
		jsonGenerator.writeStringField("name", riskCube.getName());
		// The label is dropped when null or empty.
		writeIf(jsonGenerator, "label", riskCube.getLabel());
		jsonGenerator.writeNumberField("cubeID", riskCube.getCubeID());
		Double runDate = riskCube.getRunDate();
		// Only NaN suppresses the field; the default 0.0 from the no-arg constructor is still
		// converted and written.
		if (!runDate.isNaN()) {
			jsonGenerator.writeStringField("runDate", DateUtility.ISOFromSasDate(runDate));
		}

		jsonGenerator.writeEndObject();
	}

	/**
	 * Writes the field only when the string is non-null and non-empty.
	 */
	private void writeIf(JsonGenerator jsonGenerator, String field, String value) throws IOException {
		if (!StringUtils.isEmpty(value)) {
			jsonGenerator.writeStringField(field, value);
		}
	}
}
