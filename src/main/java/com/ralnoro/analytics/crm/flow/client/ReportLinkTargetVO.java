package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * The report export a report link node links to: its id, name and folder.
 */
public class ReportLinkTargetVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public FolderVO folder;
}
