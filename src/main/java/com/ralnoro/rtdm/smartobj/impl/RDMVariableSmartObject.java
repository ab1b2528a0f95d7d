/*
 * Binds the shared smart-object behaviour to the VARIABLE smart type: every constructor passes
 * SO_TYPE to the base, which reports it through getType(). The wrapping constructors adopt an
 * existing transformation, and the base rejects it with RDMSmartObjectException unless its public
 * type equals SO_TYPE's string form. The repository constructor instead creates a new
 * transformation.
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
 * The Variable SmartObject represents the variable smartitem within an RDM
 * Directory.
 */
public class RDMVariableSmartObject
        extends RDMSmartObject
        implements RDMSmartObjectInterface {

    //**************************************************************************
    // Common variables
    //**************************************************************************

    private static final long serialVersionUID = 1L;
    //** Versioning constants
    public static final UsageVersion OLDEST_VERSION = new UsageVersion(0, 0);
    /**
     * Encoded into the usage version of each item made by the repository constructor.
     */
    public static final UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);
    //* Define SmartObject type
    private static final RDMSmartType SO_TYPE = RDMSmartType.VARIABLE;

    //**************************************************************************
    // Constructors
    //**************************************************************************
    /**
     * No argument constructor necessary for MetadataFactory.
     *
     * @throws RemoteException
     */
    public RDMVariableSmartObject() throws RemoteException {
        // Only records the type; no repository object is attached and no type check runs.
        super(RDMVariableSmartObject.class, SO_TYPE);
    }

    public RDMVariableSmartObject(Transformation o) throws RemoteException {
        // The base compares o.getPublicType() with SO_TYPE.toString() and throws on mismatch.
        super(o, RDMVariableSmartObject.class, SO_TYPE);
    }

    public RDMVariableSmartObject(TransformationImpl o) throws RemoteException {
        super(o, RDMVariableSmartObject.class, SO_TYPE);
    }

    public RDMVariableSmartObject(TransformationImpl_Stub o) throws RemoteException {
        super(o, RDMVariableSmartObject.class, SO_TYPE);
    }

    /**
     * Non-default constructor
     *
     * @param repos the repository
     * @param name java.lang.String
     * @param parent the parent folder / directory
     */
    public RDMVariableSmartObject(RepositoryInterface repos, String name, FolderInterface parent)
            throws RemoteException {
        super(RDMVariableSmartObject.class, SO_TYPE);
        // Creates the transformation, stamps type and version, attaches the repository and joins a
        // non-null parent folder; a ServiceException becomes RDMSmartObjectException.
        initNewItem(repos, name, parent, CURRENT_VERSION);
    }
}
