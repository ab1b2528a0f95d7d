package com.ralnoro.apps.netaid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DiscoveryTest {

    /** TestClient's job: a request for "APP" reaches TestServer and both sample applications answer. */
    @Test
    void clientDiscoversTheTestServersApplications() throws Exception {
        DiscoveryServer server = new DiscoveryServer(new TestServer(), DiscoveryBase.DEFAULT_UDP_GROUP, 6115);
        server.init();
        try {
            DiscoveryRequest request = new DiscoveryRequest();
            request.setSearchKey("APP");
            request.setSearchValue("*");
            DiscoveredApplicationInfo[] found =
                    new DiscoveryClient(DiscoveryBase.DEFAULT_UDP_GROUP, 6115).discover(request, 3000);
            assertEquals(2, found.length);

            request.setSearchKey("OTHER");
            DiscoveredApplicationInfo[] none =
                    new DiscoveryClient(DiscoveryBase.DEFAULT_UDP_GROUP, 6115).discover(request, 1500);
            assertEquals(0, none == null ? 0 : none.length);
        } finally {
            server.destroy();
        }
    }
}
