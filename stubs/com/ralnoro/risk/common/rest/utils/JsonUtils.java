package com.ralnoro.risk.common.rest.utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * Stand-in for the platform's risk REST JSON helpers (outside code): optional fields read from a
 * JSON tree (null when absent or null), optional fields written (left out when null), and SAS
 * dates (days since 1960-01-01) and datetimes (seconds since then) written in ISO 8601 form.
 */
public final class JsonUtils {

    /** Milliseconds from 1960-01-01 to 1970-01-01, UTC. */
    private static final long SAS_EPOCH_MILLIS = -315619200000L;

    private JsonUtils() {
    }

    private static JsonNode field(JsonNode node, String name) {
        JsonNode value = node == null ? null : node.get(name);
        return value == null || value.isNull() ? null : value;
    }

    public static String readStringIf(JsonNode node, String name) {
        JsonNode value = field(node, name);
        return value == null ? null : value.asText();
    }

    /** The field's whole number, 0 when it is absent. */
    public static int readIntegerIf(JsonNode node, String name) {
        JsonNode value = field(node, name);
        return value == null ? 0 : value.asInt();
    }

    public static Boolean readBooleanIf(JsonNode node, String name) {
        JsonNode value = field(node, name);
        return value == null ? null : value.asBoolean();
    }

    public static Double readDoubleIf(JsonNode node, String name) {
        JsonNode value = field(node, name);
        return value == null ? null : value.asDouble();
    }

    public static void writeStringIf(JsonGenerator generator, String name, String value) throws IOException {
        if (value != null) {
            generator.writeStringField(name, value);
        }
    }

    public static void writeSASDatetimeIf(JsonGenerator generator, String name, Double value) throws IOException {
        if (value != null && !value.isNaN()) {
            generator.writeStringField(name, sasDatetimeToISO(value));
        }
    }

    public static void writeSASDateIf(JsonGenerator generator, String name, Double value) throws IOException {
        if (value != null && !value.isNaN()) {
            generator.writeStringField(name, format(SAS_EPOCH_MILLIS + Math.round(value * 86400000d), "yyyy-MM-dd"));
        }
    }

    public static void writeSASDateIf(JsonGenerator generator, String name, double value) throws IOException {
        writeSASDateIf(generator, name, Double.valueOf(value));
    }

    /** A SAS datetime (seconds since 1960-01-01) in ISO 8601 form, UTC. */
    public static String sasDatetimeToISO(double value) {
        return format(SAS_EPOCH_MILLIS + Math.round(value * 1000d), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    private static String format(long millis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
