/*
 * Writes a PortfolioMetadata as one JSON object with three array fields in a fixed order:
 * portfolio columns, required column names, then instrument types. Only map values are emitted,
 * keys dropped, and the version field is not written.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.mid.results.InstrumentType;
import com.ralnoro.analytics.riskhp.api.TypedVariable;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class PortfolioMetadataWriter  extends JsonSerializer<PortfolioMetadata> {
    
    @Override
    public void serialize(PortfolioMetadata value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        
        // Maps are written as arrays of their values; missing collections become empty arrays.
        
        jgen.writeStartObject();
        
        // Values come out in map iteration order, which is insertion order when
        // setPortfolioColumns(List) built the map.
        jgen.writeArrayFieldStart("portfolioColumns");
        Map<String, TypedVariable> portfolioColumns = value.getPortfolioColumns();
        if (portfolioColumns != null) {
              for (Map.Entry<String, TypedVariable> entry : portfolioColumns.entrySet()) {
                  jgen.writeObject(entry.getValue());
              }
        }
        // Closed outside the null check, so a null map still yields "portfolioColumns":[].
        jgen.writeEndArray();
        
        // The JSON name "requiredColumns" differs from the getter's requiredPortfolioColumns, so
        // readers must use this key.
        jgen.writeArrayFieldStart("requiredColumns");
        List<String> requiredColumns = value.getRequiredPortfolioColumns();
        if (requiredColumns != null) {
            for (String requiredColumn : requiredColumns) {
                jgen.writeString(requiredColumn);
            }
        }
        jgen.writeEndArray();
        
        jgen.writeArrayFieldStart("instrumentTypes");
        Map<String, InstrumentType> instrumentTypes = value.getInstrumentTypes();
        if (instrumentTypes != null) {
              for (Map.Entry<String, InstrumentType> entry : instrumentTypes.entrySet()) {
                  // Each InstrumentType goes to whichever serializer Jackson resolves for its
                  // type.
                  jgen.writeObject(entry.getValue());
              }
        }
        jgen.writeEndArray();

        jgen.writeEndObject();
        
    }
    

}
