package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * The batch process of a decision flow, kept with the flow and converted to and from
 * BatchProcessVO.
 */
public class BatchProcessDO extends BaseDO {
  private static final long serialVersionUID = 1L;

  public BatchProcessVO toBatchProcessVO() {
    return new BatchProcessVO();
  }

  public void updateBatchProcessDO(BatchProcessVO vo) {
  }
}
