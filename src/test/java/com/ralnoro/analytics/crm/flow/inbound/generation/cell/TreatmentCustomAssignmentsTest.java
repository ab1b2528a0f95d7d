package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TreatmentCustomAssignmentsTest {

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
        assertThrows(ApplicationException.class, () -> assignments.createCode(new StringBuilder()));
    }
}
