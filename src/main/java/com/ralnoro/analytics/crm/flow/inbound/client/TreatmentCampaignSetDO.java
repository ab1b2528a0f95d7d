/*
 * Full model of a treatment campaign set: the campaigns it references and those referencing it,
 * with counts and priority order, plus its input variables, owner, folder, user roles, publish and
 * deployment flags, and a problem report. LockableDO supplies the lock and read-only state, and
 * SurrogateKey is implemented with a single key per set. Two static name lists tell the
 * persistence layer which properties join the concise-field list and which are never stored.
 * toTreatmentCampaignSetVO builds the client form, taking the input variables from its arguments
 * rather than from the set's own fields.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.crm.cm.client.NameAndFolderDO;
import com.ralnoro.analytics.crm.cm.client.IdNameAndFolderDO;

public class TreatmentCampaignSetDO extends LockableDO implements SurrogateKey {

	private static final long serialVersionUID = 8L;

	private Date _dateModified;
	/**
	 * Starts empty, not null, so isValid passes its whoModified check even before
	 * recordModification runs.
	 */
	private String _whoModified = "";
	private FolderDO _folder;
	private ProblemReport _problems;
	
	private List<String> _campaignsReferenced;
	private List<String> _campaignsReferencedBy;
	/**
	 * The two counts are stored apart from the lists and are never derived from them here; setting
	 * a list leaves its count unchanged.
	 */
	private int _campaignsReferencedCount;
	private int _campaignsReferencedByCount;
	private List<IBVariableDO> _inputVariables;
	/**
	 * Listed in fieldsToNotPersist and not read by toTreatmentCampaignSetVO, which takes the
	 * member variables as an argument.
	 */
	private HashMap<String, List<IBVariableDO>> _campIdVarsMap;
	private Long _surrogateKeyNbr;
	private boolean _markedForDeployment;
	/**
	 * Raw list; toTreatmentCampaignSetVO casts each element to UserAndGroupDO, so only such
	 * objects belong here. It starts empty so that loop runs on a new set.
	 */
	private List _userRoles = new ArrayList();
	private java.lang.String _owner = "";
	private Date _creationDate = null;

	/**
	 * Of these flags, setPublished and deployPublished are in the concise-field list, while
	 * deployPublish is in the not-persisted list.
	 */
	private boolean _setPublished = false;
	private boolean _deployPublish = false;
	private boolean _deployPublished = false;

	private List<String> _campaignsReferencedPriority;

	/**
	 * Property names, written without the leading underscore, that this class adds to the
	 * superclass's concise-field list.
	 */
	private static List<String> fieldsInConciseDO = Arrays.asList(new String[] {
			"folder",
			"dateModified",
			"whoModified",
			"surrogateKeyNbr",
			"markedForDeployment",
			"owner",
			"setPublished",
			"deployPublished",
	});

	/**
	 * Adds this class's names to the list the superclass returns, so the result is the
	 * superclass's names followed by these eight.
	 */
	public List<String> getFieldsInConciseDO() {
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}

	/*
	 * The listed fields are not persisted.
	 */
	private static List<String> fieldsToNotPersist = Arrays.asList(new String[] {
			"inputVariables",
			"userRoles",
			"deployPublish",
			"campIdVarsMap",
	});

	/**
	 * Same pattern: the superclass's non-persisted names followed by the four listed above, so
	 * those four properties are not stored with the set.
	 */
	public List<String> getFieldsToNotPersist() {
		List<String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}

	public TreatmentCampaignSetDO() {
		super();
	}

	public TreatmentCampaignSetDO(String id) {
		super();
		setId(id);
	}

	public Date getDateModified() {
		return _dateModified;
	}

	public void setDateModified(Date dateModified) {
		this._dateModified = dateModified;
	}

	public String getWhoModified() {
		return _whoModified;
	}

	public void setWhoModified(String whoModified) {
		this._whoModified = whoModified;
	}
	
	public FolderDO getFolder() {
		return _folder;
	}

	public void setFolder(FolderDO folder) {
		this._folder = folder;
	}

	public int getUsage() {
		return 0;
	}
	
	/**
	 * The name must be non-null and non-empty, and whoModified, dateModified and id must be
	 * non-null. For example, new TreatmentCampaignSetDO("42") named "Spring" still fails on its
	 * null dateModified until recordModification sets one.
	 */
	public boolean isValid() {
		// check name first
		if (getName() == null || getName().length() == 0)
			return false;
		if (getWhoModified() == null)
			return false;
		if (getDateModified() == null)
			return false;
		if (getId() == null)
			return false;
		return true;
	}
	
	/**
	 * Sets the user and the current time together, which also satisfies the two modification
	 * checks in isValid.
	 */
	public void recordModification(String user) {
		setWhoModified(user);
		setDateModified(new Date());
	}

	public void setProblems(ProblemReport problems) {
		this._problems = problems;
	}

	public ProblemReport getProblems() {
		return _problems;
	}

	public void setCampaignsReferenced(List<String> campaignsReferenced) {
		this._campaignsReferenced = campaignsReferenced;
	}

	public List<String> getCampaignsReferenced() {
		return _campaignsReferenced;
	}

	public void setCampaignsReferencedPriority(
			List<String> campaignsReferencedPriority) {
		this._campaignsReferencedPriority = campaignsReferencedPriority;
	}

	public List<String> getCampaignsReferencedPriority() {
		return _campaignsReferencedPriority;
	}

	public void setCampaignsReferencedBy(List<String> campaignsReferencedBy) {
		this._campaignsReferencedBy = campaignsReferencedBy;
	}

	public List<String> getCampaignsReferencedBy() {
		return _campaignsReferencedBy;
	}

	public void setCampaignsReferencedByCount(int campaignsReferencedByCount) {
		this._campaignsReferencedByCount = campaignsReferencedByCount;
	}

	public int getCampaignsReferencedByCount() {
		return _campaignsReferencedByCount;
	}

	public void setCampaignsReferencedCount(int campaignsReferencedCount) {
		this._campaignsReferencedCount = campaignsReferencedCount;
	}

	public int getCampaignsReferencedCount() {
		return _campaignsReferencedCount;
	}
	
	/**
	 * @return the input variables of the treatment campaign set.
	 */
	public List<IBVariableDO> getInputVariables() {
		return _inputVariables;
	}

	public void setInputVariables(List<IBVariableDO> inputVariables) {
		this._inputVariables = inputVariables;
	}
	
	public HashMap<String, List<IBVariableDO>> getCampIdVarsMap() {
		return _campIdVarsMap;
	}
	
	public void setCampIdVarsMap(HashMap<String, List<IBVariableDO>> campIdVarsMap) {
		this._campIdVarsMap = campIdVarsMap;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#getMarkedForDeployment()
	 */
	public boolean getMarkedForDeployment() {
		return _markedForDeployment;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#setMarkedForDeployment(boolean)
	 */
	public void setMarkedForDeployment(boolean markedForDeployment) {
		this._markedForDeployment = markedForDeployment;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#getSurrogateKeyNbr()
	 */
	public Long getSurrogateKeyNbr() {
		return _surrogateKeyNbr;
	}
	/**
	 * Not supported (try {@link #getSurrogateKeyNbr()}).
	 * 
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#getSurrogateKeyNbr(int)
	 */
	public Long getSurrogateKeyNbr(int occurrenceID) throws IllegalArgumentException {
		// Throws for every occurrence id, as this class keeps one key per set; use
		// getSurrogateKeyNbr().
		throw new IllegalArgumentException("CampaignSK does not (yet) have an occurrenceID, use the parameterless version of the getter");
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#setSurrogateKeyNbr(java.lang.Long)
	 */
	public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
		// The change hook receives the new and old keys before the field is overwritten; swapping
		// the two lines would hand it the new key twice.
		handleSurrogateKeyChange(surrogateKeyNbr, this._surrogateKeyNbr);
		this._surrogateKeyNbr = surrogateKeyNbr;
	}
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.cm.client.SurrogateKey#setSurrogateKeyNbr(long)
	 */
	public void setSurrogateKeyNbr(long surrogateKeyNbr) {
		// Boxes and delegates so the primitive path also runs the change hook.
		setSurrogateKeyNbr(new Long(surrogateKeyNbr));
	}

	public java.lang.String getOwner() {
		return this._owner;
	}

	public void setOwner(java.lang.String owner) {
		this._owner = owner;
	}

	public java.util.Date getCreationDate() {
		return _creationDate;
	}
	
	public void setCreationDate(java.util.Date creationDate) {
		this._creationDate = creationDate;
	}

	public List getUserRoles() {
		return _userRoles;
	}

	public void setUserRoles(List userRoles) {
		this._userRoles = userRoles;
	}

	public void setDeployPublish(boolean deployPublish) {
		this._deployPublish = deployPublish;
	}

	public boolean isDeployPublish() {
		return _deployPublish;
	}

	public void setDeployPublished(boolean deployPublished) {
		this._deployPublished = deployPublished;
	}

	public boolean isDeployPublished() {
		return _deployPublished;
	}

	public void setSetPublished(boolean setPublished) {
		this._setPublished = setPublished;
	}

	public boolean isSetPublished() {
		return _setPublished;
	}

	// members the session cycle's callers read and write
	private List<NameAndFolderDO> _campaignsReferencedNameAndFolder;
	private List<NameAndFolderDO> _campaignsReferencedPriorityNameAndFolder;
	private List<Long> _lastPublishedMembers;
	private int _markedForDeploymentVersion;
	private List<IdNameAndFolderDO> _missingCampaigns;
	/**
	 * Deployment mark as of the last publish, compared with the current mark by
	 * isPublishedMarkedForDeploymentStateChange.
	 */
	private boolean _publishedMarkedForDeployment;
	private boolean _saveNeeded;
	private boolean _attachments;

	public List<NameAndFolderDO> getCampaignsReferencedNameAndFolder()
	{
		return _campaignsReferencedNameAndFolder;
	}

	public void setCampaignsReferencedNameAndFolder(List<NameAndFolderDO> value)
	{
		_campaignsReferencedNameAndFolder = value;
	}

	public List<NameAndFolderDO> getCampaignsReferencedPriorityNameAndFolder()
	{
		return _campaignsReferencedPriorityNameAndFolder;
	}

	public void setCampaignsReferencedPriorityNameAndFolder(List<NameAndFolderDO> value)
	{
		_campaignsReferencedPriorityNameAndFolder = value;
	}

	public List<Long> getLastPublishedMembers()
	{
		return _lastPublishedMembers;
	}

	public void setLastPublishedMembers(List<Long> value)
	{
		_lastPublishedMembers = value;
	}

	public int getMarkedForDeploymentVersion()
	{
		return _markedForDeploymentVersion;
	}

	public void setMarkedForDeploymentVersion(int value)
	{
		_markedForDeploymentVersion = value;
	}

	public List<IdNameAndFolderDO> getMissingCampaigns()
	{
		return _missingCampaigns;
	}

	public void setMissingCampaigns(List<IdNameAndFolderDO> value)
	{
		_missingCampaigns = value;
	}

	public boolean isPublishedMarkedForDeployment()
	{
		return _publishedMarkedForDeployment;
	}

	public void setPublishedMarkedForDeployment(boolean value)
	{
		_publishedMarkedForDeployment = value;
	}

	/** Whether the deployment mark has changed since the set was last published. */
	public boolean isPublishedMarkedForDeploymentStateChange()
	{
		// Published true and current false gives true; equal values, true and true or false and
		// false, give false.
		return _publishedMarkedForDeployment != getMarkedForDeployment();
	}

	public boolean isSaveNeeded()
	{
		return _saveNeeded;
	}

	public void setSaveNeeded(boolean value)
	{
		_saveNeeded = value;
	}

	public boolean hasAttachments()
	{
		return _attachments;
	}

	public void setAttachments(boolean value)
	{
		_attachments = value;
	}

    /**
     * Read by toTreatmentCampaignSetVO only to suppress the user read-only warning; it does not
     * change readOnly.
     */
    private boolean _noWritePermission;

    public boolean isNoWritePermission() {
        return _noWritePermission;
    }

    public void setNoWritePermission(boolean noWritePermission) {
        _noWritePermission = noWritePermission;
    }

	/**
	 * Adds a problem to the problems of the set.
	 */
	public void addProblem(MAProblem problem) {
		// Passes the current report, which may still be null, to ProblemReport.addProblem and
		// keeps whatever report it returns as the set's problems.
		setProblems(ProblemReport.addProblem(problem, _problems));
	}

	/** Lookup of the referenced campaigns' names and folders; transient, not stored. */
	private transient Map<String, NameAndFolderDO> _campaignsReferencedNameFolderLookup;

	public void setCampaignsReferencedNameFolderLookup(Map<String, NameAndFolderDO> value)
	{
		_campaignsReferencedNameFolderLookup = value;
	}

	/**
	 * The set as the client reads it, with its own input variables and those of each member
	 * campaign (by campaign id).
	 */
	public TreatmentCampaignSetVO toTreatmentCampaignSetVO(String rootFolderPath, List<IBVariableDO> inputVariables,
			Map<String, List<IBVariableDO>> memberInputVariables)
	{
		// rootFolderPath is used only to convert the folder, and the variables come from the two
		// arguments, not from _inputVariables or _campIdVarsMap.
		TreatmentCampaignSetVO vo = new TreatmentCampaignSetVO();
		vo.id = getId();
		vo.name = getName();
		vo.description = getDescription();
		// Without a folder, the folder field of the result is left unset.
		if (getFolder() != null) {
			vo.folder = getFolder().toFolderVO(rootFolderPath);
		}
		// readOnly comes from the lock state in LockableDO, while a missing write permission only
		// sets the flag that suppresses the user read-only warning.
		vo.readOnly = isReadOnly();
		vo.suppressUserReadOnlyWarning = isNoWritePermission();
		vo.owner = getOwner();
		vo.creationDate = getCreationDate();
		vo.markedForDeployment = getMarkedForDeployment();
		vo.campaignsReferenced = getCampaignsReferenced();
		vo.campaignsReferencedPriority = getCampaignsReferencedPriority();
		vo.campaignsReferencedByCount = getCampaignsReferencedByCount();
		// Each user role is cast to UserAndGroupDO and converted; roles whose conversion yields
		// null are dropped, so the list can be shorter than getUserRoles().
		vo.accessControls = new ArrayList<com.ralnoro.ci.services.common.permissions.AccessControlVO>();
		for (Object role : getUserRoles()) {
			com.ralnoro.ci.services.common.permissions.AccessControlVO ace =
					((com.ralnoro.analytics.crm.ma.client.UserAndGroupDO) role).toAccessControlVO();
			if (ace != null) {
				vo.accessControls.add(ace);
			}
		}
		vo.inputVariables = toIBVariableVOs(inputVariables);
		// Always a non-null map: a null argument gives an empty map, and each campaign id keeps
		// its entry, with a null variable list turned into an empty one.
		vo.memberInputVariables = new HashMap<String, List<IBVariableVO>>();
		if (memberInputVariables != null) {
			for (Map.Entry<String, List<IBVariableDO>> entry : memberInputVariables.entrySet()) {
				vo.memberInputVariables.put(entry.getKey(), toIBVariableVOs(entry.getValue()));
			}
		}
		return vo;
	}

	/**
	 * Converts in order into a fresh list; a null input gives an empty list, so the client never
	 * receives a null variable list from here.
	 */
	private static List<IBVariableVO> toIBVariableVOs(List<IBVariableDO> variables)
	{
		List<IBVariableVO> result = new ArrayList<IBVariableVO>();
		if (variables != null) {
			for (IBVariableDO variable : variables) {
				result.add(variable.toIBVariableVO());
			}
		}
		return result;
	}
}
