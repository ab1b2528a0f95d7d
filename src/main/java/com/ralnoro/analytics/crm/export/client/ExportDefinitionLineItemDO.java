package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;

/**
 * One column of an export definition: the field it exports (its key), the column's name, its
 * SAS format, its position and its sort.
 */
public class ExportDefinitionLineItemDO extends BaseDO implements Cloneable {

    private static final long serialVersionUID = 1L;

    /** The field id of a free-text column (it stands for no field of the export's nodes). */
    public static final String TEXT_ID = "__TEXT__";

    private String _name;
    private ExportFieldKeyDO _exportFieldKey;
    private String _outputColumnName;
    private String _format;
    private int _fieldPosition;
    private int _sortOrder;
    private int _sortType;
    private AudienceDO _abOptimizationOutputAudience;

    public ExportDefinitionLineItemDO() {
    }

    public String getName() { return _name; }
    public void setName(String name) { _name = name; }

    public ExportFieldKeyDO getExportFieldKey() { return _exportFieldKey; }
    public void setExportFieldKey(ExportFieldKeyDO key) { _exportFieldKey = key; }

    public String getOutputColumnName() { return _outputColumnName; }
    public void setOutputColumnName(String name) { _outputColumnName = name; }

    /** The header of the field's column: its output column name, else the field's name. */
    public String getFieldHeaderValue() {
        if (_outputColumnName != null) { return _outputColumnName; }
        return _exportFieldKey == null ? null : _exportFieldKey.getFieldName();
    }

    public String getFormat() { return _format; }
    public void setFormat(String format) { _format = format; }

    public int getFieldPosition() { return _fieldPosition; }
    public void setFieldPosition(int position) { _fieldPosition = position; }

    public int getSortOrder() { return _sortOrder; }
    public void setSortOrder(int sortOrder) { _sortOrder = sortOrder; }

    public int getSortType() { return _sortType; }
    public void setSortType(int sortType) { _sortType = sortType; }

    /** The audience of an A/B optimization output that the column belongs to (null for others). */
    public AudienceDO getAbOptimizationOutputAudience() { return _abOptimizationOutputAudience; }
    public void setAbOptimizationOutputAudience(AudienceDO audience) { _abOptimizationOutputAudience = audience; }

    /** The id of the variable that the column exports (null when it exports no variable). */
    public String getVarID() {
        return _exportFieldKey == null || _exportFieldKey.getVarRefDO() == null ? null : _exportFieldKey.getVarRefDO().getVarInfoId();
    }

    public boolean isFieldText() { return _exportFieldKey != null && _exportFieldKey.isFieldText(); }
    public boolean isFieldDB() { return _exportFieldKey != null && _exportFieldKey.isFieldDB(); }
    public boolean isFieldCommSpecificDB() { return _exportFieldKey != null && _exportFieldKey.isFieldCommSpecificDB(); }

    /** True when the column exports a data item as the given communication exports it. */
    public boolean isFieldCommSpecificDB(String commID) {
        return isFieldCommSpecificDB() && commID.equals(_exportFieldKey.getCommunicationId());
    }

    public Object clone() throws CloneNotSupportedException {
        ExportDefinitionLineItemDO copy = (ExportDefinitionLineItemDO) super.clone();
        if (_exportFieldKey != null) {
            copy._exportFieldKey = (ExportFieldKeyDO) _exportFieldKey.clone();
        }
        return copy;
    }

    public String toString() {
        return _outputColumnName + "=" + _exportFieldKey;
    }

    private boolean key(java.util.function.Predicate<ExportFieldKeyDO> test) { return _exportFieldKey != null && test.test(_exportFieldKey); }

    public boolean isFieldCampaignDOInfo() { return key(ExportFieldKeyDO::isFieldCampaignDOInfo); }
    public boolean isFieldCommunicationDOInfo() { return key(ExportFieldKeyDO::isFieldCommunicationDOInfo); }
    public boolean isFieldCellInfo() { return key(ExportFieldKeyDO::isFieldCellDOInfo); }
    public boolean isFieldCampaignUDF() { return key(ExportFieldKeyDO::isFieldCampaignUDF); }
    public boolean isFieldCampaignTag() { return key(ExportFieldKeyDO::isFieldCampaignTag); }
    public boolean isFieldCommunicationUDF() { return key(ExportFieldKeyDO::isFieldCommunicationUDF); }
    public boolean isFieldCommunicationTag() { return key(ExportFieldKeyDO::isFieldCommunicationTag); }

    /** A field of the customer data (a table column). */
    public boolean isFieldCustomerLevel() { return isFieldDB(); }
    /** A data item of the data source (a data base field, whose var ID names the data item). */
    public boolean isFieldDataItem() { return isFieldDB(); }
    /** A field of the campaign: its information, custom details (of the campaign, a step or the brief) or tags. */
    public boolean isFieldCampaignLevel() {
        return key(k -> k.isFieldCampaignDOInfo() || k.isFieldCampaignUDF() || k.isFieldCampaignStepUDF() || k.isFieldCampaignBriefUDF()
            || k.isFieldCampaignTag() || k.isFieldCampaignStepTag() || k.isFieldCampaignBriefTag());
    }
    /** A field of the communication: its information, custom details or tags. */
    public boolean isFieldCommunicationLevel() {
        return key(k -> k.isFieldCommunicationDOInfo() || k.isFieldCommunicationUDF() || k.isFieldCommunicationTag());
    }
    /** A field of the treatment or package: its information, custom details or tags. */
    public boolean isFieldTreatmentPackageLevel() {
        return key(k -> k.isFieldTreatmentPackageInfo() || k.isFieldTreatmentUDF() || k.isFieldTreatmentTag());
    }
    /** A field of the cell. */
    public boolean isFieldCellLevel() { return isFieldCellInfo(); }

    /** Takes the field from the VO; its key is the one that the VO's id names in the map. */
    public void updateExportDO(ExportFieldVO vo, java.util.Map<String, ExportFieldKeyDO> keyToFieldsMap) {
        ExportFieldKeyDO key = keyToFieldsMap.get(vo.fieldId);
        if (key == null && TEXT_ID.equals(vo.fieldId)) {
            key = new ExportFieldKeyDO(vo.fieldName);
        }
        updateExportDO(vo, key);
    }

    /** Takes the field's settings from the value object, with the given key. */
    public void updateExportDO(ExportFieldVO vo, ExportFieldKeyDO key) {
        setExportFieldKey(key);
        setName(vo.fieldName);
        setOutputColumnName(vo.outputName);
        setFormat(vo.format);
        setFieldPosition(vo.position);
        setSortType(vo.sortType);
        setSortOrder(vo.sortOrder);
    }

    /** The field as the client shows it; the free text field keeps its fixed id. */
    public ExportFieldVO toExportFieldVO(com.ralnoro.analytics.crm.client.ResourceHelper helper) {
        ExportFieldVO vo = new ExportFieldVO();
        vo.fieldId = isFieldText() ? TEXT_ID : ExportHelper.getKeyAsString(_exportFieldKey);
        vo.fieldName = getName();
        vo.nodeLabel = getName();
        vo.outputName = getOutputColumnName();
        vo.format = getFormat();
        vo.position = getFieldPosition();
        vo.sortType = getSortType();
        vo.sortOrder = getSortOrder();
        vo.fieldNameEditable = isFieldText();
        vo.allowSort = !(isFieldText() || key(ExportFieldKeyDO::isTodaysDate));
        return vo;
    }
}
