package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * A campaign definition as the client lists it.
 */
public class CampaignDefinitionConciseVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public FolderVO folder;
}
