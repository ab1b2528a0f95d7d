/*
 * Serializes a RiskFactorHistory into JSON with three parts: a version number, an ascending array
 * of dates converted from SAS date numbers to ISO strings by DateUtility, and one history entry
 * per risk factor that carries only its values.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.utils.DateUtility;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class RiskFactorHistoryWriter extends JsonSerializer<RiskFactorHistory> {

    @Override
    public void serialize(RiskFactorHistory item, JsonGenerator jGen, SerializerProvider provider) throws IOException {
                
        jGen.writeStartObject();

        jGen.writeNumberField("version", item.getVersion());
        
        jGen.writeArrayFieldStart("dates");
        List<Double> dates = item.getDates();
        // Sorts the history's own dates list in place, so the object stays sorted after it has
        // been serialized.
        Collections.sort(dates);
        for (Double date : dates) {
            jGen.writeString(DateUtility.ISOFromSasDate(date));
        }
        jGen.writeEndArray();

        jGen.writeArrayFieldStart("history");
        // Entries come out in the map's iteration order, which is unspecified for the default
        // HashMap. Each values array drops its dates and keeps the TreeMap's ascending date order,
        // so values added at 2.0 and then 1.0 are written with the 1.0 value first.
        for (Map.Entry<String, TreeMap<Double, Double>> entry : item.getData().entrySet()) {
            jGen.writeStartObject();
            jGen.writeStringField("name", entry.getKey());
            TreeMap<Double, Double> values = entry.getValue();
            jGen.writeArrayFieldStart("values");
            for (Map.Entry<Double, Double> value : values.entrySet()) {
                jGen.writeNumber(value.getValue().doubleValue());
            }
            jGen.writeEndArray();
            jGen.writeEndObject();
        }
        jGen.writeEndArray();

        jGen.writeEndObject();
    }

}
