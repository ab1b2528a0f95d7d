package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.PageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.util.DateTypes;

/**
 * The key of an exported field: what the field is (a data item, a property of a data object, a
 * user-defined field of a treatment, communication or campaign, a tag, a fixed text) and what it
 * is taken from. Export rows keep their values under these keys.
 */
public class ExportFieldKeyDO extends BaseDO implements Cloneable {

    private static final long serialVersionUID = 1L;

    public static final String DB = "DB";
    public static final String COMM_SPECIFIC_DB = "COMM_SPECIFIC_DB";
    public static final String PROP_INFO = "PROP_INFO";
    public static final String TEXT = "TEXT";
    public static final String CALLER_SUPPLIED = "CALLER_SUPPLIED";
    public static final String TREATMENT_UDF = "TREATMENT_UDF";
    public static final String COMM_UDF = "COMM_UDF";
    public static final String CAMPAIGN_UDF = "CAMPAIGN_UDF";
    public static final String CAMPAIGN_STEP_UDF = "CAMPAIGN_STEP_UDF";
    public static final String CAMPAIGN_BRIEF_UDF = "CAMPAIGN_BRIEF_UDF";
    public static final String TREATMENT_TAG = "TREATMENT_TAG";
    public static final String COMM_TAG = "COMM_TAG";
    public static final String CAMPAIGN_TAG = "CAMPAIGN_TAG";
    public static final String CAMPAIGN_STEP_TAG = "CAMPAIGN_STEP_TAG";
    public static final String CAMPAIGN_BRIEF_TAG = "CAMPAIGN_BRIEF_TAG";

    /** The PropInfo data object class token of today's date (see PropInfo's special constructor). */
    private static final String TODAYS_DATE_TOKEN = "7";

    private String _fieldType;
    private String _fieldName;
    private String _uniqueName;
    private String _text;
    private PropInfo _propInfo;
    private VarRefDO _varRefDO;
    private FieldInfoDO _fieldInfoDO;
    private FieldInfoTagDO _fieldInfoTagDO;
    private String _definitionName;
    private String _treatmentId;
    private int _treatmentCopyNumber;
    private String _stepId;
    private BaseDO _page;
    private String _communicationId;
    private Integer _cccId;
    private String _linkType;
    private String _fieldReturnType;
    private String _restrictToCellId;
    private Integer _appendGroup;
    private String _missingIndicator;

    public ExportFieldKeyDO() {
    }

    /** A fixed text: every row gets the same value. */
    public ExportFieldKeyDO(String text) {
        _fieldType = TEXT;
        _text = text;
        _fieldName = text;
    }

    /** A property of a data object (campaign, communication, cell, treatment, package ...). */
    public ExportFieldKeyDO(PropInfo propInfo) {
        _fieldType = PROP_INFO;
        _propInfo = propInfo;
        _fieldName = propInfo == null ? null : propInfo.getName();
    }

    /** A data item (a variable of the data). */
    public ExportFieldKeyDO(VarRefDO varRefDO) {
        _fieldType = DB;
        _varRefDO = varRefDO;
        _fieldName = varRefDO == null ? null : varRefDO.getVarName();
    }

    /** A data item taken as the given communication exports it. */
    public ExportFieldKeyDO(CommunicationConciseInfoDO communication, VarRefDO varRefDO) {
        this(varRefDO);
        _fieldType = COMM_SPECIFIC_DB;
        _communicationId = communication == null ? null : communication.getId();
    }

    /** A user-defined field of communications. */
    public ExportFieldKeyDO(FieldInfoDO fieldInfoDO) {
        _fieldType = COMM_UDF;
        setFieldInfo(fieldInfoDO);
    }

    /** A value that the caller supplies under the given name. */
    public ExportFieldKeyDO(FieldInfoDO fieldInfoDO, String name) {
        _fieldType = CALLER_SUPPLIED;
        setFieldInfo(fieldInfoDO);
        _fieldName = name;
    }

    /** A user-defined field of a treatment. */
    public ExportFieldKeyDO(TreatmentDO treatment, FieldInfoDO fieldInfoDO) {
        _fieldType = TREATMENT_UDF;
        setFieldInfo(fieldInfoDO);
        if (treatment != null) {
            _treatmentId = treatment.getId();
            _definitionName = treatment.getName();
        }
    }

    /** A user-defined field of a communication definition. */
    public ExportFieldKeyDO(CommunicationDefinitionDO commDef, FieldInfoDO fieldInfoDO) {
        _fieldType = COMM_UDF;
        setFieldInfo(fieldInfoDO);
        if (commDef != null) { _definitionName = commDef.getName(); }
    }

    /** A user-defined field of a campaign definition. */
    public ExportFieldKeyDO(CampaignDefinitionDO campDef, FieldInfoDO fieldInfoDO) {
        _fieldType = CAMPAIGN_UDF;
        setFieldInfo(fieldInfoDO);
        if (campDef != null) { _definitionName = campDef.getName(); }
    }

    /** A user-defined field of a step (a custom detail page) of a campaign definition. */
    public ExportFieldKeyDO(CampaignDefinitionDO campDef, BaseDO page, FieldInfoDO fieldInfoDO) {
        this(campDef, fieldInfoDO);
        _fieldType = CAMPAIGN_STEP_UDF;
        _page = page;
    }

    /** A tag of the given type (COMM_TAG, CAMPAIGN_TAG, TREATMENT_TAG ...). */
    public ExportFieldKeyDO(String tagType, FieldInfoTagDO tag) {
        _fieldType = tagType;
        _fieldInfoTagDO = tag;
        if (tag != null) {
            _fieldName = tag.getName();
            _uniqueName = tag.getId();
        }
    }

    private void setFieldInfo(FieldInfoDO fieldInfoDO) {
        _fieldInfoDO = fieldInfoDO;
        if (fieldInfoDO != null) {
            _fieldName = fieldInfoDO.getName();
            _uniqueName = fieldInfoDO.getName();
        }
    }

    /** True when both keys name the same field of the same kind. */
    public static boolean isKeyMatch(Object o1, Object o2) {
        if (o1 == o2) { return true; }
        if (o1 == null || o2 == null) { return false; }
        if (o1 instanceof VarRefDO && o2 instanceof ExportFieldKeyDO) {
            VarRefDO ref = ((ExportFieldKeyDO) o2).getVarRefDO();
            return ref != null && eq(((VarRefDO) o1).getVarInfoId(), ref.getVarInfoId());
        }
        if (o2 instanceof VarRefDO && o1 instanceof ExportFieldKeyDO) {
            return isKeyMatch(o2, o1);
        }
        return o1.equals(o2);
    }

    /** True when this key and the given one name the same field. */
    public boolean isKeyMatch(ExportFieldKeyDO key) throws ApplicationException {
        return isKeyMatch(this, key);
    }

    /** True when the key names the given user-defined field of the given step of a campaign definition. */
    public static boolean isKeyMatch(CampaignDefinitionDO campDef, BaseDO page, FieldInfoDO fieldInfoDO, ExportFieldKeyDO key) throws ApplicationException {
        return isKeyMatch(new ExportFieldKeyDO(campDef, page, fieldInfoDO), key);
    }

    /** True when the key names the given user-defined field of a campaign definition. */
    public static boolean isKeyMatch(CampaignDefinitionDO campDef, FieldInfoDO fieldInfoDO, ExportFieldKeyDO key) throws ApplicationException {
        return isKeyMatch(new ExportFieldKeyDO(campDef, fieldInfoDO), key);
    }

    /** True when the key names the given user-defined field of a communication definition. */
    public static boolean isKeyMatch(CommunicationDefinitionDO commDef, FieldInfoDO fieldInfoDO, ExportFieldKeyDO key) throws ApplicationException {
        return isKeyMatch(new ExportFieldKeyDO(commDef, fieldInfoDO), key);
    }

    /** True when the key names the given user-defined field of a treatment. */
    public static boolean isKeyMatch(TreatmentDO treatment, FieldInfoDO fieldInfoDO, ExportFieldKeyDO key) throws ApplicationException {
        return isKeyMatch(new ExportFieldKeyDO(treatment, fieldInfoDO), key);
    }

    /** True when the key names the given tag of the given type. */
    public static boolean isKeyMatch(String tagType, FieldInfoTagDO tag, ExportFieldKeyDO key) throws ApplicationException {
        return isKeyMatch(new ExportFieldKeyDO(tagType, tag), key);
    }

    public String getFieldType() { return _fieldType; }
    public void setFieldType(String type) { _fieldType = type; }
    public String getFieldName() { return _fieldName; }
    public void setFieldName(String name) { _fieldName = name; }
    public String getUniqueName() { return _uniqueName; }
    public void setUniqueName(String uniqueName) { _uniqueName = uniqueName; }
    public String getText() { return _text; }
    public void setText(String text) { _text = text; }
    public PropInfo getPropInfo() { return _propInfo; }
    public void setPropInfo(PropInfo propInfo) { _propInfo = propInfo; }
    public VarRefDO getVarRefDO() { return _varRefDO; }
    public void setVarRefDO(VarRefDO varRefDO) { _varRefDO = varRefDO; }
    public FieldInfoDO getFieldInfoDO() { return _fieldInfoDO; }
    public void setFieldInfoDO(FieldInfoDO fieldInfoDO) { _fieldInfoDO = fieldInfoDO; }
    public FieldInfoTagDO getFieldInfoTagDO() { return _fieldInfoTagDO; }
    public String getDefinitionName() { return _definitionName; }
    public String getTreatmentId() { return _treatmentId; }
    public void setTreatmentId(String treatmentId) { _treatmentId = treatmentId; }
    public int getTreatmentCopyNumber() { return _treatmentCopyNumber; }
    public void setTreatmentCopyNumber(int copyNumber) { _treatmentCopyNumber = copyNumber; }
    public String getStepId() { return _stepId; }
    public void setStepId(String stepId) { _stepId = stepId; }
    /** The step (custom detail page) of a campaign step field. */
    public BaseDO getPage() { return _page; }
    public String getCommunicationId() { return _communicationId; }
    public Integer getCccId() { return _cccId; }
    public void setCccId(Integer cccId) { _cccId = cccId; }
    public String getLinkType() { return _linkType; }
    public void setLinkType(String linkType) { _linkType = linkType; }
    public String getFieldReturnType() { return _fieldReturnType; }
    public void setFieldReturnType(String className) { _fieldReturnType = className; }

    /**
     * @return true when the field's return type is String (the publishers name the return types "String", "Long",
     *         "Double", "Date").
     */
    public boolean fieldReturnTypeIsString() { return "String".equals(_fieldReturnType); }
    public String getRestrictToCellId() { return _restrictToCellId; }
    public void setRestrictToCellId(String cellId) { _restrictToCellId = cellId; }
    /** The group of fields of one communication that the export appends together. */
    public Integer getAppendGroup() { return _appendGroup; }
    public void setAppendGroup(Integer appendGroup) { _appendGroup = appendGroup; }
    /** The value that the field takes in a row that has none. */
    public String getMissingIndicator() { return _missingIndicator; }
    public void setMissingIndicator(String value) { _missingIndicator = value; }

    /** The data type of a user-defined field or tag (0 for the other kinds). */
    public int getDataType() {
        if (_fieldInfoDO != null) { return _fieldInfoDO.getDataType(); }
        if (_fieldInfoTagDO != null) { return _fieldInfoTagDO.getDataType(); }
        return 0;
    }

    private boolean is(String type) { return type.equals(_fieldType); }

    private boolean isDOInfo(String doClassName) {
        return is(PROP_INFO) && _propInfo != null && _propInfo.getDataObjClassName() != null
            && _propInfo.getDataObjClassName().endsWith("." + doClassName);
    }

    public boolean isFieldDB() { return is(DB) || is(COMM_SPECIFIC_DB); }
    public boolean isFieldCommSpecificDB() { return is(COMM_SPECIFIC_DB); }
    /** A field at the customer's level, as the line item counts it: a data base field. */
    public boolean isFieldCustomerLevel() { return isFieldDB(); }
    public boolean isFieldText() { return is(TEXT); }
    public boolean isFieldPropInfo() { return is(PROP_INFO); }
    public boolean isFieldCallerSuppliedValue() { return is(CALLER_SUPPLIED); }
    public boolean isFieldTreatmentUDF() { return is(TREATMENT_UDF); }
    public boolean isFieldCommunicationUDF() { return is(COMM_UDF); }
    public boolean isFieldCampaignUDF() { return is(CAMPAIGN_UDF); }
    public boolean isFieldCampaignStepUDF() { return is(CAMPAIGN_STEP_UDF); }
    public boolean isFieldCampaignBriefUDF() { return is(CAMPAIGN_BRIEF_UDF); }
    public boolean isFieldUDF() {
        return isFieldTreatmentUDF() || isFieldCommunicationUDF() || isFieldCampaignUDF() || isFieldCampaignStepUDF()
            || isFieldCampaignBriefUDF();
    }
    public boolean isFieldTreatmentTag() { return is(TREATMENT_TAG); }
    public boolean isFieldCommunicationTag() { return is(COMM_TAG); }
    public boolean isFieldCampaignTag() { return is(CAMPAIGN_TAG); }
    public boolean isFieldCampaignStepTag() { return is(CAMPAIGN_STEP_TAG); }
    public boolean isFieldCampaignBriefTag() { return is(CAMPAIGN_BRIEF_TAG); }
    public boolean isFieldTag() {
        return isFieldTreatmentTag() || isFieldCommunicationTag() || isFieldCampaignTag() || isFieldCampaignStepTag()
            || isFieldCampaignBriefTag();
    }
    /** A tag whose value is a date or time (data types 2 and 5, as the export's callers test them). */
    public boolean isFieldTagBasedOnDateTimeField() {
        return isFieldTag() && (getDataType() == 2 || getDataType() == 5);
    }
    /** A tag whose value is a number. */
    public boolean isFieldTagBasedOnNumericField() {
        return isFieldTag() && getDataType() == FieldInfoDO.FIELD_TYPE_NUMERIC;
    }
    /**
     * The kind of date the field holds: a data item by its sub type, a property by its class
     * (java.sql.Timestamp or java.sql.Time), anything else a plain date.
     */
    public DateTypes getDateType() {
        String kind = null;
        if (isFieldDB() && _varRefDO != null) {
            kind = _varRefDO.getSubType();
        } else if (is(PROP_INFO) && _propInfo != null && _propInfo.getPropClassName() != null) {
            kind = _propInfo.getPropClassName().substring(_propInfo.getPropClassName().lastIndexOf('.') + 1);
        }
        if ("Timestamp".equals(kind)) { return DateTypes.TIMESTAMP; }
        if ("Time".equals(kind)) { return DateTypes.TIME; }
        return DateTypes.DATE;
    }
    /** The icon the field shows with: the kind of the field. */
    public String getIconType() { return _fieldType; }
    /** The label of the kind of the field, from the key "ExportField.type.KIND.txt". */
    public String getTypeLabel(ResourceHelper helper) {
        return helper.getResource("ExportField.type." + _fieldType + ".txt");
    }
    public boolean isFieldCampaignDOInfo() { return isDOInfo("CampaignDO"); }
    public boolean isFieldCommunicationDOInfo() { return isDOInfo("CommunicationDO"); }
    public boolean isFieldCellDOInfo() { return isDOInfo("CellNodeDataDO") || isDOInfo("CellDO"); }
    public boolean isFieldTreatmentInfo() { return isDOInfo("TreatmentDO"); }
    public boolean isFieldPackageInfo() { return isDOInfo("PackageDO"); }
    public boolean isFieldTreatmentPackageInfo() { return isFieldTreatmentInfo() || isFieldPackageInfo(); }
    /** A data item taken as the given communication exports it. */
    public boolean isFieldCommSpecificDB(String communicationId) {
        return is(COMM_SPECIFIC_DB) && communicationId != null && communicationId.equals(_communicationId);
    }
    /** A property of a treatment's optimization summary. */
    public boolean isFieldTreatmentOptimizationInfo() { return isDOInfo("TreatmentOptimizeSummaryDO"); }
    /** A field of the campaign: its information, custom details (of the campaign, a step or the brief) or tags. */
    public boolean isFieldCampaignLevel() {
        return isFieldCampaignDOInfo() || isFieldCampaignUDF() || isFieldCampaignStepUDF() || isFieldCampaignBriefUDF()
            || isFieldCampaignTag() || isFieldCampaignStepTag() || isFieldCampaignBriefTag();
    }
    /** The run date (PropInfo's special "Today's Date"). */
    public boolean isFieldExportTodaysDate() {
        return is(PROP_INFO) && _propInfo != null && TODAYS_DATE_TOKEN.equals(_propInfo.getDataObjClassName());
    }
    public boolean isTodaysDate() { return isFieldExportTodaysDate(); }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private static boolean eq(Object a, Object b) { return a == null ? b == null : a.equals(b); }

    /** The id of a step page, so that a page read back from storage matches the page it was saved from. */
    private static Object pageId(BaseDO page) {
        return page instanceof CheckListItemDO ? ((CheckListItemDO) page).getId()
            : page instanceof PageDO ? ((PageDO) page).getPageId() : page;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ExportFieldKeyDO)) { return false; }
        ExportFieldKeyDO k = (ExportFieldKeyDO) o;
        return eq(_fieldType, k._fieldType) && eq(_fieldName, k._fieldName) && eq(_uniqueName, k._uniqueName)
            && eq(_definitionName, k._definitionName) && eq(_stepId, k._stepId) && eq(pageId(_page), pageId(k._page)) && eq(_communicationId, k._communicationId)
            && eq(_varRefDO == null ? null : _varRefDO.getVarInfoId(), k._varRefDO == null ? null : k._varRefDO.getVarInfoId())
            && eq(_restrictToCellId, k._restrictToCellId) && _treatmentCopyNumber == k._treatmentCopyNumber;
    }

    public int hashCode() {
        return (String.valueOf(_fieldType) + '|' + _fieldName + '|' + _uniqueName).hashCode();
    }

    public String toString() {
        return _fieldType + ":" + (_definitionName == null ? "" : _definitionName + ".") + _fieldName;
    }

    // members the session cycle's callers read and write
    private boolean _delimited;
    private String _pageName;

    public boolean isDelimited()
    {
        return _delimited;
    }

    public void setDelimited(boolean value)
    {
        _delimited = value;
    }

    public String getPageName()
    {
        return _pageName;
    }

    public void setPageName(String value)
    {
        _pageName = value;
    }

    private FieldInfoDO _tagSourceField;

    /** The field a tag key takes its value from. */
    public void setTagSourceField(FieldInfoDO value)
    {
        _tagSourceField = value;
    }

    /** Takes the field as the tag source when it is the field (by name) the key's tag source is. */
    public void fixUpTagSourceField(FieldInfoDO fido)
    {
        if (_tagSourceField != null && fido != null && java.util.Objects.equals(_tagSourceField.getName(), fido.getName()))
            _tagSourceField = fido;
    }
}
