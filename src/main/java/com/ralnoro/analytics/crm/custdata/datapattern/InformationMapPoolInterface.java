package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.iquery.metadata.business.InformationMap;

/**
 * A map obtained with acquireInformationMap is handed back through releaseInformationMap with the
 * same resId tag.
 */
public interface InformationMapPoolInterface {
	/**
	 * Retrieves an InformationMap instance.
	 * @param resId Object that can serve as an "identifying tag" for the consumer
	 * @return InformationMap instance ready for your use
	 * @throws ApplicationException 
	 */
	public InformationMap acquireInformationMap(Object resId)
	throws ApplicationException;
	
	/**
	 * Variant that states whether calculated items are populated. The base class's one-argument
	 * form passes true.
	 */
	public InformationMap acquireInformationMap(Object resId, boolean populateCalcItems)
	throws ApplicationException;

	/**
	 * Release the given Information Map instance back to the pool.
	 * @param resId Object that can serve as an "identifying tag" for the consumer.
	 * @param infoMap InformationMap instance to perform a release for
	 */
	public abstract void releaseInformationMap(Object resId, InformationMap infoMap)
	throws ApplicationException;
	
	/**
	 * Release the given Information Map instance back to the pool.
	 * @param resId Object that can serve as an "identifying tag" for the consumer.
	 * @param infoMap InformationMap instance to perform a release for
	 * @param releaseCalcItems whether the calculated items should be released as well
	 */
	public abstract void releaseInformationMap(Object resId, InformationMap infoMap, boolean releaseCalcItems)
	throws ApplicationException;
	
	/**
	 * Check the state of the pool.
	 * @throws ApplicationException
	 */
	public void audit()
	throws ApplicationException;

	/**
	 * Get the URL of the information map that the pool uses.
	 * @return original InformationMap URL used to access Information Map metadata.
	 */
	public String getInformationMapURL();
}
