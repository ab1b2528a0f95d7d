/*
 * Checks how the converter groups properties resources by base name: labels_fr joins labels as one
 * of two members, while help_de, with no help.properties among the inputs, gets no group. The
 * audit helper echoes message keys back as its text.
 */
package com.ralnoro.analytics.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.commons.logging.MessageId;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.test.util.ReflectionTestUtils;

class LocalizationContextConverterTest
{
    /** A locale file whose id has no base file is left out, and the other ids still group. */
    @Test
    void localeFileWithoutBaseFileIsSkipped()
    {
        LocalizationContextConverter converter = new LocalizationContextConverter();
        // auditHelper is written by reflection because the test creates the converter directly and
        // no container injects it.
        ReflectionTestUtils.setField(converter, "auditHelper", new AuditHelper() {
            public String getClientLocaleMessage(MessageId key, Object... values) { return String.valueOf(key); }
            public String getClientLocaleMessage(String key, Object... values) { return key; }
            public String getServerLocaleMessage(MessageId key, Object... values) { return String.valueOf(key); }
        });
        Resource base = new FileSystemResource("labels.properties");
        Resource french = new FileSystemResource("labels_fr.properties");
        Resource orphan = new FileSystemResource("help_de.properties");

        Map<Resource, Resource[]> map = converter.getBaseResourceMap(new Resource[] {base, french, orphan});

        // Only one key is present: the orphan locale file forms no group of its own.
        assertEquals(1, map.size());
        assertEquals(2, map.get(base).length);
    }
}
