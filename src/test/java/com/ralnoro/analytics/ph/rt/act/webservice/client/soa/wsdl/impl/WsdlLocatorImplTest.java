package com.ralnoro.analytics.ph.rt.act.webservice.client.soa.wsdl.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Loading a WSDL through a proxy that asks for a logon. */
class WsdlLocatorImplTest {

  /** The proxy gets the proxy logon; a server that asks for a logon of its own does not. */
  @Test
  void theProxyLogonGoesToTheProxyAlone() throws Exception {
    HttpServer proxy = server("Proxy-Authorization", 407, "Proxy-Authenticate", new ArrayList<String>());
    List<String> serverLogons = new ArrayList<String>();
    HttpServer server = server("Authorization", 401, "WWW-Authenticate", serverLogons);
    try {
      WsdlLocatorImpl viaProxy = new WsdlLocatorImpl("http://wsdl.example/service.wsdl", "127.0.0.1",
          proxy.getAddress().getPort(), "proxyuser", "proxypass");
      assertNotNull(viaProxy.getBaseInputSource());
      viaProxy.close();

      new WsdlLocatorImpl("http://localhost:" + server.getAddress().getPort() + "/service.wsdl", null, 0, null, null)
          .getBaseInputSource();
      assertEquals(0, serverLogons.size());
    } finally {
      Authenticator.setDefault(null);
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      proxy.stop(0);
      server.stop(0);
    }
  }

  /** A server that answers the WSDL to the proxy logon, else asks for a logon; it keeps each logon it is sent. */
  private static HttpServer server(String logonHeader, int askCode, String askHeader, List<String> logons) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      String logon = exchange.getRequestHeaders().getFirst(logonHeader);
      if (logon != null) {
        logons.add(logon);
      }
      boolean loggedOn = "Basic cHJveHl1c2VyOnByb3h5cGFzcw==".equals(logon);
      exchange.getResponseHeaders().add(askHeader, "Basic realm=\"wsdl\"");
      byte[] wsdl = "<definitions/>".getBytes("UTF-8");
      exchange.sendResponseHeaders(loggedOn ? 200 : askCode, loggedOn ? wsdl.length : -1);
      exchange.getResponseBody().write(loggedOn ? wsdl : new byte[0]);
      exchange.close();
    });
    server.start();
    return server;
  }
}
