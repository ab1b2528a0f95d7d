/*
 * Turns a Capabilities object into one flat JSON object whose field names are fixed here rather
 * than taken from the bean. The two versions are written as numbers. The SAS datetime is converted
 * to an ISO string by DateUtility and written only when it is not NaN. Each flag the writer covers
 * is then written as a boolean, in a fixed order.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.utils.DateUtility;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Custom JsonSerializer class for Capabilities object
 * 
 * Provides control over what field names to use in JSON version of a
 * Capabilities object.
 */
class CapabilitiesWriter extends JsonSerializer<Capabilities> {
    @Override
    public void serialize(Capabilities capabilities, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeStartObject();

        /* int Attributes */
        jsonGenerator.writeNumberField("midtierVersion", capabilities.getMidtierVersion());
        jsonGenerator.writeNumberField("serverVersion", capabilities.getServerVersion());

        // Boxing the primitive double into a Double is what makes the isNaN instance method
        // available here.
        Double serverDate = capabilities.getSasServerDate();
        // A NaN date leaves out the whole sasServerDate field, so JSON readers must treat a
        // missing field as "no date" rather than expect a null.
        if (!serverDate.isNaN()) {
            jsonGenerator.writeStringField("sasServerDate", DateUtility.ISOFromSasDatetime(serverDate));
        }

        /* boolean Attributes */
        jsonGenerator.writeBooleanField("baseCaseSupported", capabilities.getBaseCaseSupported());
        jsonGenerator.writeBooleanField("stressCube", capabilities.getStressCube());
        jsonGenerator.writeBooleanField("stressSupported", capabilities.getStressSupported());
        jsonGenerator.writeBooleanField("detailsSupported", capabilities.getDetailsSupported());
        jsonGenerator.writeBooleanField("distributionSupported", capabilities.getDistributionSupported());
        jsonGenerator.writeBooleanField("densitySupported", capabilities.getDensitySupported());
        jsonGenerator.writeBooleanField("rfimSupported", capabilities.getRfimSupported());
        jsonGenerator.writeBooleanField("sensitivitiesSupported", capabilities.getSensitivitiesSupported());
        jsonGenerator.writeBooleanField("vectorsSupported", capabilities.getVectorsSupported());
        jsonGenerator.writeBooleanField("variableHistorySupported", capabilities.getVariableHistorySupported());
        jsonGenerator.writeBooleanField("baseCellSupported", capabilities.getBaseCellSupported());

        // Closes the object opened by writeStartObject; every return path must reach this or the
        // generator is left with an open object.
        jsonGenerator.writeEndObject();
    }
}
