package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for channel definitions (implemented on the server by ChannelDefinitionProxyImpl).
 */
public interface ChannelDefinitionProxy
{

    public List<ChannelDefinitionVO> getChannelDefinitions() throws CIException;

    public List<ChannelDefinitionVO> resetChannelDefinitions() throws CIException;

    public void setChannelsVisible(List<String> channelIDs, boolean visible) throws CIException;

}
