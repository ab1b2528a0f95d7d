package com.ralnoro.analytics.mfg.warranty.coreapi.report.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.net.URL;
import java.util.List;

/**
 * The Report Workspace interface, that manages user-created folders for the 
 * reports.
 * <p>
 * To use this object, create an instance through SessionManager.  You must 
 * explicitly close this object after you are done with it.  Hinting to the 
 * garbage collector is not enough to do so.
 * 
 * @see WorkspaceLinkWorkspaceProxy
 * @see SessionManager
 */
public final class ReportWorkspaceProxy extends Proxy
{
  /**
   * Create a proxy for the given session.
   */
  public ReportWorkspaceProxy( SessionInfo sessionInfo )
  throws WarrantyException
  {
    // Every call below passes the inherited _sessionInfo to the remote delegate.
    super(sessionInfo);
  }

  /**
   * Retrieve all the report categories.
   * 
   * @return A list of all of the report categories.  The list may be
   * empty but will not be null.
   * 
   * @see Report
   * @see ReportDescriptor
   * 
   */
  public List getReportCategories() throws WarrantyException
  {
   // The delegate is looked up on every call rather than cached in a field.
   return swaDelegate().getReportCategories(_sessionInfo);
  }  

  /**
   * Saves a report category to the folder.  This does NOT update all of the 
   * report descriptions, unless they rely on a different ReportCategory 
   * object than this one.  For example, if you have three Report objects, 
   * all in separate categories, that all point to the same ReportCategory 
   * with a different ID, then you must update all three Report objects.
   * 
   * @param category The category to save.
   * @return ID The new category.
   */
  public ID saveReportCategory(ReportCategory category) throws WarrantyException
  {
   return swaDelegate().saveReportCategory(_sessionInfo, category);
  }  

  /**
   * Deletes a report category from the folder.
   * 
   * @param categoryId The category to delete.  This must NOT be used by any 
   * IDs.
   * @throws UserExpectedException If the category is still being used by any 
   * Report objects.
   */
  public void deleteReportCategory(ID categoryId) throws WarrantyException
  {
   swaDelegate().deleteReportCategory(_sessionInfo, categoryId);
  }  

  /**
   * The page size and fonts that reports are set in as PDF.
   */
  public com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.PdfTypesettingParams getReportPdfTypesettingParameters(boolean isForMidTier) throws WarrantyException
  {
   try
   {
    return swaDelegate().getReportPdfTypesettingParameters(isForMidTier);
   }
   catch (java.rmi.RemoteException e)
   {
    throw new WarrantyException(e);
   }
  }

  /**
   * Update the description of the report.  This updates any information in 
   * the Report object other than the underlying Analysis.  It does not update
   * any of the Report's usage, or select new items.
   * <p>
   * You must have write access to the folder that contains this report to
   * modify its fields.
   *
   * @param report The object to update, including the information to be updated.
   * @return ID The updated object's ID.
   * @throws UserExpectedException When the report is required by some other scheduled analysis, 
   *	so it cannot be modified in order to force it out of date.
   */
  public synchronized ID updateReportDescription(Report report) 
    throws WarrantyException
  {
   // Synchronized methods lock this proxy, so they run one at a time per instance. The category
   // methods, getReportHolder and refreshReport are not synchronized and can run alongside them.
   return swaDelegate().updateReportDescription(_sessionInfo, report);
  }
  
  /**
   * Retrieve a Report.
   * 
   * @see #getReportHolder
   * @param reportId The key to the object to retrieve.
   *
   * @return Report The report with all of its associated objects.
   * 
   * @see ReportDescriptor
   * @see ReportHolder 
   * @throws UserExpectedException If the Report no longer exists.
   */
  public synchronized Report getReport(ID reportId) throws WarrantyException
  {
   // Returns only the Report; use getReportHolder when the input fields and filter components are
   // also needed.
   return swaDelegate().getReport(_sessionInfo, reportId);
  }

  /**
   * Determine if an object is accessible to the user.
   * 
   * @param dataFilterId the key to check.
   * @return True if it is accessible; false otherwise.
   * 
   * @throws UserExpectedException If the Analysis or its Report no longer 
   * exists.
   */
  public synchronized boolean isDataFilterAccessible(ID dataFilterId) 
    throws WarrantyException
  {
   return swaDelegate().isDataFilterAccessible(_sessionInfo, dataFilterId);
  }
  
  /**
   * Retrieve a holder object containing all of a Report's data.
   * 
   * @see #getReport
   * @see #isDataFilterAccessible
   * 
   * @param reportId The key to the object to retrieve.
   *
   * @return PopulatedReportHolder The report with all of its associated objects.
   * 
   * @throws UserExpectedException If the Analysis or associated objects are not
   * accessible to the user, or no longer exist. 
   * 
   * @see ReportDescriptor
   * @see ReportHolder
   */
  public PopulatedReportHolder getReportHolder(ID reportId) throws WarrantyException
  {
   return swaDelegate().getReportHolder(_sessionInfo, reportId);
  }  

  /**
   * Delete a report and all of its associated objects.
   * <p> 
   * NOTE: If the context isn't accessible, it will behave as though the 
   * context does not exist (and not delete it).
   * 
   * @param reportId The key to delete
   * 
   * @throws UserExpectedException If the Report doesn't exist.
   */
  public synchronized void deleteReport(ID reportId) throws WarrantyException
  {
   swaDelegate().deleteReport(_sessionInfo, reportId);
  }  

  /**
   * Retrieve all of the report descriptors.
   * <p>
   * NOTE: If the context isn't accessible, it will behave as though the 
   * context does not exist (and not return any objects in it).
   * 
   * @param rf The RetrievalFilter to use in retrieving the data
   * @return A List of all of the matching ReportDescriptors (possibly 
   * empty, but never null).
   * @see Report
   * @see ReportDescriptor
   * @see RetrievalFilter
   */
  public synchronized List getReports(RetrievalFilter rf) 
    throws WarrantyException
  {
   return swaDelegate().getReports(_sessionInfo, rf);
  }
  
  /**
   * Refreshes a report. If the underlying data objects for the report require
   * updates from the warehouse or the ETL, these will happen before the report 
   * is refreshed. The report refresh could lead to the creation of an entirely
   * new report instance if the version of the workspace link upon which the 
   * report relies is changed.
   *  
   * @param reportId the key to the object to refresh
   * @param wsLinkId the workspace link key to be used for the refresh
   * @param forceRefresh whether to force an update of warehouse or ETL data
   *        objects
   * @throws UserExpectedException If the Report doesn't exist.
   */
  public void refreshReport(ID reportId, ID wsLinkId, boolean forceRefresh)
    throws WarrantyException
  {
    // forceRefresh is passed as the interface's forceLoad flag.
    swaDelegate().refreshReport(_sessionInfo, reportId, wsLinkId, forceRefresh);
  }
  
  /**
   * Returns the URL that can be used to export the specified report.
   * 
   * @param reportId the key to the object to export.
   * @param options the options to use when exporting the analysis.
   * @return the URL that can be used to access the exported report. 
   */
  public synchronized URL exportReport(ID reportId, 
    ExportAnalysisOptions options) 
    throws WarrantyException
  {
    return swaDelegate().exportReport(_sessionInfo, reportId, options);
  }

  
  /**
   * Close the (logical) session.  After invoking this method, this proxy is no 
   * longer valid and should be disposed of.
   * 
   * @see SessionInfo
   * @see SessionManager
   */
  @Override
  protected void doClose ()
  {
    // Any failure from the remote close, including runtime exceptions, is printed to standard
    // error and not rethrown, so doClose never throws.
    try
    {
      swaDelegate().close(_sessionInfo);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private RemoteReportWorkspaceInterface swaDelegate()
  {
    // The remote delegate must implement RemoteReportWorkspaceInterface; otherwise every call
    // fails with ClassCastException.
    return (RemoteReportWorkspaceInterface)getRemoteDelegate();
  }
}
