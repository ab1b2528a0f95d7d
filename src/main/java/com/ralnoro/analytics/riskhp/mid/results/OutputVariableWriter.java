/*
 * Writes an OutputVariable as a JSON object with its type, id and name, its label only when it is
 * non-empty, and two flags. The numeric type and the display flag are not written.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Serialization facility for OutputVariable objects
 */
class OutputVariableWriter extends JsonSerializer<OutputVariable> {
    @Override
    public void serialize(OutputVariable outputVariable, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
    	
        jsonGenerator.writeStartObject();
        // "type" here is the item type string, not the numeric output variable type constant.
        jsonGenerator.writeStringField("type", outputVariable.getItemType().toString());
        jsonGenerator.writeStringField("id", outputVariable.getId());
        jsonGenerator.writeStringField("name", outputVariable.getName());
        // A null or empty label leaves the "label" key out.
        writeIf(jsonGenerator, "label", outputVariable.getLabel());
        // Both booleans are always written, so false values appear explicitly.
        jsonGenerator.writeBooleanField("mtmOnly", outputVariable.getMtmOnly());
        jsonGenerator.writeBooleanField("sensitivitiesSupported", outputVariable.getSensitivitiesSupported());
        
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
