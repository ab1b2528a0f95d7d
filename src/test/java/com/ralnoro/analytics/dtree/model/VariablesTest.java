package com.ralnoro.analytics.dtree.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The variables of a decision tree and the lists that hold them by role.
 */
class VariablesTest {

    @Test
    void removingTheFrequencyVariableTakesItOutOfTheFrequencyList() {
        Variables variables = new Variables();
        Variable weight = new Variable("WEIGHT");
        variables.addUnassigned(weight);

        variables.addFrequency(weight);
        variables.removeFrequency();

        assertTrue(variables.getFrequencyVariableModel().isEmpty());
        assertEquals(1, variables.getUnassignedVariableModel().size());
    }
}
