/*
 * Checks that the competing rules table gives one row for each rule, with its label in column 0,
 * its worth rounded to two decimals in column 1, and its branch count in column 2. It also checks
 * the rounding while the default locale uses a decimal comma.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.dtree.model.Rule;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The competing rules table lists the rules it is given, one row each.
 */
class CompetingRulesTableModelTest {

    @Test
    void listsTheRulesItIsBuiltWith() {
        Rule age = new Rule();
        age.setLabel("AGE");
        age.setWorthD(1.234);
        age.setBranches(2);
        Rule income = new Rule();
        income.setLabel("INCOME");
        income.setWorthD(0.5);
        income.setBranches(3);

        CompetingRulesTableModel model = new CompetingRulesTableModel(new Rule[] { age, income });

        assertEquals(2, model.getRowCount());
        assertEquals("AGE", model.getValueAt(0, 0));
        // A worth of 1.234 appears as the Double 1.23, not as text.
        assertEquals(Double.valueOf(1.23), model.getValueAt(0, 1));
        assertEquals(Integer.valueOf(3), model.getValueAt(1, 2));
    }

    @Test
    void roundsTheWorthWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Rule age = new Rule();
            age.setLabel("AGE");
            age.setWorthD(1.234);
            age.setBranches(2);

            CompetingRulesTableModel model = new CompetingRulesTableModel(new Rule[] { age });

            // Under Locale.GERMANY the rounded worth must still be the Double 1.23, whatever the
            // decimal separator is.
            assertEquals(Double.valueOf(1.23), model.getValueAt(0, 1));
        } finally {
            Locale.setDefault(before);
        }
    }
}
