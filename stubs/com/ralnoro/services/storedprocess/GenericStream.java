// Stand-in for the platform's stored process client API (com.ralnoro.services.storedprocess.GenericStream):
// a named data stream that feeds a stored process.
package com.ralnoro.services.storedprocess;

public class GenericStream {
    private final String name;

    public GenericStream(String name) { this.name = name; }

    public String toString() { return name; }
    // ---- member used by the CRM stored-process runners: the fileref the stream is read through.
    public String getFileref() { return name; }
}
