package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
Model Manager Task Folder
*/

public class Task extends MMFolder implements TaskInterface
{
    /**
     * Changing this value stops Task instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = 2L;

    //Constructors
    //(1) Creation of a new Task
    public Task()throws RemoteException
    {
        super();
    }

    public Task(Class c) throws RemoteException
    {
        super(c);
    }

    //(2) Creation of an existing Task - use factory method is preferred
    public Task(Object sasRef,Class c) throws RemoteException
    {
        super(sasRef,c);
    }


    //(3) Creation of an existing Task - use factory method is preferred
    public Task(Object sasRef) throws RemoteException
    {
        super(sasRef);
    }

    //Returns the type of this MetadataInterface object.
    public String getType() throws RemoteException
    {
        // Returns TASK_TYPE from TaskInterface, which is what identifies this folder as a task
        // folder.
        return TASK_TYPE;
    }
}
