package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.List;

/**
 * A response definition in a communication's or reply's response list: its id, the folder that
 * holds it and its response code in each channel.
 */
public class ResponseListItemVO extends SharableDefinitionVO
{
    private static final long serialVersionUID = 1L;
    public FolderVO folder;
    public List<ResponseChannelCodeVO> channelCodeList;
}
