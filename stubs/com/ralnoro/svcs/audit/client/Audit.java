// Stand-in for the platform's audit client: one audit record (com.ralnoro.svcs.audit.client.Audit).
package com.ralnoro.svcs.audit.client;

import java.util.Date;
import java.util.List;

public class Audit
{
  private ActionExecutor actionExecutor;
  private String objectId;
  private String objectType;
  private String actionType;
  private Date timestamp;
  private String userId;
  private String sessionId;
  private List<AuditEntry> auditEntries;
  private boolean actionSucceeded;
  private String correlationId;

  public void setActionExecutor(ActionExecutor actionExecutor)
  {
    this.actionExecutor = actionExecutor;
  }

  public void setObjectId(String objectId)
  {
    this.objectId = objectId;
  }

  public void setObjectType(String objectType)
  {
    this.objectType = objectType;
  }

  public void setActionType(String actionType)
  {
    this.actionType = actionType;
  }

  public void setTimestamp(Date timestamp)
  {
    this.timestamp = timestamp;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public void setAuditEntries(List<AuditEntry> auditEntries)
  {
    this.auditEntries = auditEntries;
  }

  public List<AuditEntry> getAuditEntries()
  {
    return auditEntries;
  }

  public void setActionSucceeded(boolean actionSucceeded)
  {
    this.actionSucceeded = actionSucceeded;
  }

  public void setCorrelationId(String correlationId)
  {
    this.correlationId = correlationId;
  }

  @Override
  public String toString()
  {
    return timestamp + " " + actionExecutor + " " + userId + "@" + sessionId + " " + actionType + " " + objectType + " "
        + objectId + (actionSucceeded ? " succeeded " : " failed ") + auditEntries
        + (correlationId == null ? "" : " within " + correlationId);
  }
}
