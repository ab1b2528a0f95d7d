package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.util.Iterator;
import java.util.List;

/**
 * Utility class for surrogate key maintenance on Audience DO's.
 *
 */
public class AudienceDoSkHelper implements AudienceDOSurrogateKeys {

	/**
	 * _log is per instance and created lazily. _notTreatmentSK is static: it is shared by all
	 * instances and is never reset once set.
	 */
	private Log _log = null;
	private static Long _notTreatmentSK = null;
	private static final String _notTreatmentCode = "_NOT TREATMENT";
	private static final String _notTreatmentDesc = "_NOT TREATMENT";

	/**
	 * The first audience whose nodeID matches wins. A null list or nodeID returns null before the
	 * SID is checked; otherwise a null SID throws.
	 */
	public Long getAudienceSK(List audienceDOList, String nodeID, SID sid)
		throws ApplicationException {

		Long sk = null;
		if (audienceDOList != null
			&& nodeID != null
			) {
			if (sid == null) {
				throw new ApplicationException("Null SID passed to getAudienceSK()");
			}

			Iterator iter = audienceDOList.iterator();
			while (iter.hasNext()) {
				AudienceDO audienceDO = (AudienceDO) iter.next();
				if (nodeID.equals(audienceDO.getNodeID())) {
					sk = audienceDO.getPackageSurrogateKeyNbr();
					break;
				}
			}
		}
		return sk;
	}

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
	public Long getPackageSK(List audienceDOList, String nodeID, String packageCode, SID sid)
		throws ApplicationException {

		// packageCode must be non-null for a lookup to happen, and the match compares both
		// nodeID and packageCode.
		Long sk = null;
		if (audienceDOList != null
			&& nodeID != null
			&& packageCode != null) {
			if (sid == null) {
				throw new ApplicationException("Null SID passed to getPackageSK()");
			}

			Iterator iter = audienceDOList.iterator();
			while (iter.hasNext()) {
				AudienceDO audienceDO = (AudienceDO) iter.next();
				if (nodeID.equals(audienceDO.getNodeID())
					&& packageCode.equals(audienceDO.getPackageCode())) {
					sk = audienceDO.getPackageSurrogateKeyNbr();
					break;
				}
			}
		}
		return sk;
	}

	/**
	 * Each AudienceDO/PackageDO has a surrogate key associated with
	 * it.  A new surrogate key is generated for each new AudienceDO whose
	 * key has not yet been assigned (null), or whose package code differs
	 * from that of the old AudienceDO at the same position.
	 *
	 * @param newAudienceDOList new list of audiences with possibly ungenerated surrogate keys.
	 * @param oldAudienceDOList previous list of audiences with surrogate keys set.
	 * @param sid
	 * @throws ApplicationException if the SID is null or a new package code is null.
	 * @return true if one or more surrogate keys were generated; false otherwise
	 */
	public boolean updateAudienceListSKs(
		List newAudienceDOList,
		List oldAudienceDOList,
		SID sid)
		throws ApplicationException {

		if (newAudienceDOList == null) {
			// Nothing to do.
			return false;
		} else {
			MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
			if (sid == null) {
				throw new ApplicationException("Null SID passed to updateAudienceListSKs");
			}
			
			// Now update the package surrogate keys.
			return updatePackageSKs(newAudienceDOList, oldAudienceDOList, sid, maConfig);
		} // END if

	} // END updateAudienceListSKs

	/**
	 * This method provides easy access to logging service in subclasses.
	 * @param sid security ID context in which this call is made.
	 * @return a Log instance for the current subclass.
	 * @throws ApplicationException
	 */
	protected Log getLog(SID sid)
		throws ApplicationException {
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}

	/**
	 * oldAudienceDOList must be non-null, since its iterator is taken unconditionally.
	 */
	private boolean updatePackageSKs(
		List newAudienceDOList,
		List oldAudienceDOList,
		SID sid,
		MAConfigLocal maConfig)
		throws ApplicationException {

		boolean skUpdated = false;
		// Positional matching example: new [P1 sk 5, P2 sk 8] against old [P1] keeps 5. P2 gets a
		// new key because it has no old counterpart.
		Iterator newAudienceIter = newAudienceDOList.iterator();
		Iterator oldAudienceIter = oldAudienceDOList.iterator();

		// New audiences are matched with the old ones by position.
		while (newAudienceIter.hasNext()) {
			AudienceDO newAudienceDO = (AudienceDO) newAudienceIter.next();
			AudienceDO oldAudienceDO = null;
			String oldPackageCode = null;
			// If there are more audiences in old list, then use them.
			if (oldAudienceIter.hasNext()) {
				oldAudienceDO = (AudienceDO) oldAudienceIter.next();
				oldPackageCode = oldAudienceDO.getPackageCode();
			}

			// The old iterator has already advanced here. Audiences before the one with the null
			// code may already hold new keys when this throws.
			if (newAudienceDO.getPackageCode() == null) {
				StringBuffer errMess = new StringBuffer(120);
				errMess.append("Encountered null package code in an AudienceDO in updatePackageSKs");
				throw new ApplicationException(errMess);
			}
			
			// If the surrogate key is not yet assigned,
			// OR, if the same AudienceDO now has a different
			// package code, then generate a new surrogate key.
			if (newAudienceDO.getPackageSurrogateKeyNbr() == null
				|| !newAudienceDO.getPackageCode().equals(oldPackageCode)) {
				Long packageSK =
					maConfig.getNextSK(FlowConst.SKPACKAGE, 
					 sid);

				newAudienceDO.setPackageSurrogateKeyNbr(packageSK);
				skUpdated = true;
			}

		} // END Loop over new AudienceDOs

		return skUpdated;
	}

	public TreatmentDO getNotTreatment(SID sid)
		throws ApplicationException {

		TreatmentDO notTreatment =
			new TreatmentDO(_notTreatmentCode,
				0,
				_notTreatmentDesc,
				_notTreatmentDesc,
				false,
				null,
				null,
				null,
				MASessionHelper.getMAUser(sid).getUserId());

		// The environment is consulted only until the key is first cached in this class loader.
		if (_notTreatmentSK == null) {
			// See if already stored.
			MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
			EnvironmentDataDO envData = maConfig.getSystemEnvironment( sid);
			Long envLong = envData.getNullTreatmentSK();
			if (envLong != null) {
				long value = envLong.longValue();
				// The unlocked read accepts only values above 1. Anything else falls through to
				// the locked re-check.
				if (value > 1) {
					_notTreatmentSK = new Long(value);
				}
			}
			// Re-reading under the lock keeps two callers from generating and storing different
			// keys. Each branch after loadSystemEnvironment ends with releaseSystemEnvironment or
			// saveSystemEnvironment.
			if (_notTreatmentSK == null) {
				// Haven't been stored as yet.
				// Get a lock.
				envData = maConfig.loadSystemEnvironment( sid);
				// See if it got set between first call and load.
				envLong = envData.getNullTreatmentSK();
				if (envLong != null && envLong.longValue() >= 1L) {
					// still set
					// Unlock.
					maConfig.releaseSystemEnvironment( sid);
					_notTreatmentSK = new Long(envLong.longValue());
				} else {
					// Still not set.
					// Generate a new one.
					envLong = generateTreatmentSK(1L, sid);
					if (envLong != null) {
						_notTreatmentSK = new Long(envLong.longValue());
						// Save in environment.
						envData.setNullTreatmentSK(_notTreatmentSK);
						maConfig.saveSystemEnvironment( sid, envData);
					} else {
						// Unlock
						maConfig.releaseSystemEnvironment( sid);
						throw new ApplicationException("Unable to generate a treatment SK");
					}
				}
			}
		}
		notTreatment.setSurrogateKeyNbr(_notTreatmentSK.longValue());

		return notTreatment;
	}

	/**
	 * A treatment is recognised by its code alone, not by its surrogate key.
	 */
	public boolean isNotTreatment(TreatmentDO treatment) {
		boolean notTreatment = false;
		if (treatment != null
			&& _notTreatmentCode.equals(treatment.getCode())) {
			notTreatment = true;
		}
		return notTreatment;
	}

	/**
	 * This method performs the treatment SK generation.
	 * @param version to use in generation.
	 * @param sid
	 * @return the next treatment SK times 1000 plus the version
	 * @throws ApplicationException
	 */
	public static Long generateTreatmentSK(long version, SID sid)
		throws ApplicationException {
		
		// The version occupies the low three decimal digits, so it must not exceed 999.
		if (version > 999L) {
			throw new UserException(ErrorCode.TREATMENT_VERSION_TOO_LARGE);
		}
		
		MAConfigLocal maConfig = MAConfigLocalFactory.getMAConfig();
		// For example, a next SK of 57 with version 3 gives 57003.
		return new Long(maConfig.getNextSK(FlowConst.SKTREATMENT, sid).longValue() * 1000L + version);
	}
	
	/**
	 * This method replaces the version portion of an existing surrogate key with the specified
	 * value. 
	 * @param sk
	 * @param version
	 * @return the surrogate key with the new version
	 * @throws ApplicationException
	 */
	public static Long replaceTreatmentSKVersion(long sk, long version) 
		throws ApplicationException{
		// only 3 digits are allocated for the version number
		if (version > 999L) {
			throw new UserException(ErrorCode.TREATMENT_VERSION_TOO_LARGE);
		}
		
		// Integer division clears the low three digits. For example, sk 57003 with version 12
		// gives 57012.
		long newSK = (sk/1000L * 1000L) + version;
		return new Long (newSK);
				
	}

	/**
	 * If the package code is null, then it is replaced with the default
	 * value.
	 * @param audienceDO
	 * @param defaultCode
	 */
	public static void replaceNullPackageCodes(AudienceDO audienceDO, String defaultCode)
	{
		if (audienceDO != null
			&& audienceDO.getPackageCode() == null) {
			// Replace with default
			audienceDO.setPackageCode(defaultCode);
		}
	}
	
	/**
	 * If any package codes are null, then they are replaced with the default
	 * value.
	 * @param audienceList
	 * @param defaultCode
	 */
	public static void replaceNullPackageCodes(List audienceList, String defaultCode)
	{
		// A null list is a no-op. Entries that are not AudienceDO are skipped.
		if (audienceList != null) {
			Iterator it = audienceList.iterator();
			while (it.hasNext()) {
				Object audObj = it.next();
				if (audObj instanceof AudienceDO) {
					AudienceDO audDO = (AudienceDO) audObj;
					replaceNullPackageCodes(audDO, defaultCode);
				}
			}
		}		
	}
	
	/**
	 * If any of the package codes in the Audience lists of the NodeDataDO are null,
	 * then they are replaced with the default value.
	 * @param nodeDataDO
	 * @param defaultCode
	 */
	public static void replaceNullPackageCodes(NodeDataDO nodeDataDO, String defaultCode)
	{
		List audienceList = null;
		// Only CommunicationDO and ReplyNodeDataDO carry audience lists; any other node type is
		// left unchanged.
		if (nodeDataDO instanceof CommunicationDO) {
			audienceList =
				((CommunicationDO) nodeDataDO).getAudienceList();
		} else if (nodeDataDO instanceof ReplyNodeDataDO) {
			audienceList =
				((ReplyNodeDataDO) nodeDataDO).getAudienceList();
		}
		if (audienceList != null) {
			replaceNullPackageCodes(audienceList, defaultCode);
		}
		return;
	}
	
		/**
	 * If the standard reply's package code is null, then it is replaced with the default
	 * value.
	 * @param standardReply
	 * @param defaultCode
	 */
	public static void replaceNullPackageCodes(StandardReplyDO standardReply, String defaultCode)
	{
		if (standardReply != null && standardReply.getPackageCode() == null) {
			standardReply.setPackageCode(defaultCode);
		}
	}
}
