/*
 * Checks the resource bundle validator's report on a base bundle and its __CI variant, which it
 * finds under Source/Java in the project folder given as its only argument. The report is taken
 * from standard output.
 */
package com.ralnoro.analytics.crm.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceBundleValidatorTest {

    @Test
    void reportsWordsOfTheOtherProductAndOverridesWithoutADefault(@TempDir Path project) throws Exception {
        // The bundles are placed under Source/Java inside the project folder, where the validator
        // looks for them.
        Path bundles = Files.createDirectories(project.resolve("Source/Java/com/ralnoro/analytics/crm"));
        Files.write(bundles.resolve("Res.properties"), "greeting=Open the campaign\nok=Fine\n".getBytes("UTF-8"));
        // The variant differs from the base in greeting and ok, and adds extra, which the base
        // does not have.
        Files.write(bundles.resolve("Res__CI.properties"), "greeting=Open the flow\nextra=More\nok=Good\n".getBytes("UTF-8"));

        // System.out is swapped for an in-memory UTF-8 stream and restored in finally, so later
        // tests print normally even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            ResourceBundleValidator.main(new String[] {project.toString()});
        } finally {
            System.setOut(out);
        }
        String report = buf.toString("UTF-8");
        // Both values of greeting appear in the report in the form "key = value".
        assertTrue(report.contains("greeting = Open the campaign"), report);
        assertTrue(report.contains("greeting = Open the flow"), report);
        // A key present only in the variant is reported as missing from the base bundle.
        assertTrue(report.contains("Property 'extra' not found in Res.properties"), report);
        // ok also has different values in the two files but is not reported, so a differing value
        // alone does not trigger a report.
        assertFalse(report.contains("Property 'ok'"), report);
    }
}
