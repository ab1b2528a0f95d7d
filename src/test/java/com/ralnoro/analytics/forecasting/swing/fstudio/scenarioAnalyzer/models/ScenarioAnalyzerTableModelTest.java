/*
 * Checks that when the new unit's scenarios cannot be read, the scenario table drops the rows of
 * the previous unit. The previous state is planted by reflection as a two-slot scenarios array.
 * The unit proxy throws ScenarioAnalysisException from every method, so any read of its scenarios
 * fails.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;

/**
 * Rows of the scenario list when the unit changes.
 */
class ScenarioAnalyzerTableModelTest
{
    @Test
    void aUnitWhoseScenariosCannotBeReadShowsNoScenariosOfThePreviousUnit() throws Exception
    {
        ScenarioAnalyzerTableModel model = new ScenarioAnalyzerTableModel(null, null);
        // The previous unit had two scenarios.
        Field scenarios = ScenarioAnalyzerTableModel.class.getDeclaredField("scenarios");
        scenarios.setAccessible(true);
        // The two empty slots stand for the previous unit's two scenarios.
        scenarios.set(model, new ScenarioAnalysisHolder[2]);

        ForecastableUnit unit = (ForecastableUnit) Proxy.newProxyInstance(
            ForecastableUnit.class.getClassLoader(), new Class<?>[] { ForecastableUnit.class },
            new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] args) throws Throwable {
                    throw new ScenarioAnalysisException("no scenarios", 0, new String[0]);
                }
            });
        // The holder is built straight from the unit through its declared constructor, which is
        // made accessible first.
        Constructor<ForecastableUnitHolder> c =
            ForecastableUnitHolder.class.getDeclaredConstructor(ForecastableUnit.class);
        c.setAccessible(true);

        model.setUnitAndProjectHolder(c.newInstance(unit), null);

        // Zero rows, not two, shows that the previous unit's array did not survive the failed
        // read.
        assertEquals(0, model.getRowCount());
    }
}
