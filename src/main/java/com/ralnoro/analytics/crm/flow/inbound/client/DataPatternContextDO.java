package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.util.List;

/**
 * Class DataPatternContextDO 
 *
 */
public class DataPatternContextDO extends BaseDO {

    private static final long serialVersionUID = 3L;
    /**
     * The context is typed Object and read by its runtime type: StandardReplyDO, NodeDataDO,
     * String or TestCaseDO. Any other type, or null, is treated as no node, not a reply and not a
     * test case.
     */
    private Object _dataPatternContext;
    private boolean _useForTreatmentVariableAssignment;
    private boolean _groupTreatmentsByFolder;
    private boolean _customDetailsCommonToAllTreatments;
    private String _treatmentCellNodeId; // for treatment context
    private DataPatternFilterDO _dataPatternFilter;
    /**
     * Starts null until set. The stored list is the caller's own.
     */
    private List<TreatmentDO> _selectedTreatments;
 
    /**
     * Empty constructor.
     */
    public DataPatternContextDO() { }
    
    /**
     * Constructs with a data pattern node context.
     * 
     * @param context Data pattern node context.
     */
    public DataPatternContextDO(Object context) {
       // Both argument constructors set the same defaults. The empty constructor leaves every flag
       // false, so grouping by folder is off there even though the getter describes true as the
       // default.
       _dataPatternContext = context;
       _useForTreatmentVariableAssignment = false;
       _groupTreatmentsByFolder = true;
       _customDetailsCommonToAllTreatments = false;
    }
    
    /**
     * Constructs with context and cell node ID for treatment variable assignment.
     * 
     * @param context           Data pattern node context 
     * @param treatmentNodeID   Node ID for treatment variable assignment 
     */
    public DataPatternContextDO(Object context, String treatmentNodeID) {
        _dataPatternContext = context;
        // When set, this ID takes precedence over the context in getContextNodeId.
        _treatmentCellNodeId = treatmentNodeID; 
        _useForTreatmentVariableAssignment = false;
        _groupTreatmentsByFolder = true;
        _customDetailsCommonToAllTreatments = false;
    }
    
    /**
     * An explicit treatment cell node ID wins over the context. A reply context has no node ID. A
     * NodeDataDO gives its own ID, and a String context is used as the ID directly. Anything else,
     * including null, returns null.
     */
    public String getContextNodeId() {
       if (getTreatmentCellNodeId() != null)
          return _treatmentCellNodeId;
       Object context = getDataPatternContext();
       if (context instanceof StandardReplyDO)
          return null;
       else if (context instanceof NodeDataDO)
           return ((NodeDataDO)context).getNodeId();
       else if (context instanceof String)
          return (String)context;
       else
          return null;
    }
    
    /**
     * A StandardReplyDO is always a reply. A NodeDataDO is one only for the reply node type. Any
     * other context, including null, is not.
     */
    public boolean isReply() {
       Object context = getDataPatternContext();
       if (context instanceof StandardReplyDO)
          return true;
       else if (context instanceof NodeDataDO)
          // 52 is the reply node type
          return (((NodeDataDO)context).getNodeType() == 52);
       else
          return false;
    }
    
    public boolean isTestCase() {
        // instanceof is false for null, so a missing context is not a test case.
        Object context = getDataPatternContext();
        return (context instanceof TestCaseDO);
    }

    public Object getDataPatternContext() {
        return _dataPatternContext;
    }

    /**
     * Private; only getContextNodeId reads the treatment cell node ID.
     */
    private String getTreatmentCellNodeId() {
        return _treatmentCellNodeId;
    }

    /**
     * Returns the data pattern filter.
     * 
     * @return  Data pattern filter mask.
     */
    public DataPatternFilterDO getDataPatternFilter() {
        return _dataPatternFilter;
    }

    /**
     * Sets the data pattern filter.
     * 
     * @param filter Filter mask.
     */
    public void setDataPatternFilter(DataPatternFilterDO filter) {
        this._dataPatternFilter = filter;
    }

    /**
     * @return True if used for treatment variable assignment; otherwise false.
     */
    public boolean isUseForTreatmentVariableAssignment() {
        return _useForTreatmentVariableAssignment;
    }

    /**
     * Sets whether this context is used for treatment variable assignment.
     * 
     * @param useForTreatmentVA Default is false.
     */
    public void setUseForTreatmentVariableAssignment(boolean useForTreatmentVA) {
        this._useForTreatmentVariableAssignment = useForTreatmentVA;
    }

    /**
     * Returns true if the treatments are grouped by their respective folders in the data pattern tree.
     * Default is true.
     */
    public boolean isGroupTreatmentsByFolder() {
        return _groupTreatmentsByFolder;
    }

    /**
     * Sets whether treatments should be grouped by their respective folders in the data pattern tree.
     * 
     * @param groupByFolder
     */
    public void setGroupTreatmentsByFolder(boolean groupByFolder) {
        this._groupTreatmentsByFolder = groupByFolder;
    }

    /**
     * @return the _selectedTreatments
     */
    public List<TreatmentDO> getSelectedTreatments() {
        return _selectedTreatments;
    }

    /**
     * @param selectedTreatments the selectedTreatments to set
     */
    public void setSelectedTreatments(
            List<TreatmentDO> selectedTreatments) {
        this._selectedTreatments = selectedTreatments;
    }

    /**
     * @return the customDetailsCommonToAllTreatments
     */
    public boolean isCustomDetailsCommonToAllTreatments() {
        return _customDetailsCommonToAllTreatments;
    }

    /**
     * @param commonToAllTreatments the customDetailsCommonToAllTreatments to set
     */
    public void setCustomDetailsCommonToAllTreatments(boolean commonToAllTreatments) {
        this._customDetailsCommonToAllTreatments = commonToAllTreatments;
    }

    private boolean _packageSortContext;

    public boolean isPackageSortContext() {
        return _packageSortContext;
    }

    public void setPackageSortContext(boolean packageSortContext) {
        _packageSortContext = packageSortContext;
    }

    private boolean _filterGlobalVariables;

    public boolean isFilterGlobalVariables() {
        return _filterGlobalVariables;
    }

    public void setFilterGlobalVariables(boolean filterGlobalVariables) {
        _filterGlobalVariables = filterGlobalVariables;
    }
}
