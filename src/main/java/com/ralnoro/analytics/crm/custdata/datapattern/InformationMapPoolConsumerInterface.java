package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * 
 * Object that wants to require access to an {@link InformationMapPool} instance for
 * its operations
 * 
 */
public interface InformationMapPoolConsumerInterface 
{
	/**
	 * Set the information map pool used by this object.
	 * 
	 * @param informationMapPool
	 * @throws ApplicationException
	 */
	public void setInformationMapPool(InformationMapPoolInterface informationMapPool)
	throws ApplicationException;

	/**
	 * Get the information map pool used by this object.
	 * 
	 * @return InformationMapPool associated with this object.
	 * @throws ApplicationException
	 */
	public InformationMapPoolInterface getInformationMapPool()
	throws ApplicationException;
}
