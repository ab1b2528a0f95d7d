/*
 * Exports the report workspace as an SSL RMI server object that manages report categories,
 * reports, report copies, PDF typesetting settings and report refreshes. Most operations build a
 * persistence command with the caller's SessionInfo, call execute once and cast its result to the
 * type the method returns. A refresh wraps the report in a ReportRunContext and passes it to
 * AnalysisManager with this object as the run listener. The readyToSubmit, failure and success
 * callbacks then fire report update events, which are posted through the application singleton.
 * The static fireReportEvent finds the workspace for a session and fires one event per distinct
 * report ID.
 */
package com.ralnoro.analytics.mfg.warranty.core.report;

import com.ralnoro.analytics.mfg.warranty.core.CheckForJobControlRecordCommand;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.RemoteWarrantyAnalysisApplicationImpl;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisManager;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisRunContextInterface;
import com.ralnoro.analytics.mfg.warranty.core.analysis.AnalysisRunListenerInterface;
import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.ByNameInUserNamespaceAttributeFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ReportEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;
import com.ralnoro.analytics.mfg.warranty.coreapi.pdf.client.PdfTypesettingParams;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.PopulatedReportHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.RemoteReportWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.apps.session.server.RemoteListenerHelper;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.logging.LoggerInterface;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Server implementation of the report workspace methods in RemoteReportWorkspaceInterface.
 * 
 */
public class RemoteReportWorkspaceImpl extends UnicastRemoteObject implements
		RemoteReportWorkspaceInterface, AnalysisRunListenerInterface
{
	private static final long serialVersionUID = 16448L;
	
	/**
	 * Used only by the private fireReportEvent, which logs event failures here instead of passing
	 * them to the caller.
	 */
	private static final LoggerInterface LOGGER = com.ralnoro.apps.session.server.Logger
			.getLogger(RemoteReportWorkspaceImpl.class.getName());
	
	/**
	 * Fires a report event for the given report ID's.
	 * 
	 * @param si
	 * @param reportIds
	 * @param eventType
	 * @throws WarrantyException
	 */
	public static void fireReportEvent(SessionInfo si, Collection reportIds, ReportEvent.EventType eventType) throws WarrantyException
	{
		try
		{
			// Remove any duplicates.
			HashSet uniqueReportIds = new HashSet(reportIds);
			// The cast expects the session's workspace to be this class; any other implementation
			// would throw ClassCastException here.
			RemoteReportWorkspaceImpl rws = (RemoteReportWorkspaceImpl)RemoteWarrantyAnalysisApplicationImpl.getInstance().getReportWorkspace(si);
			
			for (Iterator itr = uniqueReportIds.iterator(); itr.hasNext();) 
			{
				ID rid = (ID)itr.next();
				// The private overload catches and logs its own errors, so one report's failed
				// event does not stop events for the others.
				rws.fireReportEvent(si, rid, eventType);	
			}
		}
		catch (RemoteException e)
		{
			// Only a RemoteException from the workspace lookup reaches this point, and it is
			// wrapped so callers handle just one checked exception type.
			throw new WarrantyException(e);
		}
	}
	
	/**
	 * Holds the remote sessions added through addRemoteListener; each workspace instance has its
	 * own set.
	 */
	private RemoteListenerHelper _listenerHelper = new RemoteListenerHelper();
	
	public RemoteReportWorkspaceImpl() throws RemoteException
	{
		// Exports the object through UnicastRemoteObject with the port and SSL socket factories
		// looked up for this class; if the port lookup returns the 0 passed in, RMI picks an
		// anonymous port.
		super(
				SSLRMISocketFactories.getInstance().getPortForClass(0, RemoteReportWorkspaceImpl.class),
				SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(RemoteReportWorkspaceImpl.class),
				SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(RemoteReportWorkspaceImpl.class)
			);
	}
	

	/**
	 * Gets the list of all report categories.
	 * 
	 * @param sessionInfo provides the identity information of the session user.
	 * @return a list of all report categories.
	 */
	public List getReportCategories(SessionInfo sessionInfo) 
			throws RemoteException, WarrantyException
	{
		FetchReportCategoryCommand cmd = new FetchReportCategoryCommand(sessionInfo);
		return (List) cmd.execute();
	}
	public ID saveReportCategory(SessionInfo sessionInfo, ReportCategory category)
			throws RemoteException, WarrantyException
	{
		// A null category is rejected before the null ID check below, which would otherwise throw
		// NullPointerException.
		if (category == null)
			throw new IllegalArgumentException("null report category");
		
		BaseCommand cmd;
		ID id = category.getId();
		// A null ID marks a new category: a fresh ID is assigned to the category object before it
		// is persisted, and any existing ID means an update. Either way the method returns the
		// category's ID.
		if (id == null)
		{
			//New category
			id = IDHelper.newReportCategoryId();
			category.setId(id);
			cmd = new PersistReportCategoryCommand(sessionInfo, category);
			cmd.execute();
		}
		else
		{
			//Existing category
			cmd = new UpdateReportCategoryCommand(sessionInfo, category);
			cmd.execute();
		}
		return id;
	}
	public void deleteReportCategory(SessionInfo sessionInfo, ID categoryId)
			throws RemoteException, WarrantyException
	{
		if (categoryId == null)
			throw new IllegalArgumentException("null report category ID");
		
		DeleteReportCategoryCommand cmd;
		
		cmd = new DeleteReportCategoryCommand(sessionInfo, categoryId);
		cmd.execute();
	}
	public PdfTypesettingParams getReportPdfTypesettingParameters(
			boolean isForMidTier) throws RemoteException, WarrantyException
	{
		// The mid-tier font replaces the default only when it is configured and
		// QueueClientUtil.isEmpty finds it non-empty. With the default "A" and an empty mid-tier
		// value, "A" is still used.
		String fontName = Configuration.PDFGEN_DEFAULT_FONTNAME.getValue();
		if (isForMidTier)
		{
			String midTierFontName = Configuration.PDFGEN_DEFAULT_MIDTIER_FONTNAME.getValue();
			if (!QueueClientUtil.isEmpty(midTierFontName))
				fontName = midTierFontName;
		}
		PdfTypesettingParams params = new PdfTypesettingParams(
				Configuration.PDFGEN_PAGE_SIZE_CODE.getValue(), 
				fontName, 
				Configuration.PDFGEN_DEFAULT_FONTSIZE.getNumericValue()); 
		return params;
	}
	public ID updateReportDescription(SessionInfo si, Report report) 
			throws RemoteException, WarrantyException
	{
		// Checks run in a fixed order: report and ID, analysis, analysis result, then name. The
		// first three raise IllegalArgumentException; an empty name raises SAVE_REPORT_NO_NAME.
		if (report == null || report.getId() == null)
			throw new IllegalArgumentException("null report or identifier");
		Analysis anal = report.getAnalysis();
		if (anal == null)
			throw new IllegalArgumentException("null analysis");
		if (anal.getResult() == null)
			throw new IllegalArgumentException("null analysis result");
		if (report.getName() == null || report.getName().length() == 0)
			throw new WarrantyException(ErrorCode.SAVE_REPORT_NO_NAME);
		
		ByNameInUserNamespaceAttributeFilter af;		
		af = new ByNameInUserNamespaceAttributeFilter(
				ReportDescriptor.class, report.getName());
		BaseCommand cmd;
		cmd = new FetchReportDescriptorCommand(si, af);
		List reports = (List) cmd.execute();
		// Names are unique within the user's namespace. Two or more matches, or one match with a
		// different ID, is a duplicate. A single match with this report's own ID is the report
		// keeping its name and is allowed, so renaming report 7 to a name held by report 9 fails.
		if (!reports.isEmpty())
		{
			if (reports.size() > 1)
				throw new WarrantyException(ErrorCode.SAVE_REPORT_DUPLICATE_NAME);
			ReportDescriptor descriptor = (ReportDescriptor) reports.get(0);
			if (!descriptor.getId().equals(report.getId()))
				throw new WarrantyException(ErrorCode.SAVE_REPORT_DUPLICATE_NAME);
		}
		cmd = new UpdateReportCommand(si, report);
		cmd.execute();
		return report.getId();
	}
	public Report getReport(SessionInfo si, ID reportId)
			throws RemoteException, WarrantyException
	{
		// The false flag makes FetchReportCommand return a plain Report; getReportHolder passes
		// true and gets a PopulatedReportHolder.
		BaseCommand cmd = new FetchReportCommand(si, reportId, false);
		return (Report) cmd.execute();
	}
	public PopulatedReportHolder getReportHolder(SessionInfo si, ID reportId) 
			throws RemoteException, WarrantyException
	{
		FetchReportCommand cmd = new FetchReportCommand(si, reportId, true);
		return (PopulatedReportHolder) cmd.execute();
	}
	public void deleteReport(SessionInfo si, ID reportId)
			throws RemoteException, WarrantyException
	{
		// The report is loaded first because DeleteReportCommand takes the full Report object, not
		// its ID.
		BaseCommand cmd = new FetchReportCommand(si, reportId, false);
		Report r = (Report) cmd.execute();
		cmd = new DeleteReportCommand(si, r);
		cmd.execute();
	}
	public List getReports(SessionInfo si, RetrievalFilter rf) 
			throws RemoteException, WarrantyException
	{
		BaseCommand cmd = new FetchReportDescriptorCommand(si, rf);
		return (List) cmd.execute();
	}
	public ID copyReport(SessionInfo sessionInfo, ID reportId)
			throws RemoteException, WarrantyException
	{
		// REPORT_WORKSPACE tells the copy command which workspace the copy belongs to; the result
		// is the new report's ID.
		BaseCommand cmd = new PersistReportCopyCommand(sessionInfo, reportId, WorkspaceFlag.REPORT_WORKSPACE);
		return (ID) cmd.execute();
	}

	public void refreshReport(SessionInfo sessionInfo, ID reportId)
			throws RemoteException, WarrantyException
	{
		//Retrieve the report, find the underlying analysis, submit the analysis for run.
		FetchReportForRefreshCommand cmd = new FetchReportForRefreshCommand(sessionInfo, reportId);
		Report report = (Report) cmd.execute();
		// A missing report or a report without an analysis is reported as NO_SUCH_OBJECT_ERROR and
		// carries the requested ID.
		if (report == null || report.getAnalysis() == null)
			throw new WarrantyException(ErrorCode.NO_SUCH_OBJECT_ERROR, reportId.getInternalRep());
		ID underlyingAnalysisId = report.getAnalysisId();
		// Reports not set to CREATE_NEW run as IMMEDIATE jobs with no pre-existing job ID.
		String jobType = "IMMEDIATE";
		// Check to see if this a create-new.  If it is, we want to queue up the report refresh after the
		// ETL mart refresh job
		String existingJobID = null;
		// For CREATE_NEW analyses the job type becomes MARTREFRESH, and the job control record
		// check for this analysis and batch job type returns a job ID as a String. That ID, or
		// null, is stored in the context as its pre-existing job ID.
		if (report.getAnalysis().getAutoUpdateType().equals(AutoUpdateType.CREATE_NEW))
		{
			jobType = "MARTREFRESH";
			CheckForJobControlRecordCommand checkCmd = new CheckForJobControlRecordCommand(
					sessionInfo,
					underlyingAnalysisId.getInternalRep(),
					"warrantyAnalysis", 
					"warrantyAnalysis.BatchReportRefreshJob",
					jobType,
					"LATER",
					false);
			existingJobID = (String)checkCmd.execute();
		}
		ReportRunContext context = new ReportRunContext(report, existingJobID);
		ArrayList contexts = new ArrayList(1);
		contexts.add(context);
		// Passing this object as the listener sends run progress back to readyToSubmit, failure
		// and success, which notify clients that the report changed.
		AnalysisManager.runAsynchronously(sessionInfo, contexts, this, jobType);
	}
	public void addRemoteListener(RemoteSession session)
	{
		_listenerHelper.addRemoteListener(session);
	}
	
	public void deleteRemoteListener(RemoteSession session)
	{
		_listenerHelper.deleteRemoteListener(session);
	}
	
	/**
	 * Sessions keep no per-session workspace state here, so there is nothing to release.
	 */
	public void close(SessionInfo sessionInfo)
	{
		//Do nothing
	}
	
	
	public ID addReport(SessionInfo si, String suggestedName, Analysis analysis) 
			throws WarrantyException 
	{
		if (analysis == null) 
		{
			throw new IllegalArgumentException("null analysis");
		}
		// Builds a new Report from just the name and analysis; the persist command's result is
		// cast to the new report's ID.
		Report report = new Report();
		report.setName(suggestedName);
		report.setAnalysis(analysis);
		PersistReportCommand cmd = new PersistReportCommand(si, report);
		return (ID)cmd.execute();		
	}
	
	private void fireReportEvent(SessionInfo si, ID reportId, ReportEvent.EventType eventType) 
	{
		try
		{
			RemoteSession rs = RemoteWarrantyAnalysisApplicationImpl.getInstance().getRemoteSession(si);
			// A session with no RemoteSession still produces an event, with null session info.
			ReportEvent event = new ReportEvent(this, rs != null ? rs.getInfo() : null, reportId, eventType, si.getUserIdentity());
			RemoteWarrantyAnalysisApplicationImpl.getInstance().postEvent(event);
		}
		catch(Exception e) 
		{
			// If an error occurs here, just log it rather than failing the caller.
			LOGGER.error(e);
		}
	}
	
	/*
	 * Implementation of AnalysisRunListenerInterface 
	 */
	public void readyToSubmit(SessionInfo si, AnalysisRunContextInterface context) 
	{
		// Callbacks for contexts that are not ReportRunContext are ignored. All three callbacks
		// fire the same UPDATE event, so clients re-read the report to see its new state.
		if (context instanceof ReportRunContext)
		{
			ID reportId = ((ReportRunContext)context).getReportId();
			fireReportEvent(si, reportId, ReportEvent.EVENT_TYPE_UPDATE);
		}
	}
	public void failure(SessionInfo si, AnalysisRunContextInterface context) 
	{
		// Failure fires the same UPDATE event as success; the event itself does not say which
		// outcome occurred.
		if (context instanceof ReportRunContext)
		{
			ID reportId = ((ReportRunContext)context).getReportId();
			fireReportEvent(si, reportId, ReportEvent.EVENT_TYPE_UPDATE);
		}
	}
	public void success(SessionInfo si, AnalysisRunContextInterface context) 
	{
		// Success likewise fires only UPDATE for the report that was run.
		if (context instanceof ReportRunContext)
		{
			ID reportId = ((ReportRunContext)context).getReportId();
			fireReportEvent(si, reportId, ReportEvent.EVENT_TYPE_UPDATE);
		}
	}
	
	//Provides information to AnalysisManager for running reports.
	private static class ReportRunContext implements AnalysisRunContextInterface
	{
		private ID _analysisId;
		private ID _reportId;
		private ID _dataSelectionId;
		private ID _filterSubsetId;
		private String _name;
		private String _analysisTypeName;
		private String _overrideJobId;
		private boolean _ignoreETLRefresh;
		/**
		 * Defaults to true until setDeleteFilterSubsetViews changes it.
		 */
		private boolean _deleteFilterSubsetViews = true;
		private Locale _intendedResultsLocale;
		
		/**
		 * Captures the report's analysis ID, name, data filter, type name and locale when the
		 * context is built. Later changes to the report do not reach the context, and the filter
		 * subset ID starts out null.
		 */
		ReportRunContext(Report report, String overrideJobId)
		{
			_analysisId = report.getAnalysisId();
			_reportId = report.getId();
			_name = report.getName();
			_dataSelectionId = report.getAnalysis().getDataFilterId();
			_analysisTypeName = report.getAnalysis().getAnalysisType().getInternalRepresentation();
			_overrideJobId = overrideJobId;
			_intendedResultsLocale = report.getAnalysis().getLocale();
		}
		
		ID getReportId()
		{
			return _reportId;
		}
		public String getAnalysisName()
		{
			return _name;
		}
		public void setAnalysisType(String type)
		{
			_analysisTypeName = type;
		}
		public String getAnalysisType()
		{
			return _analysisTypeName;
		}
		public ID getAnalysisId()
		{
			return _analysisId;
		}
		public ID getDataSelectionId()
		{
			return _dataSelectionId;
		}
		/**
		 * Report runs have no parent data selection, so this is always null.
		 */
		public ID getParentDataSelectionId()
		{
			return null;
		}
		public void setFilterSubsetId(ID id)
		{
			_filterSubsetId = id;
		}
		public ID getFilterSubsetId()
		{
			return _filterSubsetId;
		}
		public void setIgnoreETLRefresh(boolean set)
		{
			_ignoreETLRefresh = set;
		}
		public boolean getIgnoreETLRefresh()
		{
			return _ignoreETLRefresh;
		}
		public String getPreExistingJobId()
		{
			return _overrideJobId;
		}
		/**
		 * Returns null, so no batch type is requested for report runs.
		 */
		public AnalysisBatchType getBatchTypeToSet()
		{
			return null;
		}
		public void setDeleteFilterSubsetViews(boolean set)
		{
			_deleteFilterSubsetViews = set;
		}
		public boolean getDeleteFilterSubsetViews()
		{
			return _deleteFilterSubsetViews;
		}
		
		public void setIntendedLocaleForResults (java.util.Locale locale) {
			_intendedResultsLocale = locale;
		}
		public java.util.Locale getIntendedLocaleForResults () { 
			return _intendedResultsLocale;
		}
		
		/**
		 * Returns null instead of TRUE or FALSE, so this context gives no answer on whether the
		 * parent data filter is outdated.
		 */
		@Override
		public Boolean isParentDataFilterOutdatedByDefinition() {
			return null;
		}				
	}
}
