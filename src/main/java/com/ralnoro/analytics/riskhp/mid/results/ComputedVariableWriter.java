/*
 * Serializes a computed variable to a JSON object whose shape depends on its operation type. A
 * delete yields only the id and the error. Every other operation yields the full definition: type,
 * name, label, optional format details, error and expression.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.results.Format;
import com.ralnoro.analytics.riskhp.mid.beans.OperationType;
import com.ralnoro.risk.common.rest.utils.JsonUtils;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;

class ComputedVariableWriter extends JsonSerializer<ComputedVariable> {

	  @Override
	  public void serialize(ComputedVariable computedVar,
			  JsonGenerator g, SerializerProvider serializerProvider) throws IOException {
		  
		  if (computedVar.getOperationType() != OperationType.delete) {
			  g.writeStartObject();
			  g.writeStringField("type", computedVar.getItemType().toString());
			  // Validate results carry no id, so only the other non-delete operations write one.
			  if (computedVar.getOperationType() != OperationType.validate ) {
				  g.writeStringField("id", computedVar.getId());
			  }
			  g.writeStringField("name", computedVar.getName());
			  JsonUtils.writeStringIf(g, "label", computedVar.getLabel());
			  Format format = computedVar.getFormat();
			  // Without a format, the dataType, dataLength and format fields are all left out;
			  // dataLength is added only when the format type is 0.
			  if (format != null) {
				  int type = format.getType();
				  int length = format.getLength();
				  g.writeStringField("dataType", Format.getSASDataType(type));
				  if (type == 0) {
					  g.writeNumberField("dataLength", length);
				  }
				  g.writeStringField("format", Format.getSASFormat(type, length));
			  }
			  // The exploration flag is written as true for every non-delete variable.
			  g.writeBooleanField("exploration", true);
			  g.writeNumberField("error", computedVar.getError());
			  g.writeStringField("expression", computedVar.getExpression());
			  g.writeEndObject();

		  } else {
			  
			  // A delete result holds only the id and its error code.
			  g.writeStartObject();
			  g.writeStringField("id", computedVar.getId());
			  g.writeNumberField("error", computedVar.getError());
			  g.writeEndObject();
		  }

	  }

}
