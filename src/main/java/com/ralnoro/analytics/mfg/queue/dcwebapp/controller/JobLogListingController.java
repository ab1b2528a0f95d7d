/*
 * Builds the model for a job log listing page. The listing kind is set once through
 * setListingType, and each request uses it to pick one queue manager query. initializeModel reads
 * an optional NameFilter and a NameFilterMatch flag from the request and calls the matching proxy
 * method. It stores the resulting list under modattrJobLogItems, with a title key chosen for that
 * kind. Any failure, including an unset or unknown listing type, reaches the caller as a
 * QueuingException that wraps the cause.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.controller;

import com.ralnoro.analytics.mfg.queueapi.client.LogFileInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueManagerProxy;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This will generate a selection of the Job Log listing
 * 
 */
public class JobLogListingController extends BaseNavigationController {
    /**
     * These constants are compared with the configured listing type ignoring case, so "allLogs"
     * selects the same branch as "AllLogs".
     */
    private static final String LIST_ALL_LOGS = "AllLogs";
    private static final String LIST_ALL_BY_USER_LOGS = "AllByUserLogs";
    private static final String LIST_ERROR_LOGS = "ErrorLogs";
    private static final String LIST_ERROR_BY_USER_LOGS = "ErrorByUserLogs";
    private static final String LIST_META_MESG = "MetaMesg";
    private static final String LIST_JCT_SYNCH = "JCTSynch";
    private static final String LIST_NON_ANALYSYS_OR_JCT_SYNCH = "NonAnalOrJCTSynch";

    /**
     * Set once by configuration and read on every request, so it must be non-null before
     * initializeModel runs; otherwise the equalsIgnoreCase call fails and the failure is wrapped
     * as a QueuingException.
     */
    private String listingType;

    /**
     * Tell the controller what type of job listing we will want to return to the caller, one of the
     * following
     * <ul>
     * <li>All logs, [LIST_ALL_LOGS]</li>
     * <li>All logs by user, [LIST_ALL_BY_USER_LOGS]</li>
     * <li>All Analysis Errors, [LIST_ERROR_LOGS]</li>
     * <li>All Analysis Errors by user, [LIST_ERROR_BY_USER_LOGS]</li>
     * <li>All Meta Message Logs, [LIST_META_MESG]</li>
     * <li>All JCT sycnh Records, [LIST_JCT_SYNCH]</li>
     * <li>All Non-Analysis, Non-JCT Synch Errors, [LIST_NON_ANALYSYS_OR_JCT_SYNCH]</li>
     * </ul>
     * 
     * @param listingType value of the listingType requested
     */
    public void setListingType(String listingType) {
        // No check is made here; an unrecognized value is rejected only when a request is handled.
        this.listingType = listingType;
    }

    @Override
    protected String getViewTitleKey() {
        // This key is fixed; the title that varies by listing kind goes into the model under
        // modattrViewTitleKey.
        return "jobStat.allLogs.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request)
            throws QueuingException {

        try {
            QueueManagerProxy queueMgr = getQM(request);

            // check to see if we are doing a match name check
            String nameFilter = request.getParameter("NameFilter");

            // see if we are doing an include or an exclude
            String nameFilterMatchStr = request.getParameter("NameFilterMatch");
            // A missing NameFilterMatch defaults to true, while any present value other than Y in
            // any case gives false, so both "N" and "x" mean false.
            boolean nameFilterMatch = (nameFilterMatchStr == null) ? true
                    : nameFilterMatchStr.equalsIgnoreCase("Y");

            String titleKey = null;
            if (listingType.equalsIgnoreCase(LIST_ALL_LOGS)) {
                titleKey = "jobStat.allLogs.title.txt";
                // Any NameFilter that is present, even an empty string, switches to the
                // analysisOnly variant of the title.
                if (nameFilter != null) {
                    titleKey = "jobStat.allLogs.analysisOnly.title.txt";
                }
                List<LogFileInfo> jobLogFiles = queueMgr.getListAllJobLogFiles(nameFilter,
                        nameFilterMatch);
                model.put("modattrJobLogItems", jobLogFiles);
            } else if (listingType.equalsIgnoreCase(LIST_ALL_BY_USER_LOGS)) {
                titleKey = "jobStat.allByUserLogs.title.txt";
                if (nameFilter != null) {
                    titleKey = "jobStat.allByUserLogs.analysisOnly.title.txt";
                }
                List<LogFileInfo> jobLogFiles = queueMgr.getListByUserJobLogFiles(nameFilter,
                        nameFilterMatch);
                model.put("modattrJobLogItems", jobLogFiles);
            } else if (listingType.equalsIgnoreCase(LIST_ERROR_LOGS)) {
                titleKey = "jobStat.errorLogs.title.txt";
                if (nameFilter != null) {
                    titleKey = "jobStat.errorLogs.analysisOnly.title.txt";
                }
                List<LogFileInfo> jobLogFiles = queueMgr.getListErrorJobLogFiles(nameFilter,
                        nameFilterMatch);
                model.put("modattrJobLogItems", jobLogFiles);
            } else if (listingType.equalsIgnoreCase(LIST_ERROR_BY_USER_LOGS)) {
                titleKey = "jobStat.errorByUserLogs.title.txt";
                if (nameFilter != null) {
                    titleKey = "jobStat.errorByUserLogs.analysisOnly.title.txt";
                }

                List<LogFileInfo> jobLogFiles = queueMgr.getListErrorByUserJobLogFiles(nameFilter,
                        nameFilterMatch);
                model.put("modattrJobLogItems", jobLogFiles);
            } else if (listingType.equalsIgnoreCase(LIST_META_MESG)) {
                titleKey = "jobStat.allMetaMessageLogs.title.txt";

                // The meta message and JCT synch listings take no arguments, so NameFilter and
                // NameFilterMatch are read but have no effect in these branches.
                List<LogFileInfo> jobLogFiles = queueMgr.getMetaMessageLogFiles();
                model.put("modattrJobLogItems", jobLogFiles);
            } else if (listingType.equalsIgnoreCase(LIST_JCT_SYNCH)) {
                titleKey = "jobStat.errorByJctSynch.title.txt";

                List<LogFileInfo> jobLogFiles = queueMgr.getListErrorJctSynchJobLogFiles();
                model.put("modattrJobLogItems", jobLogFiles);
            } else if (listingType.equalsIgnoreCase(LIST_NON_ANALYSYS_OR_JCT_SYNCH)) {
                titleKey = "jobStat.errorByNonAnalysisOrJctSynch.title.txt";

                // This branch passes only the name filter; the match flag does not reach the
                // proxy.
                List<LogFileInfo> jobLogFiles = queueMgr
                        .getListErrorNonNameMatchOrJctSynchJobLogFiles(nameFilter);
                model.put("modattrJobLogItems", jobLogFiles);
            } else {
                // Thrown inside the try block, so the caller sees it as the cause of a
                // QueuingException.
                throw new IllegalArgumentException("Invalid listing type: [" + listingType + "]");
            }
            // Every path that reaches this line has set titleKey in one of the branches, so it is
            // never null here.
            model.put("modattrViewTitleKey", titleKey);
        } catch (Exception e) {
            // The catch takes any Exception, so runtime errors such as a null listing type are
            // also reported as a QueuingException.
            throw new QueuingException(
                    "Failed to initialize the model for " + getClass().getName(), e);
        }
    }

}
