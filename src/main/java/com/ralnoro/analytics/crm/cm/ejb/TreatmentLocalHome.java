package com.ralnoro.analytics.crm.cm.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home interface for the treatment EJB.
 */
public interface TreatmentLocalHome 
extends EJBLocalHome {
    /**
     * Name resolved through the calling component's java:comp/env context.
     */
    public final static String COMP_NAME = "java:comp/env/ejb/TreatmentBeanLocal";
	/**
	 * Plain JNDI name, not tied to a component environment.
	 */
	public final static String JNDI_NAME = "ejb/ma/local/Treatment";

	/** 
	 * Create method.  The create method is used as a factory for creating
	 * or retrieving the treatment EJB object.
	 * 
	 * @return the treatment local reference
	 */    
	TreatmentLocal create() throws CreateException;    
}
