package com.ralnoro.analytics.crm.util.client.migration;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmCoreWebHost;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The migrators' own mains, each in a JVM of its own, in a fresh working folder (their logs go there). */
class MigratorMainsTest
{
    /**
     * The mid tier's migrators sign their fixed user on at the CRM core host (its settings grant that user the CI
     * login), whose security manager starts the user's session.
     */
    @ParameterizedTest
    @ValueSource(classes = { DefinitionMigrator61.class, EnvironmentMigrator.class, BusinessContextMigrator.class })
    void midTierMigratorSignsOnAtTheCoreHost(Class<?> main) throws Exception
    {
        CrmCoreWebHost host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
        host.start();
        try
        {
            String out = run(main, Files.createTempDirectory("mt").toFile(), "http://127.0.0.1:" + host.getPort() + "/remoting");
            assertTrue(out.contains("SecurityManagerBean.login") && !out.contains("getMAUser(null)"), out);
        }
        finally
        {
            host.stop();
        }
    }

    /** Starts the platform services, signs on, finds no metadata server among the user's servers and logs that as an error. */
    @Test
    void rolesMigratorLogsThatNoMetadataServerWasFound() throws Exception
    {
        File dir = Files.createTempDirectory("rm").toFile();
        String out = run(RolesMigrator.class, dir);
        String log = new String(Files.readAllBytes(new File(dir, "C:\\ExtensionMigration.Log").toPath()), "UTF-8");
        assertTrue(out.startsWith("0\n") && log.contains(" - ERROR: ") && log.contains("RolesMigrator.getRole"), out + log);
    }

    /** The metadata migrators sign on to their metadata server (a fixed host), which the platform's stand-in refuses; they print or log that and end with status 0. */
    @ParameterizedTest
    @ValueSource(classes = { CleanUpForMigration.class, DefinitionMigrator.class, ExtensionsMigrator.class, FlowNameSanitizer.class, HistoricalBusinessContextReader.class })
    void metadataMigratorStopsWhereNoMetadataServerAnswers(Class<?> main) throws Exception
    {
        String out = run(main, Files.createTempDirectory("mm").toFile());
        assertTrue(out.startsWith("0\n") && out.contains("MdException: No metadata server is available"), out);
    }

    private static String run(Class<?> main, File dir) throws Exception
    {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        return run(main, dir, "http://127.0.0.1:" + port + "/CustIntelCore/remoting");
    }

    private static String run(Class<?> main, File dir, String remoting) throws Exception
    {
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) cp.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Dcrm.core.remoting.url=" + remoting,
                "-cp", cp.toString(), main.getName())
                .directory(dir).redirectErrorStream(true).start();
        StringBuilder lines = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) lines.append(line).append('\n');
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue() + "\n" + lines;
    }
}
