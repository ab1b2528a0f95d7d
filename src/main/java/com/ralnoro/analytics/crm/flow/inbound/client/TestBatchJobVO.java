/*
 * Public-field transfer form of a test batch job, filled by TestBatchJobDO.toTestBatchJobVO and
 * read back by TestBatchJobDO.updateTestBatchJobDO.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import java.util.Date;
import java.util.List;

public class TestBatchJobVO extends BaseBatchJobVO {
  private static final long serialVersionUID = 1L;
  
  public String id;
  public String name;
  public String description;
  public String timeZoneId;
  public String perRowTimeZoneColumnName;
  public List<IBVariableVO> globalVars;
  public Date lastRunDate;
  public String lastRunBy;
  public long lastRunTotalRecordsIn;
  public long lastRunTotalRecordsOut;
  public int lastRunStatus;

}
