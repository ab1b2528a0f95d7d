package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The business context tool, in a JVM of its own, in a fresh working folder. */
class CreateBCTest
{
    @TempDir
    Path dir;

    /** Its main logs the CI services' settings (the password hidden) and initializes the services on them. */
    @Test
    void mainInitializesTheCIServices() throws Exception
    {
        String out = run(CreateBC.class.getName(), "-userid", "sasdemo", "-password", "pw", "-metaserver", "localhost");
        assertTrue(out.contains("The CI services parameter -password is ********") && out.contains("The CI services are initialized"), out);
    }

    /** Run as a utility without a name and folder: both are reported, and the business context is not created. */
    @Test
    void utilityWithoutNameAndFolderCreatesNothing() throws Exception
    {
        String out = run(Utilities.class.getName(), "-useraction", "CreateBC", "-userid", "sasdemo", "-password", "pw", "-metaserver", "localhost");
        assertTrue(out.startsWith("255\n"), out);
        assertTrue(out.contains("The name of the business context is missing: give it with -defaultbcname")
                && out.contains("The folder of the business context is missing: give it with -defaultbcfolder")
                && out.contains("The business context null could not be created in the folder null."), out);
    }

    private String run(String main, String... args) throws Exception
    {
        return run(dir, main, args);
    }

    /** Runs the main in a JVM of its own in the folder; its exit status, a line break and its output. */
    static String run(Path dir, String main, String... args) throws Exception
    {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        String[] cmd = new String[args.length + 5];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-Dcrm.core.remoting.url=http://127.0.0.1:" + port + "/CustIntelCore/remoting";
        cmd[2] = "-cp";
        cmd[3] = classPath();
        cmd[4] = main;
        System.arraycopy(args, 0, cmd, 5, args.length);
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        StringBuilder lines = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) lines.append(line).append('\n');
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return p.exitValue() + "\n" + lines;
    }

    private static String classPath()
    {
        StringBuilder cp = new StringBuilder();
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) cp.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
        return cp.toString();
    }
}
