package com.ralnoro.analytics.crm.client;

import java.io.Serializable;

/**
 * A unique id for the CRM objects: a random UUID in its 36-character text form.
 */
public class UUID implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String _uuid;

    /** A new random id. */
    public UUID() {
        _uuid = java.util.UUID.randomUUID().toString();
    }

    /** The id as text. */
    public String getUUID() {
        return _uuid;
    }

    /** A new random id as text. */
    public static String next() {
        return new UUID().getUUID();
    }

    /** True when the text has the UUID form (8-4-4-4-12 hexadecimal digits). */
    public static boolean isAValidUUIDFormat(String text) {
        return text != null && text.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
    }

    public boolean equals(Object o) {
        return o instanceof UUID && _uuid.equals(((UUID) o)._uuid);
    }

    public int hashCode() {
        return _uuid.hashCode();
    }

    public String toString() {
        return _uuid;
    }
}
