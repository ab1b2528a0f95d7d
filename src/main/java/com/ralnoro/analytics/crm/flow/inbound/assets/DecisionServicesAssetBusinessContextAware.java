package com.ralnoro.analytics.crm.flow.inbound.assets;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;

/**
 * Assets that implement this interface understand what business context there defined 
 * under.
 *
 */
public interface DecisionServicesAssetBusinessContextAware {
	/**
	 * Sets the business context to use during generation and deployment
	 */
	public void setBusinessContext(BusinessContextDO businessContext);
}
