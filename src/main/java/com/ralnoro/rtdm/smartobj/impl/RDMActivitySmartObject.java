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
 * This class encapsulates an RDMSmartObject. It can create
 * a newly instantiated RDMSmartObject or encapsulate an existing
 * one that is presumed to have an appropriate role.
 *
 * All the substantive work of this constructor is carried out
 * by the parent class.
 */
public class RDMActivitySmartObject extends RDMSmartObject implements RDMSmartObjectInterface
{
    /**
     * Changing this value makes previously serialized forms of this class unreadable.
     */
    static final private long serialVersionUID = 1;

    /** The oldest version of this class that we know how to process. */
    public static final UsageVersion OLDEST_VERSION = new UsageVersion(0, 0);
    /** The current version of this class that we will write to the metadata */
    public static final UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);


    /**
     * Every constructor passes this type, so all instances are activity smart objects.
     */
    private static final RDMSmartType SO_TYPE = RDMSmartType.ACTIVITY;

    /** Constructor for new RDMSmartObject. */
    public RDMActivitySmartObject()
        throws RemoteException
    {
        // Class and SO type passed down.
        super(RDMActivitySmartObject.class, SO_TYPE);
    }

    /**
     * Wrap an existing metadata object.
     *
     * @param o the metadata object.
     */
    public RDMActivitySmartObject(Transformation o)
        throws RemoteException
    {
        // Separate overloads for the interface, its implementation and its stub each hand the
        // object to the parent unchanged, with the same class and type.
        super(o, RDMActivitySmartObject.class, SO_TYPE);
    }

    /**
     * Wrap an existing Transformation implementation object.
     * @param o
     */
    public RDMActivitySmartObject(TransformationImpl o)
        throws RemoteException
    {
        super(o, RDMActivitySmartObject.class, SO_TYPE);
    }

    /**
     * Wrap an existing Transformation stub object.
     * @param o
     */
    public RDMActivitySmartObject(TransformationImpl_Stub o)
        throws RemoteException
    {
        super(o, RDMActivitySmartObject.class, SO_TYPE);
    }

    /**
     * Create a new RDMActivitySmartObject and initialize it.
     */
    public RDMActivitySmartObject(RepositoryInterface repos, String name, FolderInterface parent)
            throws RemoteException {
        // The parent builds an empty wrapper first. initNewItem then creates the object under
        // parent with CURRENT_VERSION, so the order matters.
        super(RDMActivitySmartObject.class, SO_TYPE);
        initNewItem(repos, name, parent, CURRENT_VERSION);
    }
}
