/*
 * Tests how ServerConfigWriter reads the deployment file named by the ap.deployment.config system
 * property and writes it back. The test writes a file holding only omr_host and an omr_user of
 * "@USER@". It expects the writer to report itself not configured, to fill omr_port with 8561, and
 * to read "@USER@" as empty text. After a user is set and the file is written, a fresh writer must
 * report itself configured. The file must also now carry the default omr_repository.
 */
package com.ralnoro.analytics.eminer.visuals.configwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ServerConfigWriterTest {

    /**
     * The system property is cleared so that later tests do not read this test's file.
     */
    @AfterEach
    void clear() {
        System.clearProperty("ap.deployment.config");
    }

    /** The wizard's deployment file: read with defaults for what is unset, written back whole. */
    @Test
    void readsTheDeploymentFileFillsDefaultsAndWritesItBack() throws Exception {
        File f = Files.createTempFile("deploy", ".properties").toFile();
        f.deleteOnExit();
        Properties given = new Properties();
        given.setProperty("omr_host", "meta.example");
        given.setProperty("omr_user", "@USER@");
        FileOutputStream out = new FileOutputStream(f);
        // Properties.store writes the two entries in key=value form; a null comment adds only the
        // timestamp line.
        given.store(out, null);
        out.close();
        System.setProperty("ap.deployment.config", f.getPath());

        ServerConfigWriter writer = new ServerConfigWriter();
        assertFalse(writer.isServerConfigConfigured());
        Properties p = writer.getProperties();
        assertEquals("meta.example", p.get("omr_host"));
        assertEquals("8561", p.get("omr_port"));
        // The file's "@USER@" value comes back as an empty string.
        assertEquals("", p.get("omr_user"));

        p.put("omr_user", "miner");
        writer.write();
        // A new writer is used so that the answer comes from the file just written rather than
        // from the first writer's memory.
        assertTrue(new ServerConfigWriter().isServerConfigConfigured());
        Properties back = new Properties();
        FileInputStream in = new FileInputStream(f);
        back.load(in);
        in.close();
        // omr_repository was never in the given file, so finding it here shows that defaults are
        // written back along with the values that were read.
        assertEquals("Foundation", back.getProperty("omr_repository"));
    }
}
