/*
 * Holds one selection criterion as a plain object with public fields and no behaviour. The parent
 * field points back to the enclosing SelectCriteriaGroupVO, so code can walk upward from a
 * criterion to its group.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;

import java.util.List;

/**
 * SelectCriteria Value Object class
 */
public class SelectCriteriaVO extends BaseVO
{
  private static final long serialVersionUID = 1L;
  public String logicalOperator;
  public VarInfoBriefVO dataItem;
  public String invalidDataItemId;
  public String subjectId;
  public boolean negated;
  public String operator;
  public String dateType;
  public boolean useMetadataParsing;
  public SelectCriteriaGroupVO parent;
  public List<SelectCriteriaValueVO> values;
  /**
   * Typed only as BaseVO, so readers must check each entry's concrete type before using it.
   */
  public List<BaseVO> rhsVariables;
}
