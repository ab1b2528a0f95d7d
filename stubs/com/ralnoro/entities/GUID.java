// Stand-in for the platform's com.ralnoro.entities.GUID (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call: a new globally unique id (a random UUID's text).
package com.ralnoro.entities;

public class GUID
{
    public GUID() { }
    @SuppressWarnings("unchecked")
    public static <T> T newGUID() { return (T) java.util.UUID.randomUUID().toString().toUpperCase(); }
}
