/*
 * A Jackson 1.x deserializer that reads the incoming JSON object into a tree and then copies the
 * known fields into a new ComputedVariableParms. Fields it does not name are ignored. It sets the
 * top-level identity fields and a Format built from dataType and dataLength. It fills CubeDetails
 * only when a dataSource object is present. When a dataDefinitions object is present, it reads
 * tuples and rawExpression from it. readTuples flattens each tuple into a map so the rest of the
 * code can look up data item ids by their type.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.mid.results.Format;
import com.ralnoro.risk.common.rest.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.ObjectCodec;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

/**
 * Specialized deserializer for ComputedVariableParms
 * 
 */
class ComputedVariableParmsReader extends JsonDeserializer<ComputedVariableParms> {
    @Override
	public ComputedVariableParms deserialize(final JsonParser parser, final DeserializationContext context)
			throws IOException, JsonProcessingException {
 
		final ObjectCodec oc = parser.getCodec();
		// Reading the whole object as a tree lets fields be fetched by name in any order, instead
		// of walking parser tokens one by one.
		final JsonNode node = oc.readTree(parser);
		final ComputedVariableParms expressionParms = new ComputedVariableParms();

		expressionParms.setVersion (JsonUtils.readIntegerIf(node, "version"));
		expressionParms.setId (JsonUtils.readStringIf(node, "id"));
		expressionParms.setName (JsonUtils.readStringIf(node, "name"));
		expressionParms.setLabel (JsonUtils.readStringIf(node, "label"));
        String dataType = JsonUtils.readStringIf(node, "dataType");
        int dataLength = JsonUtils.readIntegerIf(node, "dataLength");
        JsonUtils.readStringIf(node, "format");
        // The Format is always created, even when dataType is absent, so the parms object never
        // has a null format after this step.
        expressionParms.setFormat(new Format(dataType, dataLength));
		
		// If there is no dataSource object, cube details are left unset rather than set to an
		// empty CubeDetails.
		JsonNode dataSource = node.get("dataSource");
		if (dataSource != null) {
		    CubeDetails cubeDetails = new CubeDetails();
		    cubeDetails.setId (JsonUtils.readStringIf(dataSource, "id"));
		    cubeDetails.setName (JsonUtils.readStringIf(dataSource, "name"));
		    cubeDetails.setLabel (JsonUtils.readStringIf(dataSource, "label"));
		    cubeDetails.setType (JsonUtils.readStringIf(dataSource, "type"));
		    cubeDetails.setApplication (JsonUtils.readStringIf(dataSource, "application"));
		    cubeDetails.setWorkGroup (JsonUtils.readStringIf(dataSource, "workGroup"));
		    cubeDetails.setRelPath (JsonUtils.readStringIf(dataSource, "relPath"));
		    cubeDetails.setLastModifiedTimeStamp (JsonUtils.readStringIf(dataSource, "lastModifiedTimeStamp"));
		    expressionParms.setCubeDetails(cubeDetails);
		}

		// Both tuples and rawExpression are read only inside dataDefinitions. A top-level "tuples"
		// or "rawExpression" field is ignored.
		JsonNode dataDefinitions = node.get("dataDefinitions");
		if (dataDefinitions != null) {
		    JsonNode tuples = dataDefinitions.get("tuples");
		    if (tuples != null) {
		        expressionParms.setTuples( readTuples(tuples));
		    }
		    expressionParms.setRawExpression(JsonUtils.readStringIf(dataDefinitions, "rawExpression"));
		}
		
		return (expressionParms);
    }
    
    /**
     * Each tuple becomes a HashMap with "name" set to the tuple's name, plus one entry per data
     * item, keyed by the item's type and holding its id. Items sharing a type overwrite each
     * other, so the last one wins. For example,
     * {"name":"t1","dataItems":[{"type":"measure","id":"m1"},{"type":"measure","id":"m2"}]}
     * becomes {name=t1, measure=m2}. An item whose type is "name" would replace the tuple's name.
     */
    private List<Map<String, Object>> readTuples(JsonNode tuplesNode) {
        List<Map<String, Object>> tuples = new ArrayList<>(0);
        if (tuplesNode != null) {
            for (JsonNode tupleNode : tuplesNode) {
                String name = JsonUtils.readStringIf(tupleNode, "name");
                Map<String, Object> tuple = new HashMap<>();
                tuple.put("name", name);
                JsonNode dataItems = tupleNode.get("dataItems");
                // A tuple without dataItems still yields a map holding only its name.
                if (dataItems != null) {
                    for (JsonNode dataItem : dataItems) {
                        String type = JsonUtils.readStringIf(dataItem, "type");
                        String id = JsonUtils.readStringIf(dataItem,"id");
                        tuple.put(type, id);
                    }
                }
                tuples.add(tuple);
            }
        }
        return (tuples);
    }
}
