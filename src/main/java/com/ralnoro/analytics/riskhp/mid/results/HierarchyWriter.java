/*
 * Writes a Hierarchy as a JSON object carrying its type, id, name, label and forced flag. It
 * always includes a classVariables array. Each class variable name in that array is turned into an
 * id, so clients reference class variables by id rather than by name.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Serialization facility for Hierarchy objects
 */
class HierarchyWriter extends JsonSerializer<Hierarchy> {
    @Override
    public void serialize(Hierarchy hierarchy, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
    	
        jsonGenerator.writeStartObject();
        // The type string comes from the ItemType's toString, which for this class is always the
        // hierarchy type.
        jsonGenerator.writeStringField("type", hierarchy.getItemType().toString());
        jsonGenerator.writeStringField("id", hierarchy.getId());
        jsonGenerator.writeStringField("name", hierarchy.getName());

        // Always write out label, even if null
        jsonGenerator.writeStringField("label", hierarchy.getLabel());
        
        // Write out forced boolean always
        jsonGenerator.writeBooleanField("forced", hierarchy.getForced());
        
        // Write out class variables, converting each class variable to its id
        jsonGenerator.writeArrayFieldStart("classVariables");
        // The array start and end sit outside this null check, so a null list still yields
        // "classVariables":[].
        List<String> classVariables = hierarchy.getClassVariables();        
        if (classVariables != null) {
	        for (String classVariable : classVariables) {
	            // Each name is encoded with the classVariable item type, which makes these values
	            // match the ids that class variables carry elsewhere.
	            jsonGenerator.writeString(Base36.encodeId(ItemType.classVariable, classVariable));
	        }
        }
        jsonGenerator.writeEndArray();

        jsonGenerator.writeEndObject();
    }
}
