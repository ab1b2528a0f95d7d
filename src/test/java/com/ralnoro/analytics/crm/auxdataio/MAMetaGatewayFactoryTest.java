/*
 * Checks that MAMetaGatewayFactory hands out a cached connection only for the password it was
 * stored with. A stub connection is put straight into the factory's static ourConnections map
 * through reflection, and the map is emptied afterwards.
 */
package com.ralnoro.analytics.crm.auxdataio;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.auxdataio.util.MAMetaGatewayConnection;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

class MAMetaGatewayFactoryTest
{
    /** A stored connection is handed out again for its own password only. */
    @Test
    void storedConnectionNeedsItsPassword() throws Exception
    {
        final MAUser user = new MAUser("u1", "u1", "pw", "DefaultAuth", new SID("1"), null);
        // The stub's logon does nothing and its user has the password "pw", so no server is
        // contacted and the password check has a known value.
        MAMetaGatewayConnection stored = new MAMetaGatewayConnection(new MAConnectionDetails("u1", "pw", "DefaultAuth", null, null))
        {
            @Override
            public synchronized void logon() { }

            @Override
            public MAUser getUser() { return user; }
        };
        Field field = MAMetaGatewayFactory.class.getDeclaredField("ourConnections");
        field.setAccessible(true);
        Map connections = (Map) field.get(null);
        // The key is user, auth domain and two null parts joined by spaces; assertSame passes only
        // if the factory looks the connection up under this same key.
        connections.put("u1 DefaultAuth null null", stored);
        try
        {
            MAMetaGatewayFactory factory = new MAMetaGatewayFactory();
            assertSame(stored, factory.getConnection("u1", "pw", "DefaultAuth"));
            assertNull(factory.getConnection("u1", "other", "DefaultAuth"));
        }
        finally
        {
            // The map is static and shared by the whole JVM, so clearing it in finally keeps the
            // planted entry out of later tests even when an assertion fails.
            connections.clear();
        }
    }
}
