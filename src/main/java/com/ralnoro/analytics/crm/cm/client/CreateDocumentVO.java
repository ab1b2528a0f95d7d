package com.ralnoro.analytics.crm.cm.client;

import java.util.Map;
import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.HashMap;
import java.util.List;

/**
 * Carries the same fields as CreateDocumentDO. Keep both classes and their two converters in step.
 */
public class CreateDocumentVO extends BaseVO {

    public String name;
    public boolean includeSummary;
    public boolean includeDiagram;
    public byte[] imageData;
    public boolean includeNodeDetails;
    public boolean includeCellSizing;
    public List<String> cellIdList;
    public boolean includeAuditLog;
    public boolean includeTestCases;
    public boolean includeExecutionHistory;
    public boolean includeSubdiagrams;
    public HashMap<String, byte[]> subdiagramImageDataMap;
    public boolean attachToCampaign;

    // SVG image data of the subdiagrams, by subdiagram id
    public Map<String, String> subdiagramImageDataSvgMap;

    // the diagram's image as SVG, which the campaign proxy converts to PNG
    public String imageDataSvg;
}
