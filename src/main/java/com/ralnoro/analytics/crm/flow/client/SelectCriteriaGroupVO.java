package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * A group of select criteria: its children are criteria ({@link SelectCriteriaVO}) and nested
 * groups, joined by the logical operator of the first child; the group as a whole may be negated.
 */
public class SelectCriteriaGroupVO extends BaseVO
{
  private static final long serialVersionUID = 1L;
  public boolean negated;
  public List<BaseVO> children;
  public SelectCriteriaGroupVO parent;
}
