package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * This class contains one entry of version history and version information for campaign in 
 * CC layer. The campaign version history is a list of its version entries.
 * 
 */
public class VersionEntryDO extends BaseDO {
	private static final long serialVersionUID = 5;
	/**
	 * Stays -1 until a constructor or setVersionIndex sets it. The no-argument constructor also
	 * leaves the date null.
	 */
	private int     _versionIndex=-1;
	/**
	 * These start as empty strings rather than null, so getStatusComment and toVO see "" when
	 * nothing was set.
	 */
	private String  _comment="";
	private String  _statusComment="";
	private String  _userName="";
	private Date    _dateModified;
	
	private boolean _published=false;
	private boolean _executionPublished=false;
	private String _publishedBy="";
	private Date _datePublished=null;
	private Date _dateFirstPublished=null;
	private boolean _fullPublished=false;
	
	private String  _prevStatusId=null;
	private String  _actionId=null;
	private String  _statusId=null;

	/**
	 * Second part of the version shown by toVO for types other than "maFlow". It stays 0 until
	 * set.
	 */
	private int _markedForDeploymentVersion=0;
	
	private static List<String> fieldsToPublish = Arrays.asList("dateModified", 
	                                                            "userName",
	                                                            "statusComment");

	/**
	 * Returns a copy, because the shared list from Arrays.asList is fixed-size and would throw on
	 * add or remove.
	 */
	public static List<String> getFieldsToPublish(){				
		return new ArrayList<String>(fieldsToPublish);
	}

	
	private static List<String> fieldsToNotPersist = Arrays.asList("statusComment");

	@Override
	public List<String> getFieldsToNotPersist(){				
		// Returns a copy for the same reason as getFieldsToPublish.
		return new ArrayList<String>(fieldsToNotPersist);
	}

	//Default constructor
	public VersionEntryDO() {
	}
	
	/**
	 * Each of these constructors stamps the date with the current time.
	 */
	public VersionEntryDO(int index, String userName) {
		this._versionIndex = index;
		this._userName = userName;
		this._dateModified = new Date();
	}
	
	public VersionEntryDO(int index, String userName,int executionDeploymentVersion) {
		this._versionIndex = index;
		this._userName = userName;
		this._dateModified = new Date();
		this._markedForDeploymentVersion = executionDeploymentVersion;
	}
	
	public VersionEntryDO(int index, String userName, String comment) {
		this._versionIndex = index;
		this._userName = userName;
		this._comment = comment;
		this._dateModified = new Date();
	}
	
	/**
	 * Returns the version index of the campaign
	 */
	public int getVersionIndex() {
		return _versionIndex;
	}

	/**
	 * Set the version index for the campaign
	 */
	public void setVersionIndex(int index) {
		_versionIndex = index;
	}
	
	/**
	 * increment the version index for the campaign
	 */
	public void incVersionIndex() {
		// Starting from the default -1, this gives 0.
		_versionIndex++;
	}
	
	/**
	 * Get the version comment for the campaign 
	 */
	public String getComment() {
		return _comment;
	}

	/**
	 * Set the version comment for the campaign
	 */
	public void setComment(String comment) {
		_comment = comment;
	}
	
	/**
	 * A comment of at least one character wins. A null or empty comment falls back to
	 * toDisplayString().
	 */
	public String getStatusComment() {
		if(this._comment != null && this._comment.length() >= 1)
			return this.getComment();
		else
			return this.toDisplayString();
	}
	public void setStatusComment(String _statusComment) {
		this._statusComment = _statusComment;
	}
	/**
	 * Get the user name of the user who made change for the campaign
	 */
	public String getUserName() {
		return _userName;
	}

	/**
	 * Returns the name of the user who made the change to this entry. THis is the same as 
	 * getUserName();
	 */
	public String getCreatedBy(){
		return _userName;
	}
	
	/**
	 * Set the user name of the user who made the change for the campaign
	 */
	public void setUserName(String userName) {
		_userName = userName;
	}
	
	/**
	 * Set the name of the user who made the change. Same as setUserName(String).
	 * @param createdBy new user name
	 */
	public void setCreatedBy(String createdBy){
		_userName = createdBy;
	}


	/**
	 * Get the modified date of the campaign
	 */
	public Date getDateModified() {
		return _dateModified;
	}

	/**
	 * The date of the version. Synonym for getDateModified()
	 */
	public Date getDateCreated(){
		return _dateModified;
	}

	/**
	 * Set the modified date of the campaign
	 */
	public void setDateModified(Date date) {
		_dateModified = date;
	}
	
	/**
	 * Set date. Synonym for setDateModified(date)
	 */
	public void setDateCreated(Date date){
		_dateModified = date;
	}
	
	/**
	 * True if entry is part of a published version
	 */
	@Override
	public boolean isPublished(){
		return _published;
	}

	/**
	 * Mark this entry as published
	 * @param published true or false
	 */
	public void setPublished(boolean published){
		this._published = published;
	}

	/**
	 * Set the user who published the version this entry belongs to.
	 * @param publishedBy user who published this version
	 */
	public void setPublishedBy(String publishedBy) {
		this._publishedBy = publishedBy;
	}

	/**
	 * The user id of the user who published this change to execution
	 */
	public String getPublishedBy() {
		return this._publishedBy;
	}

	/**
	 * Set the date that this version of this campaign was published to execution.
	 * @param datePublished = the date that this entry was published
	 */
	public void setDatePublished(Date datePublished) {
		this._datePublished = datePublished;
	}

	/**
	 * The date that this version of this campaign was published to execution.
	 */
	public Date getDatePublished() {
		return this._datePublished;
	}

	/**
	 * The date that this version of the campaign was first published to execution
	 * @param date 
	 */
	public void setDateFirstPublished(Date date) {
		this._dateFirstPublished = date;
	}
	
	/**
	 * The date that this version of the campaign
	 * was first published to execution.
	 */
	public Date getDateFirstPublished(){
		return this._dateFirstPublished;
	}
		
	/**
	 * Marks whether this entry was published to execution.
	 */
	
	public void setExecutionPublished(boolean _executionPublished){
		this._executionPublished = _executionPublished;
	}

	public boolean isExecutionPublished(){
		return this._executionPublished;
	}
	/** Marks whether the current version of the campaign is fully published to online execution.
	 */
	
	public void setFullPublished(boolean full){
		this._fullPublished=full;
	}
	
	public boolean isFullPublished(){
		return this._fullPublished;
	}
	
	public String getPrevStatusId() {
		return _prevStatusId;
	}
	public void setPrevStatusId(String _prevStatusId) {
		this._prevStatusId = _prevStatusId;
	}
	public String getActionId() {
		return _actionId;
	}
	public void setActionId(String actionId) {
		this._actionId = actionId;
	}
	public String getStatusId() {
		return _statusId;
	}
	public void setStatusId(String _statusId) {
		this._statusId = _statusId;
	}

	/**
	 * The version number in the deployment number this iteration of campaign is part of. 
	 * 0 For the initial version, 1 for a revision to the initial change etc.
	 * @param markedForDeploymentVersion
	 */
	public void setMarkedForDeploymentVersion(int markedForDeploymentVersion){
		this._markedForDeploymentVersion = markedForDeploymentVersion;
	}


	/**
	 * The version number in the current iteration of the campaign. 0 For the initial version, 1 for a revision 
	 * to the initial change etc.
	 */
	public int getMarkedForDeploymentVersion(){
		return this._markedForDeploymentVersion;
	}
	
	// convert the entry to a display String
	@Override
	public String toString() {
		// Each id that is set adds a space before it, so action A and status S give "Entry:  A S",
		// with two spaces after the colon.
		StringBuffer sb = new StringBuffer();
		sb.append("Entry: ");
		if ( getActionId() != null ) {
			sb.append(" ");
			sb.append(getActionId());
		}

		if ( getPrevStatusId() != null ) {
			sb.append(" ");
			sb.append(getPrevStatusId());
		}

		if ( getStatusId() != null ) {
			sb.append(" ");
			sb.append(getStatusId());
		}

		return sb.toString();
	}
	
	// convert the entry to a display String
	public String toDisplayString() {
		// The result always starts with a space. The new status shows only when it differs from
		// the previous one, and " to " appears only when a previous status was shown. Example: "
		// Approve: Draft to Active".
		StringBuffer sb = new StringBuffer();

		sb.append(" ");
		if ( getActionId() != null ) {
			String actionStr = CampaignStateMachine.getInstance().getActionDisplayString(getActionId());
			sb.append(actionStr);
			sb.append(": ");
		}
		boolean hasPrevStatus = false;
		if ( getPrevStatusId() != null ) {
			String statusStr = CampaignStateMachine.getInstance().getStatusDisplayString(getPrevStatusId());

			if ( statusStr != null && statusStr.length() > 0 ) {
				hasPrevStatus = true;
				sb.append(statusStr);
			}
		}
		// Calling equals on the new status also covers a null previous status.
		if ( getStatusId() != null && !getStatusId().equals(getPrevStatusId()) ) {
			if ( hasPrevStatus ) 
				sb.append(" to ");
			String statusStr = CampaignStateMachine.getInstance().getStatusDisplayString(getStatusId());
			sb.append(statusStr);
		}
		return sb.toString();
	}
	
	
	// return the HistoryEntryVO that represents this entry
	public HistoryEntryVO toVO(String flowType) {
		HistoryEntryVO vo = new HistoryEntryVO();

		// First set the action. Executed occurrences show "execute_occurrence" as the action
		// and the action label as the comment; the create action gets the initial version comment.
		String actionId = getActionId(); // the key entry of the action (internal use)
		// actionEnum is null when the state machine does not know actionId, and such entries take
		// the else branch.
		CampaignStatusActionEnum actionEnum = CampaignStateMachine.getInstance().getActionEnum(actionId);
		String actionStr = CampaignStateMachine.getInstance().getActionDisplayString(actionId); // our action as a "label"
		
		if ( (actionEnum!=null) && (actionEnum.isOccurrenceExecuted()) ) {
			vo.action = CampaignStateMachine.getInstance().getActionDisplayString("execute_occurrence");
			vo.comments = actionStr;
		} else {
			// if it an action event other than an executed occurrence use the comments
			vo.action=actionStr;
			// actionId is checked for null first, since it may be unset.
			if(actionId!=null && actionId.equals("create_campaign")){
				vo.comments=CmResources.getResource("VersionHistory.initialVersion.txt"); 
			} else {
				vo.comments=getComment();
			}
		}
		
		// now set the date
		vo.actionDate=getDateCreated();
		
		// now build the status information for this entry's status
		vo.status=new StatusVO();
		vo.status.id=getStatusId();
		vo.status.label = CampaignStateMachine.getInstance().getStatusDisplayString(getStatusId());

		// now set the user name
		vo.userName=getCreatedBy();

		// "maFlow" shows the index alone, e.g. "3". Other types add the locale's decimal separator
		// and the deployment version, e.g. 3 and 1 give "3.1" in English and "3,1" in German.
		if ("maFlow".equals(flowType) ) {
			vo.version=String.valueOf(getVersionIndex());
		}
		else {
			// The cast relies on getInstance returning a DecimalFormat for this locale.
			DecimalFormat format = (DecimalFormat)DecimalFormat.getInstance(LocaleHolder.getLocale());
			DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
			char decimalSeparator = symbols.getDecimalSeparator();
			vo.version = Integer.toString(getVersionIndex())+decimalSeparator+
		                 Integer.toString(_markedForDeploymentVersion);
		}
		
		return vo;
	}

}
