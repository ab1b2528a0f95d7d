/*
 * Checks that normalize scales the staged probabilities to sum to one while the default locale
 * uses a decimal comma. The earlier locale is restored afterwards.
 */
package com.ralnoro.analytics.dtree.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The target values of a decision tree and the scaling of their staged probabilities.
 */
class TargetValuesTest {

    @Test
    void normalizingWorksUnderALocaleWithADecimalComma() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            TargetValues values = new TargetValues();
            TargetValue yes = new TargetValue("YES");
            TargetValue no = new TargetValue("NO");
            yes.setTempProbability(1.0);
            no.setTempProbability(3.0);
            values.add(yes);
            values.add(no);

            // Each value is divided by the total 1.0 + 3.0 = 4.0, giving 0.25 and 0.75.
            values.normalize();

            assertEquals(0.25, yes.getTempProbability(), 1e-9);
            assertEquals(0.75, no.getTempProbability(), 1e-9);
        } finally {
            Locale.setDefault(before);
        }
    }
}
