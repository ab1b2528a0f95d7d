package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmCoreWebHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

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

    /**
     * The connection test and the utilities that sign on through a bare connection sign the user on at the CRM core
     * host, whose security manager starts the user's session.
     */
    @ParameterizedTest
    @ValueSource(strings = { "-ping", "-changemigrationflag", "-verifyversion 6", "-deletebcs", "-renumberbcs", "-nodedefinitions",
            "-useraction CoreSessionManager", "-useraction BCDiagnostics", "-finddataitems -outputdir target" })
    void signsOnAtTheCoreHost(String utility) throws Exception
    {
        String out = run((utility + " -userid sasdemo -password pw").split(" "));
        assertTrue(out.contains("SecurityManagerBean.login") && !out.contains("getMAUser(null)"), out);
    }

    /** The web service try: the user's one-time password from its authentication server goes to the core's /ws. */
    @Test
    void webServiceTrySendsTheUsersOneTimePasswordToTheCore() throws Exception
    {
        String out = run("-useraction", "TryWebService", "-userid", "sasdemo", "-password", "pw");
        assertTrue(out.contains("The one time password info is user=sasdemo") && out.contains("Returned XML from web service action"), out);
    }

    /** The queue status utility whose sign-on the core refuses stops with status 1, not 0. */
    @Test
    void queueStatusStopsWithStatusOneWhereTheSignOnFails() throws Exception
    {
        String out = run("-useraction", "task.LogQueueStatus", "-userid", "sasdemo", "-password", "pw");
        assertTrue(out.startsWith("1\n"), out);
    }

    /** The migration's help lists its options (from the utilities' bundle). */
    @Test
    void migrationPrintsItsOptions() throws Exception
    {
        String out = run("-migration", "-help");
        assertTrue(out.contains("-previousrelease: The previous release (default"), out);
    }

    private static CrmCoreWebHost host;

    @BeforeAll
    static void startCoreHost() throws Exception
    {
        host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
        host.start();
    }

    @AfterAll
    static void stopCoreHost() throws Exception
    {
        host.stop();
    }

    static String run(String... args) throws Exception
    {
        String[] cmd = new String[args.length + 6];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-Dcrm.core.remoting.url=http://127.0.0.1:" + host.getPort() + "/remoting";
        cmd[2] = "-Dcrm.core.port=" + host.getPort();
        cmd[3] = "-cp";
        cmd[4] = System.getProperty("java.class.path");
        cmd[5] = Utilities.class.getName();
        System.arraycopy(args, 0, cmd, 6, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder lines = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) lines.append(line).append('\n');
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue() + "\n" + lines;
    }
}
