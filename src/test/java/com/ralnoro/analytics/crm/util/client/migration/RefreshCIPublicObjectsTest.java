package com.ralnoro.analytics.crm.util.client.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class RefreshCIPublicObjectsTest
{
    /**
     * The utility signs on to the metadata server that its options name and stops with status 1 where no
     * connection is made (here the metadata server's stand-in refuses it). It runs in a JVM of its own: it ends
     * with System.exit.
     */
    @Test
    void stopsWithStatusOneWhereTheMetadataServerRefusesTheConnection() throws Exception
    {
        String out = run("-server", "meta.example", "-port", "8561", "-userid", "sasdemo", "-password", "pw");
        assertTrue(out.startsWith("1\n"), out);
        assertTrue(out.contains("meta.example:8561"), out);
    }

    /** Without a user id and password it makes no connection and stops with status 1 at once. */
    @Test
    void stopsWithStatusOneWithoutUserAndPassword() throws Exception
    {
        String out = run("-server", "meta.example");
        assertEquals("1\n", out);
    }

    private static String run(String... args) throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String[] cmd = new String[args.length + 4];
        cmd[0] = java;
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = RefreshCIPublicObjects.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder lines = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) lines.append(line).append('\n');
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return p.exitValue() + "\n" + lines;
    }
}
