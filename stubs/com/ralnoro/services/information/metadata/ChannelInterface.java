// Stand-in for the platform's com.ralnoro.services.information.metadata.ChannelInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface ChannelInterface
{
    default <T> T getDeliveryTransport() { return null; }
    default java.lang.String getEntityURL() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getName() throws java.rmi.RemoteException { return null; }
    default java.lang.String getDescription() throws java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.RepositoryInterface getRepository() { return null; }
    default <T> T getSubject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default <T> T subscriberNameList(int index) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException, com.ralnoro.analytics.modelmanager.core.AuthorizationException { return null; }
}
