package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * One value of a select criteria (a discrete value or an interval); missingValue marks the
 * missing value selected as a value.
 */
public class SelectCriteriaValueVO extends BaseVO
{
  private static final long serialVersionUID = 1L;
  public boolean missingValue;
}
