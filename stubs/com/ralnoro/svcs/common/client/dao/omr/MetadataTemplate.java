// Stand-in for the platform's com.ralnoro.svcs.common.client.dao.omr.MetadataTemplate: the metadata server of a user
// context and its lookups of objects by path and by id (where the server fails, an IllegalStateException).
package com.ralnoro.svcs.common.client.dao.omr;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import java.rmi.RemoteException;

public class MetadataTemplate {
    private final UserContextInterface userContext;

    public MetadataTemplate(UserContextInterface userContext) { this.userContext = userContext; }

    public UserContextInterface getUserContext() { return userContext; }

    public ServerInterface getServer() throws ServiceException, RemoteException { return userContext.getAuthServer(); }

    public Metadata getMetadataObjectByPath(String path) {
        try {
            return getServer().getObjectByPath(new PathUrl(path));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Metadata searchMetadataObjectById(String id) {
        try {
            return (Metadata) getServer().getObjectByFQID(id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The object of that id, read with the associations that the template names. */
    public Metadata searchMetadataObjectById(String id, String template) {
        return searchMetadataObjectById(id);
    }

    /** The path of the user's own folder. */
    public String getMyFolderPath() {
        try {
            return getServer().getHomeFolder(null, UserFolderType.MYFOLDER, null).getPath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
