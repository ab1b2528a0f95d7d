/*
 * Checks that the analysis tab reports a PCA compression of 0 when the options hold no value for
 * it.
 */
package com.ralnoro.analytics.risk.c_swing.components.options;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class RiskOptionsAnalysisTabTest
{
    @Test
    void anUnsetCompressionReadsAsNone()
    {
        // Every method of the proxied options returns a new empty HashMap, so any setting the tab
        // looks up is absent.
        RiskOptions options = (RiskOptions) Proxy.newProxyInstance(RiskOptions.class.getClassLoader(),
            new Class[] { RiskOptions.class }, (proxy, method, args) -> new HashMap<Object, Object>());
        assertEquals(0d, new RiskOptionsAnalysisTab(options).getPCACompression());
    }
}
