/*
 * Checks the transition and assignment checkers against two process variables. A check returns
 * null when it passes. When it fails it returns a non-null result and also adds one result to the
 * list given to the checker.
 */
package com.ralnoro.analytics.ph.common.validation.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.analytics.ph.common.validation.results.InvalidAssignmentStatement;
import com.ralnoro.analytics.ph.common.validation.results.InvalidTransitionExpression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A flow's transition rules and assignments checked against its process variables. */
class FlowExpressionCheckerTest
{
    private static VariableDefinitionType var(String name, DataTypes type)
    {
        VariableDefinitionType v = new VariableDefinitionType();
        v.setName(name);
        v.setType(type);
        v.setArray(false);
        return v;
    }

    /**
     * age is INT and offer is STRING, and neither is an array.
     */
    private final List<VariableDefinitionType> vars = Arrays.asList(var("age", DataTypes.INT), var("offer", DataTypes.STRING));

    @Test
    void transitionRuleMustBeACondition()
    {
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        // Offers is the flow name that the error message has to mention.
        TransitionExpressionChecker checker = new TransitionExpressionChecker(results, "Offers", vars, null);
        assertNull(checker.check("Start", "adult", "age >= 18"));
        assertTrue(results.isEmpty());

        // offer exists, but assigning to it is not a condition, so the rule fails as a transition.
        assertNotNull(checker.check("Start", "writes", "offer = 'gold'"));
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof InvalidTransitionExpression);
        assertTrue(results.get(0).getMessage().contains("Offers"), results.get(0).getMessage());
    }

    @Test
    void assignmentToAnUnknownVariableIsReported()
    {
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        AssignmentStatementChecker checker = new AssignmentStatementChecker(results, "Offers", vars, null);
        assertNull(checker.check("Set", "offer", "'gold'"));
        // missing is not one of the process variables, so assigning to it gives a result, while
        // the assignment to offer passes.
        assertNotNull(checker.check("Set", "missing", "'gold'"));
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof InvalidAssignmentStatement);
    }
}
