package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * A link node feeding a marketing cell as the cell's summary lists it: the link's name, the campaign
 * and cell it links to, that campaign's folder, whether the link is included and whether its target
 * is dynamic.
 */
public class LinkSummaryVO extends BaseVO
{
    private static final long serialVersionUID = 1L;
    public String linkName;
    public String campaignName;
    public String cellName;
    public FolderVO folder;
    public boolean included;
    public boolean targetDynamic;
}
