/*
 * Serves a fixed XML answer from the JDK HttpServer on a free loopback port, runs
 * ServerExample.main with stdout redirected into a buffer, and checks the printed JSON event
 * response and the activity outputs mapped from the XML. The server is stopped and stdout restored
 * in finally, before the assertions read the captured text.
 */
package com.ralnoro.rtdm.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The example's web service call through the XML/HTTP activity (a web service on a free port
 * answers in XML), and its event response written by the event writer of the JSON integration.
 */
class ServerExampleWebServiceTest
{
    @Test
    void webServiceAnswerFillsTheActivitysOutputs() throws Exception
    {
        // Port 0 lets the system choose a free port, and the chosen port is read back to build the
        // --http argument.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // tags appears twice, so its output is expected as the list [loyal, early]; no age element
        // is sent, so age comes out null.
        byte[] answer = "<answer><offer>gold</offer><tags>loyal</tags><tags>early</tags></answer>".getBytes(StandardCharsets.UTF_8);
        server.createContext("/offer", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            // The length is sent up front, so the exchange writes a fixed-length body that the
            // try-with-resources closes to finish the response.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(answer);
            }
        });
        server.start();
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try
        {
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            // The first argument is the flow's code line and the name:type= items declare its
            // variables; the reply's offer value ANN comes from upcasing the name given by the
            // event file.
            ServerExample.main(new String[] {"offer = upcase(name);", "age:int=", "name:string=", "born:datetime=",
                    "tags:string[]=", "offer:string=",
                    "--event", "src/main/resources/com/ralnoro/rtdm/example/event.json",
                    "--http", "http://127.0.0.1:" + server.getAddress().getPort() + "/offer"});
        }
        finally
        {
            // stdout is restored before the server stops, so output printed after this point goes
            // to the console and not into the buffer.
            System.setOut(stdout);
            server.stop(0);
        }
        String out = printed.toString("UTF-8");
        // The response begins with version 1 and the correlation id taken from the event file,
        // written by JsonEventWriter.
        assertTrue(out.contains("response (JsonEventWriter): {\"version\":1,\"correlationId\":\"order-4711\""), out);
        assertTrue(out.contains("\"offer\":\"ANN\""), out);
        assertTrue(out.contains("web service: offer = gold"), out);
        assertTrue(out.contains("web service: tags = [loyal, early]"), out);
        assertTrue(out.contains("web service: age = null"), out);
    }
}
