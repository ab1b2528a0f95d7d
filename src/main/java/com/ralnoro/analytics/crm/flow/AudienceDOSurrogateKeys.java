package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

/**
 * This interface is implemented by a class which does the surrogate key maintenance
 * for AudienceDO's on NodeDataDO's.
 *
 */
public interface AudienceDOSurrogateKeys {

	/**
	 * This method gets the package surrogate key nbr for a
	 * given audience list and node ID. 
	 * @param audienceDOList
	 * @param nodeID
	 * @param sid
	 * @return Long or null (if no sk found).
	 * @throws ApplicationException
	 */
	public Long getAudienceSK(List<AudienceDO> audienceDOList, String nodeID, SID sid)
		throws ApplicationException;

	/**
	 * This method gets the package surrogate key nbr for a
	 * given audience list and package code. 
	 * @param audienceDOList
	 * @param nodeID
	 * @param packageCode
	 * @param sid
	 * @return Long or null (if no sk found).
	 * @throws ApplicationException
	 */
	public Long getPackageSK(List<AudienceDO> audienceDOList, String nodeID, String packageCode, SID sid)
		throws ApplicationException;

	/**
	 * Each AudienceDO/PackageDO has a surrogate key associated with
	 * it.  A new surrogate key is generated for each new AudienceDO whose
	 * key has not yet been assigned (null), or whose package code differs
	 * from that of the old AudienceDO at the same position.
	 * 
	 * @param newAudienceDOList new list of audiences with possibly ungenerated surrogate keys.
	 * @param oldAudienceDOList previous list of audiences with surrogate keys set.
	 * @param sid
	 * @return true if one or more surrogate keys were generated; false otherwise
	 * @throws ApplicationException
	 */
	public boolean updateAudienceListSKs(
		List<AudienceDO> newAudienceDOList,
		List<AudienceDO> oldAudienceDOList,
		SID sid)
		throws ApplicationException;

	/**
	 * Sets the surrogate keys of the packages of the given occurrence on the audiences of the
	 * list.
	 * @param sid
	 * @param occurrenceID occurrence of the communication
	 * @param auList the audiences of the communication
	 * @throws ApplicationException
	 */
	public void updatePackageOccurrenceSKs(SID sid, int occurrenceID, List<AudienceDO> auList)
		throws ApplicationException;

}
