package com.ralnoro.analytics.crm.flow.inbound.client;

import java.util.Date;
import java.util.List;

/**
 * A batch job of a decision flow as older versions stored it in the flow's test batch jobs. It is
 * only read back from such a flow: its migration (persistence.objects.MAMigrateFlowDO) copies it
 * into a TestBatchJobDO.
 */
public class BatchJobDO extends BaseBatchJobDO {
  private static final long serialVersionUID = 1L;

  private String _id;
  private String _name;
  private String _description;
  private String _timeZoneId;
  private List<IBVariableDO> _globalVars;
  private Date _lastRunDate;
  private String _lastRunBy;
  private long _lastRunTotalRecordsIn;
  private long _lastRunTotalRecordsOut;

  public String getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }

  public String getDescription() {
    return _description;
  }

  public String getTimeZoneId() {
    return _timeZoneId;
  }

  public List<IBVariableDO> getGlobalVars() {
    return _globalVars;
  }

  public Date getLastRunDate() {
    return _lastRunDate;
  }

  public String getLastRunBy() {
    return _lastRunBy;
  }

  public long getLastRunTotalRecordsIn() {
    return _lastRunTotalRecordsIn;
  }

  public long getLastRunTotalRecordsOut() {
    return _lastRunTotalRecordsOut;
  }
}
