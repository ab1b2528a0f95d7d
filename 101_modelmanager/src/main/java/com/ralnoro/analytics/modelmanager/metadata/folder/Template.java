package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Template folder whose Lifecycle subfolders are listed by getLifecycleTemplates.
 */
public class Template extends MMFolder implements TemplateInterface {

    /**
     * Changing this value stops Template instances serialized under the old value from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

    //Constructors

    //(1)  Create a NEW template.
    public Template()throws RemoteException{
        super();
    }

    public Template(Object sasRef, Class c) throws RemoteException{
        super(sasRef, c);
    }

    //(2) Construct a Template based on the metadata repository reference.
    public Template(Object sasRef) throws RemoteException{
        super(sasRef);
    }

    //(3) Create a NEW template.
    public Template(Class c)throws RemoteException{
        super(c);
    }

    //Returns the type of this MetadataInterface object.
    public String getType() throws java.rmi.RemoteException {
        return Template.TEMPLATE_TYPE;
    }

    /**
     *  Return a list of Lifecycle subfolder templates
     */
    public List getLifecycleTemplates()  throws ServiceException, RemoteException{
        List lifecycles = new ArrayList();
        FolderInterface fi = null;

        // Reads subfolders without calling refresh first, unlike Report.getReports, so the result
        // reflects whatever the folder currently holds.
        for (Iterator i = getSubfolders().iterator(); (i != null && i.hasNext());){
            fi = (FolderInterface)i.next();
            // Only LifecycleInterface subfolders are kept. The result is an empty list, not null,
            // when there are none.
            if ( (fi instanceof LifecycleInterface)){
                lifecycles.add((LifecycleInterface)fi);
            }
        }
        return lifecycles;
    }
}
