package com.ralnoro.analytics.crm.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
 * Struts actions of struts-config.xml and their views): each action answers a request.
 */
class MarketingWebAppTest
{
    @Test
    void everyActionAnswers() throws Exception
    {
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
                assertTrue(body.startsWith("<?xml") || body.startsWith("<!DOCTYPE html>"), m.group(1) + ": " + body);
                actions++;
            }
            assertEquals(32, actions);
            assertTrue(get(host, "/LocaleAction.do?locale=en_US").contains("<success/>"));
            assertTrue(get(host, "/SessionTouchAction.do").contains("<sessionId>"));
            assertTrue(get(host, "/LoginToCoreAction.do").contains("<h1>Error</h1>"));
        }
        finally
        {
            host.stop();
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
