/*
 * Writes a RiskFactorArray to Jackson as one flat JSON object, chosen through the @JsonSerialize
 * annotation on that class.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class RiskFactorArrayWriter
        extends JsonSerializer<RiskFactorArray>
{

    /**
     * Fields go out in a fixed order: type and base fields, then the parent and assignment flags,
     * then the array's own flags and currencies, and last the names. The index list is never
     * written.
     */
    public void serialize(RiskFactorArray riskFactorArray, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
            throws IOException
    {
        jsonGenerator.writeStartObject();
        jsonGenerator.writeStringField("type", riskFactorArray.getItemType().toString());
        jsonGenerator.writeStringField("name", riskFactorArray.getName());
        jsonGenerator.writeStringField("label", riskFactorArray.getLabel());
        jsonGenerator.writeStringField("role", riskFactorArray.getRole());
        jsonGenerator.writeStringField("group", riskFactorArray.getGroup());
        jsonGenerator.writeBooleanField("hasParent", riskFactorArray.getHasParent());
        jsonGenerator.writeBooleanField("hasDriverParent", riskFactorArray.getHasDriverParent());
        jsonGenerator.writeBooleanField("assigned", riskFactorArray.getAssigned());
        jsonGenerator.writeBooleanField("hasMaturity", riskFactorArray.getHasMaturity());
        jsonGenerator.writeBooleanField("isImplicit", riskFactorArray.getIsImplicit());
        jsonGenerator.writeStringField("currency", riskFactorArray.getCurrency());
        jsonGenerator.writeStringField("fromcur", riskFactorArray.getFromcur());
        // Names become a JSON array of strings. The loop needs a non-null list, which both
        // RiskFactorArray constructors supply as an empty list.
        jsonGenerator.writeArrayFieldStart("riskFactorNames");
        for (String name : riskFactorArray.getRiskFactorNames()) {
            jsonGenerator.writeString(name);
        }
        jsonGenerator.writeEndArray();
        jsonGenerator.writeEndObject();
    }
}
