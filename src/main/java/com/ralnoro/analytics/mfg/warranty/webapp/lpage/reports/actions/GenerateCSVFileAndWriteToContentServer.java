/*
 * Exports one table of the report kept in the session as a CSV file and hands the file's location
 * to the next view. execute checks that a report object is in the session. It then lets
 * exportTableToContentServerAndReturnURL resolve the chosen table, run ExportTableCommand with CSV
 * options and add the PFS session id and request to the returned DAV path.
 * getSelectedTableInformation builds the CSVExtractInfo for that command: the matching table, a
 * Meta XML ID (filled in for crosstab analyses when missing), the metadata lookup name, the
 * library and, for generated datasets, the SAS code descriptor. The session attributes it reads
 * are the ones ListCSVDownloadsAction stores for the same report.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.actions;

import com.ralnoro.analytics.mfg.queue.dcwebapp.view.BaseEmbeddedHtmlView;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.export.CSVExtractInfo;
import com.ralnoro.analytics.mfg.warranty.core.export.DataFileToXmlFileMapping;
import com.ralnoro.analytics.mfg.warranty.core.export.DetermineIfAnalysisTableRequiresRehydrationCommand;
import com.ralnoro.analytics.mfg.warranty.core.export.ExportTableCommand;
import com.ralnoro.analytics.mfg.warranty.core.export.GenerateSASCodeForCreatingTemporaryDatasetsCommand;
import com.ralnoro.analytics.mfg.warranty.core.export.IdHolder;
import com.ralnoro.analytics.mfg.warranty.core.export.PDFTableMetadata;
import com.ralnoro.analytics.mfg.warranty.core.export.SASCodeModelDescriptor;
import com.ralnoro.analytics.mfg.warranty.core.export.StringHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportPagedTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableExportType;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.NameTableMapping;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.user.UserManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GenerateCSVFileAndWriteToContentServer extends Action
{
    @Override
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
        HttpSession session = request.getSession();

        try
        {
            String urlToForward = null;
            // With no selected report there is nothing to export, so the redirect target falls
            // back to the warranty application base URL.
            Report testReportInSession = (Report) (session == null ? null : request.getSession()
                                                                                   .getAttribute("selectedReportObject"));

            if ((session != null) && (testReportInSession != null))
            {
                urlToForward = exportTableToContentServerAndReturnURL(request,
                                                                      response);
            }
            else
            {
                urlToForward = AppCon.getWarrantyApplicationBaseUrl();
            }

            // The target URL is handed on through the session under RedirectUrl, whether it came
            // from the export or from the fallback.
            session.setAttribute("RedirectUrl",
                                 urlToForward);

            return mapping.findForward("STANDARD_DISPLAY");
        }
        catch (Exception e)
        {
            // Any failure, including the ServletException thrown by the export helper, is written
            // back to the client as a plain-text stack trace. The nosniff header keeps browsers
            // from reading that body as another content type.
            response.setContentType("text/plain");
            response.setHeader("X-Content-Type-Options",
                               "nosniff");
            response.getWriter().write(QueueClientUtil.getStackTrace(e));

            // Returning null tells Struts that the response has already been written, so no
            // forward follows.
            return null;
        }
    }

    /**
     * <pre>
     *  1. Get the User Manager instance
     *  2. get the report from the session
     *  3. get the selected table from the request parameter
     *  4. get the Table Models from the session
     *  5. get the PFS sessionID and sessionRequest
     *  6. Get the Selected Table Information
     *  7. Create and execute the Export command
     *  8. Get export file location
     *  9. Append the PFS session parameters
     *  10. return exportToDavUrl
     * </pre>
     */
    private String exportTableToContentServerAndReturnURL(HttpServletRequest request,
                                                          HttpServletResponse response) throws ServletException, IOException
    {
        String exportToDavUrl = null;

        try
        {
            // Every one of these attributes is expected in the session; a missing user manager,
            // report or table list ends in an exception that the catch below wraps.
            UserManager userManager = (UserManager) request.getSession()
                                                           .getAttribute("com.ralnoro.analytics.mfg.warranty.webapp.warrantyAnalysisUserManager");
            WarrantyAnalysisApplication warrantyAnalysisApplication = userManager.getWarrantyAnalysisAplication();
            Report report = (Report) request.getSession().getAttribute("selectedReportObject");
            String tableName = request.getParameter("selectedTableName");
            List<NameTableMapping> namesToTableModels = (List<NameTableMapping>) request.getSession()
                                                                                        .getAttribute("publicReportTableModelList");
            String sessionId = (String) request.getSession().getAttribute("saspfs_sessionid");
            String sessionRequest = (String) request.getSession().getAttribute("saspfs_sessionrequest");

            // The same two holders go to the metadata lookup and to the export command, so both
            // work on the report's analysis id and on the internal name of its analysis type.
            IdHolder analysisIdHolder = new IdHolder();
            analysisIdHolder.setId(report.getAnalysisId());

            StringHolder analysisTypeHolder = new StringHolder();
            analysisTypeHolder.setValue(report.getAnalysis().getAnalysisType().getInternalRepresentation());

            // table metadata name
            CSVExtractInfo extractInfo = getSelectedTableInformation(warrantyAnalysisApplication,
                                                                     analysisIdHolder,
                                                                     analysisTypeHolder,
                                                                     namesToTableModels,
                                                                     tableName);

            // Paged export options are used with the type set to CSV; the command returns an
            // ExportResult whose DAV path becomes the base of the URL.
            ExportTableOptions toExport = new ExportPagedTableOptions();

            toExport.setExportType(TableExportType.CSV);

            ExportTableCommand cmd = new ExportTableCommand(warrantyAnalysisApplication.getSessionInfo(),
                                                            toExport,
                                                            analysisTypeHolder,
                                                            extractInfo);

            ExportResult exportResult = (ExportResult) cmd.execute();

            // The DAV path must be non-null, because it is searched for '?' right after.
            exportToDavUrl = exportResult.getExportFileDAVPath();

            /*
             * Tell writeSessionParams whether the export URL already carries a query string
             */
            boolean hasNoParams = exportToDavUrl.indexOf("?") == -1;
            // For example, a path such as /exports/t.csv gives hasNoParams true, while
            // /exports/t.csv?v=1 gives false.
            StringBuffer sb = new StringBuffer(exportToDavUrl);

            // Both PFS values come from session attributes that were copied from request
            // parameters, so either can be null when the listing request did not carry it.
            Map<String,Object> sessionParams = new HashMap<String,Object>();
            sessionParams.put(BaseEmbeddedHtmlView.PARAMNAME_PFSSESSIONID, sessionId);
            sessionParams.put(BaseEmbeddedHtmlView.PARAMNAME_PFSSESSIONREQ, sessionRequest);
            BaseEmbeddedHtmlView.writeSessionParams(sb,
                                                    sessionParams,
                                                    hasNoParams);

            exportToDavUrl = sb.toString();
        }
        catch (Exception e)
        {
            // Whatever failed inside, the caller sees a single ServletException with the original
            // cause attached.
            throw new ServletException("Failed to render CSV response", e);
        }

        return exportToDavUrl;
    }

    /**
     * Builds the extract description for one named table. The lists tablesMetadata and
     * fileMappings start empty and are handed to the two commands. fileMappings is then scanned
     * after the first command runs. Any failure, including a lookup that finds nothing, leaves as
     * a RuntimeException.
     */
    private CSVExtractInfo getSelectedTableInformation(WarrantyAnalysisApplication warrantyAnalysisApplication,
                                                       IdHolder analysisIdHolder,
                                                       StringHolder analysisTypeHolder,
                                                       List<NameTableMapping> namesToTableModels,
                                                       String tableName)
    {
        CSVExtractInfo extractInfo = new CSVExtractInfo();

        try
        {
            List<PDFTableMetadata> tablesMetadata = new ArrayList<PDFTableMetadata>();

            List<DataFileToXmlFileMapping> fileMappings = new ArrayList<DataFileToXmlFileMapping>();

            NameTableMapping ntmSelected = null;

            // Names are compared ignoring case and the first match wins; for example, "details
            // table" selects an entry named "Details Table".
            for (NameTableMapping ntm : namesToTableModels)
            {
                if (ntm.getName().equalsIgnoreCase(tableName))
                {
                    ntmSelected = ntm;
                    break;
                }
            }

            if (ntmSelected == null)
            {
                // An unknown table name is an error rather than a fallback to some other table.
                throw new IllegalArgumentException("Failed to find table with name: [" + tableName + "]");
            }

            // A missing Meta XML ID is only accepted for Crosstab,
            // which then uses the summarized table
            if (ntmSelected.getMetaXMLIdName() == null)
            {
                // getId() is the id set on the holder from report.getAnalysisId(), so this is the
                // report's analysis id in its internal form.
                String analysisId = analysisIdHolder.getId().getInternalRep();

                if (analysisTypeHolder.getValue()
                                      .equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_CROSSTAB.getValue()))
                {
                    // The mapping object itself is changed, and it is an entry of the list kept in
                    // the session, so later exports of the same table find the name already set.
                    // For example, analysis id 42 gives 42_summarized.
                    ntmSelected.setMetaXMLIdName(analysisId + "_summarized");
                }
                else
                {
                    throw new IllegalArgumentException("Failed to find Meta XML ID for analysis ID=" + analysisId + " of type=" + analysisTypeHolder.getValue());
                }
            }

            // The data artifact name must be set before the first command runs, since extractInfo
            // is passed into it.
            extractInfo.setDataArtifactName(ntmSelected.getMetaXMLIdName());

            DetermineIfAnalysisTableRequiresRehydrationCommand generateFlagCmd = new DetermineIfAnalysisTableRequiresRehydrationCommand(warrantyAnalysisApplication.getSessionInfo(),
                                                                                                                                          analysisIdHolder,
                                                                                                                                          analysisTypeHolder,
                                                                                                                                          extractInfo,
                                                                                                                                          tablesMetadata,
                                                                                                                                          fileMappings);
            // This runs before fileMappings is scanned and before isGeneratedDataset is tested,
            // and both of those read objects that were handed to this command.
            generateFlagCmd.execute();

            for (DataFileToXmlFileMapping fm : fileMappings)
            {
                if (ntmSelected.getMetaXMLIdName().equalsIgnoreCase(fm.getId()))
                {
                    String xmlFileName = fm.getName();
                    int extIdx = 0;

                    // The lookup name is the file name up to the first ".XML" in any letter case.
                    // For example, "abc.xml" gives "abc" and "T1.Xml.bak" gives "T1". A matching
                    // file without that extension stops the export.
                    if ((extIdx = xmlFileName.toUpperCase().indexOf(".XML")) == -1)
                    {
                        throw new IllegalArgumentException("Failed to find XML extension in filename: " + xmlFileName);
                    }

                    extractInfo.setMetagFileLookupName(xmlFileName.substring(0,
                                                                             extIdx));
                    break;
                }
            }

            // When no mapping id matches the Meta XML ID, that ID itself is used as the lookup
            // name, unchanged.
            if (extractInfo.getMetagFileLookupName() == null)
            {
                extractInfo.setMetagFileLookupName(ntmSelected.getMetaXMLIdName());
            }

            // The configured schema is the library for stored datasets; generated datasets replace
            // it just below.
            extractInfo.setLibraryName(Configuration.USERRL_SCHEMA.getValue());

            if (extractInfo.isGeneratedDataset())
            {
                // We default to WORK library
                extractInfo.setLibraryName("WORK");

                // Only generated datasets need SAS code. The descriptor chosen is the first whose
                // current or original artifact name equals the Meta XML ID, ignoring case.
                GenerateSASCodeForCreatingTemporaryDatasetsCommand cmd = new GenerateSASCodeForCreatingTemporaryDatasetsCommand(warrantyAnalysisApplication.getSessionInfo(),
                                                                                                                                extractInfo,
                                                                                                                                analysisIdHolder,
                                                                                                                                analysisTypeHolder,
                                                                                                                                tablesMetadata,
                                                                                                                                fileMappings);
                List<SASCodeModelDescriptor> sasCodeBlockDescriptors = (List<SASCodeModelDescriptor>) cmd.execute();

                for (SASCodeModelDescriptor sasCodeDescr : sasCodeBlockDescriptors)
                {
                    if (sasCodeDescr.getArtifactName().equalsIgnoreCase(ntmSelected.getMetaXMLIdName()) || sasCodeDescr.getOriginalArtifactName().equalsIgnoreCase(ntmSelected.getMetaXMLIdName()))
                    {
                        extractInfo.setSasCodeDescriptor(sasCodeDescr);
                        break;
                    }
                }

                // A generated dataset with no matching descriptor is an error, so every generated
                // extract leaves here with a descriptor set.
                if (extractInfo.getSasCodeDescriptor() == null)
                {
                    throw new IllegalArgumentException("Failed to find matching SAS generation descriptor for data artifact name: " + ntmSelected.getMetaXMLIdName());
                }
            }
        }
        catch (Exception e)
        {
            // Wrapping keeps the signature free of checked exceptions; the caller's catch turns
            // this into a ServletException.
            throw new RuntimeException("Failed to extract CSV file export information", e);
        }

        return extractInfo;
    }
}
