/*
 * Checks that creating a scenario's customer measure filters quotes both the filter's name and its
 * rule's value with doubled apostrophes. The proxied IStoredProcess adds the third argument of
 * each call to a list in call order, and the test expects the first entry to carry the filter and
 * the second its rule.
 */
package com.ralnoro.analytics.mo.storedprocess;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class MeasureFilterStoredProcessTest {

    /** A filter named with an apostrophe, and its rule's value, keep them inside their quoted parameters. */
    @Test
    void createScenarioQuotesTheFilterNameAndValue() throws Exception {
        // The list is final so the proxy's lambda can capture it and append one parameter string
        // per call.
        final List<String> parameters = new ArrayList<String>();
        MeasureFilterStoredProcess measureFilterStoredProcess = new MeasureFilterStoredProcess();
        measureFilterStoredProcess.setStoredProcess((IStoredProcess) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { IStoredProcess.class }, (proxy, method, args) -> {
                    parameters.add((String) args[2]);
                    // Every call gets the same reply, a success status followed by id=5 after the
                    // '*' separator.
                    return new StoredProcessReturnValue("status=SUCCESS*id=5");
                }));
        MeasureFilterRule rule = new MeasureFilterRule();
        // An empty Measure is enough, because only the rule's value is asserted on.
        rule.setMeasure(new Measure());
        rule.setValue("O'Brien");
        MeasureFilter measureFilter = new MeasureFilter();
        measureFilter.setName("Women's wear");
        measureFilter.getRules().add(rule);
        Scenario scenario = new Scenario();
        scenario.getMeasureFilters().getCustomerFilters().add(measureFilter);

        // The session argument is null, which the proxy never reads since it looks only at
        // args[2].
        measureFilterStoredProcess.createScenario(null, scenario, false);

        // Women's wear must arrive as 'Women''s wear' in the first call's parameter.
        assertTrue(parameters.get(0).contains(" attribute_name='Women''s wear' "), parameters.get(0));
        // The rule's value O'Brien must arrive as 'O''Brien' in the second call.
        assertTrue(parameters.get(1).contains(" filter_value='O''Brien' "), parameters.get(1));
    }
}
