// Stand-in for the platform's metadata helpers (com.ralnoro.metadata.logical.UtilMetadata): a metadata
// date (as the metadata server writes it, e.g. 15Dec2026:04:30:00, or a number of milliseconds).
package com.ralnoro.metadata.logical;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilMetadata {
    public static Date parseDate(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        if (v.matches("\\d+")) {
            return new Date(Long.parseLong(v));
        }
        try {
            return new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.ENGLISH).parse(v);
        } catch (ParseException e) {
            return null;
        }
    }
}
