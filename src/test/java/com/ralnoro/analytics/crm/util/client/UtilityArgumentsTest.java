package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The utilities' checks of their own arguments, before they sign on (messages from the utilities' bundle). */
class UtilityArgumentsTest
{
    @TempDir
    Path dir;

    /** A treatment table without its custom detail table is refused, with the usage. */
    @Test
    void loadTreatmentsNeedsTheCustomDetailTableOfATreatmentTable() throws Exception
    {
        String out = CreateBCTest.run(dir, Utilities.class.getName(), "-loadtreatments", "-userid", "sasdemo", "-password", "pw",
                "-bcname", "BC", "-libname", "LIB", "-treatmenttablename", "T");
        assertTrue(out.contains("A treatment table needs a custom detail table (-customdetailtablename).")
                && out.contains("Usage: Utilities -loadtreatments"), out);
    }

    /** The export path update lists the options that it misses, then its help. */
    @Test
    void updateExportPathsListsTheMissingOptions() throws Exception
    {
        String out = CreateBCTest.run(dir, Utilities.class.getName(), "-useraction", "UpdateExportPaths", "-userid", "sasdemo", "-password", "pw");
        assertTrue(out.contains("Required options are missing or invalid: [METASERVER, OLDPATH, NEWPATH]")
                && out.contains("-oldpath: The old path"), out);
    }

    /** The treatment upload given -bcname as its last argument, without a value: the name is reported missing. */
    @Test
    void uploadTreatmentsReportsABusinessContextNameWithoutValue() throws Exception
    {
        String out = CreateBCTest.run(dir, Utilities.class.getName(), "-uploadtreatments", "-userid", "sasdemo", "-password", "pw", "-bcname");
        assertTrue(out.contains("The business context name is missing (-bcname).") && !out.contains("ArrayIndexOutOfBounds"), out);
    }

    /** The lineage run given -bcname as its last argument, without a value: the name is reported missing. */
    @Test
    void lineageReportsABusinessContextNameWithoutValue() throws Exception
    {
        String out = CreateBCTest.run(dir, Utilities.class.getName(), "-lineage", "CITreatment", "-userid", "sasdemo", "-password", "pw", "-bcname");
        assertTrue(out.contains("The business context name is missing (-bcname).") && !out.contains("ArrayIndexOutOfBounds"), out);
    }
}
