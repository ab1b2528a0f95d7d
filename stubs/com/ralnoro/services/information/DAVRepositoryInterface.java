// Stand-in for the platform's com.ralnoro.services.information.DAVRepositoryInterface (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information;

public interface DAVRepositoryInterface extends RepositoryInterface
{
    default <T> T moveTo(com.ralnoro.services.information.metadata.dav.DAVEntityInterface entity, com.ralnoro.services.information.metadata.dav.DAVFolderInterface folder, java.lang.String name) throws com.ralnoro.services.ServiceException { return null; }
}
