/*
 * Writes a RiskFactorGroup as a JSON object, as named by the group's @JsonSerialize annotation. It
 * writes the eight common item fields, then the stand-alone and array risk factor names as two
 * string arrays. The integer index lists never reach the output.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class RiskFactorGroupWriter extends JsonSerializer<RiskFactorGroup> {

    @Override
    public void serialize(RiskFactorGroup item, JsonGenerator jGen, SerializerProvider provider) throws IOException {

        jGen.writeStartObject();
        jGen.writeStringField("type", item.getItemType().toString());
        jGen.writeStringField("name", item.getName());
        jGen.writeStringField("label", item.getLabel());
        jGen.writeStringField("role", item.getRole());
        jGen.writeStringField("group", item.getGroup());
        jGen.writeBooleanField("hasParent", item.getHasParent());
        jGen.writeBooleanField("hasDriverParent", item.getHasDriverParent());
        jGen.writeBooleanField("assigned", item.getAssigned());
        
        // Neither name list is checked for null. A group whose list was set to null throws
        // NullPointerException after the array has been opened, which leaves the JSON incomplete.
        jGen.writeArrayFieldStart("riskFactorNames");
        List<String> items = item.getRiskFactorNames();
        for (String rf : items) {
            jGen.writeString(rf);
        }
        jGen.writeEndArray();
        
        jGen.writeArrayFieldStart("riskFactorArrayNames");
        items = item.getRiskFactorArrayNames();
        for (String rf : items) {
            jGen.writeString(rf);
        }
        jGen.writeEndArray();
        
        jGen.writeEndObject();        
    }
}
