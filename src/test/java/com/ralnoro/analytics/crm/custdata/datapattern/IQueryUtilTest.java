/*
 * Checks that generateLASRFilter_h turns an inList filter node whose only value is null into a
 * parenthesised equality with an empty string.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The LASR where clauses that filter nodes give.
 */
class IQueryUtilTest
{
    private static LASRContextProvider provider()
    {
        // The proxy answers getSurrogateColumnName with REGION and every other method with null,
        // so REGION is the column in the expected clause.
        return (LASRContextProvider) Proxy.newProxyInstance(IQueryUtilTest.class.getClassLoader(),
                new Class<?>[] { LASRContextProvider.class },
                (proxy, method, args) -> "getSurrogateColumnName".equals(method.getName()) ? "REGION" : null);
    }

    @Test
    void inListOfOnlyMissingValuesGivesBalancedParentheses() throws Exception
    {
        VarRefDO var = new VarRefDO();
        var.setVarInfoId("region");
        var.setType("Char");
        FilterNodeDO node = new FilterNodeDO();
        node.setVarRef(var);
        node.setOperator("inList");
        // The cast to Object makes Arrays.asList build a one-element list holding null, instead of
        // taking null as the array itself.
        node.setValues(Arrays.asList((Object) null));
        StringBuilder builder = new StringBuilder();
        IQueryUtil.generateLASRFilter_h(null, provider(), builder, node);
        assertEquals("(REGION eq '')", builder.toString());
    }
}
