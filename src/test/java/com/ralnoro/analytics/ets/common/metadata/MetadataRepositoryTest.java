/*
 * Checks how MetadataRepository.getInstance shares instances. Properties with equal host, port,
 * user and password return the same object, while another user and password on the same host and
 * port get a separate object that keeps its own user name. connect is expected to throw a
 * RuntimeException whose cause is a ConnectionFactoryException, and afterwards isConnected must
 * report false.
 */
package com.ralnoro.analytics.ets.common.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.services.connection.ConnectionFactoryException;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class MetadataRepositoryTest
{
    /** One gateway a server; connecting deploys through the connection services, whose stand-in refuses. */
    @Test
    void gatewayIsSharedAndItsConnectionIsRefused()
    {
        Properties p = new Properties();
        p.put(MetadataRepository.HOST, "localhost");
        p.put(MetadataRepository.PORT, "8561");
        p.put(MetadataRepository.USER, "user");
        p.put(MetadataRepository.PASSWORD, "pw");
        MetadataRepository repository = MetadataRepository.getInstance(p);
        // The clone is a different Properties object with equal entries, so the lookup matches on
        // contents, not identity.
        assertSame(repository, MetadataRepository.getInstance((Properties) p.clone()));
        RuntimeException e = assertThrows(RuntimeException.class, repository::connect);
        assertTrue(e.getCause() instanceof ConnectionFactoryException, String.valueOf(e.getCause()));
        assertFalse(repository.isConnected());
    }

    /** Two users of one server each get a gateway that holds their own credentials. */
    @Test
    void usersOfOneServerGetTheirOwnGateway()
    {
        Properties first = new Properties();
        first.put(MetadataRepository.HOST, "localhost");
        first.put(MetadataRepository.PORT, "8562");
        first.put(MetadataRepository.USER, "first");
        first.put(MetadataRepository.PASSWORD, "pw1");
        // The clone carries over host and port, so only the user and password differ between the
        // two sets.
        Properties second = (Properties) first.clone();
        second.put(MetadataRepository.USER, "second");
        second.put(MetadataRepository.PASSWORD, "pw2");
        MetadataRepository repository = MetadataRepository.getInstance(first);
        MetadataRepository other = MetadataRepository.getInstance(second);
        assertNotSame(repository, other);
        // Reading the user name back from the second instance shows it was built from the second
        // set of properties and not taken from the first.
        assertEquals("second", other.getProperties().getUserName());
    }
}
