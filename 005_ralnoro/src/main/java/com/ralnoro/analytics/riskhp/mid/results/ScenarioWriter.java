package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.IOException;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Jackson 1.x serializer that writes a Scenario in the scenario service JSON shape. Fields come
 * out in the order of the write calls below, and optional fields are left out rather than written
 * empty.
 */
class ScenarioWriter extends JsonSerializer<Scenario>
{
   
  /**
   * All dates, unless otherwise specified, are in (JVM default) local time.
   */
  private static DateTimeFormatter dateFormat = ISODateTimeFormat.yearMonthDay();  
  private static DateTimeFormatter dateTimeFormat = ISODateTimeFormat.dateTime();
  
  /*
   * Creates a scenario json string as per the scenario service spec
   */
  @Override
  public void serialize(Scenario scenario, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
    jsonGenerator.writeStartObject();
    
    // A key of -1 is written as "0" (see localKey).
    jsonGenerator.writeStringField("id", localKey(scenario.getKey()));
    jsonGenerator.writeStringField("name", scenario.getName());
    jsonGenerator.writeStringField("periodType", scenario.getInterval());
    
    // Scenario baseline.  We know baseline's key/id only if it's in our db (vs coming from a service)
    if (scenario.getBaselineKey() != -1) {
      // A baseline key other than -1 wins over the baseline name. If there is neither a key nor a
      // name, baselineId is left out.
      jsonGenerator.writeStringField("baselineId", localKey(scenario.getBaselineKey()));
    } else if (StringUtils.isNotEmpty(scenario.getBaselineName())) {
      jsonGenerator.writeStringField("baselineId", scenario.getBaselineName());
    }
    
    // writeIf skips both null and empty strings.
    writeIf(jsonGenerator, "label", scenario.getLabel());
    
    writeIf(jsonGenerator, "scenarioVersion", scenario.getVersion());
    writeIf(jsonGenerator, "description", scenario.getDescription());
    writeIf(jsonGenerator, "filename", scenario.getFilename());
    writeIf(jsonGenerator, "dataSourceName", scenario.getDataSourceName());
    writeIf(jsonGenerator, "dataSourceType", Scenario.dataSourceTypeText(scenario.getDataSourceType()));
    // readOnly and deprecated are always written, even when false.
    jsonGenerator.writeBooleanField("readOnly", scenario.getReadOnly());
    jsonGenerator.writeBooleanField("deprecated", scenario.getDeprecated());
    
    
    // Write the scenario perturbation.  The "stresses" json field is what we call the varPerts information.
    List<VariablePerturbations> stresses = scenario.getVarPerts();
    // A null or empty varPerts list leaves out both the "periods" and "stresses" arrays.
    if (CollectionUtils.isNotEmpty(stresses)) {
      
      // No horizons means the whole scenario has only one entry, and the entry should
      // have "horizon" -1.  Else if we have horizons, we'll write one "period" for each horizon.
      
      // the "period" values that we return are the "horizon", its interval and its date.
      jsonGenerator.writeArrayFieldStart("periods");
      if (scenario.hasHorizons()) {
        for (ScenarioHorizon hz : scenario.getScenarioHorizons()) {
          jsonGenerator.writeStartObject();
          jsonGenerator.writeNumberField("horizon", hz.getHorizonNumber());
          jsonGenerator.writeStringField("periodType", scenario.getInterval());
          jsonGenerator.writeStringField("date", formatSASDate(hz.getValue()));
          jsonGenerator.writeEndObject();
        }
      }
      else {
        // Without horizons there is exactly one period, with horizon -1 and a null periodType.
        jsonGenerator.writeStartObject();
        jsonGenerator.writeNumberField("horizon", -1);
        jsonGenerator.writeStringField("periodType", null);
        jsonGenerator.writeEndObject();
      }
      jsonGenerator.writeEndArray();
      
      // Now write the stresses
      jsonGenerator.writeArrayFieldStart("stresses");
      for (VariablePerturbations stress : stresses) {
        jsonGenerator.writeStartObject();
        // Every stress needs a non-null variable reference, or this throws NullPointerException.
        jsonGenerator.writeStringField("variable", stress.getVariableRef().getName());
        jsonGenerator.writeStringField("perturbType", stress.getPerturbTypeAsString());
        jsonGenerator.writeArrayFieldStart("perturbations");
        for (Perturbation pert : stress.getPerts()) {
          
          jsonGenerator.writeObject(pert.getValue());
        }
        jsonGenerator.writeEndArray();
        jsonGenerator.writeEndObject();
      }
      jsonGenerator.writeEndArray();
    }
    
    writeIf(jsonGenerator, "sourceId", scenario.getSourceKey());
    writeIf(jsonGenerator, "reason", scenario.getReason());
    
    // A time of zero or less counts as unset. The user and the timestamp are written together or
    // not at all.
    if (scenario.getUpdatedTime() > 0.0) {
      jsonGenerator.writeStringField("modifiedBy", scenario.getUpdatedByUser());
      jsonGenerator.writeStringField("modifiedTimeStamp", formatSASDateTime(scenario.getUpdatedTime()));
    }
    if (scenario.getCreatedTime() > 0.0) {
      jsonGenerator.writeStringField("createdBy", scenario.getCreatedByUser());
      jsonGenerator.writeStringField("creationTimeStamp", formatSASDateTime(scenario.getCreatedTime()));
    }

    // version is 1
    jsonGenerator.writeNumberField("version", 1); 

    jsonGenerator.writeArrayFieldStart("links");
    // The links list must not be null; an empty list gives "links": [].
    for (Link link : scenario.getLinks()) {
       jsonGenerator.writeObject(link);
    }
    jsonGenerator.writeEndArray();
    jsonGenerator.writeEndObject();
  }
  
  
  private void writeIf(JsonGenerator jsonGenerator, String field, String value) throws IOException {
    if (!StringUtils.isEmpty(value)) {
      jsonGenerator.writeStringField(field, value);
    }
  }
  
  /**
   * Converts the SAS date to a Java date, then prints it as yyyy-MM-dd in the JVM default zone.
   */
  private String formatSASDate(double date) {
    return dateFormat.print(new LocalDate(SASDateTimeFormat.SASDateToJavaDate(date)));
  }
  
  /**
   * Printed as a full ISO date-time with milliseconds and the default-zone offset.
   */
  private String formatSASDateTime(double dttm) {
    return dateTimeFormat.print(new DateTime(SASDateTimeFormat.SASDateTimeToJavaDate(dttm)));
  }
  
  // Converts a key return it as a string; 0 is used as external id if it's -1, otherwise internal key as string. 
  private String localKey(int key) {
    // For example -1 gives "0" and 42 gives "42".
    return key == -1 ? "0" : String.valueOf(key);
  }
}
