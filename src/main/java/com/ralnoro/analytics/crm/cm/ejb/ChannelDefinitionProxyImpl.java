package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionProxy;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.ChannelDefinitionComparator;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * This class is responsible for handling requests for communication channel
 * definitions from the client.
 * </p>
 * <p>
 * For each request, this class: (i) makes appropriate calls to
 * MAConfigBean to obtain the channel definition objects, (ii) converts them
 * into data-only value objects ready to ship to the client side, and
 * (iii) returns the data-only value objects to the client.
 * </p>
 * 
 */
public class ChannelDefinitionProxyImpl
  extends BaseProxyImpl
  implements ChannelDefinitionProxy
  {
  
  /** 
   * Load communication channel list. 
   * @return List of ChannelDefinitionVOs
   */
  @SuppressWarnings("unchecked")
  public List<ChannelDefinitionVO> getChannelDefinitions()
    throws
    CIException
    {
    // Starting from an empty list means that, if handleException returns normally, the caller gets
    // an empty list rather than null.
    List<ChannelDefinitionVO>
      result = new ArrayList<ChannelDefinitionVO>();

    try
      {
      MAConfigBean
        cm = WebAppContext.getMAConfigBean();
      
      List<ChannelDefinitionDO>
        dos = cm.getAllChannelDefinitions(getSID());

      result =
        ChannelDefinitionDO.getVOs(dos);

      // The sort uses the locale from LocaleHolder, so the order depends on the caller's locale.
      Collections.sort(result, new ChannelDefinitionComparator(2, LocaleHolder.get()));
      
      }
    catch (Throwable throwable)
      {
      handleException(throwable);
      }
    
    return result;
    }
  
  /** 
   * Wipe out all channel definitions and create a set of default ones.
   * @return List of ChannelDefinitionVOs
   */
  @SuppressWarnings("unchecked")
  public List<ChannelDefinitionVO> resetChannelDefinitions()
    throws
    CIException
    {
    List<ChannelDefinitionVO>
      result = new ArrayList<ChannelDefinitionVO>();

    try
      {
      MAConfigBean
        cm = WebAppContext.getMAConfigBean();
      
      // delete all current channel definitions
      cm.deleteAllChannelDefinitions(getSID());
      
      // Defaults are created only after the delete call has returned, so they are not removed by
      // it.
      List<ChannelDefinitionDO>
        dos = cm.createDefaultChannelDefinitions(getSID());
      
      result =
        ChannelDefinitionDO.getVOs(dos);

      Collections.sort(result, new ChannelDefinitionComparator(2, LocaleHolder.get()));
      
      }
    catch (Throwable throwable)
      {
      handleException(throwable);
      }
    
    return result;
    }

  /**
   * Store visible true/false on communication channels
   * @param channelIDs     Comm Channel IDs to update
   * @param visible        Whether visible or invisible
   * @throws CIException   on Error
   */
  @Override
  public void setChannelsVisible(List<String> channelIDs, boolean visible) throws CIException
    {
    try
      {
      // The capability check runs before any definition is read or updated, so a caller without it
      // changes nothing.
      CapabilityHelper.assertMAorRDMCapability(null,
        "MAUseChannelsPlugin",
        getLog(getSID()),
        getSID());
      
      List<String> channelsNotFound = new ArrayList<String>();
      
      MAConfigBean
        cm = WebAppContext.getMAConfigBean();

      List<ChannelDefinitionDO>
        channelDOs = cm.getAllChannelDefinitions(getSID());

      HashMap<String, ChannelDefinitionDO> channelHashMap = new HashMap<String, ChannelDefinitionDO>();
      // Definitions are keyed by ID. If two share an ID, the later one in the list is the one
      // updated.
      for(ChannelDefinitionDO channelDO:channelDOs)
        channelHashMap.put(channelDO.getId(), channelDO);
      
      // An empty channelIDs list updates nothing and skips the failure check, because
      // channelsNotFound stays empty.
      for(String channelID:channelIDs)
        {
        ChannelDefinitionDO updateDO = channelHashMap.get(channelID);
        // IDs with no matching definition are collected rather than failing at once, so the
        // remaining IDs are still updated. A duplicate ID updates the same definition twice and,
        // if missing, is counted twice.
        if(updateDO==null)
          channelsNotFound.add(channelID);
        else
          {
          updateDO.setVisible(visible);
          cm.updateChannelDefinition(getSID(), updateDO);
          }
        }
      
      // fail if none of the requested communication channels exist
      if(!channelsNotFound.isEmpty() && channelIDs.size()==channelsNotFound.size())
        {
        String
        objectType = CmResources.getResource("channel.txt");

        // This is reached only when every requested ID was missing, so failedRequests always
        // equals totalRequests. For example, 3 unknown IDs give args (3, 3, objectType).
        if(channelIDs.size()==1)
          {
          Serializable[] args = { objectType };
          throw new UserException(
            ErrorCode.REQUESTED_OBJECT_DOES_NOT_EXIST, args);
          }
        else
          {
          Integer totalRequests = Integer.valueOf(channelIDs.size());
          Integer failedRequests =
            Integer.valueOf(channelsNotFound.size());

          Serializable[] args =
            {
            totalRequests,
            failedRequests,
            objectType };

          throw new UserException(
            ErrorCode.ONLY_X_OF_Y_UPDATES_SUCCEEDED,
            args);
          }
        }
      }
    catch (Throwable throwable)
      {
      handleException(throwable);
      }
    }
  }
