/*
 * Fetches report descriptors in one of two modes fixed at construction: by a RetrievalFilter or by
 * an AttributeFilter. In RetrievalFilter mode a FetchAuthorizedTask runs first and its authorized
 * report IDs drive the descriptor read, which is then narrowed by ownership for SHARED and I_OWN
 * filters. In AttributeFilter mode only the descriptor task runs and reads by the filter directly.
 * The task stores its collection under itcReportDescriptor, which postprocess reads back and
 * returns as a List.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.AttributeFilter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.report.ReportDescriptorReader;
import com.ralnoro.analytics.mfg.warranty.core.security.FetchAuthorizedTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FetchReportDescriptorCommand extends BaseCommand {

    /**
     * Holds either a RetrievalFilter or an AttributeFilter; the instanceof checks in preprocess
     * and doExecute choose the path from its runtime type.
     */
    private Object _filteringObject;

    public FetchReportDescriptorCommand(SessionInfo si, RetrievalFilter rf) {
        super(si);
        if (null == rf) {
            throw new IllegalArgumentException("null retrieval filter");
        }
        _filteringObject = rf;
    }

    public FetchReportDescriptorCommand(SessionInfo si, AttributeFilter af) {
        super(si);
        if (null == af) {
            throw new IllegalArgumentException("null attribute filter");
        }
        _filteringObject = af;
    }

    @Override
    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(2);

        if (_filteringObject instanceof RetrievalFilter) {
            // Only the RetrievalFilter path gets an authorization task; the descriptor task
            // depends on its result, so it must stay ahead of it in the list.
            tasks.add(new FetchAuthorizedTask(ReportDescriptor.class, (RetrievalFilter) _filteringObject));
        }
        tasks.add(new FetchReportDescriptorTask(getSessionInfo(), _filteringObject));

        return tasks;
    }

    @Override
    protected Object postprocess(JobInterface job) throws WarrantyException {
        Collection result = null;
        try {
            result = (Collection) job.getInterTaskResult("itcReportDescriptor");
            // Non-List results, including the empty HashSet returned when no IDs are authorized,
            // are copied into an ArrayList.
            if (!(result instanceof List)) {
                result = new ArrayList(result);
            }
        } catch (QueuingException e) {
            throw new WarrantyException("Failed to retrieve results in postprocess", e);
        }
        return result;
    }

    static class FetchReportDescriptorTask extends BaseSqlTask {

        private Object _filteringObject;

        /**
         * ctor
         */
        public FetchReportDescriptorTask(SessionInfo si, Object filteringObject) {
            super(si);
            _filteringObject = filteringObject;
        }

        /**
         * Must match the key postprocess reads.
         */
        public String getResultName() {
            return "itcReportDescriptor";
        }

        /**
         * Task implementation
         */
        protected Object doExecute(Connection dbx) throws WarrantyException {
            // get the IDs from the previous task
            if (_filteringObject instanceof RetrievalFilter) {
                RetrievalFilterType filterType = ((RetrievalFilter) _filteringObject).getType();
                // Authorized IDs are read under the FetchAuthorizedTask class name; a null or
                // empty collection skips the database read.
                Collection authorizedReportIds =
                    (Collection) getInterTaskResult(FetchAuthorizedTask.class.getName(), false);
                if (null != authorizedReportIds && !authorizedReportIds.isEmpty()) {
                    ReportDescriptorReader reader =
                        new ReportDescriptorReader(getSQLUtil(), dbx);
                    Collection reports = reader.readReportDescriptors(authorizedReportIds);
                    UserIdentity userIdentity = getSessionInfo().getUserIdentity();
                    // Example: with reports owned by users A and B, user A gets only B's under
                    // SHARED, only A's under I_OWN, and both under any other type.
                    if (RetrievalFilterType.SHARED.equals(filterType)) {
                        // filter out the ones that the current user owns
                        Iterator i = reports.iterator();
                        while (i.hasNext()) {
                            ReportDescriptor report = (ReportDescriptor) i.next();
                            if (report.getOwner().equals(userIdentity)) {
                                i.remove();
                            }
                        }
                    } else if (RetrievalFilterType.I_OWN.equals(filterType)) {
                        // filter out the ones which the current user doesn't own
                        Iterator i = reports.iterator();
                        while (i.hasNext()) {
                            ReportDescriptor report = (ReportDescriptor) i.next();
                            if (!report.getOwner().equals(userIdentity)) {
                                i.remove();
                            }
                        }
                    }
                    return reports;
                } else {
                    // skip retrieving, but return an empty collection
                    return new HashSet();
                }
            }            
            // The cast holds because the constructors store only a RetrievalFilter or an
            // AttributeFilter, and the first is handled above; no authorization task ran on this
            // path.
            ReportDescriptorReader reader =
                new ReportDescriptorReader(getSQLUtil(), dbx);
            return reader.readReportDescriptors((AttributeFilter) _filteringObject);
        }
    }

}
