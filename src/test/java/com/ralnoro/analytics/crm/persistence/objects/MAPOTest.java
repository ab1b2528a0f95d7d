/*
 * Round-trips a field data object through Java serialization inside a MAPO wrapper and reads it
 * back with IODavUtil.loadDO, checking the name, value, default and external list reference, and
 * that a wrapper marked with an older version makes the load apply the field's migration.
 */
package com.ralnoro.analytics.crm.persistence.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class MAPOTest {

    /**
     * Serializes the whole wrapper, not just the field, so loadDO gets the byte form it reads;
     * try-with-resources closes and flushes the stream before toByteArray.
     */
    private static byte[] stored(MAPO mapo) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(mapo);
        }
        return bytes.toByteArray();
    }

    private static FieldInfoDO field() {
        FieldInfoDO field = new FieldInfoDO("Region");
        field.setDataType(3);
        field.setValue(Boolean.TRUE);
        field.setDefaultValue(Boolean.TRUE);
        field.setExternalListRef(new ExternalListRefDO());
        return field;
    }

    @Test
    void dataObjectStoredAndLoadedAndOlderVersionMigrated() throws Exception {
        FieldInfoDO loaded = (FieldInfoDO) IODavUtil.loadDO("id1", stored(new MAPO("id1", field(), "d")), "Region", "d");
        assertEquals("Region", loaded.getName());
        assertEquals(Boolean.TRUE, loaded.getValue());
        assertEquals(Boolean.TRUE, loaded.getDefaultValue());
        assertEquals(ExternalListRefDO.class, loaded.getExternalListRef().getClass());

        // written by 4.4: FieldInfoDO's migration drops the default where a value is set
        MAPO old = new MAPO("id2", field(), "d");
        // Only the wrapper's version changes; the field is built the same way, so the missing
        // default comes from the load path.
        old.setVersion(BaseDO.VERSION4_4);
        loaded = (FieldInfoDO) IODavUtil.loadDO("id2", stored(old), "Region", "d");
        assertEquals(Boolean.TRUE, loaded.getValue());
        assertNull(loaded.getDefaultValue());
    }
}
