/*
 * Turns stored-process metadata into ReportDescription objects for one execution server. The
 * StoredProcessInterface overload decides by major usage version whether the object belongs to
 * that server, then hands name, description, creation date, the server's name and keywords to the
 * String overload, which keeps only objects tagged FS_REPORT. getV2ReportDescriptions searches a
 * folder with the V2 reports filter, converts each hit and stores its path relative to the folder
 * in the caller's list.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.reports;

import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.reports.ReportDescription;
import com.ralnoro.analytics.forecasting.midtier.impl.metadata.ForecastingV2ReportsFilter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public abstract class ReportUtility {

    /**
     * Keywords are trimmed and upper-cased before matching, so [" fs_report ", "Fs_Sample"]
     * becomes {FS_REPORT, FS_SAMPLE} and yields a sample report; without FS_REPORT the result is
     * null.
     */
    public static ReportDescription toReportDescription(String name, String desc, Date created, String server, List<String> keywords) {

        HashSet<String> keys = new HashSet<String>();
        for (String keyword : keywords) {
            keys.add(keyword.trim().toUpperCase());
        }

        //## only report objects
        if (!keys.contains("FS_REPORT".toUpperCase()))
            return null;

        boolean sample = keys.contains("FS_SAMPLE".toUpperCase());
        return new ReportDescription(name, desc, server, created, sample);
    }

    /**
     * Version 1 objects match when their server name equals execServer.name; version 2 objects
     * match when their logical server type is not STORED_PROCESS and either other server contexts
     * are allowed or their context name equals execServer.serverName. Any other major version
     * leaves accept false and returns null.
     */
    public static ReportDescription toReportDescription(StoredProcessInterface stp,
            LogicalWorkspaceServerDescription execServer) throws RemoteException, ServiceException {

        int ver = stp.getUsageVersion().getMajorVersion();
        boolean accept = false;

        switch (ver) {
        case 1: {
            accept = stp.getServer().getName().equals(execServer.name);
            break;
        }

        case 2: {
            accept =
                    stp.getLogicalServerType() != StoredProcessInterface.LogicalServerType.STORED_PROCESS
                            && (stp.isOtherServerContextAllowed() || stp.getServerContext().getName()
                                    .equals(execServer.serverName));
            break;
        }
        }

        ReportDescription desc = null;
        if (accept) {

            // The description records execServer.name as its server, not the stored process's own
            // server.
            desc =
                    ReportUtility.toReportDescription(stp.getName(), stp.getDescription(), stp.getCreateDate(),
                            execServer.name, stp.getKeywords());
        }

        return desc;
    }

    /**
     * Retrieve all valid report descriptions held below a given folder object
     * 
     * @param server
     * @param folder
     * @param execServer
     * @param list
     * @throws RemoteException
     * @throws ServiceException
     */
    @SuppressWarnings("unchecked")
    public static List<ReportDescription> getV2ReportDescriptions(ServerInterface server, FolderInterface folder,
            LogicalWorkspaceServerDescription execServer, List<ReportDescription> list) throws RemoteException,
            ServiceException {

        // Checked exceptions raised inside are rethrown as IllegalStateException, so callers see
        // unchecked failures despite the declared throws.
        try {

            // Returns the caller's list, or the shared immutable empty list when none was given.
            if (folder == null)
                return (list != null) ? list : Collections.EMPTY_LIST;

            // A null list is replaced by a new one, and the same list that receives the hits is
            // returned.
            if (list == null) {
                list = new ArrayList<ReportDescription>();
            }

            String basePath = folder.getPathUrl().getDisplayPath();
            // cliplen skips the base path plus one separator: "/Reports" (8) gives 9, so
            // "/Reports/Sales/Top" becomes "Sales/Top"; "/Reports/" (9) also gives 9.
            int cliplen = basePath.length() + (basePath.endsWith("/") ? 0 : 1);

            List<StoredProcessInterface> stps =
                    server.search(folder, ForecastingV2ReportsFilter.newRemotableInstance());

            for (StoredProcessInterface stp : stps) {

                // Hits returned by the filter can still be dropped here when they belong to
                // another server or lack FS_REPORT.
                ReportDescription desc = ReportUtility.toReportDescription(stp, execServer);
                if (desc != null) {
                    desc.setPath(stp.getPathUrl().getDisplayPath().substring(cliplen));
                    list.add(desc);
                }
            }
            return list;

        } catch (RemoteException ex) {
            throw new IllegalStateException(ex);

        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
