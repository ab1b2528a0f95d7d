package com.ralnoro.analytics.crm.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.CrmCoreWebHost;
import com.ralnoro.appserver.WarrantyWebHost;

import java.io.File;
import java.io.InputStream;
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
 * Struts actions of struts-config.xml and their views): each action answers a request of a user signed on
 * at the platform's web sign-on. The security filter signs on to the core through its default configuration,
 * whose security manager is the mid tier's HTTP service; none answers here (a free port), so every action
 * answers the error view.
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
                String body = get(host, m.group(1) + ".do?user=sasdemo");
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
     * Against the CRM core's host (the web application in a JVM of its own, as its start command runs it): the
     * security filter signs the web sign-on's user on at the core, which starts that user's session and
     * refuses it further on; the request goes on to the action, which asks the core
     * with its form bean (UpdateBusinessContextAction) or through the core's configuration service (RootFolderAction),
     * and answers the core's refusal in its XML, not an error of its own; CampaignViewAction asks the core's
     * flow service; ViewCampaignDocumentsAction fetches no page of a host other than the user's content server.
     */
    @Test
    void actionsReachTheCore() throws Exception
    {
        CrmCoreWebHost core = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
        core.start();
        int port;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) { port = s.getLocalPort(); }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process web = new ProcessBuilder(java, "-Dcrm.core.remoting.url=http://127.0.0.1:" + core.getPort() + "/remoting",
                "-cp", System.getProperty("java.class.path"), WarrantyWebHost.class.getName(), String.valueOf(port), "021_crm/src/main/webapp")
                .redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "marketing-web-" + port + ".log")).start();
        java.io.StringWriter sessions = new java.io.StringWriter();
        org.apache.log4j.Logger.getLogger(com.ralnoro.analytics.crm.security.ejb.MASessionCache.class.getName())
            .addAppender(new org.apache.log4j.WriterAppender(new org.apache.log4j.SimpleLayout(), sessions));
        try
        {
            answer(port, "/LoginToCoreAction.do?user=sasdemo");
            assertTrue(sessions.toString().contains("Creating session for loginId=sasdemo"), sessions.toString());
            for (String action : new String[] { "/UpdateBusinessContextAction.do?user=sasdemo", "/RootFolderAction.do?user=sasdemo" })
            {
                String body = answer(port, action);
                assertTrue(body.startsWith("<?xml") && body.contains("<allexceptions>") && !body.contains("errorPage.systemAdmin.txt"), action + ": " + body);
            }
            // opening a campaign gets its flow from the core (/remoting/Flow), whose FlowBean fails on the session
            // that the core refused: the action's general error for the campaign, no longer its factory's missing bean
            ch.qos.logback.core.read.ListAppender<ch.qos.logback.classic.spi.ILoggingEvent> calls = new ch.qos.logback.core.read.ListAppender<>();
            calls.start();
            ((ch.qos.logback.classic.Logger) org.slf4j.LoggerFactory.getLogger(org.springframework.remoting.support.RemoteInvocationTraceInterceptor.class)).addAppender(calls);
            String body = answer(port, "/CampaignViewAction.do?id=C1&user=sasdemo");
            assertTrue(body.contains("<ex resKey=\"errorPage.systemAdmin.txt\"><params><param>C1</param>"), body);
            assertTrue(calls.list.stream().anyMatch(e -> e.getFormattedMessage().endsWith("FlowLocal.initCampaign")));
            body = answer(port, "/ViewCampaignDocumentsAction.do?user=sasdemo&docurl=http://127.0.0.1:" + core.getPort() + "/welcome.jsp");
            assertTrue(body.contains("errorPage.systemAdmin.txt") && !body.contains("<h1>Welcome</h1>"), body);
        }
        finally
        {
            web.destroyForcibly().waitFor();
            core.stop();
        }
    }

    private static String answer(int port, String path) throws Exception
    {
        for (int i = 0; ; i++)
        {
            try
            {
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
                assertEquals(200, c.getResponseCode(), path);
                try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
                {
                    return s.hasNext() ? s.next().trim() : "";
                }
            }
            catch (java.net.ConnectException e)
            {
                if (i == 120) throw e;
                Thread.sleep(500);
            }
        }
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
