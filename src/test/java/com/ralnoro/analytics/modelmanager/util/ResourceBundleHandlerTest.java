/*
 * Checks that getRBString returns the value a bundle holds for a key, and falls back to the key
 * itself when the bundle lacks it or when no bundle by the given name can be found.
 */
package com.ralnoro.analytics.modelmanager.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ListResourceBundle;

import org.junit.jupiter.api.Test;

class ResourceBundleHandlerTest
{
    @Test
    void readsTheGivenBundleAndFallsBackToTheKey()
    {
        ListResourceBundle bundle = new ListResourceBundle() {
            protected Object[][] getContents() { return new Object[][] { { "greeting.txt", "Hello" } }; }
        };
        assertEquals("Hello", ResourceBundleHandler.getRBString("greeting.txt", bundle));
        assertEquals("missing.txt", ResourceBundleHandler.getRBString("missing.txt", bundle));
        // A bundle name that resolves to nothing gives back the key instead of throwing.
        assertEquals("greeting.txt", ResourceBundleHandler.getRBString("greeting.txt", "no.such.Bundle"));
    }
}
