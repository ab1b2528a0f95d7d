/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface ITextStream {
    String Read(int numChars) throws GenericError;

    void Write(String text) throws GenericError;

    void Close() throws GenericError;

    /** Reads up to numLines lines: their texts, and for each whether it was cut. */
    default void ReadLines(int numLines, com.ralnoro.iom.SASIOMDefs.LongSeqHolder truncatedLines,
            com.ralnoro.iom.SASIOMDefs.StringSeqHolder lines) throws GenericError {
        throw new UnsupportedOperationException("ReadLines");
    }
}
