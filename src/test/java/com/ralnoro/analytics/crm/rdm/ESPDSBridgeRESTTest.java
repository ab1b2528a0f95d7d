/*
 * Runs an HTTP server on a free loopback port that records the query string of requests to the
 * bridges path and replies with a one-entry JSON object. It points the bridge client there through
 * a helper whose reporting URL and ticket are fixed. The test checks the parsed map and that the
 * ticket arrived as the only query parameter.
 */
package com.ralnoro.analytics.crm.rdm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.security.ejb.RemoteSessionHelper;
import com.sun.net.httpserver.HttpServer;

class ESPDSBridgeRESTTest
{
    /** The proxy ticket acquired for the bridge service is sent with the request. */
    @Test
    void bridgesListRequestCarriesTheTicket() throws Exception
    {
        AtomicReference<String> query = new AtomicReference<String>();
        // Port 0 lets the system pick a free port, read back through server.getAddress() when the
        // base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ccs/rest/bridges", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = "{\"C1\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ccs";
            RemoteSessionHelper helper = new RemoteSessionHelper() {
                @Override
                public String getReportingURL() {
                    return base;
                }

                @Override
                public String acquireTicket(String serviceURL) {
                    return "PT-1";
                }
            };

            Map<String, Integer> bridges = new ESPDSBridgeREST(null, helper).getBridgesList();

            assertEquals(Integer.valueOf(1), bridges.get("C1"));
            assertEquals("ticket=PT-1", query.get());
        } finally {
            // Stopped with zero delay in finally so the port is freed even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
