package com.ralnoro.analytics.forecasting.client.api.hierarchy.filter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class StatisticsOfFitFilterTest {

  /** A unit whose statistics of fit of every type are the given ones. */
  private static ForecastableUnit unitWith(StatisticsOfFit sof) {
    return (ForecastableUnit) Proxy.newProxyInstance(ForecastableUnit.class.getClassLoader(),
        new Class<?>[] {ForecastableUnit.class},
        (proxy, method, args) -> "getStatisticsOfFit".equals(method.getName()) ? sof : null);
  }

  /**
   * The setter accepts an operator in any case; a unit with MAPE 5 passes a "less than 10" filter
   * whose operator was given in lower case.
   */
  @Test
  void operatorGivenInLowerCaseSelectsMatchingUnit() throws Exception {
    StatisticsOfFit sof = new StatisticsOfFit();
    sof.setValue("MAPE", 5.0);
    StatisticsOfFitFilter filter = new StatisticsOfFitFilter();
    filter.setStatisticNameOperatorAndValue("MAPE", "less", 10.0, 100);
    assertTrue(filter.filter(unitWith(sof)));
  }
}
