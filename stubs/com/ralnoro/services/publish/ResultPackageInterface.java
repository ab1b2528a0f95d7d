// Stand-in for the platform's published result package (com.ralnoro.services.publish.ResultPackageInterface).
package com.ralnoro.services.publish;

public interface ResultPackageInterface {
    EntryInterface[] getEntries();

    void close() throws java.rmi.RemoteException;

    // ---- members used by the model-management parts
    default java.lang.String getDescription() { return null; }
    default <T> T getNameValuePairs() { return null; }

    // ---- member used by 111's embedded report renderer
    /** The entry of that index (as getEntries orders them). */
    default EntryInterface getEntry(int index) { return getEntries()[index]; }
}
