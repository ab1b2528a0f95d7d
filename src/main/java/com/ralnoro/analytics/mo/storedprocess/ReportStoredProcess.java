package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.report.CreateReportRequest;
import com.ralnoro.analytics.mo.model.storedprocess.ResultPackageFileContent;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;

/**
 * The <code>ReportStoredProcess</code> class contains methods to execute stored
 * processes for creating report data.
 * 
 */
public class ReportStoredProcess {
    /**
     * The program name is chosen only by request.isComparison(). The single-report program takes
     * the plain parameter list. The comparison program also takes user_id and number_of_scenarios.
     */
    private static final String CREATE_REPORT_XML_DOCUMENT = "mo_run_report.sas";
    private static final String CREATE_REPORT_COMPARISON_XML_DOCUMENT = "mo_run_report_compare.sas";

    private IStoredProcess storedProcess;

    /**
     * This is the only constructor. storedProcess stays null until setStoredProcess is called, and
     * createReportXMLDocument dereferences it without a check.
     */
    @SuppressWarnings("unused")
    private ReportStoredProcess() {
    }

    /**
     * Returns the StoredProcess object to execute stored processes.
     * 
     * @return the IStoredProcess object to execute stored processes.
     */
    public IStoredProcess getStoredProcess() {
        return this.storedProcess;
    }

    /**
     * Sets the IStoredProcess object to execute stored processes.
     * 
     * @param storedProcess the IStoredProcess object to execute stored
     *        processes.
     */
    public void setStoredProcess(IStoredProcess storedProcess) {
        this.storedProcess = storedProcess;
    }

    /**
     * Creates the stored process call for creating a report or a report
     * comparison, executes it and then returns the resulting file content.
     * 
     * @param workspaceConnection the workspace connection
     * 
     * @param request the request parameters for creating a report.
     * 
     * @return the result package file content of the report.
     * 
     * @throws MOException
     */
    public ResultPackageFileContent createReportXMLDocument(WorkspaceConnection workspaceConnection,
                    CreateReportRequest request) throws MOException {
        ResultPackageFileContent resultPackageFileContent = null;
        // only add linebreaks to text result if creating a graph report
        boolean addLinebreaks = request.getReportType().isGraph();
        String filterString, scenarioIdsString;

        // filterString contains the ids of the selected filter values
        filterString = createSpaceDelimitedStringWithFilterValueIds(request);
        // scenarioIdsString is in the form: "1 4 6 60 "
        scenarioIdsString = createSpaceDelimetedStringWithScenarioIds(request);
        // a header font size of 0 is passed when no title is displayed
        String headerFontSize = request.isDisplayTitle() ? request.getReportFontPreferences().getHeaderFontSize()
                        : "0";

        // The parameters passed to the stored process contain the scenario
        // ids, the report type code, the selected filter values, the locale
        // of the user and the font preferences
        if (!request.isComparison()) {
            // The whole list is wrapped in double quotes and each value in single quotes.
            // quoteValue doubles both quote kinds so no value can end either one early, e.g.
            // O'Neil is sent as O''Neil.
            String parameters = "\"scenario_id='" + quoteValue(scenarioIdsString) + "'" + 
            " report_id='" + quoteValue(request.getReportType().getCode()) + "'" + 
            " parameters='" + quoteValue(filterString) + "'" +
            " locale='" + quoteValue(request.getLocale()) + "'" +
            " font_name='" + quoteValue(request.getReportFontPreferences().getFontName()) + "'" +
            " title_font_size='" + quoteValue(request.getReportFontPreferences().getTitleFontSize()) + "'" +
            " axis_font_size='" + quoteValue(request.getReportFontPreferences().getAxisFontSize()) + "'" +
            " header_font_size='" + quoteValue(headerFontSize) + "'" +
            " legend_font_size='" + quoteValue(request.getReportFontPreferences().getLegendFontSize()) + "'\"";
            resultPackageFileContent = storedProcess.executeAndReturnPackageFileContent(workspaceConnection,
                            CREATE_REPORT_XML_DOCUMENT, parameters, addLinebreaks);
        } else {
            // Unlike the single report, the key here is scenario_ids and not scenario_id.
            // number_of_scenarios is the raw array length without quoting. It needs
            // getScenarioIds() to be non-null, while the id string alone would just become empty.
            String parameters = "\"user_id='" + quoteValue(request.getUserId()) + "'" +
            " number_of_scenarios='" + request.getScenarioIds().length + "'" +
            " scenario_ids='" + quoteValue(scenarioIdsString) + "'" + 
            " report_id='" + quoteValue(request.getReportType().getCode()) + "'" + 
            " parameters='" + quoteValue(filterString) + "'" +
            " locale='" + quoteValue(request.getLocale()) + "'" +
            " font_name='" + quoteValue(request.getReportFontPreferences().getFontName()) + "'" +
            " title_font_size='" + quoteValue(request.getReportFontPreferences().getTitleFontSize()) + "'" +
            " axis_font_size='" + quoteValue(request.getReportFontPreferences().getAxisFontSize()) + "'" +
            " header_font_size='" + quoteValue(headerFontSize) + "'" +
            " legend_font_size='" + quoteValue(request.getReportFontPreferences().getLegendFontSize()) + "'\"";
            resultPackageFileContent = storedProcess.executeAndReturnPackageFileContent(workspaceConnection,
                            CREATE_REPORT_COMPARISON_XML_DOCUMENT, parameters, addLinebreaks);
        }
        return resultPackageFileContent;
    }

    // Doubles embedded quotes so a value stays inside its quoted parameter.
    private static String quoteValue(Object value) {
        // String.valueOf turns null into the text "null". Single quotes are doubled first, then
        // double quotes, e.g. a"b'c becomes a""b''c.
        return String.valueOf(value).replace("'", "''").replace("\"", "\"\"");
    }

    /**
     * 
     * Create a string of the selected filter ids.
     * 
     * @param request
     * @return String of filter ids
     */
    private String createSpaceDelimitedStringWithFilterValueIds(CreateReportRequest request) {
         // The order is communication, measure, constraint, and unselected filters are skipped. No
         // selection gives "". The communication id is followed by a space and a constraint id after a
         // measure id is preceded by one, so communication 3 with measure 7 gives "3 7".
         StringBuffer b = new StringBuffer();
         if (request.getSelectedCommunicationFilterValue() != null) {
        	 b.append(request.getSelectedCommunicationFilterValue().getId());         	 
        	 b.append(' ');
         }
         if (request.getSelectedMeasureFilterValue() != null) {
        	 b.append(request.getSelectedMeasureFilterValue().getId());
         }
         if (request.getSelectedConstraintFilterValue() != null) {
        	 if (request.getSelectedMeasureFilterValue() != null) {
        		 b.append(' ');
        	 }
        	 b.append(request.getSelectedConstraintFilterValue().getId()); 
         }
    	
        return b.toString();
    }
    /**
     * 
     * Create a string of scenario ids, each followed by a space
     * Example: "1 4 6 60 "
     * 
     * @param request
     * @return String of scenario ids
     */
    private String createSpaceDelimetedStringWithScenarioIds(CreateReportRequest request) {
    	// A null or empty scenario array gives "". Every id, the last included, is followed by one
    	// space: {1, 4} gives "1 4 ".
    	StringBuffer b = new StringBuffer();
        if ((request.getScenarioIds() != null) && (request.getScenarioIds().length > 0)) {
            for (int i = 0; i < request.getScenarioIds().length; i++) {
                b.append(String.valueOf(request.getScenarioIds()[i] + " "));
            }
        }
        return b.toString();
    }
}
