/*
 * Writes a ScenarioDataItem as one JSON object. Identity and baseline fields are always written.
 * Optional strings appear only when they are non-empty, and audit pairs appear only when their SAS
 * timestamp is positive. The horizons array appears only when the list is non-empty, and each
 * Horizon is delegated to the generator's own object mapping.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.mid.utils.DateUtility;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Renders scenario data item as JSON
 */
class ScenarioDataItemWriter extends JsonSerializer<ScenarioDataItem> {

    @Override
    public void serialize(ScenarioDataItem dataItem, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeStartObject();

        // Always writes the scenario type constant, whatever the item's own itemType holds.
        jsonGenerator.writeStringField("type",ItemType.scenario.toString());
        jsonGenerator.writeStringField("id", dataItem.getId());

        // The integer key is emitted as a string, so an unset key of -1 appears as "-1".
        jsonGenerator.writeStringField("repoId", String.valueOf(dataItem.getKey()));

        jsonGenerator.writeStringField("name", dataItem.getName());

        writeIf(jsonGenerator,"label",dataItem.getLabel());
        writeIf(jsonGenerator,"scenarioVersion",dataItem.getVersion());
        writeIf(jsonGenerator,"workGroup",dataItem.getWorkGroup());
        writeIf(jsonGenerator,"description",dataItem.getDescription());
        writeIf(jsonGenerator,"dataSourceName",dataItem.getDataSourceName());

        jsonGenerator.writeBooleanField("activated", dataItem.getActivated());

        // An unset baseline of -1 is sent as "0"; any other key passes through, e.g. 12 becomes
        // "12".
        int baselineId = dataItem.getBaselineKey();
        if (baselineId==-1) {
            baselineId = 0;
        }
        jsonGenerator.writeStringField("baselineId", String.valueOf(baselineId));

        jsonGenerator.writeStringField("sourceId", dataItem.getSourceKey());

        // A zero or negative time counts as unset; otherwise the user and an ISO timestamp
        // converted from the SAS datetime are written together.
        if (dataItem.getUpdatedTime()>0) {
            jsonGenerator.writeStringField("modifiedBy",dataItem.getUpdatedByUser());
            jsonGenerator.writeStringField("modifiedTimeStamp",DateUtility.ISOFromSasDatetime(dataItem.getUpdatedTime()));
        }

        if (dataItem.getCreatedTime()>0) {
            jsonGenerator.writeStringField("createdBy",dataItem.getCreatedByUser());
            jsonGenerator.writeStringField("creationTimeStamp",DateUtility.ISOFromSasDatetime(dataItem.getCreatedTime()));
        }

        List<Horizon> horizons = dataItem.getHorizons();
        if (horizons!=null && horizons.size()>0) {
            jsonGenerator.writeArrayFieldStart("horizons");
            for (Horizon horizon : horizons) {
                jsonGenerator.writeObject(horizon);
            }
            jsonGenerator.writeEndArray();
        }

        jsonGenerator.writeEndObject();

    }

    /**
     * Skips null and empty values, unlike name, which is written unconditionally.
     */
    private void writeIf(JsonGenerator jsonGenerator, String field, String value) throws IOException {
        if (!StringUtils.isEmpty(value)) {
            jsonGenerator.writeStringField(field,value);
        }
    }
}
