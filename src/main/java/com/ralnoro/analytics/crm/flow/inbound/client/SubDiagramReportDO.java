/*
 * Carries a flow's sub-diagram node data, images keyed by string and report options as one BaseDO,
 * read through plain getters.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.flow.client.ImageReportDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;

import java.util.List;
import java.util.Map;

/**
 * The sub-diagrams of a flow for its report, with their images and the report options.
 */
public class SubDiagramReportDO extends BaseDO {

    /**
     * Changing this value breaks reading instances serialized with the current one.
     */
    private static final long serialVersionUID = 1L;

    private List<SubDiagramNodeDataDO> _subDiagramsList;

    private Map<String,ImageReportDO> _imagesMap;

    private ReportOptionsDO _reportOptionsDO;

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public List<SubDiagramNodeDataDO> getSubDiagramsList() {
        return _subDiagramsList;
    }

    public Map<String,ImageReportDO> getImagesMap() {
        return _imagesMap;
    }

    public ReportOptionsDO getReportOptionsDO() {
        return _reportOptionsDO;
    }
}
