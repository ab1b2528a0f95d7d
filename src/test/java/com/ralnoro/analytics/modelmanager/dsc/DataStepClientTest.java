package com.ralnoro.analytics.modelmanager.dsc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Adding a version asks the model manager's repository service (HTTP invoker, below the URL of the setting
 * mm.remote.url) for the parent project; a service that fails gives no version.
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
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/remote");
            assertNull(new DataStepClient().addVersion("fce85bbe-0a15-0b9b-057a-dd4d1c68d091", "second"));
            assertEquals("POST /remote/MmRepositoryService", asked.get(0));
        }
        finally
        {
            server.stop(0);
        }
    }
}
