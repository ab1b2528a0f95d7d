/*
 * Defines the flow kind of smart object. Every constructor hands the superclass this class and the
 * FLOW type, then either wraps an existing transformation or, in the repository constructor,
 * creates a new item stamped with CURRENT_VERSION.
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

public class RDMFlowSmartObject extends RDMSmartObject implements RDMSmartObjectInterface {
	private static final long serialVersionUID = 1L;
	public static final UsageVersion OLDEST_VERSION = new UsageVersion(0, 0);
	/**
	 * Version 1.0, given to initNewItem when a new item is created; OLDEST_VERSION above is 0.0.
	 */
	public static final UsageVersion CURRENT_VERSION = new UsageVersion(1, 0);
	
	private static final RDMSmartType SO_TYPE = RDMSmartType.FLOW;

	public RDMFlowSmartObject() throws RemoteException {
		super(RDMFlowSmartObject.class, SO_TYPE);

	}

	public RDMFlowSmartObject(Transformation transformation) throws RemoteException {
		super(transformation, RDMFlowSmartObject.class, SO_TYPE);

	}

	/**
	 * The concrete and stub overloads forward their argument to the superclass exactly as the
	 * interface overload does.
	 */
	public RDMFlowSmartObject(TransformationImpl transformation) throws RemoteException {
		super(transformation, RDMFlowSmartObject.class, SO_TYPE);

	}

	public RDMFlowSmartObject(TransformationImpl_Stub transformation) throws RemoteException {
		super(transformation, RDMFlowSmartObject.class, SO_TYPE);
	}

	public RDMFlowSmartObject(RepositoryInterface repos, String name, FolderInterface parent) throws RemoteException {
		super(RDMFlowSmartObject.class, SO_TYPE);

		// Runs only after the superclass constructor has set class and type, then creates name
		// under parent in repos at 1.0.
		this.initNewItem(repos, name, parent, CURRENT_VERSION);
	}

}
