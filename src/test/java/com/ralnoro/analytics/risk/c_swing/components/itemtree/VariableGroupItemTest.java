/*
 * Checks that a variable group item built with null arguments yields an empty list of child items.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A variable group item of the configuration tree.
 */
class VariableGroupItemTest
{
    @Test
    void aGroupWithNoVariableMapExpandsToNoChildren()
    {
        VariableGroupItem group = new VariableGroupItem(null, null);
        assertTrue(group.createItems().isEmpty());
    }
}
