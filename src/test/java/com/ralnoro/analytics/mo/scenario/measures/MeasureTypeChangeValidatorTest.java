/*
 * Sets up a scenario with one calculated customer measure used in a suppression rule's customer
 * filter, then asks the validator which measures have invalid type changes for names paired with
 * type codes.
 */
package com.ralnoro.analytics.mo.scenario.measures;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.measure.MeasureType;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.SuppressionRule;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class MeasureTypeChangeValidatorTest {

    /** A name that is not a calculated measure keeps the type codes of the later names in place. */
    @Test
    void eachCalculatedMeasureIsCheckedAgainstItsOwnTypeCode() {
        Measure calculated = new Measure();
        calculated.setName("Score");
        calculated.setType(MeasureType.CUSTOMER);
        Scenario scenario = new Scenario();
        scenario.getMeasures().getCalculatedMeasures().add(calculated);

        MeasureFilterRule rule = new MeasureFilterRule();
        rule.setMeasure(calculated);
        SuppressionRule suppressionRule = new SuppressionRule();
        suppressionRule.getCustomerFilter().getRules().add(rule);
        scenario.getSuppressionRulesModel().getEntries().add(suppressionRule);

        // Names and codes are parallel lists: Age pairs with 1 and Score with 2. Age has no
        // calculated measure, and Score must still be checked against code 2, the entry at its own
        // index.
        ArrayList names = new ArrayList(Arrays.asList("Age", "Score"));
        ArrayList codes = new ArrayList(Arrays.asList("1", "2"));

        ArrayList invalid = MeasureTypeChangeValidator.getMeasuresWithInvalidTypeChanges(scenario, names, codes);

        // Score, of customer type and used in the suppression rule, is the only measure reported.
        assertEquals(Arrays.asList(calculated), invalid);
    }
}
