/*
 * Writes a RiskFactor as one flat JSON object. It starts with the eight common item fields also
 * written by the group and driver writers, then adds maturity, base value, measurement level,
 * market state and currency fields. The two volatility name fields are written only when they are
 * set.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class RiskFactorWriter extends JsonSerializer<RiskFactor> {

    @Override
    public void serialize(RiskFactor item, JsonGenerator jGen, SerializerProvider provider) throws IOException {

        jGen.writeStartObject();
        jGen.writeStringField("type", item.getItemType().toString());
        jGen.writeStringField("name", item.getName());
        jGen.writeStringField("label", item.getLabel());
        jGen.writeStringField("role", item.getRole());
        jGen.writeStringField("group", item.getGroup());
        jGen.writeBooleanField("hasParent", item.getHasParent());
        jGen.writeBooleanField("hasDriverParent", item.getHasDriverParent());
        jGen.writeBooleanField("assigned", item.getAssigned());
        // maturity and maturityProvided are written as two separate number fields, so readers
        // receive both.
        jGen.writeNumberField("maturity", item.getMaturity());
        jGen.writeNumberField("maturityProvided", item.getMaturityProvided());
        jGen.writeStringField("maturityUnits", item.getMaturityUnits());
        jGen.writeNumberField("baseValue", item.getBaseValue());
        jGen.writeNumberField("measurementLevel", item.getMeasurementLevel());
        // Absent volatility names are left out rather than written as null, so readers must treat
        // a missing key as no link. The string fields after them are always written.
        if (item.getVolatilityByName() != null) {
            jGen.writeStringField("volatilityByName", item.getVolatilityByName());
        }
        if (item.getVolatilityOfName() != null) {
            jGen.writeStringField("volatilityOfName", item.getVolatilityOfName());
        }
        jGen.writeBooleanField("marketState", item.getMarketState());
        jGen.writeStringField("currency", item.getCurrency());
        // The key is spelled all lower case, unlike the camel-case keys above, and readers must
        // match it exactly.
        jGen.writeStringField("fromcur", item.getFromcur());
        jGen.writeEndObject();
    }
}
