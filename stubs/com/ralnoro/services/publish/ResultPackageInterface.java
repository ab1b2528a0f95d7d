// Stand-in for the platform's published result package (com.ralnoro.services.publish.ResultPackageInterface).
package com.ralnoro.services.publish;

public interface ResultPackageInterface {
    EntryInterface[] getEntries();

    void close();
}
