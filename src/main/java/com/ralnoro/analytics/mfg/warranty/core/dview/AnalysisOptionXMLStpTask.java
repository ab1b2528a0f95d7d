package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.WarrantyType;
import com.ralnoro.analytics.mfg.queue.itr.NamedTaskResultList;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.List;
import java.util.Locale;

/**
 * Run stored process which returns the XML definition (String) of the property sheet fields for a given AnalysisType.
 *
 */
public class AnalysisOptionXMLStpTask extends BaseSynchronousStoredProcessTask implements AnalysisOptionXMLTaskIfc {
    private static final String MODULE_PARAM_NAME         = "s_module";
    private static final String MODULE_PARAM_VALUE        = "CREATEAOXML";
    private static final String WARRANTY_TYPE_PARAM_NAME  = "s_warrantyType";
    private static final String ANALYSIS_TYPE_PARAM_NAME  = "s_analysisType";
    private static final String DATA_FILTER_ID_PARAM_NAME = "s_filterid";
    private static final String DATA_FILTER_ID_PARAM__DUMMY_VALUE = "SF00000000";
    private static final String MODE_PARAM_NAME = "s_mode";

    /**
     * getStringResource ignores the key and locale, so a mode always shows its fixed name.
     */
    private static class Mode extends EnumeratedType {
        public static final Mode ADMIN = new Mode(1, "Defaults", "Defaults");
        public static final Mode PROJECT = new Mode(2, "Project", "Project");

        private String _modeName;

        private Mode(int ord, String strRep) {super(ord, strRep);}

        protected Mode(int ord, String strRep, String modeName) {
            this(ord, strRep);

            _modeName = modeName;
        } // end instance constructor

        public String getModeName() { return _modeName; };

        protected String getStringResource(String rbKey, Locale locale) {
            return _modeName;
        }
    } // end static class Mode

    /**
     * These five names must match the values inserted in defineJustInTimeInterTaskResults and
     * removed in removeJustAfterTimeInterTaskResults.
     */
    private static final String[] STP_PARAM_NAMES = new String[] {MODULE_PARAM_NAME, WARRANTY_TYPE_PARAM_NAME, ANALYSIS_TYPE_PARAM_NAME, DATA_FILTER_ID_PARAM_NAME, MODE_PARAM_NAME};
    private AnalysisType _analType; // might be null, to be determined via Analysis
    private WarrantyType _wrtyType; // might be null, to be determined via Analysis
    private ID _dataFilterId;       // might be null, to be determined via Analysis
    private Mode _mode;

    /**
     * The 3-arg and 1-arg constructors leave this at 0.
     */
    private int _resultIdx;         // the index of this instance's XML in the STP result list - see getInputFieldViewXML()

    /**
     * Used to obtain metadata view fields for property sheet definition.
     */
    public AnalysisOptionXMLStpTask(SessionInfo si, ID dataFilterId, WarrantyType wrtyType, AnalysisType analType, int resultIdx) {
        super(si, Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES);
        _analType = analType;
        _wrtyType = wrtyType;
        _dataFilterId = dataFilterId;
        _resultIdx = resultIdx;
        _mode = Mode.PROJECT;
    } // end 5-arg constructor

    /**
     * ADMIN mode with no filter ID, so the dummy filter ID is always sent.
     */
    public AnalysisOptionXMLStpTask(SessionInfo si, WarrantyType wrtyType, AnalysisType analType) {
        super(si, Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES);
        _analType = analType;
        _wrtyType = wrtyType;
        _mode = Mode.ADMIN;
    } // end 3-arg constructor


    /**
     * Analysis type, warranty type and data filter are taken from the Analysis in the inter-task results.
     */
    public AnalysisOptionXMLStpTask(SessionInfo si) {
        // Uses a different stored process path setting from the other constructors.
        super(si, Configuration.SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES);
        _mode = Mode.PROJECT;
    }

    /**
     * Places the stored process parameters in the inter-task results.
     */
    public void defineJustInTimeInterTaskResults() throws QueuingException {
        // If any one of the three is missing, all three are overwritten from the Analysis, even
        // values that were set. Example: an EIAUTOMATED task with no filter ID takes its analysis
        // and warranty type from the Analysis.
        if ((_wrtyType == null) || (_analType == null) || (_dataFilterId == null)) { // register if not yet registered
            // Try to use Analysis, if we can, e.g. for automatic property sheet.
            Analysis anal = (Analysis) getInterTaskResult(Analysis.class.getName());
            if (anal != null) {
                _wrtyType = anal.getWarrantyType();
                _analType = anal.getAnalysisType();
                _dataFilterId = anal.getDataFilterId();
            } // end if
        }
        if (_analType == null)
            throw new QueuingException("null analysis type");
        if (_wrtyType == null)
            throw new QueuingException("null warranty type");
        // A filter ID is required only in PROJECT mode for non-automated types. Unlike the
        // command's check, this comparison ignores case.
        if (_dataFilterId == null && !_analType.getInternalRepresentation().equalsIgnoreCase("EIAUTOMATED")
         && Mode.PROJECT.equals(_mode)) // executing the proc in Project gives us a DataFilter, in Defaults we may not
            throw new QueuingException("null data filter ID");
        if (_mode == null)
            throw new QueuingException("null mode value");

        insertInterTaskResult(MODULE_PARAM_NAME, MODULE_PARAM_VALUE);
        insertInterTaskResult(WARRANTY_TYPE_PARAM_NAME, _wrtyType.getInternalRep());
        insertInterTaskResult(ANALYSIS_TYPE_PARAM_NAME, _analType.getInternalRepresentation());
        insertInterTaskResult(MODE_PARAM_NAME, _mode.getModeName());
        // In stub mode the dummy value replaces even a real filter ID.
        if (_dataFilterId == null || Configuration.isStubOutModeEnabled() || _mode.equals(Mode.ADMIN)) // no data filter, admin mode or stub mode: dummy filter ID
            insertInterTaskResult(DATA_FILTER_ID_PARAM_NAME, DATA_FILTER_ID_PARAM__DUMMY_VALUE);
        else
            insertInterTaskResult(DATA_FILTER_ID_PARAM_NAME, _dataFilterId.getInternalRep());
    } // end defineJustInTimeInterTaskResults()

     /**
     * Cleanup the inter-task results that were added via defineJustInTimeInterTaskResults.
     */
    public void removeJustAfterTimeInterTaskResults() {
        // A single try block: if one removal throws, the later ones are skipped and the failure is
        // only logged.
        try {
            removeInterTaskResult(MODULE_PARAM_NAME);
            removeInterTaskResult(WARRANTY_TYPE_PARAM_NAME);
            removeInterTaskResult(ANALYSIS_TYPE_PARAM_NAME);
            removeInterTaskResult(DATA_FILTER_ID_PARAM_NAME);
            removeInterTaskResult(MODE_PARAM_NAME);
        } catch (Exception e) {
            _logger.error("Failed to remove after-execution inter-task results: " + e.getLocalizedMessage()); // just log and continue
        } // end try/catch to remove inter-task results added for job options
    } // end removeJustAfterTimeInterTaskResults()

    /**
      * Return the AnalysisType the XML belongs to.
      */
    public AnalysisType getAnalType() {
       return _analType;
    }

    /**
     * Retrieve the XML definition of view fields from the inter-task results.
     * <p>
     * The result is either a String or a NamedTaskResultList, in which case this instance's XML is at its result index.
     */
    public String getInputFieldViewXML() {
        // A single String result is used as is. When several stored-process tasks in the job share
        // the result name, a NamedTaskResultList holds each task's XML at its resultIdx; index 1
        // is the second task's. Any failure, including a missing result, becomes an
        // IllegalStateException.
        String inputFieldXML = null;
        try {
          Object obj = getInterTaskResult("itcInputFieldViewXml");

          if (obj instanceof String) {
              inputFieldXML = (String) obj;
          } else if (obj instanceof NamedTaskResultList) {
              NamedTaskResultList namedResults = (NamedTaskResultList) obj;
              List values = namedResults.getValues();
              inputFieldXML = (String) values.get(_resultIdx); // each task's result is stored at its own index
          } else
              throw new IllegalStateException("Found unexpected inter-task result class: " + obj.getClass().getName());

          return inputFieldXML;
        } catch (Exception e) {
          throw new IllegalStateException("Failed to retrieve input field XML in inter-task results");
        } // end try/catch to obtain and process job results
    }
}
