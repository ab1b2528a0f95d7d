package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * A communication definition as the client lists it.
 */
public class CommunicationDefinitionConciseVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String name;

    public FolderVO folder;
}
