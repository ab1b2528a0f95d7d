/*
 * Loads, sorts, creates, updates and deletes stored reports through a persistence manager built
 * from the caller's session, and migrates older HTML reports into campaign attachments. Migration
 * starts in migrateReportsForCampaign, which looks up the campaign's existing attachments and puts
 * the session user's credentials in a thread-local holder. It then calls migrateReportForCampaign
 * once per report, and that method reads the report over its URL, inlines the first image through
 * createUpdatedContent and replaces or creates the attachment. A single commit follows unless in
 * test mode, and the thread-local credentials are cleared in a finally block so they last only for
 * that call.
 */
package com.ralnoro.analytics.crm.report.ejb;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.report.ConsolidatedReportBuilder;
import com.ralnoro.analytics.crm.persistence.MAReportBundleDO;
import com.ralnoro.analytics.crm.persistence.client.MigrationResult;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.ReportPersistenceManager;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.report.client.MAReportManagerInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.InputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;

/**
 * Bean that will provide report services
 */
public class MAReportManagerBean extends LogAwareBean implements MAReportManagerInterface {
  private static final long serialVersionUID = 3L;
  private static final String IMG_TAG = "<img src=\"";
  /**
   * Length of the img prefix (10 characters), used to skip past it to the start of the image path.
   */
  private static final int IMG_TAG_LENGTH = IMG_TAG.length();

  /**
   * Holds the credentials for the migration running on the current thread; set and removed only by
   * migrateReportsForCampaign.
   */
  private static final ThreadLocal<WebDavAuthenticator> CURRENT_AUTHENTICATOR = new ThreadLocal<WebDavAuthenticator>();
  /**
   * One shared authenticator handed to each HTTP connection; it answers with whatever credentials
   * the calling thread holds, so concurrent migrations each use their own user.
   */
  private static final Authenticator THREAD_AUTHENTICATOR = new Authenticator() {
    protected PasswordAuthentication getPasswordAuthentication() {
      WebDavAuthenticator current = CURRENT_AUTHENTICATOR.get();
      // With no credentials set on this thread, null is returned, so the connection gets no login.
      return current == null ? null : current.getPasswordAuthentication();
    }
  };

  /**
   * Fixed user and password pair; it is never installed on a connection directly, only queried
   * through the shared thread authenticator.
   */
  private static class WebDavAuthenticator extends java.net.Authenticator {
    private final String _userID;
    private final String _password;

    public WebDavAuthenticator(String userid, String password) {
      _userID = userid;
      _password = password;
    }

    protected java.net.PasswordAuthentication getPasswordAuthentication() {
      // A new PasswordAuthentication with a fresh char array is built on every request.
      return new java.net.PasswordAuthentication(_userID, _password.toCharArray());
    }
  }

  /**
   * migrates the information
   * 
   * @param sid a valid SecurityIdentifier
   * @param reports List of MAReportDO to migrate.
   * @param campId id of the Campaign to which the reports will import
   * @param test do not save reports
   * @param force save reports even if they already exist
   * @return List of MigrationResult
   * @throws ApplicationException if the session or the existing attachments cannot be obtained
   */
  public List<MigrationResult> migrateReportsForCampaign(SID sid, List<MAReportDO> reports, String campId,
      boolean test, boolean force) throws ApplicationException {
    List<MigrationResult> results = new ArrayList<MigrationResult>();
    MASessionInterface maSession = MASessionHelper.getMASession(sid);
    MAUser user = maSession.getMAUser();
    BusinessContextDO bc = maSession.getBusinessContext();
    // 170000L is the object type of the campaign owning the attachments
    List<Attachment> existingAttachments = new AttachmentDelegate().findAttachments(
        170000L, campId);
    getLog().debug( "migrating reports for campaign " + campId + ". 5.x reports " + reports.size() + " 6.x attachments " + existingAttachments.size());
    try {
      // Must be set before the loop, because openStream reads these credentials for every report
      // and image download.
      CURRENT_AUTHENTICATOR.set(new WebDavAuthenticator(user.getUserId(), user.getPassword()));
      //do the migration
      for (MAReportDO reportDO : reports) {
        MigrationResult result = migrateReportForCampaign(sid, bc.getName(), existingAttachments, reportDO, campId, test, force);
        results.add(result);
      }
      //commit the changes
      if (!test) {
        // A single commit covers all reports of the campaign; in test mode nothing was written, so
        // nothing is committed.
        new AttachmentDelegate().commit(campId);
      }
      return results;
    } catch (Exception e) {
      getLog().error("Error migrating reports for campaign", e);
      // Results were added in the same order as the reports, so the counter pairs each result with
      // its report; reports not reached before the exception have no result.
      int counter = 0;
      for (MigrationResult result : results) {
        MAReportDO reportDO = reports.get(counter++);
        //make the message to return only one string
        String[] args = {reportDO.getReportName()};
        MAProblem problem = new MAProblem("appException",ErrorCode.MIGRATOR_COULD_NOT_SAVE_NEW_OBJECTS, "", reportDO.getReportName(), args);
        // Every result gathered so far is marked failed, including ones that succeeded, because
        // the failure may have come from the shared commit.
        result.setToFailure(problem);
      }
      return results;
    } finally {
      // Clearing in finally keeps the credentials from leaking to later work that reuses this
      // thread.
      CURRENT_AUTHENTICATOR.remove();
    }
  }

  /**
   * Migrates one report and always returns a result; read, conversion and save errors are turned
   * into a failed result rather than thrown.
   */
  protected MigrationResult migrateReportForCampaign(SID sid, String bcName,
      List<Attachment> existingAttachments, MAReportDO reportDO, String campId, boolean test,
      boolean force) throws ApplicationException {
    MAProblem problem = null;
    Attachment existingAttachment = getExistingAttachment(reportDO, existingAttachments);
    boolean alreadyExists = (existingAttachment != null);

    // Example: an attachment already exists and force is false, so saved is false and the report
    // is neither read nor rewritten.
    boolean saved = !alreadyExists || force;
    MigrationResult result = new MigrationResult(force, test, reportDO.getId(), reportDO.getId(), true, 
        alreadyExists, saved, bcName, null);
    try {
      // A null or empty campaign id yields a COULD_NOT_FIND_CAMPAIGN_FOR_REPORT failure instead of
      // a migration.
      if (campId != null && !campId.isEmpty()) {
        if (force || !alreadyExists) {
          getLog().debug(  "reading 5.x document " + reportDO.getReportUrl());
          URL url = new URL(reportDO.getReportUrl());
          InputStream is = openStream(url);
          String content;
          try {
            content = IOUtils.toString(is);
          } finally {
            // Closing in finally releases the connection even when reading the content fails.
            is.close();
          }
          //do some cleaning to the content
          String updatedContent = createUpdatedContent(reportDO, content);
          getLog().debug(reportDO.getReportUrl() + " old size " + content.length() + " new size " + updatedContent.length());
          if (!test) {
            // Under force the old attachment is removed first, so the campaign is left with one
            // copy rather than two.
            if (alreadyExists) {
              new AttachmentDelegate().removeAttachment(existingAttachment);
            }
            //do migration to 6.x
            ConsolidatedReportBuilder.createAttachmentForReport(getLog(), sid, reportDO.getOwner(), reportDO.getReportName(), "html",
                reportDO.getDateGenerated(), updatedContent, campId, 170000L);
          }
        }
      } else {
        getLog().error("Could not find campaign for report " + reportDO.getName() + " " + reportDO.getDateGenerated() + " id " + reportDO.getTarget().getId());
        String[] args = new String[]{reportDO.getReportName(), reportDO.getDateGenerated().toString(), reportDO.getTarget().getId()};
        problem = new MAProblem("appException",ErrorCode.COULD_NOT_FIND_CAMPAIGN_FOR_REPORT, "", reportDO.getReportName(), args);
        result.setToFailure(problem);
      }
    } catch (Exception e) {
      getLog().error("Error migrating report " + reportDO.getName() + " " + reportDO.getDateGenerated(), e);
      String[] args = {reportDO.getReportName()};
      problem = new MAProblem("appException",ErrorCode.MIGRATOR_COULD_NOT_SAVE_NEW_OBJECTS, "", reportDO.getReportName(), args);
      result.setToFailure(problem);
    }
    return result;
  }

  /**
   * Finds the attachment with the same report name plus ".html" and the same creation date as the
   * report; the first match wins, and a null list or no match gives null.
   */
  protected Attachment getExistingAttachment(MAReportDO reportDO,List<Attachment> attachments) {
    if (attachments != null) {
      for (Attachment attachment : attachments) {
        String name = reportDO.getReportName() + ".html";
        if (name.equals(attachment.getName()) &&
            reportDO.getDateGenerated().equals(attachment.getCreatedOn())) {
          return attachment;
        }
      }
    }
    return null;
  }

  /**
   * Opens the URL with the user of the migration on this thread logging on to this connection alone.
   */
  private static InputStream openStream(URL url) throws java.io.IOException {
    // Per-connection authentication is only possible on HTTP connections; other URL types open
    // without credentials.
    java.net.URLConnection con = url.openConnection();
    if (con instanceof java.net.HttpURLConnection) {
      ((java.net.HttpURLConnection) con).setAuthenticator(THREAD_AUTHENTICATOR);
    }
    return con.getInputStream();
  }

  /**
   * Replaces the first img element of the report with a copy whose image is embedded as base64 PNG
   * data, downloaded from the report's own directory. Content without an img tag, without a
   * closing quote and bracket, or with an image already embedded comes back unchanged; any other
   * error is logged and rethrown unchecked.
   */
  protected String createUpdatedContent(MAReportDO reportDO,String originalContent) {
    try {
      String reportUrl = reportDO.getReportUrl();
      int lastSlash = reportUrl.lastIndexOf('/');
      String urlDir = reportUrl.substring(0,lastSlash + 1);
      int beginIndex = originalContent.indexOf(IMG_TAG);
      if (beginIndex < 0) {
        //nothing to replace. return whatever was given to here.
        return originalContent;
      }
      // The search runs from the img tag, so the offset is added back. When not found, indexOf
      // gives -1 and endIndex becomes beginIndex - 1, which the next check catches.
      int endIndex = beginIndex + originalContent.substring(beginIndex).indexOf("\">");
      if (endIndex < beginIndex) {
        getLog().warn("report " + reportDO.getName() + " " + reportDO.getDateGenerated() + " does not have an end bracket for the image");
        return originalContent;
      }
      // Example: for `<p><img src="a.png">` beginIndex is 3 and endIndex is 18 (the closing
      // quote), so the path taken is "a.png".
      String pngFile = originalContent.substring(beginIndex + IMG_TAG_LENGTH,endIndex);
      // Makes a second run over already migrated content a no-op.
      if (pngFile.startsWith("data:image/png;base64")) {
        //has been updated already. return what was given here
        getLog().debug("report " + reportDO.getName() + " " + reportDO.getDateGenerated() + " already has image embedded");
        return originalContent;
      }
      URL url2 = new URL(urlDir + pngFile);
      InputStream is = openStream(url2);
      //make the image re-writing
      byte[] bytes;
      try {
        bytes = IOUtils.toByteArray(is);
      } finally {
        is.close();
      }
      String myString = Base64.encodeBase64String(bytes);
      // The replacement always ends with its own closing img tag and is padded with line breaks.
      String htmlFragment = new StringBuilder()
        .append("\n<br></br>")
        .append(IMG_TAG)
        .append("data:image/png;base64,")
        .append(myString)
        .append("\"></img>")
        .append("<br></br><br></br><br></br>")
        .append("\n")
        .toString();
      //we have a match and we should replace the image with the base 64 encoded image
      //a graph from 5.x may or may not have the closing image tag
      //make sure we only pick the first match
      boolean endImgTagExists = originalContent.substring(endIndex + 1).startsWith("></img>");
      String newString;
      // endIndex points at the closing quote, so the text from endIndex + 1 begins with ">"; the
      // check therefore sees whether "</img>" follows right after the tag, which decides which
      // pattern must be replaced.
      if (endImgTagExists) {
        // The non-greedy pattern stops at the first closing tag, so the whole element, closing tag
        // included, is swapped.
        newString = originalContent.replaceFirst("<img src=.*?></img>", htmlFragment);
      } else {
        newString = originalContent.replaceFirst("<img src=\".*?\">", htmlFragment);
      }
        
      return newString;
    } catch (Exception e) {
      getLog().error("Error while updating content for report " + reportDO.getName() + " " + reportDO.getDateGenerated(), e);
      throw new RuntimeException(e);
    }
  }
  
  /** 
    All Reports.
    @param sid SID
    @return List
    @throws ApplicationException 
  */  
  public List getReports(SID sid) throws ApplicationException {
     try {
         // A null target loads every report; the list is sorted newest first.
         List sortedReports = sortReports(omrLoad(sid, null));
        getLog(sid).debug("Returning " + sortedReports.size() + " reports.");
         return sortedReports;
     } catch (Exception e) {
        SystemCheck.handleExceptionForEJB("Error getting reports.", e);
     }
     // Reached only if the exception handler returns without throwing.
     return null;
  }

  /** 
    All reports associated with the specified object.
    @param sid SID
    @param targetId String
    @param targetType String
    @return List
    @throws ApplicationException 
  */  
  public List getReports(SID sid, String targetId, String targetType) throws ApplicationException {
     try {
         // Both values are needed to build the target reference; a null here ends in the common
         // exception handling below.
         if (targetId == null || targetType == null)
             throw new CodingException("targetId or targetType param was null.");

        List sortedReports = sortReports(omrLoad(sid, getTargetReference(targetId, targetType)));
        getLog(sid).debug("Returning " + sortedReports.size() + " reports for " + targetType + " with id " + targetId + ".");
         return sortedReports;
     } catch (Exception e) {
        SystemCheck.handleExceptionForEJB("Error getting reports for given object.", e);
     }
     return null;
  }

  /** 
    Delete one Report.
    @param sid SID
    @param report MAReportDO
    @throws ApplicationException 
  */  
  public void deleteReport(SID sid, MAReportDO report) throws ApplicationException {
     try {
        omrDelete(sid, report);
        getLog(sid).debug("Report " + report.getName() + "(" + report.getId() + ") deleted.");
     } catch (Exception e) {
        SystemCheck.handleExceptionForEJB("Error getting reports for given object.", e);
     }
  }

  /** 
    Delete all reports associated with the specified object.
    @param sid SID
    @param targetId String
    @param targetType String
    @throws ApplicationException 
  */  
  public void deleteReports(SID sid, String targetId, String targetType) throws ApplicationException {
     try {
        // Deletion goes through getReports, so an unknown target type fails before anything is
        // deleted.
        List reports = getReports(sid, targetId, targetType);
         // The count is taken before deleting, for the log message only.
         int n = reports.size();
         Iterator iter = reports.iterator();
         while (iter.hasNext()) {
             // Each report is deleted on its own, so a read-only report stops the loop and leaves
             // the reports before it already deleted.
             omrDelete(sid, (MAReportDO) iter.next());
         }
        getLog(sid).debug(n + " reports for " + targetType + " with id " + targetId + " deleted.");
     } catch (Exception e) {
        SystemCheck.handleExceptionForEJB("Error deleting reports for given object.", e);
     }
  }

  /** 
    Create a new report.
    @param sid SID
    @param report MAReportDO
    @param resources List
    @param usersAndGroups List
    @return report MAReportDO
    @throws ApplicationException 
  */  
  public MAReportDO createReport(SID sid, MAReportDO report, List resources, List usersAndGroups) throws ApplicationException {
     try {
        MAReportDO result = omrSave(sid, report, resources, usersAndGroups);
        getLog(sid).debug("Report " + report.getName() + "(" + report.getId() + ") saved.");
        return result;
     } catch (Exception e) {
        SystemCheck.handleExceptionForEJB("Error creating report.", e);
     }
     return null;
  }

  /** 
    Update a report
    @param sid SID
    @param report MAReportDO
    @param resources List
    @param usersAndGroups List
    @return report MAReportDO
    @throws ApplicationException 
  */  
  public MAReportDO updateReport(SID sid, MAReportDO report, List resources, List usersAndGroups) throws ApplicationException {
     try {
        // An update is a delete followed by a save, so read-only reports are refused here as well,
        // and the saved copy gets a new generation date.
        omrDelete(sid, report);
         MAReportDO result = omrSave(sid, report, resources, usersAndGroups);
        getLog(sid).debug("Report " + report.getName() + "(" + report.getId() + ") updated.");
         return result;
     } catch (Exception e) {
        SystemCheck.handleExceptionForEJB("Error updating report.", e);
     }
     return null;
  }

  /**
   * Only "campaign" and "flow" are accepted; both build the same reference from the id. Any other
   * type throws, which getReports passes to its exception handler.
   */
  private CIReferenceDO getTargetReference(String targetId, String targetType) {
      CIReferenceDO target;
     if (targetType.equals("campaign")) {
         target = new CIReferenceDO(targetId, "");
     } else if (targetType.equals("flow")) {
         target = new CIReferenceDO(targetId, "");
     } else {
         throw new IllegalArgumentException("Unknown report target type: " + targetType);
     }
     return target;
  }

  private MAReportDO omrSave(SID sid, MAReportDO report, List resources, List usersAndGroups) throws ApplicationException {
      // The passed report object itself gets the current time as its generation date before it is
      // saved.
      report.setDateGenerated(new Date());
      PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      ReportPersistenceManager persistor = new ReportPersistenceManager(psdo);
      return persistor.saveReport(new MAReportBundleDO(report, resources, usersAndGroups));
  }

  private void omrDelete(SID sid, MAReportDO report) throws ApplicationException {
     // The check runs before any persistence session is fetched, so nothing is touched for a
     // read-only report.
     if (report.isReadOnly())
         throw new UserException(ErrorCode.DOCUMENT_PERMISSION_DENIED);
     PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
      ReportPersistenceManager persistor = new ReportPersistenceManager(psdo);
      persistor.deleteObject(report.getId());
  }
    
  private List omrLoad(SID sid, CIReferenceDO target) throws ApplicationException {
     PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
     ReportPersistenceManager persistor = new ReportPersistenceManager(psdo);
     if (target != null)
         return persistor.loadReports(target);
     else
         return persistor.loadReports();
  }
  
  /**
   * Sorts the given list in place and returns the same list.
   */
  private List sortReports(List reports) {
      Collections.sort(reports, new ReportComparator());      
      return reports;
  }
  
  private class ReportComparator implements Comparator {

    public int compare(Object o1, Object o2) {
      MAReportDO report1 = (MAReportDO)o1;
      MAReportDO report2 = (MAReportDO)o2;
      // The arguments are reversed for descending order: a report generated on the 5th sorts
      // before one from the 3rd.
      return report2.getDateGenerated().compareTo(report1.getDateGenerated());
    }
  }
  
}
