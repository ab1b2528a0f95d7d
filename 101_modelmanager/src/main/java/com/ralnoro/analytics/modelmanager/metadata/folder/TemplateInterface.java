/*
 * Declares the Template folder type name and the lifecycle-template lookup, which Template
 * implements by keeping only subfolders that are LifecycleInterface instances.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface TemplateInterface extends MMFolderInterface {

    public static final String TEMPLATE_TYPE="Template";

    public List getLifecycleTemplates() throws ServiceException, RemoteException;

}
