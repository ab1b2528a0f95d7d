package com.ralnoro.analytics.crm.ma.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class MALauncherTest {

    @Test
    void unknownOptionIsAnInvalidCommandLine() {
        ReturnCode rc = new MALauncher(new String[] {"-z"}).launch();
        assertEquals(ReturnCode.INVALID_COMMAND_LINE.intValue(), rc.intValue());
    }

    @Test
    void campaignRunLogsOnThroughTheSecurityManager() {
        // The security manager is the mid tier's HTTP service (the core's default configuration); no mid tier answers here, so the logon fails.
        ReturnCode rc = new MALauncher(new String[] {"-d", "camp", "-u", "user", "-p", "pw", "Folder/Campaign"}).launch();
        assertEquals(ReturnCode.LOGON_FAILURE.intValue(), rc.intValue());
    }

    /**
     * With a unique ID and no password the launcher logs on at the CRM core host (its own JVM, as its start command
     * runs it) with a one-time password of the core's internal security service; the login stops at the licence check.
     */
    @Test
    void oneTimePasswordLoginReachesTheLicenceCheck() throws Exception {
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { port = s.getLocalPort(); }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String cp = System.getProperty("java.class.path");
        Process core = new ProcessBuilder(java, "-cp", cp, "com.ralnoro.appserver.CrmCoreWebHost", String.valueOf(port)).redirectErrorStream(true).start();
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(core.getInputStream()));
            for (String line; (line = r.readLine()) != null && !line.startsWith("CRM core web framework on"); ) { }
            new Thread(() -> { try { while (r.readLine() != null) { } } catch (java.io.IOException e) { } }).start();
            Process launcher = new ProcessBuilder(java, "-Dcrm.core.remoting.url=http://127.0.0.1:" + port + "/remoting", "-cp", cp,
                MALauncher.class.getName(), "-d", "camp", "-u", "sasdemo", "-g", "1234", "-v", "Folder/Campaign").redirectErrorStream(true).start();
            String out = new String(org.apache.commons.io.IOUtils.toByteArray(launcher.getInputStream()), StandardCharsets.UTF_8);
            assertEquals(ReturnCode.LOGON_FAILURE.intValue(), launcher.waitFor(), out);
            assertTrue(out.contains("Set init error"), out);
        } finally {
            core.destroyForcibly().waitFor();
        }
    }
}
