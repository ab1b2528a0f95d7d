/*
 * Builds a queued job that turns a saved analysis, a published report's analysis or an
 * emerging-issues alert into a PDF stored at a DAV location. preprocess returns an ordered list of
 * inner tasks that share this object's fields instead of passing results. Lookup tasks fill the
 * analysis ID, type and locale holders. Graphic, meta XML and template tasks then build the
 * ordered content list, and later tasks write that list, per-table column order and a details
 * section into work datasets before a synchronous stored process produces the PDF. The DAV path
 * chosen mid-run is reused by the grant task and by postprocess for the returned URL, so the task
 * order must be kept.
 */
package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcSql;
import com.ralnoro.analytics.mfg.queue.jdbc.TaskJdbcStmtLoop;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.misc.IDHelper;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskJava;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.queue.wsps.sascat.TaskWspsSasCatalog;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.OneTimeUseCredentialInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseJavaTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.SQLUtil;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.core.report.FetchAnalysisIdForReportIdTask;
import com.ralnoro.analytics.mfg.warranty.core.util.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.RemoteAnalysisManagerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.TableSelector;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIMyWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EITableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelHierarchyNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelResultFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.DefaultTableCellContentsRenderer;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.PagedTableModel;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.ColumnMappings;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.EIAlertRowInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.ei.model.EITableModel;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.BaseDataSelectionInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.CombinedDataSelectionInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.CommonDataSelectionInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.DataSelectionDetails;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.DataSelectionTypeInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.DrillLevelInformation;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.PublicReportDetailsInformation;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.SimpleDataSelectionInfo;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model.SubsettingDataSelectionInfo;
import com.ralnoro.servlet.tbeans.models.TreeTableNode;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Each constructor fills a different subset of fields. preprocess picks its lookup tasks from
 * which of analysisNodeId, reportId and the emerging-issues fields are set.
 */
public class ExportAnalysisToPDFCommand extends BaseCommand
{
	/**
	 * Stored process parameter names. Each value reaches the stored process as an inter-task
	 * result of the same name. s_davurl is inserted by DefineDAVPathForExportFileTask; the others
	 * are inserted just before the stored process runs.
	 */
	private final static String MODULE_PARAM_NAME="s_module";
	private final static String ANALYSIS_ID_PARAM_NAME="s_analysisid";
	private final static String DAV_URL="s_davurl";
	private final static String REPORT_HEADING="s_reportheading";
	private final static String MAX_ROW_LIMIT="s_maxrowlimit";
	private final static String PDF_PAGE_SIZE_CODE="s_pagesizecode";
	private final static String PDF_FONT_NAME="s_fontname";
	private final static String PDF_FONT_SIZE="s_fontsize";
	
	/**
	 * Template artifact name that, for cross tab analyses, is built from the collected table
	 * selectors instead of being matched to an existing dataset.
	 */
	private final static String ARTIFACT_VARIABLES="variables";
	/**
	 * Name of the inter-task flag that the cluster-count and per-cluster dataset tasks use as
	 * their run condition. It is seeded before the run and replaced once the analysis type has
	 * been looked up.
	 */
	private final static String ITRNAME_IS_TEXT_ANALYSIS="isTextAnalysis";
	/**
	 * Names handed to ExportTableStoredProcessTask. The values come from inter-task results
	 * inserted in defineJustInTimeInterTaskResults, plus s_davurl from the DAV path task, so a new
	 * name here also needs a matching insert.
	 */
	private final static String[] STP_PARAM_NAMES=new String[] {
			MODULE_PARAM_NAME, ANALYSIS_ID_PARAM_NAME, DAV_URL, REPORT_HEADING, MAX_ROW_LIMIT, PDF_PAGE_SIZE_CODE, PDF_FONT_NAME, PDF_FONT_SIZE, };
	
	/**
	 * Value sent as s_module to the stored process.
	 */
	private final static String MODULE_PARAM_VALUE="ANL_EXPORTPDF";

	// Only 1 or the other (analysis or report passed in)
	// Input to the job
	private ID analysisNodeId;
	/**
	 * Set only by the report-based constructor. When present, preprocess queues the
	 * report-to-analysis lookup ahead of the attribute lookup.
	 */
	private ID reportId;

	// Derived from input
	private IdHolder analysisIdHolder = new IdHolder();
	/**
	 * A mutable holder, so tasks that receive it when queued see the type filled in later by the
	 * lookup tasks. The type drives template selection, graphic name shortening and the cross tab,
	 * text analysis and stat driver branches.
	 */
	private StringHolder analysisTypeHolder = new StringHolder();
	/**
	 * Starts as the JVM default locale and is replaced by the locale read from the analysis
	 * record. Labels and cell formatting use whatever value is current when they run.
	 */
	private Locale analysisLocale = Locale.getDefault();

	// Just for the Alert Status
	private EIAlertOrganizer alertOrganizer;
	/**
	 * Only its status is read, when FetchEmergingIssuesContextTask builds the alert row.
	 */
	private EIHeaderInformation eiHeaderJustForTheStatus;
	/**
	 * Identifies the alert. In emerging-issues exports it replaces the analysis ID as the dataset
	 * name prefix and supplies the value for the alerts table where clause.
	 */
	private ID alertKey;
	/**
	 * Non-null only for the emerging-issues constructor. Several branches test this field on its
	 * own rather than calling isEmergingIssuesExport.
	 */
	private EIType eiType;
	
	// Based on inputs & fetched data, the following will be set
	// and used to help with task duties
	private ExportAnalysisOptions options;
	/**
	 * Source of every value on the details section.
	 */
	private PublicReportDetailsInformation reportDetails;
	
	// Use this to access the template
	private List<AnalysisPDFContentInfo> analysisPDFTemplateObjects = new ArrayList<AnalysisPDFContentInfo>();
	/**
	 * Supplied by the emerging-issues constructor. Otherwise AnalysisGraphicWriterTask reads it
	 * while it is still null.
	 */
	private AnalysisResult analysisGraphicResult;
	/**
	 * Per-table column order metadata, passed to ReadMetaXMLTask.
	 * FixAnyMissingColumnOrderMetadataTask completes it and WriteTableMetadataDatasetTask writes
	 * it out. Its artifact name prefixes also decide cross tab suppression.
	 */
	private List<PDFTableMetadata> tablesMetadata = new ArrayList<PDFTableMetadata>();
	/**
	 * Passed to ReadMetaXMLTask and dataset generation, and used by the PDFExportUtil helpers that
	 * match artifact names to dataset names.
	 */
	private List<DataFileToXmlFileMapping> fileMappings = new ArrayList<DataFileToXmlFileMapping>();
	/**
	 * One entry per dataset found by FetchExistingDatasetsTask. Reconciliation matches template
	 * item names against these artifact names.
	 */
	private List<TableInfo> existingTableInfo = new ArrayList<TableInfo>();
	/**
	 * Keyed by generic view name. The value is true when consecutive graphics share a base name;
	 * that adds a counter to the PNG file names and lets one template item collect several
	 * graphics.
	 */
	private Map<String, Boolean> viewsWithMultipleGraphics = new HashMap<String, Boolean>();
	
	// Same objects as the template artifacts, but these are set with examples of
	// what content can be generated.
	private List<AnalysisPDFContentInfo> analysisGraphicContentObjects = new ArrayList<AnalysisPDFContentInfo>();
	
	// Same objects as the template artifacts, but 1) these are set with examples of
	// what content can be generated, and 2) these ONLY have entries for the
	// template objects
	private List<AnalysisPDFContentInfo> analysisFinalContentObjects = new ArrayList<AnalysisPDFContentInfo>();
	
	// Details info set in real-time as the final table of content is determined
	private List<DetailsInfo> contentDetails = new ArrayList<DetailsInfo>();
	
	/**
	 * Dataset-building code blocks collected by the generation tasks. They are also searched for
	 * variable names when a table has no column order metadata.
	 */
	private List<SASCodeModelDescriptor> sasCodeBlocksToCreateDatasets = new ArrayList<SASCodeModelDescriptor>();
	
	// In case of CrossTabs used to help with the name of the
	// datasets created for the variables and for the file name.
	private List<TableSelector> crossTabTableSelectors = new ArrayList<TableSelector>();
	
	/**
	 * Shared by every task that writes structured job log comments; its block comment level sets
	 * the nesting of nested comments.
	 */
	private PDFExportContext exportContext = new PDFExportContext();
	/**
	 * Built by FetchEmergingIssuesContextTask and read by the alert detail section. It stays null
	 * outside emerging-issues exports, which also skips that section.
	 */
	private EIAlertRowInfo eiAlertKeyRow;
	
	// Inter-task-related properties
	private String _exportFileDAVPath;
	
	// Just for text analysis clusters
	private int textAnalysisClusterCount;

    /**
	 * Extract PDF information
     * @param reportDetails 
     */
    public ExportAnalysisToPDFCommand(
		final SessionInfo si, 
		final PublicReportDetailsInformation reportDetails,
		final ID analysisNodeId,
		final AnalysisType analysisType,
		final ExportAnalysisOptions options )
    {
        // analysisType is dereferenced, so it must be non-null. The report's analysis name is
        // overwritten with the export header, or with null when no options are given, before the
        // details section reads it.
        super( si );
        
        // Create local copies
        reportDetails.setAnalysisName(options != null ? options.getReportHeader() : null);
        this.reportDetails = reportDetails;
        this.analysisNodeId = analysisNodeId;
        this.analysisTypeHolder.setValue(analysisType.getInternalRepresentation());
        this.options = options;
    }

    /**
     * Export the analysis that belongs to the given published report.
     */
    public ExportAnalysisToPDFCommand(
        final SessionInfo si, 
		final PublicReportDetailsInformation reportDetails, 
        final ExportAnalysisOptions options,
        final ID reportId )
    {
        // Only reportId is known here. The analysis ID, type and locale all come from the lookup
        // tasks queued by preprocess, so the pre-run text analysis flag starts false.
        super( si );        
        
        // Create local copies
        this.reportDetails = reportDetails;
        this.reportId = reportId;
        this.options = options;        
    }
    
    /**
     * Emerging-issues export. It sets all of alertOrganizer, alertKey and eiType, which is what
     * isEmergingIssuesExport tests. eiType must be non-null, and its metadata name serves as the
     * analysis type, because preprocess queues no lookup task for this constructor.
     */
    public ExportAnalysisToPDFCommand(
		SessionInfo si,
		PublicReportDetailsInformation reportDetails,
		EIAlertOrganizer alertOrganizer,
		EIHeaderInformation eiHeaderJustForTheStatus,
		ID alertKey,
		EIType eiType,    	
		ExportAnalysisOptions options,
		AnalysisResult	graphicResult)
	{
    	super( si );
    	
    	this.reportDetails = reportDetails;
    	this.alertOrganizer = alertOrganizer;
		this.eiHeaderJustForTheStatus = eiHeaderJustForTheStatus;
        this.alertKey = alertKey;
        this.eiType = eiType;
        this.options = options;
        this.analysisGraphicResult = graphicResult;
        this.analysisTypeHolder.setValue(eiType.getMetadataName());
        // Only threshold alerts get an analysis ID, here the alert key itself. Other alert types
        // leave the holder empty, so their shortened graphic names get no ID prefix.
        if (eiType.equals(EIType.THRESHOLD))
        	this.analysisIdHolder.setId(alertKey);
	}

    /**
     * Seeds the run-condition flag before any task runs, comparing the type name without regard to
     * case. With the report constructor the type is still null, so the flag starts false until
     * FetchProjectAnalysisInfoFromAnalysisIdTask replaces it.
     */
    protected Map getPreRunInterTaskResults() throws WarrantyException
    {
    	Map itrList = new HashMap();
    	itrList.put(ITRNAME_IS_TEXT_ANALYSIS, 
    		new Boolean(analysisTypeHolder.getValue() != null && analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_TEXTANALYSIS.getValue())));
    	return itrList;
    }
    
    /**
     * Returns the tasks in run order. Each task must stay after the tasks that fill what it reads.
     * Lookups come before template metadata and graphics, reconciliation before the table of
     * contents, content building before the dataset whose VALUE width is sized from it, and the
     * DAV path before the stored process and the grant.
     */
    protected List<TaskInterface> preprocess() throws WarrantyException
    {
    	List<TaskInterface> tasks = new ArrayList<TaskInterface>();

    	// A node ID without an emerging-issues type means the first constructor; the lookup fills
    	// the analysis ID, type and locale from the node.
    	if (analysisNodeId != null && this.eiType == null)
    	{
    		// Will populate values in the analysisIdHolder, analysisTypeHolder and the 
    		// analysisLocale
        	tasks.add(
        		new FetchProjectAnalysisInfoFromAnalysisNodeIdTask(getSessionInfo()));
    	}
    	else
    	{
    		// With neither a node ID nor a report ID, as for the emerging-issues constructor, no
    		// lookup is queued and the constructor's values are used.
    		if (this.reportId != null)
    		{
    			// If the publishedReportId is not null, then the analysisIdHolder would have not been
                // populated for us yet. Lookup the allowed
                // publishedReport & analysisId pairs of values for
                // the current user and place into analysisIdHolder
    			tasks.add(		        	
    	        	new FetchAnalysisIdForReportIdTask(
    	        		null, this.reportId, null));
    			
    	        // Fill other values (analysisLocale, analysisType)
    			tasks.add(		        	
    	        	new FetchProjectAnalysisInfoFromAnalysisIdTask(getSessionInfo()));
    		}
    	}

    	// Analysis and report exports always list their existing datasets.
    	if (isEmergingIssuesExport() == false)
    		tasks.add(           
                new FetchExistingDatasetsTask(getSessionInfo()));
    	else 
    	{
    		
    		// Among alerts, only threshold alerts list datasets. Other alert types leave
    		// existingTableInfo empty, so no data artifact can match during reconciliation.
    		if (this.eiType.equals(EIType.THRESHOLD))
    		{
    			tasks.add(   
    					new FetchExistingDatasetsTask(getSessionInfo()));  
    		}
    		
    		tasks.add(   
					new FetchEmergingIssuesContextTask(getSessionInfo()));
    	}
                
    	// Needs the analysis type, so it runs after the lookups. The job fails when that type has
    	// no template rows.
    	tasks.add( 
    		new FetchAnalysisPDFTemplateMetadata(getSessionInfo()));

        // Obtain any graphic images associated to the designated analysis
    	// and store them
    	tasks.add(
    		new AnalysisGraphicWriterTask());
    	
    	// Read the number of text analysis clusters
    	// Note that this will set the instance-level variable that can be used
    	// to help with the other tasks, so we don't have to do a lookup at every step
    	TaskInterface task = new ReadClusterCountTask();
    	// Skipped unless the isTextAnalysis inter-task flag is true. It must run before
    	// reconciliation, which expands the SUMMARIZED table into one entry per cluster using the
    	// count read here.
    	task.setTaskRunConditionName(ITRNAME_IS_TEXT_ANALYSIS);
    	tasks.add(task);
    	
    	// Obtain the meta XML content, parse it, note the datasets for
    	// specific artifacts & produce statements for GetArtifacts to 
    	// make work tables to use with proc report.
        tasks.add( 
       		new ReadMetaXMLTask(exportContext, analysisIdHolder, fileMappings, tablesMetadata));
        
        // Match up templateObjects with stuff found in the codeObjects and put stuff in contentObjects
        tasks.add( 
        	new ReconcileTemplateAndRuntimePDFArtifactsTask(this.analysisIdHolder));

        // For text analysis, produce statements for GetArtifacts to 
    	// make work tables to use with proc report.
        task = new CreateDatasetsFromTextAnalysisSummaryTableTask();
    	// Same run condition. It creates work.summarized1 to N from the cluster count, the dataset
    	// names that reconciliation put on the per-cluster content entries.
    	task.setTaskRunConditionName(ITRNAME_IS_TEXT_ANALYSIS);
    	tasks.add(task);
    	
        // Foreach contentObject, produce statements for GetArtifacts to 
    	// make work tables to use with proc report.
    	tasks.add( 
        	new GenerateTemporaryDatasetsFromExtractedXMLDataTask(exportContext, analysisTypeHolder, this.fileMappings, this.tablesMetadata, sasCodeBlocksToCreateDatasets));

    	// Output contentObjects to work.PDFTableOfContents
    	
    	// Create the table & truncate the existing table
    	tasks.add( 
        	new CreateEmptyWorkTableOfContentsDatasetTask());
    	
    	// Write out the contentObjects
    	tasks.add( 
        	new WriteTableOfContentsDatasetTask());
    	
    	// Debug dumps of the work tables are queued only when PDF generation capture is enabled;
    	// the same test guards the two later dumps.
    	if (LogCaptureUtil.isPDFGenerationCaptureEnabled())
	    	tasks.add( 
				new DumpWorkTableIntoJobLogTask("PDFTableOfContents"));
    	
        // Populate inter-task with value for "s_davurl"
    	tasks.add( 
    		new DefineDAVPathForExportFileTask());
    	
    	// Create the stuff to output
    	tasks.add( 
	    	new CreateDetailsDatasetContent());
	    	
    	// Create the table & truncate the existing table
    	tasks.add( 
        	new CreateEmptyWorkDetailsDatasetTask());
    	
    	// Write out the Details Dataset
    	tasks.add( 
        	new CreateDetailsDataset());
    	
    	if (LogCaptureUtil.isPDFGenerationCaptureEnabled())
	    	tasks.add( 
				new DumpWorkTableIntoJobLogTask("DetailsTab"));

    	// Fill in column order metadata missing for some tables (e.g. CrossTab)
    	tasks.add( 
        	new FixAnyMissingColumnOrderMetadataTask());
    	
    	// Create the table
    	tasks.add( 
        	new CreateEmptyWorkTableMetadataDatasetTask());
    	
    	// Write out the metadata
    	tasks.add( 
        	new WriteTableMetadataDatasetTask());
    	
    	if (LogCaptureUtil.isPDFGenerationCaptureEnabled())
    		tasks.add( 
			new DumpWorkTableIntoJobLogTask("PDFTableMetadata"));
      
        // Setup things up so that the credential for the logged in user
        // can be used for the one time
        
        // Create SAS code to stuff the credential into the 
        // SASJob's work.whoami dataset.
    	tasks.add( 
			new PutUserCredentialToWork());

        // Run the Synchronous StoredProcess
    	tasks.add( 
        	new ExportTableStoredProcessTask(getSessionInfo()));
    	
        // Grant privileges to the logged-in user on the output PDF file
    	tasks.add( 
    		new GrantPrivsToLoggedInUserForDAVExportFileTask());
    	
        return tasks;
    }
    
    /**
     * Only the emerging-issues constructor sets all three fields, so this is false for analysis
     * and report exports.
     */
    private boolean isEmergingIssuesExport()
    {
    	return this.alertOrganizer != null && this.alertKey != null && this.eiType != null;
    }

    /**
     * Builds the URL returned to the caller from the DAV path chosen during the run, so it relies
     * on DefineDAVPathForExportFileTask having run. Any failure, including a null path reaching
     * the StringBuffer constructor, is rethrown as a WarrantyException.
     */
    protected Object postprocess(JobInterface job) throws WarrantyException
    {
        Object obj = null;
        try
        {
        	StringBuffer sb = new StringBuffer(this._exportFileDAVPath);
            // The query string carries the session ID first, then the request key added below. For
            // path P, session S and key K the result is
            // P?saspfs_sessionid=S&saspfs_sessionrequest=K.
            sb.append("?").append("saspfs_sessionid").append("=").append(getSessionInfo().getSessionId());

            final String scKey = UUID.randomUUID().toString();

            Map<String,String> contextMap = new HashMap<String,String>();
            final String MAPKEY = "SAS_WF_Logon";
            final String MAPVAL = "Logon_Succeeded";
            contextMap.put(MAPKEY, MAPVAL);

            // The map marking logon as succeeded is stored under the same random key that goes
            // into the URL, so the URL's saspfs_sessionrequest value names this map in the job's
            // session context.
            job.getExecContext().getContext().getSessionContext().setAttribute(scKey, contextMap);
            
            sb.append("&").append("saspfs_sessionrequest").append("=");
            sb.append(scKey);

            String fullContentServerUrl = sb.toString();
            obj = new URL(fullContentServerUrl);
        }
        catch (Exception e)
        {
            throw new WarrantyException("Failed to post-process export to PDF command", e);
        }

        return obj;
    }
    
    /**
     * Chooses a unique PDF path under the configured DAV location and shares it in two ways. The
     * outer field serves the grant task and postprocess, and the s_davurl inter-task result
     * matches one of the stored process parameter names.
     */
    private class DefineDAVPathForExportFileTask extends BaseJavaTask
    {
      public DefineDAVPathForExportFileTask()
      {
        super(null);
      }
    
      protected Object doExecute() throws WarrantyException, QueuingException
      {
        QueueManager qm = AppCon.getQueueManager();
        String davURL = qm.getDAVServerUrl();
        String exportId = IDHelper.generateUniqueInternalIdentifier();
        // Parts are joined with no separator: server URL U, location L and generated id G give U +
        // L + G + "_TempExport.pdf", so any slashes must come from the configured values.
        ExportAnalysisToPDFCommand.this._exportFileDAVPath = davURL + Configuration.WARRANTY_DAV_LOCATION.getValue() + exportId + "_TempExport" + ".pdf";
        insertInterTaskResult("s_davurl", ExportAnalysisToPDFCommand.this._exportFileDAVPath);
    
        return null;
      }
    }
    
    /**
     * Lists the data members of the user library whose names contain the analysis ID, or the alert
     * key, and records each one as a TableInfo holding its artifact name, prefix extra and
     * observation count.
     */
    private class FetchExistingDatasetsTask extends BaseSqlTask
    {
      protected FetchExistingDatasetsTask(SessionInfo si)
      {
        super(si);
      }
    
      protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
      {
        Statement stmt = null;
        try
        {
          // For emerging issues exports the datasets are prefixed with the alert key
          ID searchKeyToUse = analysisIdHolder.getId();
          if (eiType != null)
          {
            // Using the analysis ID would be an incorrect prefix in this case.
            searchKeyToUse = alertKey;
          }          
          // Query dictionary.tables
          // Get list of datasets that we know about:
          // - <Analysis ID>_<ARTIFACTNAME> (for Pareto and others)
          // - <Analysis ID>V10_DRILLTO_<ARTIFACTNAME> in the case of a CrossTab
          StringBuffer sb = new StringBuffer();
          // Dictionary.tables has one row per member, with nobs as its observation count. The
          // contains test matches the key anywhere in the member name.
          sb.append("select memname, nobs from Dictionary.tables ");
            sb.append("where Libname eq '");
            sb.append(Schema.USERRL.getName(getSessionInfo()));
            sb.append("' and memtype eq 'DATA' ");
            sb.append("and memname contains '");
            sb.append(searchKeyToUse.getInternalRep());
            sb.append("'");
        
            String sql = sb.toString();
            stmt = getSQLUtil().executeStatement( dbx, sql, null, null, null );
            ResultSet rs = stmt.getResultSet();
            
            while (rs.next())
            {
              String tableName = getSQLUtil().getStringColumnValue(rs, 1);
              int numObs = rs.getInt(2);
        
              TableInfo ti = null;
              // Find the first '_' and then take the second token
              // Collect the prefix
              int underscoreIdx = tableName.indexOf('_');
              // A matching member without an underscore fails the whole task.
              if (underscoreIdx == -1)
                throw new IllegalArgumentException("Failed to find underscore in analysis table name: [" + tableName + "]");
              String prefix = tableName.substring(0, underscoreIdx);
              String anlIdStr = searchKeyToUse.getInternalRep();
              String extraNameInfo = null;
              // With key K, member KV10_FREQ gives prefix KV10, extraNameInfo V10 and artifact
              // FREQ, while K_FREQ leaves extraNameInfo null. Only the first underscore splits the
              // name, so KV10_DRILLTO_FREQ gives artifact DRILLTO_FREQ.
              if (prefix.length() > anlIdStr.length())
                // Things are lumped together
                extraNameInfo = prefix.substring(anlIdStr.length());
              String artifactName = tableName.substring(underscoreIdx + 1);
              ti = new TableInfo(artifactName, tableName, extraNameInfo, numObs);
              existingTableInfo.add(ti);
            }
          }
          catch (SQLException e)
          {
            throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching locale for analysis ID: " + analysisNodeId, e);
          }
          finally
          {
            getSQLUtil().closeStatement(stmt);
          }
        
          return null;
        }
    
    }
    
    /**
     * Builds eiAlertKeyRow from the alert organizer and the first row of the alert's table, for
     * the alert details section. It reads through the workspace proxies, not the given connection.
     */
    private class FetchEmergingIssuesContextTask extends BaseSqlTask
    {
      protected FetchEmergingIssuesContextTask(SessionInfo si)
      {
        super(si);
      }
    
      @Override
      protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
      {
        loadEIRunGroupDetails();
        return null;
      }
      
      protected void loadEIRunGroupDetails() throws WarrantyException {
             
        // Fallback model with one unnamed column and no rows, kept when no table proxy comes back.
        DefaultTableModel eiTableModel = new DefaultTableModel(
            new String[] { new String() } , 0);
        
        // eiHeaderJustForTheStatus must also be non-null on this path, because its status is read
        // while the row is built.
        if (alertOrganizer != null) {
          List<TableColumnMetadata> runGroupAlertsColumnsMetadata = 
            new ArrayList<TableColumnMetadata>();
          
          EIWorkspaceProxy eiWorkspaceProxy =
            WarrantyAnalysisApplication.getInstance().getEIWorkspace();
                    
          // The second argument flags threshold alerts; addRunGroupDetail uses it to leave out the
          // run group and run date rows.
          eiAlertKeyRow = new EIAlertRowInfo(
              alertOrganizer.getType().getLabel(),
              alertOrganizer.getType().equals(EIType.THRESHOLD),
              alertOrganizer.getName(),
              alertOrganizer.getRunDate(),
              eiHeaderJustForTheStatus.getStatus(),
              alertOrganizer.getOrganizationGroupAlerts());
    
          // Always asks for ALL_ALERTS, so for non-new-model types getTableProxy takes the path
          // that restricts the table by the alert key where clause.
          TableProxy tableProxy = 
            getTableProxy(eiWorkspaceProxy,
                eiType, 
                alertOrganizer,
                EIAlertFilter.ALL_ALERTS);
          
          if (tableProxy != null) {
            TableMetadata tableMeta = tableProxy.getTableMetadata();                       
            runGroupAlertsColumnsMetadata = tableMeta.getColumnMetadata();
            int rowCount = tableProxy.getRowCount();
            
            ColumnMappings columnMapping = getColumnMapping(
                  runGroupAlertsColumnsMetadata, eiType);

            // New-model results use the paged model and every other type uses EITableModel. Both
            // get the same column mapping, locale and full row count.
            if (EIType.NEWMODEL.equals(eiType)) {
              eiTableModel = new PagedTableModel(
                  eiType,
                  tableProxy,                 
                  columnMapping,
                  analysisLocale,
                  rowCount);
            } else {
              eiTableModel = new EITableModel(
                  eiType,
                  tableProxy,                 
                  columnMapping,
                  analysisLocale,
                  rowCount);
            }
          }
          
          // Add columns with values
          eiAlertKeyRow.addColumnInfoForRow(eiTableModel, 0);
        }
      }
      
      /**
       * Returns the table proxy based on EIType
       * 
       * @param eiWorkspaceProxy 
       * @param eiType
       * @param descriptor
       * @param alertFilter
       * @return Returns the table proxy based on EIType
       * @throws WarrantyException
       */
      protected TableProxy getTableProxy(EIWorkspaceProxy eiWorkspaceProxy, 
          EIType eiType, EIAlertOrganizer descriptor, EIAlertFilter alertFilter) throws WarrantyException
      {
        TableProxy tableProxy = null;
        
        // New-model results are read through a hierarchy node built from the organizer's ID, with
        // all results included.
        if (EIType.NEWMODEL.equals(eiType)) {
          NewModelProxy newModelProxy =
            WarrantyAnalysisApplication.getInstance().getNewModel();
          
          NewModelHierarchyNode node = new NewModelHierarchyNode(
              descriptor.getId());
          
          tableProxy = newModelProxy.getTable(node,
              NewModelResultFilter.ALL_RESULTS);          
          
        } else {
          EITableDescriptor tableDesc =
            eiWorkspaceProxy.getAlertTableDescriptorForAlertOrganizer(descriptor);
          
          // The subscribed-alerts table applies only to analytical, automated and threshold types.
          // Any other filter or type sets a where clause that limits the alerts table to this
          // alert.
          if (alertFilter.equals(EIAlertFilter.MY_SUBSCRIBED_ALERTS) &&
              (eiType.equals(EIType.ANALYTICAL) ||
               eiType.equals(EIType.AUTOMATED) ||
               eiType.equals(EIType.THRESHOLD))) {
            EIMyWorkspaceProxy eiMyWorkspaceProxy =
              WarrantyAnalysisApplication.getInstance().getMyEIWorkspace(); 
            tableProxy =
              eiMyWorkspaceProxy.getAlertsTable(tableDesc, eiType, descriptor);
          } else {
           
            tableDesc.setWhereClause(
                buildWhereClause(eiType,alertKey));
            tableProxy = eiWorkspaceProxy.getAlertsTable(tableDesc);
          }
        }
        
        return tableProxy;
      }
      
      /**
       * Automated and analytical keys are compared unquoted and threshold keys as quoted strings,
       * using the ID's string form: column C with key 42 gives C=42 or C='42'. Any other type
       * throws.
       */
      private String buildWhereClause(EIType eiType, ID alertKey) {
        String whereClause = "";
        if (eiType.equals(EIType.AUTOMATED) || 
            eiType.equals(EIType.ANALYTICAL)) {
          whereClause = Configuration.EI_ALERT_KEY_COMLUMN_NAME.getValue() +
            "=" +alertKey;
        } else if (eiType.equals(EIType.THRESHOLD)) {
          whereClause = Configuration.EI_THRESHOLD_REPORTID_COLUMN_NAME.getValue() +
            "='" +alertKey + "'";
  
        } else {
          throw new IllegalArgumentException("Unknown Emerging Issues type: " + eiType);
        }
        return whereClause;
      }
      
      /**
       * Gets the column mappings between TableColumnMetadata and the EIAlertsTableModel
       * @param runGroupAlertsColumnsMetadata
       * @param eiType - Emerging issues type
       * @return Returns the column mapping
       */
      protected ColumnMappings getColumnMapping(List runGroupAlertsColumnsMetadata, EIType eiType) {
        
        // Non-new-model tables reserve view column 0 for a leading export column, so their data
        // columns start at view index 1.
        int startColumnIndex = 1;
        
        if(EIType.NEWMODEL.equals(eiType)) {
          startColumnIndex = 0;
        } 
        
        return getColumnMapping(runGroupAlertsColumnsMetadata, startColumnIndex);
      }
      
      /**
       * Gets the column mappings between TableColumnMetadata and the EIAlertsTableModel
       * @param runGroupAlertsColumnsMetadata
       * @return Returns the column mapping
       */         
      protected ColumnMappings getColumnMapping(
          List runGroupAlertsColumnsMetadata, int startDataColumnIndex) {
        // Produces column names in view order and a map from view column index to the table's data
        // column index, for visible columns only. With start 1 and visible columns at data indexes
        // 3 and 5, the names are the custom column, label3 and label5, and the map is 1 to 3 and 2
        // to 5.
        ColumnMappings colMapping = null;
        List<String> colNames = new ArrayList<String>();
        
        if (startDataColumnIndex != 0) {
          addCustomColumns(colNames);
        }
        // Table Model columnNameIndex should be 1 greater
        // since we display the column on the row itself
        int viewColumnNameIndex = startDataColumnIndex;
        HashMap mappedIndexList = new HashMap();
        if (runGroupAlertsColumnsMetadata != null &&
            runGroupAlertsColumnsMetadata.size() > 0 ) {
          Iterator runGroupColumnsMetaDataIterator =
            runGroupAlertsColumnsMetadata.iterator();
          while (runGroupColumnsMetaDataIterator.hasNext()) {
            TableColumnMetadata tableMetadata =
              (TableColumnMetadata)runGroupColumnsMetaDataIterator.next();
            if (tableMetadata.isVisible()) {
              String label = tableMetadata.getLabel();
              // A blank or whitespace label falls back to the column name.
              if (label == null || label.trim().length() == 0)
                label = tableMetadata.getName();
                colNames.add(label);
                int dataColumnNameIndex = tableMetadata.getColumnIndex();
                mappedIndexList.put(new Integer(viewColumnNameIndex),
                    new Integer(dataColumnNameIndex));
                viewColumnNameIndex++;
            }
          }
        }
        colMapping = new ColumnMappings(
            (String[]) colNames.toArray(new String[0]), mappedIndexList);
        
        return colMapping;
      }
      
      /**
       * The configured export column name becomes the header of the reserved first view column.
       */
      protected void addCustomColumns(List columNames) {   
        columNames.add(Configuration.VIEW_EXPORT_COLUMN_NAME_KEY.getValue());  
      }    
    }
    
    /**
     * Used to track the existing datasets
     */
    private class TableInfo
    {
      /**
       * artifactName is the text after the first underscore. extraNameInfo is any prefix text
       * beyond the search key, or null, and numObs is the dictionary observation count.
       */
      TableInfo(String artifactName, String tableName,
        String extraNameInfo, int numObs)
      {
        this.artifactName = artifactName;
        this.tableName = tableName;
        this.extraNameInfo = extraNameInfo;
        this.numObs = numObs;
      }
    
      String artifactName;
      String tableName;
      String extraNameInfo;
      int numObs;
    }
    
    /**
     * Description: Determine the analysis ID, locale and type
     */
    private class FetchProjectAnalysisInfoFromAnalysisNodeIdTask extends BaseSqlTask
    {
      protected FetchProjectAnalysisInfoFromAnalysisNodeIdTask(SessionInfo si)
      {
        super(si);
      }
    
      /**
       * Reads the analysis ID, locale and type from the first row of the named statement for the
       * node. With no row, the holders keep their prior values and the flag stays as seeded.
       */
      protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
      {
        Statement stmt = null;
        try
        {
          stmt = getSQLUtil().executeStatement(
                  getJdbcConnection(), "userdl.select.PROJECTANALYSISBASICSFROMANALYSISNODE",
                  new Object[] { analysisNodeId },
                  null, null);
    
          ResultSet rs = stmt.getResultSet();
          if (rs.next())
          {
            analysisIdHolder.setId(
              getSQLUtil().getIdColumnValue(rs, 1));
    
            // The stored string is used as the language argument of Locale.
            analysisLocale = new Locale(
              getSQLUtil().getStringColumnValue(rs, 2));
              
            analysisTypeHolder.setValue(
              getSQLUtil().getStringColumnValue(rs, 3));
              
            // Remove then insert replaces the seeded flag, so the conditional text analysis tasks
            // see the looked-up type. The analysis-ID lookup below does the same.
            removeInterTaskResult(ITRNAME_IS_TEXT_ANALYSIS);
            insertInterTaskResult(ITRNAME_IS_TEXT_ANALYSIS,
            	new Boolean(analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_TEXTANALYSIS.getValue())));
          }
        }
        catch (SQLException e)
        {
          throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching basic analysis attributes for analysis node ID: " + analysisNodeId, e);
        }
        finally
        {
          getSQLUtil().closeStatement(stmt);
        }
    
        return null;
      }
    }
    
    /**
     * Description: Determine the analysis locale and type
     */
    private class FetchProjectAnalysisInfoFromAnalysisIdTask extends BaseSqlTask
    {
      protected FetchProjectAnalysisInfoFromAnalysisIdTask(SessionInfo si)
      {
        super(si);
      }
    
      /**
       * Here the locale is column 1 and the type column 2, one position earlier than in the
       * node-based query, because the ID is already known. With no ID from either source the job
       * stops with an IllegalStateException.
       */
      protected Object doExecute(Connection dbx) throws WarrantyException, QueuingException
      {
        Statement stmt = null;
        try
        {

          // Likely coming from prior reportId processing, so it should be in the inter-task
          if (analysisIdHolder.getId() == null)
          {
            analysisIdHolder.setId(
              (ID)getInterTaskResult("itrAnalsisIdForReportId"));
          }
          if (analysisIdHolder.getId() == null)
          {
            throw new IllegalStateException("Failed to get the analysis ID explicitly or from inter-task results");
          }

          stmt = getSQLUtil().executeStatement(
                  getJdbcConnection(), "userdl.select.PROJECTANALYSISBASICSFROMANALYSISID",
                  new Object[] { analysisIdHolder.getId() },
                  null, null);
    
          ResultSet rs = stmt.getResultSet();
          if (rs.next())
          {    
            analysisLocale = new Locale(
              getSQLUtil().getStringColumnValue(rs, 1));
              
            analysisTypeHolder.setValue(
              getSQLUtil().getStringColumnValue(rs, 2));  
              
            removeInterTaskResult(ITRNAME_IS_TEXT_ANALYSIS);
            insertInterTaskResult(ITRNAME_IS_TEXT_ANALYSIS,
            	new Boolean(analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_TEXTANALYSIS.getValue())));
          }
        }
        catch (SQLException e)
        {
          throw new WarrantyException(ErrorCode.SQL_ERROR, "Problem fetching basic analysis attributes for analysis ID: " + analysisIdHolder.getId(), e);
        }
        finally
        {
          getSQLUtil().closeStatement(stmt);
        }
    
        return null;
      }
    }
    
    private class FetchAnalysisPDFTemplateMetadata extends BaseSqlTask
    {
        public FetchAnalysisPDFTemplateMetadata(SessionInfo si)
        {
            super(si);
        }
    
        /**
         * Loads the template rows for the analysis type, in result order, into
         * analysisPDFTemplateObjects, the list that reconciliation walks. Any failure, including
         * the empty-result IllegalStateException, is wrapped in a WarrantyException.
         */
        protected Object doExecute(Connection dbx) throws WarrantyException,
                QueuingException
        {
        	Statement stmt = null;
        	try
        	{
              // The select and where fragments are named statements, and the analysis type is the
              // where parameter.
              SQLUtil squ = getSQLUtil();
              // Select the PDF template records for the analysis type
              String sql = squ.constructSqlString(
            		  "parmsl.select.pdfmeta", null, "parmsl.where.pdfmeta", 
            		  new Object[] { analysisTypeHolder.getValue() });
              
              // Table "parmsl.AnalysisPDFTemplate"
              stmt = getSQLUtil().executeStatement(
                      getJdbcConnection(), sql, null, null, null);
              
              ResultSet rs = stmt.getResultSet();

              // Create a list of template content objects
              while (rs.next()) {

                AnalysisPDFContentInfo colMeta =
                  new AnalysisPDFContentInfo(squ.getStringColumnValue(rs, 1),
                                                                   squ.getStringColumnValue(rs, 2),
                                                                   rs.getInt(3),
                                                                   squ.getBooleanColumnValue(rs, 4),
                                                                   rs.getInt(5));
                
                analysisPDFTemplateObjects.add(colMeta);
              }
              
              if (analysisPDFTemplateObjects.size() == 0)
              {
            	  throw new IllegalStateException("Failed to find any PARMSL.AnalysisPDFTemplate records for analysis type [" + 
            			  analysisTypeHolder.getValue() + "]");
              }
        	}
        	catch (Exception e)
        	{
                throw new WarrantyException(
                        "Failed to fetch results table column metadata work dataset", e);
        	}
        	finally
        	{
        	    getSQLUtil().closeStatement(stmt);
        	}
            return null;
        }
    }

    /**
     * Renders each view of the analysis result as a PNG, writes it to the work.PDFGraphics catalog
     * and records one graphic content entry per image. It also gathers the cross tab table
     * selectors that later labels and the variables table use.
     */
    private class AnalysisGraphicWriterTask extends TaskWspsSasCatalog
    {
      public AnalysisGraphicWriterTask()
      {
        super(null);
      }

      /**
       * Emerging-issues exports read the alert graphics height instead of the report one. The
       * value is parsed by MiscUtil.getInt with 400 passed as the fallback; width works the same
       * way.
       */
      private int getDefaultGraphicsHeight()
      {
        String height = Configuration.CONFIG_PARAM_REPORTS_GRAPHICS_HEIGHT.getValue();
        if (isEmergingIssuesExport()) {  
          height = 
            Configuration.CONFIG_PARAM_ALERT_GRAPHICS_HEIGHT.getValue();
        }
        int componentHeight = MiscUtil.getInt(height, 400);
        return componentHeight;
      }

      private int getDefaultGraphicsWidth()
      {
        String width = Configuration.CONFIG_PARAM_REPORTS_GRAPHICS_WIDTH.getValue();

        if (isEmergingIssuesExport()) {  
          width = 
            Configuration.CONFIG_PARAM_ALERT_GRAPHICS_WIDTH.getValue();
        }                
        int componentWidth = MiscUtil.getInt(width, 400);
        return componentWidth;
      }

      private String getPrefix()
      {
        return "public.reports.graphics.";
      }

      public void execute() throws QueuingException
      {
        try
        {
              // The emerging-issues constructor supplies the result. Otherwise it is read with the
              // analysis ID and locale that the lookup tasks have set by now.
              if (analysisGraphicResult == null) {
                analysisGraphicResult = MiscUtil.readAnalysisResult(
                        ExportAnalysisToPDFCommand.this.getSessionInfo(),
                        analysisIdHolder.getId(),
                        analysisLocale, false, this);
                
              }
            RemoteAnalysisManagerInterface localAnalysisManagerBean = 
                (RemoteAnalysisManagerInterface) 
                AppCon.getApplicationContext().getBean("WarrantyAnalysisManagerService");
            AnalysisManagerProxy proxy = 
                new AnalysisManagerProxy(ExportAnalysisToPDFCommand.this.getSessionInfo(), localAnalysisManagerBean);
            GraphFactory gfi = GraphFactory.newInstance(proxy);
            HeadlessGraphicRenderer graphicRenderer = 
              new HeadlessGraphicRenderer(ExportAnalysisToPDFCommand.this.getSessionInfo(), 
                  gfi, analysisLocale, getPrefix(), 
                  getDefaultGraphicsHeight(), getDefaultGraphicsWidth());
            List<NameGraphMapping> results = graphicRenderer.createGraphics(analysisGraphicResult,
                    analysisTypeHolder.getValue());
                    
              // The factory is disposed before any catalog write; only the rendered byte arrays
              // are used after this point.
              gfi.dispose();
              
            // Alerts and drill-to types get generic silk_viewg names, so the multi-graphic
            // detection, file names and template matching below all work on those names.
            if (isEmergingIssuesExport() ||
              (analysisTypeHolder.getValue() != null && 
                analysisTypeHolder.getValue().startsWith(Configuration.ANAL_TYPE_NAME_EIDRILLTOPREFIX.getValue()))) {
              shortenNameGraphicMappingNames(results);
            }
            
            List<AnalysisView> views = analysisGraphicResult.getViews();

            // For CrossTabs, need the User specified descriptions of the variables
            for (int viewIdx = 0; viewIdx < views.size(); viewIdx++)
            {
                AnalysisView view = views.get(viewIdx);
                // Only paged table views carry table selectors. Selectors from all such views go
                // into one list, in view order.
                if (view instanceof PagedTableView)
                {
                  PagedTableView ptv = (PagedTableView)view;
                  List<TableSelector> tableSelectors = ptv.getTableSelectors();
                  for (int tabSelectIdx = 0; tabSelectIdx < tableSelectors.size(); tabSelectIdx++)
                  {
                    TableSelector ts = tableSelectors.get(tabSelectIdx);
                    crossTabTableSelectors.add(ts);
                  }
                }
            }

            // Collect metadata about name scenarios (multiple graphics per view)                     
            String prevName = null;
            // Each name, minus its numeric tail, is compared with the previous one, and a repeat
            // marks its generic view as multi-graphic. A later non-repeat for the same generic
            // name resets it to false, so the last comparison for a key wins.
            for (int i = 0; i < results.size(); i++)
            {
                NameGraphMapping ngm = results.get(i);
                // NAME_summarized_1 followed by NAME_summarized_2 both reduce to NAME_summarized,
                // so the second sets the generic view summarized to true.
                String fullViewName = getNameMinusNumericSuffix(ngm.getName());
                String genericViewName = extractGenericViewName(fullViewName);
                if (prevName != null && prevName.equalsIgnoreCase(fullViewName))
                {
                    viewsWithMultipleGraphics.put(genericViewName, new Boolean (true));
                }
                else
                {
                    viewsWithMultipleGraphics.put(genericViewName, new Boolean(false));
                }
                
                prevName = fullViewName;
            }
            
            int currentNameCounter = 1;
            // Write a catalog entry for each graphic and capture the
            // image name in the table of contents object that matches
            // the object in the template
            for (int i = 0; i < results.size(); i++)
            {
                NameGraphMapping ngm = results.get(i);
                String fullViewName = ngm.getName();
                String fullViewNameMinusPossibleNumericSuffix = getNameMinusNumericSuffix(fullViewName);
                String imageTitle = ngm.getLabel();
                byte[] imageContents = ngm.getImageContents();
                String genericViewName = extractGenericViewName(fullViewNameMinusPossibleNumericSuffix);
                
                // Every generic name has an entry, because the loop above visited the same list.
                boolean hasMultipleGraphsPerView = viewsWithMultipleGraphics.get(genericViewName).booleanValue();
                
                // Add a counter suffix when the view has multiple graphics
                String fileName = fullViewName + (hasMultipleGraphsPerView ? "_" + currentNameCounter : "") + ".png";
                fileName = fileName.toUpperCase();

                writeCatalogEntry("work", "PDFGraphics", fileName, imageContents);

                // Order is the graphic's list position plus one. The artifact name is the generic
                // view name, which template items and viewsWithMultipleGraphics are matched
                // against.
                AnalysisPDFContentInfo info =
                  new AnalysisPDFContentInfo(analysisTypeHolder.getValue(),
                      genericViewName,
                      i + 1,
                      false,
                      1,
                      fileName,
                      imageTitle,
                      true);
                analysisGraphicContentObjects.add(info);
                
                if (hasMultipleGraphsPerView == false)
                {
                     currentNameCounter = 1;
                }   
                else
                {
                    // Look ahead, we may need to increase the counter...
                    int lookAheadIdx = i + 1;
                    // The counter grows only when the next graphic has exactly the same full name,
                    // ignoring case. Names that differ only in their numeric tail restart at 1.
                    if (lookAheadIdx < results.size())
                    {
                        NameGraphMapping ngmNext = results.get(lookAheadIdx);
                        
                        // In this case we know the next NameGraphMapping is for the 
                        // same base name, let's increase the counter
                        if (ngmNext.getName().equalsIgnoreCase(fullViewName))
                        {
                            currentNameCounter++;
                        }
                        else
                        {
                            currentNameCounter = 1;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
          throw new QueuingException("Failed to read analysis results for analysis=" + analysisNodeId, e);
        }
      }

      /**
       * Counts trailing digits and underscores from the end and cuts them off: ABC_summarized_2
       * becomes ABC_summarized, and a name made only of digits becomes empty.
       */
      private String getNameMinusNumericSuffix(String in)
      {
          String out = in;
          // Strips trailing digits and underscores, e.g. CrossTab7_0 -> CrossTab
          int numberCount = 0;
          boolean keepGoing = true;
          for (int i = out.length() - 1; keepGoing && i >= 0; i--) 
          {
              Character testChar = out.charAt(i);
              if (Character.isDigit(testChar.charValue()) || testChar.charValue() == '_')
              {
                  numberCount++;
              }
              else
              {
                  keepGoing = false;
              }
          }
          
          if (numberCount > 0)
          {
              out = out.substring(0, out.length() - numberCount);
          }
          
          return out;
      }
      
      /**
       * Threshold alerts keep the whole name. Other emerging-issues exports drop the text from the
       * last underscore on, and all other exports drop everything up to and including the first
       * underscore, so ABC_summarized gives summarized. On either path a name without an
       * underscore throws.
       */
      private String extractGenericViewName(String fullViewName)
      {
        String genericViewName = fullViewName;
        
        if (eiType == null || eiType.equals(EIType.THRESHOLD) == false)
        {
          if (isEmergingIssuesExport())
          {
            // Look backwards for the last underscore, we KNOW the suffix is an number in this case.
             
            int numberIdx = fullViewName.lastIndexOf("_");
            if (numberIdx == -1)
            {
              throw new IllegalArgumentException("Full graphic view name does not contain underscore: [" + fullViewName + "]");
            }
            genericViewName = fullViewName.substring(0, numberIdx);
          }
          else
          {
            // <ID>_summarized_2
            // Text or even statistical driver may produce multiple files
            int genericIdx = fullViewName.indexOf("_");
            if (genericIdx == -1)
            {
              throw new IllegalArgumentException("Full graphic view name does not contain underscore: [" + fullViewName + "]");
            }
            genericViewName = fullViewName.substring(genericIdx + 1);
          }
        }
        
        return genericViewName;
      }
    }
    
    /**
     * Renames in place, so the caller's detection and file naming see the new names. Outside
     * threshold alerts, an analysis ID with string form X and two graphics gives X_silk_viewg1 and
     * X_silk_viewg2.
     */
    private void shortenNameGraphicMappingNames(List<NameGraphMapping> results)
    {
        // Replace the graphic names with a generic silk_viewg name; outside of
        // threshold alerts it is numbered and prefixed with the analysis ID when known
        for (int i = 0; i < results.size(); i++)
        {
          NameGraphMapping ngm = results.get(i);
          String finalName = null;
          if (this.eiType != null && this.eiType.equals(EIType.THRESHOLD))
          {
            finalName = "silk_viewg";
          }
          else
          {
            finalName = (analysisIdHolder.getId() != null ? analysisIdHolder.getId() + "_" : "") + 
              "silk_viewg" + (i + 1);
          }
          
          ngm.setName(finalName);
        }
    }
       
    /**
     * Resolves a resource key in analysisLocale as it stands at the time of the call; the lookup
     * tasks set it before the content-building tasks run.
     */
    private String getLabel(String key) {
      return RB.getStringResource(key, analysisLocale);
    }
    
    
    
    /**
     * Takes the row count of the analysis's _cluster_summarized table as the number of clusters.
     * Reconciliation, the per-cluster dataset task and the text analysis ordering all loop up to
     * it. Errors are recorded on the task, not thrown.
     */
    private class ReadClusterCountTask extends TaskJdbcSql
    {
      public ReadClusterCountTask()
      {
        super(null, 3);
      }

      public String getSql()
      {
        // Number of clusters of the text analysis
        return "select count(*) from " + Schema.USERRL.getName(ExportAnalysisToPDFCommand.this.getSessionInfo()) + "." + analysisIdHolder.getId() + "_cluster_summarized";
      }

      public void handleResultSet(ResultSet rs)
      {
        try
        {
          if (rs.next())
          {
            textAnalysisClusterCount = rs.getInt(1);
          }
        }
        catch (Exception e)
        {
          setExecutionError(e);
        }
      }
    }
    
    /**
     * The DATA step only declares the four columns and writes a single blank row, so the DELETE
     * leaves an empty table for WriteTableMetadataDatasetTask's inserts.
     */
    private class CreateEmptyWorkTableMetadataDatasetTask extends TaskWspsSas
    {
      public CreateEmptyWorkTableMetadataDatasetTask()
      {
        super("CreatePDFTableMetadata", null);
      }

      public String[] getSasCode()
      {
        String[] code =
          new String[] {
            "data work.PDFTableMetadata;",
            "\tlength artifact $128;",
            "\tlength colname $128;",
            "   length order 8;",
            "\tlength ishidden $1;",
            "run;",
            "",
            "proc sql noprint;",
            "  delete * from work.PDFTableMetadata;",
            "quit;"
          };
        return code;
      }
    }
    
    /**
     * Runs after dataset generation, so the code blocks already exist. Each table whose metadata
     * has no columns takes the variable list of the first code block whose dataset matches it
     * through the file mappings.
     */
    private class FixAnyMissingColumnOrderMetadataTask extends TaskJava
    {
      public FixAnyMissingColumnOrderMetadataTask()
      {
        super(null);
      }
      
      public void execute() throws QueuingException
      {
        PDFExportUtil.writeJobCommentBlockStart(exportContext, this, "Start fix any missing column order metadata");
        
        int cnt = tablesMetadata.size();
        for (int tmIdx = 0; tmIdx < cnt; tmIdx++)
        {
          PDFTableMetadata tm = tablesMetadata.get(tmIdx);
          
          // For some reason/case, the column metadata is not present
          if (tm.getColumnCount() == 0)
          {
            getColumnOrderVariablesFromAlternateSource(tm);
          }
        }
        
        PDFExportUtil.writeJobCommentBlockEnd(exportContext, this);
      }
      
      private void getColumnOrderVariablesFromAlternateSource(PDFTableMetadata tm) throws QueuingException
      {
        try
        {
          String testId = tm.getArtifact();
          
          boolean matched = false;
          int blockCount = sasCodeBlocksToCreateDatasets.size();
          for (int blockIdx = 0; matched == false && blockIdx < blockCount; blockIdx++)
          {
            SASCodeModelDescriptor block = sasCodeBlocksToCreateDatasets.get(blockIdx);
            String datasetName = block.getDatasetCreationSASCodeBlockName();
            // The part up to the first dot is dropped, so work.variables gives variables. A name
            // without a dot is used whole, because indexOf returns -1.
            int dividerIdx = datasetName.indexOf(".");
            String testName = datasetName.substring(dividerIdx + 1);

            matched = PDFExportUtil.matchArtifactThroughFileMappings(
              exportContext, 
              fileMappings, 
              analysisTypeHolder.getValue(), 
              testId, 
              testName, 
              this);
              
            // Columns are appended in the block's variable order, which becomes the written column
            // order.
            if (matched)
            {
              List<String> varNames = block.getVariables();
              for (String varName : varNames)
              {
                PDFExportUtil.writeJobComment(exportContext, this, "Adding column to table [" + tm.getArtifact() + "] with name [" + varName + "]",
                  3);
                tm.addColumn(varName);
              }
            }
          }
        }
        catch (Exception e)
        {
          throw new QueuingException("Failed to get column order metadata from an alternate source", e);
        }
      }
    }
    
    /**
     * Writes one row per column for each distinct table artifact that matches a data entry in the
     * final content list. Each row holds a 1-based order and a 0/1 hidden flag.
     */
    private class WriteTableMetadataDatasetTask extends TaskJdbcStmtLoop
    {
      // Instance-level cache of column-order-specific information
      private List<ColumnMetadata> columnMetadata = new ArrayList<ColumnMetadata>();
      
      private class ColumnMetadata
      {
        String artifact;
        String colName;
        int order;
        boolean isHidden;

        public ColumnMetadata(
          String artifact,
          String colName,
          int order,
          boolean isHidden)
        {
          this.artifact = artifact;
          this.colName = colName;
          this.order = order;
          this.isHidden = isHidden;
        }
      }

      public WriteTableMetadataDatasetTask()
      {
        super(null, 3);
      }

      public String getSql()
      {
        // ANALTYPE and GENERATE are not used
        return
          "INSERT INTO work.PDFTableMetadata (ARTIFACT, COLNAME, ORDER, ISHIDDEN) values (?, ?, ?, ?)";
      }

      /**
       * The rows are built when the parameters are requested, which is after the column completion
       * task has run.
       */
      public List<Object[]> getSqlStatementParametersSet() throws QueuingException
      {
        // Loop through all of the ColumnMetadata objects
        // and write out a row in the database for each
        // of the values.
        // Write one record for each column of all tables of metadata objects
        prepareLoopData();
        
        int count = columnMetadata.size();

        List<Object[]> paramSet = new ArrayList<Object[]>();

        for (int i = 0; i < count; i++)
        {
          ColumnMetadata tm = columnMetadata.get(i);
          Object[] sqlParams = new Object[4];

          sqlParams[0] = tm.artifact;
          sqlParams[1] = tm.colName;
          // Order goes in as an integer. Hidden becomes 1 or 0 to fit the $1 ISHIDDEN column.
          sqlParams[2] = tm.order;
          sqlParams[3] = tm.isHidden ? "1" : "0";

          paramSet.add(sqlParams);
        }

        return paramSet;
      }
      
      /**
       * Only the first metadata entry per artifact name is used, and later duplicates write
       * nothing. A kept entry is matched only against final content entries of template type 0,
       * and the first match writes the columns under the content entry's artifact name, not the
       * metadata's.
       */
      private void prepareLoopData() throws QueuingException
      {
        PDFExportUtil.writeJobCommentBlockStart(exportContext, this, "Determining table metadata to write out");
        
        // Need a map to capture which tables have already been output to the metadata datset
        Map<String, PDFTableMetadata> alreadyOutput = new HashMap<String, PDFTableMetadata>();
    
        int cnt = tablesMetadata.size();
        for (int tmIdx = 0; tmIdx < cnt; tmIdx++)
        {
          PDFTableMetadata tm = tablesMetadata.get(tmIdx);
          
          // Computed values
          String artifact = tm.getArtifact();
          int colCount = tm.getColumnCount();
          // Drill-to analyses rename the artifact through PDFExportUtil before deduplication and
          // matching.
          if (analysisTypeHolder.getValue().startsWith("EIDRILLTO"))
          {
            artifact = PDFExportUtil.getDrillToArtifactName(artifact);
          }

          boolean includeInOutput = false;              
          if (alreadyOutput.get(artifact) == null)
          {
            alreadyOutput.put(artifact, tm);
            includeInOutput = true;
          }
          
          // In case there is template that needs to be matched up.
          boolean addedColumnMetadata = false;
          for (int templateIdx = 0; includeInOutput && addedColumnMetadata == false && templateIdx < analysisFinalContentObjects.size(); templateIdx++)
          {
            AnalysisPDFContentInfo templateInfo = analysisFinalContentObjects.get(templateIdx);
            if (templateInfo.getTemplateType() == 0)
            {
              String tableArtifactName = templateInfo.getArtifactName();
              
              String testName = artifact;
              if (PDFExportUtil.matchesArtifactNameInSomeFashion(exportContext, fileMappings, analysisTypeHolder.getValue(), tableArtifactName, testName, this))
              {
                addedColumnMetadata = true;
                for (int colIdx = 0; colIdx < colCount; colIdx++)
                {
                  String colName = tm.getColumn(colIdx);
                  boolean isHidden = tm.isColumnHidden(colIdx);
                  
                  ColumnMetadata cm = new ColumnMetadata(
                    tableArtifactName,
                    colName,
                    colIdx + 1,
                    isHidden);
                  columnMetadata.add(cm);
                }
              }
            }
          }
          
          // Logged, not thrown: an unmatched table gets no column rows. Skipped duplicates also
          // log this message.
          if (addedColumnMetadata == false)
          {
            PDFExportUtil.writeJobComment(exportContext, this, "Failed to put table metadata into output, no match [" + artifact + "]", 2); 
          }
        }
        
        PDFExportUtil.writeJobCommentBlockEnd(exportContext, this);
      }
    }
    
    /**
     * Builds analysisFinalContentObjects, the ordered content list, by walking the template items
     * and turning each into matched graphics, matched existing datasets, generated datasets or the
     * item itself. The superclass provides the dataset generation and title override helpers used
     * here.
     */
    private class ReconcileTemplateAndRuntimePDFArtifactsTask extends GenerateSASCodeToCreateTemporaryDatasetFromAnalysisXMLTask
    {
      public ReconcileTemplateAndRuntimePDFArtifactsTask(IdHolder analysisIdHolder)
      {
        super(null, ExportAnalysisToPDFCommand.this.exportContext, analysisIdHolder,
          ExportAnalysisToPDFCommand.this.analysisTypeHolder, ExportAnalysisToPDFCommand.this.fileMappings,
          ExportAnalysisToPDFCommand.this.tablesMetadata, ExportAnalysisToPDFCommand.this.analysisFinalContentObjects,
          ExportAnalysisToPDFCommand.this.sasCodeBlocksToCreateDatasets);
      }
      
      public void execute() throws QueuingException
      {
        try
        {
          PDFExportUtil.writeJobCommentBlockStart(exportContext, this, "Reconcile PDF Template with Content");
          
          // A non-empty report header becomes the first content entry.
          if (options != null)
          {
            if (QueueClientUtil.isEmpty(options.getReportHeader()) == false)
            {
              AnalysisPDFContentInfo reportHeader =
                new AnalysisPDFContentInfo(analysisTypeHolder.getValue(), 
                    "ReportHeading",
                    1,
                    false,
                    3,
                    null, 
                    options.getReportHeader(),
                    false);
              analysisFinalContentObjects.add(reportHeader);
            }
          }
          
          for (int templateIdx = 0; templateIdx < analysisPDFTemplateObjects.size(); templateIdx++)
          {
            AnalysisPDFContentInfo templateInfo = analysisPDFTemplateObjects.get(templateIdx);
            PDFExportUtil.writeJobComment(exportContext, this, "Matching PDF template item: " + templateInfo.getArtifactName(), 1);
          
            // A template item that a graphic matched is not also matched against datasets.
            boolean matchedGraphicArtifact = matchTemplateItemAgainstGraphics(templateInfo);                      

            // Items of template type 2 or 4 are copied into the content list as they are. All
            // other items go through dataset matching.
            if (matchedGraphicArtifact == false)
            {
              // Detect whether the template name and/or their artifact generation
              // flag matches the data artifact generated at run-time and when needed
              // generate the datasets which will be used to output the actual
              // dataset contents to the final PDF (template types 2 and 4 carry no data)
              if (templateInfo.getTemplateType() != 2 &&
                templateInfo.getTemplateType() != 4)
              {
                // Every existing table with the same artifact name, ignoring case, is used, so
                // cross tab datasets that differ only in their prefix each add an entry. Items
                // whose generate flag is set never match an existing table here.
                boolean matchedDataArtifact = false;
                String templateArtifactName = templateInfo.getArtifactName();
                for (int i = 0; i < existingTableInfo.size(); i++)
                {
                  TableInfo ti = existingTableInfo.get(i);
                    
                  // Find match
                  String tableArtifactName = ti.artifactName;
                  if (tableArtifactName.equalsIgnoreCase(templateArtifactName) && templateInfo.getGenerateArtifactFlag() == false)
                  {
                    PDFExportUtil.writeJobComment(exportContext, this, "Matched existing data artifact: " + tableArtifactName, 2);
                    matchedDataArtifact = true;
                    
                    // Only produce datasets when the original dataset has observations
                    boolean matchedDataArtifactHasObservations = (ti.numObs > 0);
                    // For cross tabs, a prefixed dataset is dropped when its prefix appears in no
                    // table metadata artifact, even if it has rows.
                    boolean matchedDataArtifactShouldBeSuppressed = testIfDataArtifactShouldBeSuppressed(ti);
                    
                    String extraNameInfo = ti.extraNameInfo;
                    if (matchedDataArtifactHasObservations && matchedDataArtifactShouldBeSuppressed == false)
                    {
                      // A prefixed cross tab dataset is preceded by a section heading titled with
                      // the labels of the variables named in its prefix.
                      if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_CROSSTAB.getValue()) && extraNameInfo != null)
                      {
                        PDFExportUtil.writeJobComment(exportContext, this, "Data artifact has observations: " + tableArtifactName, 3);
                        // Lookup the corresponding user-specified label (more suitable as a caption)
                        // and use that as a section header
                        AnalysisPDFContentInfo sectionHeader =
                          new AnalysisPDFContentInfo(analysisTypeHolder.getValue(), 
                            "SectionHeading",
                            analysisFinalContentObjects.size() + 1,
                            false,
                            4,
                            null, 
                            getLabelForTable(templateInfo, extraNameInfo),
                            false);
                        analysisFinalContentObjects.add(sectionHeader);
                      }
                      
                      // The text analysis SUMMARIZED table becomes one entry per cluster, pointing
                      // at work.summarizedN, the datasets the per-cluster task creates. With a
                      // cluster count of 0 nothing is added for it.
                      if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_TEXTANALYSIS.getValue()) && 
                    	tableArtifactName.equalsIgnoreCase("SUMMARIZED"))
                      {
                      	// Generate clusterCount adjusted DataFileContent objects
                        for (int clusterIdx = 1; clusterIdx <= textAnalysisClusterCount; clusterIdx++)
                        {
                          AnalysisPDFContentInfo outTemplateInfo = new AnalysisPDFContentInfo(templateInfo);
                          outTemplateInfo.setFileName("work.summarized" + clusterIdx);
                          String tableHeading = MessageFormat.format(ExportAnalysisToPDFCommand.this.getLabel("TextAnalysisClusterClaimDetailsHeading.fmt.txt"), new Integer(clusterIdx));
                          outTemplateInfo.setTitle(tableHeading);
                          analysisFinalContentObjects.add(outTemplateInfo);
                        }                      	
                      }
                      else
                      {
                        // Other tables point at the library dataset. For cross tabs the prefix is
                        // also put on the artifact name, so V10 and FREQ give V10_FREQ and the
                        // entries stay distinct.
                        String datasetName = deriveDatasetName(templateInfo, extraNameInfo);
                        AnalysisPDFContentInfo outTemplateInfo = new AnalysisPDFContentInfo(templateInfo);
                        if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_CROSSTAB.getValue()) && extraNameInfo != null)
                        {
                          String overrideArtifactName = extraNameInfo + "_" + outTemplateInfo.getArtifactName();
                          outTemplateInfo.setArtifactName(overrideArtifactName);
                        }
                        
                        outTemplateInfo.setFileName(datasetName);
                        overrideArtifactTitleFromMetaXML(outTemplateInfo);
                        
                        analysisFinalContentObjects.add(outTemplateInfo);
                      }
                    }
                    else
                    {
                      PDFExportUtil.writeJobComment(exportContext, this, "Skipped data artifact because zero observations: " + tableArtifactName, 3); 
                    }
                  }
                }
                
                // Match fails when the intermediate artifacts are not generated due
                // to 0-observations.
                if (matchedDataArtifact == false && templateInfo.getGenerateArtifactFlag())
                {
                    PDFExportUtil.writeJobComment(exportContext, this, "Generating data artifact: " + templateInfo.getArtifactName(), 2);
                
                    // The cross tab variables item is built from the table selectors, not from
                    // analysis data.
                    if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_CROSSTAB.getValue()) &&
                        templateArtifactName.equalsIgnoreCase(ARTIFACT_VARIABLES))
                    {
                      generateDatasetForCrosstabVariables(templateInfo);
                    }
                    else
                    {
                      // An artifact name may be repeated in the layout; in that case
                      // try the indexed names in sequence.
                      
                      boolean generatedDataset = generateSASCodeToCreateDatasetForArtifactIfDataExists(templateInfo);
                      // When the plain name yields nothing, Name1, Name2 and so on are tried until
                      // one fails. The template object keeps the last name tried: with data only
                      // for Table1, Table fails, Table1 succeeds, Table2 fails, and the item is
                      // left named Table2.
                      if (generatedDataset == false)
                      {
                        String baseName = templateInfo.getArtifactName();
                        boolean keepTrying = true;
                        int counter = 0;
                        while (keepTrying)
                        {
                          counter++;
                          String indexedName = baseName + "" + counter;
                          templateInfo.setArtifactName(indexedName);
                          generatedDataset = generateSASCodeToCreateDatasetForArtifactIfDataExists(templateInfo);
                          if (generatedDataset == false)
                          {
                            PDFExportUtil.writeJobComment(exportContext, this, "Generating in sequence: " + indexedName, 
                              3);
                            keepTrying = false;   
                          }
                        }
                      }
                    }
                }  
              }
              else 
              {
                // For non-data-output from the XML
                // Image, Heading, PageBreak, Body/Footer content, etc...
                analysisFinalContentObjects.add(templateInfo);
              }
            }
          }
        }
        catch (Exception e)
        {
          throw new QueuingException("Failed to reconcile template and runtime PDF artifacts", e);
        }
        finally
        {
          PDFExportUtil.writeJobCommentBlockEnd(exportContext, this);
        }
      }
      
      /**
       * Takes the first graphic entry whose name matches. For a multi-graphic view it also takes
       * the entries right after it whose name equals that graphic's or contains the template name.
       * The copies carry the template's artifact name so the table of contents lists them under
       * one name, and the original graphic entries are left unchanged.
       */
      private boolean matchTemplateItemAgainstGraphics(AnalysisPDFContentInfo templateInfo)
      {
        boolean matchedGraphicArtifact = false;
        // Currently, we have not found a match with the
        // analysis XML, let's look at the graphics captured
        // in the work.PDFContents table
        String templateName = templateInfo.getArtifactName();

        for (int graphIdx = 0; matchedGraphicArtifact == false && graphIdx < analysisGraphicContentObjects.size(); graphIdx++)
        {
          AnalysisPDFContentInfo graphInfo = analysisGraphicContentObjects.get(graphIdx);
          String graphName = graphInfo.getArtifactName();

          if (doesTemplateNameMatch(templateName, graphName))
          {
            matchedGraphicArtifact = true;
            String originalGraphArtifactName = graphInfo.getArtifactName();
            // A graphic's artifact name is its generic view name, the same key used in
            // viewsWithMultipleGraphics.
            boolean hasMultipleGraphics = Boolean.TRUE.equals(viewsWithMultipleGraphics.get(originalGraphArtifactName));

            // Set the artifact name with templateInfo.getArtifactName()
            // Otherwise, we have confusion getting the
            // distinct list of graphical artifacts for the
            // TOC listing.
            AnalysisPDFContentInfo outTemplateInfo = new AnalysisPDFContentInfo(graphInfo);
            outTemplateInfo.setArtifactName(templateInfo.getArtifactName());
            analysisFinalContentObjects.add(outTemplateInfo);
            
            if (hasMultipleGraphics)
              PDFExportUtil.writeJobComment(exportContext, this, "Found first of multiple graphic for " + originalGraphArtifactName + ": " + templateInfo.getFileName(), 3);
            else
              PDFExportUtil.writeJobComment(exportContext, this, "Found stand-alone graphic for " + originalGraphArtifactName, 3);

            if (hasMultipleGraphics)
            {
              // Continue to loop through graphical artifact names that
              // match the original graphic artifact name or contain
              // the template name.

              for (int i = graphIdx + 1; i < analysisGraphicContentObjects.size(); i++)
              {
                AnalysisPDFContentInfo moreGraphInfo = analysisGraphicContentObjects.get(i);
                if (moreGraphInfo.getArtifactName().equalsIgnoreCase(originalGraphArtifactName) ||
                  moreGraphInfo.getArtifactName().contains(templateName))
                {
                  // Set the artifact name with templateInfo.getArtifactName() 
                  // Otherwise, we have confusion getting the
                  // distinct list of graphical artifacts for the
                  // TOC listing.
                  outTemplateInfo = new AnalysisPDFContentInfo(moreGraphInfo);
                  outTemplateInfo.setArtifactName(templateInfo.getArtifactName());
                  PDFExportUtil.writeJobComment(exportContext, this, "Adding additional graphic for " + originalGraphArtifactName + ": " + outTemplateInfo.getFileName(), 3);
                  analysisFinalContentObjects.add(outTemplateInfo);
                }
                else
                {
                	PDFExportUtil.writeJobComment(exportContext, this, "No more matches found for graphical template [" + moreGraphInfo.getArtifactName() + "]", 3);
                  // The artifact name is not the same as the one
                  // that we started with, so break out of this loop.
                  break;
                }
              }
            }
          }
        }
        
        return matchedGraphicArtifact;
      }
      
      /**
       * True when the graphic name occurs in the template name, or when the template name minus
       * its last character is a prefix of the graphic name; both tests are case-sensitive.
       * Template silk_viewg against graphic silk_viewg1 fails the first test, but the first nine
       * characters agree, so it matches.
       */
      private boolean doesTemplateNameMatch(String templateName, String graphName)
      {
        boolean result = false;
        if (templateName != null)
        {
          int indexOf = templateName.indexOf(graphName);
          boolean matches = templateName.regionMatches(0, graphName, 0, templateName.length() - 1);
          
          if (indexOf != -1 || matches)
          {
              PDFExportUtil.writeJobComment(exportContext, this, "Matched graphic content with template by match of [" + templateName + "] and [" + graphName + "]",
                  exportContext.getBlockCommentLevel() + 1);
              
              result = true;
          }
        }
        
        return result;
      }

      /**
       * Joins with commas the labels of every selector whose V-prefixed variable ID occurs in the
       * prefix text. Prefix V10V12 with selectors 10 and 12 labelled Region and Model gives
       * Region, Model.
       */
      private String getLabelForTable(AnalysisPDFContentInfo templateInfo, String extraNameInfo)
      {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < crossTabTableSelectors.size(); i++)
        {
          TableSelector ts = crossTabTableSelectors.get(i);
          String searchFor = "V" + ts.getVariableId();
          if (extraNameInfo != null && extraNameInfo.indexOf(searchFor) != -1)
          {
            if (sb.length() > 0)
              sb.append(", ");
            sb.append(ts.getVariableLabel());
          }
        }
        return sb.toString();
      }

      /**
       * Library L, ID K, prefix V10 and artifact FREQ give L.KV10_FREQ, the member name that
       * FetchExistingDatasetsTask split apart. Alert exports use the alert key, as that task does.
       */
      private String deriveDatasetName(AnalysisPDFContentInfo templateInfo, String extraNameInfo)
      {
        ID idToUse = analysisIdHolder.getId();
        if (eiType != null)
        {
          idToUse = alertKey;
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append(Schema.USERRL.getName(ExportAnalysisToPDFCommand.this.getSessionInfo()));
        sb.append(".");

        sb.append(idToUse);
        if (extraNameInfo != null && extraNameInfo.length() > 0)
          sb.append(extraNameInfo);
        sb.append("_");

        sb.append(templateInfo.getArtifactName());
        return sb.toString();
      }

      /**
       * Models a dataset with a label, an enabled flag and a row count for each table selector.
       * When at least one selector exists, the code block is queued and a section heading plus a
       * content entry pointing at work.<artifact> are added; with no selectors nothing is added.
       */
      private void generateDatasetForCrosstabVariables(AnalysisPDFContentInfo templateInfo) throws WarrantyException
      {
        try
        {
          // CrosstabVariables from the "Variables' tab
          /**
           * SHOULD produce something like the following:
            data <OutputDataset>;
             length <Output Variable 1> <DataType>($<# of chars>);
             length <Output Variable 2> <DataType>($<# of chars>);
             length <Output Variable n> <DataType>($<# of chars>);
             stop;
            run;            
             
           */
          String artifactName = templateInfo.getArtifactName();
          String datasetName = "work." + artifactName;
          // Produce an empty dataset
          SASCodeModelDescriptor data = new SASCodeModelDescriptor(artifactName, datasetName, artifactName);

          // Write out the specially formatted string for the technical metadata for the dataset
          PDFExportUtil.addVariableToDataModel(exportContext, this, data, "varLabel", ExportAnalysisToPDFCommand.this.getLabel("pdfGeneration.variable.txt"), "", "String");
          PDFExportUtil.addVariableToDataModel(exportContext, this, data, "isEnabled", ExportAnalysisToPDFCommand.this.getLabel("pdfGeneration.isEnabled.txt"), "", "String");
          PDFExportUtil.addVariableToDataModel(exportContext, this, data, "numRows", ExportAnalysisToPDFCommand.this.getLabel("pdfGeneration.numRows.txt"), "", "Numeric");

          for (int i = 0; i < crossTabTableSelectors.size(); i++)
          {
            data.addValueList();

            // Populate the dataset with metadata about the variables and "other"
            // configuration details
            TableSelector ts = crossTabTableSelectors.get(i);
            data.addValue(ts.getVariableLabel());
            data.addValue(ts.isEnabled() ?
              ExportAnalysisToPDFCommand.this.getLabel("pdfGeneration.crosstab.yes.txt") :
              ExportAnalysisToPDFCommand.this.getLabel("pdfGeneration.crosstab.no.txt"));
            data.addValue("" + ts.getNumRows());
          }
          
          if (data.hasAtLeastOneRowOfData())
          {
            AnalysisPDFContentInfo variablesHeader =
              new AnalysisPDFContentInfo(analysisTypeHolder.getValue(), 
                "SectionHeading",
                1,
                false,
                4,
                null, 
                ExportAnalysisToPDFCommand.this.getLabel("SummaryTableVariablesTableHeading.txt"),
                false);
            analysisFinalContentObjects.add(variablesHeader);
            
            // Need to create a new info object here
            // Write this out so that it can be output into the PDF.
            AnalysisPDFContentInfo outTemplateInfo = new AnalysisPDFContentInfo(templateInfo);
            outTemplateInfo.setFileName(datasetName);
            
            overrideArtifactTitleFromMetaXML(outTemplateInfo);
            
            analysisFinalContentObjects.add(outTemplateInfo);
            sasCodeBlocksToCreateDatasets.add(data);
          }
        }
        catch (Exception e)
        {
          throw new WarrantyException("Failed to generate artifact " + templateInfo.getArtifactName() + " for analysis " + analysisIdHolder.getId(), e);
        }
      }
    }

    
    /**
     * Splits the summarized table by cluster. Three clusters give five lines: proc sql, three
     * create table statements for work.summarized1 to 3 selecting rows whose _CLUSTER_ is '1', '2'
     * or '3', and quit. The array holds exactly one opening line, one line per cluster and one
     * closing line.
     */
    private class CreateDatasetsFromTextAnalysisSummaryTableTask extends TaskWspsSas
    {
      public CreateDatasetsFromTextAnalysisSummaryTableTask()
      {
        super("GenerateTextAnalysisSummaryTables", null);
      }

      public String[] getSasCode()
      {
      	// Write out as many lines of code and datasets as there are clusters
        int codeIdx = 0;
        String[] sasCode = new String[textAnalysisClusterCount + 2];
        sasCode[codeIdx++] = "proc sql noprint;";
        for (int i = 1; i <= textAnalysisClusterCount; i++)
        {
        	StringBuffer sb = new StringBuffer();
        	sb.append("create table work.summarized");
        	sb.append(i);        	
        	sb.append(" as (select * from ");
			sb.append(Schema.USERRL.getName(ExportAnalysisToPDFCommand.this.getSessionInfo()));
			sb.append(".");
			sb.append(analysisIdHolder.getId());
			sb.append("_summarized where _CLUSTER_ eq '");
			sb.append(i);
			sb.append("');");
			sasCode[codeIdx++] = sb.toString();
        }

        sasCode[codeIdx++] = "quit;";
        return sasCode;
      }
    }
    
    /**
     * For n = 1, 2 and so on, moves the first entry whose file name contains summarizedgN to just
     * after the first entry containing scatter_viewN. The loop stops at the first n where either
     * entry is missing.
     */
    private void sortStatDriverGraphicsAndTablesTogether(TaskInterface task)
    {
      int index = 0;
      boolean keepGoing = true;
      while (keepGoing)
      {
        index++;
        String findGraphic = "scatter_view" + index;
        String findTable = "summarizedg" + index;
        int graphicIndex = findTemplateByName(findGraphic, task);
        int tableIndex = findTemplateByName(findTable, task);
        if (graphicIndex != -1 && tableIndex != -1)
        {
          // Insert after the graph; starting at any index into the table will work
          // the same way
          AnalysisPDFContentInfo tableInfo = analysisFinalContentObjects.get(tableIndex);
          analysisFinalContentObjects.remove(tableIndex);
          // With the graphic at 5 and the table at 2, removing the table shifts the graphic to 4,
          // so inserting at 5 puts the table right after it. With the table at 8, the graphic
          // stays at 5 and the table goes to 6.
          analysisFinalContentObjects.add(tableIndex < graphicIndex ? graphicIndex : graphicIndex + 1, tableInfo);
        }
        else
        {
          keepGoing = false;
        }
      }
    }

    /**
     * For each cluster whose table is present, the entries end up as heading, graphic (when
     * found), table. Each cluster is handled on its own, and a missing cluster does not stop the
     * loop.
     */
    private void sortTextAnalysisGraphicsAndTablesTogether(TaskInterface task)
    {
      // For each cluster that has a summary table, place the cluster's graphic
      // (when present) and a cluster heading just before that table.

      for (int clusterIdx = 1; clusterIdx <= textAnalysisClusterCount; clusterIdx++)
      {
        String findGraphic = "silk_viewg_" + clusterIdx;
        String findTable = "summarized" + clusterIdx;
        int graphicIdx = findTemplateByName(findGraphic, task);
        int tableIdx = findTemplateByName(findTable, task);
        
        if (tableIdx != -1)
        {
          // Insert graphic
          String clusterHeading = MessageFormat.format(getLabel("TextAnalysisClusterHeading.fmt.txt"), new Integer(clusterIdx));
          if (graphicIdx != -1)
          {
            // After removing the graphic object at the index (graphicIdx)...the tableIdx
            // position may have changed therefore we need to scan again.
            AnalysisPDFContentInfo graphicInfo = analysisFinalContentObjects.get(graphicIdx);
            analysisFinalContentObjects.remove(graphicIdx);
            tableIdx = findTemplateByName(findTable, task);
            // The graphic is inserted at the table's position, pushing the table down one. The
            // heading inserted next at the same index lands before the graphic.
            analysisFinalContentObjects.add(tableIdx, graphicInfo);
          }
          
          // Insert the cluster heading immediately before the table
          AnalysisPDFContentInfo clusterHeader =
            new AnalysisPDFContentInfo(analysisTypeHolder.getValue(), 
              "SectionHeading",
              1,
              false,
              3,
              null, 
              clusterHeading,
              false);
          analysisFinalContentObjects.add(tableIdx, clusterHeader);
        }         
      }
    }
    
    /**
     * Returns the index of the first content entry whose file name contains the name, ignoring
     * case, or -1 if none does. Entries without a file name are skipped.
     */
    private int findTemplateByName(String name, TaskInterface task)
    {
      int foundIndex = -1;
      int cnt = analysisFinalContentObjects.size();
      for (int i = 0; foundIndex == -1 && i < cnt; i++)
      {
        AnalysisPDFContentInfo ci = analysisFinalContentObjects.get(i);
        String fileName = ci.getFileName();
        if (fileName != null && fileName.toUpperCase().indexOf(name.toUpperCase()) != -1)
        {
          foundIndex = i;
          PDFExportUtil.writeJobComment(exportContext, task, "Found template by name [" + name + "] in file name [" + fileName + "]",
            2);
        }
      }
      
      return foundIndex;
    }
    
    /**
     * VALUE is sized to the longest details value, with 256 as the floor, so a longest value of
     * 300 characters gives $300. That is why CreateDetailsDatasetContent must run first. The DATA
     * step and DELETE leave an empty table, as for the metadata table.
     */
    private class CreateEmptyWorkDetailsDatasetTask extends TaskWspsSas
    {
      public CreateEmptyWorkDetailsDatasetTask()
      {
        super("CreatePDFDetailsTabInformation", null);
      }
  
      public String[] getSasCode()
      {
      	// Compute the biggest length of details info (this is a dataset)
        int maxValueWidth = 256;
        int cnt = contentDetails.size();
        for (int i = 0; i < cnt; i++)
        {
          DetailsInfo di = contentDetails.get(i);
          String value = di.getValue();
          if (value != null && value.length() > maxValueWidth)
          {
            maxValueWidth = value.length();
          }
        }
        
        String[] code = new String[] {
          "data work.DetailsTab;",
          "\tlength ISHEADING $1;",
          "\tlength ITEMTYPE $1;",
          "\tlength ISITEMEND $1;",
          "\tlength PROPERTYNAME $128;",
          "\tlength VALUE $" + maxValueWidth + ";",
          "\tlength COLUMNWIDTH $32;",
          "   length LEVEL 8;",
          "run;",
          "",
          "proc sql noprint;",
          "  delete * from work.DetailsTab;",
          "quit;"
        };
        return code;
      }
    }

    /**
     * The DATA step appends title, file and isgraphic columns to the copied structure, matching
     * the columns that WriteTableOfContentsDatasetTask inserts.
     */
    private class CreateEmptyWorkTableOfContentsDatasetTask extends TaskWspsSas
    {
      public CreateEmptyWorkTableOfContentsDatasetTask()
      {
        super("CreatePDFTableOfContents", null);
      }
  
      public String[] getSasCode()
      {
        // Create a PDFContent data structure; By performing a
        // create table as select, we get the correct dataset
        // technical metadata without having to write out more
        // sas code for each column.
        String[] code =
          new String[] {
            "proc sql;",
            "\tcreate table work.PDFTableOfContents as",
            "\t    select ANALTYPE, ARTIFACT, ORDER, GENERATEFLAG, TYPE from parmsl.AnalysisPDFTemplate where analtype eq '';",
            "quit;",
            "",
            "data work.PDFTableOfContents;",
            "   set work.PDFTableOfContents;",
            "\tlength title $128;",
            "\tlength file $128;",
            "\tlength isgraphic $1;",
            "run;"
          };
        return code;
      }
    }

    /**
     * Writes one row per final content entry after reordering. ANALTYPE takes the command's
     * analysis type for every row.
     */
    private class WriteTableOfContentsDatasetTask extends TaskJdbcStmtLoop
    {
      public WriteTableOfContentsDatasetTask()
      {
        super(null, 3);
      }

      public String getSql()
      {
        return
          "INSERT INTO work.PDFTableOfContents (ANALTYPE, ARTIFACT, ORDER, GENERATEFLAG, TYPE, FILE, ISGRAPHIC, TITLE) values (?,?,?,?,?,?,?,?)";
      }

      public List<Object[]> getSqlStatementParametersSet() throws QueuingException
      {
        PDFExportUtil.writeJobCommentBlockStart(exportContext, this, "Write table of contents dataset");
      
        prepareLoopData();
        
        int count = analysisFinalContentObjects.size();

        List<Object[]> paramSet = new ArrayList<Object[]>();

        for (int i = 0; i < count; i++)
        {
          AnalysisPDFContentInfo ci = analysisFinalContentObjects.get(i);
          Object[] sqlParams = new Object[8];
          sqlParams[0] = analysisTypeHolder.getValue();
          sqlParams[1] = ci.getArtifactName();
          sqlParams[2] = ci.getOrder();
          // Flags are written as 1/0 strings and the template type as its decimal text.
          sqlParams[3] = ci.getGenerateArtifactFlag() ? "1" : "0";
          sqlParams[4] = "" + ci.getTemplateType();
          sqlParams[5] = ci.getFileName();
          sqlParams[6] = ci.isGraphic() ? "1" : "0";
          sqlParams[7] = ci.getTitle();
  
          paramSet.add(sqlParams);
        }
  
        PDFExportUtil.writeJobCommentBlockEnd(exportContext, this);
        return paramSet;
      }
      
      /**
       * Stat driver and text analysis entries are regrouped first. Then each entry's order is
       * reset to its list position plus one, replacing the order values given when the entries
       * were created.
       */
      private void prepareLoopData() throws QueuingException
      {
        // Make sure to order the output
        if (analysisFinalContentObjects.size() > 0)
        {
          // If we are stat-driver, we need to re-arrange/re-order the
          // graphic and tables together so that they are output together
          // in PDF format.
          AnalysisPDFContentInfo ci = analysisFinalContentObjects.get(0);
        
          if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_STATDRIVER.getValue()))
          {
            sortStatDriverGraphicsAndTablesTogether(this);
          }
          else if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_TEXTANALYSIS.getValue()))
          {
            sortTextAnalysisGraphicsAndTablesTogether(this);
          }
          
          // Re-order
          for (int i = 0; i < analysisFinalContentObjects.size(); i++)
          {
            ci = analysisFinalContentObjects.get(i);
            ci.setOrder(i + 1);
          }
        }
      }
    }
  
    /**
     * One item in the flattened details stream: a heading, a name/value pair, or paired start and
     * end items for tables and rows with cells or column headings between them.
     * CreateDetailsDataset writes the items in list order.
     */
    private class DetailsInfo
    {
      public final static int TYPE_NAMEVALUEPAIR = 1;
      public final static int TYPE_HEADING = 2;
      public final static int TYPE_TABLE = 3;
      public final static int TYPE_TABLE_ROW = 4;
      public final static int TYPE_TABLE_COLUMN_HEADING = 5;
      public final static int TYPE_TABLE_CELL = 6;
      
      private int itemType;
      private int headingLevel;
      private boolean endItem;
      private String columnWidth;
      private String name;
      private String value;
  
      DetailsInfo(String name, String value)
      {
        itemType = TYPE_NAMEVALUEPAIR;
        headingLevel = 0;
        this.name = name;
        this.value = value;
      }
  
      /**
       * The int is a heading level. outputPropertyTable passes 1, while callers passing
       * TYPE_HEADING or TYPE_TABLE here get levels 2 and 3.
       */
      DetailsInfo(int headingLevel, String value)
      {
        itemType = TYPE_HEADING;
        this.headingLevel = headingLevel;
        this.value = value;
      }
      
      /**
       * Marks the start (false) or end (true) of a table or row item.
       */
      DetailsInfo(int tableContentType, boolean endItem)
      {
        this.itemType = tableContentType;
        this.endItem = endItem;
      }
      
      /**
       * A cell or column heading with a width string such as 40%; its name stays null.
       */
      DetailsInfo(int itemType, String value, String columnWidth)
      {
        this(itemType, false);
        this.columnWidth = columnWidth;
        this.value = value;
      }
  
      int getItemType()
      {
        return itemType;
      }
      
      int getHeadingLevel()
      {
        return headingLevel;
      }
      
      String getColumnWidth()
      {
        return columnWidth;
      }
      
      boolean isEndItem()
      {
        return endItem;
      }
      
      String getName()
      {
        return name;
      }
      
      String getValue()
      {
        return value;
      }
    }
  
    /**
     * Fills contentDetails in order: report properties, analysis properties, data selection
     * filters, analysis parameters and, for alerts, the run group and alert details.
     */
    private class CreateDetailsDatasetContent extends BaseJavaTask
    {
      public CreateDetailsDatasetContent()
      {
        super(null);
      }

      public List doExecute() throws QueuingException
      {
        // Fill meta information
        outputPropertyTable(
          getLabel("pdfGeneration.details.mainSection.txt"),
          new String[] {
            getLabel("pdfGeneration.details.mainSection.name.txt"),
            getLabel("pdfGeneration.details.mainSection.description.txt"),
            getLabel("pdfGeneration.details.mainSection.owner.txt")
          },
          new String[] {
            reportDetails.getReportName(),
            reportDetails.getReportDescription(),
            reportDetails.getReportOwner()
          });

        // Fill analysis information
        String notApplicableLabel = null;
        // A report without an analysis ID shows the not-applicable label for the ID, created date,
        // size and data-as-of rows, and gets no data size row.
        ID testId = reportDetails.getAnalysisId();
        if (testId == null)
        {
          notApplicableLabel = getLabel("EmergingIssuesAutomatedOutOfTheBox.notApplicable.label.txt");
        }
        
        List<String> labels = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        labels.add(getLabel("PublicReportsGraphDetails.analysisName.label.txt"));     
        values.add(reportDetails.getAnalysisName());

        if (notApplicableLabel != null)
        {
          labels.add(getLabel("PublicReportsGraphDetails.analysisId.label.txt"));
          values.add(notApplicableLabel);
        }
        else
        {
          labels.add(getLabel("PublicReportsGraphDetails.analysisId.label.txt"));
          values.add(testId.getInternalRep());
        }

        labels.add(getLabel("PublicReportsGraphDetails.analysisType.label.txt"));
        values.add(reportDetails.getAnalsisType());
        
        String localeLabel = getLocaleLabel(reportDetails.getAnalysisLocale());
        labels.add(getLabel("PublicReportsGraphDetails.analysisLocale.label.txt"));
        values.add(localeLabel);
        
        labels.add(getLabel("PublicReportsGraphDetails.analysisStatus.label.txt"));
        values.add(reportDetails.getAnalysisStatus());
        
        // Three labels are added before their values, so both branches below must supply the three
        // values in this order.
        labels.add(getLabel("PublicReportsGraphDetails.analysisCreatedDate.label.txt"));
        labels.add(getLabel("PublicReportsGraphDetails.analysisSize.label.txt"));
        labels.add(getLabel("PublicReportsGraphDetails.DataAsof.label.txt"));

        if (notApplicableLabel != null)
        {
          values.add(notApplicableLabel);
          values.add(notApplicableLabel);
          values.add(notApplicableLabel);
        }
        else
        {
          values.add(reportDetails.getCreatedDate());
          values.add(reportDetails.getAnalysisSize());
          values.add(reportDetails.getWarehouseRefreshDate(analysisLocale));

          // The data size row is added as a label and value pair, and only for simple filters.
          boolean hasSimple = reportDetails.isFilterOfType(DataFilterType.SIMPLE);
          if (hasSimple)
          {
            labels.add(getLabel("PublicReportsGraphDetails.DataSize.label.txt"));
            values.add(reportDetails.getDataSize(analysisLocale));
          }
        }
        
        outputPropertyTable(
          getLabel("PublicReportsGraphDetails.PDF.analysisDetails.header.txt"),
          labels.toArray(),
          values.toArray());
          
        // Filter information          
        DataSelectionDetails dataSelectionDetails = reportDetails.getDataSelectionDetails();
        if (dataSelectionDetails != null)
        {
          DataSelectionTypeInfo dataSelectionTypeInfo = dataSelectionDetails.getDataSelectionTypeInfo();
          
          outputPropertyTable(
            getLabel("PublicReportsGraphDetails.PDF.dataSelectionDetails.header.txt"),
            new String[]{
              getLabel("PublicReportsGraphDetails.dataSelectionName.label.txt")
            },
            new String[]{
              dataSelectionTypeInfo.getDataSelectionName()
            });
            
          // Simple, complex and subsetting selections each get their own layout; any other type
          // adds nothing here.
          if( dataSelectionTypeInfo.isOfType( DataFilterType.SIMPLE ) )
          {
            addSimpleFilterDetails((SimpleDataSelectionInfo)dataSelectionTypeInfo, null);
          }
          else
          {
            if( dataSelectionTypeInfo.isOfType( DataFilterType.COMPLEX ) )
              addCombinedFilterDetails((CombinedDataSelectionInfo)dataSelectionTypeInfo);
            else
            {
              if( dataSelectionTypeInfo.isOfType( DataFilterType.SUBSETTING ) )    
                addSubsettingFilterDetails((SubsettingDataSelectionInfo) dataSelectionTypeInfo);
            }
          }
            
          // Simple and complex selections may also carry a subsetting selection, which is appended
          // after their own tables.
          if ((dataSelectionTypeInfo.isOfType( DataFilterType.COMPLEX ) ||
                dataSelectionTypeInfo.isOfType( DataFilterType.SIMPLE )) &&
              ((CommonDataSelectionInfo)dataSelectionTypeInfo).hasSubsettingInfo())
          {
            addSubsettingFilterDetails(
                ((CommonDataSelectionInfo)dataSelectionTypeInfo).getSubsetSelection());
          }

        }
          
        // Analysis data information
        TreeTableNode treeNode = reportDetails.getAnalysisDetails();
        
        if( treeNode != null )
          addAnalysisPanelDetails(treeNode);

        if( isEmergingIssuesExport() )
          addAlertDetails();
          
        return null;
      }

      /**
       * Emits a level-1 heading and a two-column table with 40% and 60% name and value headings,
       * then one row per label. values must have at least as many entries as labels.
       */
      private void outputPropertyTable(String heading, Object[] labels, Object[] values)
      {
        contentDetails.add(new DetailsInfo(1, heading));

        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE, false));
          contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, false));
           contentDetails.add(new DetailsInfo(
             DetailsInfo.TYPE_TABLE_COLUMN_HEADING,
             getLabel("pdfGeneration.detailName.txt"),
             "40%"));
           contentDetails.add(new DetailsInfo(
             DetailsInfo.TYPE_TABLE_COLUMN_HEADING,
             getLabel("pdfGeneration.detailValue.txt"),
             "60%"));
          contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, true));
          
            for (int i = 0; i < labels.length; i++)
            {
              contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, false));
              contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_CELL, (String)labels[i], "40%"));
              contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_CELL, (String)values[i], "60%"));
              contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, true));
            }
          contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE, true));

      }
      
      /**
       * Shows the combination tree first, then each simple selection's product and claim tables.
       * Sharing one map means a selection header that was already shown is not repeated.
       */
      @SuppressWarnings("unchecked")
      private void addCombinedFilterDetails(
          CombinedDataSelectionInfo combinedDataSelectionInfo) throws QueuingException {
        
        if (combinedDataSelectionInfo.getCombinedDataSelectionTree() != null) {
          addFlattenedTreeTableContent(
              combinedDataSelectionInfo.getCombinedDataSelectionTree());
        }
        
        Map<String, Object> alreadyDisplayed = 
          new HashMap<String, Object>();
        
        List<SimpleDataSelectionInfo> dataSelectionTables = 
                  combinedDataSelectionInfo.getCombinedDataSelectionTables();
        Iterator<SimpleDataSelectionInfo> dataSelectionTablesIterator = 
          dataSelectionTables.iterator();
        
        while(dataSelectionTablesIterator.hasNext()) {
          SimpleDataSelectionInfo simpleDataSelectionInfo =
            (SimpleDataSelectionInfo) dataSelectionTablesIterator.next();
          addSimpleFilterDetails(simpleDataSelectionInfo, alreadyDisplayed);  
        }
      }
      
      /**
       * Walks the tree in preorder below the root, links each node to the nearest earlier node one
       * level up, and emits one row per node that has children. Each row holds a numbered
       * component label and its children's names. A root child A with children B and C gives one
       * row numbered 1 for A, with value B followed by C formatted through the list builder
       * pattern.
       */
      @SuppressWarnings("unchecked")
      private void addFlattenedTreeTableContent(
          TreeTableNode rootNode) throws QueuingException {
        
        List<DetailTableItem> levels = new ArrayList<DetailTableItem>();
        List<DetailTableItem> listingItems = new ArrayList<DetailTableItem>();
        
        Enumeration treeInfo = rootNode.preorderEnumeration();
        List<List<String>> rows = new ArrayList<List<String>>();

        if( treeInfo.hasMoreElements() )
        {
          // Skip over root node
          treeInfo.nextElement();
        }
        
        while( treeInfo.hasMoreElements() )
        {
          TreeTableNode treeElement = 
            (TreeTableNode)treeInfo.nextElement();
          // Children of the root get level 0.
          int levelIdx = treeElement.getLevel() - 1;
          String name = treeElement.toString();
          
          DetailTableItem newItem = new DetailTableItem(levelIdx, name);
          listingItems.add(newItem);

          if (levelIdx >= levels.size()) {
            levels.add(newItem);
          }
          else {
            levels.remove(levelIdx);
            levels.add(levelIdx, newItem);
          }
          
          // Scan backwards for the previous item
          boolean found = false;
          // Preorder lists a parent before its children, so the nearest earlier node one level up
          // is the parent. Top-level nodes look for level -1 and get no parent.
          int parentLevelIdx = levelIdx - 1;
          for (int i = listingItems.size() - 1; found == false && parentLevelIdx >= 0 && i >= 0; i--)
          {
            DetailTableItem testItem = listingItems.get(i);
            if (testItem.level == parentLevelIdx)
            {
              found = true;
              testItem.addChild(newItem);
            }
          }
        }
        
        int displayedItemCounter = 0;
        int itemCount = listingItems.size();
        for (int itemIdx = 0; itemIdx < itemCount; itemIdx++)
        {
          DetailTableItem item = listingItems.get(itemIdx);
          if (item.hasChildren())
          {
            StringBuffer sb = new StringBuffer();
            int childCount = item.children.size();
            for (int childIdx = 0; childIdx < childCount; childIdx++)
            {
              DetailTableItem child = item.children.get(childIdx);
              if (sb.length() == 0)
              {
                sb.append(child.name);
              }
              else
              {
                sb.append(MessageFormat.format(getLabel("pdfGeneration.componentListBuilder.fmt.txt"), child.name));
              }
            }
            displayedItemCounter++;
            List<String> row = new ArrayList<String>();
            String componentLabel = MessageFormat.format(getLabel("pdfGeneration.complexDataSelectionComponent.fmt.txt"), new Integer(displayedItemCounter), item.name);
            row.add(componentLabel);
            String valueList = sb.toString();
            row.add(valueList);
            
            rows.add(row);
          }
        }

        int rowCount = rows.size();
        for (int rowIdx = 0; rowIdx < rowCount; rowIdx++)
        {
          List<String> row = rows.get(rowIdx);
          String col1Value = row.get(0);
          String col2Value = row.get(1);

          contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, false));
          contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_CELL, col1Value, "40%"));
          contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_CELL, col2Value, "60%"));
          contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, true));
        }
      }
      
      /**
       * children stays null until the first child is added, so hasChildren means at least one
       * child.
       */
      class DetailTableItem
      {
        private int level;
        private String name;
        private List<DetailTableItem> children;
        
        public DetailTableItem(int level, String name)
        {
          this.level = level;
          this.name = name;
        }
        
        void addChild(DetailTableItem child)
        {
          if (children == null)
            children = new ArrayList<DetailTableItem>();
          children.add(child);
        }
        
        boolean hasChildren()
        {
          return children != null;
        }
      }
      
      /**
       * The first node, the root, supplies the column headers shared by all tables. Each heading
       * node starts a new table model, and the non-heading nodes after it become its rows until
       * the next heading. A data row before any heading throws.
       */
      @SuppressWarnings("unchecked")
      private void addMultiTreeTableContent(
        TreeTableNode rootNode) throws QueuingException {
        
        List<TableModel> tableModels = new ArrayList<TableModel>();
        List<String> tableHeadings = new ArrayList<String>();
        
        Enumeration treeInfo = rootNode.preorderEnumeration();
        TreeTableNode columnHeadingTreeElement = null;             

        if( treeInfo.hasMoreElements() )
          columnHeadingTreeElement = (TreeTableNode)treeInfo.nextElement();

        Vector rows = null;
        
        // Assumes that the first row in filter details is the column headings
        // Obtain the collection of properties for each table representation
        while( treeInfo.hasMoreElements() )
        {
          TreeTableNode treeElement = (TreeTableNode)treeInfo.nextElement();

          if( treeElement instanceof SWATreeTableNode && ((SWATreeTableNode)treeElement).isHeading() )
          {
            // New table; 
            String tableHeading = treeElement.toString();
            tableHeadings.add(tableHeading);
            rows = new Vector();
            TableModel analysisTable =
              new DefaultTableModel( rows, addRowData( columnHeadingTreeElement, false ) );
            tableModels.add(analysisTable);
          }
          else
          {
            if (rows == null)
            {
              throw new IllegalStateException("Failed to find a heading item first in the rows");
            }
            rows.add( addRowData( treeElement, false ) );
          }
        }
        
        int cnt = tableModels.size();
        for (int i = 0; i < cnt; i++)
        {
          TableModel analysisTable = tableModels.get(i);
          String tableHeading = tableHeadings.get(i);
          addSubSectionHeading(tableHeading);
          addTableContent( analysisTable, true );
        }
      }

      private Vector getEmptyColumns(int depth)
      {
        Vector columns = new Vector();
        for( int i = 0; i < depth; i++ )
        {
          String columnName = MessageFormat.format( 
            getLabel("PublicReports.PDF.ComplexFilterTable.Level.fmt"), String.valueOf( i + 1 ) );
          columns.add( columnName );
        }

        return columns;
      }

      private Vector addRowData( TreeTableNode treeElement )
      {
        return addRowData( treeElement, true );
      }

      /**
       * Row layout: optional blank cells up to the node's depth, then the node name, then its
       * column values.
       */
      @SuppressWarnings("unchecked")
      private Vector addRowData( TreeTableNode treeElement, boolean fillEmptyColumns )
      {
        List treeElementColumns = treeElement.getColumns();
        Vector columns = new Vector();
        
        if (fillEmptyColumns)
        {
        
        /*
           * The Filter Details section of the Analysis results in a variable
           * length table. We will need to leave the values unspecified for
           * any columns which come before the current column
           */
          addEmptyDataUpToNodeLevel( treeElement, columns );
        }
        
          addTreeElementName( treeElement, columns );
          addTreeElementColumns( treeElementColumns, columns );
        return columns;
      }

      @SuppressWarnings("unchecked")
      private void addTreeElementColumns( List treeElementColumns, Vector columns )
      {
        int addedCount = 0;
        Iterator it = treeElementColumns.iterator();
        while( it.hasNext() )
        {
          addedCount++;
          Object value = it.next();
          columns.add( value );
        }
      }

      private void addTreeElementName( TreeTableNode treeElement, Vector columns )
      {
        String name = treeElement.toString();
        columns.add( name );
      }

      @SuppressWarnings("unchecked")
      private void addEmptyDataUpToNodeLevel( TreeTableNode treeElement, Vector columns )
      {
        int nodeIndex = treeElement.getLevel() - 1;
        // A child of the root, at depth 1, gets no blank cells; a node at depth 3 gets two.
        for( int i = 0; i < nodeIndex; i++ )
        {
          columns.add( new String ("") );
        }      
      }

      /**
       * Outputs the product selection and then the claim selection, each as a subsection heading
       * plus its table. With a null map both are always shown; otherwise each header is shown once
       * and then recorded.
       */
      private void addSimpleFilterDetails(
          SimpleDataSelectionInfo simpleDataSelectionInfo, 
          Map<String,Object> alreadyDisplayed) throws QueuingException {
        
        BaseDataSelectionInfo info = simpleDataSelectionInfo.getProductSelection();
        String selectionHeader = info.getSelectionHeader();
        
        // SimpleDataSelectionInfo for Combined data selection or N-Way drill uses the same BaseDataSelectionInfo
        // Filters will not be redisplayed.
          if (alreadyDisplayed == null || alreadyDisplayed.get(selectionHeader) == null)
          {   
            if (alreadyDisplayed != null) 
              alreadyDisplayed.put( selectionHeader, info );
              
            addSubSectionHeading(selectionHeader);
            TableModel tableModel = info.getSelectionTable();
            addTableContent(tableModel);
          	
          }
        info = simpleDataSelectionInfo.getClaimSelection();
        selectionHeader = info.getSelectionHeader();
        
        if (alreadyDisplayed == null || alreadyDisplayed.get(selectionHeader) == null)
        {   
          if (alreadyDisplayed != null) 
            alreadyDisplayed.put( selectionHeader, info );
            
            addSubSectionHeading(selectionHeader);
            TableModel tableModel = info.getSelectionTable();
            addTableContent(tableModel);
        }
      }
      
      /**
       * Adds a section heading, then for each drill level a heading naming its drill type followed
       * by that level's index tables.
       */
      private void addSubsettingFilterDetails(
          SubsettingDataSelectionInfo subSettingDataSelectionInfo) throws QueuingException {
        
        String additionalSubsetCriteriaHeader= getLabel("PublicReportsGraphDetails.additionalSubsetCriteria.label.txt");
        addSectionHeading(additionalSubsetCriteriaHeader);
        Iterator drillLevelInformationIterator =
          subSettingDataSelectionInfo.getDrillLevelInformation().iterator();
        
        while(drillLevelInformationIterator.hasNext()) {
          DrillLevelInformation drillLevelInformation =
            (DrillLevelInformation) drillLevelInformationIterator.next();
          
          addDrillType(drillLevelInformation.getDrillType());
          
          List drillIndicesInformationTables = 
            drillLevelInformation.getDrillIndicesInformation();
          
          Iterator drillIndicesInformationTablesIterator =
            drillIndicesInformationTables.iterator();
          
          while(drillIndicesInformationTablesIterator.hasNext()) {
              
            addTableContent((TableModel) drillIndicesInformationTablesIterator.next());
          }  
        }
      }
      
      /**
       * A missing drill type is shown with the configured missing label, inserted into the same
       * format pattern.
       */
      private void addDrillType(DrillType drillType) {
        
        String drillTypeStr = "";
        Object[] args = new Object[1];
        if( drillType != null )
          drillTypeStr = drillType.toString( analysisLocale );
        else
          drillTypeStr = getLabel("PublicReportsGraph.pdf.additionalSubsetCriteria.drillType.missing.label.txt");
        
        args[ 0 ] = drillTypeStr;     
          
        String drillTypeText = MessageFormat.format(
          getLabel("PublicReportsGraph.additionalSubsetCriteria.drillType.label.fmt"), args );
        addSectionHeading(drillTypeText);
      }
      
      /**
       * Becomes a level-2 heading, because TYPE_HEADING is 2 and this constructor takes a level.
       * Null text adds nothing.
       */
      protected void addSectionHeading(String text)
      {
        if (text != null)
          contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_HEADING, text));
      }      
      
      /**
       * Becomes a level-3 heading through the same constructor with TYPE_TABLE, which is 3. Null
       * text adds nothing.
       */
      protected void addSubSectionHeading(String text)
      {
        if (text != null)
          contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE, text));
      }      

      
      private void addTableContent( TableModel sortableTable ) throws QueuingException 
      {
        addTableContent( sortableTable, true);
      }
      
      private void addTableContent( TableModel sortableTable, boolean showHeader ) throws QueuingException 
      {
        addTableContent(sortableTable, showHeader, false, -1);
      }

      
      /**
       * Writes a table start, an optional header row, the data rows and a table end. Each column's
       * width is its name's share of the total header length, truncated to a whole percent, so
       * headers Name and Value give 44% and 55%. The row cap applies only when
       * hasPageLimitExceeded is true and the limit is positive; the shorter overloads pass false
       * and -1, so every row is written.
       */
      private void addTableContent( TableModel sortableTable, boolean showHeader, boolean hasPageLimitExceeded, int noOfAllowedRows ) 
        throws QueuingException 
        {
          Object cellData;
          
          if( sortableTable != null )
          {
            contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE, false));
            int columnCount = sortableTable.getColumnCount();
            
            int width = 0;
            for( int i = 0; i < columnCount; i++ )
            {
              String name = sortableTable.getColumnName( i );
              if( name != null )
                width += name.length();
            }
            
            // Zeroeth row
            if (showHeader)
            {
              contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, false));
              
              String columnName = null;
              for( int columnIndex = 0; columnIndex < columnCount; columnIndex++ )
              {
                double colWidth = (double)(int)(double)sortableTable.getColumnName( columnIndex ).length() / width * 100.0;
                String columnWidth = Integer.toString( (int) colWidth ) + "%";
              
                columnName = sortableTable.getColumnName( columnIndex );
                contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_COLUMN_HEADING, columnName, columnWidth));
              }
              contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, true));
            }
            
            // All data rows
            int allRows = sortableTable.getRowCount();
            int rowCount = allRows;
            if (hasPageLimitExceeded && noOfAllowedRows > 0)
                rowCount = noOfAllowedRows;
            
            DefaultTableCellContentsRenderer cellContentsRenderer =
                new DefaultTableCellContentsRenderer(analysisLocale);
         
            for( int rowIndex = 0; rowIndex < rowCount; rowIndex++ )
            {
              contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, false));
              for( int columnIndex = 0; columnIndex < columnCount; columnIndex++ )
              {
                double colWidth = (double)(int)(double)sortableTable.getColumnName( columnIndex ).length() / width * 100.0;
                String columnWidth = Integer.toString( (int) colWidth ) + "%";

                 cellData = sortableTable.getValueAt( rowIndex, columnIndex );
                 cellData = cellContentsRenderer.getFormatedCellData(cellData);
                String value = cellData.toString();
                
                // May need to strip out tags
                if (value.startsWith("<a href="))
                {
                  // A value that starts with a link tag keeps only the text between the first
                  // closing angle bracket and the next opening one, which is the link text.
                  int bracketIdx = value.indexOf('>');
                  value = value.substring(bracketIdx + 1);
                  bracketIdx = value.indexOf('<');
                  value = value.substring(0, bracketIdx);
                }
                
                contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_CELL, value, columnWidth));
              }
              contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, true));
            }
            contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE, true));
            
          }
        }
      
      @SuppressWarnings("unchecked")
      private void addAnalysisPanelDetails(
        TreeTableNode rootNode) throws QueuingException {
                
        String analysisDetailsLabel = getLabel("PublicReportsGraphDetails.PDF.analysisParameters.header.txt");
        addSectionHeading(analysisDetailsLabel);
        
        addMultiTreeTableContent(rootNode);
      }
      
      /**
       * Runs only when the alert row was built. The run group table comes before the alert table.
       */
      private void addAlertDetails() throws QueuingException {
        
        if (eiAlertKeyRow != null)   
        {
          
          String runGroupDetailLabel = getLabel("DisplayEIPdfAction.PDF.RunGroupDetailHeader.label.txt");
          addSectionHeading(runGroupDetailLabel);
          
          addRunGroupDetail();
          addAlertDetail();
        } 
      }
      
      private void addAlertDetail() throws QueuingException {
        
        addSectionHeading(
            getLabel("DisplayEIPdfAction.PDF.AlertDetailHeader.label.txt"));
        
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE, false));
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, false));
        
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_COLUMN_HEADING,
          getLabel("EmergingIssuesAlert.columnName.txt"), "30%"));
        
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_COLUMN_HEADING,
          getLabel("EmergingIssuesAlert.columnValue.txt"), "70%"));
        
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, true));
        
        // Columns 0 and 1 of the alert row are left out. Every later column becomes a label and
        // value row, using the value's string form.
        int startIndex = 2;
        
        for (int index = startIndex; index < eiAlertKeyRow.getColumnCount(); index++)
        {        
          buildDetaiRow(eiAlertKeyRow.getColumLabel(index), 
              eiAlertKeyRow.getColumnValue(index).toString());
        }
        
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE, true));
      }
      
      private void addRunGroupDetail() throws QueuingException {
        addSectionHeading(
            getLabel("EmergingIssuesList.eiCategory.detail.label.txt"));
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE, false));
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, false));
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_COLUMN_HEADING,
          getLabel("EmergingIssuesAlert.columnName.txt"), "30%"));
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_COLUMN_HEADING,
          getLabel("EmergingIssuesAlert.columnValue.txt"), "70%"));
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, true));
        
         buildDetaiRow(
            getLabel("EmergingIssuesList.eiCategory.control.label.txt"),
            eiAlertKeyRow.getAlertCategoryName());
      
        // Threshold alerts have no run group or run date rows.
        if (!eiAlertKeyRow.isThreshold()) {
          buildDetaiRow(
            getLabel("EmergingIssuesList.runGroup.control.label.txt"),
            eiAlertKeyRow.getRunGroupLabel());
          buildDetaiRow(
            getLabel("EmergingIssuesList.eiDateLabel.txt"),
            TextFormatter.formatDateTimeTimeZone(
              eiAlertKeyRow.getRunDate(), analysisLocale));
        }
        
        buildDetaiRow(
            getLabel("EmergingIssuesList.eiStatusLabel.txt"),
            eiAlertKeyRow.getStatus());
        buildDetaiRow(
            getLabel("EmergingIssuesList.runGroupAlertsLabel.txt"),
            TextFormatter.formatNumber(
              eiAlertKeyRow.getNoOfAlerts(), analysisLocale));
          
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE, true));
      }
      
      private void buildDetaiRow(String label, String value) {
        
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, false));
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_CELL, label, "30%"));
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_CELL, value, "70%"));
        contentDetails.add(new DetailsInfo(DetailsInfo.TYPE_TABLE_ROW, true));
      }
    }
  
    /**
     * Maps each details item to one row. ISHEADING is 1 only for heading items, ITEMTYPE is the
     * type number as text, ISITEMEND is 1 for end markers, and LEVEL is the heading level, 0 for
     * other items. Null texts become empty strings.
     */
    private class CreateDetailsDataset extends TaskJdbcStmtLoop
    {
      public CreateDetailsDataset()
      {
        super(null, 3);
      }
  
      public String getSql()
      {
        return
          "INSERT INTO work.DetailsTab (ISHEADING, ITEMTYPE, ISITEMEND, PROPERTYNAME, VALUE, COLUMNWIDTH, LEVEL) values (?,?,?,?,?,?,?)";
      }
  
      public List<Object[]> getSqlStatementParametersSet() throws QueuingException
      {
        int count = contentDetails.size();
        List<Object[]> paramSet = new ArrayList<Object[]>();
  
        for( int i = 0; i < count; i++ )
        {
          DetailsInfo di = contentDetails.get(i);
          Object[] sqlParams = new Object[7];
          int itemType = di.getItemType();
          String colWidthSpec = di.getColumnWidth();
          String propertyName = di.getName();
          String value = di.getValue();
          
          sqlParams[0] = itemType == DetailsInfo.TYPE_HEADING ? "1" : "0";
          sqlParams[1] = "" + itemType;
          sqlParams[2] = di.isEndItem() ? "1" : "0"; 
          sqlParams[3] = (propertyName == null ? "" : propertyName);
          sqlParams[4] = (value == null ? "" : value);
          sqlParams[5] = colWidthSpec != null ? colWidthSpec : "";
          sqlParams[6] = di.getHeadingLevel();
          
          paramSet.add( sqlParams );
        }
  
        return paramSet;
      }
    }
  
    // Writes the one-time use credential into the work.whoami dataset
    private class PutUserCredentialToWork extends TaskWspsSas
    {
      public PutUserCredentialToWork()
      {
        super("PutUserCredentialToWork", null);
      }
  
      /**
       * The credential is generated when the code is requested. A failure is recorded on the task
       * and also thrown, since no code can be returned without it. The id and password are written
       * into a single row of work.whoami as quoted literals.
       */
      public String[] getSasCode()
      {
        OneTimeUseCredentialInfo userCred = null;
        try
        {
          userCred = getOwningJob().generateOneTimeUseCredentialForUser();
        }
        catch (Exception e)
        {
          setExecutionError(e);
          throw new RuntimeException("Failed to generate one-time use credential for SAS PDF generation and DAV insertion", e);
        }
  
        String[] code =
          new String[] {            
            "data work.whoami;",
            "  id='" + userCred.getId() + "';",
            "  pw='" + userCred.getPw() + "';",
            "run;"
          };
        return code;
      }
    }
    
    /**
     * Runs the configured driver stored process with STP_PARAM_NAMES. The parameter values are
     * inter-task results inserted just before the call and removed just after it.
     */
    private class ExportTableStoredProcessTask extends BaseSynchronousStoredProcessTask
    {
      public ExportTableStoredProcessTask(SessionInfo si)
      {
        super(si, Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES);
      }

      /**
       * Used to define inter-task results that will be used to fill stored
       * process parameter values.
       */
      public void defineJustInTimeInterTaskResults() throws QueuingException
      {
        insertInterTaskResult(MODULE_PARAM_NAME, MODULE_PARAM_VALUE);
        // Alert exports pass the organizer ID. Other exports read the analysis ID from the holder,
        // which must be set by this point.
        if (isEmergingIssuesExport()) {
          insertInterTaskResult(ANALYSIS_ID_PARAM_NAME, alertOrganizer.getId().getInternalRep());
        }
        else
        {
          insertInterTaskResult(ANALYSIS_ID_PARAM_NAME, analysisIdHolder.getId().getInternalRep());
        }
        
        // Without options the report heading is null.
        insertInterTaskResult(REPORT_HEADING, options != null ? options.getReportHeader() : null);
        insertInterTaskResult(MAX_ROW_LIMIT, Configuration.MAX_ROWS_FOR_PDF_EXPORT.getValue());
        insertInterTaskResult(PDF_PAGE_SIZE_CODE, Configuration.PDFGEN_PAGE_SIZE_CODE.getValue());
        insertInterTaskResult(PDF_FONT_NAME, Configuration.PDFGEN_DEFAULT_FONTNAME.getValue());
        insertInterTaskResult(PDF_FONT_SIZE, Configuration.PDFGEN_DEFAULT_FONTSIZE.getValue());
      }

      /**
       * After-task to remove inter-task results that are no longer needed.
       */
      public void removeJustAfterTimeInterTaskResults()
      {
        // Removes the seven values inserted above; s_davurl, which another task inserted, stays. A
        // failure here is only logged.
        try
        {
          removeInterTaskResult(MODULE_PARAM_NAME);
          removeInterTaskResult(ANALYSIS_ID_PARAM_NAME);
          removeInterTaskResult(REPORT_HEADING);
          removeInterTaskResult(MAX_ROW_LIMIT);
          removeInterTaskResult(PDF_PAGE_SIZE_CODE);
          removeInterTaskResult(PDF_FONT_NAME);
          removeInterTaskResult(PDF_FONT_SIZE);
        }
        catch (Exception e)
        {
          _logger.error("Failed to remove after-execution inter-task results: " + e.getLocalizedMessage());
        }
      }
    }
    
    /**
     * Uses the path stored by DefineDAVPathForExportFileTask and is queued after the stored
     * process task, so it acts on the path the PDF was exported to.
     */
    private class GrantPrivsToLoggedInUserForDAVExportFileTask extends BaseJavaTask
    {
      public GrantPrivsToLoggedInUserForDAVExportFileTask()
      {
        super(null);
      }
  
      protected Object doExecute() throws WarrantyException, QueuingException
      {
        QueueManager qm = AppCon.getQueueManager();
        qm.grantFullPrivsToUserForDAVFile(
          _exportFileDAVPath,
          getOwningJob().getExecContext());
    
        return null;
      }
    }
    
    /**
     * Selects every row of the named work table and writes it to the job log as an HTML table,
     * with headers from the result metadata. Errors are recorded on the task rather than thrown.
     */
    private class DumpWorkTableIntoJobLogTask extends TaskJdbcSql
    {
      private String tableName;

      /**
       * To help with debugging, this task dumps the entire table into
       * the output to the log.
       * @param tableName
       */
      public DumpWorkTableIntoJobLogTask(String tableName)
      {
        super(null, 3);
        this.tableName = tableName;
      }

      public String getSql()
      {
        return "select * from work." + tableName;
      }

      public void handleResultSet(ResultSet rs)
      {
        try
        {
          StringBuffer tableHtml = new StringBuffer();
          ResultSetMetaData rsm = rs.getMetaData();
          int colCount = rsm.getColumnCount();
          int rowCount = 0;

          tableHtml.append("<h3>(Dump) Work Table: ");
            tableHtml.append(tableName);
          tableHtml.append("</h3>");
          tableHtml.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"1\">");
          
          tableHtml.append("<tr>");
          for (int i = 1; i <= colCount; i++)
          {
            String colName = rsm.getColumnName(i);
            tableHtml.append("<th>");
              tableHtml.append(colName);
            tableHtml.append("</th>");
          }
          tableHtml.append("</tr>");
          
          while (rs.next())
          {
            rowCount++;

            tableHtml.append("<tr>");
            for (int i = 1; i <= colCount; i++)
            {
              Object value = rs.getObject(i);
              // Null and blank cells become &nbsp; so the cell still renders. A table without rows
              // gets one "No Data" row across all columns.
              if (value ==  null || QueueClientUtil.isEmpty(value.toString().trim()))
                value = "&nbsp;";
              
              tableHtml.append("<td>");
                tableHtml.append(value.toString().trim());
              tableHtml.append("</td>");
            }
            tableHtml.append("</tr>");
          }
          
          if (rowCount == 0)
          {
            tableHtml.append("<tr><td colspan=\"");
            tableHtml.append(colCount);
            tableHtml.append("\" align=\"center\">No Data</td></tr>");
          }
          tableHtml.append("</table><br><br>");
          
          getOwningJob().logJobComment(tableHtml.toString());
        }
        catch (Exception e)
        {
          setExecutionError(e);
        }
      }
    }
    
    /**
     * Looks up the description of the report's analysis locale in the user's available locale
     * list. Any failure becomes a QueuingException.
     */
    private String getLocaleLabel(Locale locale) throws QueuingException 
    {
        String localeLabel = null;
        try {
          LocaleList locales = 
            WarrantyAnalysisApplication.getInstance().
              getUserProxy().getAvailableLocales();
  
          localeLabel = locales.getLocaleDescription(reportDetails.getAnalysisLocale());
          
          return localeLabel;
        } catch (Exception e) {
          throw new QueuingException(
            "Failed to retrieve available locales", e);
        }
    }
    
    /**
     * Only cross tab tables with a prefix can be suppressed. The result is true when no table
     * metadata artifact has that prefix before its first underscore, compared ignoring case:
     * prefix V10 is kept if some artifact is V10_FREQ, and dropped otherwise.
     */
    private boolean testIfDataArtifactShouldBeSuppressed(TableInfo ti)
    {
      boolean matchedDataArtifactShouldBeSuppressed = false;
      String tablePrefix = ti.extraNameInfo;
      if (analysisTypeHolder.getValue().equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_CROSSTAB.getValue()) && tablePrefix != null)
      {
        // Ask, have we seen this table before?
        boolean matchedExistingArtifact = false;
        int cnt = tablesMetadata.size();
        for (int tmIdx = 0; matchedExistingArtifact == false && tmIdx < cnt; tmIdx++)
        {
          PDFTableMetadata tm = tablesMetadata.get(tmIdx);
          String tableName = tm.getArtifact();
          
          // V<GUID>WaterBearLungCrossTab
          int usIdx = tableName.indexOf('_');
          if (usIdx != -1)
          {
            String testTablePrefix = tableName.substring(0, usIdx);
            if (testTablePrefix.equalsIgnoreCase(tablePrefix))
            {
              matchedExistingArtifact = true;
            }
          }
        }
        
        matchedDataArtifactShouldBeSuppressed = !matchedExistingArtifact;
      }
      
      return matchedDataArtifactShouldBeSuppressed;
    }
}
