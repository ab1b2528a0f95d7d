/*
 * Holds one output of a stored process run: a name, a MIME type and its data stream, all set once
 * in the constructor, with no setters. ProcessRunner builds these and passes arrays of them to its
 * results handler.
 */
package com.ralnoro.analytics.crm.platformservices.storedprocess;

import java.io.InputStream;

public class StoredProcessResult {
    private String name;
    private String mimeType;
    private InputStream stream;

    public StoredProcessResult(String name, String mimeType, InputStream stream) {
        this.name = name;
        this.mimeType = mimeType;
        this.stream = stream;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public InputStream getStream() {
        return stream;
    }
}
