/*
 * Creates a scenario's constraint through the stored process helper, with a dynamic proxy standing
 * in for the stored process and recording the third argument of each call. It then checks that a
 * constraint name and a filter value containing apostrophes stay inside their quoted parameters.
 */
package com.ralnoro.analytics.mo.storedprocess;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.measure.MeasureTypeMapper;
import com.ralnoro.analytics.mo.model.scenario.Constraint;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ConstraintStoredProcessTest {

    /** A constraint name and a filter value typed with apostrophes keep them inside their quoted parameters. */
    @Test
    void createScenarioQuotesTheConstraintNameAndFilterValue() throws Exception {
        final List<String> parameters = new ArrayList<String>();
        ConstraintStoredProcess constraintStoredProcess = new ConstraintStoredProcess();
        constraintStoredProcess.setMeasureTypeMapper(new MeasureTypeMapper());
        // The proxy answers every call the same way: it records args[2] as a string and returns a
        // success status with id 5, so no server is reached.
        constraintStoredProcess.setStoredProcess((IStoredProcess) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { IStoredProcess.class }, (proxy, method, args) -> {
                    parameters.add((String) args[2]);
                    return new StoredProcessReturnValue("status=SUCCESS*id=5");
                }));
        MeasureFilterRule rule = new MeasureFilterRule();
        rule.setMeasure(new Measure());
        rule.setValue("O'Brien");
        Constraint constraint = new Constraint();
        constraint.setName("Don't exceed");
        constraint.getCustomerFilter().getRules().add(rule);
        Scenario scenario = new Scenario();
        scenario.getConstraintsModel().getEntries().add(constraint);

        // The first recorded call carries the constraint name and the second the filter rule's
        // value, in the order createScenario makes its calls.
        constraintStoredProcess.createScenario(null, scenario, false);

        // Each apostrophe inside a quoted value is written twice, so "Don't exceed" becomes
        // 'Don''t exceed' and the quote does not end the value early.
        assertTrue(parameters.get(0).contains(" constraint_name='Don''t exceed' "), parameters.get(0));
        assertTrue(parameters.get(1).contains(" filter_value='O''Brien' "), parameters.get(1));
    }
}
