package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;

/** This class represents an internal xml code Package
 */
public class IFunction_CPackageXML extends IFunction_CPackage{
	/**
	 * A C package whose type word is anything other than CATALOG.
	 */
	protected IFunction_CPackageXML(ISession session, String fullname) {
		super(session, fullname);
	}
}
