/*
 * Runs the RefreshCapabilities main class in a separate JVM with fixed sign-on and host arguments
 * and an application file name. It collects the child's merged output and checks the exit status
 * and the printed lines. The first test builds and reads the process inline. The other two call
 * run, which puts the exit status and a newline before the output so that a check can use
 * startsWith("0\n"). Each child works in a new temporary directory.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The capability refresh, in a JVM of its own (it starts the platform services), on an application file of the test's resources. */
class RefreshCapabilitiesTest
{
    /** Reads the application's categories and capabilities, then looks for the application's component; the metadata stand-in holds none. */
    @Test
    void readsTheApplicationFileAndFindsNoComponent() throws Exception
    {
        StringBuilder cp = new StringBuilder();
        // Every class path entry is made absolute because the child's working directory is a
        // temporary directory, and relative entries would be resolved against it.
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) cp.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
        // With redirectErrorStream, stderr is merged into the one stream read below, so messages
        // from failures land in the captured text.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", cp.toString(), RefreshCapabilities.class.getName(), "-userid", "sasdemo", "-password", "pw",
                "-server", "localhost", "-midhost", "localhost", "-midport", "8080", "-filename", "RefreshCapabilitiesTest.appxml")
                .directory(Files.createTempDirectory("rc").toFile()).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // The output is read to end of stream before waitFor, so the child never blocks on a full
        // pipe buffer while the test waits for it.
        for (String line; (line = r.readLine()) != null; ) out.append(line).append('\n');
        // waitFor returns false when the child is still running after 120 seconds, and that fails
        // the test.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        String s = out.toString();
        // Passes only on exit status 0 with the category and capability lines, the CICore events
        // line, and no "Creating capability" text. On failure the whole output is the assertion
        // message.
        assertTrue(p.exitValue() == 0 && s.contains("-> Cat:Campaigns/Campaigns/Campaign capabilities")
                && s.contains("- Cap:EditCampaigns/Edit campaigns/Edits campaigns") && s.contains("Processing events for CICore")
                && !s.contains("Creating capability"), s);
    }

    /** An application file that names two applications processes each application once. */
    @Test
    void processesEachOfTwoApplicationsOnce() throws Exception
    {
        String s = run("RefreshCapabilitiesTwoApplications.appxml");
        // Equal first and last indexes mean the CICore line appears at most once (both are -1 when
        // it is absent). The CIStudio line must also appear.
        assertTrue(s.startsWith("0\n") && s.indexOf("Processing events for CICore") == s.lastIndexOf("Processing events for CICore")
                && s.contains("Processing events for CIStudio"), s);
    }

    /** A run that fails (here: no such application file) ends with a status other than 0. */
    @Test
    void endsWithAFailureStatusWhenTheRunFails() throws Exception
    {
        String s = run("NoSuchFile.appxml");
        // The newline after the status keeps a status such as 10 from matching "0\n".
        assertTrue(!s.startsWith("0\n"), s);
    }

    private static String run(String file) throws Exception
    {
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) cp.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", cp.toString(), RefreshCapabilities.class.getName(), "-userid", "sasdemo", "-password", "pw",
                "-server", "localhost", "-midhost", "localhost", "-midport", "8080", "-filename", file)
                .directory(Files.createTempDirectory("rc").toFile()).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) out.append(line).append('\n');
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        // The result is the status, a newline, then the output, for example "0\n-> Cat:..." after
        // a successful run.
        return p.exitValue() + "\n" + out;
    }
}
