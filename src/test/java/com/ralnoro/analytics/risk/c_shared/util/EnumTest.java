package com.ralnoro.analytics.risk.c_shared.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Two enumerations of the same names and values are one and the same in a hash set.
 */
class EnumTest
{
    @Test
    void equalEnumerationsShareOneHashSetEntry()
    {
        Enum first = new Enum("Foo = 1, Bar = 2, Baz = 3");
        Enum second = new Enum("Foo = 1, Bar = 2, Baz = 3");
        assertEquals(first, second);

        Set<Enum> set = new HashSet<Enum>();
        set.add(first);
        set.add(second);
        assertEquals(1, set.size());
        assertTrue(set.contains(new Enum("Foo = 1, Bar = 2, Baz = 3")));
    }
}
