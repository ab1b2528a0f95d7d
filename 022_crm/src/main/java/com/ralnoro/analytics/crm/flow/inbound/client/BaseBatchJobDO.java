package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * Base of the batch-job data objects of inbound flows (see TestBatchJobDO). A subclass copies the
 * base's part first when it converts to or from its value object; the base keeps no job data of
 * its own, so its part copies nothing.
 */
public abstract class BaseBatchJobDO extends BaseDO {
  private static final long serialVersionUID = 1L;

  /**
   * Copies the base's part of this job into a value object.
   */
  protected void updateBaseBatchJobVO(BaseBatchJobVO vo) {
  }

  /**
   * Copies the base's part of a value object into this job.
   */
  protected void updateBaseBatchJobDO(BaseBatchJobVO vo) {
  }
}
