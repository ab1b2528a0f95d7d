/*
 * Checks how MABusinessContextIO maps a folder path to a business context name, given a map from
 * each context's root folder path to its name.
 */
package com.ralnoro.analytics.crm.persistence.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MABusinessContextIOTest
{
    /** A folder above a business context root belongs to no business context. */
    @Test
    void parentOfContextRootBelongsToNoContext() throws Exception
    {
        Map<String, String> paths = new HashMap<String, String>();
        paths.put("\\Campaigns\\Retail", "Retail");

        // \Campaigns begins the Retail root's path but lies above it, so it gets null.
        assertNull(MABusinessContextIO.getBusinessContextNameFromFolderPath("\\Campaigns", paths));
        // A folder below the root, \Campaigns\Retail\Spring, takes the root's context name.
        assertEquals("Retail", MABusinessContextIO.getBusinessContextNameFromFolderPath("\\Campaigns\\Retail\\Spring", paths));
    }
}
