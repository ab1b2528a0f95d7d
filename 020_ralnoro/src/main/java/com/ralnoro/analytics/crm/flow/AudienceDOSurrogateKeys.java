package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

public interface AudienceDOSurrogateKeys {
	/**
	 * Updates all the SK values for an audience list
	 * @param statepackageAudienceList
	 * @param staticPackageAudienceList
	 * @param sid
	 * @return True if a save is required
	 * @throws ApplicationException
	 */
	public boolean updateAudienceListSKs (List<AudienceDO> statepackageAudienceList, List<AudienceDO> staticPackageAudienceList, SID sid) throws ApplicationException;
	
	/**
	 * Both lookups take the state package audience list and an audience code; getPackageSK also
	 * takes a package name.
	 */
	public Long getAudienceSK(List<AudienceDO> statepackageAudienceList, String audienceCode, SID sid) throws ApplicationException;
	
	public Long getPackageSK(List<AudienceDO> statepackageAudienceList, String audienceCode, String pkgName, SID sid) throws ApplicationException;
	
	/**
	 * The occurrence is passed together with the master audience list whose keys are updated.
	 */
	public void updatePackageOccurrenceSKs (SID sid, int occurrence, List<AudienceDO> masterAudienceList) throws ApplicationException;

}
