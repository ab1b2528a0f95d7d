/*
 * Checks that NodeHelper.dedupInputVariableList keeps a variable with a null name next to a named
 * one.
 */
package com.ralnoro.analytics.crm.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The removal of duplicate variables from a node's input variable list.
 */
class NodeHelperTest
{
    /**
     * Builds a variable of type 1 with the given name, which may be null.
     */
    private static IBVariableDO variable(String name)
    {
        IBVariableDO variable = new IBVariableDO();
        variable.setName(name);
        variable.setType(1);
        return variable;
    }

    @Test
    void aVariableWithoutANameIsKeptBesideANamedOne()
    {
        IBVariableDO named = variable("AGE");
        IBVariableDO unnamed = variable(null);

        List<IBVariableDO> deduplicated = NodeHelper.dedupInputVariableList(Arrays.asList(named, unnamed));

        // Nothing is dropped, and assertSame shows the list holds the original objects in their
        // input order.
        assertEquals(2, deduplicated.size());
        assertSame(named, deduplicated.get(0));
        assertSame(unnamed, deduplicated.get(1));
    }
}
