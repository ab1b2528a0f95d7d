/*
 * Writes a FilterInfoNumericValue as a self-contained JSON object with its value, its filtered
 * tally count and its total tally count.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Serialization facility for FilterInfoNumericValue objects
 */
class FilterInfoNumericValueWriter extends JsonSerializer<FilterInfoNumericValue> {
    @Override
    public void serialize(FilterInfoNumericValue filterInfo, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeStartObject();
        jsonGenerator.writeNumberField("value", filterInfo.getValue());
        jsonGenerator.writeNumberField("filteredTallies", filterInfo.getFilteredTallies());
        // The total count is emitted under the key "tallies", not "totalTallies", so readers must
        // use that name.
        jsonGenerator.writeNumberField("tallies", filterInfo.getTotalTallies());
        jsonGenerator.writeEndObject();
    }
}
