/*
 * Holds a plain integer count; increment and decrement return the count from before the change,
 * and noReferences is also true for negative counts.
 */
package com.ralnoro.ci.services.common.util;

public class ReferenceCounter
{
    int refCount;
    
    public ReferenceCounter()
    {
    }
    
    public void reset() { refCount = 0; }
    
    public boolean noReferences() { return refCount <= 0; }
    
    public int getRefCount() { return refCount; }

    public int increment() { return refCount++; }
    
    public int decrement() { return refCount--; }
}
