package com.ralnoro.analytics.crm.auxdataio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ralnoro.analytics.crm.auxdataio.extract.MAExtract;
import com.ralnoro.analytics.crm.auxdataio.importing.MAImport;
import com.ralnoro.appserver.CrmCoreWebHost;

class MAIntegrationToolsTest
{
    @TempDir
    Path home;

    /** Without its arguments the extract prints its usage. */
    @Test
    void extractPrintsItsUsage() throws Exception
    {
        String out = run(MAExtract.class);
        assertTrue(out.contains("Not enough parameters specified."), out);
        assertTrue(out.contains("<username> <password> <domain> <contextName> <input file> <output file>"), out);
    }

    /** The import signs on before it reads its file; here the sign-on fails and says so. */
    @Test
    void importStopsAtTheSignOn() throws Exception
    {
        Path in = home.resolve("import.xml");
        Files.write(in, "<Batch><LogicalUnit><CampaignDO objid=\"1\"><Name>Spring</Name></CampaignDO></LogicalUnit></Batch>".getBytes("UTF-8"));
        String out = run(MAImport.class, "sasdemo", "pw", "DefaultAuth", "None", in.toString());
        assertTrue(out.contains("Login failed using [Connection details :user <sasdemo>"), out);
    }

    /** A failed sign-on ends the extract with a status other than 0. */
    @Test
    void extractFailsWhenTheSignOnFails() throws Exception
    {
        String out = run(MAExtract.class, "sasdemo", "pw", "DefaultAuth", "None", "request.xml", "out.xml");
        assertTrue(status != 0, out);
    }

    /** A failed sign-on ends the import with a status other than 0. */
    @Test
    void importFailsWhenTheSignOnFails() throws Exception
    {
        Path in = home.resolve("import.xml");
        Files.write(in, "<Batch><LogicalUnit><CampaignDO objid=\"1\"><Name>Spring</Name></CampaignDO></LogicalUnit></Batch>".getBytes("UTF-8"));
        String out = run(MAImport.class, "sasdemo", "pw", "DefaultAuth", "None", in.toString());
        assertTrue(status != 0, out);
    }

    /**
     * Against the CRM core host (in a JVM of its own, as its start command runs it) the extract signs on through the
     * host's bootstrap service and the sign-on client; its call to the core's security manager carries the signed-on
     * user, so the core starts the user's session: it connects to the content server's repository, reads (first writes)
     * its environment settings in the foundation repository and stops at the licence check, which refuses.
     */
    @Test
    void extractSignsOnAtTheCoreHost() throws Exception
    {
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { port = s.getLocalPort(); }
        Process core = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"), CrmCoreWebHost.class.getName(), String.valueOf(port)).redirectErrorStream(true).start();
        try
        {
            BufferedReader r = new BufferedReader(new InputStreamReader(core.getInputStream()));
            for (String line; (line = r.readLine()) != null && !line.startsWith("CRM core web framework on"); ) { }
            new Thread(() -> { try { while (r.readLine() != null) { } } catch (java.io.IOException e) { } }).start();
            remoting = "-Dcrm.core.remoting.url=http://127.0.0.1:" + port + "/remoting";
            String out = run(MAExtract.class, "sasdemo", "pw", "DefaultAuth", "None", "request.xml", "out.xml");
            assertTrue(out.contains("Set init error") && !out.contains(") failure"), out);
        }
        finally
        {
            core.destroyForcibly().waitFor();
        }
    }

    String remoting = "-Dcrm.core.remoting.url=http://127.0.0.1:1/remoting";

    int status;

    String run(Class<?> main, String... args) throws Exception
    {
        String[] cmd = new String[args.length + 6];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-Duser.home=" + home;
        cmd[2] = remoting;
        cmd[3] = "-cp";
        cmd[4] = System.getProperty("java.class.path");
        cmd[5] = main.getName();
        System.arraycopy(args, 0, cmd, 6, args.length);
        Process p = new ProcessBuilder(cmd).directory(home.toFile()).redirectErrorStream(true).start();
        StringBuilder lines = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) lines.append(line).append('\n');
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        status = p.exitValue();
        return lines.toString();
    }
}
