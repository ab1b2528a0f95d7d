package com.ralnoro.analytics.crm.flow.inbound.assets;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.security.client.SID;

/**
 * Implementations of this interface can be deployed to repositories
 * 
 */
public interface DecisionServicesAsset {
	
	/**
	 * Deploys RDM DS asset if the asset is missing from the design server
	 * 
	 * @param sid -
	 *            the current session identifier
	 * @param repository -
	 *            the design server to deploy the asset to
	 * 
	 * @return false if the asset was already present on the design server
	 * @throws ApplicationException
	 */
	public boolean deployIfMissing(SID sid, RDMDesignTime repository) throws ApplicationException;

	/**
	 * Deploys the RDM DS asset to the design server
	 * 
	 * @param sid -
	 *            the current session identifier
	 * @param repository -
	 *            the design server to deploy the asset to
	 * 
	 * @return true if the asset was deployed
	 * @throws ApplicationException
	 */
	public boolean deploy(SID sid, RDMDesignTime repository) throws ApplicationException;
	
	/**
	 * An internal name for this asset.  No two assets should have the same name
	 * 
	 * @return the physical name of the asset
	 */
	public String getPhysicalName();
}
