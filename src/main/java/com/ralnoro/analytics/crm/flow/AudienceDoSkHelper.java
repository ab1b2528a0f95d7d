package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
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
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class for the surrogate keys and package codes of AudienceDO classes
 */
public class AudienceDoSkHelper implements AudienceDOSurrogateKeys
{
	/**
	 * Logging
	 */
	private Log _log = null;
	
	/**
	 * getAudienceSK(List<AudienceDO>, String, SID sid)
	 * @param audienceDOList
	 * @param nodeID
	 * @param sid
	 * @return Long audienceSK
	 */
	@Override
	public Long getAudienceSK(List audienceDOList, String nodeID, SID sid)
		throws ApplicationException
	{
		// A null list or node ID gives null instead of an error, and this check runs before the
		// SID check, so a missing SID is only reported when there is something to look up.
		if (audienceDOList == null || nodeID == null) {
			return null;
		}
		if (sid == null) {
			throw new ApplicationException("Null SID passed to getAudienceSK()");
		}
		
    	// Find the AudienceDO for the node and return its Package SK
    	Iterator iter = audienceDOList.iterator();
    	// The first AudienceDO whose node ID matches wins, and later entries for the same node are
    	// ignored. The SID is required but never used in the search.
    	while(iter.hasNext()) {
    		AudienceDO audienceDO = (AudienceDO)iter.next();
    		if (nodeID.equals(audienceDO.getNodeID())) {
    			return audienceDO.getPackageSurrogateKeyNbr();
    		}
    	}
    	
    	return null;
	}
	
	/**
	 * getPackageSK(List<AudienceDO>, String, String, SID)
	 * @param audienceDOList
	 * @param nodeID
	 * @param packageCode
	 * @param sid
	 * @throws ApplicationException
	 */
	@Override
	public Long getPackageSK(List audienceDOList, String nodeID, String packageCode, SID sid)
		throws ApplicationException
	{
		// The match below uses both the node ID and the package code.
		if (audienceDOList == null || nodeID == null || packageCode == null) {
			return null;
		}
		if (sid == null) {
			throw new ApplicationException("Null SID passed to getPackageSK()");
		}
		
    	// Find the AudienceDO for the node and return its Package SK
    	Iterator iter = audienceDOList.iterator();
    	while(iter.hasNext()) {
    		AudienceDO audienceDO = (AudienceDO)iter.next();
    		if (nodeID.equals(audienceDO.getNodeID()) && packageCode.equals(audienceDO.getPackageCode())) {
    			return audienceDO.getPackageSurrogateKeyNbr();
    		}
    	}
		
    	return null;
	}
	
	/**
	 * Update the Surrogate Keys in all the AudienceDO classes in the List.  If SK is not set,
	 * then use the next value from the MAConfigBean to set it
	 * 
	 * @param  newAudienceList  the new list of AudienceDO classes that should be updated
	 * @param  oldAudienceList  the old list of AudienceDO classes to be used as a reference
	 * @param  sid the SID of the current web session
	 *
	 * @return  boolean  <code>true</code> if <i>newAudienceDOList</i> was updated
	 *             <br><b>Note: false is returned automatically if newAudienceDOList is null.
	 * @throws  ApplicationException
	 */
	@Override
	public boolean updateAudienceListSKs(List newAudienceDOList, List oldAudienceDOList, SID sid)
		throws ApplicationException
	{
		// A null new list returns false before the SID is checked.
		if (newAudienceDOList == null) {
			return false;
		}

        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        
		if (sid == null) {
			throw new ApplicationException("Null SID passed to updateAudienceListSKs");
		}
		return updatePackageSKs(newAudienceDOList, oldAudienceDOList, sid, maConfig);
	}
	
	/**
	 * Get/Create a Log for use by this class
	 * @param  sid
	 * @return  Log
	 * @throws ApplicationException
	 */
	protected Log getLog(SID sid) throws ApplicationException {
		// The Log is created on the first call and then cached for this instance, so the SID of
		// that first call is the one it is bound to.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(sid, className);
		}
		return _log;
	}
	
    /**
	 * Updates the Package Surrogate Keys in the lists of AudienceDOs.
	 * A new Package SK is only requested when the Package SK is not set
	 * or when the Package Code differs from the old one.
	 * @param newAudienceDOList the List of the final values for the AudienceDO(s)
	 * @param oldAudienceDOList the old values for the AudienceDO(s)
	 *                          These values are only used for reference.
	 * @param sid the ma user session id
	 * @param maConfig the central SAS configuration data
	 *
	 * @return true if any surrogate key was updated
	 */
    private boolean updatePackageSKs(List newAudienceDOList, List oldAudienceDOList,
    	SID sid, MAConfigBean maConfig)
		throws ApplicationException
    {
      // check to see whether the Package SK is null or not
      boolean skUpdated = false;

      // The two lists are paired by position, not by node ID: the nth new AudienceDO is compared
      // with the nth old one. oldAudienceDOList is dereferenced without a check, so callers must
      // pass a list.
      Iterator newAudienceIter = newAudienceDOList.iterator();
      Iterator oldAudienceIter = oldAudienceDOList.iterator();
      while (newAudienceIter.hasNext())
      {
		AudienceDO newAudienceDO = (AudienceDO)newAudienceIter.next();
      	AudienceDO oldAudienceDO = null;
      	String oldPackageCode = null;
		// When the old list is shorter, the extra new entries compare against a null old code, so
		// any non-null package code counts as changed.
		if (oldAudienceIter.hasNext()) {
			oldAudienceDO = (AudienceDO)oldAudienceIter.next();
			oldPackageCode = oldAudienceDO.getPackageCode();
		}
        // A new SK is drawn when none is set, or when the new code is non-null and differs from
        // the paired old code. A null new code keeps an existing SK.
        if ((newAudienceDO.getPackageSurrogateKeyNbr() == null)
        	|| (newAudienceDO.getPackageCode() != null && !newAudienceDO.getPackageCode().equals(oldPackageCode)))
        {
        	// Get the next Package SK from the MA Config Bean
    		Long packageSK = maConfig.getNextSK(FlowConst.SKPACKAGE, sid);
        	//Set the value of the Package SK on the data object

        	newAudienceDO.setPackageSurrogateKeyNbr(packageSK);
        	// Every existing occurrence SK of the package is replaced as well, which uses one more
        	// sequence value per occurrence.
        	updatePackageOccurrenceSKs(sid, newAudienceDO.getPackageDO());
        	skUpdated = true;
        }
      }
      return skUpdated;
    }
    
    
    
	/**
	 * Set the Package Surrogate Keys for a List of AudienceDOs
	 * @param sid
	 * @param occurrenceID
	 * @param auList
	 */
    @Override
    public void updatePackageOccurrenceSKs(SID sid, int occurrenceID, List<AudienceDO> auList)
    	throws ApplicationException 
    {
    	// forceUpdate is false here, so occurrences that already have an SK keep it.
    	updatePackageOccurrenceSKs(sid, occurrenceID, auList, false);
    }
    
    
    
    /**
     * Set the Package Surrogate Keys for a List of AudienceDOs, including
     * the packages of enabled control groups
     * @param sid
     * @param occurrenceID
     * @param auList
     * @param forceUpdate - set to true to overwrite the existing package SK
     */
    public void updatePackageOccurrenceSKs(SID sid, int occurrenceID, List<AudienceDO> auList, boolean forceUpdate)
    	throws ApplicationException 
    {
		if (auList != null) {
	    	for(AudienceDO ado: auList) {
	    		if(ado != null) {
	    			updatePackageOccurrenceSK(sid, occurrenceID, ado.getPackageDO(), forceUpdate);
	    			// The control group package is only given SKs when the group is enabled and
	    			// present.
	    			if (ado.isControlGroupEnabled() && ado.getAudienceControlGroupDO() != null) {
	    				updatePackageOccurrenceSK(sid, occurrenceID,
	    					ado.getAudienceControlGroupDO().getPackageDO(), forceUpdate);
	    			}
	    		}
	    	}
		}
    }
    
    
    
    
    
    public void updatePackageOccurrenceSK(SID sid, int occurrenceID, PackageDO pdo, boolean forceUpdate)
    throws ApplicationException
    {
    	// A null package or an occurrence ID of zero or below is ignored without error. A key is
    	// drawn only when the occurrence has none or forceUpdate is set.
    	if (pdo != null && occurrenceID > 0) {
			if (pdo.getSurrogateKeyNbr(occurrenceID) == null || forceUpdate)
			{
				MAConfigBean maConfig = WebAppContext.getMAConfigBean();
				
	    		Long sk = maConfig.getNextSK(FlowConst.SKPACKAGE, sid);
	    		
				pdo.setSurrogateKeyNbr(occurrenceID, sk);
			} 
    	} 
    }
    
    
    
    
    /**
     * Assigns new surrogate keys to all existing occurrences of the package
     * @param sid
     * @param pdo
     * @throws ApplicationException
     */
    public static void updatePackageOccurrenceSKs(SID sid, PackageDO pdo)
    throws ApplicationException
    {
    	if (pdo != null) {
			HashMap<Integer, Long> occurrenceSKs = pdo.getPkgOccurrenceSKs();
			if (occurrenceSKs != null) {
				// Only values change, never the key set. A put on an existing key is not a
				// structural change, so it is allowed while iterating keySet. Each occurrence gets
				// its own fresh value.
				for(Integer occNbr: occurrenceSKs.keySet()) {
					MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		    		Long sk = maConfig.getNextSK(FlowConst.SKPACKAGE, sid);
		    		
					occurrenceSKs.put(occNbr, sk);
				}
				
				// The map is handed back through the setter, so the result holds whether or not
				// the getter returned the package's own map.
				pdo.setPkgOccurrenceSKs(occurrenceSKs);
			}
    	} 
    }
    
    
    
    /**
     * Assigns new surrogate keys, taken from the sequence cache, to all existing occurrences of the package
     * @param sc
     * @param pdo
     * @throws ApplicationException
     */
    public static void updatePackageOccurrenceSKs(SequenceCache sc, PackageDO pdo)
    throws ApplicationException
    {
    	if (pdo != null) {
			HashMap<Integer, Long> occurrenceSKs = pdo.getPkgOccurrenceSKs();
			if (occurrenceSKs != null) {
				for(Integer occNbr: occurrenceSKs.keySet()) {
		    		// This works like the SID overload but draws from the SequenceCache. sc must
		    		// be non-null whenever the package has occurrence SKs.
		    		Long sk = sc.getNextNumber(FlowConst.SKPACKAGE);
					occurrenceSKs.put(occNbr, sk);
				}
				
				pdo.setPkgOccurrenceSKs(occurrenceSKs);
			}
    	} 
    }
    
    
    
    
    
    
    /**
     * Clears the occurrence SKs of the packages and control group packages
     * @param auList
     * @throws ApplicationException
     */
    public void resetPackageOccurrenceSKs(List<AudienceDO> auList)
    	throws ApplicationException 
    {
		if (auList != null) {
	    	for(AudienceDO ado: auList) {
	    		if(ado != null && ado.getPackageDO() != null) {
	    			ado.getPackageDO().clearAllOccurrenceSKs();
				}
	    		
	    		// The control group package is cleared whether or not the group is enabled, unlike
	    		// updatePackageOccurrenceSKs, which only fills enabled groups.
	    		if (ado != null && ado.getAudienceControlGroupDO() != null && 
	    			ado.getAudienceControlGroupDO().getPackageDO() != null) {
				    ado.getAudienceControlGroupDO().getPackageDO().clearAllOccurrenceSKs();
				}
	    	}
		}
    }

    
    /**
     * 
     * @param pdo
     * @throws ApplicationException
     */
    public static int getOccurrenceSKCount(PackageDO pdo)
    	throws ApplicationException 
	{
    	// This is 0 for a null package or a package without an occurrence map.
    	int occurrenceSkCount = 0;
    	if (pdo != null) {
    		if(pdo.getPkgOccurrenceSKs() != null) {
    			occurrenceSkCount =  pdo.getPkgOccurrenceSKs().size();
    		}
		}
    	return occurrenceSkCount; 
    }
    
    
    
    
    
    
    /**
     * Adds the deleted published packages of the communication to the flow
     * @param flow
     * @param commDO
     * @param occurrenceNumber
     * @throws ApplicationException
     */
    public void updateDeletedPackages(CIFlow flow, CommunicationDO commDO, Integer occurrenceNumber)
    	throws ApplicationException
    {
		// commDO and occurrenceNumber must be non-null, because occurrenceNumber is unboxed for
		// each deleted SK.
		List<Long> delPkgSKs = commDO.getDeletedPublishedPackageDOs(occurrenceNumber);
		if (delPkgSKs == null || delPkgSKs.isEmpty()) {
			// Do nothing - no packages have been deleted
			return;
		}
		
		List<DeletedPackageDO> deletedPackages = new ArrayList<DeletedPackageDO>();
		for (Long pkgSK : delPkgSKs) {
			DeletedPackageDO deletedPackage = new DeletedPackageDO(pkgSK, occurrenceNumber.intValue());
			// Every entry built here is given publish state 1 before it is handed to the flow.
			deletedPackage.getDeletedPackage().setPublishState(1);
			deletedPackages.add(deletedPackage);
		}
		flow.addPackagesToDeletedPackageDOList(deletedPackages);
    }
	
	/**
	 * @param  sid
	 *
	 * @return  TreatmentDO
	 */
	public TreatmentDO getNotTreatment(SID sid)
		throws ApplicationException
	{
		TreatmentDO treatmentDO = TreatmentDO.getNotTreatment(MASessionHelper.getMAUser(sid).getUserId());
		return treatmentDO;
	}
	
	/**
	 * Generates a Treatment SK from the next Treatment sequence value and the version.
	 * @param version
	 * @param sid
	 * @return
	 * @throws ApplicationException
	 */
	public static Long generateTreatmentSK(long version, SID sid)
		throws ApplicationException
	{
		// The version fills the low three decimal digits of the SK, so anything above 999 would
		// spill into the sequence part. For example, sequence 42 with version 7 gives 42007. Only
		// the upper bound is checked.
		if (version > 999) throw new UserException(ErrorCode.TREATMENT_VERSION_TOO_LARGE);

        MAConfigBean maConfig = WebAppContext.getMAConfigBean();
        
        // Get the next Treatment SK from the MA Config Bean
        Long nextSK = new Long((maConfig.getNextSK(FlowConst.SKTREATMENT, sid).longValue() * 1000) + version);
		return nextSK;
	}
	
	/**
	 * Sets a new Package Code on the AudienceDO if it has none.
	 * @param sid
	 * @param audienceDO
	 * @throws ApplicationException
	 */
	public static void replaceNullPackageCodes(SID sid, AudienceDO audienceDO)
		throws ApplicationException
	{
		if (audienceDO != null) {
    		String code = audienceDO.getPackageCode();
		    // Whitespace-only codes are treated like null and replaced. A non-blank code is never
		    // changed.
		    if (code == null || code.trim().length() == 0) {	
		    	// The Package does not have a package code so generate one
		    	String nextCode = getNextPackageCode(sid);
		    	audienceDO.setPackageCode(nextCode);
		    }
		}		
	}
	
	/**
	 * Sets a new Package Code on each AudienceDO in the list that has none.
	 * @param sid the ma user session id
	 * @param audienceList the list of AudienceDO(s)
	 * @throws ApplicationException
	 */
	public static void replaceNullPackageCodes(SID sid, List audienceList)
		throws ApplicationException
	{
		if (audienceList != null) {
			Iterator it = audienceList.iterator();
			while(it.hasNext()) {
				Object next = it.next();
				// Elements that are not AudienceDOs, including nulls, are skipped.
				if (next instanceof AudienceDO) {
					replaceNullPackageCodes(sid, (AudienceDO)next);
				}
			}
		}
	}
    
    /**
     * Sets a new Package Code on the AudienceDO(s) of a CommunicationDO
     * or ReplyNodeDataDO that have none
     * 
     * @param sid the MA session
     * @param nodeDataDO the node data
     *
     * @exception com.ralnoro.analytics.crm.error.ApplicationException
     */
    public static void replaceNullPackageCodes(SID sid, NodeDataDO nodeDataDO)
		throws ApplicationException
	{
			List audienceList = null;
		
			// A null or any other NodeDataDO type fails both instanceof checks and leaves nothing
			// changed.
			if (nodeDataDO instanceof CommunicationDO) {
				audienceList = ((CommunicationDO)nodeDataDO).getAudienceList();
			} else if (nodeDataDO instanceof ReplyNodeDataDO) {
				audienceList = ((ReplyNodeDataDO)nodeDataDO).getAudienceList();
			}
			
			if (audienceList != null) {
				replaceNullPackageCodes(sid, audienceList);
			}
	}

	/**
	 * Set the Package Code for a given StandardReplyDO if it has none
	 * 
	 * @param sid
	 * @param standardReply
	 * 
	 * @throws  ApplicationException
	 */
	public static void replaceNullPackageCodes(SID sid, StandardReplyDO standardReply)
		throws ApplicationException
	{
		if (standardReply != null) {
		    // check to see whether the Package Code is null or not
		    String code = standardReply.getPackageCode();
			if (code == null || code.trim().length() == 0) {
				// The Package does not have a package code so generate one
				String nextCode = getNextPackageCode(sid);
				standardReply.setPackageCode(nextCode);
			}
		}
	}
	
	/**
	 * Calculate the list of deleted packages between
	 * the oldAudienceList and the newAudienceList
	 * This list is only created if the occurrence publish state is 0
	 * 
	 * @param occurrenceNumber
	 * @param occurrencePublishState
	 * @param oldAudienceList
	 * @param newAudienceList
	 * @return
	 */
	public List<DeletedPackageDO> getDeletedPackages(
			Integer occurrenceNumber, Integer occurrencePublishState, 
			List<AudienceDO> oldAudienceList, List<AudienceDO> newAudienceList) {
		
		List<DeletedPackageDO> deletedPackages = new ArrayList<DeletedPackageDO>();
		
		// The publish state is unboxed last, so it must be non-null whenever occurrenceNumber and
		// oldAudienceList are. The result is never null, only empty.
		if (occurrenceNumber != null && oldAudienceList != null && occurrencePublishState.intValue() == 0) {
			deletedPackages = getDeletedPackages(occurrenceNumber.intValue(), oldAudienceList, newAudienceList);
		}
		
		return deletedPackages;
		
	}
	
	/**
	 * This method calculates the list of deleted package for a specific occurrence.
	 * 
	 * @param publishedSequence
	 * @param oldAudienceList
	 * @param newAudienceList
	 * @return
	 */
	public List<DeletedPackageDO> getDeletedPackages(
			int publishedSequence, 
			List<AudienceDO> oldAudienceList, List<AudienceDO> newAudienceList) {

		List<DeletedPackageDO> deletedPackages = new ArrayList<DeletedPackageDO>();
		
		//Get the list of packages for the oldAudienceList 
		//that have this particular occurrence SK
		if (publishedSequence > 0 && oldAudienceList != null) {
			
			List<PackageDO> oldPackages = new ArrayList<PackageDO>();
			for (AudienceDO oldAudience: oldAudienceList) {
				
				if (null == oldAudience) continue;
				
				PackageDO thisPackage = oldAudience.getPackageDO();
				if (thisPackage != null) {
					Long sk = thisPackage.getSurrogateKeyNbr(publishedSequence);
					if (sk != null && sk > 0) {
						oldPackages.add(thisPackage);
					}
				}
			}
			
			List<PackageDO> newPackages = new ArrayList<PackageDO>();
			if (newAudienceList != null) {
				for (AudienceDO newAudience: newAudienceList) {
					if (null == newAudience) continue;
					
					PackageDO thisPackage = newAudience.getPackageDO();
					if (thisPackage != null) {
						Long sk = thisPackage.getSurrogateKeyNbr(publishedSequence);
						if (sk != null && sk > 0) {
							newPackages.add(thisPackage);
						}
					}
				}
			}
			
			//for each of the old packages, check to see if they are in the newpackages
			for (PackageDO oldPackage: oldPackages) {
				// Matching uses PackageDO.equals. For example, old A and B both keyed with new
				// only A keyed reports B. An old package that exists in the new list without an SK
				// for this occurrence is also reported.
				if (!newPackages.contains(oldPackage)){
					DeletedPackageDO deletedPackage = new DeletedPackageDO(oldPackage, publishedSequence);
					deletedPackages.add(deletedPackage);
				}
			}
		}

		
		return deletedPackages;
	}
	
	/**
	 * Each call consumes a value from the package code sequence, even if the caller discards the
	 * code.
	 */
	static private String getNextPackageCode(SID sid)
		throws ApplicationException 
	{
		// Get the MAConfigBean
		MAConfigBean maConfig = WebAppContext.getMAConfigBean();
		
		// Generate a new Package Code from the next package code sequence
		String nextCode = maConfig.getNextPackageCode(sid);			
		return nextCode;
	}

}
