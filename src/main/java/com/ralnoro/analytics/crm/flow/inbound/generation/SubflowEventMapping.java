/*
 * Holds one caller-to-callee pairing between a process variable name and a subflow event
 * parameter, and writes it into a subflow call node as a request or reply mapping.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToEventVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;

public class SubflowEventMapping {
   private final String processVariableName;
   private final String activityParameter;

   public SubflowEventMapping(String processVariableName, String eventParameter) {
      this.processVariableName = processVariableName;
      this.activityParameter = eventParameter;
   }

   /**
    * Each call creates a new mapping object, so calling twice adds a duplicate entry. INPUT goes
    * to the request mappings and any other direction goes to the reply mappings.
    */
   public void map(SubFlowCallNodeType node, MappingDirection direction, ObjectFactory factory) {
      ProcessVariableToEventVariableMapType mapping = factory.createProcessVariableToEventVariableMapType();
      mapping.setCaller(this.processVariableName);
      mapping.setCallee(this.activityParameter);
      if (direction.equals(SubflowEventMapping.MappingDirection.INPUT)) {
         node.getRequestMappings().add(mapping);
      } else {
         node.getReplyMappings().add(mapping);
      }

   }

   /**
    * Selects which mapping list map writes to: INPUT for request mappings, OUTPUT for reply
    * mappings.
    */
   public static enum MappingDirection {
      INPUT,
      OUTPUT;
   }
}
