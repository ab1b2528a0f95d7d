package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * A report link node feeding a marketing cell as the cell's summary lists it: the node's name,
 * whether it is included, and the linked report export's name, description, query type label and
 * folder.
 */
public class ReportLinkSummaryVO extends BaseVO
{
    private static final long serialVersionUID = 1L;
    public String reportLinkName;
    public boolean included;
    public String reportName;
    public String reportDescription;
    public String reportQueryTypeLabel;
    public FolderVO folder;
}
