package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.api.HPRiskRestAPI;
import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.HpRiskErrorCode;
import com.ralnoro.analytics.riskhp.mid.SessionHelper;
import com.ralnoro.analytics.riskhp.mid.beans.ExportAttributes;
import com.ralnoro.analytics.riskhp.mid.beans.Query;
import com.ralnoro.analytics.riskhp.mid.beans.QueryParms;
import com.ralnoro.analytics.riskhp.mid.data.CrosstabTableData;
import com.ralnoro.analytics.riskhp.mid.data.ExportData;
import com.ralnoro.analytics.riskhp.mid.data.ExportExcelData;
import com.ralnoro.analytics.riskhp.mid.export.ExportSessionContextData;
import com.ralnoro.analytics.riskhp.mid.nls.I18NResolver;
import com.ralnoro.analytics.riskhp.mid.results.QueryRootNode;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.RestException;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.ss.util.WorkbookUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Controller for the export requests
 */

@Controller
@RequestMapping("/export")
public class ExportController extends BaseController {

    private static final Log log = LogFactory.getLog(ExportController.class);

    // The services layer for HP Risk processing
    private HPRiskServicesInterface hprService;

    private SessionHelper sessionHelper;

    public ExportController() {
    }

    /**
     * The constructor that accepts the services delegate
     */
    @Autowired
    public ExportController(final HPRiskServicesInterface hpRiskServicesDelegate, final SessionHelper sessionHelper) {
        this.hprService = hpRiskServicesDelegate;
        this.sessionHelper = sessionHelper;
    }


    @ApiOperation(value = "Export", notes = "Processes the Export request", httpMethod = "POST")
    @RequestMapping(method = RequestMethod.POST,
            consumes = "application/json;charset=utf-8",
            produces = "application/json;charset=utf-8", 
            headers = "Content-Item=application/vnd.sas.risk.query.parms+json;charset=utf-8")
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    public ResponseEntity<String> export(
            final HttpServletRequest request, 
            @RequestParam(value ="guid", required = false) String guid,
            @RequestBody final List<QueryParms> queryParms) throws RestException {

        try {

            String guidStr = "0";
            if (guid != null) {
                guidStr = guid;
            }

            log.trace("export guid=" + guidStr);

            long timeStamp = System.currentTimeMillis();
            String id = createSessionDataKey(request, timeStamp);

            if (queryParms != null && queryParms.size() > 20) {
                throw new Exception();
            }
                    
            // Create an array where each ExportData in the array represents the input
            // for one excel worksheet
            ExportData[] ed = new ExportData[queryParms.size()];

            RiskSession riskSession = RiskSessionHolder.getSession();
            for (int i = 0; i < queryParms.size(); i++) {
                QueryParms parms = queryParms.get(i);
                final CubeDetails cube = parms.getCubeDetails();

                Object cubeKey = getKey(riskSession, guid, cube.getId());

                // Build the cube query data
                Query query = hprService.processQuery(riskSession, cubeKey, parms);

                switch (query.getType()) {
                case crosstab:
                    log.debug("Crosstab query");
                    ed[i] = generateExportForCrosstab(parms, query);
                    break;
                case portfolio:
                    log.debug("Portfolio query");
                    ed[i] = generateExportForPortfolio(parms, query);
                    break;
                default:
                    break;
                }
            }

            // Store the export data in the session under the generated key
            ExportSessionContextData escd = new ExportSessionContextData(System.currentTimeMillis(), 0, ed);
            HttpSession httpSession = request.getSession();
            httpSession.setAttribute(id, escd);

            String url = createURL(request.getContextPath(), id);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(HPRiskRestAPI.APPLICATION_JSON_UTF8);
            return new ResponseEntity<String>(url, headers, HttpStatus.OK);
        } catch (Exception x) {
            log.error("Export request failed", x);
            final Links links = new Links(new Link(
                    HttpMethod.GET.name(),
                    "help",
                    "/static/doc/GET_404"));
            throw new RestException(makeNotFoundError("", links));
        }
    }

    @ApiOperation(value = "Check Export status", notes = "Checks the status of the export request", httpMethod = "GET")
    @RequestMapping(value = "/{exportId}", method = {RequestMethod.GET, RequestMethod.HEAD}, produces = "application/json;charset=utf-8")
    @ResponseBody
    public ResponseEntity<String> checkExportStatus(
            final HttpServletRequest request,
            @PathVariable("exportId") final String exportId) throws Exception {

        log.trace("checkExportStatus exportId=" + exportId);

        HttpSession session = request.getSession();
        ExportSessionContextData escd = (ExportSessionContextData) session.getAttribute(exportId);
        if (escd == null) {
            return new ResponseEntity<String>(HttpStatus.NOT_FOUND);
        }
        int progress = escd.getProgress();

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(HPRiskRestAPI.APPLICATION_JSON_UTF8);
        return new ResponseEntity<String>("" + progress, headers, HttpStatus.OK);
    }

    public static int PAGING_SIZE = 5000;
    private int pageSize = PAGING_SIZE;

    /**
     * Generate an excel export for crosstabs
     * 
     * @param parms
     * @param query
     * @return custom crosstab table data required for an xls export
     */
    private CrosstabTableData generateExportForCrosstab(QueryParms parms, Query query) {
        // Helper class for an export
        CrosstabTableData crosstabTableData = new CrosstabTableData();

        ExportAttributes export = parms.getExport();

        crosstabTableData.title = WorkbookUtil.createSafeSheetName(export.getName());
        // Page Headers
        crosstabTableData.pageContextHeaders = getPageHeaders(export.getHeaders());
        
        //---- Columns for the worksheet ----
        
        ArrayList<HashMap<String, Object>> columns = new ArrayList<HashMap<String, Object>>();

        // Add the class variables that follow the drill levels
        List<Map<String, Object>> drill = export.getDrill();
        int index = drill.size();

        List<Map<String, Object>> classVariables = export.getClassVariables();
        for (int i=index; i < classVariables.size(); i++) {
            columns.add(getExportColumn(classVariables.get(i)));
        }

        // Add the tuples (if any)
        List<Map<String, Object>> tuples = export.getTuples();
        for (int i=0; i < tuples.size(); i++) {
            columns.add(getExportColumn(tuples.get(i)));
        }

        crosstabTableData.columns = columns;
        crosstabTableData.numColumnHeaderRows = normalizeColumnHeaders(columns);
        
        //---- Data for the worksheet ----
        ArrayList<ArrayList<Object>> data = new ArrayList<ArrayList<Object>>();
        QueryRootNode queryRootNode = query.getQueryRootNode();
        if (queryRootNode != null) {
            data = queryRootNode.buildQueryResults(export);            
        }

        crosstabTableData.data = data;
        
        return crosstabTableData;
    }

    /**
     * Generate an excel export for portfolio contributors
     * 
     * @param parms
     * @param query
     * @return custom crosstab table data required for an xls export
     */
    @SuppressWarnings("unchecked")
    private CrosstabTableData generateExportForPortfolio(QueryParms parms, Query query) {
        // Helper class for an export
        CrosstabTableData crosstabTableData = new CrosstabTableData();

        ExportAttributes export = parms.getExport();

        crosstabTableData.title = WorkbookUtil.createSafeSheetName(export.getName());
        // Page Headers
        crosstabTableData.pageContextHeaders = getPageHeaders(export.getHeaders());


        //---- Columns based on the Selected Instrument VARIABLES----

        // Get the selected instrument variables to export.
        List<Map<String, Object>> selectedInstrumentVariables = export.getInstrumentVariables();

        ArrayList<HashMap<String, Object>> columns = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < selectedInstrumentVariables.size(); i++) {
            columns.add(getExportColumn(selectedInstrumentVariables.get(i)));
        }
        crosstabTableData.columns = columns;
        crosstabTableData.numColumnHeaderRows = normalizeColumnHeaders(columns);

        //---- Data for the worksheet ----
        List<Object> queryData = query.getData();
        ArrayList<ArrayList<Object>> data = new ArrayList<ArrayList<Object>>();

        // Loop through the portfolio data returned from the query.
        // The query returns the entire portfolio data.  
        // Need to identify only the selected variables.
        for (int i=0; i < queryData.size(); i++) {
            Map<String, Object> row = (Map<String, Object>)queryData.get(i);
            // For each portfolio row build up a data row with only the selected variables
            ArrayList<Object> dataRow = new ArrayList<Object>();
            for (int j = 0; j < selectedInstrumentVariables.size(); j++) {
                // Get the selected variable
                Map<String, Object> selectedVariable = selectedInstrumentVariables.get(j);
                // Get the variable id so that we can do a lookup on the portfolio data
                String id = (String)selectedVariable.get("instrumentVariable");
                dataRow.add(row.get(id));
            }
            data.add(dataRow);
        }
        crosstabTableData.data = data;

        return crosstabTableData;
    }

    @SuppressWarnings("unchecked")
    private ArrayList<HashMap<String, Object>> getPageHeaders(List<Map<String, Object>> headers) {
        ArrayList<HashMap<String, Object>> pageHeaders = new ArrayList<HashMap<String, Object>>();

        if (headers != null) {
            for (Map<String, Object> headerEntry : headers) {
                HashMap<String, Object> pageHeader = new HashMap<String, Object>();
                String key = (String)headerEntry.get("key");
                // Add blank padding rows before the table data header
                if (key != null && key.equals("tableData")) {
                    for (int i=0; i < 5; i++) {
                        HashMap<String, Object> header = new HashMap<String, Object>();
                        header.put("name", "");
                        header.put("value", "");
                        header.put("format", ExportExcelData.DATA_TYPE_STRING);
                        pageHeaders.add(header);
                    }
                }
                pageHeader.put("name", headerEntry.get("name"));
                pageHeader.put("value", headerEntry.get("value"));
                pageHeader.put("format", ExportExcelData.DATA_TYPE_STRING);
                pageHeaders.add(pageHeader);
            }
        }
        return pageHeaders;
    }
    
    /*
     * Because in excel we cannot use spans, the row values for multi-row labels
     * must be aggregated at the top and the measures should span rows, not columns
     * e.g., a variable in a class across rows would have its variable name in the first row
     * the bin1 in the second row, bin2 in the third row, etc. and the measure (sum) would
     * be on the last row
     */
    private int normalizeColumnHeaders(final ArrayList<HashMap<String, Object>> columns) {
        int columnHeaderRows = 1;
        for (int i=0; i < columns.size(); i++) {
            HashMap<String, Object> column = columns.get(i);
            if (column != null) {
                if (column.containsKey("labels")) {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> labels = (ArrayList<String>)column.get("labels");
                    if (labels != null) {
                        if (labels.size() > columnHeaderRows) {
                            columnHeaderRows = labels.size();
                        }
                    }
                }
            }
        }

        // Pad all columns that have # of rows less than columnHeaderRows,
        // keeping the measure label on the last row
        for (int i=0; i < columns.size(); i++) {
            HashMap<String, Object> column = columns.get(i);
            if (column != null) {
                if (column.containsKey("labels")) {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> labels = (ArrayList<String>)column.get("labels");
                    if (labels != null) {
                        if (labels.size() < columnHeaderRows) {
                            String measure = labels.get(labels.size()-1);
                            // Blank the measure's current row
                            labels.set(labels.size()-1, "");
                            // Put blank rows in between
                            for (int j = labels.size(); j < columnHeaderRows - 1; j++) {
                                labels.add("");
                            }
                            // Add the measure last
                            labels.add(measure);
                        }
                    }
                }
            }
        }
        return columnHeaderRows;
    }
    
    private HashMap<String, Object> getExportColumn(Map<String, Object> sourceColumn) {
        HashMap<String, Object> exportColumn = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : sourceColumn.entrySet()) {
            String key = entry.getKey();
            // Copy every attribute except the name
            if (!key.equals("name")) {
                exportColumn.put(key, entry.getValue());
            }
        }
        return exportColumn;
    }

    public static String createURL(final String contextPath, final String key) {
        return String.format("%s/%s%s", contextPath, "exportWriter?exportKey=", key); 
    }

    private String createSessionDataKey(final HttpServletRequest request, final long timeStamp) {
        return UUID.randomUUID().toString() + timeStamp;
    }

    private com.ralnoro.commons.rest.util.Error makeNotFoundError(String name, final Links links) {

        HpRiskErrorCode errorCode =  HpRiskErrorCode.CUBE_NOT_FOUND;
        Locale locale = getLocale();
        return new com.ralnoro.commons.rest.util.Error(
                errorCode.getStatus().value(),
                errorCode.getValue(),
                I18NResolver.getText("cube.not.found.fmt.txt", locale, name),
                null,
                I18NResolver.getText("generic.read.cube.does.not.exist.fmt.txt", locale, name),
                links);
    }
}
