package com.ralnoro.analytics.ets.common.metadata;

import static org.junit.jupiter.api.Assertions.assertFalse;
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
        assertSame(repository, MetadataRepository.getInstance((Properties) p.clone()));
        RuntimeException e = assertThrows(RuntimeException.class, repository::connect);
        assertTrue(e.getCause() instanceof ConnectionFactoryException, String.valueOf(e.getCause()));
        assertFalse(repository.isConnected());
    }
}
