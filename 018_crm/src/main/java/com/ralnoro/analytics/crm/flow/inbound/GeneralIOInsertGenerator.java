/*
 * Generates the three runtime nodes that insert one row into a table through an activity method.
 * An assignment node puts the library ref and table name into string process variables. A code
 * node builds a one-row table value from the process's insert variables. An activity call node
 * passes those three variables to "SCInsertIntoTable". The process-variable definitions are
 * collected while runtimeNodes builds the nodes, so processVariables() must be called after it;
 * before the first call it returns null.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.custdata.datapattern.LibraryHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.rtdm.designserver.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeEntryType;
import com.ralnoro.rtdm.designserver.jaxb.AssignmentNodeType;
import com.ralnoro.rtdm.designserver.jaxb.CodeNodeType;
import com.ralnoro.rtdm.designserver.jaxb.DataTypes;
import com.ralnoro.rtdm.designserver.jaxb.ForwardingNodeType;
import com.ralnoro.rtdm.designserver.jaxb.ObjectFactory;
import com.ralnoro.rtdm.designserver.jaxb.PV2AVMapType;
import com.ralnoro.rtdm.designserver.jaxb.VariableDefinitionType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GeneralIOInsertGenerator implements ProcessRuntimeGeneratorInterface
{

    /**
     * Each _PARAM name is an activity method parameter, and its _VAR partner is the process
     * variable mapped to it in createActivityMethodCallNode.
     */
    private final static String G_IO_TABLE_NAME_PARAM = "G_IO_tableName";
    private final static String G_IO_LIBRARY_NAME_PARAM = "G_IO_libraryName";
    private final static String G_IO_TABLE_NAME_VAR = "_G_IO_TABLE_NAME";
    private final static String G_IO_LIBRARY_NAME_VAR = "_G_IO_LIBRARY_NAME";
    private final static String PROCESS_GENERAL_IO_INSERT_METHOD = "SCInsertIntoTable";
    private final static String G_IO_INSERT_TABLE_VALUES_PARAM = "G_IO_Insert_Values";
    /**
     * This name also appears literally in the code text built by createTableSetupCodeNode, so the
     * two must change together.
     */
    private final static String G_IO_INSERT_TABLE_VALUES_VAR = "_G_IO_INSERT_TABLE_VALUES";

    /**
     * Supplies the library name, table name, insert variables and resource name.
     */
    private ProcessDO process = null;

    private ObjectFactory factory = new ObjectFactory();

    private RunTimeHelper runtimeHelper = new RunTimeHelper();

    private IBFlow flow = null;

    /**
     * Replaced by a new list on each runtimeNodes call and filled as the nodes are built.
     */
    private List<VariableDefinitionType> processVariables = null;
    
    /**
     * Used only to turn the process's library name into a library ref.
     */
    private SID sid;
    
    public GeneralIOInsertGenerator(SID sid, ProcessDO process, IBFlow flow)
    {
        this.process = process;
        this.flow = flow;
        this.sid = sid;
    }

    /**
     * Needs processVariables to be non-null, so it is called only through runtimeNodes. It
     * declares both STRING variables as it assigns them.
     */
    private AssignmentNodeType createInputAssignmentsNode()
                    throws ApplicationException
    {
        AssignmentNodeType inputAssignments = factory
                        .createAssignmentNodeType();
        // The library name is resolved to its library ref through the session before being
        // formatted as an expression.
        String libRef = LibraryHelper.getLibRefFromLibraryName(sid, process
                        .getLibName());

        // G_IO_LIBRARY_NAME_VAR is assigned with runtime string value for
        // library ref
        AssignmentNodeEntryType assignment = factory
                        .createAssignmentNodeEntryType();
        assignment.setProcessVariableName(G_IO_LIBRARY_NAME_VAR);
        assignment.setExpr(runtimeHelper.formatValueToString(libRef,
                        true, null));
        inputAssignments.getAssignments().add(assignment);
        processVariables.add(createProcessVariable(factory,
                        G_IO_LIBRARY_NAME_VAR, DataTypes.STRING, false));

        assignment = factory.createAssignmentNodeEntryType();
        assignment.setProcessVariableName(G_IO_TABLE_NAME_VAR);
        assignment.setExpr(runtimeHelper.formatValueToString(process
                        .getTableName(), true, null));
        inputAssignments.getAssignments().add(assignment);
        processVariables.add(createProcessVariable(factory,
                        G_IO_TABLE_NAME_VAR, DataTypes.STRING, false));

        return inputAssignments;
    }

    private CodeNodeType createTableSetupCodeNode()
                    throws ApplicationException
    {
        CodeNodeType codeNode = factory.createCodeNodeType();
        StringBuffer columns = new StringBuffer();
        StringBuffer values = new StringBuffer();

        for (Iterator<?> it = process.getInsertVariableList()
                        .iterator(); it.hasNext();)
        {
            Object o = it.next();
            if (!(o instanceof IBVariableDO))
            {
                continue;
            }
            IBVariableDO variable = (IBVariableDO) o;
            // In MessageFormat, '{' and '}' give literal braces and '' gives one quote. A variable
            // named CUST_ID whose data type prints as T therefore adds "{ 'CUST_ID', 'T' }".
            columns.append(MessageFormat.format("'{' ''{0}'', ''{1}'' '}'",
                            variable.getPhysicalName(), runtimeHelper
                                            .createDataType(variable.getType())
                                            .toString()));
            String conversion = requireConversion(variable.getType());
            String expression = runtimeHelper.expressionFromIBVariable(variable,
                            flow);
            // A variable with no value counts as non-constant.
            boolean isConstant = variable.getValue() != null ? variable
                            .getValue().isConstant() : false;
            // A non-constant variable of type 0 with expression amt gives "TOFLOAT(amt)".
            // Constants, and types with no conversion, keep the bare expression.
            String value = (conversion == null || isConstant) ? expression
                            : conversion + "(" + expression + ")";
            values.append(value);
            // Separators go between entries only while more items remain.
            if (it.hasNext())
            {
                columns.append(", ");
                values.append(", ");
            }
        }
        // With two variables this gives "_G_IO_INSERT_TABLE_VALUES = TableNew();
        // TableColumnsAdd(_G_IO_INSERT_TABLE_VALUES, { c1, c2 });
        // TableRowsAdd(_G_IO_INSERT_TABLE_VALUES, { { v1, v2 } });", which is always a single row.
        String expression = "_G_IO_INSERT_TABLE_VALUES = TableNew(); "
                        + "TableColumnsAdd(_G_IO_INSERT_TABLE_VALUES, { "
                        + columns.toString() + " }); "
                        + "TableRowsAdd(_G_IO_INSERT_TABLE_VALUES, { { "
                        + values.toString() + " } });";
        codeNode.setExpression(expression);
        processVariables.add(createProcessVariable(factory,
                        G_IO_INSERT_TABLE_VALUES_VAR, DataTypes.TABLE, false));

        return codeNode;
    }

    /**
     * Types 0, 3, 5 and 7 are wrapped in TOFLOAT, types 2 and 9 in TOBOOLEAN; null means no
     * wrapping.
     */
    private String requireConversion(int RCDType) throws ApplicationException
    {
        switch (RCDType)
        {
            case 0:
            case 3:
            case 5:
            case 7:
                return  "TOFLOAT";
            case 2:
            case 9:
                return "TOBOOLEAN";
            default:
                return null;
        }
    }

    /**
     * Calls "SCInsertIntoTable" on the activity named by the process's resource name. Each mapping
     * feeds a parameter from the process variable set by the two earlier nodes.
     */
    private ActivityMethodCallNodeType createActivityMethodCallNode()
                    throws ApplicationException
    {
        ActivityMethodCallNodeType activityNode = factory
                        .createActivityMethodCallNodeType();
        activityNode.setActivityName(process.getResourceName());
        activityNode.setActivityMethodName(PROCESS_GENERAL_IO_INSERT_METHOD);
        PV2AVMapType mapVariable = factory.createPV2AVMapType();
        mapVariable.setCaller(G_IO_LIBRARY_NAME_VAR);
        mapVariable.setCallee(G_IO_LIBRARY_NAME_PARAM);
        activityNode.getInputParameterMappings().add(mapVariable);

        mapVariable = factory.createPV2AVMapType();
        mapVariable.setCaller(G_IO_TABLE_NAME_VAR);
        mapVariable.setCallee(G_IO_TABLE_NAME_PARAM);
        activityNode.getInputParameterMappings().add(mapVariable);

        mapVariable = factory.createPV2AVMapType();
        mapVariable.setCallee(G_IO_INSERT_TABLE_VALUES_PARAM);
        mapVariable.setCaller(G_IO_INSERT_TABLE_VALUES_VAR);
        activityNode.getInputParameterMappings().add(mapVariable);

        return activityNode;
    }

    /**
     * The order of nodes matters: the assignments and the table must exist before the activity
     * call reads them.
     */
    public List<ForwardingNodeType> runtimeNodes()
                    throws ApplicationException
    {
        List<ForwardingNodeType> nodes = new ArrayList<ForwardingNodeType>();
        processVariables = new ArrayList<VariableDefinitionType>();

        // create the infrastructure
        nodes.add(createInputAssignmentsNode());
        nodes.add(createTableSetupCodeNode());
        nodes.add(createActivityMethodCallNode());

        return nodes;
    }

    /**
     * Returns the list built by the last runtimeNodes call, or null if it was never called.
     */
    public List<VariableDefinitionType> processVariables()
                    throws ApplicationException
    {
        return processVariables;
    }

    /**
     * Uses the factory passed in rather than the field.
     */
    VariableDefinitionType createProcessVariable(ObjectFactory factory,
                                                 String name,
                                                 DataTypes type,
                                                 boolean isArray)
    {
        VariableDefinitionType variable = factory
                        .createVariableDefinitionType();
        variable.setName(name);
        variable.setType(type);
        variable.setArray(isArray);
        return variable;
    }
}
