/*
 * Callback that receives an EntryRetrievedEvent holding a retrieved Entry.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.util.EventListener;

public interface EntryRetrievedListener extends EventListener
{
    public void entryRetrieved(EntryRetrievedEvent evt);
}
