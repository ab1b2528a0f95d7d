package com.ralnoro.analytics.factoryminer.services.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ServicesUtilTest {

    /** A value with trailing text is refused instead of being read as its numeric prefix. */
    @Test
    void trailingTextIsRefused() {
        assertEquals(1.5, ServicesUtil.parseDouble(Locale.US, "1.5"), 0.0);
        assertThrows(NumberFormatException.class, () -> ServicesUtil.parseDouble(Locale.US, "1.5 kg"));
    }
}
