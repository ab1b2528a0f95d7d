package com.ralnoro.analytics.crm.cm.client;


import java.util.ArrayList;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;

public class CampaignDefinitionDO extends DefinitionDO {

	private static final long serialVersionUID = 7L;

	private List _checkListItems;
	private List _statusList;
	private CampaignBriefDO _briefData = new CampaignBriefDO();
	private String _owner;
	private List _approvers;
	private boolean _approvalRequired = false;
	private String _flowType = "maFlow";
	private boolean _codeSettingFromBC = false;

	private ScheduleDO _schedule = new ScheduleDO();
	private String _decisionCampaignType = "decisionCampaign";
	
	/**
	 * This list is fixed-size, so getFieldsInConciseDO adds its entries to the list from super and
	 * never to this one.
	 */
	private static List<String> fieldsInConciseDO = Arrays.asList( "owner", "flowType", "decisionCampaignType" );

	@Override
	public List<String> getFieldsInConciseDO() {
		// The list from super must accept addAll, and it is returned with this class's three
		// fields added.
		List<String> list = super.getFieldsInConciseDO();
		list.addAll( fieldsInConciseDO );
		return list;
	}

	public CampaignDefinitionDO() {
		super();
		_approvalRequired = false;
		setObjectType( "campaignDefinition" );
	}

	/**
	 * No explicit super() call here, so the object type and id are the only fields set. Approval
	 * stays at its field default of false.
	 */
	public CampaignDefinitionDO( String id ) {
		setObjectType( "campaignDefinition" );
		setId( id );
	}

	public List getCheckListItems() {
		return _checkListItems;
	}

	public void setCheckListItems( List checkListItems ) {
		_checkListItems = checkListItems;
	}

	public CheckListItemDO getCheckListItemByType( String itemType ) {
		return CheckListItemDO.getCheckListItemByType( _checkListItems, itemType );
	}

	public CheckListItemDO getCheckListItemById( String itemId ) {
		return CheckListItemDO.getCheckListItemById( _checkListItems, itemId );
	}

	public boolean isOptimizationCampaign() {
		// True when any checklist item has type "optimize". It is false when the checklist is
		// null, as far as the lookup returns null for that case.
		return null!=getCheckListItemByType( "optimize" );
	}

	/**
	 * @return com.ralnoro.analytics.crm.cm.client.CampaignBriefDO
	 */
	public CampaignBriefDO getBriefData() {
		return _briefData;
	}
	/**
	 * @param brief
	 *            com.ralnoro.analytics.crm.cm.client.CampaignBriefDO
	 */
	public void setBriefData(CampaignBriefDO brief) {
		_briefData = brief;
	}

	public String getOwner() {
		return _owner;
	}

	public void setOwner( String user )
	{
		_owner = user;
	}

	public List getStatusList() {
		return _statusList;
	}

	public void setStatusList( List statusList )
	{
		_statusList = statusList;
	}

	public void setApprovalRequired( boolean approval )
	{
		_approvalRequired = approval;
	}

	public void setApprovalRequired( Boolean approval )
	{
		// The Boolean is unboxed straight into the primitive field.
		_approvalRequired = approval;
	}


	public boolean getApprovalRequired() {
		return _approvalRequired;
	}

	/**
	 * This ignores _approvalRequired and reads only the status list, so it can disagree with
	 * getApprovalRequired.
	 */
	public boolean isApprovalRequired() {
		boolean rval = false;
		if ( _statusList != null ) {
			for ( Iterator it = _statusList.iterator(); it.hasNext(); ) {
				StatusDO status = ( StatusDO ) it.next();
				// Only the first status with this id counts. The result is false when the list is
				// null or has no such entry.
				if ( status.getId().equals( "_15" ) ) {
					 // approval
					rval = status.isValid();
					break;
				}
			}
		}

		return rval;
	}

	public ScheduleDO getSchedule() {
		return _schedule;
	}

	public void setSchedule( ScheduleDO schedule ) {
		this._schedule = schedule;
	}


	@Override
	public String toString() {

		return getName();
	}


	/**
	 * Get the list of user-defined fields for a given step.
	 * 
	 * @param stepId the checklist step id
	 * @return a list of FieldInfoDOs, or null if the stepId is not found as a checkList item.
	 */
	public List getUserDefinedFieldsForStep( String stepId )
	{
		// default to null
		List stepUDFList = null;

		if ( stepId != null ) {

			// find the checkListItemDO matching our stepId.  Then we can
			// get the list of UDFs for that checklist step.
			List checkListSteps = this.getCheckListItems();
			if ( checkListSteps != null ) {

				// The first checklist item whose id matches wins; later duplicates are never read.
				for ( Iterator checkListIterator = checkListSteps.iterator(); checkListIterator.hasNext(); ) {

					CheckListItemDO checkListItemDO = ( CheckListItemDO ) checkListIterator.next();

					if ( stepId.equals( checkListItemDO.getId() ) ) {
						// this is our checkListItem for this step.  Grab
						// the list of the UDFs for this step.
						stepUDFList = checkListItemDO.getUserDefinedFields();
						break;
					}
				}

			}

		}

		return stepUDFList;

	}

	/**
	 * Get a UDF for a given step that has a given fieldName.
	 * 
	 * @param stepId mandatory arg
	 * @param fieldName mandatory arg
	 * @return null if the fieldName does not match any field in the stepId
	 * @return null if either arg is null.
	 */
	public FieldInfoDO getUserDefinedField( String stepId, String fieldName )
	{

		FieldInfoDO rFieldInfo = null;

		if ( stepId != null && fieldName != null ) {
			List stepUDFList = this.getUserDefinedFieldsForStep( stepId );
			if ( stepUDFList != null ) {

				// The first field whose name matches wins.
				for ( Iterator udfListIterator = stepUDFList.iterator(); udfListIterator.hasNext(); ) {

					FieldInfoDO fieldInfoDO = ( FieldInfoDO ) udfListIterator.next();

					if ( fieldName.equals( fieldInfoDO.getName() ) ) {
						// this is the UDF we are interested in.
						rFieldInfo = fieldInfoDO;
						break;
					}
				}

			}

		}

		return rFieldInfo;

	}

	/**
	 * Get the specified UDF from the brief for the given field name.
	 * 
	 * @param  fieldName   The name of the UDF in the brief.
	 * @return FieldInfoDO with the specified field name, or null if there is no brief
	 *         or the brief does not return a field for that name.
	 */
	public FieldInfoDO getBriefUserDefinedField( String fieldName )
	{
		if( getBriefData()==null ) {
			return null;
		}
		return getBriefData().getUserDefinedField( fieldName );
	}


	/**
	 * @param approvers
	 */
	public void setApprovers( List approvers ) {
		_approvers = approvers;
	}

	public List getApprovers() {
		return _approvers;
	}

	public String getFlowType() {
		return _flowType;
	}

	public void setFlowType( String flowType ) {
		this._flowType = flowType;
	}

	public boolean isCodeSettingFromBC() {
		return _codeSettingFromBC;
	}

	/**
	 * Same value as isCodeSettingFromBC.
	 */
	public boolean getCodeSettingFromBC() {
		return _codeSettingFromBC;
	}

	public void setCodeSettingFromBC( boolean codeSettingFromBC ) {
		_codeSettingFromBC = codeSettingFromBC;
	}

	@Override
	protected List getPublishableDOs()
	{
		List allContained = super.getPublishableDOs();

		// Each list is added as one element, not item by item. A null field is added as a null
		// element.
		allContained.add( _checkListItems );
		allContained.add( _briefData );
		allContained.add( _statusList );

		return allContained;
	}

	public String getDecisionCampaignType() {
		return _decisionCampaignType;
	}

	public void setDecisionCampaignType( String decisionFlowType ) {
		_decisionCampaignType = decisionFlowType;
	}

	// members the session cycle's callers read and write
	private String _definitionType;
	private boolean _optimizationGroup;
	private List<UserAndGroupDO> _accessControls;
	private List<String> _allPages;
	private String _codeType;

	public String getDefinitionType()
	{
		return _definitionType;
	}

	public void setDefinitionType(String value)
	{
		_definitionType = value;
	}

	public boolean isOptimizationGroup()
	{
		return _optimizationGroup;
	}

	public void setOptimizationGroup(boolean value)
	{
		_optimizationGroup = value;
	}

	public List<UserAndGroupDO> getAccessControls()
	{
		return _accessControls;
	}

	public void setAccessControls(List<UserAndGroupDO> value)
	{
		_accessControls = value;
	}

	public List<String> getAllPages()
	{
		return _allPages;
	}

	public void setAllPages(List<String> value)
	{
		_allPages = value;
	}

	public String getCodeType()
	{
		return _codeType;
	}

	public void setCodeType(String value)
	{
		_codeType = value;
	}

    // members taken from the fuller copy of this class (020_ralnoro)


    private List    _customDetailPages = new ArrayList();


    private List _pageConfigurations = new ArrayList();

    public boolean _approvalCampaign = false;


    private boolean _restrictedCampaign = false;



    public boolean _includeInitiatingStatus = false;


    public  boolean _cellsDynamicWhenRefdByLink;

    public boolean _commDynamicForExecuteComm;

    public  boolean _forceExecutionAllSQLNodes;


    private String  _campaignType = null;


    /**
     * Indicates if this campaign definition includes an approval step.
     * @return Flag indicating if this campaign definition includes an approval step.
     */
    public boolean hasApprovalStep()
    {
        // This cannot loop with isApprovalCampaign. That method calls back here only in old
        // format, and this branch calls it only in new format.
        if (isNewFormat())
            return isApprovalCampaign();
        else
            return null != getCheckListItemByType("approv");
    }


    public boolean isCellsDynamicWhenRefdByLink() {return _cellsDynamicWhenRefdByLink;}


    public void setCellsDynamicWhenRefdByLink(boolean cellsDynamicWhenRefdByLink) {_cellsDynamicWhenRefdByLink = cellsDynamicWhenRefdByLink;}


    public boolean isCommDynamicForExecuteComm() {return _commDynamicForExecuteComm;}


    public void setCommDynamicForExecuteComm(boolean commDynamicForExecuteComm) {_commDynamicForExecuteComm = commDynamicForExecuteComm;}


    public boolean isForceExecutionAllSQLNodes() {return _forceExecutionAllSQLNodes;}


    public void setForceExecutionAllSQLNodes(boolean forceExecutionAllSQLNodes) {_forceExecutionAllSQLNodes = forceExecutionAllSQLNodes;}


    public List getCustomDetailPages()
    {
        return _customDetailPages;
    }


    public void setCustomDetailPages(List customDetailPages)
    {
        _customDetailPages = customDetailPages;
    }


    public List getPageConfigurations()
    {
        return _pageConfigurations;
    }


    public void setPageConfigurations(List pageConfigurations)
    {
        _pageConfigurations = pageConfigurations;
    }



    public String getDefaultNamePrefix()
    {

        String retVal = CmResources.getResource("SelectionCampaignDefinition.defaultName.fmt");
        // Null or unknown definition types get the selection campaign name prefix.
        if ("decisionCampaignDefinition".equals(getDefinitionType())) {
            retVal = CmResources.getResource("DecisionCampaignDefinition.defaultName.fmt");
        }
        else if ("treatmentCampaignDefinition".equals(getDefinitionType())) {
            retVal = CmResources.getResource("DecisionTreatmentCampaignDefinition.defaultName.fmt");
        }

        return retVal;
    }


    public boolean getOptimizationGroup()
    {
        return _optimizationGroup;
    }


    /**
     * In old format this getter overwrites the flag from the check list. A value given to
     * setApprovalCampaign therefore holds only while page configurations are stored.
     */
    public boolean isApprovalCampaign()
    {
        if (   !isNewFormat()) {
            setApprovalCampaign(hasApprovalStep());
        }

        return _approvalCampaign;
    }


    /**
     * Same old-format overwrite as isApprovalCampaign.
     */
    public boolean getApprovalCampaign()
    {
        if (   !isNewFormat()) {
            setApprovalCampaign(hasApprovalStep());
        }
        return _approvalCampaign;
    }


    public void setApprovalCampaign(boolean approvalCampaign)
    {
        _approvalCampaign = approvalCampaign;
    }


    public boolean isRestrictedCampaign()
    {
        return _restrictedCampaign;
    }


    public boolean getRestrictedCampaign()
    {
        return _restrictedCampaign;
    }


    public void setRestrictedCampaign(boolean restrictedCampaign)
    {
        _restrictedCampaign = restrictedCampaign;
    }


        public boolean isIncludeInitiatingStatus()
    {
        return _includeInitiatingStatus;
    }


    public boolean getIncludeInitiatingStatus()
    {
        return _includeInitiatingStatus;
    }


    public void setIncludeInitiatingStatus(boolean _includeInitiatingStatus)
    {
        this._includeInitiatingStatus = _includeInitiatingStatus;
    }


    /**
     * determine if the pages configurations are in the new format or not
     *
     * @return <code>true</code> if this is new format, <code>false</code> otherwise
     */

    public boolean isNewFormat()
    {
        // New format means at least one stored page configuration. A null or empty list means
        // defaults apply and the check list-based fallbacks are used.
        if ((getPageConfigurations() == null) || (getPageConfigurations().size() == 0))
            return false;

        return true;
    }


    /**
     * The definition type decides when it is set; otherwise only the maFlow flow type counts as
     * selection.
     */
    public boolean isSelectionCampaign() {
        if (getDefinitionType() != null) {
            return "selectionCampaignDefinition".equals(getDefinitionType()) ? true: false;
        }
        else
            return "maFlow".equals(getFlowType()) ? true: false;
    }
}
