/*
 * Checks that a constraint's copy keeps the names given to its first and second measures,
 * comparing each name by value after casting back to Constraint.
 */
package com.ralnoro.analytics.mo.model.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConstraintTest {

    @Test
    void copyKeepsTheMeasureNames() {
        Constraint constraint = new Constraint();
        constraint.setMeasure1Name("Revenue");
        constraint.setMeasure2Name("Cost");

        Constraint copy = (Constraint) constraint.copy();

        assertEquals("Revenue", copy.getMeasure1Name());
        assertEquals("Cost", copy.getMeasure2Name());
    }
}
