/*
 * Jackson serializer that writes a FilterInfoCharValue as a JSON object of its value and both
 * tally counts.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class FilterInfoCharValueWriter extends JsonSerializer<FilterInfoCharValue> {

    @Override
    public void serialize(FilterInfoCharValue filterInfo, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeStartObject();
        // Leaves out the value field when it is null or empty.
        writeIf(jsonGenerator, "value", filterInfo.getValue());
        // Both counts are always written, even when zero.
        jsonGenerator.writeNumberField("filteredTallies", filterInfo.getFilteredTallies());
        // The total goes out under the key "tallies", not "totalTallies".
        jsonGenerator.writeNumberField("tallies", filterInfo.getTotalTallies());
        jsonGenerator.writeEndObject();
    }
    
    private void writeIf(JsonGenerator jsonGenerator, String field, String value) throws IOException {
        // StringUtils.isEmpty is true for both null and "".
        if (!StringUtils.isEmpty(value)) {
            jsonGenerator.writeStringField(field, value);
        }
    }
}
