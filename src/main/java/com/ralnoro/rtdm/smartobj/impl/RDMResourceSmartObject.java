/*
 * Defines the resource kind of smart object, differing from the flow smart object only in its own
 * class and the RESOURCE type it passes up. Every constructor forwards those two to the
 * superclass, optionally with a transformation, and the repository constructor also initializes a
 * new item at CURRENT_VERSION.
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

public class RDMResourceSmartObject extends RDMSmartObject implements RDMSmartObjectInterface {
	private static final long serialVersionUID = 1L;
	public static final UsageVersion OLDEST_VERSION = new UsageVersion(0, 0);
	public static final UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);
	
	/**
	 * The one value that sets this class apart; every constructor passes it to the superclass.
	 */
	private static final RDMSmartType SO_TYPE = RDMSmartType.RESOURCE;

	public RDMResourceSmartObject() throws RemoteException {
		super(RDMResourceSmartObject.class, SO_TYPE);
	}

	public RDMResourceSmartObject(Transformation transformation) throws RemoteException {
		super(transformation, RDMResourceSmartObject.class, SO_TYPE);
	}

	public RDMResourceSmartObject(TransformationImpl transformation) throws RemoteException {
		super(transformation, RDMResourceSmartObject.class, SO_TYPE);
	}

	public RDMResourceSmartObject(TransformationImpl_Stub transformation) throws RemoteException {
		super(transformation, RDMResourceSmartObject.class, SO_TYPE);
	}

	/**
	 * Builds a fresh item rather than wrapping one: after the superclass setup without a
	 * transformation, initNewItem places name within parent in repos at version 1.0.
	 */
	public RDMResourceSmartObject(RepositoryInterface repos, String name, FolderInterface parent) throws RemoteException {
		super(RDMResourceSmartObject.class, SO_TYPE);

		this.initNewItem(repos, name, parent, CURRENT_VERSION);
	}

}
