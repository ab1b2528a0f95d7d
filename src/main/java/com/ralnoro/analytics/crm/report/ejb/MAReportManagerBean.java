/*
 * Serves report listing, saving, updating and deletion through a persistence manager bound to the
 * caller's session, and migrates older HTML reports from the WebDav Documents folder into
 * attachments of a campaign. Migration runs one report at a time: it reads the HTML over HTTP,
 * inlines the first image as base64, then replaces or creates the attachment, and commits once per
 * campaign unless in test mode. WebDav credentials travel in a thread-local that a shared
 * authenticator reads, so the calling thread must set it before any connection opens and clear it
 * afterwards. Listed reports come back sorted newest first by generated date.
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
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;

/**
 * The MA EJB Interface to the MA API's Report Manager.
 */
public class MAReportManagerBean extends LogAwareBean implements MAReportManagerInterface {

  /**
   * Holds one user's credentials and answers any authentication request with them; it is not
   * installed directly but reached through the thread-local below.
   */
  private static class WebDavAuthenticator extends Authenticator {
    private final String _userID;
    private final String _password;
  
    public WebDavAuthenticator( String userid, String password ) {
      super();
      _userID = userid;
      _password = password;
    }
  
    /**
     * A new PasswordAuthentication is built on each call from a fresh char array of the stored
     * password, so the caller may clear that array without affecting later requests.
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
      return new PasswordAuthentication( _userID, _password.toCharArray() );
    }
  }
  
  /**
   * Credentials for the migration running on the current thread; set at the start of
   * migrateReportsForCampaign and removed in its finally block.
   */
  private static final ThreadLocal<WebDavAuthenticator> CURRENT_AUTHENTICATOR = new ThreadLocal<WebDavAuthenticator>();
  /**
   * One shared authenticator for all connections that defers to whatever credentials the calling
   * thread has set, so concurrent migrations by different users each present their own.
   */
  private static final Authenticator THREAD_AUTHENTICATOR = new Authenticator() {
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
      WebDavAuthenticator current = CURRENT_AUTHENTICATOR.get();
      // With no credentials set on this thread, null is returned and the connection is offered no
      // login.
      return current == null ? null : current.getPasswordAuthentication();
    }
  };
  
  
  /**
   * The EJB version for this class.
   */
  private static final long serialVersionUID = 3L;
  
  /**
   * Exact prefix searched for in report HTML; its length is skipped to reach the start of the
   * image path.
   */
  private static final String IMG_TAG = "<img src=\"";
  private static final int IMG_TAG_LENGTH = IMG_TAG.length();
  
  /**
   * Applied to both connect and read, so each WebDav request waits up to 30 seconds at each stage.
   */
  public static final int CONNECTION_TIMEOUT_IN_MS = 30000;
  
  
  /**
   * Returns one MigrationResult per report, in the same order as the input list. If an exception
   * escapes, the results already collected are all turned into failures and returned rather than
   * thrown.
   */
  public List<MigrationResult> migrateReportsForCampaign( SID sid, List<MAReportDO> reports, String campId, boolean test, boolean force ) throws ApplicationException {
    
    List<MigrationResult> results = new ArrayList<>();
    MASessionInterface maSession = MASessionHelper.getMASession( sid );
    MAUser user = maSession.getMAUser();
    BusinessContextDO bc = maSession.getBusinessContext();
    
    AttachmentDelegate delegate = new AttachmentDelegate();
    
    // Existing attachments are fetched once and shared by every report, so duplicates are detected
    // against the state before this run; 170000L is the same constant later passed when creating
    // each attachment.
    List<Attachment> existingAttachments = delegate.findAttachments( 170000L, campId );
    
    getLog().debug("migrating reports for campaign " + campId + ". 5.x reports " + reports.size() + " 6.x attachments " + existingAttachments.size() );
    
    try {
      // Must be set before any report is read, since createInputStream's connections authenticate
      // through THREAD_AUTHENTICATOR, which reads this value.
      CURRENT_AUTHENTICATOR.set( new WebDavAuthenticator( user.getUserId(), user.getPassword() ) );
      for( MAReportDO reportDO : reports ) {
        MigrationResult result = migrateReportForCampaign( sid, bc.getName(), existingAttachments, reportDO, campId, test, force );
        results.add( result );
      }
      
      // In test mode nothing is committed; per-report migration also skips writing, so a test run
      // only reads and transforms content.
      if ( ! test ) {
        new AttachmentDelegate().commit( campId );
      }
      
      return results;
    }
    catch( Exception e ) {
      getLog().error( "Error migrating reports for campaign", e );
      // Results were appended in report order, so the counter pairs each result with its report;
      // reports after the point of failure have no result and are not in the returned list.
      int counter = 0;
      for( MigrationResult result : results ) {
        MAReportDO reportDO = reports.get( counter );
        counter ++;
        
        String[] args = new String[]{ reportDO.getReportName() };
        MAProblem problem = new MAProblem( "appException", ErrorCode.MIGRATOR_COULD_NOT_SAVE_NEW_OBJECTS, "", reportDO.getReportName(), args );
        result.setToFailure( problem );
      }
      return results;
    }
    finally {
      // Cleared on every exit path so a thread reused from a pool does not keep this user's
      // credentials.
      CURRENT_AUTHENTICATOR.remove();
    }
  }
  
  /**
   * Migrates one report and never throws for per-report problems: a missing campaign id or any
   * exception becomes a failed result. The report is read and converted when it has no matching
   * attachment or when force is set, and written only outside test mode.
   */
  protected MigrationResult migrateReportForCampaign( SID sid, String bcName, List<Attachment> existingAttachments, MAReportDO reportDO, String campId, boolean test, boolean force ) throws ApplicationException {
    
    MAProblem problem = null;
    
    Attachment existingAttachment = getExistingAttachment( reportDO, existingAttachments );
    boolean alreadyExists = existingAttachment != null;
    
    // Example: an existing attachment without force gives saved false and the report is skipped;
    // with force it is replaced.
    boolean saved = alreadyExists == false || force;
    
    MigrationResult result = new MigrationResult( force, test, reportDO.getId(), reportDO.getId(), true, alreadyExists, saved, bcName, null );
    
    try {
      // A null or empty campaign id cannot receive attachments, so the report is marked as failed
      // with the campaign-not-found code instead.
      if ( campId != null && ! campId.isEmpty() ) {
        if ( force || alreadyExists == false ) {
          getLog().debug("reading 5.x document " + reportDO.getReportUrl() );
          // Only the file name of the stored report URL is kept and re-rooted under the current
          // Documents folder.
          String newUrlString = getUrlForFileAtNewDavLocationForDocuments( sid, reportDO.getReportUrl() );
          InputStream is = createInputStream( newUrlString );
          String content;
          try {
            content = IOUtils.toString( is );
          }
          finally {
            is.close();
          }
          // Rewrites the first image reference into inline data; this throws a RuntimeException on
          // failure, which the catch below turns into a failed result.
          String updatedContent = createUpdatedContent( sid, reportDO, content );
          getLog().debug("" + reportDO.getReportUrl() + " old size " + content.length() + " new size " + updatedContent.length() );
          
          if ( test == false ) {
            // Removing the old attachment before creating the new one keeps a forced re-run from
            // leaving two attachments with the same name.
            if ( alreadyExists ) {
              AttachmentDelegate compositeDelegate = new AttachmentDelegate();
              compositeDelegate.removeAttachment(existingAttachment);
            }
            ConsolidatedReportBuilder.createAttachmentForReport(getLog(), sid, reportDO.getOwner(), reportDO.getReportName(), "html", reportDO.getDateGenerated(), updatedContent, campId, 170000L );
          }
        }
      }
      else {
        getLog().error("Could not find campaign for report " + reportDO.getName() + " " + reportDO.getDateGenerated() + " id " + reportDO.getTarget().getId() );
        
        String[] args = new String[]{ reportDO.getReportName(), reportDO.getDateGenerated().toString(), reportDO.getTarget().getId() };
        problem = new MAProblem( "appException", ErrorCode.COULD_NOT_FIND_CAMPAIGN_FOR_REPORT, "", reportDO.getReportName(), args );
        result.setToFailure( problem );
      }
      
    }
    catch( Exception e ) {
      getLog().error("Error migrating report " + reportDO.getName() + " " + reportDO.getDateGenerated(), e );
      
      String[] args = new String[]{ reportDO.getReportName() };
      problem = new MAProblem( "appException", ErrorCode.MIGRATOR_COULD_NOT_SAVE_NEW_OBJECTS, "", reportDO.getReportName(), args );
      result.setToFailure( problem );
    }
    
    return result;
  }
  
  /**
   * Matches on both name and date: the attachment name must equal the report name plus ".html" and
   * its creation date must equal the report's generated date. Returns the first match, or null for
   * a null or empty list or when nothing matches.
   */
  protected Attachment getExistingAttachment( MAReportDO reportDO, List<Attachment> attachments ) {
    if ( attachments != null ) {
      for( Attachment attachment : attachments ) {
        String name = reportDO.getReportName() + ".html";
        if ( name.equals( attachment.getName() ) ) {
          // if we have a match, check the date
          if ( reportDO.getDateGenerated().equals( attachment.getCreatedOn() ) ) {
            return attachment;
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Inlines only the first image of the report. Example: for content x<img src="chart.png"> the
   * tag begins at 1, the quote-bracket sits at offset 19 from there so endIndex is 20, and the
   * path is the substring from 11 to 20, chart.png. Content with no image, no closing
   * quote-bracket, or an image already in PNG base64 form is returned unchanged.
   */
  protected String createUpdatedContent( SID sid, MAReportDO reportDO, String originalContent ) {
    
    try {
      String newString = null;
      
      int beginIndex = originalContent.indexOf( IMG_TAG );
      
      if ( beginIndex < 0 ) {
        // there is no image in the report, so return the original directly
        return originalContent;
      }
      else {
        // find the end of the image tag
        int endIndex = beginIndex + originalContent.substring( beginIndex ).indexOf( "\">" );
        
        // When the quote-bracket is absent, indexOf gives -1, so endIndex is one before beginIndex
        // and this branch catches it.
        if ( endIndex < beginIndex ) {
          getLog().warn("report " + reportDO.getName() + " " + reportDO.getDateGenerated()+ " does not have an end bracket for the image" );
          return originalContent;
        }
        else {
          String pngFile = originalContent.substring( beginIndex + IMG_TAG_LENGTH, endIndex );
          
          if ( pngFile.startsWith("data:image/png;base64") ) {
            getLog().debug("report " + reportDO.getName() + " " + reportDO.getDateGenerated()+ " already has image embedded" );
            return originalContent;
          }
          else {
            // The image path from the HTML is treated as a file name in the Documents folder and
            // fetched with the thread's credentials.
            String urlString = getUrlForFileInDocumentsFolderInDav( sid, pngFile );
            InputStream is = createInputStream( urlString );
            
            byte[] bytes;
            try {
              bytes = IOUtils.toByteArray( is );
            }
            finally {
              is.close();
            }
            String myString = Base64.encodeBase64String(bytes);
            
            // the image is embedded as base64 data in place of the external image reference
            String htmlFragment = "\n<br></br><img src=\"data:image/png;base64," + myString + "\"></img><br></br><br></br><br></br>\n";
            
            // endIndex points at the closing quote, so this checks whether the quote is followed
            // by an explicit closing img tag, which must then be replaced too.
            boolean endImgTagExists = originalContent.substring(endIndex + 1).startsWith("></img>");
            
            // The regex finds the first img tag in the content, the same one located by indexOf
            // above, and the non-greedy match stops at its nearest end.
            if ( endImgTagExists ) {
              newString = originalContent.replaceFirst("<img src=.*?></img>", htmlFragment);
            }
            else {
              newString = originalContent.replaceFirst("<img src=\".*?\">", htmlFragment);
            }
            return newString;
          }
        }
      }
    }
    catch( Exception e ) {
      getLog().error("Error while updating content for report " + reportDO.getName() + " " + reportDO.getDateGenerated(), e );
      throw new RuntimeException( e );
    }
  }
  
  
  
  /**
   * Fetches a listing of all reports.
   * Sorted by date.
   */
  public List getReports( SID sid ) throws ApplicationException {
    // The list from omrLoad is sorted in place and returned as is. If the exception handler
    // returns rather than throwing, the caller gets null.
    try {
      getLog( sid ).debug("getting reports");
      List sortedReports = sortReports( omrLoad( sid, null ) );
      getLog( sid ).debug("Returning " + sortedReports.size() + " reports.");
      return sortedReports;
    }
    catch( Exception e ) {
      SystemCheck.handleExceptionForEJB( "Error getting reports.", e );
      return null;
    }
  }
  
  /**
   * Fetches a listing of all reports with the given target object.
   * Sorted by date.
   */
  public List getReports( SID sid, String targetId, String targetType ) throws ApplicationException {
    try {
      getLog( sid ).debug("getting reports for id " + targetId + " and type " + targetType);
      // Null arguments are rejected as a coding error; an unknown target type fails later in
      // getTargetReference with IllegalArgumentException, which reaches the same handler.
      if( targetId == null || targetType == null ) {
        throw new CodingException("targetId or targetType param was null.");
      }
      
      List sortedReports = sortReports( omrLoad( sid, getTargetReference( targetId, targetType ) ) );
      getLog( sid ).debug("Returning " + sortedReports.size() + " reports for "+ targetType +" with id " + targetId + ".");
      return sortedReports;
    }
    catch( Exception e ) {
      SystemCheck.handleExceptionForEJB( "Error getting reports for given object.", e );
      return null;
    }
  }
  
  /**
   * Deletes the specified report.
   */
  public void deleteReport( SID sid, MAReportDO report ) throws ApplicationException {
    try {
      // A read-only report raises UserException before anything is deleted.
      omrDelete( sid, report );
      
      getLog( sid ).debug("Report "+ report.getName() + "(" + report.getId() +") deleted.");
    }
    catch( Exception e ) {
      SystemCheck.handleExceptionForEJB( "Error getting reports for given object.", e );
    }
  }
  
  /**
   * Deletes all reports for the given object.
   */
  public void deleteReports( SID sid, String targetId, String targetType ) throws ApplicationException {
    try {
      // Reports are deleted one by one; the first failure, such as a read-only report, stops the
      // loop and earlier deletions are not undone here.
      List reports = getReports( sid, targetId, targetType );
      int n = reports.size();
      Iterator iter = reports.iterator();
      while( iter.hasNext() ) {
        omrDelete( sid, (MAReportDO)iter.next() );
      }
      getLog( sid ).debug(""+ n +" reports for "+ targetType +" with id " + targetId + " deleted.");
    }
    catch( Exception e ) {
      SystemCheck.handleExceptionForEJB( "Error deleting reports for given object.", e );
    }
  }
  
  /**
   * Saves the given report into the platform.
   */
  public MAReportDO createReport( SID sid, MAReportDO report, List resources, List usersAndGroups ) throws ApplicationException {
    try {
      MAReportDO result = omrSave( sid, report, resources, usersAndGroups );
      getLog( sid ).debug("Report "+ report.getName() + "(" + report.getId() +") saved.");
      return result;
    }
    catch( Exception e ) {
      SystemCheck.handleExceptionForEJB( "Error creating report.", e );
      return null;
    }
  }
  
  /**
   * Saves the given report into the platform and points its report URL
   * to a PDF file in the Documents folder of the WebDav repository.
   */
  public MAReportDO createReportInOMR( SID sid, MAReportDO report, List resources, List usersAndGroups ) throws ApplicationException {
    try {
      // omrSave stamps the report with the current time before persisting it.
      MAReportDO result = omrSave( sid, report, resources, usersAndGroups );
      
      String id = result.getId();
      // Example: a saved report with id 42 points to 42PDFReport.pdf in the Documents folder. The
      // URL is set after the save returns, so it goes onto the returned object and is not passed
      // to the save.
      String filename = id + "PDFReport.pdf";
      
      String url = getUrlForFileInDocumentsFolderInDav( sid, filename );
      
      result.setReportUrl(url);
      getLog( sid ).debug("createReportInOMR(): reportUrl = " + report.getReportUrl());
      
      getLog( sid ).debug("Report "+ report.getName() + "(" + report.getId() +") saved.");
      return result;
    }
    catch( Exception e ) {
      SystemCheck.handleExceptionForEJB( "Error creating report.", e );
      return null;
    }
  }
  
  
  /**
   * Updates the report with the new report data.
   *
   * The update operation is a two-step delete oldReport + save newReport.
   */
  public MAReportDO updateReport( SID sid, MAReportDO report, List resources, List usersAndGroups ) throws ApplicationException {
    try {
      // Deleting first means a read-only report throws before the save, leaving it untouched; the
      // re-saved copy gets a new generated date and so sorts as the newest.
      omrDelete( sid, report );
      MAReportDO result = omrSave( sid, report, resources, usersAndGroups );
      
      getLog( sid ).debug("Report "+ report.getName() + "(" + report.getId() +") updated.");
      return result;
    }
    catch( Exception e ) {
      SystemCheck.handleExceptionForEJB( "Error updating report.", e );
      return null;
    }
  }
  
  /**
   * Returns CIReferenceDO for a target Campaign or Flow object.
   */
  private CIReferenceDO getTargetReference( String targetId, String targetType ) {
    CIReferenceDO target;
    
    // Campaign and flow targets yield the same reference form; any other type is rejected.
    if( targetType.equals("campaign") ) {
      target = new CIReferenceDO(targetId, "");
    }
    else if( targetType.equals("flow") ) {
      target = new CIReferenceDO(targetId, "");
    }
    else {
      throw new IllegalArgumentException("Unknown report target type: " + targetType);
    }
    
    return target;
  }
  
  /**
   * Saves the given report to its target folder.
   * This method persists the report into an OMR object.
   */
  private MAReportDO omrSave( SID sid, MAReportDO report, List resources, List usersAndGroups ) throws ApplicationException {
    // ensure report has a latest date generated/created date etc.
    report.setDateGenerated( new Date() );
    
    // Overwriting the date is why saved and updated reports always appear first in sorted
    // listings.
    PersistenceSessionDO psdo = MASessionHelper.getMASession( sid ).getPersistenceSessionDO();
    ReportPersistenceManager persistor = new ReportPersistenceManager( psdo );
    return persistor.saveReport( new MAReportBundleDO(report,resources,usersAndGroups) );
  }
  
  /**
   * Deletes the given report from the platform.
   */
  private void omrDelete( SID sid, MAReportDO report  ) throws ApplicationException {
    // Read-only reports are refused with a permission error before the persistence session is
    // touched.
    if( report.isReadOnly() ) {
      throw new UserException( ErrorCode.DOCUMENT_PERMISSION_DENIED );
    }
    PersistenceSessionDO psdo = MASessionHelper.getMASession( sid ).getPersistenceSessionDO();
    ReportPersistenceManager persistor = new ReportPersistenceManager( psdo );
    persistor.deleteObject(report.getId());
  }
  
  /**
   * Returns all reports for the given target object (if not null) or all reports in the system (if target is null).
   */
  private List omrLoad( SID sid, CIReferenceDO target ) throws ApplicationException {
    PersistenceSessionDO psdo = MASessionHelper.getMASession( sid ).getPersistenceSessionDO();
    ReportPersistenceManager persistor = new ReportPersistenceManager( psdo );
    // A null target means no filter, so all reports are loaded.
    if( target != null ) {
      return persistor.loadReports( target );
    }
    return persistor.loadReports();
  }
  
  /**
   * Sorts reports by date.
   */
  private List sortReports( List reports ) {
    // Sorts the given list in place, which must be modifiable and hold only MAReportDO items with
    // non-null generated dates.
    Collections.sort( reports, new ReportComparator() );
    return reports;
  }
  
  /**
   * Compares MAReports by date, newest first.
   */
  private class ReportComparator implements Comparator {
    @Override
    public int compare( Object o1, Object o2) {
      MAReportDO r1 = (MAReportDO) o1;
      MAReportDO r2 = (MAReportDO) o2;
      // Arguments are reversed so later dates come first.
      return r2.getDateGenerated().compareTo(r1.getDateGenerated());
    }
  }
  
  public String getUrlForFileAtNewDavLocationForDocuments( SID sid, String oldUrl ) throws RemoteException, ApplicationException {
    // only the file name of the old URL is kept
    int lastSlash = oldUrl.lastIndexOf('/');
    // With no slash, lastIndexOf gives -1 and the whole string is kept; for a/b/report1.html the
    // result is report1.html.
    String fileName = oldUrl.substring(lastSlash + 1);
    return getUrlForFileInDocumentsFolderInDav( sid, fileName );
  }
  
  /**
   * The folder URL ends with a slash, so the file name is appended directly without a separator.
   */
  public String getUrlForFileInDocumentsFolderInDav( SID sid, String fileName ) throws RemoteException, ApplicationException {
    String httpDavUrl = getUrlForDocumentsFolderInDav( sid );
    return httpDavUrl + fileName;
  }
  public String getUrlForDocumentsFolderInDav( SID sid ) throws RemoteException, ApplicationException {
    // Returns the http URL of the Documents folder in the WebDav repository
    RepositoryInterface ri = MASessionHelper.getMASession( sid ).getDavConnection();
    String davUrl = ri.getUrl();
    String httpUrl = davUrl.replace("dav://", "http://");
    return httpUrl + "/Customer%20Intelligence/Documents/";
  }
  
  /**
   * Opens the URL and returns its stream, which the caller must close. Failures to connect,
   * authenticate or read within the timeouts surface as IOException.
   */
  public InputStream createInputStream( String urlString ) throws IOException {
    URL url = new URL( urlString );
    getLog().debug("opening connection to " + urlString );
    URLConnection con = url.openConnection();
    if ( con instanceof HttpURLConnection ) {
      // the user of the migration on this thread logs on to this connection alone
      ( (HttpURLConnection) con ).setAuthenticator( THREAD_AUTHENTICATOR );
    }
    // Without these timeouts an unresponsive WebDav server could block the migration thread
    // indefinitely.
    con.setConnectTimeout(MAReportManagerBean.CONNECTION_TIMEOUT_IN_MS);
    con.setReadTimeout(MAReportManagerBean.CONNECTION_TIMEOUT_IN_MS);
    InputStream is = con.getInputStream();
    getLog().debug("returning input stream to " + urlString );
    return is;
  }
}
