/*
 * Turns JSON trees back into typed values. A null node gives null, and an array gives a list of
 * its items, each read the same way. Any other node must be an object whose "type" names a
 * loadable class and whose "value" the parser's codec converts to that class.
 */
package com.ralnoro.ci.services.common.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

/**
 * Reads the values that {@link VOSerializer} writes: each as the class it was written with, an array as a list.
 */
public class VODeSerializer extends JsonDeserializer<Object> {

    @Override
    public Object deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        return toValue(parser, parser.readValueAsTree(), context);
    }

    private Object toValue(JsonParser parser, JsonNode node, DeserializationContext context) throws IOException {
        if (node == null || node.isNull())
            return null;
        if (node.isArray()) {
            List<Object> values = new ArrayList<Object>(node.size());
            for (JsonNode item : node)
                values.add(toValue(parser, item, context));
            return values;
        }
        try {
            return parser.getCodec().treeToValue(node.get("value"), Class.forName(node.get("type").getTextValue()));
        } catch (ClassNotFoundException e) {
            // An unknown class name is reported as an instantiation error for Object.
            throw context.instantiationException(Object.class, e);
        }
    }
}
