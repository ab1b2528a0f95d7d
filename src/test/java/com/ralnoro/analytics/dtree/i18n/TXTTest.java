package com.ralnoro.analytics.dtree.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The decision tree's shared labels, each read from its own key of the bundle.
 */
class TXTTest {

    @Test
    void thePercentCountLabelWithAColonHasItsOwnText() {
        assertEquals("Percent Count", TXT.percentCountTxt);
        assertEquals("Percent Count:", TXT.percentCountColonTxt);
    }
}
