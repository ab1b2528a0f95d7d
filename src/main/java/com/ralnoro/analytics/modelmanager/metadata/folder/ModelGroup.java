/*
 * Represents a metadata folder that reports its type as the model-group constant and lists its
 * direct subfolders filtered by type. getProjects and getModelGroups follow the same steps: they
 * refresh this folder, walk super.getSubfolders(), and keep each child whose getType() equals
 * "Project" or "ModelGroup". When no child matches, they return an empty list.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents the implementation for Model Group type folder. This class implements the SAS Versioned Folders concept
 * in the SAS Information Management metadata repository.
 */
public class ModelGroup extends MMFolder implements ModelGroupInterface {

    private static final long serialVersionUID = 3258688819019855408L;

    public ModelGroup() throws RemoteException {
        super();
    }

    public ModelGroup(Object obj, Class cls) throws RemoteException {
        super(obj, cls);
    }

    public ModelGroup(Object obj) throws RemoteException {
        super(obj);
    }

    public ModelGroup(Class cls) throws RemoteException {
        super(cls);
    }

    /**
     * @see com.ralnoro.services.information.metadata.FolderInterface#getType() 
     */
    public String getType() throws RemoteException {
        return ModelGroupInterface.MODELGROUP_TYPE;
    }

    public List getProjects() throws ServiceException, RemoteException {
        List list = new ArrayList();
        // Refreshes before reading the subfolders, the same refresh-then-scan order that Project
        // uses in getVersions and getScoringTasks.
        refresh();
        FolderInterface folder;
        for (Iterator itr = super.getSubfolders().iterator(); itr.hasNext(); ) {

            folder = (FolderInterface)itr.next();
            // The match is exact and case-sensitive, so a child typed "project" is skipped. Each
            // entry is cast to FolderInterface, so a non-folder entry would throw
            // ClassCastException.
            if ("Project".equals(folder.getType())) {
                list.add(folder);
            }
        }
        return list;

    }

    public List getModelGroups() throws ServiceException, RemoteException {

        List list = new ArrayList();
        refresh();
        FolderInterface folder;
        for (Iterator itr = super.getSubfolders().iterator(); itr.hasNext(); ) {

            folder = (FolderInterface)itr.next();
            // Only direct children are checked, so model groups nested deeper are not included.
            if (ModelGroupInterface.MODELGROUP_TYPE.equals(folder.getType())) {
                list.add(folder);
            }
        }
        return list;

    }

    public ProjectInterface getModelTaskByKey() throws RemoteException {
        return null;
    }
}
