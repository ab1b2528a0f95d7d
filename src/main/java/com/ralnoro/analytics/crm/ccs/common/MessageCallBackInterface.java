/*
 * Declares one callback that receives a map of message data and may throw CICommonException.
 */
package com.ralnoro.analytics.crm.ccs.common;

import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;

import java.util.Map;

public interface MessageCallBackInterface {
    public void takeMessage(Map data) throws CICommonException;
}
