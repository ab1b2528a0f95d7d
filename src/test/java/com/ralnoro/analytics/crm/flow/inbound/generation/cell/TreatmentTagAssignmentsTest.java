/*
 * Checks that TreatmentTagAssignments.createCode throws ApplicationException when one of its tag
 * variables, the Node-sourced Channel, cannot be resolved.
 */
package com.ralnoro.analytics.crm.flow.inbound.generation.cell;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TreatmentTagAssignmentsTest {

    /**
     * Builds a Char tag descriptor whose full name sits under packageTags, with the given source.
     */
    private static VarInfoDO tag(String name, String source) {
        VarInfoDO var = new VarInfoDO("packageTags." + name);
        var.setName(name);
        var.setType("Char");
        var.setSource(source);
        return var;
    }

    @Test
    void aTagThatCannotBeResolvedStopsTheCodeGeneration() {
        // a previous node's variable from a node type that gives no process variable
        TreatmentTagAssignments assignments = new TreatmentTagAssignments(
                Arrays.asList(tag("Offer", "Request"), tag("Channel", "Node")), ";", ",", null);
        assertThrows(ApplicationException.class, () -> assignments.createCode(new StringBuilder()));
    }
}
