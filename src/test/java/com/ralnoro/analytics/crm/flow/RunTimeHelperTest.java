/*
 * Checks the rule text that RunTimeHelper.createIntervalRule builds for an interval line item with
 * an inclusive lower bound of 1, no upper bound, and the missing group set.
 */
package com.ralnoro.analytics.crm.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;

class RunTimeHelperTest {

    @Test
    void intervalRuleJoinsTheMissingGroupToTheBoundWithOr() throws Exception {
        IntervalLineItemDO item = new IntervalLineItemDO();
        item.setLowerBound(Double.valueOf(1));
        item.setLowerBoundInclusive(true);
        item.setMissingGroup(true);

        String rule = new RunTimeHelper().createIntervalRule("_X", new SelectNodeDataDO(), item, null, null, null);

        // The inclusive bound gives _X GE 1, the missing group adds OR MISSING(_X), and the whole
        // rule is wrapped in parentheses.
        assertEquals("((_X GE 1) OR MISSING(_X))", rule);
    }
}
