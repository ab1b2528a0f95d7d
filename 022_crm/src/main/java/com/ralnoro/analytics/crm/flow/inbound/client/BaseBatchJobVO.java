package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Base of the batch-job value objects of inbound flows (see TestBatchJobVO).
 */
public abstract class BaseBatchJobVO extends BaseVO {
  private static final long serialVersionUID = 1L;
}
