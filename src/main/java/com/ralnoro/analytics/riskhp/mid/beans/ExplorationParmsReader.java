/*
 * A Jackson 1.x deserializer that reads the request JSON into a tree and fills a new
 * ExplorationParms. It copies the top-level string fields and binds each element of the
 * dataSources array to a CubeDetails. If dataSources is absent, the data sources stay unset rather
 * than becoming an empty list.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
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

/**
 * Specialized deserializer for ExplorationParms
 * 
 */
class ExplorationParmsReader extends JsonDeserializer<ExplorationParms> {
	@Override
	public ExplorationParms deserialize(final JsonParser parser, final DeserializationContext context)
			throws IOException, JsonProcessingException {
		// A fresh ObjectMapper is made on each call, so the dataSources elements are bound with
		// default mapper settings rather than through the parser's own codec.
		ObjectMapper mapper = new ObjectMapper(); 
		final ObjectCodec oc = parser.getCodec();
		final JsonNode node = oc.readTree(parser);
		final ExplorationParms explorationParms = new ExplorationParms();

		if (node != null) {
			explorationParms.setId(JsonUtils.readStringIf(node, "id"));
			explorationParms.setName(JsonUtils.readStringIf(node, "name"));
			explorationParms.setFolderEntityKey(JsonUtils.readStringIf(node, "folderEntityKey"));
			explorationParms.setFolderPath(JsonUtils.readStringIf(node, "folderPath"));
			explorationParms.setAnalysis(JsonUtils.readStringIf(node, "analysis"));
		}

		// Guards against a null tree so a missing body yields an empty ExplorationParms instead of
		// failing here.
		JsonNode dataSourcesNode = node != null ? node.get("dataSources") : null;
		if (dataSourcesNode != null) {
			List<CubeDetails> sources = new ArrayList<CubeDetails>();
			// Each element is bound on its own. A single element that cannot be mapped makes the
			// whole deserialization throw.
			for (JsonNode dsNode : dataSourcesNode) {

				CubeDetails cube = mapper.readValue(dsNode, CubeDetails.class);
				sources.add(cube);
			}
			explorationParms.setDataSources(sources);
		}
		return (explorationParms);
	}
}
