package com.ralnoro.analytics.mfg.warranty.coreapi.report.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.net.URL;
import java.util.List;

/**
 * The Report Workspace interface, that manages user-created folders for the 
 * reports.
 * <p>
 * To use this object, you must first get an object implementing 
 * RemoteReportWorkspaceInterface through SessionManager.  You must explicitly 
 * close this object after you are done with it.  As the reports are 
 * shared among multiple users, this object is thread-safe.
 * @see com.ralnoro.analytics.mfg.warranty.coreapi.workspacelink.client.RemoteWorkspaceLinkWorkspaceInterface
 * @see SessionManager
 */
public interface RemoteReportWorkspaceInterface
{
  /**
   * Retrieve all the report categories.
   * 
   * @return A list of all of the report categories.
   * 
   * @see com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report
   * @see com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor
   * 
   */
  public List getReportCategories(SessionInfo sessionInfo) throws WarrantyException;  

  /**
   * Saves a report category to the folder.
   * @param category The category to save.
   * @return ID The new category.
   */
  public ID saveReportCategory(SessionInfo sessionInfo, ReportCategory category) throws WarrantyException;  

  /**
   * Deletes a report category from the folder.
   * @param catgoryKey The category to delete.
   * 
   */
  public void deleteReportCategory(SessionInfo sessionInfo, ID catgoryKey) throws WarrantyException;  

  /**
   * The page size and fonts that reports are set in as PDF, for the mid tier or for a client.
   */
  public com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.PdfTypesettingParams getReportPdfTypesettingParameters(boolean isForMidTier) throws java.rmi.RemoteException, WarrantyException;

  /**
   * Update the description of the report.  This updates any information in 
   * the Report object other than the selected data objects or WarrantyModel
   * usage.  It does not update any of the Report's usage, or select new items.
   * <p>
   * You must have write access to the folder that contains this report to
   * modify its fields.
   *
   * @param report The object to update, including the information to be updated.
   * @return ID The updated object's ID.
   * @throws UserExpectedException When the report is required by some other scheduled analysis, 
   *	so it cannot be modified in order to force it out of date.
   */
  public ID updateReportDescription(SessionInfo sessionInfo, Report report) throws WarrantyException;
  
  /**
   * Retrieve a Report.
   * 
   * @param reportKey The key to the object to retrieve.
   *
   * @return Report The report with all of its associated objects.
   * 
   * @see com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor
   * @see com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportHolder
   * 
   */
  public Report getReport(SessionInfo sessionInfo, ID reportKey) throws WarrantyException;
  /**
   * Retrieve a holder object containing all of a Report's data.
   * 
   * @param reportKey The key to the object to retrieve.
   *
   * @return PopulatedReportHolder The report with all of its associated objects.
   * 
   * @see com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor
   * @see com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportHolder
   * 
   */
  public PopulatedReportHolder getReportHolder(SessionInfo sessionInfo, ID reportKey) throws WarrantyException;  

  /**
   * Delete a report and all of its associated objects.
   * 
   * @param reportKey The key to delete
   * 
   */
  public void deleteReport(SessionInfo sessionInfo, ID reportKey) throws WarrantyException;  

  /**
   * Retrieve all of the report descriptors.
   * 
   * @param rf The RetrievalFilter to use in retrieving the data
   * @return A List of all of the Reports.
   * @see com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report
   * @see com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor
   * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter
   */
  public List getReports(SessionInfo sessionInfo , RetrievalFilter rf) throws WarrantyException;

  /**
   * Refreshes a report. If the underlying data objects for the report require
   * updates from the warehouse or the ETL, these will happen before the report 
   * is refreshed. The report refresh could lead to the creation of an entirely
   * new report instance if the version of the workspace link upon which the 
   * report relies is changed.
   *  
   * @param reportKey the key to the object to refresh
   * @param workspaceLinkKey the workspace link key to be used for the refresh
   * @param forceLoad whether to force an update of warehouse or ETL data
   *        objects
   */
  public void refreshReport(SessionInfo sessionInfo, ID reportKey, ID workspaceLinkKey, boolean forceLoad)
    throws WarrantyException;
  
  /**
   * Determine if an object is accessible to the user.
   * 
   * @param dataFilterKey the key to check.
   * @return True if it is accessible; false otherwise.
   */
  public boolean isDataFilterAccessible(SessionInfo sessionInfo , ID dataFilterKey) throws WarrantyException;
  
  /**
   * Returns the URL that can be used to export the specified report.
   * 
   * @param reportKey the key to the object to export.
   * @param options the options to use when exporting the analysis.
   * @return the URL that can be used to access the exported report. 
   */
  public URL exportReport(SessionInfo sessionInfo, ID reportKey, ExportAnalysisOptions options) throws WarrantyException;

  
  /**
   * Close the (logical) session.  
   */
  public void close (SessionInfo sessionInfo) throws WarrantyException;
}
