// Stand-in for the platform's audit aspect (com.ralnoro.svcs.audit.aop.AbstractAuditAfterReturningAdvice): after an
// advised method returns, the subclass makes the audit record of the call and the audit recorder logs it.
package com.ralnoro.svcs.audit.aop;

import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditEntry;
import com.ralnoro.svcs.audit.client.AuditRecorderInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import org.springframework.aop.AfterReturningAdvice;

public abstract class AbstractAuditAfterReturningAdvice implements AfterReturningAdvice
{
  private AuditRecorderInterface auditRecorder;

  public void setAuditRecorder(AuditRecorderInterface auditRecorder)
  {
    this.auditRecorder = auditRecorder;
  }

  /** A new record of a successful action, now, with no entries yet. */
  protected Audit initAudit()
  {
    Audit audit = new Audit();
    audit.setTimestamp(new Date());
    audit.setActionSucceeded(true);
    audit.setAuditEntries(new ArrayList<AuditEntry>());
    return audit;
  }

  public abstract Audit createAuditRecord(Object target, Object[] methodArguments, Object methodReturnValue);

  public void afterReturning(Object returnValue, Method method, Object[] args, Object target)
  {
    Audit audit = createAuditRecord(target, args, returnValue);
    if (audit != null && auditRecorder != null)
    {
      auditRecorder.log(audit);
    }
  }
}
