package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.risk.common.rest.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * This is the "Generator" converting the CubeDetails abstraction into a "JSON-oriented"
 * serialized output, e.g. for a single CubeDetails instance or for the
 * members of a Collection of CubeDetails instances.
 *
 */
class CubeDetailsWriter extends JsonSerializer<CubeDetails>{

    @Override
    public void serialize(CubeDetails cubeDetails, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {

        jsonGenerator.writeStartObject();

        // These fields are written even when null, appearing as JSON null.
        jsonGenerator.writeStringField("id", cubeDetails.getId());
        jsonGenerator.writeStringField("name", cubeDetails.getName());
        jsonGenerator.writeStringField("label", cubeDetails.getLabel());
        jsonGenerator.writeStringField("type", cubeDetails.getType());
        jsonGenerator.writeStringField("application", cubeDetails.getApplication());
        jsonGenerator.writeStringField("workGroup", cubeDetails.getWorkGroup());

        // relPath is optional - written through the "If" helper

        JsonUtils.writeStringIf(jsonGenerator, "relPath", cubeDetails.getRelPath());
        jsonGenerator.writeStringField("lastModifiedTimeStamp", cubeDetails.getLastModifiedTimeStamp());

        // dataSources
        //    List<CubeDetails>
        //       id
        //       type
        //       label
        //       links

        List<CubeDetails> dataSources = cubeDetails.getDataSources();

        // A null or empty list omits the field, so reading the output back leaves dataSources
        // null.
        if (dataSources != null  && dataSources.size() > 0) {

            jsonGenerator.writeArrayFieldStart("dataSources");

            for (CubeDetails instance : dataSources) {

                jsonGenerator.writeStartObject();

                // A data source is written with only id, type, label and links. Its other
                // properties do not survive a write and read.
                jsonGenerator.writeStringField("id", instance.getId());
                jsonGenerator.writeStringField("type", instance.getType());
                jsonGenerator.writeStringField("label", instance.getLabel());

                writeLinks(jsonGenerator, instance);

                jsonGenerator.writeEndObject();     // data source instance
            }

            jsonGenerator.writeEndArray();  // dataSources array
        }

        // The cube's own links come after the dataSources array.
        writeLinks(jsonGenerator, cubeDetails);

        jsonGenerator.writeEndObject();     // cube-details instance
    }

    /**
     * Write specified cube instance's link property. Optional in most cases
     * so only write if present
     *
     * @param jsonGenerator
     * @param cubeDetails
     * @throws JsonGenerationException
     * @throws IOException
     */
    private void writeLinks(JsonGenerator jsonGenerator, CubeDetails cubeDetails) throws JsonGenerationException, IOException {

        List<Link> links = cubeDetails.getLinks();

        // An empty list is omitted too. The reader then keeps the default empty link list.
        if (links != null  && links.size() > 0) {

            jsonGenerator.writeArrayFieldStart("links");

            for (Link link : links) {
                // Each Link is serialized through the generator's codec rather than field by field
                // here.
                jsonGenerator.writeObject(link);
            }

            jsonGenerator.writeEndArray();
        }
    }
}
