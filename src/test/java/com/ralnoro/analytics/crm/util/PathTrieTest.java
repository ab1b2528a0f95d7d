/*
 * Checks that adding an item under a path made of a single backslash files it directly in the
 * root, so the root's folder model is just that item.
 */
package com.ralnoro.analytics.crm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class PathTrieTest {

    @Test
    void anItemAtTheRootPathIsFiledInTheRoot() {
        PathTrie root = new PathTrie("");
        // The Java literal is one backslash character.
        root.add("\\", "item");
        assertEquals(Collections.singletonList("item"), root.getFolderModel(Locale.ENGLISH));
    }
}
