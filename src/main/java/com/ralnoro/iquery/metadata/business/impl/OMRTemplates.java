package com.ralnoro.iquery.metadata.business.impl;

/**
 * The templates of the metadata server's requests that read several levels of related objects at
 * once.
 */
public final class OMRTemplates {

    private OMRTemplates() {
    }

    /**
     * Reads a library with its tables (directly or through the schema it uses) and their names, so
     * that the library's table associations are at hand afterwards.
     */
    public static String getTablesInLibraryTemplate() {
        return "<Templates>"
            + "<SASLibrary Name=\"\" Libref=\"\" IsDBMSLibname=\"\"><Tables/><UsingPackages/></SASLibrary>"
            + "<RelationalSchema Name=\"\"><Tables/></RelationalSchema>"
            + "<DatabaseSchema Name=\"\" SchemaName=\"\"><Tables/></DatabaseSchema>"
            + "<PhysicalTable Name=\"\" SASTableName=\"\"/>"
            + "</Templates>";
    }
}
