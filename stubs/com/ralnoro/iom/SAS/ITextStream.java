/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface ITextStream {
    String Read(int numChars) throws GenericError;

    void Write(String text) throws GenericError;

    void Close() throws GenericError;
}
