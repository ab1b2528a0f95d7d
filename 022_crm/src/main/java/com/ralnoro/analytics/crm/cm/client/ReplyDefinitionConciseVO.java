package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * A reply definition as the client lists it.
 */
public class ReplyDefinitionConciseVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public FolderVO folder;
}
