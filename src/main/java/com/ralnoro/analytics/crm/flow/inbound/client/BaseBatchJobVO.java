/*
 * BaseBatchJobDO copies these public fields to and from its own fields one by one, so a field
 * added here must also be added to both copy methods there.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;

/**
 * Public-field transfer form of BaseBatchJobDO.
 */
public class BaseBatchJobVO extends BaseVO {
  private static final long serialVersionUID = 1L;

  public String inputLibName;
  public String inputTableName;
  public String outputLibName;
  public String outputTableName;
  public boolean overwriteFlag;
  public Date testDate;
  public String perRowTestDateColumnName;
}
