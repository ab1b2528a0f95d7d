/*
 * Turns calculated items into flow process variables and assignment entries. A builder-style setup
 * comes first: the static factory supplies the flow and items, then inboundFlow and nodeId must be
 * set before any non-empty item list is processed. For each item, insertAssignmentsOn registers a
 * process variable on the shared FlowDefinition, storing the item's expression as a property. It
 * then rewrites that expression by substituting process-variable names for the variables found at
 * the node. addCodeTo reuses the same path and renders the resulting entries as "name=expr;" text
 * lines, so calling it also registers variables on the flow.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeHelper;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

public class CalculatedVariableAssignment {

    /**
     * Property key under which each registered process variable carries the item's raw,
     * unsubstituted expression.
     */
    private static final String CI_CALCVAR_EXPRESSION = "ci.calcvar.expression";
    private final FlowDefinition flow;
    private final List<CalculatedItemDO> items;
    /**
     * Settable after construction; a null value here only fails once a non-empty item list is
     * processed.
     */
    private IBFlow ibFlow;
    private String nodeId;

    private CalculatedVariableAssignment(FlowDefinition flow,
            List<CalculatedItemDO> items) {
        this.flow = flow;
        this.items = items;
    }

    public static CalculatedVariableAssignment withFlowAndCalculatedItems(FlowDefinition flow, List<CalculatedItemDO> items) {
        CalculatedVariableAssignment c =  new CalculatedVariableAssignment(flow, items);
        return c;
    }

    public CalculatedVariableAssignment inboundFlow(IBFlow ibFlow) {
        this.ibFlow = ibFlow;
        return this;
    }

    public CalculatedVariableAssignment nodeId(String nodeId) {
        this.nodeId = nodeId;
        return this;
    }

    public void insertAssignmentsOn(List<AssignmentNodeEntryType> assignments)
            throws ApplicationException, JAXBException {
        // A null or empty list returns before ibFlow and nodeId are checked, so those may stay
        // unset in that case.
        if (items == null || items.isEmpty()) {
            return;
        }

        ObjectFactory factory = new ObjectFactory();

        // Each item's process variable is registered before its entry is built. If ibFlow or
        // nodeId is missing, the first item's variable is already on the flow when the
        // IllegalArgumentException is thrown.
        for (CalculatedItemDO item : items) {
            String pvname = getPVForCalcVar(item);

            // Unmapped type codes, such as 6, give flow type 0.
            int type = flowTypeForCalcType(item.getCalculatedItemType());

            ProcessVariable processVariable = new ProcessVariable(pvname, item.getName(), item.getDescription(), type);
            Map<String,String> expressionProperty = new HashMap<String, String>(1);
            expressionProperty.put(CI_CALCVAR_EXPRESSION, item.getExpression());
            processVariable.setProperties(expressionProperty);
            processVariable.register(flow, factory);

            AssignmentNodeEntryType assignment = createCalculatedItemAssignmentEntry(pvname, item.getExpression(), factory);
            assignments.add(assignment);
        }
    }

    /**
     * Appends one line per item in list order, for example "pv=a+b;\n", with no spaces around "="
     * (unlike AssignmentEntry.toString). A JAXBException is wrapped in an ApplicationException.
     */
    public void addCodeTo(StringBuilder builder) throws ApplicationException {

        List<AssignmentNodeEntryType> entries = new ArrayList<AssignmentNodeEntryType>();

        try {
            insertAssignmentsOn(entries);

            for (AssignmentNodeEntryType entry : entries) {
                builder.append(entry.getProcessVariableName())
                        .append("=")
                        .append(entry.getExpr())
                        .append(";\n");
            }

        } catch (JAXBException e) {
            throw new ApplicationException(e);
        }
    }

    private AssignmentNodeEntryType createCalculatedItemAssignmentEntry(String variable, String expression,
            ObjectFactory factory) throws ApplicationException, JAXBException {


        if (ibFlow == null || nodeId == null || nodeId.length() == 0) {
            throw new IllegalArgumentException("IBFlow and NodeId cannot be null or empty");
        }

        // The variables visible at nodeId that the expression refers to, as resolved by the
        // inbound flow.
        List availableVariables = ibFlow.getVarInfoDOsFromExpression(expression, nodeId);

        Map varMap = RDMDesignTimeHelper.createVarInfoToProcessVarMap(factory, availableVariables);

        // The expression stored in the entry is this substituted form; the raw expression goes
        // only into the process-variable property.
        String modifiedExpression = RDMDesignTimeHelper.substituteVariables(expression, varMap);

        AssignmentNodeEntryType entry = factory.createAssignmentNodeEntryType();
        entry.setProcessVariableName(variable);
        entry.setExpr(modifiedExpression);

        return entry;
    }

    public String getPVForCalcVar(CalculatedItemDO calcItem) throws ApplicationException {
        // For type codes 6, 8 and above, or negative codes, this is null before the suffix is
        // applied.
        String type = convertCalcTypetoVarInfoType(calcItem.getCalculatedItemType());

        //all CI calcuated vars are considered "output" variables
        type = ProcessVariableDataTypeSuffix.forType(type, false);
        String id = calcItem.getId();

        RunTimeHelper h = new RunTimeHelper();

        // The name is derived from the item's id, its name and the suffixed type string.
        return h.getPVForCalcVar(id, calcItem.getName(), type);
    }
    
    // Maps a calculated item type code to its variable info data type name.
    private String convertCalcTypetoVarInfoType(int calcType) {


        String rval = null;
        // Codes 1 and 2 both map to "Date", and 3 to 5 to "Numeric"; any other code leaves null.
        // For example, code 4 gives "Numeric".
        switch (calcType) {
            case 0:
                rval = "Char";
                break;
            case 1:
            case 2:
                rval = "Date";
                break;
            case 3:
            case 4:
            case 5:
                rval = "Numeric";
                break;
            case 7:
                rval = "Data Grid";
        }

        return rval;
    }


    // Maps a calculated item type code to its process variable data type code.
    private int flowTypeForCalcType(int calcType) {
        int rval = 0;

        // This grouping differs from the one above. Code 5 shares "Numeric" with 3 and 4 there but
        // gets 2 here, while 3 and 4 get 3; code 7 gives 10 and any unlisted code stays 0.
        switch (calcType) {
            case 0:
                rval = 1;
                break;
            case 3:
            case 4:
                rval = 3;
                break;
            case 1:
            case 2:
                rval = 4;
                break;
            case 5:
                rval = 2;
                break;
            case 7:
                rval = 10;
                break;
        }
        return rval;
    }
}
