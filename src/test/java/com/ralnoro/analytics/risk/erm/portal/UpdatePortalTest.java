package com.ralnoro.analytics.risk.erm.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileWriter;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ralnoro.services.connection.ConnectionFactoryException;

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

    @Test
    void allSettingsReachTheMetadataServer(@TempDir Path dir)
    {
        // the templates load; the run ends where the metadata server's connection is refused
        assertThrows(ConnectionFactoryException.class,
            () -> UpdatePortal.main(new String[] { "-operation=add", "-metadataHost=localhost", "-metadataPort=8561",
                "-metadataUser=u", "-metadataPassword=p", "-metadataRepository=Foundation", "-davHost=localhost",
                "-davPort=8080", "-davBaseURL=/dav", "-bidJDBCDriverHost=localhost", "-bidJDBCDriverPort=8591",
                "-product=rmb", "-pageDefinitions=" + dir, "-entities=E1", "-users=u1" }));
    }
}
