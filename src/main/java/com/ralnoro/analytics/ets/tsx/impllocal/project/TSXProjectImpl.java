/*
 * Binds one named project to a workspace session, a project directory and the SAS library
 * `_PROJECT` that points at it. Construction or open() submits code that sets a macro variable to
 * the directory and assigns the library; open() also runs the startup script and caches the
 * shutdown script. Sub-managers are created lazily from XML persistence beans under the project
 * layout, or fresh by initializeManagers(), and are cached in fields until close() nulls them.
 * save() writes project.xml, updates the project registry, cascades to the loaded managers and
 * writes the init, library, clear and batch code files plus the update status data set. The update
 * status lives in memory, is read back on open() from `UPDATE_STATUS` in the project library and
 * is written back on save().
 */
package com.ralnoro.analytics.ets.tsx.impllocal.project;

import com.ralnoro.analytics.ets.tsx.analysis.AnalysisException;
import com.ralnoro.analytics.ets.tsx.analysis.AnalysisManager;
import com.ralnoro.analytics.ets.tsx.analysis.PanelSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.analysis.SingleSeriesAnalysis;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisManager;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterException;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityException;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityManager;
import com.ralnoro.analytics.ets.tsx.exception.TSXAuthorizationException;
import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.export.ExportException;
import com.ralnoro.analytics.ets.tsx.export.ExportManager;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyManager;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionManager;
import com.ralnoro.analytics.ets.tsx.impllocal.analysis.AnalysisManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.analysis.AnalysisManagerImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.datamining.cluster.ClusterAnalysisManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.datamining.cluster.ClusterAnalysisManagerImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity.SimilarityManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity.SimilarityManagerImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.export.ExportManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.export.ExportManagerImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyManagerImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.CompositeQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.QueryManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.QueryManagerImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.ReductionManagerImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.segmentation.SegmentationManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.segmentation.SegmentationManagerImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.session.EnvironmentLayout;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.simulation.SimulationManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.simulation.SimulationManagerImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationManagerImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.TransformationManagerImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdateEventImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.VariableSpecificationImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.VariableSpecificationImplPersistenceBean;
import com.ralnoro.analytics.ets.tsx.midtier.transport.Version;
import com.ralnoro.analytics.ets.tsx.project.MultipleVariableGraphGenerator;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.query.QueryManager;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionManager;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationException;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationManager;
import com.ralnoro.analytics.ets.tsx.session.TSXSession;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.simulation.SimulationException;
import com.ralnoro.analytics.ets.tsx.simulation.SimulationManager;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationManager;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.TableMetadata;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileResourceType;
import com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class TSXProjectImpl extends UpdatableElementAbstract implements
		TSXProject 
{
	private static final Logger logger = Logger.getLogger(TSXProjectImpl.class);

	// Generated Variables
	// =======================================================
	private TSXSessionImpl session = null;
	private String name = null; // project name
	private String version = null;
	/**
	 * Target library and member for project data. A new project redirects them to the source
	 * through setOriginalLibname/setOriginalMemname until data is imported; importNewData() sets
	 * them back to `_PROJECT` and `DATA`.
	 */
	private String libname = "_PROJECT";
	private String memname = "DATA";
	/**
	 * Source data set that the import step copies from and whose metadata isNewDataAvailable()
	 * reads.
	 */
	private String originalLibname = null;
	private String originalMemname = null;
	
	/**
	 * False for a project made by the first constructor and true for one rebuilt from a
	 * persistence bean. It decides whether setOriginal* also redirects libname/memname and whether
	 * close() imports data and saves first.
	 */
	private boolean isDataImported = false;
	
	private String description; // project description
	private boolean publicAccess;
	private String creator;
	private String owner;

	/**
	 * Manager fields stay null until an open* method loads them from XML or initializeManagers()
	 * builds them. close() sets most of them back to null, so the next open* call reloads from
	 * disk.
	 */
	private VariableSpecification variableSpec = null;
	private HierarchyManager hierarchyMgr = null;
	private SimulationManager simulationMgr = null;
	private AnalysisManager analysisMgr = null;
	private QueryManager queryMgr;
	private SegmentationManager segmentationMgr = null;
	private ExportManager exportMgr1 = null;
	private ClusterAnalysisManager clusterMgr;
	private SimilarityManager similarityMgr;
	private UnitSelectionManager unitSelectionMgr = null;
	private TransformationManager transformationMgr = null;
	private MultipleVariableGraphGeneratorImpl multipleVariableGraphGenerator;
	private ReductionManager reductionMgr = null;

	/**
	 * In-memory status. open() replaces it with the persisted value, and save() writes it back
	 * through writeUpdateStatus().
	 */
	private UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	/**
	 * Cached display type, loaded from the resource bundle on the first call to
	 * getUpdatableElementType().
	 */
	private String updatableType = null;
	private ResourceBundle rb = null;

	// to get the source information
	private double crDate;
	/**
	 * Together with crDate, these hold the source data set's creation and modification values
	 * recorded at the last import. isNewDataAvailable() compares them with exact equality, and
	 * both start at 0.0 for a new project.
	 */
	private double moDate;
	/**
	 * The %let in getProjectInitCode() assigns this macro variable, and the libname statement in
	 * getAllLibnamesAssignments() references it as `&TSS_PROJECTDIR`.
	 */
	public static final String PROJECTDIR_MACROVAR = "TSS_PROJECTDIR";
	
	/**
	 * Resolved once, when the class is loaded.
	 */
	private static String DEFAULT_VERSION = Version.getReleaseVersion();
	
	// SAS code related
	private static String CODE_FILE_NAME = "code.sas";
	/**
	 * Fixed names used by the libname and clear statements, the import target and the update
	 * status data step, whatever the current libname field holds.
	 */
	private static final String PROJECT_LIBNAME1 = "_PROJECT";
	private static final String PROJECT_MEMNAME1 = "DATA";
	/**
	 * File names that save() writes into the project location. getCode() %includes PROJECT_INIT by
	 * its full path.
	 */
	public static final String LIBRARIES_ASSIGNMENT = "libraries_assignment.sas";
	public static final String LIBRARIES_CLEAR = "libraries_clear.sas";
	public static final String PROJECT_INIT = "project_init.sas";

	/**
	 * Cached by open() and submitted by close(). It stays empty when no shutdown script exists or
	 * open() was never called.
	 */
	private String shutdownCode = "";
	/**
	 * Carried to and from the persistence bean; this class does not otherwise read it.
	 */
	private boolean applyFormats = false;

	// Generated Methods
	// =======================================================
	/**
	 * Constructor for a new TSX project; assigns the project libname in the
	 * workspace session.
	 * 
	 * @param session
	 *            the TSSession
	 * @param name
	 *            the TSX project name
	 * @throws TSXProjectException
	 */
	public TSXProjectImpl(TSXSessionImpl session, String name)
			throws TSXProjectException 
	{
		
		// session and name must be set before getProjectInitCode(), because getProjectLocation()
		// reads both.
		this.session = session;
		setName(name);

		// The submitted text is a major comment, then `%let TSS_PROJECTDIR=<location>;`, then
		// `libname _PROJECT  "&TSS_PROJECTDIR";`. The %let comes first because the libname
		// statement resolves the macro variable when it runs.
		StringBuilder initCode = new StringBuilder(getProjectInitCode());
		initCode.append(getAllLibnamesAssignments());
		
		try 
		{
			this.session.getWsSession().submitSASCode(initCode.toString());
		} 
		catch (TSXSessionException e1) 
		{
			// The project name is passed as the message argument. A session failure here aborts
			// construction.
			throw new TSXProjectException("Cannot initialize project libname.",
					43, new String[] { name }, e1);
		}
	}


	/**
	 * Constructor for a TSX project retrieved from a persisted project
	 * directory.
	 * 
	 * @param session
	 *            the TSSession underlying this project
	 * @param name
	 *            the TSX project name
	 * @param bean
	 *            the TSXProjectBean retrieved from the persistence API
	 */
	public TSXProjectImpl(TSXSessionImpl session, String name,
			 TSXProjectImplPersistenceBean bean) 
	{
		// Restores state from the bean and submits no code. libname/memname keep their
		// `_PROJECT`/`DATA` defaults, and open() later assigns the library.
		this.session = session;
		this.name = name;
		this.version = bean.getVersion();
		this.crDate = bean.getCreationDate();
		this.moDate = bean.getModDate();
		this.originalLibname = bean.getOrigLibname();
		this.originalMemname = bean.getOrigMemname();
		this.description = bean.getDescription();
		this.creator = bean.getCreator();
		this.owner = bean.getOwner();
		this.publicAccess = bean.isPublicAccess();
		this.applyFormats = bean.getApplyFormats();
		// Marking the project as imported stops later setOriginal* calls from redirecting
		// libname/memname, and stops close() from importing again.
		isDataImported = true;

	}

	private void submitScript(String label, String code) 
	{
		// The session option enableProjectAutoexec gates every startup and shutdown script. When
		// it is off, the script is only logged as bypassed.
		if(!session.getSessionBridge().getOptions().enableProjectAutoexec) 
		{
			logger.info("Project script bypassed by configuration: " + label);
		} 
		else 
		{
			if(logger.isInfoEnabled()) 
			{
				logger.info("Executing project script: " + label);
			}
			StringBuilder sb = new StringBuilder();
			// The label becomes a major comment header, so the submitted log shows which script
			// ran. The code is sent through the workspace session's code handler rather than
			// submitSASCode.
			sb.append(SasComment.getMajor(label));
			sb.append(code);
			session.getWsSessionImpl().codeHandler.submit(sb.toString());
		}
	}
	
	/**
	 * Builds a major comment and one `%let` line that holds the project location passed through
	 * PathUtility.clipOptionalSlash. The constructor, open() and save() (for project_init.sas) use
	 * it.
	 */
	public String getProjectInitCode() 
	{
		StringBuilder init = new StringBuilder();
		init.append(SasComment.getMajor("Project Initialization"));
		init.append("%let ").append(PROJECTDIR_MACROVAR).append("=")
		.append(PathUtility.clipOptionalSlash(getProjectLocation()))
				.append(";\n");
		return init.toString();
	}

	public TimeSeriesPreparationOptions openTimeSeriesPreparationOptions()
			throws TSXProjectException 
	{
		try 
		{
			// Reads the variableSpec field directly without loading it. open(),
			// openVariableSpecification() or initializeManagers() must have set it first.
			return variableSpec.getTimeSeriesPreparationOptions();
		} 
		catch (VariableSpecificationException e) 
		{
			throw new TSXProjectException(
					"Failed to retrieve the time series preparation options",
					45, null,
					e);
		}
	}

	public TSXSession getTSXSession() 
	{
		return session;
	}

	public WsSession getWsSession() throws TSXSessionException 
	{
		// The cast cannot fail, because the session field is declared as TSXSessionImpl.
		return ((TSXSessionImpl) getTSXSession()).getWsSession();
	}

	public void setVersion(String version) 
	{
		this.version = version;
	}

	public String getVersion() 
	{
		return version;
	}

	public static String getDefaultVersion() 
	{
		return DEFAULT_VERSION;
	}

	public void setName(String name) 
	{
		// getProjectLocation() and every location getter derive from the name. Renaming therefore
		// moves where later loads, saves and script lookups point.
		this.name = name;
	}

	public String getName() 
	{
		return this.name;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setOriginalLibname(String originalLibname) 
	{
		// Before import, the library is also pointed at the source, so generated code names the
		// source directly. For example, setOriginalLibname("SRC") on a new project makes
		// getLibname() return "SRC". After import, libname stays `_PROJECT`.
		this.originalLibname = originalLibname;
		if(!isDataImported()) {
			this.libname = originalLibname;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getOriginalLibname() 
	{
		return this.originalLibname;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setOriginalMemname(String originalMemname) 
	{
		this.originalMemname = originalMemname;
		if(!isDataImported()) {
			// Same rule as setOriginalLibname: the member follows the source only until data is
			// imported.
			this.memname = originalMemname;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getOriginalMemname() 
	{
		return this.originalMemname;
	}

	public String getProjectLocation() 
	{
		// Recomputed on each call from the working environment's content path and the project
		// name, so nothing is cached.
		return EnvironmentLayout.getDefaultProjectLocation(
											session.getWorkingEnvironment()
													.getContentPath(), name);
	}
	

	public String getHierarchiesLocation() 
	{
		// Each location getter below passes getProjectLocation() to ProjectLayout, which gives
		// each subcomponent its own directory under the project.
		return ProjectLayout.getHierarchiesLocation(getProjectLocation());
	}

	public String getQueriesLocation() 
	{
		return ProjectLayout.getQueriesLocation(getProjectLocation());
	}

	public String getSubsetsLocation() 
	{
		return ProjectLayout.getSubsetsLocation(getProjectLocation());
	}
	
	public String getSegmentsLocation()
	{
		return ProjectLayout.getSegmentsLocation(getProjectLocation());
	}

	public  String getSegmentationsLocation()
	{
		return ProjectLayout.getSegmentationsLocation(getProjectLocation());
	}

	public String getAnalysesLocation() 
	{
		return ProjectLayout.getAnalysesLocation(getProjectLocation());
	}

	public  String getSimulationsLocation()
	{
		return ProjectLayout.getSimulationsLocation(getProjectLocation());
	}


	public String getVariableSpecLocation() 
	{
		return ProjectLayout.getVariableSpecLocation(getProjectLocation());
	}

	public String getUnitSelectionsLocation() 
	{
		return ProjectLayout.getUnitSelectionLocation(getProjectLocation());
	}

	public String getExporterLocation() 
	{
		return ProjectLayout.getExporterLocation(getProjectLocation());
	}

	
	public String getTransformationLocation(){
		return ProjectLayout.getTransformationLocation(getProjectLocation());
	}

	public String getReductionLocation()
	{
		return ProjectLayout.getReductionLocation(getProjectLocation());
	}

	public String getSimilarityLocation()
	{
		return ProjectLayout.getSimilarityLocation(getProjectLocation());
	}

	public String getClusterLocation()
	{
		return ProjectLayout.getClusterLocation(getProjectLocation());
	}

	public void save() throws TSXProjectException 
	{
		try 
		{
			// The bean is a snapshot of this object's current fields. The same values feed both
			// project.xml and the registry entry.
			TSXProjectImplPersistenceBean bean = new TSXProjectImplPersistenceBean(this);
			String wsPath = PathUtility.extendPath(getProjectLocation(),
					"project.xml", null, false);
			((WsSessionImpl) getWsSession()).getPersistenceBeanHelper()
					.storeWorkspaceBean(wsPath, bean);

			// The registry entry is keyed by the current user's identity token and the project
			// name.
			session.getProjectRegistry().update(
							session.getSessionBridge().getUser().identityToken,
							name,
							bean.getDescription(),
							bean.getOrigLibname(),
							bean.getOrigMemname(),
							bean.isPublicAccess(),
							bean.getCreator(),
							bean.getOwner(),
							bean.getVersion());

			// cascade the save on all subcomponents
			if (variableSpec != null) 
			{
				variableSpec.save();
			}
			if (hierarchyMgr != null) 
			{
				hierarchyMgr.save();
			}

			if (queryMgr != null)
			{
				queryMgr.save();
			}
			if (segmentationMgr != null) 
			{
				segmentationMgr.save();
			}
			if (analysisMgr != null) 
			{
				analysisMgr.save();
			}
			if(simulationMgr!=null)
			{
				simulationMgr.save();
			}
			if(exportMgr1!=null)
			{
				exportMgr1.save();
			}
			if (clusterMgr != null)
			{
				clusterMgr.save();
			}
			if (unitSelectionMgr != null)
			{
				unitSelectionMgr.save();
			}
			if (transformationMgr != null)
			{
				transformationMgr.save();
			}
			if (reductionMgr != null)
			{
				reductionMgr.save();
			}
			if (similarityMgr != null)
			{
					similarityMgr.save();
			}

			// Project libname/fileref and code
			String projectInit = getProjectInitCode();
			// project_init.sas, libraries_assignment.sas and libraries_clear.sas hold the same
			// text this object submits on open and close, so batch runs can reproduce the session
			// setup.
			session.getWsSession().writeText(getProjectLocation(), PROJECT_INIT, projectInit);

			String libNamesAssignments = getAllLibnamesAssignments();
			session.getWsSession().writeText(getProjectLocation(), LIBRARIES_ASSIGNMENT, libNamesAssignments);

            String libnamesClear = getAllLibnamesDEAssignments();
			session.getWsSession().writeText(getProjectLocation(), LIBRARIES_CLEAR, libnamesClear);

			boolean includeLibnameDeclarations = true;
			// getCode() opens the hierarchy, analysis, query and export managers if needed, so
			// save() loads them as a side effect.
			String code = getCode(includeLibnameDeclarations);
			session.getWsSession().writeText(getProjectLocation(), CODE_FILE_NAME, code);

			// Submits a data step into `_PROJECT.UPDATE_STATUS`, so the project library must be
			// assigned in the session when save() runs.
			writeUpdateStatus();
			if (logger.isInfoEnabled())
				logger.info("successfully saved the project.xml in : "
						+ getProjectLocation());
		} 
		catch (Exception e) 
		{
			// Every failure, including one from a sub-manager, becomes a TSXProjectException.
			// Files written before the failing step stay written.
			throw new TSXProjectException("Failed to save the project "
					+ this.name, 42, new String[] { name }, e);
		}

	}

	public String getAllLibnamesAssignments() 
	{
		StringBuilder sb = new StringBuilder();
		// Output is a minor comment followed by `libname _PROJECT  "&TSS_PROJECTDIR";`. The macro
		// reference resolves when SAS runs the code, so the project init %let must run earlier.
		sb.append(SasComment.getMinor("LIBNAMES FOR PROJECT."));

		String projectShortLib = PROJECT_LIBNAME1;
		sb.append("libname ").append(projectShortLib).append("  \"")
				.append('&').append(PROJECTDIR_MACROVAR).append("\";\n");

		return sb.toString();
	}

    public String getAllLibnamesDEAssignments()
    {
        StringBuilder sb = new StringBuilder();
        String projectShortLib = PROJECT_LIBNAME1;
        // Produces `libname _PROJECT CLEAR;`. close() submits it, and save() stores it as
        // libraries_clear.sas.
        sb.append("libname ").append(projectShortLib).append(" ").append("CLEAR;\n");
        return sb.toString();
    }

	public VariableSpecification getVariableSpecification()
			throws TSXProjectException 
	{
		if (variableSpec == null) 
		{
			// openVariableSpecification() repeats the null check, so this only adds the lazy-load
			// entry point.
			openVariableSpecification();
		}
		return variableSpec;
	}

	/**
	 * API to open VarSpec
	 * 
	 * @throws TSXProjectException
	 */
	public VariableSpecification openVariableSpecification()
			throws TSXProjectException 
	{
		if (variableSpec == null) 
		{

			try 
			{
				// Loads varspec.xml from the variable specification directory. Both failure kinds
				// are logged and wrapped, and the field stays null so a later call tries again.
				String wsPath = PathUtility.extendPath(getVariableSpecLocation(), "varspec.xml", null,
						false);
	
				VariableSpecificationImplPersistenceBean bean = session.getWsSession().getPersistenceBeanHelper()
						.loadWorkspaceBean(wsPath, VariableSpecificationImplPersistenceBean.class);
				variableSpec = new VariableSpecificationImpl(this, bean);
			
			} 
			catch (TSXSessionException e) 
			{
				logger.error(e);
				throw new TSXProjectException(
						"Failed to open Variable specification from persistence: "
								+ getVariableSpecLocation(), 132, null, e);
			} 
			catch (VariableSpecificationException e) 
			{
				logger.error(e);
				throw new TSXProjectException(
						"Failed to initilize Variable Specification from persistence: "
								+ getVariableSpecLocation(), 132, null, e);
			}
		}
		return variableSpec;
	}

	public HierarchyManager openHierarchyManager() throws TSXProjectException 
	{
		if (hierarchyMgr == null) 
		{
			try 
			{
				// Each open* method below follows the same pattern: if the field is null, it loads
				// one XML bean from its layout directory, builds the implementation from it and
				// caches it. A failure leaves the field null. File names differ in case per
				// manager and must match the files on disk.
				String wsPath = PathUtility.extendPath(getHierarchiesLocation(), "HIERARCHY_MANAGER.XML", null,
						false);

				HierarchyManagerImplPersistenceBean bean = session
						.getWsSession().getPersistenceBeanHelper()
						.loadWorkspaceBean(wsPath,
								HierarchyManagerImplPersistenceBean.class);
				hierarchyMgr = new HierarchyManagerImpl(this, bean);
			
			} 
			catch (HierarchyException e) 
			{
				logger.error(e);
				throw new TSXProjectException(
						"Cannot open hierarchy manager.", 66, null, e);
			} 
			catch (TSXSessionException e) 
			{
				logger.error(e);
				throw new TSXProjectException(
						"Cannot open hierarchy manager.", 66, null, e);
			}
		}
		return hierarchyMgr;
	}

	public SimulationManager openSimulationManager()
			throws TSXProjectException 
	{
		if (simulationMgr == null) 
		{
			try 
			{
				// Reads SIMULATION_MANAGER.XML, and wraps both session and simulation failures
				// under the same message.
				String path = PathUtility
						.extendPath(getSimulationsLocation(), "SIMULATION_MANAGER.XML", null, false);

				SimulationManagerImplPersistenceBean bean = session
						.getWsSession()
						.getPersistenceBeanHelper()
						.loadWorkspaceBean(path,
								SimulationManagerImplPersistenceBean.class);

				simulationMgr = new SimulationManagerImpl(this, bean);
			} 
			catch (TSXSessionException e) 
			{
				logger.error(e);
				throw new TSXProjectException(
						"Failed to open the simulation manager", 70, null, e);
			} 
			catch (SimulationException e) 
			{
				logger.error(e);
				throw new TSXProjectException(
						"Failed to open the simulation manager", 70, null, e);
			}
		}
		return simulationMgr;
	}

	public String toString() 
	{
		// Appends the variable specification only if it is already loaded. Printing never triggers
		// a load.
		StringBuilder sb = new StringBuilder("Printing Project Information...");
		sb.append("\n\tName: \t\t\t").append(name);
		sb.append("\n\tVersion: \t\t").append(version);
		sb.append(" \n\tXMLLocation: \t").append(getProjectLocation());
		if (variableSpec != null) 
		{
			sb.append("\nVariable Specification: ");
			sb.append(variableSpec.toString());
		}
		return sb.toString();
	}

	public void close() throws TSXProjectException 
	{

		try 
		{
			// if the data has not been imported yet, import it and save the
			// project
			if (!isDataImported()) 
			{
				// A project that was never imported copies its source data on its first close,
				// then saves so that the dates and the imported flag persist. If
				// isNewDataAvailable() reports nothing new, no copy happens.
				importNewData();
				save();
			}
			// close any opened subcomponents
			if (variableSpec != null)
			{
			}
			// Each loaded manager is closed and released in this order. If one throws, the
			// managers after it stay open and the library is not cleared.
			if (hierarchyMgr != null) 
			{
				hierarchyMgr.close();
				hierarchyMgr = null;
			}
			if (queryMgr != null) 
			{
				queryMgr.close();
				queryMgr = null;
			}
			if (analysisMgr != null) 
			{
				analysisMgr.close();
				analysisMgr = null;
			}
			if (simulationMgr != null) 
			{
				simulationMgr.close();
				simulationMgr = null;
			}
			if (clusterMgr != null) 
			{
				clusterMgr.close();
				clusterMgr = null;
			}
			if (exportMgr1 != null) 
			{
				exportMgr1.close();
				exportMgr1 = null;
			}
			if (transformationMgr != null) 
			{
				transformationMgr.close();
				transformationMgr = null;
			}
			if (unitSelectionMgr != null) 
			{
				unitSelectionMgr.close();
				unitSelectionMgr = null;
			}
			if (reductionMgr != null) 
			{
				reductionMgr.close();
				reductionMgr = null;
			}
			if (similarityMgr != null) 
			{
				similarityMgr.close();
				similarityMgr = null;
			}
			if (segmentationMgr != null) 
			{
				segmentationMgr.close();
				segmentationMgr = null;
			}
			String libnameDeAssignments = getAllLibnamesDEAssignments();
			// The library is cleared only after every manager has closed without an exception.
			session.getWsSession().submitSASCode(libnameDeAssignments);
			// Runs the shutdown script cached at open(). `_PROJECT` is already cleared when it
			// runs.
			submitScript("shutdown.sas", shutdownCode);
		} 
		catch (HierarchyException e) 
		{
			logger.error(e);
			throw new TSXProjectException(
					"Cannot close hierarchy manager.", 35, null, e);
		} 
		catch (SimulationException e) 
		{
			logger.error(e);
			throw new TSXProjectException(
					"Cannot close simulation manager.", 35, null, e);
		} 
		catch (QueryException e) 
		{
			logger.error(e);
			throw new TSXProjectException(
					"Cannot close query manager.", 35, null, e);
		} 
		catch (AnalysisException e) 
		{
			logger.error(e);
			throw new TSXProjectException(
					"Cannot close analysis manager.", 35, null, e);
		} 
		catch (ExportException e) 
		{
			logger.error(e);
			throw new TSXProjectException(
					"Cannot close export manager.", 35, null, e);
		} 
		catch (TransformationException e) 
		{
			logger.error(e);
			throw new TSXProjectException(
					"Cannot close transformation manager.", 35, null, e);
		} 
		catch (UnitSelectionException e) 
		{
			logger.error(e);
			throw new TSXProjectException(
					"Cannot close unit selection manager.", 35, null, e);
		} 
		catch (ClusterException e) 
		{
			logger.error(e);
			throw new TSXProjectException(
					"Cannot close cluster analysis manager.", 35, null, e);
		}
		catch (SegmentationException e)
		{
			logger.error(e);
			throw new TSXProjectException(
					"Cannot close segmentation manager.", 35, null, e);
		}
		catch (ReductionException e)
		{
			logger.error(e);
			throw new TSXProjectException(
					"Cannot close reduction manager.", 35, null, e);
		}
		catch (SimilarityException e)
		{
			logger.error(e);
			throw new TSXProjectException(
					"Cannot close similarity manager.", 35, null, e);
		}
		catch (TSXSessionException e) 
		{
			logger.error(e);
			throw new TSXProjectException("Cannot clear project libname.", 46,
					new String[] { name }, e);
		}

	}

	public void open() throws TSXProjectException 
	{
		// The startup script runs before the project init code, so `_PROJECT` and the directory
		// macro variable are not yet set by this call when it executes.
		submitScript("startup.sas", loadAutoexecScript("startup.sas"));
		// The cached copy is what close() runs. Edits stored later without applyImmediately do not
		// change it.
		shutdownCode = loadAutoexecScript("shutdown.sas");

		try 
		{
			// project libname
			StringBuilder initCode = new StringBuilder(getProjectInitCode());
			initCode.append(getAllLibnamesAssignments());
			// The library must be assigned before reading the update status, because that query
			// reads from the project library.
			session.getWsSession().submitSASCode(initCode.toString());

			// check if has been updated
			readUpdateStatusFromPersistance();

			// Loads the variable specification now; the other managers wait until they are first
			// used.
			openVariableSpecification();
		} 
		catch (TSXSessionException e) 
		{
			logger.error(e);
			throw new TSXProjectException("Cannot open project.", 34,
					new String[] { name }, e);
		}
		catch (UpdateException e) 
		{
			logger.error(e);
			throw new TSXProjectException("Cannot open project.", 34,
					new String[] { name }, e);
		}

	}
	
	public void initializeManagers() throws TSXProjectException
	{
		try 
		{
			// Builds fresh managers with their one-argument constructors instead of loading XML,
			// and replaces any cached instances. If one constructor throws, the fields assigned
			// before it keep their new objects.
			variableSpec=new VariableSpecificationImpl(this);
			hierarchyMgr = new HierarchyManagerImpl(this);
			analysisMgr = new AnalysisManagerImpl(this);
			queryMgr = new QueryManagerImpl(this);
			segmentationMgr =new SegmentationManagerImpl(this);
			simulationMgr=new SimulationManagerImpl(this);
			//initialize Unit selection manager
			unitSelectionMgr=new UnitSelectionManagerImpl(this);
			
			//initialize Cluster manager 
			clusterMgr= new ClusterAnalysisManagerImpl (this);
			
			//initialize Similarity manager 
			similarityMgr = new SimilarityManagerImpl(this);
			
			exportMgr1  = new ExportManagerImpl(this);
			transformationMgr = new TransformationManagerImpl(this);
			reductionMgr = new ReductionManagerImpl(this);
		} 
		catch (VariableSpecificationException e) 
		{
			logger.error(e);
			throw new TSXProjectException("Failed to set VariableSpecification: ",76,
					new String[] { name }, e);
		}
		catch (HierarchyException e) 
		{
			logger.error(e);
			throw new TSXProjectException("Cannot initialize hierarchy manager.", 75,
					new String[] { name }, e);
		}
		catch (AnalysisException e) 
		{
			logger.error(e);
			throw new TSXProjectException("Cannot initialize analysis manager.",78,
					new String[] { name }, e);
		}
		catch (QueryException e) 
		{
			logger.error(e);
			throw new TSXProjectException("Cannot initialize query manager.",77,
					new String[] { name }, e);
		}
		catch(SegmentationException e)
		{
			logger.error(e);
			throw new TSXProjectException("Cannot initialize segmentation manager",77,
					new String[] { name }, e);
		}
		catch (ExportException e) 
		{
			logger.error(e);
			throw new TSXProjectException("Cannot initialize export manager.",80,
					new String[] { name }, e);
		}
		catch (TransformationException e) 
		{
			logger.error(e);
			throw new TSXProjectException("Cannot initialize transformation manager.",78,
					new String[] { name }, e);
		} 
		catch (SimilarityException e) 
		{
			logger.error(e);
			throw new TSXProjectException("Cannot initialize similarity manager",44,
					new String[] { name }, e);
		} 
		catch (ClusterException e) 
		{
			logger.error(e);
			throw new TSXProjectException("Cannot initialize cluster manager",81,
					new String[] { name }, e);
		} 
		catch (SimulationException e) {
			logger.error(e);
			throw new TSXProjectException("Cannot initialize simulation manager",44,
					new String[] { name }, e);
		} catch (ReductionException e) {
			logger.error(e);
			throw new TSXProjectException("Cannot initialize reduction manager",44,
					new String[] { name }, e);
		}
	}

	
	public AnalysisManager openAnalysisManager() throws TSXProjectException 
	{
		if (analysisMgr == null) 
		{
			try 
			{
				// This open method and the transformation, reduction and similarity ones wrap
				// failures with a message only, without the project name argument.
				String path = PathUtility.extendPath(getAnalysesLocation(),
						"ANALYSIS_MANAGER.XML", null, false);

				AnalysisManagerImplPersistenceBean bean = session
						.getWsSession()
						.getPersistenceBeanHelper()
						.loadWorkspaceBean(path,
								AnalysisManagerImplPersistenceBean.class);

				analysisMgr = new AnalysisManagerImpl(this, bean);
			} 
			catch (AnalysisException e) 
			{
				logger.error(e);
				throw new TSXProjectException(
						"Cannot open analysis manager.", e);
			} 
			catch (TSXSessionException e) 
			{
				logger.error(e);
				throw new TSXProjectException(
						"Cannot open analysis manager.", e);
			}

		}
		return analysisMgr;
	}

	@Override
	public TransformationManager openTransformationManager()
			throws TSXProjectException 
	{
		if (transformationMgr == null)
		{
			try 
			{
				String path = PathUtility.extendPath(getTransformationLocation(),
						"TRANSFORMATION_MANAGER.XML", null, false);

				// Loads TRANSFORMATION_MANAGER.XML from the transformation directory.
				TransformationManagerImplPersistenceBean bean = session
												.getWsSession()
												.getPersistenceBeanHelper()
												.loadWorkspaceBean(
														path,
														TransformationManagerImplPersistenceBean.class);

				transformationMgr = new TransformationManagerImpl(this, bean);
			} 
			catch (TransformationException e)
			{
				logger.error(e);
				throw new TSXProjectException(
						"Cannot open TransformationManager.", e);
			} 
			catch (TSXSessionException e)
			{
				logger.error(e);
				throw new TSXProjectException(
						"Cannot open TransformationManager.", e);
			}

		}
		return transformationMgr;
	}



	@Override
	public ReductionManager openReductionManager()
			throws TSXProjectException 
	{
		if (reductionMgr == null)
		{
			try 
			{
				// The file name is mixed case, as written: Reduction_MANAGER.XML.
				String path = PathUtility.extendPath(getReductionLocation(),
						"Reduction_MANAGER.XML", null, false);

				ReductionManagerImplPersistenceBean bean = session
						.getWsSession()
						.getPersistenceBeanHelper()
						.loadWorkspaceBean(path,ReductionManagerImplPersistenceBean.class);

					reductionMgr = new ReductionManagerImpl(this, bean);
			} 
			catch (ReductionException e)
			{
				logger.error(e);
				throw new TSXProjectException(
						"Cannot open ReductionManager.", e);
			} 
			catch (TSXSessionException e) 
			{
				logger.error(e);
				throw new TSXProjectException(
						"Cannot open ReductionManager.", e);
			}

		}
		return reductionMgr;
	}

	// $TODO - have an option to load the subset files in RAM
	public QueryManager openQueryManager() throws TSXProjectException 
	{
		if (queryMgr == null) 
		{
			try 
			{
				// The query and segmentation loaders wrap failures with the project name as the
				// message argument.
				String path = PathUtility.extendPath(getQueriesLocation(), "QUERY_MANAGER.XML", null, false);

				QueryManagerImplPersistenceBean bean = session
						.getWsSession().getPersistenceBeanHelper()
						.loadWorkspaceBean(path,
								QueryManagerImplPersistenceBean.class);

				queryMgr = new QueryManagerImpl(this, bean);
			} 
			catch (QueryException e) 
			{
				throw new TSXProjectException("Cannot open query manager.", 68,
						new String[] { name }, e);
			} 
			catch (TSXSessionException e) 
			{
				throw new TSXProjectException("Cannot open query manager.", 68,
						new String[] { name }, e);
			}

		}
		return queryMgr;
	}

	@Override
	public SegmentationManager openSegmentationManager() throws TSXProjectException 
	{
		if (segmentationMgr == null) 
		{
			try 
			{
				// Reads SEGMENTATION_MANAGER.XML from the segmentations directory, which is
				// separate from the segments directory.
				String path = PathUtility.extendPath(getSegmentationsLocation(), "SEGMENTATION_MANAGER.XML", null, false);

				SegmentationManagerImplPersistenceBean bean = session
						.getWsSession().getPersistenceBeanHelper()
						.loadWorkspaceBean(path,
								SegmentationManagerImplPersistenceBean.class);

				segmentationMgr = new SegmentationManagerImpl(this, bean);
			} 
			catch (SegmentationException e) 
			{
				throw new TSXProjectException("Cannot open segmentation manager.", 68,
						new String[] { name }, e);
			} 
			catch (TSXSessionException e) 
			{
				throw new TSXProjectException("Cannot open segmentation manager.", 68,
						new String[] { name }, e);
			}

		}
		return segmentationMgr;
	}
	

	/**
	 * @throws TSXProjectException
	 * 
	 */
	public ExportManager openExportManager() throws TSXProjectException 
	{

		if (exportMgr1 == null) 
		{
			try 
			{
				// Reads EXPORTER_MANAGER.XML. Both failure kinds map to the same message and
				// argument.
				String wsPath = PathUtility.extendPath(getExporterLocation(), "EXPORTER_MANAGER.XML", null, false);

				ExportManagerImplPersistenceBean bean = session
						.getWsSession().getPersistenceBeanHelper()
						.loadWorkspaceBean(wsPath,
								ExportManagerImplPersistenceBean.class);

				exportMgr1 = new ExportManagerImpl(this, bean);

			} 
			catch (TSXSessionException e) 
			{
				throw new TSXProjectException("Cannot open export manager.",
						71, new String[] { name }, e);
			} 
			catch (ExportException e) 
			{
				throw new TSXProjectException("Cannot open export manager.",
						71, new String[] { name }, e);
			}
		}
		return exportMgr1;
	}

	public ClusterAnalysisManager openClusterAnalysisManager()
			throws TSXProjectException 
	{
		if (clusterMgr == null)  
		{
				try 
				{
					// The cluster manager's file is named CA_MANAGER.XML.
					String path = PathUtility.extendPath(getClusterLocation(), "CA_MANAGER.XML", null, false);

					ClusterAnalysisManagerImplPersistenceBean bean = session
							.getWsSession().getPersistenceBeanHelper()
							.loadWorkspaceBean(path,
									ClusterAnalysisManagerImplPersistenceBean.class);

					clusterMgr = new ClusterAnalysisManagerImpl(this, bean);
				}
				catch (ClusterException e)
				{
					throw new TSXProjectException("Cannot open cluster analysis manager.",												
							72, new String[] {name}, e);
				} 
				catch (TSXSessionException e) 
				{
					throw new TSXProjectException("Cannot open cluster analysis manager.",
							72, new String[] {name}, e);
				}
		}
	return clusterMgr; 		
	}

	public SimilarityManager openSimilarityManager()
			throws TSXProjectException 
	{
			if (similarityMgr == null)
			{
				try 
				{
					// Reads the mixed-case Similarity_MANAGER.XML from the similarity directory.
					String path = PathUtility.extendPath(getSimilarityLocation(), "Similarity_MANAGER.XML", null, false);

					SimilarityManagerImplPersistenceBean bean = session
							.getWsSession()
							.getPersistenceBeanHelper()
							.loadWorkspaceBean(path,SimilarityManagerImplPersistenceBean.class);

					similarityMgr = new SimilarityManagerImpl(this, bean);
				} 
				catch (SimilarityException e) 
				{
					throw new TSXProjectException("Cannot open similarity manager.",e);
				} 
				catch (TSXSessionException e) 
				{
					throw new TSXProjectException("Cannot open similarity manager.",e);
				}
		
			}
		return similarityMgr;
	}

	@Override
	public UnitSelectionManager openUnitSelectionManager() throws TSXProjectException 
	{
		// Built directly from the project with no persistence bean, so nothing is read from disk.
		if (unitSelectionMgr==null)
			unitSelectionMgr=new UnitSelectionManagerImpl(this);
		return unitSelectionMgr;
	}


	public MultipleVariableGraphGenerator getMultipleVarGraphGenerator() throws TSXProjectException 
	{
		// Created lazily and cached. save() and close() neither save nor release it.
		if (multipleVariableGraphGenerator == null)
			multipleVariableGraphGenerator=new MultipleVariableGraphGeneratorImpl(this);		
		return multipleVariableGraphGenerator;
	}

	
	public UpdateEvent createUpdateEvent(Object tsxObject,
			UpdateEvent.ACTION action) throws TSXProjectException 
	{
		// Accepts the six listed types and rejects anything else, including null, because
		// instanceof is false for null.
		if (tsxObject instanceof PanelSeriesAnalysis 
				|| tsxObject instanceof SingleSeriesAnalysis
				|| tsxObject instanceof Hierarchy
				|| tsxObject  instanceof CompositeQueryImpl
				|| tsxObject  instanceof VariableSpecification 
				|| tsxObject instanceof IndividualQuery	)
		{
		}
		else
		{
			throw new TSXProjectException("Object: " + tsxObject
					+ " is not a TSX type object.");
		}
		UpdateEventImpl ue = new UpdateEventImpl();
		try 
		{
			// setSource and setAction declare UpdateException, which is logged and rewrapped.
			ue.setSource(tsxObject);
			ue.setAction(action);
			return ue;
		} 
		catch (UpdateException e) 
		{
			logger.error(e);
			throw new TSXProjectException(e);
		}
	}

	public String getCode(boolean includeLibrariesDeclaration)
			throws TSXProjectException 
	{
		StringBuilder sb = new StringBuilder();
		// Output order is: start header, a %include of project_init.sas by its full path, optional
		// library assignment, the import macro, a status data step, then the code of the
		// hierarchy, analysis, query and export managers, and an end header.
		sb.append(SasComment.getMajor("BATCH CODE FOR PROJECT: " + getName()
				+ " - START"));

		sb.append(SasComment.getMinor(new String[] {
				"\n",
				"project_init.sas file initializes the required project variables.",
				"If the project content path has changed, update the file as necessary" }));

		// The path is fixed when the code is generated. This is why the minor comment asks users
		// to edit project_init.sas if the content path moves.
		sb.append("%include '"
				+ PathUtility.extendPath(
						getProjectLocation(),
						PROJECT_INIT, null, false) + "';\n\n");

		if(includeLibrariesDeclaration)
		{
			sb.append(getAllLibnamesAssignments());
		}
		// The import step follows the library assignment because it writes into the current
		// libname.
		sb.append(getimportNewDataCode());

		try 
		{
			// The batch script writes UP_TO_DATE before any manager code runs.
			String pCode = getUpdateStatusCode(UpdateStatus.UP_TO_DATE);
			sb.append(pCode); // set status UP_TO_DATE

			HierarchyManager hm;
			// Opening each manager here loads it if needed. Only these four managers contribute
			// code to the batch script.
			hm = openHierarchyManager();
			String hmCode = hm.getCode(includeLibrariesDeclaration);
			sb.append(hmCode);
			
			AnalysisManager am = openAnalysisManager();
			String amCode = am.getCode(includeLibrariesDeclaration);
			sb.append(amCode);
			
			QueryManager qm = openQueryManager();
			String qmCode = qm.getCode(includeLibrariesDeclaration);
			sb.append(qmCode);
			
			ExportManager em = openExportManager();
			String emCode = em.getCode(includeLibrariesDeclaration);
			sb.append(emCode);

			sb.append(SasComment.getMajor("BATCH CODE FOR PROJECT: "
					+ getName() + " - END"));
		} 
		catch (TSXException e) 
		{
			throw new TSXProjectException("Cannot get project code.", 65,
					new String[] { name }, e);
		}
		
		return sb.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableParent()
	 */
	public UpdatableElement getUpdatableParent() throws UpdateException 
	{
		// No parent, so the project is the root of the update tree.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.ets.tsx.update.UpdatableElement#getUpdatableChildren()
	 */
	public UpdatableElement[] getUpdatableChildren() throws UpdateException 
	{
		ArrayList<UpdatableElement> listOfUpdatableElements = new ArrayList<UpdatableElement>();
		try 
		{
			// Opens and lists eleven managers in this order, loading any not yet cached. The
			// variable specification is not among the children. The first failed open aborts with
			// an UpdateException.
			HierarchyManager hm = openHierarchyManager();
			listOfUpdatableElements.add(hm);
			QueryManager qm = openQueryManager();
			listOfUpdatableElements.add(qm);
			ReductionManager rm = openReductionManager();
			listOfUpdatableElements.add(rm);
			
			TransformationManager tm=openTransformationManager();
			listOfUpdatableElements.add(tm);
			
			SimilarityManager similarityM=openSimilarityManager();
			listOfUpdatableElements.add(similarityM);
			
			ClusterAnalysisManager cm=openClusterAnalysisManager();
			listOfUpdatableElements.add(cm);

			AnalysisManager am = openAnalysisManager();
			listOfUpdatableElements.add(am);

			SimulationManager simulationM = openSimulationManager();
			listOfUpdatableElements.add(simulationM);

			SegmentationManager segmentationM = openSegmentationManager();
			listOfUpdatableElements.add(segmentationM);
			
			ExportManager em = openExportManager();
			listOfUpdatableElements.add(em);

			UnitSelectionManager usm = openUnitSelectionManager();
			listOfUpdatableElements.add(usm);
		
		} 
		catch (TSXException e) 
		{
			throw new UpdateException(
					"Cannot open parts of project for update process.", 146,null,
					e);
		}
		return  listOfUpdatableElements
				.toArray(new UpdatableElement[0]);
	}

	public UpdateStatus getUpdateStatus() throws UpdateException 
	{
		return updateStatus;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.ets.tsx.update.UpdatableElement#isAffectedByUpdateEvent
	 * (com.ralnoro.analytics.ets.tsx.update.UpdateEvent)
	 */
	public UpdateStatus isAffectedByUpdateEvent(UpdateEvent updateEvent)
			throws UpdateException 
	{
	
		// INVALID is kept once set; no event moves the project out of it here.
		if(this.updateStatus == UpdateStatus.INVALID) {
			return this.updateStatus;
		}
		// by default no affected-no change of status.
		UpdateStatus updateStatus = null; // no change

		Object o = updateEvent.getSource();
		// Only a variable specification source affects the project. Each of its three actions
		// gives UPDATE_NEEDED, and other actions or sources return null.
		if (o instanceof VariableSpecification) // for VariableSpecification
		{
			if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT) 
			{
				updateStatus = UpdateStatus.UPDATE_NEEDED; 
			}
			else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_STRUCTURE_CHANGED) 
			{
				updateStatus = UpdateStatus.UPDATE_NEEDED;
			}
			else if (updateEvent.getAction() == UpdateEvent.ACTION.UPDATE_DELETE) // for DELETE
			{
				updateStatus = UpdateStatus.UPDATE_NEEDED; 
			}
		}
		return updateStatus;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.ets.tsx.update.UpdatableElement#updateCurrentElement()
	 */
	public void updateCurrentElement() throws UpdateException 
	{
		// Changes only the in-memory status. It reaches disk on the next save() through
		// writeUpdateStatus().
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}

	public String getUpdatableElementType() throws UpdateException 
	{
		// the resource bundle is loaded lazily on first use
		if (updatableType == null) 
		{
			// Loaded once. Later calls return the cached string.
			rb = ResourceBundle.getBundle(
					"com.ralnoro.analytics.ets.tsx.impllocal.project.resources");
			updatableType = rb.getString("TSXProject.type.txt");
		}
		return updatableType;
	}

	public String getUpdatableElementName() throws UpdateException 
	{
		return getName();
	}

	public boolean isNewDataAvailable() throws TSXProjectException 
	{
		boolean isNewDataAvailable = false;
		try 
		{
			TableMetadata tableMetadata = session
					.getTableMetadata(getOriginalLibname(), getOriginalMemname());
			// A null metadata result counts as no new data.
			if (tableMetadata != null) 
			{
				double crDate = tableMetadata.getCrdate();
				double moDate = tableMetadata.getModate();

				double recordedCrDate = getCrDate();
				double recordedMoDate = getMoDate();
				logger.info("crDate: " + crDate + ", recordedCrDate: "
						+ recordedCrDate + ", moDate: " + moDate
						+ ", recordedMoDate= " + recordedMoDate);

				// Both values must match exactly. A new project records 0.0 for both, so any
				// source with nonzero dates counts as new: for example, crDate 1.9e9 against a
				// recorded 0.0 gives true.
				if ((crDate == recordedCrDate) && (moDate == recordedMoDate))
					isNewDataAvailable = false;
				else
					isNewDataAvailable = true;
			}
		} catch (TSXAuthorizationException e) 
		{
			// An authorization failure is logged as a warning and treated as no new data rather
			// than an error.
			logger.warn("Data set " + getOriginalLibname() + "." + getOriginalMemname() + " is not accessible to the user; reporting no new data available", e);
			isNewDataAvailable = false;
		}
		catch (TSXSessionException e) 
		{
			// Session failures are logged and reported to the caller.
			logger.warn(e);
			// A session failure is wrapped and thrown instead of being reported as no new data.
			throw new TSXProjectException("Cannot read metadata of the source data set.", e);
		}
		return isNewDataAvailable;
	}

	public void setCrDate(double crDate) 
	{
		this.crDate = crDate;
	}

	public double getCrDate() 
	{
		return this.crDate;
	}

	public void setMoDate(double moDate) 
	{
		this.moDate = moDate;
	}

	public double getMoDate() 
	{
		return this.moDate;
	}

	public String getCreator() 
	{
		return this.creator;
	}

	public void setCreator(String creator) 
	{
		this.creator = creator;
	}

	public String getOwner() 
	{
		return this.owner;
	}

	public void setOwner(String owner) 
	{
		this.owner = owner;
	}

	public boolean isPublicAccess() 
	{
		return this.publicAccess;
	}

	public void setPublicAccess(boolean publicAccess) 
	{
		this.publicAccess = publicAccess;
	}

	public String getDescription() 
	{
		return this.description;
	}

	public void setDescription(String desc) 
	{
		this.description = desc;
	}

	public void importNewData() throws TSXProjectException 
	{
		if (isNewDataAvailable()) 
		{
			// Sets the target to `_PROJECT.DATA` before generating the step, so the copy writes
			// into the project library instead of the source.
			libname = PROJECT_LIBNAME1;
			memname = PROJECT_MEMNAME1;

			String code = getimportNewDataCode();
			try 
			{
				session.getWsSession().submitSASCode(code);
				// Metadata is read again after the copy, and its dates become the recorded
				// baseline for the next isNewDataAvailable() comparison.
				TableMetadata tableMetadata = session
						.getTableMetadata(getOriginalLibname(),
								getOriginalMemname());

				setCrDate(tableMetadata.getCrdate());
				setMoDate(tableMetadata.getModate());

				setIsDataImported(true);

				// A loaded variable specification triggers an UPDATE_STRUCTURE_INTACT event.
				// Dependents that react to it, including this project through
				// isAffectedByUpdateEvent, then move to UPDATE_NEEDED.
				if (variableSpec != null) {
					UpdateEvent ue = createUpdateEvent(variableSpec,
							UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT);
					processUpdateEvent(ue);
				}
			} 
			catch (TSXAuthorizationException e) 
			{
				logger.error(e);
				throw new TSXProjectException("Not authorized to import new data",71, null, e);
			} 
			catch (TSXSessionException e) 
			{
				logger.error(e);
				throw new TSXProjectException("Failed to import new data",74, null, e);
			} 
			catch (UpdateException e) 
			{
				logger.error(e);
				throw new TSXProjectException("Failed to import new data",74, null, e);
			}

		}
	}

	/**
	 * Returns the SAS code that copies the original data set into the project
	 * library.
	 */
	private String getimportNewDataCode() throws TSXProjectException 
	{
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMajor("IMPORTING DATA TO PROJECT - START"));
		sb.append(SasComment
				.getMinor("PLEASE COMMENT OUT THE CODE BELOW TO AVOID UPDATING DATA."));
		sb.append(SasComment
				.getMinor("OR DEFINE MACRO VARIABLE _TSS_DO_NOT_IMPORT_DATA TO AVOID UPDATING DATA."));
		// The commented-out %let is the switch: uncommenting it defines the macro variable, and
		// the %SYMEXIST check then skips the copy.
		sb.append("/*%let _TSS_DO_NOT_IMPORT_DATA=\"TSS_DO_NOT_IMPORT_DATA\";*/\n"); // turn
																				// on
																				// or
																				// off
		sb.append("%macro import_tss_data;\n");
		sb.append("%if %SYMEXIST(_TSS_DO_NOT_IMPORT_DATA)=0 %then %do;\n");
		// With libname `_PROJECT`, memname `DATA` and source SRC.SALES, this emits `data
		// _PROJECT.DATA; set SRC.SALES; run;` inside the macro.
		sb.append("data ").append(getLibname()).append(".").append(getMemname())
				.append(";\n");
		sb.append(" set ").append(getOriginalLibname()).append(".")
				.append(this.getOriginalMemname()).append(";\n");
		sb.append("run;\n");
		sb.append("%end;\n");
		sb.append("%mend import_tss_data;\n");
		sb.append("%import_tss_data;\n");
		sb.append(SasComment.getMajor("IMPORTING DATA TO PROJECT - END"));
		logger.info(sb);
		return sb.toString();
	}

	public void setUpdateStatus(UpdateStatus updateStatus)
			throws UpdateException
	{
		// The status is assigned before the library check, so it has already changed when an empty
		// or null libname raises the exception.
		this.updateStatus = updateStatus;
		logger.info("WILL PERSIST TO LIBNAME: " + getLibname() + "  dir: "
				+ getProjectLocation());
		if (getLibname() == null || getLibname().length() == 0)
			throw new UpdateException("WRONG LIBNAME OR DIRECTORY");
	}

	public String getLibname() 
	{
		return libname;
	}

	public String getMemname() 
	{
		return memname;
	}

	/**
	 * @return the isDataImported
	 */
	public boolean isDataImported() 
	{
		return isDataImported;
	}

	/**
	 * @param isDataImported
	 *            the isDataImported to set
	 */
	public void setIsDataImported(boolean isDataImported) 
	{
		this.isDataImported = isDataImported;
	}

	/**
	 * Method to be called when opened project. If updateStatus changed since
	 * last close (or no updateStatus persistence), the updateStatus recorded at
	 * time of last close is treated as the correct one.
	 * 
	 * @throws UpdateException
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException 
	{
		UpdateStatus uStatus = null;
		StringBuilder sqlCode = new StringBuilder();
		// Reads from the current libname, which is `_PROJECT` for a persisted or imported project,
		// and so matches where getUpdateStatusCode writes.
		sqlCode.append("select status from ").append(getLibname()).append(".UPDATE_STATUS;");
	
		try 
		{
			Connection sqlConnection = session.getWsSession().getSQLConnection();
			Statement statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			try
			{
				logger.info("SQL: " + sqlCode.toString());
				ResultSet rs = statement.executeQuery(sqlCode.toString());
				while (rs.next()) 
				{
					// Values are trimmed because the `$char32.` format can leave padding. valueOf
					// throws an unchecked exception for a name that matches no constant.
					String status = rs.getString("status").trim();
					logger.info("\"" + status + "\"");
					// If there are several rows, the last one read wins. With no rows, uStatus
					// stays null and the in-memory status becomes null.
					uStatus = UpdateStatus.valueOf(status);
				}
				rs.close();
			}
			finally
			{
				// The statement is closed even when the query fails. The result set is closed only
				// on the normal path.
				statement.close();
			}
		} catch (SQLException e) 
		{
			throw new UpdateException(
					"Cannot retrieve UPDATE_STATUS from persistence.", e);
		}
		catch (TSXSessionException e) 
		{
			throw new UpdateException("Cannot obtain workspace session", e);
		}
		logger.info(uStatus);
		updateStatus = uStatus;
	}

	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException 
	{
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Updating status."));
		// Produces a one-row data set such as `data _PROJECT.UPDATE_STATUS; ...
		// status='UP_TO_DATE'; run;`. The string form of uStatus must equal the constant name for
		// readUpdateStatusFromPersistance to parse it back.
		sb.append("data ").append(PROJECT_LIBNAME1)
				.append(".UPDATE_STATUS;\n format status $char32.;\n label status='UpdateStatus';\n status='");
		sb.append(uStatus).append("';\n run;\n");
		return sb.toString();
	}

	public void writeUpdateStatus() throws UpdateException 
	{
		logger.info("Will write update status to data set as: "
				+ updateStatus);
		String code = getUpdateStatusCode(updateStatus);
		try 
		{
			// A session failure is rethrown as an UpdateException, so save() reports it as a
			// project save failure.
			session.getWsSession().submitSASCode(code);
		} 
		catch (TSXSessionException e) 
		{
			throw new UpdateException("Cannot persist update status", e);
		}
	}

	private String loadAutoexecScript(String file)
	{
		// Scripts live in the project's configuration directory. A missing file gives an empty
		// string, so submitScript then runs only its label comment.
		String path = ProjectLayout.getConfigurationLocation(getProjectLocation());
		String filepath = PathUtility.extendPath(path, file, null, false);
		if(MVAFileSystemUtility.exists(session.getWsSessionImpl().fileHandler, filepath, false)) {
			return MVAFileSystemUtility.getTextContents(session.getWsSessionImpl().fileHandler, 
					filepath, MVAFileResourceType.FILESYSTEM, "utf-8", null);
		}
		return "";
	}
	
	private void storeAutoexecScript(String file, String code) {
		String path = ProjectLayout.getConfigurationLocation(getProjectLocation());
		// Creates the configuration directory before writing, because a new project may not have
		// one yet. Text is written as utf-8.
		session.getWsSessionImpl().fileHandler.mkdirs(path);
		MVAFileSystemUtility.putTextContents(session.getWsSessionImpl().fileHandler, 
				PathUtility.extendPath(path, file, null, false), MVAFileResourceType.FILESYSTEM, 
				code, "utf-8");
	}
	
	public String loadStartupCode() throws TSXProjectException 
	{
		// Reads the file fresh from disk, unlike getCachedShutdownCode(), which returns what
		// open() loaded.
		return loadAutoexecScript("startup.sas");
	}

	public String loadShutdownCode() throws TSXProjectException 
	{
		return loadAutoexecScript("shutdown.sas");
	}
	
	public String getCachedShutdownCode() throws TSXProjectException 
	{
		return shutdownCode;
	}

	public void storeShutdownCode(String code, boolean applyImmediately) throws TSXProjectException 
	{
		// The file is always written. The cached copy that close() runs changes only when
		// applyImmediately is true.
		storeAutoexecScript("shutdown.sas", code);
		if(applyImmediately)
			shutdownCode = code;
	}

	public void storeStartupCode(String code) throws TSXProjectException 
	{
		// Only written to disk; it takes effect on the next open().
		storeAutoexecScript("startup.sas", code);
	}
	
	public boolean getApplyFormats() {
		return applyFormats;
	}
	
	public void setApplyFormats(boolean apply) {
		this.applyFormats = apply;
	}
}
