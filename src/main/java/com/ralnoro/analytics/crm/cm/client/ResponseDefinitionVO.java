package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.LockableVO;

import java.util.List;

/**
 * A response definition as the client edits it: the response, the communication and reply
 * definitions that use it (those the user may see), how many uses are hidden from the user, the
 * channels the client may choose from, whether it has been saved, and the root data folder path.
 */
public class ResponseDefinitionVO extends BaseVO
{
    private static final long serialVersionUID = 1L;
    public ResponseListItemVO response;
    public List<LockableVO> definitions;
    public int hiddenUsageCount;
    public List<String> allChannels;
    public boolean saved;
    public String rootDataFolderPath;
}
