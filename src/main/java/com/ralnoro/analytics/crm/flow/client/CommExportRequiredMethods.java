package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.export.client.ExportDO;

import java.util.Date;
import java.util.List;

/**
 * The node data of a node that exports (export nodes, communications): what the export base node
 * reads and sets when it runs the exports.
 */
public interface CommExportRequiredMethods {

    String getNodeId();

    String getNodeName();

    List<ExportDO> getExportDOList();

    void setLastRunOn(Date d);

    long getTotalCount();

    void setTotalCount(long count);
}
