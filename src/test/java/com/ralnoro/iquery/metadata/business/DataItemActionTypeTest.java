/*
 * Checks how DataItemActionType turns saved strings back into constants, both from a plain name
 * and from an attribute name with a value. It also checks that consumeValue takes an attribute
 * from an AttributesProvider, and that Preconditions.ensureNonNull passes a value through or
 * refuses null.
 */
package com.ralnoro.iquery.metadata.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.util.Preconditions;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** The engine's enumerations read back from their saved forms, and its checks of arguments. */
class DataItemActionTypeTest {

    @Test
    void savedFormsReadBack() {
        assertSame(DataItemActionType.STEP_RANK, DataItemActionType.fromPersistentForm("STEP_RANK"));
        // The second form takes the attribute name as well as the saved value.
        assertSame(DataItemActionType.SORT_ASCENDING, DataItemActionType.fromPersistentFormV2("sortDirection", "SORT_ASCENDING"));
        // an unknown form of the first version is only logged; of the second, it fails
        assertSame(DataItemActionType.STEP_NAVIGATE, DataItemActionType.fromPersistentForm("NO_SUCH_ACTION", DataItemActionType.STEP_NAVIGATE));
        // An unknown name in the second form surfaces as NumberFormatException, not as an argument
        // error.
        assertThrows(NumberFormatException.class, () -> DataItemActionType.fromPersistentFormV2("sortDirection", "NO_SUCH_ACTION"));
        // A missing value reads back as null instead of failing.
        assertNull(DataItemActionType.fromPersistentFormV2("sortDirection", null));
    }

    @Test
    void attributeIsTakenOnce() {
        AttributesProvider attrs = new AttributesProvider(Collections.singletonMap("usage", "STEP_RANK"));
        assertSame(DataItemActionType.STEP_RANK, DataItemActionType.consumeValue(attrs, "usage", DataItemActionType.STEP_NAVIGATE));
        // The first call removed "usage", so the same call now falls back to its default.
        assertSame(DataItemActionType.STEP_NAVIGATE, DataItemActionType.consumeValue(attrs, "usage", DataItemActionType.STEP_NAVIGATE));
    }

    @Test
    void nullArgumentIsRefused() {
        assertEquals("x", Preconditions.ensureNonNull("x", "label"));
        // Null is refused with the engine's own argument exception type.
        assertThrows(IQueryServicesIllegalArgumentException.class, () -> Preconditions.ensureNonNull(null, "label"));
    }
}
