/*
 * Checks that VariableComparator, given a persisted and a current list of flow variables, reports
 * a variable as modified and not deleted when it keeps its name and physical name in both lists
 * but its type differs.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The comparison of a flow's persisted variables with its current ones.
 */
class VariableComparatorTest
{
    @Test
    void aVariableWhoseTypeChangedIsModifiedNotDeleted()
    {
        IBVariableDO persisted = new IBVariableDO();
        persisted.setName("AGE");
        persisted.setPhysicalName("AGE");
        persisted.setType(0);
        IBVariableDO current = new IBVariableDO();
        current.setName("AGE");
        current.setPhysicalName("AGE");
        // Only the type differs from the persisted copy, 0 against 1, so any modification found
        // can come only from the type.
        current.setType(1);

        VariableComparator comparator =
            new VariableComparator(Collections.singletonList(persisted), Collections.singletonList(current));

        assertTrue(comparator.isModified("AGE"));
        // The name is still in the current list, so the variable must not also count as deleted.
        assertFalse(comparator.isDeleted("AGE"));
    }
}
