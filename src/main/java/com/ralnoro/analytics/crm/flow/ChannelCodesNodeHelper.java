package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns channel labels into channel codes, loading the channel definitions at most once per
 * instance.
 */
public class ChannelCodesNodeHelper
{
    private List<ChannelDefinitionDO> _channelDefinitionDOs = null;
    private boolean _codesLoaded = false;
    private MAConfigInterface _config = null;
    private SID _sid = null;
    
    /**
     * Create a new helper.
     * @param sid
     * @param config
     */
    public ChannelCodesNodeHelper(SID sid, MAConfigInterface config)
    {
        _config = config;
        _sid = sid;
    }
    
    //creates a helper from an already loaded list of channel definitions
    public ChannelCodesNodeHelper(List<ChannelDefinitionDO> channelDefinitionDOs)
    {
        // A null list is treated as empty. Marking the codes as loaded means the unset config is
        // never consulted.
        _channelDefinitionDOs = channelDefinitionDOs;
        if (_channelDefinitionDOs == null)
            _channelDefinitionDOs = new ArrayList<ChannelDefinitionDO>();
        _codesLoaded = true;
    }
    
    
    
    /**
     * Update the channel code of the passed in object to the code matching
     * its channel label, if necessary.
     * @param doObj
     * @return true if channelCode was replaced.
     */
    public boolean migrateChannelCodes(BaseDO doObj) throws ApplicationException
    {
        //load a map of name to code
        Map<String, String> namesToCodes = new HashMap<String, String>();
        // The label-to-code map is rebuilt on every call from the cached definitions.
        List<ChannelDefinitionDO> cdDOs = getAllChannelDefs();
        if (cdDOs != null)
        {
            //transform the list to a map
            for (ChannelDefinitionDO cdDO: cdDOs)
                if (cdDO != null && cdDO.getChannelCd() != null && cdDO.getLabel() != null)
                    namesToCodes.put(cdDO.getLabel().toLowerCase(), cdDO.getChannelCd());
        }
        
        //create a new ChannelCodesHelper so we can query the channels
        ChannelCodesHelper cch = new ChannelCodesHelper ( namesToCodes );
        boolean updated = cch.updateChannelCodeWithLabel ( doObj );
        return updated;
    }

    //gets all channel defs from the config and caches it in this helper
    private List<ChannelDefinitionDO> getAllChannelDefs() throws ApplicationException
    {
        //if we have them already, return them.
        if (_codesLoaded)
            return _channelDefinitionDOs;
        
        try
        {
            //load them from the config
            _channelDefinitionDOs = _config.getAllChannelDefinitions(_sid);
        }
        catch (RemoteException re)
        {
            // _codesLoaded stays false on failure, so the next call retries the load.
            throw new ApplicationException ( re );
        }
        // A null result from the config is cached too; it then yields an empty label map.
        _codesLoaded = true;
        return _channelDefinitionDOs;
    }
}
