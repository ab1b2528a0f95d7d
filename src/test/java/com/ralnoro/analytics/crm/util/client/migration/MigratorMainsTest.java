package com.ralnoro.analytics.crm.util.client.migration;

import static org.junit.jupiter.api.Assertions.assertTrue;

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
    /** Signs on to the mid tier's security manager; where none answers it stops with status 1. */
    @Test
    void definitionMigratorStopsWhereTheMidTierDoesNotAnswer() throws Exception
    {
        String out = run(DefinitionMigrator61.class, Files.createTempDirectory("dm61").toFile());
        assertTrue(out.startsWith("1\n") && out.contains("/CustIntelCore/remoting/SecurityManager"), out);
    }

    @Test
    void environmentMigratorStopsWhereTheMidTierDoesNotAnswer() throws Exception
    {
        String out = run(EnvironmentMigrator.class, Files.createTempDirectory("em").toFile());
        assertTrue(out.startsWith("1\n") && out.contains("/CustIntelCore/remoting/SecurityManager"), out);
    }

    /** Signs on to the mid tier's security manager; where none answers the main ends with the connection's exception. */
    @Test
    void businessContextMigratorStopsWhereTheMidTierDoesNotAnswer() throws Exception
    {
        String out = run(BusinessContextMigrator.class, Files.createTempDirectory("bcm").toFile());
        assertTrue(out.startsWith("1\n") && out.contains("/CustIntelCore/remoting/SecurityManager"), out);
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
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) cp.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Dcrm.core.remoting.url=http://127.0.0.1:" + port + "/CustIntelCore/remoting",
                "-cp", cp.toString(), main.getName())
                .directory(dir).redirectErrorStream(true).start();
        StringBuilder lines = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) lines.append(line).append('\n');
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue() + "\n" + lines;
    }
}
