package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Represents the template's folder in SAS Model Manager.
 */
public interface TemplateInterface
    extends MMFolderInterface
{
    /**
     * The node type for Template folders
     */
    public static final String TEMPLATE_TYPE = 
        "Template";
    
    /**
     * Gets the collection of {@code Lifecycle} objects
     * associated with this {@code TemplateInterface}.
     * 
     * @return the collection of {@code Lifecycle} objects
     * associated with this {@code TemplateInterface}.
     * @throws ServiceException
     * @throws RemoteException
     */
    List<LifecycleInterface> getLifecycleTemplates()
        throws ServiceException, RemoteException;
}
