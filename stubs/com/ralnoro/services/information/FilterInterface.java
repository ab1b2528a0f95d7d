// Stand-in for the platform's com.ralnoro.services.information.FilterInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information;

public interface FilterInterface
{
    default <T> T setDAVBase(java.lang.String a0) { return null; }
}
