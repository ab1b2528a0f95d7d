package com.ralnoro.analytics.crm.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.WarrantyWebHost;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

/**
 * The marketing web application as deployed (web.xml: the start servlet, the security filter, the
 * Struts actions of struts-config.xml and their views): each action answers a request. The security
 * filter signs on to the core through its default configuration, whose security manager is the mid
 * tier's HTTP service; none answers here (a free port), so every action answers the error view.
 */
class MarketingWebAppTest
{
    @Test
    void everyActionAnswers() throws Exception
    {
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { port = s.getLocalPort(); }
        System.setProperty("crm.core.remoting.url", "http://127.0.0.1:" + port + "/core/remoting");
        WarrantyWebHost host = new WarrantyWebHost(0, new File("021_crm/src/main/webapp"));
        host.start();
        try
        {
            String config = new String(Files.readAllBytes(new File("021_crm/src/main/webapp/WEB-INF/struts-config.xml").toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("action path=\"(/\\w+)\"").matcher(config);
            int actions = 0;
            while (m.find())
            {
                String body = get(host, m.group(1) + ".do");
                assertTrue(body.startsWith("<!DOCTYPE html>") && body.contains(WebAppResources.getResource("sessionEnded.txt")), m.group(1) + ": " + body);
                actions++;
            }
            assertEquals(33, actions);
        }
        finally
        {
            host.stop();
            System.clearProperty("crm.core.remoting.url");
        }
    }

    /**
     * In the core's test mode (a JVM of its own: the core's configuration is read once a process) the
     * filter signs on with the core's test security manager: the second request of a session signs on
     * to the web application, and the time-out action ends the session and sends the browser to the
     * logon manager's time-out page.
     */
    @Test
    void inTestModeTheActionsWorkAndTheTimeOutRedirects() throws Exception
    {
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { port = s.getLocalPort(); }
        String javaBin = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(javaBin, "-Dcom.ralnoro.analytics.crm.client.BusinessInterfaceFactory.testImpl=true",
                "-cp", System.getProperty("java.class.path"), WarrantyWebHost.class.getName(), String.valueOf(port), "021_crm/src/main/webapp")
                .redirectErrorStream(true).redirectOutput(new File("target/marketing-webapp-test-mode.log")).start();
        try
        {
            CookieHandler.setDefault(new CookieManager());
            String login = null;
            for (int i = 0; i < 300 && login == null; i++)
            {
                Thread.sleep(200);
                try { login = open(port, "/LoginAction.do").getResponseCode() == 200 ? "" : null; } catch (IOException e) { }
            }
            HttpURLConnection c = open(port, "/LoginAction.do");
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
            {
                String body = s.next();
                assertTrue(body.contains("<coreVersionNumber>5.3.0.0.0</coreVersionNumber>"), body);
            }
            c = open(port, "/TimeoutAction.do");
            c.setInstanceFollowRedirects(false);
            assertEquals(302, c.getResponseCode());
            assertTrue(c.getHeaderField("Location").startsWith("http://127.0.0.1:7980/Logon/TimedOut.do?_locale="), c.getHeaderField("Location"));
        }
        finally
        {
            CookieHandler.setDefault(null);
            p.destroy();
            p.waitFor();
        }
    }

    private static HttpURLConnection open(int port, String path) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setInstanceFollowRedirects(false);
        return c;
    }

    private static String get(WarrantyWebHost host, String path) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + path).openConnection();
        assertEquals(200, c.getResponseCode(), path);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            return s.hasNext() ? s.next().trim() : "";
        }
    }
}
