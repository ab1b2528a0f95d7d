package com.ralnoro.analytics.riskhp.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The risk mid tier's parameters that locate a cube (its application, work group and folder) and
 * the query strings that carry them, with the session's cube handle (guid), in the links of a
 * cube's resources. Only text values go into a query string; none gives an empty one.
 */
public class CubeParms {

    private static final String[] KEYS = { "application", "workGroup", "relPath", "swcName", "swcProperty", "runInstance" };

    private Map<String, Object> parms = new LinkedHashMap<String, Object>();

    public Map<String, Object> getParms() {
        return parms;
    }

    public void setParms(Map<String, Object> parms) {
        this.parms = parms;
    }

    public static String getQueryString(Object guid, Map<String, Object> parms) {
        return queryString(guid, parms, false);
    }

    public static String getEncodedQueryString(Object guid, Map<String, Object> parms) {
        return queryString(guid, parms, true);
    }

    private static String queryString(Object guid, Map<String, Object> parms, boolean encoded) {
        StringBuilder query = new StringBuilder();
        if (guid != null) {
            append(query, "guid", guid.toString(), encoded);
        }
        if (parms != null) {
            for (String key : KEYS) {
                Object value = parms.get(key);
                if (value instanceof String && !((String) value).isEmpty()) {
                    append(query, key, (String) value, encoded);
                }
            }
        }
        return query.toString();
    }

    private static void append(StringBuilder query, String key, String value, boolean encoded) {
        query.append(query.length() == 0 ? '?' : '&').append(key).append('=');
        try {
            query.append(encoded ? URLEncoder.encode(value, "UTF-8") : value);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
