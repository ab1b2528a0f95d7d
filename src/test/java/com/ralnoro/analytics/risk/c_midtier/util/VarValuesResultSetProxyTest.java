package com.ralnoro.analytics.risk.c_midtier.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * The VAR values result set reads a numeric column as a double, whatever number type the driver returns.
 */
class VarValuesResultSetProxyTest
{
    @Test
    void readsAnIntegerColumnAsADouble() throws Exception
    {
        ResultSet driver = (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] { ResultSet.class },
            (proxy, method, args) -> "getObject".equals(method.getName()) ? Integer.valueOf(125) : null);
        ResultSet rs = VarValuesResultSetProxy.newInstance(driver, "Exposure", null, null);
        assertEquals(125.0, rs.getDouble("VALUE"), 0.0);
    }
}
