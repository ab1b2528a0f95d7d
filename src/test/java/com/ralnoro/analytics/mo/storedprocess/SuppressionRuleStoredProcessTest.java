/*
 * Checks that creating a scenario's suppression rules sends each rule's name with its apostrophe
 * doubled inside the quoted parameter. The proxied IStoredProcess records the third argument of
 * every call and answers each one with a failed status.
 */
package com.ralnoro.analytics.mo.storedprocess;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SuppressionRuleStoredProcessTest {

    /** A rule named with an apostrophe keeps its name inside its quoted parameter. */
    @Test
    void createScenarioQuotesTheRuleName() throws Exception {
        final List<String> parameters = new ArrayList<String>();
        SuppressionRuleStoredProcess suppressionRuleStoredProcess = new SuppressionRuleStoredProcess();
        suppressionRuleStoredProcess.setStoredProcess((IStoredProcess) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { IStoredProcess.class }, (proxy, method, args) -> {
                    parameters.add((String) args[2]);
                    // The status is FAILED, but the first call's parameter is still recorded, so
                    // the quoting is checked whatever the outcome.
                    return new StoredProcessReturnValue("status=FAILED");
                }));
        SuppressionRule suppressionRule = new SuppressionRule();
        // The single apostrophe in this name is the case under test.
        suppressionRule.setName("Don't mail");
        Scenario scenario = new Scenario();
        scenario.getSuppressionRulesModel().getEntries().add(suppressionRule);

        suppressionRuleStoredProcess.createScenario(null, scenario, false);

        // Don't mail becomes 'Don''t mail', delimited by blanks, in the first recorded parameter.
        assertTrue(parameters.get(0).contains(" suppression_rule_name='Don''t mail' "), parameters.get(0));
    }
}
