/*
 * Stand-in for the platform's com.ralnoro.util.xmlpersist.impl.PersistenceFactory (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util.xmlpersist.impl;

import com.ralnoro.util.xmlpersist.PersistenceInterface;

public class PersistenceFactory
{
    public static PersistenceInterface.WritingContext newWritingContext(Object root, Object options) { return new PersistenceInterface.WritingContext(root); }
    public static com.ralnoro.util.xmlpersist.PromptsReadingContext newReadingContext(Object loggerFactory) { return new com.ralnoro.util.xmlpersist.PromptsReadingContext(loggerFactory); }
}
