/*
 * Serializes a CubeDetails through one Jackson generator: the top-level fields first, then a
 * dataSources array when that list is non-empty, then the cube's own links. The private writeLinks
 * helper serves both each data source and the cube, so both get the same links shape; the order of
 * write calls fixes the JSON field order.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.risk.common.rest.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Writes the older CubeDetails as JSON, in the form of the API's cube details: its fields, its data sources
 * (id, type, label and links each) where it has any, and its links where it has any.
 */
class CubeDetailsWriter extends JsonSerializer<CubeDetails> {

    @Override
    public void serialize(CubeDetails cube, JsonGenerator json, SerializerProvider provider) throws IOException {
        json.writeStartObject();
        json.writeStringField("id", cube.getId());
        json.writeStringField("name", cube.getName());
        json.writeStringField("label", cube.getLabel());
        json.writeStringField("type", cube.getType());
        json.writeStringField("application", cube.getApplication());
        json.writeStringField("workGroup", cube.getWorkGroup());
        // Only relPath goes through JsonUtils.writeStringIf; the other fields here use
        // writeStringField with no empty check.
        JsonUtils.writeStringIf(json, "relPath", cube.getRelPath());
        json.writeStringField("lastModifiedTimeStamp", cube.getLastModifiedTimeStamp());
        List<CubeDetails> dataSources = cube.getDataSources();
        if (dataSources != null && dataSources.size() > 0) {
            json.writeArrayFieldStart("dataSources");
            // Each source is written as a nested object with just id, type, label and links; its
            // own dataSources are not written.
            for (CubeDetails source : dataSources) {
                json.writeStartObject();
                json.writeStringField("id", source.getId());
                json.writeStringField("type", source.getType());
                json.writeStringField("label", source.getLabel());
                writeLinks(json, source);
                json.writeEndObject();
            }
            json.writeEndArray();
        }
        writeLinks(json, cube);
        json.writeEndObject();
    }

    /**
     * When links is null or empty no "links" field is written at all, not even an empty array.
     */
    private void writeLinks(JsonGenerator json, CubeDetails cube) throws IOException {
        List<Link> links = cube.getLinks();
        if (links != null && links.size() > 0) {
            json.writeArrayFieldStart("links");
            for (Link link : links) {
                json.writeObject(link);
            }
            json.writeEndArray();
        }
    }
}
