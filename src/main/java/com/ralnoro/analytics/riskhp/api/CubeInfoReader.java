package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.risk.common.rest.utils.JsonUtils;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

/**
 * Reads the cube information that CubeInfoWriter writes back into a CubeInfo: its name and label,
 * sizes, currency and filter page size. The type codes and dates are the server's and are not read
 * back.
 */
class CubeInfoReader extends JsonDeserializer<CubeInfo> {

    @Override
    public CubeInfo deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonNode node = parser.readValueAsTree();
        CubeInfo cubeInfo = new CubeInfo();
        cubeInfo.setName(JsonUtils.readStringIf(node, "name"));
        cubeInfo.setLabel(JsonUtils.readStringIf(node, "label"));
        cubeInfo.setCurrency(JsonUtils.readStringIf(node, "currency"));
        cubeInfo.setNumSubCubes(JsonUtils.readIntegerIf(node, "numSubCubes"));
        cubeInfo.setNumSamples(JsonUtils.readIntegerIf(node, "numSamples"));
        cubeInfo.setPositions(JsonUtils.readIntegerIf(node, "positions"));
        cubeInfo.setFilterPageSize(JsonUtils.readIntegerIf(node, "filterPageSize"));
        return cubeInfo;
    }
}
