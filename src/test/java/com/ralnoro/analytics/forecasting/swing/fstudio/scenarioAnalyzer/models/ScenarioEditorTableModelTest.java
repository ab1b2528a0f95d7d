/*
 * Checks that the scenario editor ranks fitted models by a statistic of fit when unfitted models
 * sit between them in the list of names. Proxies build a fitted-model list. For a fitted name its
 * getFittedModel returns a model that answers 0, and 3000 for any other name. Its other method
 * returns a StatisticsOfFit holding the name's MAPE. The holder and the name array are planted by
 * reflection, the criterion is set to MAPE, ranks are generated, and the private rank lookup is
 * then called reflectively.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.FittedModelList;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelListHolder;

/**
 * Ranks of the scenario editor's model list.
 */
class ScenarioEditorTableModelTest
{
    @Test
    void fittedModelsAreRankedByTheirStatisticWhenUnfittedModelsAreListedBetweenThem() throws Exception
    {
        // MAPE per fitted model; null marks a model that is not fit.
        final Map<String, Double> mape = new HashMap<String, Double>();
        // Fitted and unfitted names alternate, so each fitted model's place in this array differs
        // from its expected rank.
        String[] names = { "M1", "U1", "M2", "U2", "M3", "U3", "M4" };
        mape.put("M1", Double.valueOf(4.0));
        mape.put("U1", null);
        mape.put("M2", Double.valueOf(2.0));
        mape.put("U2", null);
        mape.put("M3", Double.valueOf(3.0));
        mape.put("U3", null);
        // A lower MAPE ranks first. M4 at 1.0 ranks 1, M2 at 2.0 ranks 2, M3 at 3.0 ranks 3 and M1
        // at 4.0 ranks 4.
        mape.put("M4", Double.valueOf(1.0));

        final FittedModelList list = (FittedModelList) proxy(FittedModelList.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                if (m.getName().equals("getFittedModel")) {
                    final String name = (String) args[0];
                    return proxy(FittedModel.class, new InvocationHandler() {
                        public Object invoke(Object p2, Method m2, Object[] a2) {
                            // Every method of the fitted model answers this one integer: 0 for a
                            // name with a MAPE and 3000 for a name without one.
                            return Integer.valueOf(mape.get(name) != null ? 0 : 3000);
                        }
                    });
                }
                // Any other call on the list is taken as a statistics request whose second
                // argument is the model name. For an unfitted name, mape.get gives null and the
                // unboxing throws, so the ranking must not ask for statistics of those names.
                StatisticsOfFit sof = new StatisticsOfFit();
                sof.setValue("MAPE", mape.get((String) args[1]).doubleValue());
                return sof;
            }
        });
        ForecastableUnit unit = (ForecastableUnit) proxy(ForecastableUnit.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                // The unit hands out the same list for every call.
                return list;
            }
        });
        Constructor<FittedModelListHolder> c =
            FittedModelListHolder.class.getDeclaredConstructor(ForecastableUnit.class);
        c.setAccessible(true);

        ScenarioEditorTableModel model = new ScenarioEditorTableModel(null, null);
        set(model, "fittedModelListHolder", c.newInstance(unit));
        set(model, "modelNames", names);
        model.setCriteriaName("MAPE");
        model.generateModelRanking();

        Method rank = ScenarioEditorTableModel.class.getDeclaredMethod("getModelRank", String.class);
        rank.setAccessible(true);
        assertEquals(4, rank.invoke(model, "M1"));
        assertEquals(2, rank.invoke(model, "M2"));
        assertEquals(3, rank.invoke(model, "M3"));
        assertEquals(1, rank.invoke(model, "M4"));
    }

    /**
     * Builds a proxy of one interface, loaded by that interface's own class loader.
     */
    private static Object proxy(Class<?> type, InvocationHandler handler)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
    }

    /**
     * Writes a declared field of ScenarioEditorTableModel after turning off its access check.
     */
    private static void set(Object target, String field, Object value) throws Exception
    {
        Field f = ScenarioEditorTableModel.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}
