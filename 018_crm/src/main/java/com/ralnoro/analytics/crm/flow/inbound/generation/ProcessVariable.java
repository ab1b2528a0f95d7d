package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;
import com.ralnoro.rtdm.designserver.jaxb.FlowDefinition;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.VariableDefinitionType;

import java.util.List;

/**
 * The type that is used to define variables in RDM flows. There are types in the UI, which the user uses to define
 * variables. Run time flow uses a different set of types. This class not only converts these types, but manages them.
 * For example, assume there are 5 nodes in the same flow, each referencing the same variable, only 1 process variable
 * actually gets created.
 */
public class ProcessVariable
{
   /**
    * Sets up the basic information about a particular flow variable.
    *
    * @param name Name of the variable.
    * @param description Description of the variable.
    * @param type Variable type.
    */
   public ProcessVariable(String name, String description, int type)
   {
      this.name = name;
      this.description = description;
      this.type = type;
      // Here array-ness follows from the type code alone: codes 5 to 9 are arrays.
      this.isArray = isTypeArray(type);
   }

   /**
    * Creates a process variable to be used from an IBVariableDO
    *
    * @param variable The variable to turn into a process variable.
    * @param processVariableName The name to give the process variable.
    */
   public ProcessVariable(IBVariableDO variable, String processVariableName)
   {
      this.name = processVariableName;
      this.description = variable.getDescription();
      this.type = variable.getType();
      // Here array-ness comes from the variable itself, not from its type code.
      this.isArray = variable.isArray();
      // Side effect: the source variable records the process variable name it was given.
      variable.setProcessVariableName(processVariableName);
   }

   /**
    * If this particular variable doesn't yet appear in the flow argument, then it is added to the flow. This is done to
    * prevent duplicate variables from appearing just because a particular node needs it. Checked
    * by using the name, as compared to all of the variables in the Flow object passed in to this method.
    *
    * @param flow The flow to add the variable to.
    * @param variableFactory The factory to create new variables to add to the passed in flow.
    * @return True, meaning that the variable was added to the flow. False, if the variable was not added because it
    *         already exists in the flow.
    */
   public boolean register(FlowDefinition flow, ObjectFactory variableFactory)
   {
      VariableDefinitionType variable = variableFactory.createVariableDefinitionType();

      variable.setName(this.name);
      variable.setDescription(this.description);
      // The type is mapped before the duplicate check, so an unknown type code throws even when
      // the name already exists.
      variable.setType(mapFlowTypeToRDMType(this.type));
      variable.setArray(this.isArray);
      // The first registration of a name wins; later ones with another type or description are
      // dropped without notice.
      boolean found = isPVDefinedInFlow(this.name, flow);
      if (!found) {
         flow.getProcessVariables().add(variable);
      }
      return !found;
   }

   // go through the list of process variables in this flow and return true if the process variable name already exists in this flow.
   private boolean isPVDefinedInFlow(String processVariableName, FlowDefinition flow)
   {
      List<VariableDefinitionType> variables = flow.getProcessVariables();

      for (VariableDefinitionType existingVariable : variables) {
         // Exact, case-sensitive match; existing variable names must be non-null.
         if (existingVariable.getName().equals(processVariableName)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Maps the flow variable type to a constant that is valid in Real Time Decision Manager.
    *
    * @return The associated Real Time Decision Manager constant value for the given flow type.
    */
   private DataTypes mapFlowTypeToRDMType(int flowType)
   {
      // Codes 0 to 4 are scalars and 5 to 9 their array forms: 0/5 INT, 1/6 STRING, 2/9 BOOLEAN,
      // 3/7 FLOAT, 4/8 DATETIME; 10 is TABLE. Any other code throws.
      switch (flowType) {
         case 0:
         case 5:
            return DataTypes.INT;
         case 1:
         case 6:
            return DataTypes.STRING;
         case 2:
         case 9:
            return DataTypes.BOOLEAN;
         case 3:
         case 7:
            return DataTypes.FLOAT;
         case 4:
         case 8:
            return DataTypes.DATETIME;
         case 10:
            return DataTypes.TABLE;
         default:
            throw new IllegalArgumentException("Illegal type.");
      }
   }

   // types 5 to 9 are the array variants
   private boolean isTypeArray(int variableType)
   {
      switch (variableType) {
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
            return true;
      }
      return false;
   }

   /**
    * Outputs the process variable name.
    *
    * @return The variable name.
    */
   @Override
   public String toString()
   {
      return name;
   }

   private final String name;
   private final String description;
   private final int type;
   private final boolean isArray;
}
