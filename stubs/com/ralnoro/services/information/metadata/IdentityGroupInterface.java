// Stand-in for the platform's com.ralnoro.services.information.metadata.IdentityGroupInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface IdentityGroupInterface extends IdentityInterface
{
    default java.lang.String getDisplayName() { return null; }
    default java.util.List getMembers() { return null; }
    default java.lang.String getName() throws java.rmi.RemoteException { return null; }
}
