/*
 * Writes a Horizon as a JSON object. The label is written only when it is non-empty. The SAS date
 * value becomes an ISO date plus the raw number, unless it is NaN. The interval is written with
 * "UNDEF" normalized to "undefined".
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.utils.DateUtility;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Serialization facility for Horizon objects 
 */
class HorizonWriter extends JsonSerializer<Horizon> {
	@Override
    public void serialize(Horizon horizon, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
    		throws IOException {

		jsonGenerator.writeStartObject();
        jsonGenerator.writeStringField("type", horizon.getItemType().toString());
        jsonGenerator.writeStringField("id", horizon.getId());
        jsonGenerator.writeStringField("name", horizon.getName());
        // Unlike HierarchyWriter, a null or empty label omits the "label" key.
        writeIf(jsonGenerator, "label", horizon.getLabel());
        jsonGenerator.writeNumberField("cubeID", horizon.getCubeID());
        jsonGenerator.writeNumberField("horizonNumber", horizon.getHorizonNumber());
        
        // Skip date and value when the value is NaN
        Double value = horizon.getValue();
        // A NaN value skips both "date" and "value", so clients see either both fields or neither.
        if(!value.isNaN())
        {
            // The ISO string is derived from the same SAS date number that is written next as
            // "value".
            jsonGenerator.writeStringField("date", DateUtility.ISOFromSasDate(value));
            jsonGenerator.writeNumberField("value", value.doubleValue());
        }
        // Convert the raw SAS interval UNDEF into undefined
        String interval = horizon.getInterval();
	// The match ignores case, so "undef" also becomes "undefined". A null interval fails this test
	// and is written out as a JSON null.
	if ("UNDEF".equalsIgnoreCase(interval)) {
	   interval = "undefined";
	}
	jsonGenerator.writeStringField("interval", interval);

		jsonGenerator.writeEndObject();
	}

    /**
     * Writes the field only when the value is neither null nor the empty string.
     */
    private void writeIf(JsonGenerator jsonGenerator, String field, String value) throws IOException {

        if(!StringUtils.isEmpty(value))
        {
            jsonGenerator.writeStringField(field, value);
        }

    }
}
