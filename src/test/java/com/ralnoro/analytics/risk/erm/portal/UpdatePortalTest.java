package com.ralnoro.analytics.risk.erm.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileWriter;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The portal updater's start: its arguments, the settings file they may name, and the settings it
 * requires before it reaches the metadata server.
 */
class UpdatePortalTest
{
    @Test
    void argumentsMustNameASetting()
    {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
            () -> UpdatePortal.main(new String[] { "metadataHost" }));
        assertEquals("Argument metadataHost is not of the form -<settingName>=<settingValue>", e.getMessage());
    }

    @Test
    void settingsFileGivesSettings(@TempDir Path dir) throws Exception
    {
        Path file = dir.resolve("portal.properties");
        try (FileWriter w = new FileWriter(file.toFile()))
        {
            w.write("operation=create\n");
        }
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
            () -> UpdatePortal.main(new String[] { "-settingsFile=" + file, "-metadataHost=localhost" }));
        // operation comes from the file, metadataHost from the arguments; the next one is missing
        assertTrue(e.getMessage().contains("\"metadataPort\""), e.getMessage());
    }
}
