package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.risk.common.RiskSession;

import java.util.Map;

/**
 * Interface representing a Risk Service middle-tier Service connection factory.
 * 
 * This interface provides methods that expose HPRisk Interface capabilities that can be used within a Risk
 * middle-tier adapter class.
 * 
 */
public interface HpRiskConnectionFactory {

  /**
   * Constructs a <code>HpRiskConnection</code> object.
   * 
   * @param session
   *          The Risk session.
   * @param resourceInfo
   *          The requested resource.
   * @param port
   *          The communications port.
   * @param resourceType
   *          The resourceType type.
   * @param ident
   *          The user identification.
   * @param options
   *          The options to use.
   * @return The newly created connection.
   */
  public HpRiskConnection newConnection(RiskSession session, ResourceInfo resourceInfo, int port,
      ResourceType resourceType, Object ident, Map<String, Object> options) throws Exception;

}
