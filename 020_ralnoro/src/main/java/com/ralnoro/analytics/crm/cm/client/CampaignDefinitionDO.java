package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Client-side representation of a campaign definition object.
 */
public class CampaignDefinitionDO
    extends DefinitionDO
    implements SharedDefinition
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 12L;

    /** List of check list items. */
    private List   _checkListItems;
    /**
     * Has no initializer, so the status list is null until set.
     */
    private List<StatusDO> _statusList;

    /** Brief data for the campaign (not new-format UDFs). */
    private CampaignBriefDO     _briefData = new CampaignBriefDO();

    /** The user that owns this campaign. */
    private String              _owner;
    /** The approvers of this campaign. */
    private List                _approvers = new ArrayList();

    /** The flag to indicate whether this campaign requires approval or not. */
    private boolean             _approvalRequired = false;


    /** The flow type of this campaign. */
    private String  _flowType   = "maFlow";

    /** The flag to indicate whether code settings are taken from BC or not. */
    private boolean _codeSettingFromBC = false;
    private ScheduleDO     _schedule = new ScheduleDO();

    /** The decision campaign type of this campaign. */
    private String  _decisionCampaignType = "decisionCampaign";

    private List    _customDetailPages = new ArrayList();

    private List _pageConfigurations = new ArrayList();

    private String _codeType = "useBCSetting";

    private boolean _optimizationGroup = false;
    public boolean _approvalCampaign = false;

    private boolean _restrictedCampaign = false;

    public  List    _accessControls = new ArrayList();

    private String  _definitionType;


    public boolean _includeInitiatingStatus = false;

    public  boolean _cellsDynamicWhenRefdByLink;
    public boolean _commDynamicForExecuteComm;
    public  boolean _forceExecutionAllSQLNodes;

    private String  _campaignType = null;

    private List<String>  _allPages = new ArrayList<String>();

    /**
     * Null means the check list has not been migrated.
     */
    private CheckListInfo _checkListInfo = null;

    /**
     * Property names this class adds to the concise form of the object.
     */
    private static List<String> fieldsInConciseDO = Arrays.asList(
            "owner", "flowType",
            "decisionCampaignType",
            "optimizationGroup",
            "approvalCampaign",
            "restrictedCampaign",
            "sharedId",
            "shared");

    @Override
    public List<String> getFieldsInConciseDO(){

        // Relies on the superclass returning a list this call may extend. The names below are
        // appended after the inherited ones.
        List<String> list = super.getFieldsInConciseDO();
        list.addAll(CampaignDefinitionDO.fieldsInConciseDO);
        return list;

    }
    /**
     * _approvalRequired already starts false from its initializer.
     */
    public CampaignDefinitionDO(){
        _approvalRequired = false;
    }

    public CampaignDefinitionDO(String id){
        setId(id);
    }

    /**
     * Until a CheckListInfo is attached, every read runs the migration and stores its result, so
     * this getter changes state.
     */
    public List getCheckListItems()
    {
        if (!isCheckListMigrated())
            _checkListItems = CheckListHelper.migrate(_checkListItems);
        return _checkListItems;
    }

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

    public void setCheckListItems(List checkListItems)
    {
        if (!isCheckListMigrated())
            checkListItems = CheckListHelper.migrate(checkListItems);
        _checkListItems = checkListItems;
    }

    /**
     * Returns the first check list item of a particular item type.
     * Not all item types should appear only once: use carefully.
     * @param itemType The checked list item type to find
     * @return The first item to find.
     */
    public CheckListItemDO getCheckListItemByType(String itemType)
    {
        // Only the first match is returned, and reading the items may run the check list
        // migration.
        return CheckListItemDO.getCheckListItemByType(getCheckListItems(), itemType);
    }

    /**
     * Gets the check list item with the specified id.
     * @param itemId The check list item id to find
     * @return The matching check list item
     */
    public CheckListItemDO getCheckListItemById(String itemId)
    {
        return CheckListItemDO.getCheckListItemById(getCheckListItems(), itemId);
    }


    /**
     * Indicates if this campaign definition includes an optimization step.
     * @return Flag indicating if this campaign definition includes an optimization step.
     */
    public boolean isOptimizationCampaign()
    {
        // Gives the same result as isOptimizationGroup, which applies the same format test.
        if(isNewFormat())
            return isOptimizationGroup();
        else
            return null != getCheckListItemByType("optimize");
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

    // Data from the details panel (not user-defined)
    public CampaignBriefDO getBriefData() { return _briefData; }
    public void setBriefData(CampaignBriefDO brief) { _briefData = brief; }

    public String getOwner() { return _owner; }
    public void setOwner(String user) { _owner = user; }

    public List<StatusDO> getStatusList() { return _statusList; }
    public void setStatusList(List<StatusDO> statusList) { _statusList = statusList; }

    public void setApprovalRequired(boolean approval){

        _approvalRequired = approval;

    }

    /**
     * Auto-unboxing throws NullPointerException when approval is null.
     */
    public void setApprovalRequired(Boolean approval){
        _approvalRequired = approval;
    }


    public boolean getApprovalRequired(){
        return _approvalRequired;
    }

    public ScheduleDO getSchedule() { return _schedule; }
    public void setSchedule(ScheduleDO schedule) { _schedule = schedule;}

    public boolean isCellsDynamicWhenRefdByLink() {return _cellsDynamicWhenRefdByLink;}

    public void setCellsDynamicWhenRefdByLink(boolean cellsDynamicWhenRefdByLink) {_cellsDynamicWhenRefdByLink = cellsDynamicWhenRefdByLink;}

    public boolean isCommDynamicForExecuteComm() {return _commDynamicForExecuteComm;}

    public void setCommDynamicForExecuteComm(boolean commDynamicForExecuteComm) {_commDynamicForExecuteComm = commDynamicForExecuteComm;}

    public boolean isForceExecutionAllSQLNodes() {return _forceExecutionAllSQLNodes;}

    public void setForceExecutionAllSQLNodes(boolean forceExecutionAllSQLNodes) {_forceExecutionAllSQLNodes = forceExecutionAllSQLNodes;}


    public String toString()
    {
        return getName();
    }


    /**
     * Returns a list of prompt-based user defined fields that match the specified page name and field name
     * @param pageName The name of the page whose field list should be searched
     * @param fieldName The name of the user-defined field to find; if null, all fields are returned
     * @return A list of fields matching the specified name; null for failure
     */
    public List<FieldInfoDO> getPromptBasedUserDefinedFields(String pageName, String fieldName)
    {
        return getPromptBasedUserDefinedFields(pageName, fieldName, null);
    }

    /**
     * Returns a list of prompt-based user defined fields that match the specified page name and field name
     * @param pageName The name of the page whose field list should be searched
     * @param fieldName The name of the user-defined field to find; if null, all fields are returned
     * @param locale The locale to use for the fields (may be null)
     * @return A list of fields matching the specified name; null for failure
     */
    public List<FieldInfoDO> getPromptBasedUserDefinedFields(String pageName, String fieldName, Locale locale)
    {
        List customDetailPageDOs = getCustomDetailPages();
        if(customDetailPageDOs != null && customDetailPageDOs.size()>0) {
            for(int i=0; i < customDetailPageDOs.size(); i++) {


                CustomDetailPageDO udfDO = (CustomDetailPageDO) customDetailPageDOs.get(i);

                PromptValues pvi = udfDO.getValues();

                String label = udfDO.getPageLabel();

                // Labels are compared exactly and case-sensitively, and every page needs a
                // non-null label. Only the first page with that label is searched; null is
                // returned when no page matches.
                if (label.equals(pageName)) {
                    List<FieldInfoDO> udfs = PromptHelper.getPromptBasedUserDefinedFields(pvi,
                                                                                                         fieldName, locale);
                    return udfs;
                }
            }
        }
        return null;
    }

    /**
     * Returns a list of prompt-based user defined fields from all pages that match the specified field name
     * @param fieldName The name of the user-defined field to find; if null, all fields are returned
     * @return A list of fields matching the specified name
     */
    private List<FieldInfoDO> getAllPromptBasedUserDefinedFields(String fieldName)
    {
        // Never returns null; with no pages the result is an empty list. Fields keep page order,
        // and unlike the single-page lookup no locale is passed.
        List customDetailPageDOs = getCustomDetailPages();
        List<FieldInfoDO> allUdfs = new ArrayList<FieldInfoDO>();

        if(customDetailPageDOs != null && customDetailPageDOs.size()>0) {
            for(int i=0; i < customDetailPageDOs.size(); i++) {
                CustomDetailPageDO udfDO = (CustomDetailPageDO) customDetailPageDOs.get(i);

                PromptValues pvi = udfDO.getValues();
                List<FieldInfoDO> udfs = PromptHelper.getPromptBasedUserDefinedFields(pvi, fieldName);
                allUdfs.addAll(udfs);
            }
        }
        return allUdfs;
    }

    // User defined field (prompt-based)
    public FieldInfoDO getBriefUserDefinedField(String fieldName)
    {
        if (getBriefData() == null)
            return null;
        return getBriefData().getUserDefinedField(fieldName);
    }

    /**
     * Gets the user custom field with the specified name from the UDF page with the specified name.
     * @param pageName The name of the page whose field list should be searched
     * @param fieldName The name of the field to find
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
                // The helper's result is re-checked so that only an exact, case-sensitive name
                // match is returned.
                if (fieldName.equals(fido.getName()))
                    return fido;
            }
        }
        return null;
    }
    /**
     * Gets the user custom field with the specified tag name, data type and from the UDF page with the specified name
     * @param pageName The name of the page whose field list should be searched; if null, all pages are searched
     * @param tagName The name of the tag to find
     * @param dataType The data type of the tag
     * @return The first field matching the tag name and data type; null for failure
     */
    public FieldInfoDO getTaggedUserDefinedField(String pageName, String tagName, int dataType)
    {
        if (tagName == null)
            return null;

        List<FieldInfoDO> fieldsToSearch = null;
        // A null page name searches every page. Both tag name and data type must match, and
        // untagged fields are skipped.
        if (pageName != null) {
            fieldsToSearch = getPromptBasedUserDefinedFields(pageName, null);
        } else {
            // Get all campaign udf fields
            fieldsToSearch = getAllPromptBasedUserDefinedFields(null);
        }

        if (null != fieldsToSearch)
        {
            for (FieldInfoDO udf : fieldsToSearch)
            {
                FieldInfoTagDO tag = udf.getTag();
                if (tag == null)
                    continue;
                if (tagName.equals(tag.getName()) && dataType == tag.getDataType())
                    return udf;
            }
        }
        return null;
    }

    /**
     * Gets the user custom field with the specified tag name from all UDF pages
     * @param tagName The name of the tag to find
     * @return The first field matching the tag name; null for failure
     */

    public FieldInfoDO getTaggedUserDefinedField(String tagName)
    {
        if (tagName == null)
            return null;

        // Data type is ignored here; the first tagged field in page order wins.
        List<FieldInfoDO> fieldsToSearch = getAllPromptBasedUserDefinedFields(null);

        if (null != fieldsToSearch)
        {
            for (FieldInfoDO udf : fieldsToSearch)
            {
                FieldInfoTagDO tag = udf.getTag();
                if (tag == null)
                    continue;
                if (tagName.equals(tag.getName()))
                    return udf;
            }
        }
        return null;
    }

    public void setApprovers(List approvers){
        _approvers = approvers;
    }

    public List getApprovers(){

        return _approvers;
    }

    public List getAccessControls(){

        return _accessControls;
    }

    public void setAccessControls(List _accessControls){

        this._accessControls = _accessControls;
    }

    /**
     * Returns the campaign flow type.
     *
     * @return A <code>String</code> flow type.
     */
    public String getFlowType()
    {
        return _flowType;
    }

    /**
     * Sets the campaign flow type.
     *
     * @param flowType A <code>String</code> flow type
     */
    public void setFlowType(String flowType)
    {

        _flowType = flowType;
    }

    /**
     * Gets the code setting behavior flag.
     *
     * @return <code>true</code> if the code setting from BC behavior is on, <code>false</code> otherwise
     */
    public boolean isCodeSettingFromBC()
    {
        return _codeSettingFromBC;
    }

    /**
     * Gets the code setting behavior flag.
     *
     * @return <code>true</code> if the code setting from BC behavior is on, <code>false</code> otherwise
     */
    public boolean getCodeSettingFromBC()
    {
        return isCodeSettingFromBC();
    }

    /**
     * Sets the code setting behavior flag.
     *
     * @param codeSettingFromBC Whether the code settings should be taken from BC
     */
    public void setCodeSettingFromBC(boolean codeSettingFromBC)
    {

        _codeSettingFromBC = codeSettingFromBC;
    }

    /**
     * Each list is added as one element, not flattened. Reading the check list items here may run
     * the migration.
     */
    protected List getPublishableDOs()
    {
        List allContained = super.getPublishableDOs();
        allContained.add(getCheckListItems());
        allContained.add(getCustomDetailPages());
        allContained.add(_briefData);
        allContained.add(_statusList);
        return allContained;
    }

    /**
     * @return the decision campaign type
     */
    public String getDecisionCampaignType() {
        return _decisionCampaignType;
    }

    /**
     * @param decisionFlowType the decision campaign type to set
     */
    public void setDecisionCampaignType(String decisionFlowType) {
        _decisionCampaignType = decisionFlowType;
    }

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


    public String getCodeType()
    {
        return _codeType;
    }

    public void setCodeType(String codeType)
    {
        _codeType = codeType;
    }

    /**
     * In new format this returns the stored flag. In old format it ignores the flag and looks for
     * an "optimize" check list item. Use getOptimizationGroup for the raw flag.
     */
    public boolean isOptimizationGroup()
    {
        if(isNewFormat())
            return _optimizationGroup;
        else
            return null != getCheckListItemByType("optimize");
    }

    public boolean getOptimizationGroup()
    {
        return _optimizationGroup;
    }

    public void setOptimizationGroup(boolean optimizationGroup)
    {
        _optimizationGroup = optimizationGroup;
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

    public String getDefinitionType()
    {
        return _definitionType;
    }

    /**
     * Null and the generic "campaignDefinition" are ignored, so the previous definition type
     * remains.
     */
    public void setDefinitionType(String definitionType)
    {
        if (definitionType == null)
            return;

        if ("campaignDefinition".equals(definitionType))
            return;
        _definitionType = definitionType;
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

    public List<String> getAllPages() {
        return _allPages;
    }

    public void setAllPages(List<String> _allPages) {
        this._allPages = _allPages;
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
        setSharedId(vo.sharedId);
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

    public FieldInfoDO getUserDefinedFieldForMO(ExportFieldKeyDO exportKey)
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
                // The data type is compared as an export key of type CAMPAIGN_UDF reports it, not
                // as the field's own type.
                ExportFieldKeyDO expFkdo = new ExportFieldKeyDO(fido);
                expFkdo.setFieldType("CAMPAIGN_UDF");
                int fidoExportDataType = expFkdo.getDataType();
                if (fieldName.equalsIgnoreCase(fido.getName()) && exportDataType == fidoExportDataType)
                    return fido;
            }
        }
        return null;

    }
}
