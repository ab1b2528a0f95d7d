// Stand-in for the platform's com.ralnoro.services.information.metadata.GroupInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public interface GroupInterface
{
    default <T> T add() { return null; }
    default void addMember(com.ralnoro.services.information.metadata.MetadataInterface member) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { }
    default void delete() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {  }
    default java.util.List getMembers() { return null; }
    default void refresh() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default <T> T removeMember(com.ralnoro.services.information.metadata.PhysicalTableInterface member) { return null; }
    default void update() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
}
