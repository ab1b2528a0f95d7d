// Stand-in for the platform's com.ralnoro.entities.GUID (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.entities;

public class GUID
{
    public GUID() { }
    public static <T> T newGUID() { return null; }
}
