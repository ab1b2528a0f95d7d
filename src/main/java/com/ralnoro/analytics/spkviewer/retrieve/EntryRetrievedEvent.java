/*
 * Event carrying one retrieved Entry, with its source, to EntryRetrievedListener implementations.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.util.EventObject;

public class EntryRetrievedEvent extends EventObject
{
    protected Entry _entry;

    public EntryRetrievedEvent(Object source, Entry entry)
    {
        super(source);
        _entry = entry;
    }

    public Entry getEntry()
    {
        return _entry;
    }
}
