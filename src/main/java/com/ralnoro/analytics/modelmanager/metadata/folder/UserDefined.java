package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
Model Manager UserDefined Folder
*/

public class UserDefined extends MMFolder implements UserDefinedInterface
{
    /**
     * Changing this value stops UserDefined instances serialized under the old value from
     * deserializing.
     */
    private static final long serialVersionUID = 2L;

    //Constructors
    //(1) Creation of a new UserDefined
    public UserDefined()throws RemoteException
    {
        super();
    }

    public UserDefined(Class c) throws RemoteException
    {
        super(c);
    }

    //(2) Creation of an existing UserDefined - use factory method is preferred
    public UserDefined(Object sasRef,Class c) throws RemoteException
    {
        super(sasRef,c);
    }


    //(3) Creation of an existing UserDefined - use factory method is preferred
    public UserDefined(Object sasRef) throws RemoteException
    {
        super(sasRef);
    }

    //Returns the type of this MetadataInterface object.
    public String getType() throws RemoteException
    {
        // Returns USERDEFINED_TYPE, the text "UserDefined" with no space.
        return USERDEFINED_TYPE;
    }
}
