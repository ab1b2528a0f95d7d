// Stand-in for the platform's published file entry (com.ralnoro.services.publish.BinaryFileEntryInterface).
package com.ralnoro.services.publish;

import java.io.InputStream;

public interface BinaryFileEntryInterface extends EntryInterface {
    String getMIMEType();
    InputStream getInputStream();
}
