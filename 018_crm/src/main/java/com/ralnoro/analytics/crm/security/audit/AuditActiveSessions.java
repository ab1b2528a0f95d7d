/*
 * Registers one shared auditor instance with AuditManager, whose runAudit hands the work to
 * MASessionHelper.auditAndTouchSessions so that the cached sessions are audited and touched. It
 * asks for a five-minute interval and reports priority 0. The instance exists only after register
 * has been called.
 */
package com.ralnoro.analytics.crm.security.audit;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.audit.Auditor;
import com.ralnoro.analytics.crm.audit.AuditorBase;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

public class AuditActiveSessions extends AuditorBase {
   
   private static AuditActiveSessions _instance = null;

   public static synchronized void register(){
      
      // The check runs under the class lock, so repeated or concurrent register calls create and
      // register the auditor only once.
      if (null == _instance){
         _instance = new AuditActiveSessions();
         
         AuditManager.registerAuditor(_instance);
      }
   }
   
   
   public String getDescription() {
      
      return "Audit Active Session Instances";
      
   }

   public void runAudit() throws ApplicationException {
      

      MASessionHelper.auditAndTouchSessions();
   }
   
   
   @Override
   public Auditor.AuditInterval getAuditInterval(){
      return Auditor.AuditInterval.FIVE_MINUTES;
   }

   @Override
   public int getPriority() {
      return 0;
   }

}
