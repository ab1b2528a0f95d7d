/*
 * Event that carries its source and a package count, both fixed at construction, for delivery to
 * PackageRetrievedListener.packageRetrieved.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

import java.util.EventObject;

public class PackageRetrievedEvent extends EventObject
{
    protected int _numPackages;

    public PackageRetrievedEvent(Object source, int numPackages) 
    {
        super(source);
        _numPackages = numPackages;
    }

    public int getNumPackages()
    {
        return _numPackages;
    }
}
