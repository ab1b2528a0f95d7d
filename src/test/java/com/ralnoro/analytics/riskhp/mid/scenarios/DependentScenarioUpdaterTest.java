/*
 * Checks when a dependent scenario counts as affected by importing its baseline. Scenarios are
 * built only from horizon dates. The case here keeps the number of horizons but moves a date.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioHorizon;

import org.junit.jupiter.api.Test;

/** How a dependent scenario follows a change of its baseline. */
public class DependentScenarioUpdaterTest {

    /**
     * Builds a scenario with one horizon for each date, in the order given.
     */
    private static Scenario scenarioWithDates(double... dates) {
        Scenario scenario = new Scenario();
        for (double date : dates)
            scenario.addScenarioHorizon(new ScenarioHorizon(date, -1));
        return scenario;
    }

    @Test
    void aDependentIsAffectedWhenTheBaselineHorizonsMoveButKeepTheirCount() throws Exception {
        // Both scenarios have two horizons and the same first date; only the second date differs,
        // 22281 against 22646.
        Scenario dependent = scenarioWithDates(21915, 22281);
        Scenario baseline = scenarioWithDates(21915, 22646);

        // A changed horizon date is enough to count as affected, even when the horizon count stays
        // the same.
        assertTrue(new DependentScenarioUpdater(null, 0, null, true).isDependentAffectedByImportOfBase(dependent, baseline));
    }
}
