/*
 * Keeps treatment campaign sets in an in-memory map keyed by id, with a second map recording which
 * session holds an edit lock on each id. save and saveAs store a set only after stamping its
 * modifier and date and passing isValid, while load and release consult the lock map so that a
 * writable load by one session blocks writable loads and releases by another. create hands out a
 * set with a fresh id without storing it, so a caller must save it before exists, load or the
 * listings see it. Member campaigns are rebuilt from referenced ids, the listings return concise
 * copies of every stored set, and many other operations return null, false or nothing.
 */
package com.ralnoro.analytics.crm.cm.test;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TreatmentCampaignSetMock implements TreatmentCampaignSet{
	
	/**
	 * Stored sets keyed by their own id; save and saveAs add or replace entries and delete removes
	 * them.
	 */
	private Map<String,TreatmentCampaignSetDO> _treatmentCampaignSets = new HashMap<String,TreatmentCampaignSetDO>();
	
	/**
	 * Maps a set id to the session that loaded it for editing; a writable load of a stored set
	 * adds the entry and release removes it.
	 */
	Map<String,SID> locked = new HashMap<String,SID>();
	
	public TreatmentCampaignSetMock(){
	}
	
	public TreatmentCampaignSetDO create(SID session)
	throws ApplicationException{
		// The new set is not put into the map, so exists returns false for its id until it is
		// saved.
		return new TreatmentCampaignSetDO(new UUID().getUUID());
	}
	
	public void delete(SID session, String treatmentCampaignSetID){
		// The lock map is left untouched, so a lock held on this id survives the delete.
		_treatmentCampaignSets.remove(treatmentCampaignSetID);
	}

	public List<CampaignConciseInfoDO> getMemberCampaigns(SID session,
			TreatmentCampaignSetDO treatmentCampaignSet) throws ApplicationException {
		
		// Each referenced id becomes a concise campaign with only its id set, in the order of the
		// referenced list.
		List<String> referencedCampaignIds = treatmentCampaignSet.getCampaignsReferenced();
		List<CampaignConciseInfoDO> campaigns = new ArrayList<CampaignConciseInfoDO>();
		Iterator<String> iter = referencedCampaignIds.iterator();
		while(iter.hasNext()){
			String referencedCampaignId = iter.next();
			CampaignConciseInfoDO campaign = createCampaignConciseInfoDOFromId(referencedCampaignId);
			campaigns.add(campaign);
		}
		
		return campaigns;
		
	}

	public List<IBVariableDO> getInputVariables(SID session,
			TreatmentCampaignSetDO treatmentCampaignSet, Map<String, List<IBVariableDO>> idMap) throws ApplicationException {
		List<IBVariableDO> inputVariables = new ArrayList<IBVariableDO>();
		for (CampaignConciseInfoDO campaign : getMemberCampaigns(session, treatmentCampaignSet)) {
			// A null variable list counts as empty, so every member campaign still gets an entry
			// in idMap; for referenced ids A and B with no variables the result is empty and idMap
			// holds A and B mapped to empty lists.
			List<IBVariableDO> vars = campaign.getInputVariables() == null ? new ArrayList<IBVariableDO>() : campaign.getInputVariables();
			inputVariables.addAll(vars);
			// idMap is keyed by campaign id, so an id referenced twice keeps only the last list
			// while its variables appear twice in the result.
			if (idMap != null)
				idMap.put(campaign.getId(), vars);
		}
		return inputVariables;
	}

	public boolean exists(SID session, String treatmentCampaignSetID) {
		return _treatmentCampaignSets.containsKey(treatmentCampaignSetID);
	}

	public TreatmentCampaignSetDO refreshParameters(SID session,
			TreatmentCampaignSetDO treatmentCampaignSet)
			throws ApplicationException {
		return treatmentCampaignSet;
	}

	public ProblemReport getMembersProblemReport(SID session,
			TreatmentCampaignSetDO treatmentCampaignSet) {
		return null;
	}

	public List<CampaignConciseInfoDO> getPotentialMembers(SID session,
			TreatmentCampaignSetDO treatmentCampaignSet) {
		return null;
	}

	public TreatmentCampaignSetDO load(SID session, String treatmentCampaingsetId, boolean readOnly, boolean refreshParams)
	throws ApplicationException {
		
		TreatmentCampaignSetDO treatmentCampaignSet = _treatmentCampaignSets.get(treatmentCampaingsetId);
		// Only writable loads check the lock: a lock held by another session throws LOCKED_BY,
		// while the holding session may load again.
		if (!readOnly && locked.containsKey(treatmentCampaingsetId)) {
			if(!locked.get(treatmentCampaingsetId).equals(session)) {
				Serializable[] args = {"mock","mock"};
				throw new UserException(ErrorCode.LOCKED_BY, args);
			}
		}
		// A lock is taken only for a stored set, so a writable load of an unknown id returns null
		// and locks nothing.
		if(!readOnly && treatmentCampaignSet != null) {
			locked.put(treatmentCampaingsetId,session);
		}
		return _treatmentCampaignSets.get(treatmentCampaingsetId);
	}
	
	public TreatmentCampaignSetConciseInfoDO loadConcise(SID session,String treatmentCampaignSetId) 
	throws ApplicationException {
		return null;
	}

	public void release(SID session, String treatmentCampaignSetId) 
	throws ApplicationException{
		TreatmentCampaignSetDO treatmentCampaignSet = _treatmentCampaignSets.get(treatmentCampaignSetId);
		// The same owner check as load, so releasing an id locked by another session throws even
		// if the caller holds no lock.
		if (locked.containsKey(treatmentCampaignSetId)) {
			if(!locked.get(treatmentCampaignSetId).equals(session)) {
				Serializable[] args = {"mock","mock"};
				throw new UserException(ErrorCode.LOCKED_BY, args);
			}
		}
		// The lock is removed only while the set is still stored, so after a delete the lock entry
		// for that id can no longer be released.
		if(treatmentCampaignSet != null) {
			locked.remove(treatmentCampaignSetId);
		}
	}

	public void save(SID session, TreatmentCampaignSetDO treatmentCampaignSet, boolean resetDeployment) {
		// resetDeployment has no effect here.
		save (session, treatmentCampaignSet);
	}

	public void save(SID session, TreatmentCampaignSetDO treatmentCampaignSet) {
		// The modifier and date are stamped before the validity check, so an invalid set is still
		// changed when the exception is thrown.
		treatmentCampaignSet.setWhoModified("majunit");
		treatmentCampaignSet.setDateModified(new Date());
		if(treatmentCampaignSet.isValid()){
			_treatmentCampaignSets.put(treatmentCampaignSet.getId(), treatmentCampaignSet);
		}else{
			throw new IllegalArgumentException("Treatment campaign set with id " + treatmentCampaignSet.getId() + " cannot be saved because it is not valid.");
		}
	}

	public TreatmentCampaignSetDO saveAs(SID session,
			TreatmentCampaignSetDO treatmentCampaignSet, String overwriteCampId) {
		treatmentCampaignSet.setWhoModified("majunit");
		treatmentCampaignSet.setDateModified(new Date());
		if(treatmentCampaignSet.isValid()){
			_treatmentCampaignSets.put(treatmentCampaignSet.getId(), treatmentCampaignSet);
			return treatmentCampaignSet;
		}else{
			throw new IllegalArgumentException("Treatment campaign set with id " + treatmentCampaignSet.getId() + " cannot be saved because it is not valid.");
		}
	}

	/** The stored sets in their concise form. */
	private List<TreatmentCampaignSetConciseInfoDO> conciseSets() {
		// New concise objects are built on each call, so changing them does not alter the stored
		// sets, and their order follows the map's iteration order.
		List<TreatmentCampaignSetConciseInfoDO> sets = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
		for (TreatmentCampaignSetDO set : _treatmentCampaignSets.values()) {
			TreatmentCampaignSetConciseInfoDO concise = new TreatmentCampaignSetConciseInfoDO();
			concise.setId(set.getId());
			concise.setName(set.getName());
			concise.setDescription(set.getDescription());
			concise.setFolder(set.getFolder());
			concise.setOwner(set.getOwner());
			concise.setSurrogateKeyNbr(set.getSurrogateKeyNbr());
			concise.setMarkedForDeployment(set.getMarkedForDeployment());
			sets.add(concise);
		}
		return sets;
	}

	public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets (
			SID session) throws ApplicationException {
		
		List<TreatmentCampaignSetConciseInfoDO> treatmentCampaignSets;
		
		treatmentCampaignSets = conciseSets();

		return treatmentCampaignSets;
	}
	
	

	/**
	 * The folder is not used; every stored set is returned.
	 */
	public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(SID session, FolderDO folderDO) throws ApplicationException {
		
		List<TreatmentCampaignSetConciseInfoDO> treatmentCampaignSets;
		
		treatmentCampaignSets = conciseSets();
		
		return treatmentCampaignSets;
		
	}

	/**
	 * The business context is not used; every stored set is returned.
	 */
	public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSets(
			SID session, BusinessContextDO bcl) throws ApplicationException {
		
		List<TreatmentCampaignSetConciseInfoDO> treatmentCampaignSets;
		
		treatmentCampaignSets = conciseSets();

		return treatmentCampaignSets;
	}
	
	
	private CampaignConciseInfoDO createCampaignConciseInfoDOFromId(String campId){
		// Only the id is set; any other field keeps the value the no-argument constructor gives
		// it.
		CampaignConciseInfoDO campaignConciseInfoDO = new CampaignConciseInfoDO();
		campaignConciseInfoDO.setId(campId);	
		return campaignConciseInfoDO;	
	}

	public List<BaseDO> getReferencingObjectsConciseDOs(SID session, TreatmentCampaignSetDO tcsDO) 
	throws ApplicationException {
		return null;
	}

	public ProblemReport deploy(SID session, List<String> treatmentCampaignSetIDs )
	throws ApplicationException{
		return null;
	}

	public ProblemReport deploy(SID session, TreatmentCampaignSetDO tcsDO)
	throws ApplicationException {
		return null;
	}

	public void repair(SID session, String treatmentCampaignSetId, FolderDO folderDO)
	throws ApplicationException {
		
	}

	public ProblemReport checkDeployAvailable(SID session,
			TreatmentCampaignSetDO treatmentCampaignSetDO)
			throws ApplicationException {
		return null;
	}

	public String getDeployedDSFlowName(SID session) {
		return null;
	}

	public boolean publish(TreatmentCampaignSetDO tcsDO, SID session, boolean publishCampaigns,
			String reportingLibref) {
		return false;
	}

}
