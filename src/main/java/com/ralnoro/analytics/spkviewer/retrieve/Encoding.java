package com.ralnoro.analytics.spkviewer.retrieve;

/**
 * The text encoding of the package being read: packages of version 2 and later hold UTF-8 text, older ones Latin-1.
 */
public class Encoding {

    private static String encoding = "ISO-8859-1";

    public static void setEncoding(boolean utf8) {
        encoding = utf8 ? "UTF-8" : "ISO-8859-1";
    }

    public static String getEncoding() {
        return encoding;
    }
}
