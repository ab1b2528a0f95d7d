/*
 * Checks that CopyUtil.copy carries an int field and a boolean field from one object to another of
 * the same class.
 */
package com.ralnoro.ci.services.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CopyUtilTest {

    static class Item {
        int count;
        boolean active;
    }

    @Test
    void primitiveFieldsAreCopied() {
        Item source = new Item();
        source.count = 7;
        source.active = true;
        Item target = new Item();

        // The target starts at 0 and false, so both asserts pass only if both values were copied.
        CopyUtil.copy(source, target, null, false);

        assertEquals(7, target.count);
        assertEquals(true, target.active);
    }
}
