/*
 * Turns the security manager's lock records for the current session into LockedObjectVO values for
 * display, and releases user-selected locks by matching them back to those records by id. Both
 * methods look up the security manager through WebAppContext and pass the current MA user's
 * session id. Failures are logged and then passed to handleException from the base class.
 */
package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.persistence.client.LockedObjectConciseInfoDO;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.client.SecurityProxy;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.admin.LockedObjectVO;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SecurityProxyImpl extends BaseProxyImpl implements
      SecurityProxy {

   /**
    * Null string fields on a record become empty strings, a missing folder stays null, and a
    * missing creation date becomes the current time. Records that are null or have a null id are
    * left out of the result.
    */
   public List<LockedObjectVO> getLockedObjects() throws CIException {
      List<LockedObjectVO> locksVO = new ArrayList<LockedObjectVO>();

      Locale locale = LocaleHolder.getLocale();

      // Any Throwable, including one from a null list returned by getLocks, goes to
      // handleException; if that returns without throwing, whatever was collected so far is
      // returned.
      try {
         getLogWithSid().debug("Retrieving list of locked objects");
         List<LockedObjectConciseInfoDO> locks = WebAppContext
               .getSecurityManagerBean().getLocks(getMAUser().getSessionId());

         getLogWithSid().debug("Found " + locks.size() + " locked objects");
         for (LockedObjectConciseInfoDO lock : locks) {
            if (lock != null) {
               LockedObjectVO lockVO = new LockedObjectVO();

               if (lock.getName() != null) {
                  lockVO.name = lock.getName();
               }
               else {
                  lockVO.name = "";
                  getLogWithSid().debug("Lock name is NULL");
               }
               if (lock.getObjectType() != null) {
                  // The type label is localized with the locale held for the current thread.
                  lockVO.typeLabel = LockedObjectConciseInfoDO
                        .getLocalizedTypeLabel(lock.getObjectType(), locale);
               }
               else {
                  lockVO.typeLabel = "";
                  getLogWithSid().debug("Lock object type is NULL");
               }
               if (lock.getFolderDO() != null) {
                  lockVO.folder = lock.getFolderDO().getName();
               }
               else {
                  lockVO.folder = null;
               }

               if (lock.getBusinessContext() != null) {
                  lockVO.businessContextName = lock.getBusinessContext();
               }
               else {
                  lockVO.businessContextName = "";
               }
               if (lock.getUserName() != null) {
                  lockVO.userName = lock.getUserName();
               }
               else {
                  lockVO.userName = "";
                  getLogWithSid().debug("Lock user name is NULL");
               }
               if (lock.getDateCreated() != null) {
                  lockVO.dateLocked = lock.getDateCreated();
               }
               else {
                  // Substituting the current time keeps dateLocked non-null, but shows the lock as
                  // created at the moment of the query.
                  lockVO.dateLocked = new Date();
                  getLogWithSid().debug("Lock date is NULL");
               }

               if (lock.getMidTierId() != null) {
                  lockVO.midtierId = lock.getMidTierId();
               }
               else {
                  lockVO.midtierId = "";
               }

               // The VO is added only here, so every returned entry carries an id, which
               // releaseLockedObjects later matches on.
               if (lock.getId() != null) {
                  lockVO.id = lock.getId();
                  locksVO.add(lockVO);
               }
               else {
                  getLogWithSid().debug(
                        "Lock ID is NULL skipping this locked object");
               }
            }
            else {
               getLogWithSid().debug("LockedObjectConciseInfoDO is NULL");
            }
         }
      }
      catch (Throwable t) {

         getLogWithSid().error("Unable to retrieve list of locked objects.", t);
         // process all errors
         handleException(t);
      }

      return locksVO;
   }

   /**
    * Re-reads the session's current locks and, for each requested lock, releases every record
    * whose id equals the requested id and whose lock is writable. Names of requested locks whose
    * matching record is read-only or fails to release are collected one per line and reported
    * together in a single CIException after all attempts. A requested id with no matching record
    * is ignored without error.
    */
   public void releaseLockedObjects(List<LockedObjectVO> locks)
         throws CIException {
      SecurityManagerInterface secMgr = WebAppContext
            .getSecurityManagerBean();
      StringBuffer unlockFailures = new StringBuffer();

      List<LockedObjectConciseInfoDO> conciseLockList = new ArrayList<LockedObjectConciseInfoDO>();

      Locale locale = LocaleHolder.getLocale();
      ResourceHelper resHelper = new ResourceHelper(
            "com.ralnoro.analytics.crm.cm.client.CmResources", locale);

      try {
         conciseLockList = WebAppContext
               .getSecurityManagerBean().getLocks(getMAUser().getSessionId());
      }
      catch (Throwable t) {

         // If handleException returns instead of throwing, conciseLockList stays the empty list
         // created above, so nothing is released and no error is raised.
         getLogWithSid().error("Unable to retrieve list of locked objects.", t);
         // process all errors
         handleException(t);
      }

      for (LockedObjectVO lock : locks) {
         for (LockedObjectConciseInfoDO lockDO : conciseLockList) {
            // The comparison calls equals on the record's id, so a requested lock whose id is null
            // never matches.
            if (lockDO != null && lockDO.getId() != null && lockDO.getId().equals(lock.id)) {
               if (lockDO.getWritableLock()) {
                  // Failures are caught per lock, so the remaining locks are still attempted.
                  try {
                     getLogWithSid().debug(
                           "Attempting to release the lock for: " + lockDO.getName());
                     secMgr.releaseLock(getMAUser().getSessionId(), lockDO);
                  }
                  catch (Throwable t) {
                     getLogWithSid().error(
                           "Unable to release the lock for : " + lock.name, t);
                     unlockFailures.append(lock.name).append("\n");
                  }
               }
               else {
                  // only writable locks can be released here
                  unlockFailures.append(lock.name).append("\n");
               }
            }
         }
      }
      // The collected names become the single argument of the UNABLE_TO_RELEASE_LOCK message; for
      // example, two failures named A and B give "A\nB\n".
      if (unlockFailures.length() > 0) {
         String errorMsg = ErrorCodeHelper.getErrorMessage(
               ErrorCode.UNABLE_TO_RELEASE_LOCK, new String[] { unlockFailures
                     .toString() }, LocaleHolder.getLocale());
         throw new CIException(errorMsg);
      }

   }

}
