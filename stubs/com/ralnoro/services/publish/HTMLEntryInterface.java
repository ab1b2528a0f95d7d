// Stand-in for the platform's published HTML entry (com.ralnoro.services.publish.HTMLEntryInterface).
package com.ralnoro.services.publish;

public interface HTMLEntryInterface extends EntryInterface {
}
