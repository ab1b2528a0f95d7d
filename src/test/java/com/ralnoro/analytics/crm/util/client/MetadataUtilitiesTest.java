package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The utilities that work on the metadata server's objects themselves, run as `Utilities -useraction NAME`. */
class MetadataUtilitiesTest
{
    /**
     * The business context check signs the user on at the metadata server (the stand-in), reads the records and
     * searches the flows and groups: none here, so nothing to fix (status 0).
     */
    @Test
    void businessContextCheckFindsNothingToFix() throws Exception
    {
        String out = run("-useraction", "FixBusinessContextID", "-userid", "sasdemo", "-password", "pw", "-server", "localhost");
        assertTrue(out.startsWith("0\n"), out);
        assertTrue(out.contains("TransformationActivity: 0") && out.contains("Group: 0") && out.contains("Binning by BC Folders..."), out);
    }

    /** The content clean-up opens its own metadata server connection, which the stand-in refuses (status 1). */
    @Test
    void contentCleanUpStopsAtTheMetadataServer() throws Exception
    {
        String out = run("-useraction", "MACleanOMRContent", "-userid", "sasadm@saspw", "-password", "pw",
                "-metaserver", "localhost", "-metaport", "8561");
        assertTrue(out.startsWith("1\n"), out);
        assertTrue(out.contains("No metadata server here: localhost:8561"), out);
    }

    static String run(String... args) throws Exception
    {
        String[] cmd = new String[args.length + 4];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = Utilities.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder lines = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) lines.append(line).append('\n');
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue() + "\n" + lines;
    }
}
