/*
 * Checks that MASelectNode.getNumberSelectedValues counts each line item of an interval variable.
 * The node is allocated without running any constructor, and only its node data field is filled in
 * by reflection. This way the result depends on nothing else the node holds.
 */
package com.ralnoro.analytics.crm.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The count of selected values of a select node.
 */
class MASelectNodeTest
{
    /**
     * A select node that holds the given node data. The node is made without a flow, so only the
     * node data is set on it.
     */
    private static MASelectNode selectNode(SelectNodeDataDO data) throws Exception
    {
        // Unsafe.allocateInstance creates the object without running a constructor, so every field
        // stays at its default value except the one set below.
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        MASelectNode node = (MASelectNode) unsafeClass.getMethod("allocateInstance", Class.class)
                .invoke(theUnsafe.get(null), MASelectNode.class);
        // The field is looked up on CINode, where it is declared, rather than on MASelectNode.
        Field nodeData = CINode.class.getDeclaredField("_nodeDataDO");
        nodeData.setAccessible(true);
        nodeData.set(node, data);
        return node;
    }

    @Test
    void everyLineItemOfAnIntervalVariableCounts() throws Exception
    {
        VarRefDO interval = new VarRefDO();
        // Marking the variable as not discrete makes it an interval variable.
        interval.setDiscrete(false);
        SelectNodeDataDO data = new SelectNodeDataDO("node1", "Select 1");
        data.setVarRefDO(interval);
        List<IntervalLineItemDO> lineItems = new ArrayList<IntervalLineItemDO>();
        lineItems.add(new IntervalLineItemDO());
        lineItems.add(new IntervalLineItemDO());
        data.setLineItems(lineItems);
        MASelectNode node = selectNode(data);

        // The call runs under a preemptive ten-second timeout, which aborts it and fails the test
        // if it does not return in time, for example if it loops.
        int count = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> node.getNumberSelectedValues());

        // Two line items give a count of 2.
        assertEquals(2, count);
    }
}
