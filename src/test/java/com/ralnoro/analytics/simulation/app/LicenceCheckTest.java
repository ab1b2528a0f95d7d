package com.ralnoro.analytics.simulation.app;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The program starts only behind the licence check; here a licence file is present, and the check
 * still refuses it.
 */
class LicenceCheckTest {

    @Test
    void aLicenceFileIsRefused() throws Exception {
        File home = Files.createTempDirectory("sashome").toFile();
        File licences = new File(home, "licenses");
        licences.mkdir();
        File licence = new File(licences, "licence.txt");
        Files.write(licence.toPath(), "PRODNUM166".getBytes("UTF-8"));
        try {
            assertNotNull(SASSimulation.checkSASLicense(home.getAbsolutePath()));
        } finally {
            licence.delete();
            licences.delete();
            home.delete();
        }
    }
}
