package com.ralnoro.analytics.crm.cm.client;


import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.framework.commons.holders.LocaleHolder;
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

	/** Whether campaigns of this definition are hidden, as their campaign says. */
	private boolean _hidden;

	public void setHidden(boolean hidden) {
		_hidden = hidden;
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
	 * Get the UDF of a given step whose tag has the given name and data type.
	 *
	 * @return null if the step has no such field, or if the step or the tag name is null.
	 */
	public FieldInfoDO getTaggedUserDefinedField( String stepId, String tagName, int dataType )
	{
		if ( stepId == null || tagName == null ) {
			return null;
		}
		List checkListSteps = this.getCheckListItems();
		if ( checkListSteps != null ) {
			for ( Iterator checkListIterator = checkListSteps.iterator(); checkListIterator.hasNext(); ) {
				CheckListItemDO checkListItemDO = ( CheckListItemDO ) checkListIterator.next();
				if ( stepId.equals( checkListItemDO.getId() ) ) {
					return checkListItemDO.getTaggedUserDefinedField( tagName, dataType );
				}
			}
		}
		return null;
	}

	/**
	 * Get the first UDF, over all steps in their order, whose tag has the given name.
	 *
	 * @return null if no field has such a tag, or if the tag name is null.
	 */
	public FieldInfoDO getTaggedUserDefinedField( String tagName )
	{
		if ( tagName == null ) {
			return null;
		}
		List checkListSteps = this.getCheckListItems();
		if ( checkListSteps != null ) {
			for ( Iterator checkListIterator = checkListSteps.iterator(); checkListIterator.hasNext(); ) {
				List stepUDFList = ( ( CheckListItemDO ) checkListIterator.next() ).getUserDefinedFields();
				if ( stepUDFList == null ) {
					continue;
				}
				for ( Iterator udfListIterator = stepUDFList.iterator(); udfListIterator.hasNext(); ) {
					FieldInfoDO fieldInfoDO = ( FieldInfoDO ) udfListIterator.next();
					FieldInfoTagDO tag = fieldInfoDO.getTag();
					if ( tag != null && tagName.equals( tag.getName() ) ) {
						return fieldInfoDO;
					}
				}
			}
		}
		return null;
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
     * Null means the check list has not been migrated.
     */
    private CheckListInfo _checkListInfo = null;


    /**
     * Unlike getCheckListItems, the migrated list is returned but not stored. With an info
     * attached, items come from the info rather than from the stored field.
     */
    public List getFilteredCheckListItems()
    {
        if (_checkListInfo == null)
            return CheckListHelper.migrate(_checkListItems);
        else
            return _checkListInfo.getCheckListItems();
    }


    /**
     * Migration state depends only on whether an info object is attached, not on the items.
     */
    public boolean isCheckListMigrated()
    {
        return _checkListInfo != null;
    }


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


    /**
     *
     * @return a control group configuration DO
     */
    public ControlGroupConfigDO getControlGroupConfigDO()
    {
        // Brief data starts non-null, but setBriefData can clear it. The control-group setters
        // then do nothing, and the getters return null, false or -1.
        if (getBriefData() == null)
            return null;
        return getBriefData().getControlGroupConfigDO();
    }


    public void setControlGroupConfigDO(ControlGroupConfigDO controlGroupConfigDO)
    {
        if (getBriefData() != null)
            getBriefData().setControlGroupConfigDO(controlGroupConfigDO);
    }


    /**
     *
     * @return is the control group enabled
     */
    public boolean isControlGroupEnabled()
    {
        boolean enabled = false;
        if (getBriefData() != null)
            enabled = getBriefData().isControlGroupEnabled();
        return enabled;
    }


    /**
     * Set the control group "enabled" flag
     *
     * @param enabled Flag for control group enabled.
     */

    public void setControlGroupEnabled(boolean enabled)
    {
        if (getBriefData() != null)
            getBriefData().setControlGroupEnabled(enabled);
    }


    /**
     * Set the control group sizing type
     *
     * @param sizingType Sizing type for control group.
     *
     */

    public void setControlGroupSizingType(int sizingType)
    {
            if (getBriefData() != null)
            getBriefData().setControlGroupSizingType(sizingType);
    }


    /**
     * get the control group sizing type
     *
     * @return the sizing type
     */
    public int getControlGroupSizingType()
    {
        int type = -1;
        if (getBriefData() != null)
            type = getBriefData().getControlGroupSizingType();
        return type;
    }


    /**
     * Set the control group percentage
     *
     * @param percentage percentage for control group.
     *
     */

    public void setControlGroupPercentage(double percentage)
    {
        if (getBriefData() != null)
            getBriefData().setControlGroupPercentage(percentage);
    }


    /**
     * get the control group percentage
     *
     * @return the percentage
     */

    public double getControlGroupPercentage()
    {
        double pct = -1;
        if (getBriefData() != null)
            pct = getBriefData().getControlGroupPercentage();
        return pct;
    }


    /**
     * Set the control group count
     *
     * @param count count for control group.
     *
     */

    public void setControlGroupCount(long count)
    {
        if (getBriefData() != null)
            getBriefData().setControlGroupCount(count);
    }


    /**
     * get the control group count
     *
     * @return the count
     */
    public long getControlGroupCount()
    {
        long count = -1;
        if (getBriefData() != null)
            count = getBriefData().getControlGroupCount();
        return count;
    }


    public List getCustomDetailPages()
    {
        return _customDetailPages;
    }


    public void setCustomDetailPages(List customDetailPages)
    {
        _customDetailPages = customDetailPages;
    }

    /**
     * The prompt-based user defined fields of the first custom detail page with the label that have the
     * name (all of its fields for a null name); null when no page has the label.
     */
    public List<FieldInfoDO> getPromptBasedUserDefinedFields(String pageName, String fieldName)
    {
        if (_customDetailPages != null)
        {
            for (Object page : _customDetailPages)
            {
                CustomDetailPageDO udfDO = (CustomDetailPageDO) page;
                if (udfDO.getPageLabel().equals(pageName))
                    return com.ralnoro.analytics.crm.util.client.PromptHelper.getPromptBasedUserDefinedFields(udfDO.getValues(), fieldName);
            }
        }
        return null;
    }

    /**
     * Gets the user custom field with the specified name from the UDF page with the specified name.
     * @return The first field matching the name; null for failure
     */
    public FieldInfoDO getPageUserDefinedField(String pageName, String fieldName)
    {
        if (pageName == null || fieldName == null)
            return null;
        List<FieldInfoDO> userDefinedFieldList = getPromptBasedUserDefinedFields(pageName, fieldName);
        if (userDefinedFieldList != null)
        {
            for (FieldInfoDO fido : userDefinedFieldList)
            {
                if (fieldName.equals(fido.getName()))
                    return fido;
            }
        }
        return null;
    }

    public FieldInfoDO getUserDefinedFieldForMO(com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO exportKey)
    {
        if (exportKey == null)
            return null;
        String fieldName = exportKey.getFieldName();
        int exportDataType = exportKey.getDataType();
        String pageName = exportKey.getPageName();
        // The page name must match a page label exactly, but the field name is compared ignoring
        // case.
        if (fieldName == null || pageName == null)
            return null;
        List<FieldInfoDO> userDefinedFieldList = getPromptBasedUserDefinedFields(pageName, null);
        if (userDefinedFieldList != null)
        {
            for (FieldInfoDO fido : userDefinedFieldList)
            {
                // The data type is compared as an export key of type CAMPAIGN_UDF reports it.
                com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO expFkdo = new com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO(fido);
                expFkdo.setFieldType("CAMPAIGN_UDF");
                if (fieldName.equalsIgnoreCase(fido.getName()) && exportDataType == expFkdo.getDataType())
                    return fido;
            }
        }
        return null;
    }


    public List getPageConfigurations()
    {
        return _pageConfigurations;
    }


    public void setPageConfigurations(List pageConfigurations)
    {
        _pageConfigurations = pageConfigurations;
    }


    /**
     * Also replaces the all-pages list, as a side effect of building the defaults.
     */
    public void setDefaultPageConfigurations()
    {
        setPageConfigurations(getDefaultPageConfigurations());
    }


    /**
     *
     * Sets default checklist items for newly created campaigns
     */
    public void setDefaultChecklistItems() {

        CheckListInfo checkListInfo = new CheckListInfo();

        List checkListSteps = checkListInfo.getCheckList();
        List<PageVO> pgs = PageConfigDO.getCampaignDefinitionDefaultPages();
        // A decision or treatment definition with any other decision campaign type keeps the
        // selection defaults.
        if ("decisionCampaignDefinition".equals(getDefinitionType()) || "treatmentCampaignDefinition".equals(getDefinitionType())) {


            if ("decisionCampaign".equals(getDecisionCampaignType())) {
                pgs = PageConfigDO.getDecisionCampaignDefinitionDefaultPages();
            }
            else if ("decisionTreatmentCampaign".equals((getDecisionCampaignType()))) {
                pgs = PageConfigDO.getDecisionTreatmentCampaignDefinitionDefaultPages();
            }

        }
        for (PageVO pg : pgs) {
            // Approval and execution pages never become check list steps.
            if ("campaignApprovalsPage".equals(pg.pageId) || "campaignExecutionPage".equals(pg.pageId))
                continue;
            CheckListStepVO stepVo = new CheckListStepVO();
            stepVo.id = pg.pageId;
            stepVo.name = pg.pageLabel;
            stepVo.status = "itemStatusNeutral";
            stepVo.type = "page";
            checkListSteps.add(stepVo);
        }
        // Attaching the info marks the check list as migrated; the stored items are not touched.
        // Steps were added to the list getCheckList returned, so that list must be the one the
        // info keeps.
        setCheckListInfo(checkListInfo);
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
     * Creates a VO from the data of this DO.
     *
     * @param rootFolderPath The path of the root folder, if path info is to be cached (may be null).
     * @return The equivalent VO.
     */
    public CampaignDefinitionVO toVO(String rootFolderPath)
    {
        // Labels are localized for the locale LocaleHolder returns.
        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());

        CampaignDefinitionVO vo = new CampaignDefinitionVO();
        super.updateLockableVO(vo);

        CampaignBriefDO briefDO = getBriefData();
        // A missing brief is replaced by a default one that is used only for reading; it is not
        // attached to this object.
        if (briefDO == null) {
            briefDO = new CampaignBriefDO();
        }

        vo.codeType = getCodeType();
        vo.championChallengerTooSmallBehavior = briefDO.getChallengerTooSmallBehavior();
        vo.holdOutTooSmallBehavior = briefDO.getControlGroupTooSmallBehavior();

        vo.owner = getOwner();
        // These getters apply the old-format check list fallback, and isApprovalCampaign may also
        // update the stored approval flag.
        vo.optimizationCampaign = this.isOptimizationGroup();
        vo.approvalCampaign = this.isApprovalCampaign();
        vo.restrictedCampaign = this.isRestrictedCampaign();
        vo.objectType = getDefinitionType();
        vo.cellsDynamicWhenRefdByLink = this.isCellsDynamicWhenRefdByLink();
        vo.forceExecutionAllSQLNodes = this.isForceExecutionAllSQLNodes();
        vo.commDynamicForExecuteComm = this.isCommDynamicForExecuteComm();
        vo.includeInitiatingStatus = this.getIncludeInitiatingStatus();
        vo.sharedId = this.getSharedId();
        vo.shared = this.isShared();
        vo.availablePages = PageConfigDO.getAvailablePages(getDefinitionType());
        vo.saved = this.getPersisting();

        if (rootFolderPath != null)
        {
            FolderDO folderDO = getFolder();
            if (folderDO != null)
                vo.folder = folderDO.toFolderVO(rootFolderPath);
        }

        List<PageConfigDO> pageConfigDOs = getPageConfigurations();
        // Same fallback as getPageConfigDO, which also resets the all-pages list.
        if (pageConfigDOs == null || pageConfigDOs.size() == 0) {
            pageConfigDOs = getDefaultPageConfigurations();
        }
        List<PageConfigVO> pageConfigVOs = new ArrayList<PageConfigVO>(pageConfigDOs.size());
        for (PageConfigDO pageConfigDO:pageConfigDOs) {
            PageConfigVO pageConfigVO = pageConfigDO.toVO();
            // Mandatory pages depend on whether this is a selection campaign.
            pageConfigDO.setMandatoryPages(pageConfigVO, isSelectionCampaign());
            pageConfigVOs.add(pageConfigVO);
        }
        vo.pageConfigurations = pageConfigVOs;

        // Builds the info lazily from the stored items. Once it is attached, later check list
        // calls treat the list as migrated, so calling toVO changes this object.
        if (_checkListInfo == null)
            setCheckListInfo(CheckListInfo.initFromDO(_checkListItems));
        if (_checkListInfo == null)
            vo.checkListSteps = new ArrayList<CheckListStepVO>();
        else
        {
            vo.checkListSteps = _checkListInfo.getCheckList();
            for (CheckListStepVO stepVo: vo.checkListSteps) {
                if ("page".equals(stepVo.type)) {
                    String pageLabel = null;
                    try {
                        // Only page steps are relabelled. For example, id campaignApprovalsPage
                        // looks up CampaignDefinition.pageLabel.campaignApprovalsPage.txt. Any
                        // failure of the lookup keeps the step's current name.
                        pageLabel = (resource.getResource("CampaignDefinition.pageLabel."+stepVo.id+".txt"));
                        stepVo.name = pageLabel;
                    }
                    catch (Exception ex) {
                        // keep the existing step name when no localized label is found
                    }
                }
            }

        }
        return vo;
    }


    /**
     * Get the editor page configuration definition object
     *
     * @return the editor page configuration definition object
     */

    public PageConfigDO getEditorPageConfigDO() {
        return getPageConfigDO("editor");
    }

    /**
     * Get the viewer page configuration definition object
     *
     * @return the viewer page configuration definition object
     */
    public PageConfigDO getViewerPageConfigDO() {
        return getPageConfigDO("viewer");
    }

    /**
     * Get the approver page configuration definition object
     *
     * @return the approver PageConfigurationDO object
     */
    public PageConfigDO getApproverPageConfigDO() {
        return getPageConfigDO("approver");
    }

    /**
     * Get the page configuration definition object
     *
     * @param roleId the page role id: editor, viewer or approver
     * @return the page configuration definition object
     */
    public PageConfigDO getPageConfigDO(String roleId) {
        // Falls back to freshly built defaults when no configurations are stored. The defaults are
        // not kept, and building them also replaces the all-pages list. The first configuration
        // whose role id equals roleId wins, so every stored configuration needs a non-null role
        // id.
        List<PageConfigDO> pageConfigDOs = getPageConfigurations();
        if (pageConfigDOs == null || pageConfigDOs.size() == 0) {
            pageConfigDOs = getDefaultPageConfigurations();
        }
        PageConfigDO pcDO = null;
        for (PageConfigDO pageConfigDO:pageConfigDOs) {
            if (pageConfigDO.getRoleId().equals(roleId)) {
                pcDO = pageConfigDO;
                break;
            }
        }
        if (pcDO == null)
            return null;
        // A same-as-editor configuration receives the editor's design and process pages in place.
        // The editor lookup recurses into this method, so the editor configuration must exist and
        // must not itself be same-as-editor, or the call fails or never ends.
        if (pcDO.isSameAsEditor()) {
            PageConfigDO editPcDO = getEditorPageConfigDO();
            pcDO.setDesignPages(editPcDO.getDesignPages());
            pcDO.setProcessPages(editPcDO.getProcessPages());
        }
        return pcDO;
    }

    /**
     * Get the page configuration VO
     *
     * @param roleId the page role id: editor, viewer or approver
     * @return the page configuration VO object
     */
    public PageConfigVO getPageConfigVO(String roleId) {

        boolean isEmptyChecklist = false;
        // A missing info counts as an empty check list.
        if (getCheckListInfo() == null)
            isEmptyChecklist = true;
        else
            isEmptyChecklist = getCheckListInfo().isEmpty();

        PageConfigDO pcDO = getPageConfigDO(roleId);
        if (pcDO == null)
            return null;
        return pcDO.toVO(isEmptyChecklist);

    }


    /**
     * A null definition type is built as a selection campaign. Configurations come in editor,
     * viewer, approver order.
     */
    private List<PageConfigDO> getDefaultPageConfigurations() {
        List<PageConfigDO> pageConfigDOs = new ArrayList<PageConfigDO>();
        String defType = getDefinitionType();

        if (defType == null) {
            defType = "selectionCampaignDefinition";
        }
        EditorPageConfigDO editorPage = new EditorPageConfigDO(defType);
        pageConfigDOs.add(editorPage);
        ViewerPageConfigDO viewerPage = new ViewerPageConfigDO(defType);
        pageConfigDOs.add(viewerPage);

        ApproverPageConfigDO approverPage = new ApproverPageConfigDO(defType);
        pageConfigDOs.add(approverPage);
        //To create allPages list
        String latestAllPages[] = PageConfigDO.getLatestAllPages(defType);
        List<String> latestAllPagesC = Arrays.asList(latestAllPages);
        // As a side effect, this replaces the all-pages list with a fixed-size list. Adding to or
        // removing from getAllPages() afterwards throws UnsupportedOperationException.
        setAllPages(latestAllPagesC);

        return pageConfigDOs;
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


    /**
     * Derived from the flow type and decision campaign type on each call, not stored.
     */
    public String getCampaignType()
    {
        return CampaignDO.getCampaignType(_flowType, _decisionCampaignType);
    }


    public void setCampaignType(String campaignType)
    {
        // Ignored while the object is being persisted or loaded. Otherwise both types change
        // together, and only when the lookup gives at least two non-null values.
        if (isPersisting() || isLoading())
            return;
        List<String> values = CampaignDO.getFlowTypeAndDescisionCampaignType(campaignType);
        if (values != null && values.size() > 1) {
            if (values.get(0) != null && values.get(1) != null) {
                _flowType = values.get(0);
                _decisionCampaignType = values.get(1);
            }
        }
    }

    /**
     * Check if page is available for the given role
     *
     * @param pageType the page type
     * @param roleId the role id
     *
     * @return <code>true</code> if given page exists under the role, <code>false</code> otherwise
     */
    public boolean isPageExist(String pageType, String roleId) {
        // Searches design pages, then process pages, with an exact id match. A same-as-editor role
        // sees the editor's pages.
        boolean exists = false;
        PageConfigDO pageDO = getPageConfigDO(roleId);
        if (pageDO != null) {
            List<PageDO> pages = pageDO.getDesignPages();
            if (pages != null) {
                for (PageDO page:pages) {
                    if (page.getPageId().equals(pageType))
                        return true;
                }
            }
            pages = pageDO.getProcessPages();
            if (pages != null) {
                for (PageDO page:pages) {
                    if (page.getPageId().equals(pageType))
                        return true;
                }
            }
        }

        return exists;
    }


    public void setCheckListInfo(CheckListInfo clInfo)
    {
        _checkListInfo = clInfo;
    }

    /**
     * Resets the check list info object, based on the current check list items (for the migration process).
     *
     */
    public void resetCheckListInfo()
    {
        // Rebuilds the info from the stored items. If an info results, the check list counts as
        // migrated from then on.
        setCheckListInfo(CheckListInfo.initFromDO(_checkListItems));
    }


    public CheckListInfo getCheckListInfo()
    {
        return _checkListInfo;
    }

    /**
     * Updates the DO, by getting (or looking up) data from the VO.
     *
     * @param vo The VO whose data is the source (may not be null).
     * @param allUsersAndGroups list
     */
    public void updateFromVO(CampaignDefinitionVO vo, List<UserAndGroupDO> allUsersAndGroups)
    {
        super.updateDO(vo);

        CampaignBriefDO briefDO = getBriefData();
        briefDO.setChallengerTooSmallBehavior(vo.championChallengerTooSmallBehavior);
        briefDO.setControlGroupTooSmallBehavior(vo.holdOutTooSmallBehavior);
        // Derived from the code type: "useBCSetting" gives true, and any other value, including
        // null, gives false.
        setCodeSettingFromBC("useBCSetting".equals(vo.codeType));
        briefDO.setCodeSetting(vo.codeType);
        this.setCodeType(vo.codeType);
        this.setApprovalCampaign(vo.approvalCampaign);
        this.setOptimizationGroup(vo.optimizationCampaign);
        this.setRestrictedCampaign(vo.restrictedCampaign);
        setOwner(vo.owner);
        setIncludeInitiatingStatus(vo.includeInitiatingStatus);
        // Decision and treatment types force the decision campaign type and the ibFlow flow type.
        // The three execution flags are copied only for other types; otherwise they keep their
        // earlier values.
        if ("decisionCampaignDefinition".equals(vo.objectType)) {
            setDecisionCampaignType("decisionCampaign");
            setFlowType("ibFlow");
        }
        else if ("treatmentCampaignDefinition".equals(vo.objectType)) {
            setDecisionCampaignType("decisionTreatmentCampaign");
            setFlowType("ibFlow");
        }
        else {
            setFlowType("maFlow");
            setCellsDynamicWhenRefdByLink(vo.cellsDynamicWhenRefdByLink);
            setForceExecutionAllSQLNodes(vo.forceExecutionAllSQLNodes);
            setCommDynamicForExecuteComm(vo.commDynamicForExecuteComm);
        }
        // A null or generic "campaignDefinition" object type leaves the stored definition type
        // unchanged, even though the flow type above was already set to maFlow.
        if (vo.objectType != null && !"campaignDefinition".equals(vo.objectType))
            this.setDefinitionType(vo.objectType);

        List<PageConfigVO> pageConfigVOs = vo.pageConfigurations;
        // An empty list makes the default page configurations apply
        if(pageConfigVOs == null || pageConfigVOs.size()==0) {
            // An empty list puts the definition in old format, where the approval and optimization
            // flags are read from the check list instead of the values just set.
            setPageConfigurations(new ArrayList<PageConfigDO>());
        }
        else{

            // The existing list is cleared and refilled in place rather than replaced. It must be
            // non-null and modifiable, and anyone holding it sees the new contents.
            List<PageConfigDO> pageConfigDOs = getPageConfigurations();
            pageConfigDOs.clear();
            for (PageConfigVO pageConfigVO:pageConfigVOs) {
                PageConfigDO pageConfigDO = new PageConfigDO();
                pageConfigDO.updateFromVO(pageConfigVO);
                pageConfigDOs.add(pageConfigDO);
            }
        }
        //To create allPages list
        String latestAllPages[] = PageConfigDO.getLatestAllPages(vo.objectType);

        List<String> latestAllPagesC = Arrays.asList(latestAllPages);
        setAllPages(latestAllPagesC);

        // The check list info must be attached before the items are set. setCheckListItems then
        // sees the list as migrated and stores the items without running the migration again.
        CheckListInfo checkListInfo = new CheckListInfo(vo.checkListSteps);
        setCheckListInfo(checkListInfo);
        setCheckListItems(checkListInfo.getCheckListItems());
    }
}
