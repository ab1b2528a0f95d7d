/*
 * Checks that the bootstrap loader finishes, with load returning 0, when looking up its only
 * resource throws an unchecked exception. The anonymous subclass supplies one in-memory JSON
 * resource named broken.json and fixed answers for every other hook. The failure is injected at
 * the lookup of the existing resource.
 */
package com.ralnoro.analytics.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.commons.logging.MessageId;
import com.ralnoro.commons.rest.representations.Link;

import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.Resource;

class AbstractAnalyticsResourceLoaderTest
{
    /** A file that fails with an unexpected error is not left pending, so the bootstrap can end. */
    @Test
    void unexpectedErrorIsNotRetried()
    {
        AbstractAnalyticsResourceLoader<String> loader = new AbstractAnalyticsResourceLoader<String>() {
            protected Resource[] getAllResources() {
                // getFilename is overridden because a Spring ByteArrayResource reports no file
                // name by default.
                return new Resource[] {new ByteArrayResource("{}".getBytes()) {
                    public String getFilename() { return "broken.json"; }
                }};
            }
            protected String getMediaType() { return "application/test"; }
            protected String getETag(String existingRep) { return null; }
            protected Optional<String> getExistingResource(String id, Class<String> clazz) {
                throw new IllegalStateException("unexpected");
            }
            protected Link getCreateLink(String id) { return null; }
            protected String updateRevision(String existingRep, String localRep) { return localRep; }
            protected Link getUpdateLink(String id, String existingRep) { return null; }
            protected String getLocalResource(String id, Resource file, String contents) { return contents; }
            protected boolean hasChanged(String existingRep, String localRep) { return false; }
            protected void ensureBootstrapFolderMembership(String existingRep, String bootstrapFolderUri) { }
        };
        // The loader's collaborators are assigned directly rather than injected, and the audit
        // helper returns message keys in place of localized text, so no message bundle is read.
        loader.globalBootstrap = new AnalyticsBootstrap();
        loader.auditHelper = new AuditHelper() {
            public String getClientLocaleMessage(MessageId key, Object... values) { return String.valueOf(key); }
            public String getClientLocaleMessage(String key, Object... values) { return key; }
            public String getServerLocaleMessage(MessageId key, Object... values) { return String.valueOf(key); }
        };

        // The test completes only if load returns, so a loader that kept the failed file pending
        // would hang here rather than fail the assertion.
        assertEquals(0, loader.load("/folders/folders/bootstrap"));
    }
}
