/*
 * Pairs a process variable name with an expression and, on each assign call, adds one matching
 * entry, created by the given factory, to the given assignment node.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;

public class AssignmentEntry
{
   public AssignmentEntry(String processVariableName, String expression)
   {
      this.processVariableName = processVariableName;
      this.expression = expression;
   }

   public void assign(AssignmentNodeType node, ObjectFactory factory)
   {
      AssignmentNodeEntryType entry = factory.createAssignmentNodeEntryType();

      entry.setProcessVariableName(this.processVariableName);
      entry.setExpr(this.expression);
      // This appends rather than replaces, so assigning the same entry twice to one node leaves
      // two entries.
      node.getAssignments().add(entry);
   }

   private final String processVariableName;
   private final String expression;
}
