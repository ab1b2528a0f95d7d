package com.ralnoro.analytics.modelmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/**
 * The data step client's sign-on goes to the model manager's RMI registry on the host and port given; with no
 * registry there it reports the failure (-1) rather than throwing.
 */
class DataStepClientTest
{
    @Test
    void loginWithoutRegistryFails() throws Exception
    {
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        assertEquals(-1, new DataStepClient().Login("127.0.0.1", String.valueOf(port), "Foundation", "u", "p"));
    }
}
