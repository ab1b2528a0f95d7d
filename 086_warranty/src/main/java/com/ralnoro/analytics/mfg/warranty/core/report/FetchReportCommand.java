/*
 * Loads one report by ID as a queued job: preprocess lists the tasks to run, and postprocess
 * assembles their inter-task results into the returned object. The job checks read permission on
 * the report definition, fetches the report, its analysis result and its message table, and, when
 * a holder is requested, the data filter components and the analysis options holder. postprocess
 * attaches an analysis result to the report's Analysis and returns either the bare Report or a
 * PopulatedReportHolder wrapping the report, options holder and filter components. The nested task
 * reads filter components for whatever Analysis an earlier task stored.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisOptionsHolderTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisResultMessageTableTask;
import com.ralnoro.analytics.mfg.warranty.core.analysis.FetchAnalysisResultTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.security.CheckAuthorizationTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.PopulatedReportHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FetchReportCommand extends BaseCommand {

    private final ID _reportId;
    /**
     * Selects the richer result: true adds the two holder-only tasks and lets postprocess return a
     * PopulatedReportHolder.
     */
    private boolean _returnAsHolder;

    /**
     * Creates a FetchReportCommand instance.
     *
     * @param reportId the report's ID; must not be <code>null</code>
     */
    public FetchReportCommand(SessionInfo si, ID reportId, boolean returnAsHolder) {
        super(si);
        // Rejects a null ID, or one that IDHelper does not recognize as a report ID, before any
        // task is built.
        if (null == reportId || false == IDHelper.isReportId(reportId)) {
            throw new IllegalArgumentException("invalid report ID");
        }
        _reportId = reportId;
        _returnAsHolder = returnAsHolder;
    }

    protected List preprocess() throws WarrantyException {
        ArrayList tasks = new ArrayList(7);

        tasks.add(new CheckAuthorizationTask("WarrantyAnalyticReportDefinition", "Read", _reportId));
        tasks.add(new FetchReportTask(getSessionInfo(), _reportId));
        tasks.add(new FetchAnalysisResultTask(getSessionInfo(), false));
        tasks.add(new FetchAnalysisResultMessageTableTask(getSessionInfo()));
        // The holder-only tasks are appended after the report and analysis fetches because
        // FetchReportDataFilterComponentsTask reads an Analysis left by an earlier task in the
        // job.
        if (_returnAsHolder) {
            tasks.add(new FetchReportDataFilterComponentsTask(getSessionInfo()));
            tasks.add(new FetchAnalysisOptionsHolderTask(getSessionInfo()));
        }

        return tasks;
    }

    protected Object postprocess(JobInterface job) throws WarrantyException {
        Object rv = null;
        try {
            Object sqlResults = job.getInterTaskResult("itcSqlResult");
            Analysis anal;
            Report report;
            InputFieldHolder optionsHolder = null;
            // the results are either the Report alone or a list holding the Report and its options holder
            if (sqlResults instanceof Report) {
                report = (Report)sqlResults;
            } else {
                // Both values are looked up by class in the same list; only this branch can set
                // optionsHolder, so a lone Report result always ends as a bare Report return.
                report = (Report)QueueUtil.findNamedInterTaskResult((NamedTaskResultList)sqlResults, Report.class);
                optionsHolder = (InputFieldHolder)QueueUtil.findNamedInterTaskResult((NamedTaskResultList)sqlResults, InputFieldHolder.class);
            }
            // report must be non-null here; a report without an Analysis skips result attachment
            // entirely.
            anal = report.getAnalysis();
            if (anal != null) {
                // Result sources are tried in order: itcSASCatalog, then itcAnalResultMsgTable,
                // then an empty AnalysisResult, so anal.setResult never receives null.
                AnalysisResult result = (AnalysisResult)job.getInterTaskResult("itcSASCatalog");
                if (result == null) {
                    result = (AnalysisResult)job.getInterTaskResult("itcAnalResultMsgTable");
                }
                if (result == null) {
                    result = new AnalysisResult(new HashMap(0), new ArrayList(0));
                }
                anal.setResult(result);
            }

            // The return type follows optionsHolder, not _returnAsHolder: even with the holder
            // tasks queued, a result lacking an InputFieldHolder yields the bare Report.
            if (optionsHolder != null) {
                // Read under the nested task's key; it holds an empty list when no Analysis with a
                // data filter ID was available to that task.
                Collection components = (Collection)job.getInterTaskResult(FetchReportDataFilterComponentsTask.ITCPARAM_FILTER_COMPONENTS_RESULT_NAME);
                rv = new PopulatedReportHolder(report, optionsHolder, components);
            } else {
                rv = report;
            }

            return rv;
        } catch (QueuingException ex) {
            throw new WarrantyException("Failed to retrieve results in postprocess", ex);
        }
    }

    // fetch the data filter components of the report's analysis
    private static class FetchReportDataFilterComponentsTask extends BaseSqlTask {

        /**
         * Key under which this task's output is stored and which postprocess reads back.
         */
        private static final String ITCPARAM_FILTER_COMPONENTS_RESULT_NAME = "FetchReportDataFilterComponentsTask.FilterComponentsResultName";

        /**
         * ctor
         */
        FetchReportDataFilterComponentsTask(SessionInfo si) {
            super(si);
        }

        /**
         * Returns the key postprocess uses to read this task's collection.
         */
        public String getResultName() {
            return ITCPARAM_FILTER_COMPONENTS_RESULT_NAME;
        }

        /**
         * Perform database work
         */
        protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException {
            // If a previous task produced an Analysis with a data filter ID, read its components;
            //  otherwise return an empty collection.
            Analysis anal = (Analysis) getInterTaskResult(Analysis.class.getName());
            Collection components = null;
            if (anal != null && anal.getDataFilterId() != null) {
                DataFilterReader reader = new DataFilterReader(getSQLUtil(), dbx);
                components = reader.readDataFilterComponents(anal.getDataFilterId());
            } else {
                components = new ArrayList(0);
            }
            
            return components;
        }
    }
}
