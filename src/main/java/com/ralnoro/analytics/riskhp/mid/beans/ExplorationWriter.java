/*
 * A Jackson 1.x serializer that writes an Exploration as JSON, choosing the shape from its
 * operationType. A delete produces only {"id": ...}. Every other operation writes the full object:
 * version, id, name, group unless it equals GROUP_NONE, the creator and modifier fields, then the
 * optional analysis, a trimmed dataSources array and a links array built by
 * Exploration.makeCollectionLinks.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.risk.common.rest.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Specialized JSON Serializer for the Exploration object.
 * 
 */
class ExplorationWriter extends JsonSerializer<Exploration> {
	@Override
	public void serialize(final Exploration exploration, final JsonGenerator jsonGenerator,
			final SerializerProvider serializerProvider) throws IOException {

	    if (exploration.getOperationType() != OperationType.delete) {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeNumberField("version", exploration.getVersion());
            jsonGenerator.writeStringField("id", exploration.getId());
            jsonGenerator.writeStringField("name", exploration.getName());

            String group = exploration.getGroup();
            // A null group is not equal to GROUP_NONE, so it is written as "group": null. Only the
            // exact "none" value omits the field.
            if (!Exploration.GROUP_NONE.equals(group)) {
                jsonGenerator.writeStringField("group", group);

            }
            // These four fields are written even when null, so they appear in the output as JSON
            // nulls.
            jsonGenerator.writeStringField("createdBy", exploration.getCreatedBy());
            jsonGenerator.writeStringField("creationDate", exploration.getCreationDate());
            jsonGenerator.writeStringField("modifiedBy", exploration.getModifiedBy());
            jsonGenerator.writeStringField("modifiedDate", exploration.getModifiedDate());

            String analysis = exploration.getAnalysis();
            if (analysis != null) {
                jsonGenerator.writeStringField("analysis", analysis);
            }

            List<CubeDetails> dataSources = exploration.getDataSources();
            // A null or empty list leaves the "dataSources" field out entirely rather than writing
            // [].
            if (dataSources != null && dataSources.size() > 0) {
                jsonGenerator.writeArrayFieldStart("dataSources");

                for (CubeDetails cubeDetails : dataSources) {
                    jsonGenerator.writeStartObject();
                    // Only name, application, workGroup and relPath are written for each data
                    // source. relPath goes through JsonUtils.writeStringIf, while the other three
                    // are written unconditionally. Fields such as id, label and type are not
                    // written.
                    jsonGenerator.writeStringField("name", cubeDetails.getName());
                    jsonGenerator.writeStringField("application", cubeDetails.getApplication());
                    jsonGenerator.writeStringField("workGroup", cubeDetails.getWorkGroup());
                    JsonUtils.writeStringIf(jsonGenerator, "relPath", cubeDetails.getRelPath());
                    jsonGenerator.writeEndObject();
                }
                jsonGenerator.writeEndArray();
            }

            Links links = exploration.makeCollectionLinks();
            // The whole Links object is written as a single element inside the "links" array. Its
            // inner shape comes from how Links itself serializes.
            jsonGenerator.writeArrayFieldStart("links");
            jsonGenerator.writeObject(links);
            jsonGenerator.writeEndArray();

            jsonGenerator.writeEndObject();
	    }
	    else {
            // The delete reply carries only the id, so other fields such as name, dates and links
            // are not sent.
            jsonGenerator.writeStartObject();
            jsonGenerator.writeStringField("id", exploration.getId());
            jsonGenerator.writeEndObject();
	    }
	}
}
