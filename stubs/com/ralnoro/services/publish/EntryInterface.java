// Stand-in for the platform's published-result entry (com.ralnoro.services.publish.EntryInterface).
package com.ralnoro.services.publish;

public interface EntryInterface {
    String getName();

    default String getDescription() { return null; }

    // ---- members used by the model-management parts
    default <T> T getNameValuePairs() { return null; }
}
