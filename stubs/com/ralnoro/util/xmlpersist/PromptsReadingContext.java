/*
 * Stand-in for the platform's com.ralnoro.util.xmlpersist.PromptsReadingContext (outside code that cannot be had
 * here): the reading context of prompt objects written as XML.
 */
package com.ralnoro.util.xmlpersist;

public class PromptsReadingContext extends PersistenceInterface.ReadingContext
{
    public PromptsReadingContext(Object loggerFactory) { super(loggerFactory); }
}
