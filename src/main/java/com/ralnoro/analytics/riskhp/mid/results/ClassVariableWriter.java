/*
 * Writes a ClassVariable as a JSON object. Type, id and name always appear. Label and
 * instrumentVariableId appear only when non-empty. When a Format exists, its SAS data type and
 * format string are derived from its type and length. The count and two flags always come last.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.results.Format;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

/**
 * Custom JsonSerializer class for ClassVariable object 
 * 
 * Provides control over what field names to use in JSON version of a ClassVariable
 * object. 
 */
class ClassVariableWriter  extends JsonSerializer<ClassVariable> 
{
	@Override
    public void serialize(ClassVariable classVariable, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException 
	{
        jsonGenerator.writeStartObject();
        
        jsonGenerator.writeStringField("type", classVariable.getItemType().toString());
        jsonGenerator.writeStringField("id",classVariable.getId()); 
        jsonGenerator.writeStringField("name",classVariable.getName());
        
        // writeIf drops both null and "", so readers must treat a missing label or
        // instrumentVariableId as empty.
        writeIf(jsonGenerator, "label", classVariable.getLabel());
        writeIf(jsonGenerator, "instrumentVariableId", classVariable.getInstrumentVariableId());
 
        // Without a format, the dataType, dataLength and format fields are all left out.
        Format format = classVariable.getFormat();
        if (format != null){
        	int type = format.getType();
        	int length = format.getLength();
        	
            jsonGenerator.writeStringField("dataType", Format.getSASDataType(type));
            
            // Only format type 0 carries a dataLength field; every other type writes only dataType
            // and format.
            if(type == 0)
            {
            	jsonGenerator.writeNumberField("dataLength", length);
            }
        	
            jsonGenerator.writeStringField("format", Format.getSASFormat(type, length));
        }
        
        jsonGenerator.writeNumberField("count",classVariable.getCount());
        
        jsonGenerator.writeBooleanField("updateCount",classVariable.getUpdateCount());
        jsonGenerator.writeBooleanField("filterable",classVariable.getFilterable());

        jsonGenerator.writeEndObject();
    }
    
	/**
	 * StringUtils.isEmpty is true for both null and "", so the field is written only when it holds
	 * at least one character.
	 */
	private void writeIf(JsonGenerator jsonGenerator, String field, String value) throws IOException{
        
		if(!StringUtils.isEmpty(value))
		{
			jsonGenerator.writeStringField(field, value);
		}
    }
}
