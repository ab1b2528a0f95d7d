/*
 * Starts a discovery server on a multicast group, sends requests from a client and counts the
 * application entries that come back for a matching and a non-matching search key. The first group
 * in GROUPS on which a server starts and a short probe completes is used for the rest of the test.
 * If no group works, the test is skipped rather than failed, and the server is destroyed in
 * finally.
 */
package com.ralnoro.apps.netaid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class DiscoveryTest {

    /** A group that never leaves this machine (interface-local IPv6), else an administratively scoped one. */
    private static final String[] GROUPS = {"ff01::114", "239.255.0.114"};
    /**
     * Server and every client use this one port, whichever group is chosen.
     */
    private static final int PORT = 6115;

    /** TestClient's job: a request for "APP" reaches TestServer and both sample applications answer. */
    @Test
    void clientDiscoversTheTestServersApplications() throws Exception {
        DiscoveryServer server = null;
        String group = null;
        for (String g : GROUPS) {
            try {
                server = new DiscoveryServer(new TestServer(), g, PORT);
                server.init();
                // The short probe only proves that sending and receiving work on this group; an
                // IOException moves on to the next group.
                new DiscoveryClient(g, PORT).discover(new DiscoveryRequest(), 200);
                group = g;
                break;
            } catch (IOException e) {
                // A server that started but whose probe failed is destroyed before the next group
                // is tried, so the port is not left bound.
                if (server != null) server.destroy();
                server = null;
            }
        }
        assumeTrue(server != null, "no multicast on this machine");
        try {
            DiscoveryRequest request = new DiscoveryRequest();
            request.setSearchKey("APP");
            request.setSearchValue("*");
            DiscoveredApplicationInfo[] found = new DiscoveryClient(group, PORT).discover(request, 3000);
            assertEquals(2, found.length);

            request.setSearchKey("OTHER");
            DiscoveredApplicationInfo[] none = new DiscoveryClient(group, PORT).discover(request, 1500);
            // A search that matches nothing may come back as null or as an empty array; both count
            // as zero.
            assertEquals(0, none == null ? 0 : none.length);
        } finally {
            if (server != null) server.destroy();
        }
    }
}
