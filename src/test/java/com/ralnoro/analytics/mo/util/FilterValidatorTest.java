/*
 * Checks that the validator walks the BETWEEN rules in order and gives one formatted message per
 * fault. The row number is filled into each template's {0} placeholder.
 */
package com.ralnoro.analytics.mo.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.operators.RelationalOperator;

/** The optimization client's measure filter rules (007): each rule's faults, reported by its row. */
class FilterValidatorTest {

    /**
     * Builds a BETWEEN rule from a measure, which may be null, and its start and end values.
     */
    private static MeasureFilterRule between(Measure measure, String start, String end) {
        MeasureFilterRule rule = new MeasureFilterRule();
        rule.setMeasure(measure);
        rule.setRelationalOperator(RelationalOperator.BETWEEN);
        rule.setValue(start);
        rule.setEndValue(end);
        return rule;
    }

    @Test
    void betweenRulesReportMissingMeasureMissingEndsAndInvalidStartByRow() {
        FilterRuleValidationMessages messages = new FilterRuleValidationMessages();
        messages.setMissingAttributeMessage("Row {0}: no attribute");
        messages.setMissingStartEndValueMessage("Row {0}: no start and end");
        messages.setContainsInvalidStartValueMessage("Row {0}: start is no number");

        // A raw list is passed to validateFilterRule, and rows are numbered from 1, so the second
        // rule is row 2.
        ArrayList rules = new ArrayList(Arrays.asList(
            between(new Measure(), "1", "5"),
            between(null, "", ""),
            between(new Measure(), "x", "5")));

        // Row 1 is valid and adds nothing. Row 2 lacks a measure and both ends, which gives two
        // messages in that order. Row 3's start x is not a number while its end 5 raises nothing.
        assertEquals(Arrays.asList("Row 2: no attribute", "Row 2: no start and end", "Row 3: start is no number"),
            FilterValidator.validateFilterRule(rules, messages));
    }
}
