/*
 * Checks that initializing the static configuration cache from a source that lacks the two limit
 * keys leaves both limits at their earlier values. The dynamic proxy answers every method call
 * with the same map, which holds only the inactive-subset deletion period.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigurationsCachingProxyTest
{
  @Test
  void missingLimitKeysKeepTheCurrentLimits()
  {
    // The values are read before initialize, so the test compares against whatever the static
    // state already held, not against fixed numbers.
    int maxRows = ConfigurationsCachingProxy.getMaxRowsForPdfExport();
    int maxPoints = ConfigurationsCachingProxy.getMaxIndividualPointsToAnalyzeAsSubset();
    Map configs = new HashMap();
    configs.put("periodBeforeInactiveFilterSubsetIsDeleted", "30");
    RemoteConfigurationInterface ifc = (RemoteConfigurationInterface) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] {RemoteConfigurationInterface.class}, (p, m, a) -> configs);

    ConfigurationsCachingProxy.initialize(ifc);

    // Both limits are unchanged after initialize, even though the map had entries to apply.
    assertEquals(maxRows, ConfigurationsCachingProxy.getMaxRowsForPdfExport());
    assertEquals(maxPoints, ConfigurationsCachingProxy.getMaxIndividualPointsToAnalyzeAsSubset());
  }
}
