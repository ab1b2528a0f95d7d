package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmCoreWebHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class UtilitiesTest
{
    /** Without a utility it prints the help that names the utilities and ends with status 0. */
    @Test
    void printsTheHelpOfAllUtilities() throws Exception
    {
        String out = run();
        assertTrue(out.startsWith("0\n"), out);
        assertTrue(out.contains("-migration") && out.contains("-useraction <utility class>"), out);
    }

    /** A utility class that is not there: its name, the help and status 1. */
    @Test
    void stopsWithStatusOneWhereTheUtilityClassIsMissing() throws Exception
    {
        String out = run("-useraction", "NoSuchUtility");
        assertTrue(out.startsWith("1\n"), out);
        assertTrue(out.contains("The utility NoSuchUtility was not found."), out);
    }

    /** The connection test signs the user on at the CRM core host, whose security manager starts the user's session (s21-D). */
    @Test
    void pingSignsOnAtTheCoreHost() throws Exception
    {
        CrmCoreWebHost host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
        host.start();
        try
        {
            remoting = "http://127.0.0.1:" + host.getPort() + "/remoting";
            String out = run("-ping", "-userid", "sasdemo", "-password", "pw");
            assertTrue(out.contains("SecurityManagerBean.login") && !out.contains("getMAUser(null)"), out);
        }
        finally
        {
            remoting = null;
            host.stop();
        }
    }

    /** The migration's help lists its options (from the utilities' bundle). */
    @Test
    void migrationPrintsItsOptions() throws Exception
    {
        String out = run("-migration", "-help");
        assertTrue(out.contains("-previousrelease: The previous release (default"), out);
    }

    /** The core's remoting root the runs point at (none: a free port where nothing answers). */
    private static String remoting;

    static String run(String... args) throws Exception
    {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        String[] cmd = new String[args.length + 5];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-Dcrm.core.remoting.url=" + (remoting != null ? remoting : "http://127.0.0.1:" + port + "/CustIntelCore/remoting");
        cmd[2] = "-cp";
        cmd[3] = System.getProperty("java.class.path");
        cmd[4] = Utilities.class.getName();
        System.arraycopy(args, 0, cmd, 5, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder lines = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) lines.append(line).append('\n');
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue() + "\n" + lines;
    }
}
