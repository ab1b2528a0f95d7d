package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Extends the pool contract with lookup of a data pattern variable by name.
 */
public interface InformationMapContextInterface extends InformationMapPoolInterface {
	
	/**
	 * Get a data pattern var by name.
	 * 
	 * @param name
	 * @return
	 * @throws ApplicationException
	 */
	public DataPatternVar getDPVar(String name)
	throws ApplicationException;

}
