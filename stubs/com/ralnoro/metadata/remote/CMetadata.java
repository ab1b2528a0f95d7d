// Stand-in for the platform's class (com.ralnoro.metadata.remote.CMetadata).
package com.ralnoro.metadata.remote;

public class CMetadata {
    public String getId() { return null; }
    public Object getName() { return null; }
}
