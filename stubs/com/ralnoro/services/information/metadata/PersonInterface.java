// Stand-in for the platform's com.ralnoro.services.information.metadata.PersonInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface PersonInterface extends IdentityInterface
{
    default java.lang.String getDisplayName() { return null; }
    default java.util.List getEmailAddresses() { return null; }
    default <T> T getIdentifier() { return null; }
    default <T> T getIdentityGroups() { return null; }
    default java.lang.String getName() throws java.rmi.RemoteException { return null; }
    default java.util.List getUserIds() { return null; }
}
