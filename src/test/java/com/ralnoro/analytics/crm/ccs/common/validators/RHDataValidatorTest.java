/*
 * Checks that trickling data validation refuses a record whose response code entry is null and
 * records a readable message on the validator.
 */
package com.ralnoro.analytics.crm.ccs.common.validators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class RHDataValidatorTest {

    @Test
    void aMissingResponseCodeFailsWithAMessage() {
        RHDataValidator v = new RHDataValidator();
        assertFalse(v.validateTricklingData(new String[] { "S1" }, "1111111332", new String[] { null }, Long.valueOf(1L),
                new String[] { "1111" }, "I", "RCC", null, null));
        // The message is read from the same instance after the call, so validation must keep it on
        // the validator.
        assertEquals("The value of responseCD is empty.", v.getMessage());
    }
}
