package com.ralnoro.analytics.crm.auxdataio.extract;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ralnoro.analytics.crm.auxdataio.integration.MAIntegrationCommand;

/** The promote tool's and the integration command's own mains, each in a JVM of its own (they log below the user's home). */
class MAPromoteTest
{
    @TempDir
    Path home;

    /** Promotion is no longer offered: the tool says so and ends with status 255. */
    @Test
    void promoteSaysThatPromotionIsNoLongerOffered() throws Exception
    {
        String out = run(MAPromote.class);
        assertTrue(out.startsWith("255\n") && out.contains("This feature is no longer available."), out);
    }

    /** The command runs only through the extract, import or promote. */
    @Test
    void integrationCommandNamesTheToolsToUse() throws Exception
    {
        String out = run(MAIntegrationCommand.class);
        assertTrue(out.startsWith("0\n") && out.contains("please use MAExtract.class, MAImport.class or MAPromote.class"), out);
    }

    private String run(Class<?> main) throws Exception
    {
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) cp.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Duser.home=" + home, "-cp", cp.toString(), main.getName())
                .directory(home.toFile()).redirectErrorStream(true).start();
        StringBuilder lines = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) lines.append(line).append('\n');
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue() + "\n" + lines;
    }
}
