package com.ralnoro.analytics.crm.auxdataio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ralnoro.analytics.crm.auxdataio.extract.MAExtract;
import com.ralnoro.analytics.crm.auxdataio.importing.MAImport;
import com.ralnoro.appserver.CrmCoreWebHost;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.OMRProperty;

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

    /**
     * Against the CRM core host the extract signs on through the host's bootstrap service (found through the service
     * registry and the configuration service) and the sign-on client; its call to the core's security manager carries
     * the signed-on user, so the core starts the user's session: it connects to the content server's repository (and
     * keeps its path on the metadata server) and stops at the environment settings ("System not available"), before
     * the licence check.
     */
    @Test
    void extractSignsOnAtTheCoreHost() throws Exception
    {
        CrmCoreWebHost host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
        host.start();
        try
        {
            remoting = "-Dcrm.core.remoting.url=http://127.0.0.1:" + host.getPort() + "/remoting";
            String out = run(MAExtract.class, "sasdemo", "pw", "DefaultAuth", "None", "request.xml", "out.xml");
            assertTrue(out.contains("System not available") && !out.contains(") failure"), out);
            Filter saved = new Filter("Property", "MADavRepositoryPath");
            List<?> paths = ((MetadataServerInterface) CorePlatformServices.getUserService().newUser("sasdemo", "pw", "DefaultAuth")
                .getServers().get(0)).getFoundationRepository().search(saved);
            assertEquals("/SASContentServer/repository/default/sasdav;DefaultAuth", ((OMRProperty) paths.get(0)).getValue());
        }
        finally
        {
            host.stop();
        }
    }

    String remoting = "-Dcrm.core.remoting.url=http://127.0.0.1:1/remoting";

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
        return lines.toString();
    }
}
