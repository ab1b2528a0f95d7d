/*
 * Turns a RiskFactorDriver into one JSON object using Jackson's streaming generator. It writes
 * eight scalar fields from the driver's getters, then three arrays of names, always in the same
 * order. Every start call is closed before the method returns.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * The provider argument is never used, so no other serializer or provider setting affects what
 * this class writes.
 */
class RiskFactorDriverWriter extends JsonSerializer<RiskFactorDriver> {
    
    @Override
    public void serialize(RiskFactorDriver driver, JsonGenerator jGen, SerializerProvider provider) throws IOException {
        jGen.writeStartObject();
        // getItemType is dereferenced after writeStartObject, so a driver with no item type throws
        // NullPointerException with only the opening brace already written.
        jGen.writeStringField("type", driver.getItemType().toString());                
        jGen.writeStringField("name", driver.getName());
        jGen.writeStringField("label", driver.getLabel());
        jGen.writeStringField("role", driver.getRole());
        jGen.writeStringField("group", driver.getGroup());
        // These three boolean fields are written unconditionally, so every driver object carries
        // them even when they are false.
        jGen.writeBooleanField("hasParent", driver.getHasParent());
        jGen.writeBooleanField("hasDriverParent", driver.getHasDriverParent());
        jGen.writeBooleanField("assigned", driver.getAssigned());
        
        // A null list from the first two of these getters throws NullPointerException partway through the
        // object. An empty list, or a null driver names list, is written as an empty JSON array.
        jGen.writeArrayFieldStart("riskFactorNames");
        List<String> items = driver.getRiskFactorNames();
        for (String item : items) {
            jGen.writeString(item);
        }
        jGen.writeEndArray();
        
        jGen.writeArrayFieldStart("riskFactorArrayNames");
        items = driver.getRiskFactorArrayNames();
        for (String item : items) {
            jGen.writeString(item);
        }
        jGen.writeEndArray();
        
        jGen.writeArrayFieldStart("riskFactorDriverNames");
        items = driver.getRiskFactorDriverNames();
        if (items != null) {
            for (String item : items) {
                jGen.writeString(item);
            }
        }
        jGen.writeEndArray();   
        
        // This closes the object opened at the top, so the caller's generator ends at the nesting
        // depth it started at, with all three arrays already ended.
        jGen.writeEndObject();
    }
    
}
