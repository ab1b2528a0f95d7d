package com.ralnoro.analytics.crm.cm.client;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The optimization results of the communications, keyed by campaign code and communication code.
 */
public class OptimizationResponseMap implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Map<String, Map<String, OptimizationResultDO>> _results = new HashMap<String, Map<String, OptimizationResultDO>>();

    /**
     * Stores the result of a communication, replacing any result stored for the same codes.
     */
    public void put(String campaignCode, String communicationCode, OptimizationResultDO result)
    {
        Map<String, OptimizationResultDO> byComm = _results.get(campaignCode);
        if (byComm == null)
        {
            byComm = new HashMap<String, OptimizationResultDO>();
            _results.put(campaignCode, byComm);
        }
        byComm.put(communicationCode, result);
    }

    /**
     * @return the result of the communication, or null when none is stored.
     */
    public OptimizationResultDO get(String campaignCode, String communicationCode)
    {
        Map<String, OptimizationResultDO> byComm = _results.get(campaignCode);
        return byComm == null ? null : byComm.get(communicationCode);
    }
}
