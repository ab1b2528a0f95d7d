/*
 * Gives the holder a unit whose fitted model list names no models and answers every other call
 * with null, then checks that ARIMA is not reported as the baseline.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.FittedModelList;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

public class FittedModelListHolderTest {

  @Test
  void noModelIsTheBaselineWhenNoneIsFlagged() throws Exception {
    // Only getModelNames is answered, with an empty array; any other call on the list gets null.
    FittedModelList list = (FittedModelList) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { FittedModelList.class },
        (p, m, a) -> m.getName().equals("getModelNames") ? new String[0] : null);
    ForecastableUnit unit = (ForecastableUnit) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { ForecastableUnit.class },
        (p, m, a) -> m.getName().equals("getFittedModelList") ? list : null);

    assertFalse(new FittedModelListHolder(unit).isBaseline("ARIMA"));
  }
}
