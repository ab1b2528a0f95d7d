/*
 * Carries no fields beyond its serial version, and BatchProcessDO.toBatchProcessVO returns a new
 * empty instance of it.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Transfer form of BatchProcessDO.
 */
public class BatchProcessVO extends BaseVO {
  private static final long serialVersionUID = 1L;
}
