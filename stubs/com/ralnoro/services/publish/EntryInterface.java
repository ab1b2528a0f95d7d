// Stand-in for the platform's published-result entry (com.ralnoro.services.publish.EntryInterface).
package com.ralnoro.services.publish;

public interface EntryInterface {
    String getName();
}
