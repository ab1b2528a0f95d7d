package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Custom JsonSerializer class for CashFlowLeg object.
 * 
 * Provides control over what field names to use in JSON version of a CashFlowLeg
 * object and writes the bucket type as a string value.
 */
class CashFlowLegWriter extends JsonSerializer<CashFlowLeg> {
    /**
     * Writes only type, id, name and cashFlowType; buckets are not serialized.
     */
    public void serialize(CashFlowLeg cashFlowLeg, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
            throws IOException {
        jsonGenerator.writeStartObject();
        jsonGenerator.writeStringField("type", cashFlowLeg.getItemType().toString());
        jsonGenerator.writeStringField("id", cashFlowLeg.getId());
        jsonGenerator.writeStringField("name", cashFlowLeg.getName());

        // Stays "none" for BUCKET_TYPE_NONE and for any value outside the known constants.
        String cashFlowType = "none";
        switch (cashFlowLeg.getType()) {
            case CashFlowLeg.BUCKET_TYPE_SIMPLE:
                cashFlowType = "simple";
                break;
            case CashFlowLeg.BUCKET_TYPE_CUMULATIVE:
                cashFlowType = "cumulative";
                break;
            case CashFlowLeg.BUCKET_TYPE_BOTH:
                cashFlowType = "both";
                break;
        }
        jsonGenerator.writeStringField("cashFlowType", cashFlowType);

        jsonGenerator.writeEndObject();
    }
}
