// Stand-in for the platform's com.ralnoro.services.util.AttributeMapInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.util;

public interface AttributeMapInterface
{
    default java.lang.String getAttribute(java.lang.String name) throws java.rmi.RemoteException { return null; }
}
