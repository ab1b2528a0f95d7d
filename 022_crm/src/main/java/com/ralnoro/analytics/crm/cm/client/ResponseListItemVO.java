package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * A response definition in a communication's or reply's response list: its id and the folder that
 * holds it.
 */
public class ResponseListItemVO extends SharableDefinitionVO
{
    private static final long serialVersionUID = 1L;
    public FolderVO folder;
}
