/*
 * Public-field holder for a test case: identity, type, description and time zone, last-run
 * details, request, reply and global variable lists, the returned type, the results and a campaign
 * type.
 */
package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

import java.util.Date;
import java.util.List;

public class TestCaseVO extends BaseVO {
  private static final long serialVersionUID = 1L;

  public String id;
  public String name;
  public String type;
  public String description;
  public String timeZoneId;

  public Date lastRunDate;
  /**
   * Uses LocalDateTimeDTO, unlike lastRunDate, which is a java.util.Date.
   */
  public LocalDateTimeDTO testDate;
  public String lastRunBy;
  public List<IBVariableVO> requestVars;
  public List<IBVariableVO> replyVars;
  public List<IBVariableVO> globalVars;

  public String returnedType; 

  public TestCaseResultsVO results;
  
  public String campaignType;
}
