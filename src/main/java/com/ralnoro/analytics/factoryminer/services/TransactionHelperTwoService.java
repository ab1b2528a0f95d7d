package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;

/**
 * Allows other transactions to be called from other services
 */
public interface TransactionHelperTwoService {

	/**
	 * initialDepth is a boxed Boolean, so null can reach implementations through this signature.
	 */
	public void setModelAndJobRunStatusToRunNeeded(String userId, Boolean initialDepth) throws FactoryMinerException;

	public void updateExcludedFlag(String projectId, Boolean excludedFlag) throws FactoryMinerException;
}
