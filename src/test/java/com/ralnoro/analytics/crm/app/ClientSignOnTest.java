package com.ralnoro.analytics.crm.app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The client's sign-on (-DmaUser, -DmaPassword) through CIAuthenticationService and the core's
 * Spring configuration, each in a JVM of its own: by default the security manager is the mid tier's
 * HTTP service, which does not answer (a free port here), so the client says that the server could
 * not be reached.
 */
class ClientSignOnTest
{
    @Test
    void signOnReachesTheMidTier() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        List<String> refused = run("-Dcrm.core.remoting.url=http://127.0.0.1:" + port + "/core/remoting");
        assertTrue(refused.contains("message: " + AppResources.getResource("ErrorHandler.connect.message.txt")), refused.toString());
        assertTrue(refused.stream().anyMatch(l -> l.contains("Could not connect to HTTP invoker remote service at [http://127.0.0.1:" + port + "/core/remoting/SecurityManager]")), refused.toString());
    }

    /** Against the CRM core's host, the core's security manager answers: the sign-on reaches it and stops at the content server. */
    @Test
    void signOnIsRefusedByTheCore() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        com.ralnoro.appserver.CrmCoreWebHost core = new com.ralnoro.appserver.CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
        core.start();
        try
        {
            List<String> refused = run("-Dcrm.core.remoting.url=http://127.0.0.1:" + core.getPort() + "/remoting");
            assertTrue(refused.contains("error dialog: Error") && refused.stream().noneMatch(l -> l.contains("Could not connect")), refused.toString());
        }
        finally
        {
            core.stop();
        }
    }

    private static List<String> run(String setting) throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-Djava.awt.headless=false", "-Duser.home=" + System.getProperty("java.io.tmpdir"),
                "-DmaUser=sasdemo", "-DmaPassword=pw", setting,
                "-cp", System.getProperty("java.class.path"), Probe.class.getName()).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<String>();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) lines.add(line);
        assertTrue(p.waitFor(90, TimeUnit.SECONDS));
        return lines;
    }

    /** Starts the client and reports the first message window it shows (an option pane's text, or the error dialog) and the core version it has read by then. */
    public static class Probe
    {
        public static void main(String[] args) throws Exception
        {
            new Thread(new Runnable() {
                public void run() {
                    Client.main(new String[0]);
                }
            }).start();
            for (int i = 0; i < 600; i++)
            {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                {
                    if (!w.isVisible() || !(w instanceof JDialog) || w instanceof LoginDialog) continue;
                    JDialog d = (JDialog) w;
                    if (d.getContentPane().getComponentCount() > 0 && d.getContentPane().getComponent(0) instanceof JOptionPane)
                        System.out.println("message: " + ((JOptionPane) d.getContentPane().getComponent(0)).getMessage());
                    else if (d instanceof com.ralnoro.analytics.crm.app.error.ErrorDialog)
                        System.out.println("error dialog: " + d.getTitle());
                    else
                        continue;
                    if (MAApp.getInstance().getCoreVersion() != null)
                        System.out.println("core version: " + MAApp.getInstance().getCoreVersion().getBuildData());
                    System.out.flush();
                    Runtime.getRuntime().halt(0);
                }
            }
            System.out.flush();
            Runtime.getRuntime().halt(0);
        }
    }
}
