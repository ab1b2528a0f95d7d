package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes treatments of treatment campaign sets. Holds per-instance caches that fill up as
 * methods are called.
 */
public class Publisher extends PublisherBase {
	
	private CampaignInterface _campaign;

	/**
	 * Keyed by reply node id, then cell package SK of that node, then contributing cell package
	 * SK.
	 */
	private Map<String,Map<Long,Map<Long,List<TreatmentDO>>>> _campaignSetTreatments = 
		null;

	/**
	 * Universe entries in the order campaigns were first processed; getTreatmentPosition depends
	 * on this order.
	 */
	private List<CampaignUniverseTreatments> _campaignTreatmentUniverse = null;
	
    /* Collects, per cell package SK of the reply node, the treatments of the
     * published member campaigns of the treatment campaign sets it uses.
     * The result is cached by the reply node's id.
     */
    public Map<Long,Map<Long,List<TreatmentDO>>> getCamapaignSetTreatments(
            SID sid, ReplyNodeDataDO replyDO) 
        throws ApplicationException {
        // The cache is only read once it exists, so the first call always computes. Node ids that
        // are null or empty are never cached.
        if( _campaignSetTreatments == null){
            _campaignSetTreatments = 
                new HashMap<String,Map<Long,Map<Long,List<TreatmentDO>>>>();
        } else if ((replyDO.getNodeId() != null ) && 
                ( ! replyDO.getNodeId().equals(""))&&
                (_campaignSetTreatments.containsKey(replyDO.getNodeId()))) {
            return _campaignSetTreatments.get(replyDO.getNodeId());
        }
        Map<Long,Map<Long,List<TreatmentDO>>> retMap = 
            new HashMap<Long,Map<Long,List<TreatmentDO>>>();
        Map<Long,TreatmentCampaignSetDescriptor> trMap = 
            new LinkedHashMap<Long,TreatmentCampaignSetDescriptor>();
        if( replyDO != null ) {
            trMap = getTreatmentCampaignSetDescriptorMap( replyDO.getAudienceList() );
        }
        MAUser user = MASessionHelper.getMAUser(sid);
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        new CampaignPersistenceManager(psdo);        
        for( Map.Entry<Long, TreatmentCampaignSetDescriptor> entry : trMap.entrySet() ) {
            Long pkgSK = entry.getKey();
            TreatmentCampaignSetDescriptor tcsDesc = entry.getValue();
            TreatmentCampaignSet campSet = null;
            String setId = null;
            boolean campSetLoaded = false;
            try {
                // Load the treatment campaign set to harvest its member
                // campaigns and their treatments.
                campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
                setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, tcsDesc);
                TreatmentCampaignSetDO tcsDO = campSet.load(sid, setId, true, false);
                List<CampaignConciseInfoDO> cciDOList = getMemberCampaignConcises(tcsDO);
                if( cciDOList == null ) {
                	continue;
                }
                int position = 0;
                CampaignManagerInterface campMgr = 
                    CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
                for( CampaignConciseInfoDO cciDO : cciDOList) {
                    // Position is 1-based and counts every member in set order, including members
                    // skipped below, so later members keep a stable position.
                    position++;
                    int treatmentCount = 0;
                    // Use the campaign data cached on the flow context if present,
                    // otherwise load it and cache it there.
                    Map<String,List<Object>> campaigns = FlowContext.getCampaigns();
                    List<Object> campaignData = null;
                    // Cached data is only read from a non-empty map, but a non-null empty map
                    // still receives the loaded data.
                    if(campaigns!=null && !campaigns.isEmpty()) {
                        campaignData = campaigns.get(cciDO.getId());
                    }
                    boolean useStorage = (campaigns != null);
                    if (campaignData == null) {
                        campaignData = campMgr.fastLoadCampaignData(getSID(), cciDO.getId(), cciDO.getFolderDO());
                        if (useStorage) {
                            campaigns.put(cciDO.getId(), campaignData);
                            // The updated map is set back so later lookups in this flow context
                            // reuse the loaded campaign.
                            FlowContext.setCampaigns(campaigns);
                        }
                    }
                    if (campaignData != null) {
                        CampaignDO camp = getCampaignDO(campaignData);
                        // Only campaigns with publish state 0 contribute treatments or universe
                        // entries.
                        if (camp.getPublishStateValue() != 0) {
                        	continue;
                        }
                        if( _campaignTreatmentUniverse == null ) {
                            _campaignTreatmentUniverse  = new ArrayList<CampaignUniverseTreatments>();
                        }
                        CampaignUniverseTreatments cuvt = null;
                        // One universe entry per campaign id. A campaign met again in another set
                        // keeps the position and set id from where it was first seen.
                        for(CampaignUniverseTreatments ct : _campaignTreatmentUniverse ) {
                               if( camp.getId().equals(ct.getCampaignId()) ) {
                                   cuvt = ct;
                                   break;
                               }
                        }
                        if( cuvt == null ) {
                            cuvt = new CampaignUniverseTreatments( camp.getId() );
                            BusinessContextDO bctxDO = MASessionHelper.getMASession(sid).getBusinessContext();
                            List trUniv = getTreatmentUniverse( camp, bctxDO );
                            cuvt.setUniverseTreatments( trUniv );
                            cuvt.setCampaignPosition( position );
                            cuvt.setCampaignSetId( setId );
                            _campaignTreatmentUniverse.add(cuvt);
                        }
                        List<ReplyNodeDataDO> replyList = getAllReplyNodes(campaignData);
                        for( ReplyNodeDataDO rndDO : replyList ) {
                            if( rndDO != null ) {
                                // Force update any package & occurrenceNbrs
                                _audienceDOSKHelper.updatePackageOccurrenceSKs(
                                        sid, 1, rndDO.getAudienceList() );
                                if( rndDO.getPublishStateValue() == 0 ) {
                                    Map<Long,List<TreatmentDO>> srTrMap = getTreatmentLists( 
                                            sid, rndDO.getAudienceList(), false, cuvt);
                                    if( ! srTrMap.isEmpty()  ) {
                                        if( retMap.get( pkgSK ) == null ) {
                                            retMap.put(pkgSK,new HashMap<Long,List<TreatmentDO>>());
                                        }
                                        // A cell package SK already present from an earlier
                                        // campaign or node is overwritten.
                                        retMap.get(pkgSK).putAll(srTrMap);
                                        for( Long skKey : srTrMap.keySet() ) {
                                            // Counts the treatments taken from reply nodes and the
                                            // standard reply; stored at the end and used by
                                            // getTreatmentPosition to shift later campaigns of the
                                            // same set.
                                            treatmentCount += srTrMap.get(skKey).size();
                                        }
                                    }
                                }
                            }
                        }
                        StandardReplyDO standardReply = getStandardReplyDO(campaignData);
                        if(standardReply!=null && standardReply.getPublishStateValue()==0) {
                            List<TreatmentDO> srTrList = 
                                defaultTreatmentIfNoneSet( standardReply.getTreatmentList(), sid );
                            // Leave out the NotTreatment treatment.
                            List<TreatmentDO> filteredTrList = new ArrayList<TreatmentDO>();
                            for(int i=0; i< srTrList.size(); i++ ) {
                                if( ! TreatmentDO.isNotTreatment(srTrList.get(i))) {
                                    filteredTrList.add( srTrList.get(i) );
                                }
                            }
                            if( ! filteredTrList.isEmpty()) {
                                Map<Long,List<TreatmentDO>> srTrMap = new HashMap<Long,List<TreatmentDO>>();
                                // The standard reply contributes only when its package has a
                                // surrogate key for occurrence 1.
                                if( standardReply.getPackageDO() != null && 
                                    standardReply.getPackageDO().
                                        getSurrogateKeyNbr(1) != null ) 
                                {
                                    Long srcpSK = 
                                        standardReply.getPackageDO().getSurrogateKeyNbr(1);
                                    cuvt.addCellPackageSKs( srcpSK );
                                    srTrMap.put(srcpSK,filteredTrList);
                                    if( retMap.get( pkgSK ) == null ) {
                                        retMap.put(pkgSK,new HashMap<Long,List<TreatmentDO>>() );
                                    }
                                    treatmentCount += filteredTrList.size();
                                    retMap.get(pkgSK).putAll(srTrMap);
                                }
                            }
                        }
                        cuvt.setTreatmentAssignmentsCount( treatmentCount );
                    }
                }
            } catch (RemoteException re ) {
                throw new ApplicationException(re);
            } finally {
                if( campSet != null && campSetLoaded ) {
                    try {
                        campSet.release(sid, setId);
                    } catch(ApplicationException ae ) {
                        getLog().debug("Error releasing treatment campaign set:" +
                                tcsDesc.getName() + " id"  + setId );
                        getLog().dumpStack(ae, "warn");
                    }
                }
            }
        }
        if ((replyDO.getNodeId() != null ) && (! replyDO.getNodeId().equals(""))) {
            _campaignSetTreatments.put(replyDO.getNodeId(), retMap);
        }
        return retMap;
    }

	private FlowMethods getFlowMethods( CampaignInterface cif ) throws ApplicationException {
		FlowMethods flow = null;
		try {
			 flow = new FlowMethods(cif);
		} catch (Exception e) {
			// ApplicationException passes through unchanged; any other exception is wrapped.
			if (e instanceof ApplicationException)
				throw (ApplicationException)e;
			else
				throw new ApplicationException(e);
		}
		return flow;
	}
	
    private Map<Long,List<TreatmentDO>> getTreatmentLists( 
            SID sid, List<AudienceDO> audienceList, boolean includeNotTreatment, 
            CampaignUniverseTreatments cuvt ) 
        throws ApplicationException {
        Map<Long,List<TreatmentDO>> trMap = new HashMap<Long,List<TreatmentDO>>();
        if( audienceList == null ) {
            return trMap;
        }
        List<Long> trSKList = new ArrayList<Long>();
        for( AudienceDO aDO : audienceList ) {
            if( aDO != null && 
                    aDO.getPublishStateValue() == 0 ) {
                aDO.synchronizeSequenceNumbers();
                Long pkgSK = aDO.getPackageSurrogateKeyNbr(1);
                // Audiences without an occurrence-1 package SK are skipped and not registered on
                // the universe entry.
                if( pkgSK == null ){
                        continue;
                }
                cuvt.addCellPackageSKs(pkgSK);
                List<TreatmentDO> trList = new ArrayList<TreatmentDO>();
                List<TreatmentDO> trDOs = aDO.getTreatmentList();
                trDOs = defaultTreatmentIfNoneSet(trDOs, sid);
                for( TreatmentDO trDO : trDOs ){
                    if( (trDO != null ) && 
                            (trDO.getSurrogateKeyNbr() != null ) &&
                            ( ! trSKList.contains( trDO.getSurrogateKeyNbr() ))&&
                        (includeNotTreatment || ( ! TreatmentDO.isNotTreatment(trDO)))
                        ){
                        trSKList.add( trDO.getSurrogateKeyNbr() );
                        trList.add(trDO);
                    }
                }
                // A cell whose treatments were all filtered out gets no entry.
                if( ! trList.isEmpty() && pkgSK != null ) {
                    trMap.put(pkgSK,trList);
                }    
            }
        }
        return trMap;
    }

    /***
    * getUsedTreatmentSeqNbrs 
    * Return a mapping of "TreatmentCampaignSet Surrogate Key" to the highest treatment sequence number already used for that SK
    */
   private Map<Long, Integer> getUsedTreatmentSeqNbrs(Map<Long, Map<Long, List<TreatmentDO>>> trSetMap,Map<Long, Integer>trPriMap) {
	   Map<Long,Integer> setCPXTSKs = new HashMap<Long, Integer>();

	   if( trSetMap != null ) {
		   for(Long sk: trSetMap.keySet() ){
			   if (sk != null && trSetMap.get(sk) != null) {
				   int priNum = 1;		   
				   // Sets without a priority entry use priority 1.
				   if (trPriMap != null && trPriMap.get(sk) != null)
				       priNum = trPriMap.get(sk);
				   // Loop through all treatments related to the particular treatment campaign set
				   Map<Long, List<TreatmentDO>> trInSet = trSetMap.get(sk);		
				   if (trInSet != null) {   
					   for (Map.Entry<Long, List<TreatmentDO>> trEntry : trInSet.entrySet()) {
						   Long contribSK = trEntry.getKey();
						   List<TreatmentDO> trList = trEntry.getValue();
						   if (trList != null) {
							   // Position is -1 when the universe is unknown, lowering the slot by
							   // one more.
							   int pos = getTreatmentPosition(contribSK);							   
							   for (TreatmentDO tDO : trList) {
								   // Sequence slot is priority + treatment sequence + cell
								   // position - 2; e.g. priority 2, sequence 3, position 4 gives
								   // 7, and the defaults of 1, 1, 1 give 1. Only the highest slot
								   // per key is kept.
								   int useSeq = (priNum + tDO.getSequenceNo() + pos) - 2;
								   if (setCPXTSKs.get(sk) == null || setCPXTSKs.get(sk) < useSeq)
									   setCPXTSKs.put(sk, useSeq);
							   }
						   }
					   }
				   }
			   }
		   }
	   }    
	   return setCPXTSKs;
   }

    /***
    * isRealTreatmentInSet
    * Look at the occurence numbers and compare to surrogate keys in the mapping trSetMap
    * if not null, and if isNullTreatment is true return true.
    */
   private boolean isRealTreatmentInSet(List<Integer>occurrenceNumbers, Map<Long, Map<Long, List<TreatmentDO>>> trSetMap,AudienceDO audienceDO,boolean isNullTreatment) {
       boolean foundTreatmentInSet = false;

       // Loop through all occurrenceNumbers
       if (isNullTreatment && trSetMap != null) {
           for (Integer occurrenceNumber : occurrenceNumbers) {
               Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber);                  	
               // Get the package surrogate key from the map trSetMap and compare 
               Map<Long, List<TreatmentDO>> trInSet = trSetMap.get(cellPackageSK);
               if (trInSet != null && !trInSet.isEmpty()) {
                   foundTreatmentInSet = true;
               }
           }
       }

       return foundTreatmentInSet;
   }	
   
  /**
   * Returns a Map which maps cell package Surrogate Keys to the priority 
   * specified for the cell.  
   */
  private Map<Long,Integer> getTreatmentSetPriorityMap(ReplyNodeDataDO replyDO) {
      Map<Long,Integer> trMap = new HashMap<Long, Integer>();
      if( replyDO != null ) {
          List audienceList = replyDO.getAudienceList();
          if( audienceList != null ){
              for( Iterator it = audienceList.iterator(); it.hasNext(); ) {
                  Object obj = it.next();
                  // Elements that are not AudienceDO are skipped.
                  if( obj instanceof AudienceDO ) {
                      AudienceDO audience = (AudienceDO) obj;
                      // Only audiences with an arbitration group selected and a group naming a
                      // treatment campaign set count. Entries are keyed by the occurrence-1
                      // package SK, so a later audience with the same SK replaces the priority.
                      if( ! audience.isArbitrationGroupSelected() ) {
                          continue;
                      }
                      ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                      if( arbitrationGroup != null ) {
                          String name = arbitrationGroup.getTreatmentCampaignSetName();
                          int priority = arbitrationGroup.getPriority();
                          if( name != null ) {
                              trMap.put(audience.getPackageSurrogateKeyNbr(1),priority);
                          }
                      }
                  }
              }
          }
      }
      return trMap;
  }
  
    /**
     * Finds the given treatment for the cell package in the universe of
     * treatments of the campaigns.
     */
    private TreatmentDO getTreatmentFromCampaignUniverse(
            Long cpsk, TreatmentDO trDO ) throws ApplicationException {
        // Null inputs are a UserException; a treatment that no universe entry knows is an
        // ApplicationException.
        if( _campaignTreatmentUniverse == null ||
            cpsk == null || trDO == null ) {
            throw new UserException("Invalid options for finding treatment from universe: " +
                    _campaignTreatmentUniverse + " - " + cpsk  +  " - " + trDO );
        }
        TreatmentDO univTrDO = null;
        // The first universe entry, in insertion order, that knows the cell and treatment wins.
        for( CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse ) {
              univTrDO = cuvt.getTreatmentFromUniverse(cpsk, trDO);
              if( univTrDO != null ) {
                  break;
              }
        }
        if( univTrDO == null ) {
            throw new ApplicationException( "Could not find treatment from campaign set " +
                    "universe: Name=" + trDO.getName() + " ID=" + trDO.getId() +
                    " cell package=" + cpsk );
        }
        return univTrDO;
    }
    /**
     * Returns the position of the campaign holding the cell package, plus the
     * treatment assignments of earlier campaigns in the same set; -1 if unknown.
     */
   private int getTreatmentPosition( Long cpsk ) {
       if( _campaignTreatmentUniverse == null || cpsk == null ) {
           return -1;
       }
       String campSetId = null;
       int campPos = 0;
       for( CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse ) {
             campPos = cuvt.getCampaignPosition(cpsk);
             // Positions start at 1. When no entry knows the cell, the last non-positive value
             // reported is returned, or 0 for an empty universe.
             if(campPos > 0 ) {
                 campSetId = cuvt.getCampaignSetId();
                 break;
             }
       }
       int prevPosTrCnt = 0;
       if( campPos > 0 && campSetId != null ) {
           for( CampaignUniverseTreatments cuvt : _campaignTreatmentUniverse ) {
               if( campSetId.equals( cuvt.getCampaignSetId() ) ) {
                   int currPos = cuvt.getCampaignPosition();
                   if( currPos > 0 && currPos < campPos ) {
                       // Each earlier campaign of the same set adds its count minus one, so a
                       // campaign with a single treatment shifts nothing.
                       prevPosTrCnt += ( cuvt.getTreatmentAssignmentsCount() - 1 );
                   }
               }
           }
       }
       // Example: campaigns at positions 1 and 2 of the same set with 3 and 2 counted treatments;
       // a cell of the campaign at position 3 gives 3 + (3-1) + (2-1) = 6.
       return campPos + prevPosTrCnt;
   }
    
    
	
	/**
	 * Returns member campaigns of every treatment campaign set used by the audiences, without
	 * duplicate ids.
	 */
	public List<CampaignConciseInfoDO> getMemberTreatmentCampaigns(SID sid, 
			List<AudienceDO> audienceList ) throws ApplicationException {
		List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
		List<TreatmentCampaignSetDescriptor> trSetList = 
			getTreatmentCampaignSetDescriptors( audienceList );
		MAUser user = MASessionHelper.getMAUser(sid);
		for( TreatmentCampaignSetDescriptor tcsd : trSetList ) {
			TreatmentCampaignSet campSet = null;
			try {
				campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
			} catch( RemoteException re ){
				throw new ApplicationException(re);
			}
			if( campSet != null ){
				String setId = 
					getTreatmentCampaignSetIdFromDescriptor(sid, campSet, tcsd);
				TreatmentCampaignSetDO tcsDO = campSet.load(sid, setId, true, false);
				List<CampaignConciseInfoDO> campList = getMemberCampaignConcises(tcsDO);
				cciDOList = getMergedList( cciDOList, campList );
			}
		}
		return cciDOList;
	}
	
	public List<CampaignConciseInfoDO> getAllMemberTreatmentCampaigns( 
	        FlowMethods flow, 
			SID sid ) throws ApplicationException {
		List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
		List<ReplyNodeDataDO> replyNodeList = flow.getAllReplyNodes();
		if( replyNodeList != null ) {
			for( ReplyNodeDataDO rnDO  : replyNodeList ) {
				if( rnDO != null ) {
					List<CampaignConciseInfoDO> campList = 
						getMemberTreatmentCampaigns( sid, rnDO.getAudienceList() );
					cciDOList = getMergedList( cciDOList, campList );
				}
			}
		}
		
		// Staging audiences of staged treatment nodes are searched after the reply nodes, so their
		// campaigns are appended last.
		List<AddStagedTreatmentsNodeDataDO> astNodeList = flow.getAllAddStagedTreatmentsNodes();
		if (astNodeList != null) {
			for( AddStagedTreatmentsNodeDataDO astDO  : astNodeList ) {
				if( astDO != null ) {
					List<CampaignConciseInfoDO> campList = 
						getMemberTreatmentCampaigns( sid, astDO.getStagingAudienceList() );
					cciDOList = getMergedList( cciDOList, campList );
				}
			}
		}
		
		return cciDOList;
	}

	private List<CampaignConciseInfoDO> getMergedList( 
			List<CampaignConciseInfoDO> list1, List<CampaignConciseInfoDO> list2 ){
		// Returns a new list: list1 in order, then list2 entries whose id is not already present.
		// Null entries of list2 are always appended.
		List<CampaignConciseInfoDO> cciDOList = new ArrayList<CampaignConciseInfoDO>();
		if( list1 != null ) {
			cciDOList.addAll(list1);
		}
		if( list2 != null ) {
			for( CampaignConciseInfoDO ccid2 : list2 ) {
				boolean found = false;
				for( CampaignConciseInfoDO ccid1 : cciDOList ){
					if( ccid1 != null && ccid2 != null &&
							ccid1.getId().equals( ccid2.getId() )){ 
						found = true;
						break;
					}
				}
				if( ! found ) {
					cciDOList.add(ccid2);
				}
			}
		}
		return cciDOList;
	}
	
	private List<CampaignConciseInfoDO> filterPublishedCampaigns(SID sid, 
			List<CampaignConciseInfoDO> cciDOList, boolean checkReplyNodes ) 
			    throws ApplicationException {
		// A null list gives null, not an empty list.
		if( cciDOList == null ) {
			return null;
		}
		List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
        try {
            MAUser user = MASessionHelper.getMAUser(sid);
            CampaignManagerInterface campMgr = 
                CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
            for( CampaignConciseInfoDO cciDO : cciDOList ) {
            	// Entries without an id, and those whose data cannot be loaded, are dropped from
            	// the result.
            	if( cciDO != null && cciDO.getId() != null ) {
            		
					// load the campaign
					List<Object> campaignData = null;
					Map<String,List<Object>> campaigns = FlowContext.getCampaigns();
					if(campaigns!=null && !campaigns.isEmpty()) {
						campaignData = campaigns.get(cciDO.getId());
					}
					boolean useStorage = (campaigns != null);
					if (campaignData == null) {
						campaignData = campMgr.fastLoadCampaignData(getSID(), cciDO.getId(), cciDO.getFolderDO());
						if (useStorage) {
							campaigns.put(cciDO.getId(), campaignData);
							FlowContext.setCampaigns(campaigns);
						}
					}
					
					if (campaignData != null) {
	            		CampaignDO camp = getCampaignDO(campaignData);
	                    // Campaigns with a non-zero publish state are always returned.
	                    if ( camp.getPublishStateValue() != 0 ) {
	                        retList.add(cciDO);
							continue;
						}

						// A state-0 campaign is returned only when reply checking is requested and
						// the deep check of its reply and staged treatment nodes fails.
						if (checkReplyNodes) {
   	            		    StandardReplyDO standardReply = getStandardReplyDO(campaignData);
                            List<ReplyNodeDataDO> replyList = getAllReplyNodes(campaignData);
                            List<AddStagedTreatmentsNodeDataDO> astList = 
                            	getAllAddStagedTreatmentsNodes(campaignData);
   	            		    if (!checkReplyNodesAddStagedTreatmentNodesDeepPublished(replyList,standardReply,astList,sid)) {
   	            			    retList.add(cciDO);
   	            		    }
						}
					}
				}	
			}
		} catch( RemoteException re ) {
			throw new ApplicationException(re);
		}
		return retList;
	}

	private List<DeletedNodeDataDO> getDeletedCommOrReplyList() 
            throws ApplicationException {
		List<DeletedNodeDataDO> deletedList = null;
		FlowMethods flow = new FlowMethods( _campaign );
		List<DeletedNodeDataDO> list = flow.getDeletedNodeDataDOList();
		// Null when the flow reports no list; otherwise a new list without null entries.
		if( list != null ){
    		deletedList = new ArrayList<DeletedNodeDataDO>();
    		for( DeletedNodeDataDO thisOne : list ){
    			if( thisOne != null )deletedList.add( thisOne );
    		}
		}
		return deletedList;
	}
}
