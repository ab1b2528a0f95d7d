package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.risk.common.rest.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.ObjectCodec;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Jackson deserialize method to convert a "JsonString" representation of the
 * Cube Details instance to a CubeDetails
 * NB. This is used when "reading" the CubeDetails representation. The actual
 * layout and name of the properties is defined/maintained in the "Writer"
 * (and MUST match the reader).
 *
 */
class CubeDetailsReader extends JsonDeserializer<CubeDetails> {

    @Override
    public CubeDetails deserialize(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {

        // Nested data sources read through this mapper pick up the annotation on CubeDetails, so
        // each one is deserialized by this class recursively.
        ObjectMapper mapper = new ObjectMapper();
        ObjectCodec oc = parser.getCodec();
        JsonNode node = oc.readTree(parser);

        CubeDetails cubeDetails = new CubeDetails();

        // Use helpers to read in the NON-required properties

        if (node != null) {
            cubeDetails.setId(JsonUtils.readStringIf(node, "id"));
            cubeDetails.setName(JsonUtils.readStringIf(node, "name"));
            cubeDetails.setLabel(JsonUtils.readStringIf(node, "label"));
            cubeDetails.setType(JsonUtils.readStringIf(node, "type"));
            cubeDetails.setApplication(JsonUtils.readStringIf(node, "application"));
            cubeDetails.setWorkGroup(JsonUtils.readStringIf(node, "workGroup"));
            cubeDetails.setRelPath(JsonUtils.readStringIf(node, "relPath"));
            cubeDetails.setLastModifiedTimeStamp(JsonUtils.readStringIf(node, "lastModifiedTimeStamp"));
        }

        // Read a nested list of data sources and add them to the target

        JsonNode dataSourcesNode = node.get("dataSources");

        if (dataSourcesNode != null) {

            List<CubeDetails> sources = new ArrayList<CubeDetails>();

            // An empty array yields an empty list rather than null. An absent field leaves
            // dataSources null.
            for (JsonNode dsNode : dataSourcesNode) {
                sources.add(mapper.readValue(dsNode, CubeDetails.class));
            }

            cubeDetails.setDataSources(sources);
        }

        // Read optional links

        JsonNode linksNode = node.get("links");

        if (linksNode != null) {

            // The TypeReference keeps the element type, so entries become Link objects rather than
            // maps.
            List<Link> links = mapper.readValue(linksNode, new TypeReference<List<Link>>() {});
            // setLinks copies into the instance's existing list.
            cubeDetails.setLinks(links);
        }

        return cubeDetails;
    }
}
