package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSASCatalogTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.core.stub.ISampleDynamicViews;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Command that obtains for a group of possible analysis types the XML defining client-side view fields, along with general details of the view.
 * <p>
 * XML already held in the metadata cache is used directly; for the rest, tasks are created that obtain it from SAS
 * (or from sample XML in stub-out mode). The result of the command is a map from AnalysisType to XML.
 */
public class AnalysisOptionXMLCommand extends BaseCommand {
    private ArrayList _tasks;                // either tasks obtaining the XML (AnalysisOptionXMLTaskIfc and ReadAnalysisOptionsFromSASCatalogTask), or a single AllXMLOptionsAlreadyCachedDoNothingTask when everything was cached
    private HashMap _inputFieldViewXMLMap; // Mapping from AnalysisType to XML field definition (type String)
    private ID _dataFilterId;
    private WarrantyType _wrtyType;

    /**
     * Rules: analTypes must be non-empty with no null entries, and wrtyType is required. Types
     * whose XML is already cached go straight into the result map. Only the remaining types get
     * tasks.
     */
    public AnalysisOptionXMLCommand(SessionInfo si, ID dataFilterId, WarrantyType wrtyType, Collection analTypes) throws WarrantyException {
        super(si);
        _inputFieldViewXMLMap = new HashMap();
        _dataFilterId = dataFilterId;
        _wrtyType = wrtyType;
        setDisableSASLogging(!LogCaptureUtil.isCaptureXMLEnabled()); // workspace logging only when capturing of the analysis options XML is enabled

        if (analTypes == null || analTypes.isEmpty())
            throw new java.lang.IllegalArgumentException("null or empty analTypes: " + analTypes);

        if (dataFilterId == null) {
            // Only the first element in iteration order is checked; a null dataFilterId is
            // accepted only when that type is EIAUTOMATED.
            AnalysisType analysisType = (AnalysisType) analTypes.toArray()[0]; // only automated analyses may come without a dataFilterId
            if (!analysisType.getInternalRepresentation().equals("EIAUTOMATED"))
                throw new java.lang.IllegalArgumentException("null dataFilterId");
        } // end if analysis can be auto-generated
        if (wrtyType == null)
            throw new java.lang.IllegalArgumentException("null wrtyType");

        _tasks = new ArrayList(); // will hold: EITHER a single AllXMLOptionsAlreadyCachedDoNothingTask, OR each entry will be an AnalysisOptionXMLTaskIfc or a ReadAnalysisOptionsFromSASCatalogTask
        boolean stubOutModeEnabled = Configuration.isStubOutModeEnabled();
        // Counts only the types that get a stored-process task, in task order. It is each task's
        // index into the stored-process result list. Example: A cached, B and C not, so B gets 0
        // and C gets 1.
        int resultIdx = 0;
        Iterator itr = analTypes.iterator();
        while (itr.hasNext()) {
            AnalysisType analType = (AnalysisType) itr.next();
            if (analType == null)
                throw new java.lang.IllegalArgumentException("analTypes contains a null instance");

            String inputFieldViewXML = MetadataCache.instance().getAnalysisOptionsXML(getSessionInfo().getLocale(), wrtyType, dataFilterId, analType);
            if (inputFieldViewXML != null) // the XML can be obtained from the cache
                _inputFieldViewXMLMap.put(analType, inputFieldViewXML);

            if (inputFieldViewXML == null) {
                // not cached, the XML has to be obtained
                if (stubOutModeEnabled) { // stub-out mode, use "canned" strings
                    createTasksForStubMode(analType, si);
                } else { // NOT stub-out mode, get XML definition from SAS
                    // The stored process writes the XML to the work catalog, and the task added
                    // right after it reads that XML back. The two must stay adjacent and in this
                    // order.
                    AnalysisOptionXMLTaskIfc xmlTask = new AnalysisOptionXMLStpTask(si, dataFilterId, wrtyType, analType, resultIdx++);
                    _tasks.add(xmlTask);
                    _tasks.add(new ReadAnalysisOptionsFromSASCatalogTask(si, analType));
                } // end if/else NOT stub-out mode
            } // end if data not cached
        } // end for each AnalysisType in the collection

        // Keeps the job non-empty; postprocess then returns just the cached entries.
        if (_tasks.size() == 0) {
            _tasks.add(new AllXMLOptionsAlreadyCachedDoNothingTask()); // everything has been read from cache during the loop, don't even run STP handling
        } // end if everything in cache
    } // end 4-arg constructor

    /**
     * Stub mode adds one task per type and no catalog reader, so stub XML is never written to
     * MetadataCache. Any failure, including missing sample XML, surfaces as WarrantyException.
     */
    private void createTasksForStubMode(AnalysisType analType, SessionInfo si) throws WarrantyException {
        try {
            String stubClassName = "com.ralnoro.analytics.mfg.warranty.core.dview.SampleDynamicViews";
            Class theClass = Class.forName(stubClassName);
            ISampleDynamicViews stub = (ISampleDynamicViews) theClass.newInstance();
            if (!stub.isSampleAnalysisOptionsXMLAvailable(analType, si.getLocale()))
                throw new QueuingException("Sample Analysis option xmls are not available to run in stub mode for Analysis Type" + analType);
            AnalysisOptionXMLTaskIfc xmlTask = new AnalysisOptionXMLStpStubOutTask(si, analType);
            _tasks.add(xmlTask);
        } catch (Exception exp) {
            throw new WarrantyException("Error while creating tasks to run in stub mode", exp);
        }
    } // end createTasksForStubMode(...)

    // called by parent class to obtain the tasks and initialize this command
    protected List preprocess() throws WarrantyException {
        // Returns the same list that postprocess walks, so tasks must not be added after this
        // point.
        return _tasks;
    } // end preprocess()

    /**
      * Return the HashMap of AnalysisType instances to a String (XML) which is the client-side view fields.
      */
    protected Object postprocess(JobInterface job) throws WarrantyException {
        // Only AnalysisOptionXMLTaskIfc tasks contribute. Catalog readers and the do-nothing task
        // are skipped. Results are added to the map that already holds the cached entries.
        int len = _tasks.size();
        for (int i=0; i < len; i++) {
            TaskInterface testTask = (TaskInterface) _tasks.get(i);
            if (testTask instanceof AnalysisOptionXMLTaskIfc) {
                // The stored-process variant throws IllegalStateException if its result cannot be
                // found.
                AnalysisOptionXMLTaskIfc task = (AnalysisOptionXMLTaskIfc) _tasks.get(i);
                _inputFieldViewXMLMap.put(task.getAnalType(), task.getInputFieldViewXML());
            } // end if instance of AnalysisOptionXMLTaskIfc
        } // end for each task in job
        return _inputFieldViewXMLMap;
    } // end postprocess(...)

    // simple task that doesn't attempt to do anything, used when all the XML is retrieved from cache
    private class AllXMLOptionsAlreadyCachedDoNothingTask extends TaskJava {
      public AllXMLOptionsAlreadyCachedDoNothingTask() {
        super(null); // no parameters needed, execute() does nothing
      } // end instance constructor

      public void execute() { /* nothing */ }
    } // end class AllXMLOptionsAlreadyCachedDoNothingTask

    /**
     * Reads the analysis options XML written by the stored process to the work catalog, stores it in the
     * metadata cache and returns it as the task result.
     */
    private class ReadAnalysisOptionsFromSASCatalogTask extends BaseSASCatalogTask {
        private AnalysisType _analType;

        ReadAnalysisOptionsFromSASCatalogTask(SessionInfo si, AnalysisType analType) {
            super(si);
            _analType = analType;
        } // end instance constructor

        public String getResultName() {
          return "itcInputFieldViewXml";
        } // end getResultName()

        /**
         * Any failure, including the cache write, becomes a WarrantyException, so nothing is
         * returned.
         */
        public Object doExecute() throws WarrantyException, QueuingException {
            String inputFieldViewXML = null;
            try {
                inputFieldViewXML = readCatalogEntry("work", "aoxml", "aoxml.xml");
                if (LogCaptureUtil.isCaptureXMLEnabled())
                    writeXMLToLog(inputFieldViewXML);

                // store/cache the XML
                MetadataCache.instance().setAnalysisOptionsXML(getSessionInfo().getLocale(), _wrtyType, _dataFilterId, _analType, inputFieldViewXML);

                return inputFieldViewXML;
            } catch (Exception e) {
                 throw new WarrantyException("Failed to read analysis options XML from work catalog",e);
            }
        } // end doExecute()

        /**
         * Logging is best-effort: when pretty-printing fails, the raw XML is logged instead.
         */
        private void writeXMLToLog(String inputFieldViewXML) {
            try {
                this.getOwningJob().logJobComment("XML from CREATEAOXML: ");

                String logXml;
                try {
                    logXml = com.ralnoro.analytics.mfg.queueapi.client.XMLUtil.prettyPrint(inputFieldViewXML);
                } catch (Exception e) {
                    // fall back to the XML as it is
                    _logger.error("Failed to pretty-print analysis options XML for logging", e);
                    logXml = inputFieldViewXML;
                } // end try/catch to pretty-print XML

                // This condition and the one below must stay identical so that the "<pre>" and
                // "</pre>" tags are written as a pair.
                if (!Configuration.STRIP_HTML_FROM_JOB_LOG_FILES.getBooleanValue()) {
                    // Escape the XML for HTML output (so pre-tag will work).
                    logXml = com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever.escapeXMLSyntaxForHTMLOutput(logXml);
                    this.getOwningJob().logJobComment("<pre>");
                } // end if OK to include HTML in job log

                this.getOwningJob().logJobComment(logXml);

                if (!Configuration.STRIP_HTML_FROM_JOB_LOG_FILES.getBooleanValue())
                    this.getOwningJob().logJobComment("</pre>");
            } catch (Exception e) {
                e.printStackTrace(); // logging failures must not stop the task
            } // end try/catch to log job comment
        } // end writeXMLToLog(...)

    } // end class ReadAnalysisOptionsFromSASCatalogTask
} // end class AnalysisOptionXMLCommand
