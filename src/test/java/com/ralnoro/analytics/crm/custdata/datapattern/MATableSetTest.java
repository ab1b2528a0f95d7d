/*
 * Checks how MATableSet's upload flags decide its libref. With upload on, allowing upload keeps
 * the table uploaded and in dbtmplib. A table named without a library gets no libref once upload
 * is switched off.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Upload of a table set.
 */
class MATableSetTest
{
    @Test
    void allowingUploadKeepsATableThatIsUploaded()
    {
        MATableSet tableSet = new MATableSet();
        tableSet.setTableName("MALIB.CUSTOMERS");
        tableSet.setUploadTS(true);

        tableSet.setForbidUpload(false);

        assertTrue(tableSet.isUploadTS());
        assertEquals("dbtmplib", tableSet.getLibrefName());
    }

    @Test
    void switchingUploadOffLeavesATableWithoutLibraryOutOfTheUploadLibrary()
    {
        MATableSet tableSet = new MATableSet();
        // This name has no library prefix, unlike MALIB.CUSTOMERS in the previous test.
        tableSet.setTableName("CUSTOMERS");
        tableSet.setUploadTS(true);

        tableSet.setUploadTS(false);

        assertNull(tableSet.getLibrefName());
    }
}
