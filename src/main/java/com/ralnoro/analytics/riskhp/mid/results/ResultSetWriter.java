/*
 * Jackson serializer for ResultSet. It always writes type, id, name and cubeID, and adds label,
 * priceDate, horizon and scenarios only when they hold something. The date goes through
 * DateUtility.ISOFromSasDate, and nested objects are handed back to the generator.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.utils.DateUtility;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class ResultSetWriter extends JsonSerializer<ResultSet> {

	@Override
	public void serialize(ResultSet resultSet, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		jsonGenerator.writeStartObject();

		jsonGenerator.writeStringField("type", resultSet.getItemType().toString());
		jsonGenerator.writeStringField("id", resultSet.getId());
		jsonGenerator.writeStringField("name", resultSet.getName());
		// Skipped when the label is null or empty, per StringUtils.isEmpty.
		writeIf(jsonGenerator, "label", resultSet.getLabel());
		jsonGenerator.writeNumberField("cubeID", resultSet.getCubeID());

		// Boxing to Double makes isNaN available; NaN means no price date, while any other value,
		// including 0.0, is converted.
		Double priceDate = resultSet.getPriceDate();
		if (!priceDate.isNaN()) {
			jsonGenerator.writeStringField("priceDate", DateUtility.ISOFromSasDate(priceDate));
		}

		Horizon horizon = resultSet.getHorizon();
		if (horizon != null) {
			jsonGenerator.writeObjectField("horizon", horizon);
		}

		// The array comes from scenarioDataItems, not getScenarios; a null or empty list omits the
		// "scenarios" field rather than writing [].
		List<ScenarioDataItem> scenarios = resultSet.getScenarioDataItems();
		if (scenarios != null && scenarios.size() > 0) {
			jsonGenerator.writeArrayFieldStart("scenarios");

			for (ScenarioDataItem scenario : scenarios) {
				// Each item is serialized by whatever serializer the generator's codec selects for
				// ScenarioDataItem.
				jsonGenerator.writeObject(scenario);
			}

			jsonGenerator.writeEndArray();
		}

		jsonGenerator.writeEndObject();
	}

	/**
	 * Writes the field only for a non-null, non-empty string, so consumers must treat a missing
	 * field as empty.
	 */
	private void writeIf(JsonGenerator jsonGenerator, String field, String value) throws IOException {
		if (!StringUtils.isEmpty(value)) {
			jsonGenerator.writeStringField(field, value);
		}
	}
}
