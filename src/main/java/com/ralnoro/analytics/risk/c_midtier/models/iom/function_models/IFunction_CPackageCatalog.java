package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;

/** This class represents a catalog C function Package
 */
public class IFunction_CPackageCatalog extends IFunction_CPackage{

	/**
	 * A C package whose type word is CATALOG.
	 */
	protected IFunction_CPackageCatalog(ISession session, String fullname) {
		super(session, fullname);
	}
}
