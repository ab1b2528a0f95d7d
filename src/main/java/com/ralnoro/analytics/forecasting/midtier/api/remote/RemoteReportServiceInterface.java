package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.reports.FullReportDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

/**
 * Folder arguments are repository paths. deploySampleReports with forceReplace set replaces
 * samples that already exist. pruneReportsTree only removes empty folders belonging to the user.
 * According to its documentation, searchReportsTree also prunes empty children, despite its name.
 */
public interface RemoteReportServiceInterface {

    /**
     * Returns descriptions of all reports in the specified folder.
     */
    ReportDescription[] getReportDescriptions(String baseFolderPath) throws CheckedExceptionWrapper;

    /**
     * Returns a full report description.
     */
    FullReportDescription getFullReportDescription(String baseFolderPath, String reportPath) throws CheckedExceptionWrapper;

    /**
     * Deploys SAS sample reports to the specified folder.
     * 
     * @param forceReplace if sample reports already exist, delete and replace with the current samples
     */
    void deploySampleReports(String folderPath, boolean forceReplace) throws CheckedExceptionWrapper;

    /**
     * Removes the folder tree containing sample reports.
     */
    void removeSampleReports(String folderPath, boolean onlyIfIdentical) throws CheckedExceptionWrapper;

    /**
     * Recursively removes any folder belonging to the user that is empty.
     * 
     * @param rootPath the repository path to the starting folder.
     */
    void pruneReportsTree(String rootPath) throws CheckedExceptionWrapper;

    /**
     * Looks in the repository for folders with the specified name and prunes their empty children.
     * 
     * @param baseDir the repository path to the starting folder.
     */
    void searchReportsTree(String baseDir) throws CheckedExceptionWrapper;

}
