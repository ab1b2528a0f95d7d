/*
 * Tests code generation for custom treatment assignments: createCode takes the variable
 * descriptors given to the constructor, appends generated statements to the StringBuilder it is
 * handed and returns the process variables it produced. A variable it cannot resolve must make it
 * throw ApplicationException.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.generation.ProcessVariable;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class TreatmentCustomAssignmentsTest {

    /**
     * Builds a Char variable descriptor whose full name sits under package.customDetails.T1_1 and
     * whose source tells where its value comes from.
     */
    private static VarInfoDO variable(String name, String source) {
        VarInfoDO var = new VarInfoDO("package.customDetails.T1_1." + name);
        var.setName(name);
        var.setType("Char");
        var.setSource(source);
        return var;
    }

    @Test
    void aVariableThatCannotBeResolvedStopsTheCodeGeneration() {
        // a previous node's variable from a node type that gives no process variable
        TreatmentCustomAssignments assignments = new TreatmentCustomAssignments(
                Arrays.asList(variable("Offer", "Request"), variable("Channel", "Node")));
        // The Node-sourced Channel is the variable that cannot be resolved; the Request-sourced
        // Offer beside it shows that one bad variable is enough to fail the whole call.
        assertThrows(ApplicationException.class, () -> assignments.createCode(new StringBuilder()));
    }

    @Test
    void aNumericVariableWithoutSubtypeIsAssignedLikeAPlainNumber() throws ApplicationException {
        VarInfoDO score = variable("Score", "Request");
        score.setType("Numeric");
        // The subtype is cleared on purpose; the assertions below expect one process variable and
        // generated code that reads the NUM_VALUE column of CustomResults.
        score.setSubType(null);
        StringBuilder code = new StringBuilder();
        List<ProcessVariable> variables = new TreatmentCustomAssignments(Arrays.asList(score)).createCode(code);
        assertEquals(1, variables.size());
        assertTrue(code.toString().contains("TableRowColumnGet(CustomResults, 'NUM_VALUE')"));
    }
}
