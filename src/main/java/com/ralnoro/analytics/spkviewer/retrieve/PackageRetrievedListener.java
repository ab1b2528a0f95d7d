/*
 * Callback interface that receives a PackageRetrievedEvent through its single packageRetrieved
 * method.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.util.EventListener;

public interface PackageRetrievedListener extends EventListener
{
    public void packageRetrieved(PackageRetrievedEvent evt);
}
