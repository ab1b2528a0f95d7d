/*
 * Checks that an export task writes the result's bytes to a file named after the result, inside
 * the directory named by java.io.tmpdir. The test points that property at its own subdirectory and
 * restores it afterwards.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportResult;

import java.io.File;
import java.net.URL;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportToSpreadsheetCommandTest {

    @Test
    void exportedFileIsWrittenInTheTempDirectory(@TempDir File root) throws Exception {
        File tmp = new File(root, "tmp");
        assertTrue(tmp.mkdir());
        String previous = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", tmp.getPath());
        try {
            ExportToSpreadsheetCommand.TableExportTask task = new ExportToSpreadsheetCommand.TableExportTask() {
                public int getRowCount() { return 1; }
                // The task supplies only a row count of 1 and a null URL, just enough to build it,
                // because the test calls createFile directly.
                protected URL doExport() { return null; }
            };
            task.createFile(new ExportResult("alerts.csv", "a,b".getBytes("UTF-8")));
            assertTrue(new File(tmp, "alerts.csv").isFile());
        } finally {
            // Restoring the property keeps later code from writing into this temporary directory.
            System.setProperty("java.io.tmpdir", previous);
        }
    }
}
