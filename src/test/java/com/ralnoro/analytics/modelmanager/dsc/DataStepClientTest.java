package com.ralnoro.analytics.modelmanager.dsc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The client's main adds a version: it asks the model manager's repository service (HTTP invoker, below the URL
 * of the setting mm.remote.url) for the parent project. It runs in a process of its own, as the service proxies
 * are made once a process.
 */
class DataStepClientTest
{
    @Test
    void addVersionAsksTheRepositoryService() throws Exception
    {
        List<String> asked = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> { asked.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath()); ex.sendResponseHeaders(500, -1); ex.close(); });
        server.start();
        try
        {
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Dmm.remote.url=http://127.0.0.1:" + server.getAddress().getPort() + "/remote",
                    "-cp", System.getProperty("java.class.path"), DataStepClient.class.getName()).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = p.getInputStream().read(buf)) > 0;) out.write(buf, 0, n);
            assertTrue(p.waitFor(60, TimeUnit.SECONDS), out.toString("UTF-8"));
            assertTrue(asked.contains("POST /remote/MmRepositoryService"), asked + "\n" + out.toString("UTF-8"));
            assertEquals(0, p.exitValue());
        }
        finally
        {
            server.stop(0);
        }
    }
}
