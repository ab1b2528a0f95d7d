/*
 * Builds a variable dimension through IVarDimensionProxy.newInstance. It checks that the proxy
 * equals itself and that getName returns the dimension name, TERM. It also checks that the
 * NullPointerException raised by toMappedList(null) reaches the caller as that exception type and
 * not wrapped in another.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.variables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.risk.c_shared.models.VarDimension;

import org.junit.jupiter.api.Test;

/**
 * A variable dimension seen through its proxy.
 */
class IVarDimensionProxyTest
{
    @Test
    void aDimensionEqualsItself() throws Exception
    {
        VarDimension dim = IVarDimensionProxy.newInstance("Rate", "TERM", "years", Double.valueOf(5));
        assertEquals(dim, dim);
        assertEquals("TERM", dim.getName());
    }

    @Test
    void anErrorOfTheDimensionReachesTheCallerAsItIs() throws Exception
    {
        VarDimension dim = IVarDimensionProxy.newInstance("Rate", "TERM", "years", Double.valueOf(5));
        assertThrows(NullPointerException.class, () -> dim.toMappedList(null));
    }
}
