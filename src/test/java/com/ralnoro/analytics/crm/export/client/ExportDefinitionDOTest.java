/*
 * Checks that the copy constructor of ExportDefinitionDO handles a definition whose live seeds
 * were never set. The name must carry over, and the live seeds must stay null.
 */
package com.ralnoro.analytics.crm.export.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ExportDefinitionDOTest
{
    /** A definition without live seeds can be copied. */
    @Test
    void definitionWithoutLiveSeedsIsCopied() throws Exception
    {
        ExportDefinitionDO original = new ExportDefinitionDO("d1");
        original.setName("Mailing");

        ExportDefinitionDO copy = new ExportDefinitionDO(original);

        assertEquals("Mailing", copy.getName());
        // A null source value stays null in the copy.
        assertNull(copy.getLiveSeedsDO());
    }
}
