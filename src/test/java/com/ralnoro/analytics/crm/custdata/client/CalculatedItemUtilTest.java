/*
 * Checks that setupItemDependencies orders calculated items so that an item whose expression names
 * another as <<businessContextId.id>> comes after that item.
 */
package com.ralnoro.analytics.crm.custdata.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CalculatedItemUtilTest
{
    /** An item that names another by its qualified id sorts after the item it uses. */
    @Test
    void itemUsingAnotherByQualifiedIdSortsAfterIt()
    {
        CalculatedItemDO used = new CalculatedItemDO("b");
        used.setName("B");
        used.setBusinessContextId("bc");
        used.setExpression("1");
        CalculatedItemDO user = new CalculatedItemDO("a");
        user.setName("A");
        user.setBusinessContextId("bc");
        user.setExpression("<<bc.b>> + 1");

        // The input lists user before used, so getting used then user back shows that the
        // dependency reordered them.
        List<CalculatedItemDO> sorted = CalculatedItemUtil.setupItemDependencies(Arrays.asList(user, used));

        assertEquals(Arrays.asList(used, user), sorted);
    }
}
