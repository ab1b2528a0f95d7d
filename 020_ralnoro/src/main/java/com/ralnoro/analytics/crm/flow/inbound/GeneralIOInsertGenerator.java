/*
 * Generates the runtime nodes that insert one process's values into a library table. runtimeNodes
 * produces three nodes in order: assignments of the library and table names, a code node that
 * builds and fills a table value, and an activity call to "SCInsertIntoTable" that passes those
 * three process variables. Each builder also records the process variable it defines in a list
 * that processVariables() returns afterwards. runtimeNodes creates that list, so it must run
 * before the other builders and before processVariables(). Each call to runtimeNodes starts the
 * list again.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ForwardingNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

class GeneralIOInsertGenerator implements ProcessRuntimeGeneratorInterface
{

  /**
   * These three activity parameter names are paired, in createActivityMethodCallNode, with the
   * process variables declared below.
   */
  private static final String G_IO_TABLE_NAME_PARAM = "G_IO_tableName";

  private static final String G_IO_LIBRARY_NAME_PARAM = "G_IO_libraryName";

  private static final String G_IO_TABLE_NAME_VAR = "_G_IO_TABLE_NAME";

  private static final String G_IO_LIBRARY_NAME_VAR = "_G_IO_LIBRARY_NAME";

  private static final String PROCESS_GENERAL_IO_INSERT_METHOD = "SCInsertIntoTable";

  private static final String G_IO_INSERT_TABLE_VALUES_PARAM = "G_IO_Insert_Values";

  private static final String G_IO_INSERT_TABLE_VALUES_VAR = "_G_IO_INSERT_TABLE_VALUES";

  private ProcessDO process = null;

  private final ObjectFactory factory = new ObjectFactory();

  private final RunTimeHelper runtimeHelper = new RunTimeHelper();

  private IBFlow flow = null;

  /**
   * Stays null until runtimeNodes runs, so processVariables() returns null before that call.
   */
  private List<VariableDefinitionType> processVariables = null;

  public GeneralIOInsertGenerator(ProcessDO process, IBFlow flow)
  {
    this.process = process;
    this.flow = flow;
  }

  /**
   * Create values for the following variables _G_IO_LIBRARY_NAME _G_IO_TABLE_NAME
   */
  private AssignmentNodeType createInputAssignmentsNode() throws ApplicationException
  {
    AssignmentNodeType inputAssignments = this.factory.createAssignmentNodeType();

    AssignmentNodeEntryType assignment = this.factory.createAssignmentNodeEntryType();
    assignment.setProcessVariableName(G_IO_LIBRARY_NAME_VAR);
    // The library and table names are formatted by the helper into expression text. The true
    // argument is passed as given.
    assignment.setExpr(this.runtimeHelper.formatValueToString(this.process.getLibName(), true,
        null));
    inputAssignments.getAssignments().add(assignment);
    this.processVariables.add(createProcessVariable(factory, G_IO_LIBRARY_NAME_VAR,
        "Library Name", DataTypes.STRING,
        false));

    assignment = this.factory.createAssignmentNodeEntryType();
    assignment.setProcessVariableName(G_IO_TABLE_NAME_VAR);
    assignment.setExpr(this.runtimeHelper.formatValueToString(this.process.getTableName(), true,
        null));
    inputAssignments.getAssignments().add(assignment);
    this.processVariables.add(createProcessVariable(factory, G_IO_TABLE_NAME_VAR,
        "Table Name", DataTypes.STRING,
        false));
    return inputAssignments;
  }

  /**
   * Initialize _G_IO_INSERT_TABLE_VALUES and create the column descriptor.
   * 
   * @return a TableNew, and TableColumnsAdd code node along with populating the table values with
   *         real values
   */
  private CodeNodeType createTableSetupCodeNode() throws ApplicationException
  {
    CodeNodeType codeNode = this.factory.createCodeNodeType();
    StringBuilder values = new StringBuilder();

    StringBuilder expression = new StringBuilder();
    expression.append(G_IO_INSERT_TABLE_VALUES_VAR).append(" = TableNew();\n");

    String columns = buildColumnDescriptor();
    expression.append("TableColumnsAdd(").append(G_IO_INSERT_TABLE_VALUES_VAR).append(", { ")
        .append(columns).append(" });\n");
    
    // Scalar values are repeated to maxBounds copies so that every column has the same number of
    // rows as the longest array.
    if (hasArrayValuesAssigned())
    {
      expression.append("DO;\n");
      List<String> arrayProcessVariables = arrayProcessVariables();
      expression.append("Int maxBounds;\n");
      
      // With two array values, a and b, this gives "maxBounds = MAX(DIM(a), DIM(b));". With one
      // array it gives "maxBounds = DIM(a);".
      if (arrayProcessVariables.size() > 1)
      {
        expression.append("maxBounds = MAX(");
        expression.append(StringUtils.join(arrayProcessVariables.toArray(), ", "));
        
        expression.append(");\n");
      }
      else
      {
        expression.append("maxBounds = ");
        expression.append(arrayProcessVariables.get(0));
        expression.append(";\n");
      }
      
      int arrayCnt = 1;
      for (Object o : this.process.getInsertVariableList())
      {
        if (!(o instanceof IBVariableDO)) continue;
        IBVariableDO variable = (IBVariableDO) o;
        String expr = this.runtimeHelper.expressionFromIBVariable(variable, flow);
        String localArrayVariable = null;
        
        // Variables without a value get a column descriptor but no column data in this branch.
        if (variable.getValue() == null) continue;
        if (!variable.getValue().isArray())
        {
          // Each scalar gets its own numbered local array, so the names cannot clash: _ARRAY_1,
          // _ARRAY_2, and so on, in list order.
          localArrayVariable = "_ARRAY_" + (arrayCnt++);
          String conversion = requireConversion(variable.getType());
          boolean isConstant = (variable.getValue() != null) ? variable.getValue().isConstant() : false;
          // Non-constant values are wrapped in the conversion function. For example, a
          // non-constant value of type 3 with expression x becomes "TOFLOAT(x)". Constants and
          // types with no conversion are used as given.
          String value = (conversion != null && !isConstant) ? conversion + "(" + expr + ")" : expr;

          String dataType = this.runtimeHelper.createDataType(variable.getType()).toString();
          // This DO block is closed by the END appended just after the TableColumnDataSet call, so
          // the local array is declared only inside that block.
          expression.append("DO;\n");
          expression.append("Int index;\n");
          
          expression.append(dataType).append(" ").append(localArrayVariable).append("[];\n");
          expression.append("DO index = 1 TO maxBounds;\n");
          expression.append("ArrayAdd(").append(localArrayVariable).append(", ").append(value).append(");\n");
          expression.append("END;\n");
        }
        expression.append("TableColumnDataSet(")
            .append(G_IO_INSERT_TABLE_VALUES_VAR)
            .append(", '")
            .append(variable.getPhysicalName())
            .append("', ");
        
        if (localArrayVariable != null)
        {
          expression.append(localArrayVariable).append(");\n");
          expression.append("END;\n");
        }
        else
        {
          expression.append(expr).append(");\n");
        }
      }
      
      expression.append("END;\n");
    }
    else
    {
      // All values go into a single row, in insert-list order, separated by ", ".
      for (Iterator<?> it = this.process.getInsertVariableList().iterator(); it.hasNext();)
      {
        Object o = it.next();
        if (!(o instanceof IBVariableDO)) continue;
        IBVariableDO variable = (IBVariableDO) o;

        String conversion = requireConversion(variable.getType());
        String expr = this.runtimeHelper.expressionFromIBVariable(variable, flow);
        boolean isConstant = (variable.getValue() != null) ? variable.getValue().isConstant() : false;
        String value = (conversion != null && !isConstant) ? conversion + "(" + expr + ")" : expr;
         
        values.append(value);
        if (it.hasNext()) values.append(", ");
      }
      
      expression.append("TableRowsAdd(").append(G_IO_INSERT_TABLE_VALUES_VAR).append(", { { ");
      expression.append(values.toString());
      expression.append(" } });");
    }

    this.processVariables.add(createProcessVariable(factory, G_IO_INSERT_TABLE_VALUES_VAR,
        "Table Values",
        DataTypes.TABLE,
        false));

    codeNode.setExpression(expression.toString());

    return codeNode;
  }
  
  /**
   * Type codes 0, 3, 5 and 7 map to TOFLOAT, and 2 and 9 map to TOBOOLEAN. Every other code
   * returns null, and the value is then used without conversion.
   */
  private String requireConversion(int ibVarType) throws ApplicationException
  {
    switch (ibVarType)
    {
      case 0:
      case 3:
      case 5:
      case 7:
        return "TOFLOAT";
      case 2:
      case 9:
        return "TOBOOLEAN";
    }
    
    return null;
  }

  /**
   * The activity is the process's resource. Its three inputs take the library name, the table name
   * and the table-values process variables filled by the two earlier nodes.
   */
  private ActivityMethodCallNodeType createActivityMethodCallNode() throws ApplicationException
  {
    ActivityMethodCallNodeType activityNode = this.factory.createActivityMethodCallNodeType();

    activityNode.setActivityName(this.process.getResourceName());
    activityNode.setActivityMethodName(PROCESS_GENERAL_IO_INSERT_METHOD);

    ProcessVariableToActivityMethodVariableMapType mapVariable = this.factory.createProcessVariableToActivityMethodVariableMapType();
    mapVariable.setCaller(G_IO_LIBRARY_NAME_VAR);
    mapVariable.setCallee(G_IO_LIBRARY_NAME_PARAM);
    activityNode.getInputParameterMappings().add(mapVariable);

    mapVariable = this.factory.createProcessVariableToActivityMethodVariableMapType();
    mapVariable.setCaller(G_IO_TABLE_NAME_VAR);
    mapVariable.setCallee(G_IO_TABLE_NAME_PARAM);
    activityNode.getInputParameterMappings().add(mapVariable);

    mapVariable = this.factory.createProcessVariableToActivityMethodVariableMapType();
    mapVariable.setCallee(G_IO_INSERT_TABLE_VALUES_PARAM);
    mapVariable.setCaller(G_IO_INSERT_TABLE_VALUES_VAR);
    activityNode.getInputParameterMappings().add(mapVariable);

    return activityNode;
  }

  public List<ForwardingNodeType> runtimeNodes() throws ApplicationException
  {
    List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
    // The list is created here, before the builders that add to it run.
    this.processVariables = new ArrayList<VariableDefinitionType>();

    nodes.add(createInputAssignmentsNode());
    nodes.add(createTableSetupCodeNode());
    // the activity node is not a ForwardingNodeType, so it goes in through the raw list
    ((List) nodes).add(createActivityMethodCallNode());
    return nodes;
  }

  public List<VariableDefinitionType> processVariables() throws ApplicationException
  {
    return this.processVariables;
  }

  /**
   * Builds a variable definition from the given fields. It is not added to any list here; callers
   * add it to processVariables.
   */
  VariableDefinitionType createProcessVariable(
      ObjectFactory factory,
      String name,
      String displayName,
      DataTypes type,
      boolean isArray)
  {
    VariableDefinitionType variable = factory.createVariableDefinitionType();
    variable.setName(name);
    variable.setDisplayName(displayName);
    variable.setType(type);
    variable.setArray(isArray);
    return variable;
  }

  /**
   * Builds the column description. For example an insertVariable with a name of xxx and a type of
   * Integer would be: { 'xxx', 'INT' } This would be populated into the columnDescriptor variable when
   * the process runs.
   */
  private String buildColumnDescriptor() throws ApplicationException
  {
    StringBuilder columns = new StringBuilder();
    for (Iterator<?> it = this.process.getInsertVariableList().iterator(); it.hasNext();)
    {
      Object o = it.next();
      if (!(o instanceof IBVariableDO)) continue;
      IBVariableDO variable = (IBVariableDO) o;

      columns.append(MessageFormat.format("'{' ''{0}'', ''{1}'' '}'",
          variable.getPhysicalName(),
          this.runtimeHelper.createDataType(variable.getType()).toString()));
      if (it.hasNext()) columns.append(", ");
    }

    return columns.toString();
  }
  
  /**
   * True as soon as any IBVariableDO in the insert list has an array value. Null values are
   * ignored.
   */
  private boolean hasArrayValuesAssigned()
  {
    for (Object o : this.process.getInsertVariableList())
    {
      if (!(o instanceof IBVariableDO)) continue;
      IBVariableDO variable = (IBVariableDO) o;
      if (variable.getValue() == null) continue;
      
      if (variable.getValue().isArray()) return true;
    }
    
    return false;
  }
  
  /**
   * Returns one "DIM(expr)" string per array-valued variable, in list order. The caller joins them
   * to compute maxBounds.
   */
  private List<String> arrayProcessVariables() throws ApplicationException
  {
    List<String> variables = new ArrayList<String>();
    for (Object o : this.process.getInsertVariableList())
    {
      if (!(o instanceof IBVariableDO)) continue;
      IBVariableDO variable = (IBVariableDO) o;
      if (variable.getValue() == null) continue;
      
      if (variable.getValue().isArray()) 
      { 
        String processVariableName = "DIM(" + this.runtimeHelper.expressionFromIBVariable(variable, flow) + ")";
        variables.add(processVariableName);
      }
    }
    
    return variables;
  }
}
