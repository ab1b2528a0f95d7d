/*
 * Binds an event smart object to RDMSmartType.EVENT by passing its own class and that type to
 * RDMSmartObject in every constructor. Constructors either start empty, wrap an existing
 * transformation given as interface, implementation or stub, or create a new item in a repository
 * folder through initNewItem.
 */
package com.ralnoro.rtdm.smartobj.impl;

import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.impl.TransformationImpl;
import com.ralnoro.metadata.remote.impl.TransformationImpl_Stub;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.util.UsageVersion;

import java.rmi.RemoteException;

/**
 * RDMEventSmartObject.java
 * 
 * handles the binding between the OMR Event smart object and its spot in the smart type hierarchy
 */
public class RDMEventSmartObject extends RDMSmartObject implements RDMSmartObjectInterface {
	private static final long serialVersionUID = 1L;

	/**
	 * Usage versions span 0.0 to 1.0; within this class only CURRENT_VERSION is used, to stamp
	 * newly created items.
	 */
	public static final UsageVersion OLDEST_VERSION = new UsageVersion(0, 0);
    
    public static final UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);
    
    private static final RDMSmartType SO_TYPE = RDMSmartType.EVENT;
    
    public RDMEventSmartObject() throws RemoteException {
        super(RDMEventSmartObject.class, SO_TYPE);
    }
    
    public RDMEventSmartObject(Transformation o) throws RemoteException {
        super(o, RDMEventSmartObject.class, SO_TYPE);
    }
    
    public RDMEventSmartObject(TransformationImpl o) throws RemoteException {
        super(o, RDMEventSmartObject.class, SO_TYPE);
    }
    
    public RDMEventSmartObject(TransformationImpl_Stub o) throws RemoteException {
        super(o, RDMEventSmartObject.class, SO_TYPE);
    }
    
    /**
     * Creates a fresh item named name under parent, stamped with CURRENT_VERSION. The class and
     * type reach the superclass first, before initNewItem runs.
     */
    public RDMEventSmartObject(RepositoryInterface repos, String name, FolderInterface parent) throws RemoteException {
        super(RDMEventSmartObject.class, SO_TYPE);
        
        initNewItem(repos, name, parent, CURRENT_VERSION);
    }
}
