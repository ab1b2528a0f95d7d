/*
 * Public-field holder for one node's test outcome: its name, status and variables, the associated
 * and arbitrated treatment lists, and a maximumTreatments count.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO;

import java.util.List;

public class TestCaseNodeResultsVO extends BaseVO {
  private static final long serialVersionUID = 1L;

  public String nodeName;
  public List<IBVariableVO> variables;
  public String nodeStatus;
  public List<CampaignTreatmentVO> associatedTreatments; 
  public List<CampaignTreatmentVO> arbitratedTreatments; 
  public int maximumTreatments;
}
