/*
 * Holds one process-variable assignment and either appends it to an assignment node as a new JAXB
 * entry or renders it as text.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation;

import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;

public class AssignmentEntry {
    private final String processVariableName;
    private final String expression;

    public AssignmentEntry(String processVariableName, String expression) {
        this.processVariableName = processVariableName;
        this.expression = expression;
    }

    /**
     * Appends rather than replaces, so assigning the same entry twice leaves duplicate entries on
     * the node.
     */
    public void assign(AssignmentNodeType node, ObjectFactory factory) {
        AssignmentNodeEntryType entry = factory.createAssignmentNodeEntryType();
        entry.setProcessVariableName(processVariableName);
        entry.setExpr(expression);
        node.getAssignments().add(entry);
    }

    @Override
    public String toString() {
        // Renders "pv = expr;\n" with spaces around "=", for example "total = a + b;\n".
        return processVariableName + " = " + expression + ";\n";
    }
}
