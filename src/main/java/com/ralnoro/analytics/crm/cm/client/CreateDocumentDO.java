package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.HashMap;
import java.util.List;

/**
 * Options for generating a document. Fields map one to one onto CreateDocumentVO through createDO
 * and toVO, so a new field must be added to both.
 */
public class CreateDocumentDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    /**
     * A null VO gives null. The list, byte array and map are passed by reference, so the DO and
     * the VO share them.
     */
    public static CreateDocumentDO createDO(CreateDocumentVO vo) {

        if (vo == null) {
            return null;
        }

        CreateDocumentDO result = new CreateDocumentDO();

        result.setAttachToCampaign(vo.attachToCampaign);
        result.setCellIdList(vo.cellIdList);
        result.setImageData(vo.imageData);
        result.setIncludeAuditLog(vo.includeAuditLog);
        result.setIncludeCellSizing(vo.includeCellSizing);
        result.setIncludeDiagram(vo.includeDiagram);
        result.setIncludeExecutionHistory(vo.includeExecutionHistory);
        result.setIncludeNodeDetails(vo.includeNodeDetails);
        result.setIncludeSubdiagrams(vo.includeSubdiagrams);
        result.setIncludeSummary(vo.includeSummary);
        result.setIncludeTestCases(vo.includeTestCases);
        result.setName(vo.name);
        result.setSubdiagramImageDataMap(vo.subdiagramImageDataMap);

        return result;
    }

    private String _name;
    private boolean _includeSummary;
    private boolean _includeDiagram;
    private byte[] _imageData;
    private boolean _includeNodeDetails;
    private boolean _includeCellSizing;
    private List<String> _cellIdList;
    private boolean _includeAuditLog;
    private boolean _includeTestCases;
    private boolean _includeExecutionHistory;
    private boolean _includeSubdiagrams;
    private HashMap<String, byte[]> _subdiagramImageDataMap;
    private boolean _attachToCampaign;

    public CreateDocumentDO() {
        super();
    }


    /**
     * return a new CreateDocumentDO with the given name
     *
     * @param name String the document name
     */
    public CreateDocumentDO(String name ) {
        setName(name);
    }


    /**
     * return a new CreateDocumentDO with default values for the include booleans, based on context
     *
     * @param name String the document name
     * @param isMAFlow boolean true for MA flow, false for campaign strategies
     */
    public CreateDocumentDO(String name, boolean isMAFlow) {

        // Must stay the first statement, because the flag setters below rely on the name-only
        // constructor having run.
        this(name);

        setIncludeSummary(true);
        setIncludeDiagram(false);
        setIncludeNodeDetails(true);

        if (isMAFlow) {
            setIncludeCellSizing(true);
            setIncludeExecutionHistory(true);
            setIncludeAuditLog(true);
        }
        else {
            setIncludeTestCases(true);
            setIncludeSubdiagrams(true);
        }
    }


    /**
     * @return the name
     */
    public String getName() {
        return _name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * @return the includeSummary
     */
    public boolean isIncludeSummary() {
        return _includeSummary;
    }

    /**
     * @param includeSummary the includeSummary to set
     */
    public void setIncludeSummary(boolean includeSummary) {
        _includeSummary = includeSummary;
    }

    /**
     * @return the includeDiagram
     */
    public boolean isIncludeDiagram() {
        return _includeDiagram;
    }

    /**
     * @param includeDiagram the includeDiagram to set
     */
    public void setIncludeDiagram(boolean includeDiagram) {
        _includeDiagram = includeDiagram;
    }

    /**
     * @return the imageData
     */
    public byte[] getImageData() {
        return _imageData;
    }

    /**
     * @param imageData the imageData to set
     */
    public void setImageData(byte[] imageData) {
        _imageData = imageData;
    }

    /**
     * @return the includeNodeDetails
     */
    public boolean isIncludeNodeDetails() {
        return _includeNodeDetails;
    }

    /**
     * @param includeNodeDetails the includeNodeDetails to set
     */
    public void setIncludeNodeDetails(boolean includeNodeDetails) {
        _includeNodeDetails = includeNodeDetails;
    }

    /**
     * @return the includeCellSizing
     */
    public boolean isIncludeCellSizing() {
        return _includeCellSizing;
    }

    /**
     * @param includeCellSizing the includeCellSizing to set
     */
    public void setIncludeCellSizing(boolean includeCellSizing) {
        _includeCellSizing = includeCellSizing;
    }

    /**
     * @return the cellIdList
     */
    public List<String> getCellIdList() {
        return _cellIdList;
    }

    /**
     * @param cellIdList the cellIdList to set
     */
    public void setCellIdList(List<String> cellIdList) {
        _cellIdList = cellIdList;
    }

    /**
     * @return the includeAuditLog
     */
    public boolean isIncludeAuditLog() {
        return _includeAuditLog;
    }

    /**
     * @param includeAuditLog the includeAuditLog to set
     */
    public void setIncludeAuditLog(boolean includeAuditLog) {
        _includeAuditLog = includeAuditLog;
    }

    /**
     * @return the includeTestCases
     */
    public boolean isIncludeTestCases() {
        return _includeTestCases;
}

    /**
     * @param includeTestCases the includeTestCases to set
     */
    public void setIncludeTestCases(boolean includeTestCases) {
        _includeTestCases = includeTestCases;
    }

    /**
     * @return the includeExecutionHistory
     */
    public boolean isIncludeExecutionHistory() {
        return _includeExecutionHistory;
    }

    /**
     * @param includeExecutionHistory the includeExecutionHistory to set
     */
    public void setIncludeExecutionHistory(boolean includeExecutionHistory) {
        _includeExecutionHistory = includeExecutionHistory;
    }

    /**
     * @return the includeSubdiagrams
     */
    public boolean isIncludeSubdiagrams() {
        return _includeSubdiagrams;
    }

    /**
     * @param includeSubdiagrams the includeSubdiagrams to set
     */
    public void setIncludeSubdiagrams(boolean includeSubdiagrams) {
        _includeSubdiagrams = includeSubdiagrams;
    }


    /**
     * @return the SubdiagramImageDataMap instance
     */
    public HashMap<String, byte[]> getSubdiagramImageDataMap() {
        return _subdiagramImageDataMap;
    }


    /**
     * @param subdiagramImageDataMap the SubdiagramImageDataMap to set
     */
    public void setSubdiagramImageDataMap(HashMap<String, byte[]> subdiagramImageDataMap) {
        _subdiagramImageDataMap = subdiagramImageDataMap;
    }


    public boolean getAttachToCampaign() {
        return _attachToCampaign;
    }

    public void setAttachToCampaign(boolean attachToCampaign) {
        _attachToCampaign = attachToCampaign;
    }

    /**
     * References are handed over, not copied: changing the VO's list or map after this call also
     * changes this DO.
     */
    public CreateDocumentVO toVO() {

        CreateDocumentVO vo = new CreateDocumentVO();

        vo.attachToCampaign = getAttachToCampaign();
        vo.cellIdList = getCellIdList();
        vo.imageData = getImageData();
        vo.includeAuditLog = isIncludeAuditLog();
        vo.includeCellSizing = isIncludeCellSizing();
        vo.includeDiagram = isIncludeDiagram();
        vo.includeExecutionHistory = isIncludeExecutionHistory();
        vo.includeNodeDetails = isIncludeNodeDetails();
        vo.includeSubdiagrams = isIncludeSubdiagrams();
        vo.includeSummary = isIncludeSummary();
        vo.includeTestCases = isIncludeTestCases();
        vo.name = getName();
        vo.subdiagramImageDataMap = getSubdiagramImageDataMap();

        return vo;
    }
}
