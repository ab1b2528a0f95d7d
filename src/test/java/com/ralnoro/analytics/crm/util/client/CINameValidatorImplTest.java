/*
 * Checks that a name already passed to sanitizeNames is then refused as not unique.
 */
package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CINameValidatorImplTest {

    @Test
    void aNameAlreadyInTheSanitizedMapIsNotUnique() throws Exception {
        // The map holds an id-to-name entry; the name, not the id, is what is checked afterwards.
        Map<String, String> names = new HashMap<String, String>();
        names.put("id1", "Spring Offer");
        CINameValidatorImpl validator = new CINameValidatorImpl();
        validator.sanitizeNames(names);

        // The same name as the one registered must now fail the uniqueness check.
        assertFalse(validator.isValidAndUniqueCIName("Spring Offer"));
    }
}
