/*
 * Holds the summary of one campaign, or of a diagram listed as a campaign, as listings and
 * sessions use it: identity, owner, code, schedule dates, approval, optimization, publishing,
 * parent group, lock, deployment and access flags. Three constructors fill it from plain values,
 * from a CampaignDO, or from a FlowConciseInfoDO, and each copies a different subset of fields
 * while the rest keep their declared defaults. Apart from compareTo and the two derived checks on
 * optimize status and folder path, the members are independent get/set pairs with no shared state
 * or call order. Overloads taking boxed values map a null argument to a fixed value or ignore it,
 * so callers can pass nullable results straight in.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CampaignConciseInfoDO extends CIConciseInfoDO implements Comparable{

	private static final long serialVersionUID = 12L;

	private String _owner;
	/**
	 * Starts empty rather than null; only the flow constructor sets it, to the flow's id, so
	 * campaigns built from a CampaignDO keep the empty string.
	 */
	private String _flowId = "";

	/**
	 * BusinessContext ID.
	 */
	private String _businessContextId;
	
	/**
	 * Defaults to the moment of construction, so an instance never copied from a source still
	 * reports a modification date.
	 */
	private Date _dateModified = new Date();
	private String _modifiedUser = "";
	private String _code = "";
	/**
	 * Written by three setters: setCount(long), setTotalCount and setCount(Long); all of them
	 * overwrite the same value, with a null Long stored as 0.
	 */
	private long _count = 0;
	private String _recur = "none";
	private Date _startDate;
	private Date _endDate;
	private Date _lastRunDate = null;
	private Date _publishDate = null;
	private String _status;
	private boolean _viewInPortal;
	private String _latestApprovalEntryStatus = "";
	private boolean _approvalRequired = false;

	private List _groupsWhoCanApprove;
	private List _usersWhoCanApprove;

	
	private boolean _optimizable = false;
	/**
	 * Starts as optimizeNotReady, so isReadyForOptimization answers false until a status is set.
	 */
	private String _optimizeStatus = "optimizeNotReady";
	private String _optimizationMethod = "analytical_optimization";
	private List _subjectIds;
	private String _optimizationGroupId = null;

	
	/**
	 * Defaults to maFlow; only the flow constructor or setFlowType replaces it.
	 */
	private String _flowType = "maFlow";
	private FolderDO _folderDO;
	private boolean _requiresCampaignPublish = true;

	/**
	 * The four budget and offer limits start at -1, while their boxed setters store 0 for null, so
	 * -1 means never set and 0 means set from a missing value.
	 */
	private double _minBudget = -1;
	private double _maxBudget = -1;
	private int _minNumOffers = -1;
	private int _maxNumOffers = -1;
	private String _eventName = "";


	private Long _surrogateKeyNbr;

	private String _parentGroupName = null;
	private String _parentGroupId = null;

	private FolderDO _parentGroupFolder = null;
	private boolean _thisVersionPublished = false;
	/**
	 * Stays null unless set; the flow and campaign constructors do not fill any parent group
	 * field.
	 */
	private Long _parentGroupSurrogateKeyNbr = null;
	private boolean _hasViewPermissionInParentGroup = true;
	private String _decisionCampaignType = "decisionCampaign";

	private String _lockedBy = "";
	
	private boolean _iOwn;
	private boolean _iCanApprove;
	private boolean _needsApproval;

	public CampaignConciseInfoDO() {
		super();
	}

	/**
	 * Sets fields directly instead of through their setters, except name, description and id,
	 * which are owned by the superclass; flow id, dates modified and the other fields keep their
	 * defaults.
	 */
	public CampaignConciseInfoDO(
			String name, String id, String description, String owner, String campCode, FolderDO folderDO,
			Date startDate, Date endDate ) {
		setName( name );
		setDescription( description );
		_owner = owner;
		setId( id );

		_startDate = startDate;
		_endDate = endDate;
		_code = campCode;
		_folderDO = folderDO;
	}
	
	/**
	 * Copies id, name, description, modified date, owner, code and the start and end dates; the
	 * flow id stays empty and the flow type stays maFlow.
	 */
	public CampaignConciseInfoDO( CampaignDO campaign ) {
		super();
		setId( campaign.getId() );
		setName( campaign.getName() );
		setDescription( campaign.getDescription() );
		setDateModified( campaign.getDateModified() );
		setOwner( campaign.getOwner() );
		setCode( campaign.getCode() );
		setStartDate( campaign.getStartDate() );
		setEndDate( campaign.getEndDate() );
	}

	/**
	 * A diagram listed among the campaigns: its id (also the flow id), name, description, owner,
	 * folder, dates, flow type, event, lock and business context are copied.
	 */
	public CampaignConciseInfoDO( com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO flow ) {
		// The flow's id is written both as this object's id and as its flow id, so getFlowId and
		// getId return the same value for these instances.
		super();
		setId( flow.getId() );
		setFlowId( flow.getId() );
		setName( flow.getName() );
		setDescription( flow.getDescription() );
		setOwner( flow.getOwner() );
		setFolderDO( flow.getFolderDO() );
		setDateModified( flow.getDateModified() );
		// The flow's last modifying user and last run date map onto modifiedUser and lastRunDate,
		// which the other two constructors leave at their defaults.
		setModifiedUser( flow.getLastModUser() );
		setLastRunDate( flow.getDateLastRun() );
		setFlowType( flow.getFlowType() );
		setEventName( flow.getEventName() );
		setLockedBy( flow.getLockedBy() );
		setBusinessContextId( flow.getBusinessContextId() );
	}

	public String getFlowId()
	{
		return _flowId;
	}

	public void setFlowId( String flowId )
	{
		_flowId = flowId;
	}

	public FolderDO getFolderDO() {
		return _folderDO;
	}

	public void setFolderDO(FolderDO folderDO) {
		_folderDO = folderDO;
	}

	/**
	 * Writes the same field as setFolderDO; getFolderDO reads either.
	 */
	public void setFolder(FolderDO folderDO) {
		_folderDO = folderDO;
	}

	public String getCode() {
		return _code;
	}

	public void setCode( String code ) {
		_code = code;
	}

	public String getOwner() {
		return _owner;
	}

	public void setOwner( String owner ) {
		_owner = owner;
	}

	public String getEventName()
	{
		return _eventName;
	}

	public void setEventName( String eventName )
	{
		_eventName = eventName;
	}

	@Override
	public Date getDateModified() {
		return _dateModified;
	}

	@Override
	public void setDateModified(Date modDate) {
		_dateModified = modDate;
	}

	public String getModifiedUser()
	{
		return _modifiedUser;
	}

	public void setModifiedUser( String user )
	{
		_modifiedUser = user;
	}

	public long getCount() {
		return _count;
	}

	public void setCount(long count) {
		_count = count;
	}

	/**
	 * Same effect as setCount(long).
	 */
	public void setTotalCount( long count )
	{
		_count = count;
	}

	public void setCount( Long count ){
		// A null count becomes 0, not a cleared value.
		_count = null == count ? 0 : count.longValue();
	}

	public void setStatus( String status )
	{
		_status = status;
	}

	public String getRecur() {
		return _recur;
	}

	public String getStatus()
	{
		return _status;
	}

	public Date getStartDate() {
		return _startDate;
	}

	public void setRecur( String recur )
	{
		_recur = recur;
	}

	public void setStartDate( Date date )
	{
		_startDate = date;
	}

	public Date getEndDate() {
		return _endDate;
	}

	public void setEndDate(Date date)
	{
		_endDate = date;
	}

	public Date getLastRunDate()
	{
		return _lastRunDate;
	}

	public void setLastRunDate(Date lastRunDate)
	{
		_lastRunDate = lastRunDate;
	}

	public boolean getViewInPortal() {
		return _viewInPortal;
	}

	public void setViewInPortal(boolean flag) {
		_viewInPortal = flag;
	}

	public void setViewInPortal(Boolean flag) {
		// A null argument leaves the current flag unchanged rather than resetting it, unlike
		// setApprovalRequired(Boolean), which stores false for null.
		if (null != flag) {
			_viewInPortal = flag.booleanValue();
		}
	}

	public void setOptimizable(boolean optimizable) {
		_optimizable = optimizable;
	}

	public boolean getOptimizable() {
		return _optimizable;
	}

	/*
	 * Check if the campaign is in a state that is ready or pending for optimization.
	 */
	public boolean isReadyForOptimization() {
		// The constants are on the left of equals, so a null status gives false instead of
		// throwing; only the two listed status strings count as ready.
		return "optimizeReady".equals(_optimizeStatus)
				|| "optimizePending".equals(_optimizeStatus);
	}

	public void setOptimizeStatus(String status) {
		_optimizeStatus = status;
	}

	public String getOptimizeStatus() {
		return _optimizeStatus;
	}

	@Override
	public int compareTo(Object o) {
		// Orders instances by name through BaseDO.compareStrings; the cast throws
		// ClassCastException when the argument is not a CampaignConciseInfoDO.
		return BaseDO.compareStrings(this.getName(), ((CampaignConciseInfoDO) o).getName());
	}

	public String getOptimizationMethod() {
		return _optimizationMethod;
	}

	public void setOptimizationMethod(String method) {
		_optimizationMethod = method;
	}

	public String getFolderFullPathName(){
		String retVal = null ;
		// With no folder the result is null rather than an empty path.
		if( getFolderDO() != null ){
			retVal = ( getFolderDO().getFullPathName());

		}
		return retVal;
	}

	public void setLatestApprovalEntryStatus( String latestApprovalEntryStatus )
	{
		_latestApprovalEntryStatus = latestApprovalEntryStatus;
	}

	public String getLatestApprovalEntryStatus()
	{
		return _latestApprovalEntryStatus;
	}

	public boolean getApprovalRequired()
	{
		return _approvalRequired;
	}

	public void setApprovalRequired(boolean approvalRequired)
	{
		_approvalRequired = approvalRequired;
	}

	public void setApprovalRequired(Boolean approvalRequired)
	{
		// Null maps to false.
		_approvalRequired = (approvalRequired == null) ? false : approvalRequired.booleanValue();
	}

	public boolean getIsApprovalRequired()
	{
		// Returns the same flag as getApprovalRequired.
		return getApprovalRequired();
	}

	public void setGroupsWhoCanApprove(List groupsWhoCanApprove)
	{
		// The list reference is stored as passed, so changes the caller makes to it later show
		// through this object; the ArrayList overloads below do the same.
		_groupsWhoCanApprove = groupsWhoCanApprove;
	}

	public void setGroupsWhoCanApprove(ArrayList groupsWhoCanApprove)
	{
		_groupsWhoCanApprove = groupsWhoCanApprove;
	}

	public List getGroupsWhoCanApprove()
	{
		return _groupsWhoCanApprove;
	}

	public void setSubjectIds( List subjectIds ) {
		_subjectIds = subjectIds;
	}

	public void setSubjectIds( ArrayList subjectIds ) {
		_subjectIds = subjectIds;
	}

	public List getSubjectIds() {
		return _subjectIds;
	}


	public void setUsersWhoCanApprove(List usersWhoCanApprove)
	{
		_usersWhoCanApprove = usersWhoCanApprove;
	}

	public void setUsersWhoCanApprove(ArrayList usersWhoCanApprove)
	{
		_usersWhoCanApprove = usersWhoCanApprove;
	}

	public List getUsersWhoCanApprove()
	{
		return _usersWhoCanApprove;
	}

	public void setOptimizationGroupId(String optimizationGroupId) {
		this._optimizationGroupId = optimizationGroupId;
	}

	public String getOptimizationGroupId() {
		return _optimizationGroupId;
	}

	@Override
	public String getFlowType() {
		return _flowType;
	}

	@Override
	public void setFlowType(String flowType) {
		this._flowType = flowType;
	}

	public void setPublishDate( Date date )
	{
		_publishDate = date;
	}

	public void setPublishDate(  )
	{
		// Stamps the publish date with the current time.
		setPublishDate( new Date() );
	}

	public Date getPublishDate()
	{
		return _publishDate;
	}

	public double getMaxBudget() {
		return _maxBudget;
	}

	public int getMaxNumOffers() {
		return _maxNumOffers;
	}

	public double getMinBudget() {
		return _minBudget;
	}

	public int getMinNumOffers() {
		return _minNumOffers;
	}

	public void setMaxBudget(double maxBudget) {
		_maxBudget = maxBudget;
	}

	public void setMaxBudget(Double maxBudget) {
		// Null becomes 0, which differs from the -1 the field starts with; the other three boxed
		// limit setters follow the same rule.
		_maxBudget = (maxBudget == null) ? 0 : maxBudget.doubleValue();
	}

	public void setMaxNumOffers(int maxNumOffers) {
		_maxNumOffers = maxNumOffers;
	}

	public void setMaxNumOffers(Integer maxNumOffers) {
		_maxNumOffers = (maxNumOffers == null) ? 0 : maxNumOffers.intValue();
	}

	public void setMinBudget(double minBudget) {
		this._minBudget = minBudget;
	}

	public void setMinBudget(Double minBudget) {
		this._minBudget = (minBudget == null) ? 0 : minBudget.doubleValue();
	}

	public void setMinNumOffers(int minNumOffers) {
		this._minNumOffers = minNumOffers;
	}

	public void setMinNumOffers(Integer minNumOffers) {
		this._minNumOffers = (minNumOffers == null) ? 0 : minNumOffers.intValue();
	}

	public String getParentGroupName() {
		return _parentGroupName;
	}

	public void setParentGroupName(String groupName) {
		_parentGroupName = groupName;
	}

	public String getParentGroupId() {
		return _parentGroupId;
	}

	public void setParentGroupId(String groupId) {
		_parentGroupId = groupId;
	}

	public void setParentGroupFolder(FolderDO parentGroupFolder) {
		_parentGroupFolder = parentGroupFolder;
	}

	public FolderDO getParentGroupFolder() {
		return _parentGroupFolder;
	}

	public void setHasViewPermissionInParentGroup(boolean viewable) {
		_hasViewPermissionInParentGroup = viewable;
	}

	public boolean getHasViewPermissionInParentGroup() {
		return _hasViewPermissionInParentGroup;
	}

	public void setBusinessContextId(String id) {
		_businessContextId = id;
	}

	public String getBusinessContextId() {
		return _businessContextId;
	}

	public Long getSurrogateKeyNbr() {
		return _surrogateKeyNbr;
	}

	public Long getSurrogateKeyNbr( int occurrenceID ) throws IllegalArgumentException {
		// Always throws; campaign surrogate keys have no occurrence id, so callers must use the
		// parameterless getter.
		throw new IllegalArgumentException("CampaignSK does not (yet) have an occurrenceID, use the parameterless version of the getter");
	}

	public void setSurrogateKeyNbr(Long surrogateKeyNbr) {
		_surrogateKeyNbr = surrogateKeyNbr;
	}

	public void setSurrogateKeyNbr(long surrogateKeyNbr) {
		// Boxes the primitive and goes through the Long setter, so both overloads write the field
		// by one path.
		this.setSurrogateKeyNbr(new Long(surrogateKeyNbr));
	}

	public void setRequiresCampaignPublish(boolean requiresCampaignPublish) {
		_requiresCampaignPublish = requiresCampaignPublish;
	}

	/**
	 * Defaults to true, so a campaign needs publishing unless a caller clears the flag.
	 */
	public boolean isRequiresCampaignPublish() {
		return _requiresCampaignPublish;
	}

	// Same value as isRequiresCampaignPublish(), under the plain property name.
	public boolean requiresCampaignPublish() {
		return _requiresCampaignPublish;
	}

	public void setThisVersionPublished(boolean thisVersionPublished)
	{
		_thisVersionPublished = thisVersionPublished;
	}

	public boolean isThisVersionPublished()
	{
		return _thisVersionPublished;
	}

	public void setParentGroupSurrogateKeyNbr(Long parentGroupSurrogateKeyNbr) {
		_parentGroupSurrogateKeyNbr = parentGroupSurrogateKeyNbr;
	}

	public Long getParentGroupSurrogateKeyNbr() {
		return _parentGroupSurrogateKeyNbr;
	}

	public String getDecisionCampaignType() {
		return _decisionCampaignType;
	}

	public void setDecisionCampaignType( String decisionFlowType ) {
		_decisionCampaignType = decisionFlowType;
	}

	public String getLockedBy() {
		return _lockedBy;
	}

	public void setLockedBy(String lockedBy) {
		_lockedBy = lockedBy;
	}

	public void setIOwn( boolean iOwn ) {
		this._iOwn = iOwn;
	}

	/**
	 * Holds only what a caller stored; nothing here derives it from the owner field.
	 */
	public boolean getIOwn() {
		return _iOwn;
	}

	/**
	 * @param iCanApprove the iCanApprove to set
	 */
	public void setICanApprove(boolean iCanApprove) {
		this._iCanApprove = iCanApprove;
	}

	/**
	 * @return the iCanApprove
	 */
	public boolean getICanApprove() {
		return _iCanApprove;
	}

	/**
	 * @param needsApproval the needsApproval to set
	 */
	public void setNeedsApproval(boolean needsApproval) {
		this._needsApproval = needsApproval;
	}

	/**
	 * @return the needsApproval
	 */
	public boolean getNeedsApproval() {
		return _needsApproval;
	}

	// members the session cycle's callers read and write
	private boolean _writeAuthorized;

	public boolean isWriteAuthorized()
	{
		return _writeAuthorized;
	}

	public void setWriteAuthorized(boolean value)
	{
		_writeAuthorized = value;
	}

    /** The kind of campaign (selectionCampaign, decisionCampaign or decisionTreatmentCampaign). */
    private String _campaignType;

    public String getCampaignType() {
        return _campaignType;
    }

    public void setCampaignType(String campaignType) {
        _campaignType = campaignType;
    }

    /** How the campaign is marked for deployment (engine, batch or enginebatch). */
    private String _deploymentType;

    public String getDeploymentType() {
        return _deploymentType;
    }

    public void setDeploymentType(String deploymentType) {
        _deploymentType = deploymentType;
    }

    /** The campaign's deployment status. */
    private String _deploymentStatus;

    public String getDeploymentStatus() {
        return _deploymentStatus;
    }

    public void setDeploymentStatus(String deploymentStatus) {
        _deploymentStatus = deploymentStatus;
    }

    /**
     * Separate from the modification date; no constructor fills it.
     */
    private Date _lastSavedDate;

    public Date getLastSavedDate() {
        return _lastSavedDate;
    }

    public void setLastSavedDate(Date lastSavedDate) {
        _lastSavedDate = lastSavedDate;
    }

    /** The id of the campaign's current status. */
    private String _statusId;

    public String getStatusId() {
        return _statusId;
    }

    public void setStatusId(String statusId) {
        _statusId = statusId;
    }

    private com.ralnoro.analytics.crm.client.ImageDO _image;

    public com.ralnoro.analytics.crm.client.ImageDO getImage() {
        return _image;
    }

    public void setImage(com.ralnoro.analytics.crm.client.ImageDO image) {
        _image = image;
    }

    /** The input variables of a decision campaign. */
    private java.util.List<com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO> _inputVariables;

    public java.util.List<com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO> getInputVariables() {
        return _inputVariables;
    }

    public void setInputVariables(java.util.List<com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO> inputVariables) {
        _inputVariables = inputVariables;
    }

    /**
     * These three flags start false; no constructor sets them.
     */
    private boolean _restrictedCampaign;
    private boolean _attachments;
    private boolean _hidden;

    public boolean isRestrictedCampaign() {
        return _restrictedCampaign;
    }

    public boolean getRestrictedCampaign() {
        return _restrictedCampaign;
    }

    public void setRestrictedCampaign(boolean restrictedCampaign) {
        _restrictedCampaign = restrictedCampaign;
    }

    /**
     * Reads the attachments flag that setAttachments writes; there is no matching get accessor.
     */
    public boolean containsAttachments() {
        return _attachments;
    }

    public void setAttachments(boolean attachments) {
        _attachments = attachments;
    }

    /**
     * Defaults to false, so campaigns are listed unless a caller marks them hidden.
     */
    public boolean getHidden() {
        return _hidden;
    }

    public void setHidden(boolean hidden) {
        _hidden = hidden;
    }
}
