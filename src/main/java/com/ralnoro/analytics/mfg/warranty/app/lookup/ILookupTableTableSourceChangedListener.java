/*
 * Single-callback listener that receives a lookup table source change event.
 */
package com.ralnoro.analytics.mfg.warranty.app.lookup;

public interface ILookupTableTableSourceChangedListener
{
    void lookupTableChanged(LookupTableTableSourceChangedEvent event);
}
