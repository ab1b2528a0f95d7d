/*
 * Represents one node of a forecasting hierarchy on the client and runs its work through a remote
 * delegate. Most operations build SAS or SQL text from the unit's by-variable values, dependent
 * variable name and level library, pass it with the remote session to RemoteForecastableUnitRmi,
 * and log the code in the forecasting session. Units form a tree through parent and children; the
 * root holds the ForecastingHierarchy, and every other unit reaches it, its data specification and
 * its session by walking up. Results such as the model selection list, fitted model list,
 * descriptive statistics, accessibility, check-out state and stage are cached in fields. These
 * caches are dropped by setStage, by timestamps compared with project preferences or hierarchy
 * levels, or by the task methods that rerun server code. Most public methods first check that the
 * unit's level is accessible, and fitted-model reads expect the forecasted stage unless the caller
 * turns that check off.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.FittedModel;
import com.ralnoro.analytics.forecasting.FittedModelException;
import com.ralnoro.analytics.forecasting.FittedModelList;
import com.ralnoro.analytics.forecasting.Forecast;
import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.ForecastableUnitMissingModelsWithEventsException;
import com.ralnoro.analytics.forecasting.ForecastableUnitMissingModelsWithInputsException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.ForecastingModelException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.OverridePoint;
import com.ralnoro.analytics.forecasting.Overrides;
import com.ralnoro.analytics.forecasting.ParameterEstimate;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.UnitPreferences;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.dataspec.SeriesTransformations;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.dataspec.TransformType;
import com.ralnoro.analytics.forecasting.diagnostics.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.models.ModelComponentList;
import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.CouldNotCreateZeroModel;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.filter.FilterProcessorRmi;
import com.ralnoro.analytics.forecasting.rmi.models.ModelComponentListRmi;
import com.ralnoro.analytics.forecasting.rmi.models.RemoteModelComponentListRmi;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;
import com.ralnoro.analytics.forecasting.rmi.sa.RemoteScenarioAnalysisRmi;
import com.ralnoro.analytics.forecasting.rmi.sa.ScenarioAnalysisRmi;
import com.ralnoro.analytics.forecasting.rmi.storedprocess.StoredProcessHelper;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysis;
import com.ralnoro.analytics.forecasting.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.util.KeyUtil;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.text.SASFormat;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *  
 * Please refer to {@link ForecastableUnit} for detailed descriptions of the methods of this
 * class not documented here.
 * 
 */

public class ForecastableUnitRmi
implements ForecastableUnit, Serializable {

	/**
	 * Shared by all units; most query text is logged at FINE level, so raising this logger's level
	 * shows the generated SQL and SAS code.
	 */
	protected static Logger logger = Logger.getLogger(ForecastableUnitRmi.class.getName());

	/** Constant indicating that SQL is the required syntax. **/
	public static final boolean SQL_SYNTAX = true;

	/** Constant indicating that SAS is the required syntax. **/
	public static final boolean SAS_SYNTAX = false;

	/** Constant indicating that the returned statement should include the dependent variable. **/
	public static final boolean INCLUDE_DEPENDENT = true;

	/** Constant indicating that the returned statement should exclude the dependent variable. **/
	public static final boolean EXCLUDE_DEPENDENT = false;

	/** Suffix of the XML graph ODS file that is returned from a remote session **/
	public static final String ODS_GRAPH_FILE = "_graph.xml"; // suffix of the xml graph file

	/** Suffix of the XML data ODS file that is returned from a remote session **/
	public static final String ODS_DATA_FILE = "_data.xml"; // suffix of the xml data file

	/** SAS Code to initialize the ODS environement to be used **/
	private static final String ODS_INIT_STATEMENTS = 
		"ods exclude variable dataset;\n"
		+ "ods listing close;\n"
		+ "ods path verify;\n"
		+ "ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n"
		+ "ods graphics on / imagefmt = GRAPHDEF;\n";

	/** SAS Code to close and clean up the ODS environment that was used **/
	private static final String ODS_END_STATEMENTS = 
		"\nrun;\n" + "ods tagsets.odsapp close;\n" 
		+ "ods graphics off;\n" 
		+ "ods _all_ close;\n";

	/**
	 * Display name returned by getFormattedName and used in toString; it is set from outside and
	 * never derived here.
	 */
	private String name;

	private String rawName; 

	private String description;

	/**
	 * A null parent marks the root: getDirectoryName then picks "top", and setCreator only
	 * succeeds on a unit without a parent.
	 */
	private ForecastableUnit parent; 

	/**
	 * Cached level of the unit, looked up by library name in getHierarchyLevel; it is refreshed
	 * when the hierarchy reports level changes newer than hierarchyLevelTime.
	 */
	private HierarchyLevel hierarchyLevel;

	private long hierarchyLevelTime; // Time when hierachy was access for the last time.

	/**
	 * Starts empty and is filled by addUnit. An empty list marks a leaf for getDirectoryName and
	 * makes getUnitLabel append the dependent variable name.
	 */
	private ArrayList<ForecastableUnit> children = new ArrayList();

	/**
	 * Cached list returned by openModelSelectionList. It is set to null by setStage at or below
	 * the models-selected stage and by the diagnose, selectModel and deleteModelSelectionList
	 * methods, so the next open rereads the EST table.
	 */
	private ModelSelectionList modelSelectionList;

	/**
	 * True when openModelSelectionList had to build an empty copy of BEST because the EST table
	 * named no list. saveModelSelectionList then writes the EST entry even if the names match, and
	 * clears this flag.
	 */
	private boolean usingUnsavedCopyOfBestMSL = false;

	/**
	 * Unit copy of the project's unit preferences. openUnitPreferences discards it when the
	 * project preferences were updated after lastUnitPreferencesUpdated.
	 */
	private UnitPreferences unitPreferences;

	/**
	 * Cached result of the remote fitted-model queries. It is reloaded when null or when project
	 * preferences changed after fittedModelListTime; writing 0 to the time forces the reload on
	 * the next read.
	 */
	private FittedModelList fittedModelList;

	private long fittedModelListTime; // Time when the fittedModelList was from remote server.

	/**
	 * -1 means not yet known. getSeasonality fills it from the TimeID, getTimeIDPartOfStatement
	 * overwrites it, and setStage resets it to -1 when model selection is redone.
	 */
	private int seasonality = -1;

	private boolean hiddenFlag;

	/**
	 * Filled from the server on first use. setStage drops it only when the lowest stage being
	 * redone is at or below DATA_PREPARRED_STAGE, so later stages keep the same summary.
	 */
	private DescriptiveStatistics descriptiveStatistics;

	/**
	 * The five statistics-of-fit fields map to types 100 through 104 in setStatisticsOfFit.
	 * getStatisticsOfFit reads them only while no fitted model list is cached.
	 */
	private StatisticsOfFit model_fit_sof;

	private StatisticsOfFit model_forecast_sof;

	private StatisticsOfFit model_select_sof;

	private StatisticsOfFit reconcile_fit_sof;

	private StatisticsOfFit reconcile_forecast_sof;

	/**
	 * Set directly only on the root through setCreator. Other units copy it from their parent the
	 * first time getCreator runs, and setStage can clear it so it is looked up again.
	 */
	private ForecastingHierarchy creator;

	private String note;

	/**
	 * Each repository name and repository object below is fetched once from the unit's hierarchy
	 * level and then reused for the life of the unit.
	 */
	private String automaticUnitModelsRepositoryName;

	private ModelsRepository automaticUnitModelsRepository;

	private String permamentUnitModelsRepositoryName;

	private ModelsRepository permamentUnitModelsRepository;

	private String temporaryUnitModelsRepositoryName;

	private ModelsRepository temporaryUnitModelsRepository;

	/**
	 * Drives every WHERE clause, label and BY statement built here. getWhereStatement, getDSWhere
	 * and getUnitLabel read its length directly, so it must hold an array, possibly empty, before
	 * they run.
	 */
	private ByVariableValue[] byVariableValues;

	/**
	 * Either set from outside or derived by getDependentVariableName, which yields "_depend" when
	 * the data specification has more than one dependent variable.
	 */
	private String dependentVariableName;

	private DependentVariable dependentVariable;

	private String directoryName; // Name of the by variable of the unit's level, or "top" / "leaf".

	private String libName; // Library name of the unit's level.

	private String baseName; // Base name of the unit's level.

	/**
	 * Null means no exceptions recorded. addException creates it lazily and keeps names unique,
	 * and resetExceptionNames sets it back to null down the whole subtree.
	 */
	private ArrayList<String> listOfExceptions;

	/**
	 * Filled once by toList() and returned on every later call, so units added afterwards do not
	 * appear in it.
	 */
	private ArrayList<ForecastableUnit> listOfUnits;

	/**
	 * The three Boolean fields are tri-state: null means not yet asked, and the getters compute or
	 * fetch the value on first use and keep it.
	 */
	private Boolean isInactive = null;

	private Boolean isAccessible = null;

	private Boolean isCheckedOut = null;

	/**
	 * Created on demand by getDelegate through the hierarchy. setStage sets it to null together
	 * with remoteSession and creator when the data specification has moved to another hierarchy.
	 */
	RemoteForecastableUnitRmi delegate; // Remote forecastable unit that does the server-side work

	RemoteSession remoteSession; // Session passed to the remote calls on the delegate

	/**
	 * Count of statistical overrides, kept in step with the override processor. Each set, add or
	 * delete call stores the count it returns when that count is zero or more.
	 */
	private int statisticalOverrideCount;

	private int overrideLockStatus = 0;

	/**
	 * Stage constants are compared by numeric order. For example, stage >= FORECASTED_STAGE means
	 * the unit has been forecast, and a lowest redone stage <= MODELS_SELECTED_STAGE clears the
	 * model selection list.
	 */
	private static final int DATA_UNPREPARRED_STAGE = 0;

	private static final int DATA_PREPARRED_STAGE = 1;

	private static final int DIAGNOSED_STAGE = 2;

	private static final int MODELS_SELECTED_STAGE = 3;

	private static final int MODELS_FITTED_STAGE = 4;

	private static final int FORECASTED_STAGE = 5;

	/**
	 * -1 means unknown. getStage then copies the current project's stage without propagating it
	 * back.
	 */
	private int stage = -1;

	private String parserKey;

	/**
	 * Time of the last copy made by openUnitPreferences, compared with the project's last
	 * preferences update.
	 */
	private long lastUnitPreferencesUpdated;

	/** Key identifying the unit within the hierarchy. **/
	private String hierarchyUnitKey;

	/**
	 * Result of the last verifyIfBaselineFittedModelHasChanged call. The task methods pass it to
	 * setStage as the flag that decides whether the project stage is updated.
	 */
	private boolean isBaselineFittedModelChanged = false;

	private FittedModelRmi lastBaselineFittedModel = null;

	/**
	 * -1 means not fetched. getForecastStatus fills it from OUTMODELINFO, and setStage resets it
	 * whenever the unit reaches the forecasted stage again.
	 */
	private int forecastStatus = -1;


	/**
	 * Filled by getSeriesODSCode through MessageFormat. {0} is the library, {1} the seasonality,
	 * {2} the plot or print options, {3} to {5} the ID name, interval and format option, {6} to
	 * {8} the dependent name, its transform and an optional decomp statement, and {9} to {10} the
	 * cross variables and their transform. The procedure has no run statement; the ODS end
	 * statements supply it.
	 */
	private static final String TIMESERIES_CODE_TEMPLATE = "proc timeseries "
        + "maxvarlength data={0}.DATA out=_null_ seasonality={1} {2};\n"
        + "id {3} interval={4} {5} notsorted;\n"
        + "var {6} / {7} {8};\n"
        + "crossvar {9} / {10};\n";

	/**
	 * Filled by getSeriesUnitRootODSCode: {0} library, {1} dependent variable, {2} seasonality,
	 * {3} p-value and {4} number of AR lags. The macro call is followed by the unit's WHERE
	 * statement and the ODS end code.
	 */
	private static final String UNITROOT_CODE_TEMPLATE = "%hpfstp();\n"
	    + "%HPF_StationarityTestPanel({0}, {1},\n" 
		+ "  seasonality = {2},\n" 
		+ "  pvalue      = {3},\n"
		+ "  narlags     = {4},\n" 
		+ "  log=0, debug=0 );\n";

	/**
	 * Reflects only the most recent fitted-model reload; it keeps its value between reloads.
	 */
	public boolean isBaselineFittedModelChanged() {
		return this.isBaselineFittedModelChanged;
	}

	/**
	 * On the first reload the new baseline is recorded and reported as changed. Later reloads
	 * compare it with the stored one through FittedModelRmi.isDifferent and replace it only when
	 * it differs.
	 */
	private void verifyIfBaselineFittedModelHasChanged( FittedModelList newFittedModelList)
			throws FittedModelException {
		FittedModelRmi newBaselineFittedModel = (FittedModelRmi) newFittedModelList
				.getBaselineFittedModel();
		if (lastBaselineFittedModel == null) {
			if (newFittedModelList != null) {
				this.lastBaselineFittedModel = newBaselineFittedModel;
				this.isBaselineFittedModelChanged = true;
			}
		} else {
			if (lastBaselineFittedModel.isDifferent(newBaselineFittedModel)) {
				this.lastBaselineFittedModel = newBaselineFittedModel;
				this.isBaselineFittedModelChanged = true;
			} else {
				this.isBaselineFittedModelChanged = false;
			}
		}
	}

	public String getFormattedName() {
		return name;
	}

	public ForecastableUnit getParent() {
		return parent;
	}

	public void setParent(ForecastableUnit parentUnit) {
		parent = parentUnit;
	}

	public ArrayList<ForecastableUnit> getChildren() {
		return children;
	}

	/**
	 * Also sets the child's parent to this unit. getDirectoryName caches its choice of leaf or
	 * not, so children should be added before a unit's library name is first asked for.
	 */
	public void addUnit(ForecastableUnit unit) {
		children.add(unit);
		unit.setParent(this);
	}

	/**
	 * Any failure while testing access is rewrapped, and an inaccessible level raises code 111
	 * naming the level library. Almost every public operation starts with this call.
	 */
	private void checkIfUnitIsAccessibleAndThrowExceptionIfNecessary()
			throws ForecastableUnitException {
		boolean isAccessible = false;
		try {
			isAccessible = isAccessible();
		} catch (ForecastableUnitException e2) {
			throw new ForecastableUnitException(e2);
		}
		if (!isAccessible) {
			String libName = this.getLibName();
			// Uses getLibName rather than the field so the library is derived if it has not been
			// computed yet.
			throw new ForecastableUnitException("This unit belongs to level: "
					+ libName + " and is not accessible.",
					111, null);
		}
	}

	/**
	 * Opens without checking that the listed models, events and inputs exist.
	 */
	public ModelSelectionList openModelSelectionList()
			throws ForecastableUnitException {
		boolean verifyIfModelsExist = false;
		return openModelSelectionList(verifyIfModelsExist);
	}

	/**
	 * Uses the cached list's name when a list is cached. Otherwise it asks the server for the
	 * _select_ value of this unit's row in the level's EST table, using an SQL WHERE that includes
	 * the dependent variable. openModelSelectionList treats an empty result as no saved list.
	 */
	private String retrieveModelSelectionListName()
			throws ForecastableUnitException {
		String modelSelectionListName = "";
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		// The cached list wins over the EST table, so a list opened or saved in this session is
		// reported even before the server has it.
		if (modelSelectionList == null) {
			// Try to retrieve the model selection list from EST table
			StringBuffer sb = new StringBuffer();
			sb.append("select _select_ from ").append(this.getLibName())
					.append(".est ")
					.append(this.getWhereStatement(true, true));
			try {
				modelSelectionListName = getDelegate().getModelSelectionListName(
								remoteSession, sb.toString());
			} catch (Exception e) {
				throw new ForecastableUnitException("Can not retrieve model selection list name.",
				                           			79,
				                           			null, e);
			}
		} else {
			modelSelectionListName = modelSelectionList.getSasNameString();
		}
		return modelSelectionListName;
	}

	/**
	 * Loads the list named in the EST table from the permanent level repository and caches it with
	 * this unit as owner. When verifyIfModelsExist is set, three checks run in order: models in
	 * the permanent repository, events in the project repository, and inputs in the data
	 * specification. Each check gathers every miss into one exception and throws before the next
	 * check starts, so callers see missing models first.
	 */
	public ModelSelectionList openModelSelectionList(boolean verifyIfModelsExist)
			throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		String modelSelectionListName = "";
		// Loading happens only on a cache miss; a cached list is verified again but not reloaded.
		if (modelSelectionList == null) {
			// Try to retrieve the model selection list from EST table
			modelSelectionListName = retrieveModelSelectionListName();
			try {
				boolean createCopy = false;
				// With no list named for the unit, the shared BEST list is read and replaced by an
				// empty copy under a unique name, so edits never touch BEST itself.
				if (modelSelectionListName.equals("")) {
					modelSelectionListName = "BEST";
					createCopy = true;
				}
				modelSelectionList = getPermamentUnitModelRepository()
						.getModelSelectionList(modelSelectionListName);
				// The copy is named BEST followed by the current millisecond count, about 17
				// characters; the cut to 32 only matters for much longer names.
				if(createCopy) {
					ModelSelectionList copyOfMSL = modelSelectionList.copyEmpty();
					String newName = modelSelectionListName + System.currentTimeMillis(); //make it unique
					if(newName.length() > 32) { // keep the name within 32 characters
						newName = newName.substring(0, 32);
					}
					copyOfMSL.setSASName(newName);
					modelSelectionList = copyOfMSL;
					usingUnsavedCopyOfBestMSL = true;
				}
				modelSelectionList.setOwner(this);
			} catch (Exception e) {
				throw new ForecastableUnitException(
		                							"Can not retrieve model selection list",
		                							79,
		                							null, e);
			}
		}
		// The model names are read once and reused by all three checks, so each check sees the
		// same list.
		if (verifyIfModelsExist) {
			ForecastableUnitMissingModelsException exception1 = null;
			String[] modelNames = modelSelectionList.getModelNames();
			for (int i = 0; i < modelNames.length; i++) {
				boolean modelExists = getPermamentUnitModelRepository()
						.exists(modelNames[i]);
				if (!modelExists) {
					if (exception1 == null){
						exception1 = new ForecastableUnitMissingModelsException("Missing model(s) in model selection list",
								                      	112,
								                      	null);
					}
					// One exception exception for all models
					exception1.addMissingModelName(modelNames[i]);
				}
			}
			
			// Missing models are reported first; only then are the events checked.
			if (exception1 != null) {
				throw exception1;
			}

			// The event repository is fetched only when some model has a non-outlier event, so
			// lists without events never touch the project.
			ForecastableUnitMissingModelsWithEventsException exception2 = null;
			EventRepository er = null;
			for (int i = 0; i < modelNames.length; i++) {
				String[] eventNamesForModel = modelSelectionList
						.getEventNames(modelNames[i]);
				// Names starting with AO or LS are dropped before the lookup; a model whose only
				// events are such names is skipped entirely.
				if (eventNamesForModel.length > 0) {
					eventNamesForModel = getEventNamesRemoveOutliers(eventNamesForModel);
				}

				if (eventNamesForModel.length > 0) {
					if (er == null) {
						try {
							er = getForecastingSession().getCurrentProject()
									.getEventRepository();
						} catch (ForecastingException e) {
							throw new ForecastableUnitException(e);
						}
					}

					for (int j = 0; j < eventNamesForModel.length; j++) {
						boolean eventExists;
						try {

							eventExists = er.eventExists(eventNamesForModel[j]);
						} catch (EventException e1) {
							throw new ForecastableUnitException(e1);
						}
						if (!eventExists) {
							if (exception2 == null)
								exception2 = new ForecastableUnitMissingModelsWithEventsException(
										"Missing events associated with models in model selection list",
										113,
										null);
							// One exception for all models but with described
							// missing events
							exception2
									.accumulateModelNameWithMissingEvent(
											modelNames[i],
											eventNamesForModel[j]);
						}
					}
				}
			}
			if (exception2 != null)
				throw exception2;

			// next check if input variables are present
			ForecastableUnitMissingModelsWithInputsException exception3 = null;
			// Input names starting with X are dropped first, and each remaining name must match an
			// input variable's system name, ignoring case.
			for (int i = 0; i < modelNames.length; i++) {
				String[] inputNamesForModel = modelSelectionList
						.getInputNames(modelNames[i]);
				if (inputNamesForModel.length > 0) {
					inputNamesForModel = getInputNamesWithoutSymbols(inputNamesForModel);
				}

				// The data specification is reached through the hierarchy's creator, so only
				// project-level input variables count as present.
				if (inputNamesForModel.length > 0) {
					DataSpecification dataSpecification = getCreator().getCreator();
					InputVariable[] inputVariables = dataSpecification.getInputVariables();						
					for (int j = 0; j < inputNamesForModel.length; j++) {
						boolean inputExists = false;
						for(int k=0;k<inputVariables.length;k++) {
							// The inner loop stops at the first case-insensitive match. For
							// example, a model input "price" matches a system name "PRICE".
							if(inputNamesForModel[j].equalsIgnoreCase(inputVariables[k].getSystemName())) {
								inputExists = true;
								break;
							}
						}
						if (!inputExists) {
							if (exception3 == null)
								exception3 = new ForecastableUnitMissingModelsWithInputsException(
										"Missing inputs associated with models in model selection list",
										114,
										null);
							// One exception for all models but with described
							// missing inputs
							exception3
									.accumulateModelNameWithMissingInput(
											modelNames[i],
											inputNamesForModel[j]);
						}
					}
				}
			}
			if (exception3 != null)
				throw exception3;
			
		}
		return modelSelectionList;
	}

	/**
	 * Accepts only types 100 to 104 and only once the stage is at least FORECASTED_STAGE. If a
	 * fitted model list is cached, the value comes from its baseline model, which can trigger a
	 * reload. Otherwise it comes from the field that matches the type.
	 */
	public StatisticsOfFit getStatisticsOfFit(int typeOfStatisticsOfFit)
			throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		StatisticsOfFit sof = null;
		// For example, 99 or 105 is rejected with an IllegalArgumentException inside a
		// ForecastableUnitException, before any stage lookup.
		if ((typeOfStatisticsOfFit < 100)
				|| (typeOfStatisticsOfFit > 104)) {
			throw new ForecastableUnitException(
					new IllegalArgumentException(
							"Wrong type of statistics of fit: "
									+ typeOfStatisticsOfFit
									+ ". The type should be one of 5 available types as defined in StatisiticsOfFit class."));
		}

		int stage = -1;
		try {
			stage = getStage();
		} catch (ForecastableUnitException e1) {
			throw new ForecastableUnitException(
					"Statistics of Fit can not be retrieved because stage of unit can not be identified.",
					3,
					null,e1);
		}
		// getStage may copy the project's stage, so a unit never run on its own can pass this
		// check when the project has been forecast.
		if (stage < FORECASTED_STAGE) {
			throw new ForecastableUnitException(
					"Statistics of Fit can not be retrieved before running forecasting method on unit.",
					115,
					null);
		}

		// The cached list is preferred over the fields, so values pushed by
		// updateUnitWithStatisticsOfFit are ignored while a fitted model list is loaded.
		if (fittedModelList != null) {
			try {
				boolean verifyUnitStage = true;
				sof = this.getBaselineFittedModel(verifyUnitStage).getStatisticsOfFit(
						typeOfStatisticsOfFit);
			} catch (ForecastingException e) {
				throw new ForecastableUnitException(
						"Can not retrieve statistics of fit from fitted model",
						3,
						null, e);
			}
		} else {
			// Type 100 reads the model fit field, 101 the model forecast field, 102 the model
			// select field, 103 the reconcile fit field and 104 the reconcile forecast field; each
			// may be null.
			if (typeOfStatisticsOfFit == 100) {
				sof = model_fit_sof;
			} else if (typeOfStatisticsOfFit == 101) {
				sof = model_forecast_sof;
			} else if (typeOfStatisticsOfFit == 102) {
				sof = model_select_sof;
			} else if (typeOfStatisticsOfFit == 103) {
				sof = reconcile_fit_sof;
			} else if (typeOfStatisticsOfFit == 104) {
				sof = reconcile_forecast_sof;
			}
		}
		return sof;
	}

	/**
	 * This method is used to filter out AO and LS values from the eventNames.
	 * 
	 * 
	 * @param names
	 * @return String[] of event names (without the AO and LS events)
	 **/
	private String[] getEventNamesRemoveOutliers(String[] names) {
		// The prefix test is case-sensitive and only checks the start of the name. For example,
		// {"AO12", "HOLIDAY", "LSX"} becomes {"HOLIDAY"}, while "ao12" is kept.
		String[] outlierPrefixes = { "AO", "LS" };

		ArrayList<String> eventsOnly = new ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];

			boolean isOutlier = false;

			for (int j = 0; j < outlierPrefixes.length; j++) {
				if (name.indexOf(outlierPrefixes[j]) == 0) {
					isOutlier = true;
					break;
				}
			}
			if (!isOutlier) {
				eventsOnly.add(name);
			}
		}
		return eventsOnly.toArray(new String[0]);
	}

	/*
	 * This method is used to filter out X values from the input names.
	 */
	private String[] getInputNamesWithoutSymbols(String[] names) {
		// Any name beginning with an upper-case X is removed. For example, {"X1", "PRICE", "XMAS"}
		// becomes {"PRICE"}, while "x1" is kept.
		String[] wrongPrefixes = { "X" };

		ArrayList<String> ok = new ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];

			boolean toBeRemoved = false;

			for (int j = 0; j < wrongPrefixes.length; j++) {
				if (name.indexOf(wrongPrefixes[j]) == 0) {
					toBeRemoved = true;
					break;
				}
			}
			if (!toBeRemoved) {
				ok.add(name);
			}
		}
		return ok.toArray(new String[0]);
	}

	/**
	 * Delegates with overwrite set to true, so specifications already in the project repository
	 * are replaced.
	 */
	public void saveModelSelectionList(
			ModelSelectionList modelSelectionList) throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		saveModelSelectionList(modelSelectionList, true);
	}

	/**
	 * Get the data set option restricting the data to this unit's
	 * ByVariableValue objects, in the form " (where=( ... ))".
	 * 
	 * @return the data set WHERE option for the ByVariableValue objects, or
	 *         empty string if there are no ByVariableValue objects.
	 */
	private String getDSWhere() {
		// Returns "" for an empty array. For example, REGION (a non-1 type) with value N'E and
		// YEAR (type 1) with value 2000 give " (where=( REGION='N''E' and YEAR=2000 ))". Type 1
		// values are written bare; all others are quoted after doubling their quotes.
		StringBuffer query = new StringBuffer();
		if (byVariableValues.length > 0) {
			query.append(" (where=( ");
			boolean firstline = true;
			for (int i = 0; i < byVariableValues.length; i++) {
				if (firstline == false) {
					query.append("and ");
				}
				ByVariable byVariable = byVariableValues[i].getByVariable();
				// Only type 1 is treated as unquoted here, whereas getHeaderWhereStatement quotes
				// only type 0; any other type is quoted here but left bare there.
				if (byVariable.getType() == 1) {
					query.append(byVariable.getSystemName()).append("=")
							.append(byVariableValues[i].getValue()).append(" ");
				} else {
					query.append(byVariable.getSystemName()).append("='")
							.append(
									normalizeQuotedString(byVariableValues[i]
											.getValue())).append("' ");
				}
				firstline = false;
			}
			query.append("))");
		}
		return query.toString();
	}

	/**
	 * Builds SAS code that creates a single EST entry for this unit pointing
	 * to the given model selection list and merges it into the level's EST
	 * data set.
	 * 
	 * @param mslName  The name of the MSL to be stored
	 * @return the SAS code
	 */
	private String getUpdateOrInsertIntoESTStatement(
			String mslName) {

		// Produces two DATA steps. The first reads the unit's rows from the level's DATA set,
		// keeps one row, and fills the EST columns with the dependent name and list name. The
		// second merges that row into the level's EST data set by the by-variables and _NAME_, so
		// a matching row is replaced and a new key is added.
		StringBuffer sb = new StringBuffer();

		final String libName = this.getLibName();

		ByVariableValue[] byVariableValues = this.getByVariableValues();
		StringBuffer byVariableNames = new StringBuffer();

		final String where = getDSWhere();

		// The by-variable names are collected with trailing spaces because they go straight into
		// both the keep and the merge BY lists.
		if (byVariableValues != null && byVariableValues.length > 0) {
			for (int i = 0; i < byVariableValues.length; i++) {
				byVariableNames.append(
						byVariableValues[i].getByVariable().getSystemName())
						.append(" ");
			}
		}

		// The BY statement comes without the time ID, so last.<variable> below is defined on the
		// by-groups only.
		final String byPartOfStatement = this.getByPartOfStatement(false);

		final String depVarName = this.getDependentVariableName();

		sb.append(SasComment
				.getMinor("Create temporary EST data set with single entry"));

		sb.append("data work.est;\n");
		sb
				.append(" keep ")
				.append(byVariableNames)
				.append(
						" _NAME_ _SELECT_ _MODEL_ _SCORE_ _MODELVAR_ _DSVAR_ _VARTYPE_;\n ");
		sb
				.append(" length _NAME_ _SELECT_ _MODEL_ _SCORE_ _MODELVAR_ _DSVAR_ _VARTYPE_ $ 32;\n");
		sb.append("set ").append(libName).append(".DATA").append(where).append(
				" ;\n");

		// The BY statement is emitted only when there are by-variables, which is also the only
		// case that tests last. below.
		if (byVariableValues != null && byVariableValues.length > 0) {
			sb.append(byPartOfStatement);
		}
		sb.append("_NAME_ = \"").append(depVarName).append("\";\n ");
		sb.append("_SELECT_ = \"").append(mslName).append("\";\n ");
		sb.append("_MODEL_ = \"\";\n");
		sb.append("_SCORE_ = \"\";\n");
		sb.append("_MODELVAR_ = \"Y\";\n");
		sb.append("_DSVAR_ = \"").append(depVarName).append("\";\n");
		sb.append("_VARTYPE_ = \"DEPENDENT\";\n");
		// With by-variables, the last row of the final by-group is kept; without them, only the
		// first observation (_N_=1) is kept. Either way the temporary set holds one row.
		if (byVariableValues != null && byVariableValues.length > 0) {
			sb.append("if last.").append(
					byVariableValues[byVariableValues.length - 1]
							.getByVariable().getSystemName()).append(";\n ");
		} else {
			sb.append("if _N_=1;\n");
		}
		sb.append("run;\n");

		sb.append(SasComment
				.getMinor("Merge temporary data set with permament"));
		// A plain merge needs both data sets ordered by the by-variables and _NAME_; the
		// single-row temporary set is trivially ordered.
		sb.append("data ").append(this.getLibName()).append(".est;\n");
		sb.append("merge ").append(this.getLibName()).append(".est work.est;\n");
		sb.append(" by ").append(byVariableNames).append(" _NAME_;\n");

		sb.append("run;\n");

		return sb.toString();
	}

	/**
	 * Builds SAS code that creates a single EST entry for this unit pointing
	 * to the given model selection list and updates the level's EST data set
	 * with it, using the EST index when one exists.
	 * 
	 * @param mslName  The name of the MSL to be stored
	 * @return the SAS code
	 */
	private String getUpdateOrInsertIntoESTStatementIdx(
			String mslName) throws ForecastableUnitException {
		// Builds a one-row work.est carrying the new values in *2update_ columns, then updates the
		// level's EST data set in place with MODIFY. A key lookup is used when the level has an
		// EST index, otherwise a BY _NAME_ match, and a row that is not found is appended with
		// _STATUS_ = 0.
		StringBuffer sb = new StringBuffer();

		final String libName = this.getLibName();

		ByVariableValue[] byVariableValues = this.getByVariableValues();
		StringBuffer byVariableNames = new StringBuffer();

		String depVarName = this.getDependentVariableName();

		// Only the by-variable conditions are used, without the WHERE keyword, semicolon or
		// dependent test, because the text goes into a where= data set option.
		String where = this.getWhereStatement(false, false, depVarName, null, false, false).trim();

		if (byVariableValues != null && byVariableValues.length > 0) {
			for (int i = 0; i < byVariableValues.length; i++) {
				byVariableNames.append(
						byVariableValues[i].getByVariable().getSystemName())
						.append(" ");
			}
		}

		sb.append(SasComment
				.getMinor("Create temporary EST data set with single entry"));

		sb.append("data work.est;\n");

		sb.append("  length _NAME_ _SELECT2update_ _MODEL2update_ _SCORE2update_ _MODELVAR2update_ _DSVAR2update_ _VARTYPE2update_ $ 32;\n");
		
		// With neither by-variables nor a WHERE condition, no SET statement is written, and the
		// step outputs one row built only from the assignments.
		StringBuffer options = new StringBuffer();
		if(byVariableNames.length() > 0) {
			options.append("keep=").append(byVariableNames);
		}
		if(where.length() >0) {
			options.append(" where=(").append(where).append(")");
		}
		if(options.length()>0) {			
			sb.append("  set ").append(libName).append(".DATA (").append(options).append(");\n");
		}
		sb.append("  _NAME_ = \"").append(depVarName).append("\";\n");
		sb.append("  _SELECT2update_ = \"").append(mslName).append("\";\n");
		sb.append("  _MODEL2update_ = \"\";\n");
		sb.append("  _SCORE2update_ = \"\";\n");
		sb.append("  _MODELVAR2update_ = \"Y\";\n");
		sb.append("  _DSVAR2update_ = \"").append(depVarName).append("\";\n");
		sb.append("  _VARTYPE2update_ = \"DEPENDENT\";\n");
		sb.append("  output;\n");
		sb.append("  stop;\n");
		sb.append("run;\n");
		
		
		// The index name is trimmed so that a blank name counts as no index and the BY _NAME_ path
		// is chosen.
		String indexName;
		try {
			indexName = ((HierarchyLevelRmi)this.getHierarchyLevel()).getIndexName("EST").trim();
		} catch (HierarchyLevelException e) {
			throw new ForecastableUnitException(e);
		}

		sb.append(SasComment.getMinor("Merge temporary data set with permament"));	
		sb.append("data ").append(this.getLibName()).append(".est;\n");
		
		// The new values travel in *2update_ columns because MODIFY reads the matching EST row
		// into the real column names. Copying them after the lookup keeps the new values.
		if(indexName.length()>0) {
			sb.append("  set work.est;\n");			
			sb.append("  _IORC_ = 0;\n");
			sb.append("  modify ").append(this.getLibName()).append(".est key=").append(indexName).append(";\n\n");								
		} else {
			sb.append("  modify ").append(this.getLibName()).append(".est work.est;\n");
			sb.append("  by _NAME_;\n\n");
		}
		sb.append("  _SELECT_=_SELECT2update_;\n");
		sb.append("  _MODEL_=_MODEL2update_;\n");
		sb.append("  _SCORE_=_SCORE2update_;\n");
		sb.append("  _MODELVAR_=_MODELVAR2update_;\n");
		sb.append("  _DSVAR_=_DSVAR2update_;\n");
		sb.append("  _VARTYPE_=_VARTYPE2update_;\n\n");		
		
		// A failed lookup appends the row instead of replacing one. Resetting _IORC_ and _ERROR_
		// afterwards keeps the missing-key condition from flagging later iterations.
		sb.append("  if _IORC_ ne %sysrc(_SOK) then do;\n");
		sb.append("    _STATUS_ = 0;\n");
		sb.append("    output;\n");
		sb.append("  end;\n");
		sb.append("  else replace;\n");
		sb.append("  _IORC_ = 0;\n");
		sb.append("  _ERROR_= 0;\n");
		
		sb.append("run;\n");

		return sb.toString();
	}

	/**
	 * Rejects an empty list with code 56. It writes the EST row only when the list name differs
	 * from the stored one, ignoring case, or when the list is an unsaved BEST copy. It then caches
	 * the list, adds its specifications to the automatic level repository and the project's
	 * combined repository, and forces the fitted models to reload.
	 */
	public void saveModelSelectionList(
			ModelSelectionList modelSelectionList, boolean overwrite) throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		String[] modelNames = modelSelectionList.getModelNames();
		// The name check happens before any server call, so an empty list never reaches the EST
		// table.
		if (modelNames.length == 0) {
			throw new ForecastableUnitMissingModelsException(
					"Missing model(s) in the model selection list",
					56,
					null);
		}

		// The old name comes from the cache when one exists, so saving a list already open under
		// the same name skips the EST update.
		String oldListName = retrieveModelSelectionListName();
		String newListName = modelSelectionList.getSasNameString();

		// For example, an old name "best" and a new name "BEST" compare equal, and no EST code is
		// sent unless the BEST copy flag is set.
		if (!oldListName.equalsIgnoreCase(newListName) || usingUnsavedCopyOfBestMSL) {
			try {
				String statement = getUpdateOrInsertIntoESTStatementIdx(newListName);
				getDelegate().setModelSelectionList(remoteSession, statement);				
				this.getForecastingSession().addCode(statement);
				usingUnsavedCopyOfBestMSL = false;
			} catch (Exception e) {
				throw new ForecastableUnitException("Can not update model selection list.",
						89, 
						null, 
						e);
			}
		} 
		// The new list is cached before the repository updates, so it stays cached even if those
		// updates throw.
		this.modelSelectionList = modelSelectionList;
		modelSelectionList.getSasNameString();

		/*
		 * now add model specifications to models' repository
		 */
		try {
			// Dropped so the next read does not reuse models fitted under the old list name.
			this.fittedModelList = null; // So that models with the old name
			// wont be loaded again.

			this.getHierarchyLevel().getAutomaticModelRepository()
					.addModelSpecification(modelSelectionList);
			// The permanent level repository is passed along so the project repository can resolve
			// the list's models; overwrite decides whether existing entries are replaced.
			ModelsRepository projRepo = this.getCreator().getCreator().getForecastingSession().getCurrentProject().getProjectModelsCombinedRepository();
			ModelsRepository permRepo = this.getPermamentUnitModelRepository();
			projRepo.addModelSelectionList(modelSelectionList, overwrite, permRepo);				
			this.getForecastingSession().addCode(projRepo.getFullSasCode(modelSelectionList));
			// Setting the time to 0 means any recorded project preferences time is later, which
			// forces the next read to query the server.
			this.fittedModelListTime = 0; // Forces the fitted models to be read again.
		} catch (Exception e) {
			throw new ForecastableUnitException(
					"Can not update model selection list.",
					89,
					null, e);
		}
	}

	/**
	 * Removes the unit's EST row and the list from the automatic level repository, then runs
	 * diagnose again, which builds and saves a fresh list. It returns early when no list name is
	 * stored.
	 */
	public void deleteModelSelectionList() throws ForecastableUnitException {
		// The cache is cleared first so the name lookup below goes to the EST table instead of the
		// cached list.
		this.modelSelectionList = null;
		String mslName = retrieveModelSelectionListName(); 
		// An empty or null name means nothing is stored for the unit, so neither server call is
		// made and diagnose is not rerun.
		if(mslName==null || mslName.length()==0) { // MSL already deleted... 
			return;
		}		
		StringBuffer sb = new StringBuffer();
		sb.append("delete from ").append(this.getLibName()).append(".est ").append(
				this.getWhereStatement(true, true));
		try {			
			getDelegate().deleteModelSelectionListFromEst(remoteSession, sb.toString());
		} catch (Exception e) {
			throw new ForecastableUnitException(
					"Can not delete model selection list.",
					1437,
					null);
		}
				
		// Only the automatic repository is cleaned; the permanent level repository keeps the list
		// definition.
		ModelsRepository mr = this.getAutomaticUnitModelRepository();
		try {
			mr.removeModelSelectionList(mslName);
		} catch (ModelsRepositoryException e) {
			throw new ForecastableUnitException(
					"Can not delete model selection list.",
					1437,
					null);
		}
				
		// Diagnose needs the unit to be accessible and issues its own server calls. Its failure
		// surfaces as a ForecastableUnitException, after the EST row has already been removed.
		this.diagnose();				
		this.fittedModelListTime = 0; 
	}

	/**
	 * Returns the directory name for this unit. For the root unit it is "top",
	 * for a unit without children it is "leaf", otherwise it is the name of
	 * the last by-variable of the unit.
	 * 
	 * @return String directory name
	 */
	protected String getDirectoryName() {
		// Computes and caches both directoryName and libName on the first call; later changes to
		// parent or children do not change them.
		if (directoryName == null) {
			if (parent == null) {
				directoryName = "top";
				libName = "_top";
			} else {
				// A unit with a parent but no children is a leaf: directory "leaf", library
				// "_leaf".
				if ((children == null) || (children.size() == 0)) {
					directoryName = "leaf";
					libName = "_leaf";
				} else {
					// Interior units use their last by-variable. For example, by-values REGION and
					// STORE give the directory "STORE" and that variable's library name.
					ByVariableValue byVariableValue = byVariableValues[byVariableValues.length - 1];
					ByVariable byVariable = byVariableValue.getByVariable();
					directoryName = byVariable.getSystemName().trim();
					libName = byVariable.getLibName();
				}
			}
		}
		return directoryName;
	}

	/**
	 * Relies on getDirectoryName assigning libName as a side effect.
	 */
	public String getLibName() {
		if (libName == null) {
			getDirectoryName();
		}
		return libName;
	}

	/**
	 * Cached after the first successful read; a failed level lookup is reported as an
	 * IllegalStateException, and the cause is not kept.
	 */
	public String getBaseName() throws ForecastableUnitException {
		if (baseName == null) {
			try {

				baseName = getHierarchyLevel().getBaseName();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(
						new IllegalStateException(
								"Can not find level to which unit belongs."));
			}
		}

		return baseName;
	}

	/**
	 * @param libname  Library of the data set.
	 * @param dataset  Name of the data set with the parameter estimates.
	 * @return query to retrieve the models and parameter estimates of this unit
	 */
	private String getModelAndParameterEstimatesQuery(String libname,
	                                                  String dataset) {
		// Reads every estimate column for this unit from the given data set. The SQL WHERE
		// includes the by-values and an upper(_name_) test on the dependent variable.
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append(" _NAME_,");
		sb.append(" _SELECT_,");
		sb.append(" _MODEL_,");
		sb.append(" _MODELVAR_,");
		sb.append(" _DSVAR_,");
		sb.append(" _VARTYPE_,");
		sb.append(" _TRANSFORM_,");
		sb.append(" _COMPONENT_,");
		sb.append(" _FACTOR_,");
		sb.append(" _LAG_,");
		sb.append(" _SHIFT_,");
		sb.append(" _PARM_,");
		sb.append(" _LABEL_,");
		sb.append(" _SCORE_,");
		sb.append(" _EST_,");
		sb.append(" _STDERR_,");
		sb.append(" _TVALUE_,");
		sb.append(" _PVALUE_,");
		sb.append(" _STATUS_");
		sb.append(" from ");
		sb.append(libname).append(".").append(dataset);
		sb.append(getWhereStatement(true, true));

		return sb.toString();
	}

	/**
	 * @param libname  Library of the data set.
	 * @param dataset  Name of the data set with the statistics of fit.
	 * @return Query that has to be executed to retrieve the statistics of fit.
	 */
	private String getStatisticsOfFitQuery(String libname, String dataset) {
		// Selects the default statistic names, in the key set's iteration order, plus _REGION_.
		// The selected column order therefore follows
		// StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.
		Set keys = StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS
				.keySet();

		StringBuffer query = new StringBuffer();
        query.append("select ");  
		int counter = 0;
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			String statisticName = (String) iter.next();
			if (counter > 0) {
				query.append(",");
			}
			query.append(statisticName);
			counter++;
		}
		// _REGION_ is added after the statistics so each row says which part of the series the
		// statistics cover.
		query.append(",_REGION_ ");
		query.append(" from ").append(libname).append(".").append(dataset);
		// The WHERE text ends with ";\n" when it is not empty. Stripping and re-adding that ending
		// gives exactly one terminator, and the query is still terminated when the WHERE is empty.
		String where = this.getWhereStatement(true, true);
		if (where != null && where.endsWith(";\n")) {
			where = where.substring(0, where.length() - 2);
		}
		query.append(where);
		query.append(";\n");
		return query.toString();
	}

	/**
	 * Transform byVariableValues into
	 * <CODE>(where= (<I>byVariableName1</I>=<I>byVariableValue1</I> and
	 *   <I>byVariableName2</I>=<I>byVariableValue2</I> ... ))</CODE>
	 * followed by a line break.
	 *
	 * @return a SAS statement part of form " (where= (.....))".
	 *
	 */
	String getHeaderWhereStatement() {
		// Uses the parenthesised form. For example, REGION (type 0) equal to E gives " (where=
		// (REGION='E'  ))\n".
		return getHeaderWhereStatement(true);
	}

	/**
	 * Transform byVariableValues into
	 * <CODE>where= (<I>byVariableName1</I>=<I>byVariableValue1</I> and
	 *   <I>byVariableName2</I>=<I>byVariableValue2</I> ... )</CODE>,
	 * with a leading space, without the trailing semicolon, and wrapped in
	 * parentheses followed by a line break when includeParens is set.
	 *
	 * @param includeParens indicates whether or not to include parentheses
	 * @return a SAS statement part of form "(where= (.....))".
	 *
	 */
	String getHeaderWhereStatement(boolean includeParens) {
		// Returns "" when the unit has no by-values. Without parentheses the same input gives "
		// where= (REGION='E'  )", with no line break.
		StringBuffer sb = new StringBuffer();
		if ((byVariableValues != null) && (byVariableValues.length > 0)) {
			boolean firstVariable = true;
			sb.append(" ");
			if (includeParens) {
				sb.append("(");
			}
			sb.append("where= (");
			for (int i = 0; i < byVariableValues.length; i++) {
				if (firstVariable == false) {
					sb.append(" and ");
				} else {
					firstVariable = false;
				}
				ByVariable byVariable = byVariableValues[i].getByVariable();
				sb.append(byVariable.getSystemName()).append("=");
				// Type 0 values are quoted after doubling any single quotes; every other type is
				// written bare.
				if (byVariable.getType() == 0) {
					sb.append("'").append(
							normalizeQuotedString(byVariableValues[i]
									.getValue())).append("'");
				} else {
					sb.append(byVariableValues[i].getValue());
				}
				sb.append(" ");
			}
			sb.append(" )"); // leave space in between ')' and ';' for easy parsing
			if (includeParens) {
				sb.append(")\n");
			}
		}
		return sb.toString();
	}

	/*
	 * This method is used to execute SAS code on the server which returns
	 * HTML.
	 * 
	 * @param device Currently not used
	 * 
	 * @param sasCode The SAS Code to be executed on the server.
	 */
	public byte[] getODSHTML(String device, String sasCode) throws ForecastableUnitException {
		// Runs the code through the delegate and logs it to the session only after a successful
		// call. The device argument is not used, and the elapsed time is logged at FINE level.
		byte[] html = null;
		Date date0 = new Date();
		try {
			RemoteForecastableUnitRmi delegate = getDelegate();
			html = delegate.getODSHTML(remoteSession, sasCode);
			this.getForecastingSession().addCode(sasCode);
		}catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
		Date date1 = new Date();
		logger.fine("Series Analyzer: remote method got output in "
						+ (date1.getTime() - date0.getTime()) + " ms.");
		return html;
	}

	/**
	 * Uses the same transformations for the dependent and independent series.
	 */
	public byte[][] getODSXML(	String plotPrint,
	                            DecompType decompType, 
	                            String crossVars,
	                            SeriesTransformations transformations)
			throws ForecastableUnitException {
		return getODSXML(plotPrint, decompType, crossVars, transformations, transformations);
	}
	
	/**
	 * Returns an empty array without calling the server when the series minimum makes the request
	 * impossible. Otherwise it builds unit-root code when plotPrint contains "unitroot", or
	 * TIMESERIES code, and runs it through getODSXML(String), which puts the unit label in slot 2.
	 */
	public byte[][] getODSXML(String plotPrint, 
	                          DecompType decompType, 
	                          String crossVars,
	                          SeriesTransformations dependentTrans,
	                          SeriesTransformations independentTrans)
			throws ForecastableUnitException {
		// Reading the minimum may fetch descriptive statistics from the server. dependentTrans
		// must not be null here, unlike in getSeriesODSCode.
		double min = this.getDescriptiveStatistics().getMin();
		// regardless of task, transformations have to be compatible with data.
		if (min <= 0 && !dependentTrans.getTransformationType().equals(TransformType.NONE)) {
			// For example, a minimum of 0 with any dependent transform other than NONE returns no
			// output, because a log-type transform needs positive data.
			return new byte[0][]; // Data cannot be transformed
		}
		// Log-additive, multiplicative and mixed decompositions also need a minimum above 0.
		if (min <= 0 && (decompType == DecompType.LOGADD || decompType == DecompType.MULT || decompType == DecompType.MULTORADD)) {
			return new byte[0][]; // Data cannot be decomposed
		}
		// Pseudo-additive decomposition accepts a minimum of 0 but not a negative one. For
		// example, min 0 with PSEUDOADD proceeds, while min -1 returns the empty array.
		if ( (min < 0) && decompType == DecompType.PSEUDOADD) {
			return new byte[0][]; // Data cannot be decomposed
		}
		
		String SASCode;
		// The match is a plain substring test, so any plotPrint text containing "unitroot" selects
		// the unit-root code and ignores the other arguments.
		if (plotPrint.contains("unitroot")){
			SASCode = getSeriesUnitRootODSCode(null);			
		} else {
			SASCode = getSeriesODSCode(null, plotPrint, decompType, crossVars, dependentTrans, independentTrans);			
		}
		
		return getODSXML(SASCode);		
	}

	@Deprecated	
	public String getSeriesODSCode(String device, String plotPrint, DecompType decompType, String crossVars, SeriesTransformations transformations) {
		// Uses the same transformations for both series; the six-argument overload is the working
		// version.
		return getSeriesODSCode(device, plotPrint, decompType, crossVars, transformations, transformations);
	}
	
	public String getSeriesODSCode(String device, String plotPrint, DecompType decompType, String crossVars, SeriesTransformations dependentTrans, SeriesTransformations independentTrans) {
        // Fills TIMESERIES_CODE_TEMPLATE for this unit, wraps it in ODS open and close statements
        // chosen by device, and appends the unit's SAS WHERE statement inside the procedure. The
        // WHERE has no dependent test because it filters the DATA set rather than an output table.
        TimeID tid = getCreator().getCreator().getTimeID();

		String tidFormat = tid.getFormat();
		// An absent or empty format leaves the {5} slot empty rather than writing "format=" with
		// nothing after it.
		String formatOption = tidFormat == null || tidFormat.length() <= 0 ? "" : "format="+tidFormat; 
		
		String deptrans = (dependentTrans==null) ? "" : dependentTrans.getSASCode();	
		String indeptrans = (independentTrans==null) ? "" : independentTrans.getSASCode();	

		// Seasonality is passed as a string so MessageFormat does not apply locale number
		// grouping. For example, 1000 stays "1000" rather than "1,000".
		Object[] args = {
		                 getLibName(),
		                 Integer.toString(tid.getSeasonality()),
		                 plotPrint,		                  
		                 tid.getSystemName(),
		                 tid.getTimeIntervalName(),
		                 formatOption,
		                 getDependentVariableName(),
		                 deptrans,		                 
		                 (decompType == DecompType.NONE) ? "" : ";\ndecomp / mode=" + decompType.toString(),
		                 (crossVars == null) ? " " : crossVars,	
		                 indeptrans,
		                };
		
		// None of the template text is inside single quotes, so MessageFormat replaces every
		// placeholder.
		String statement = MessageFormat.format(TIMESERIES_CODE_TEMPLATE, args);

		StringBuffer sb = new StringBuffer(SasComment.getMajor("Generating ODS graphics for the Series View"));
		if (device == null) { // regular graphics
			sb.append(this.getODSInitStatements());				
		} else { // graphics for the given device
			sb.append(this.getODSInitStatements(device));
		}
		
		// The WHERE statement follows the crossvar statement inside the procedure step; the end
		// statements then supply run; and close ODS.
		sb.append(statement);
		sb.append(this.getWhereStatement(false, false));
		sb.append(this.getODSEndStatements());			

		return sb.toString();		
	}
	
	/**
	 * Get the timeid name and time interval name and return the SAS code
	 * fragment that can be incorporated into a proc statement for the ID
	 * statement. This method is meant to be used when running forecasting
	 * procedures such as HPFENGINE and HPFEXMSPEC.
	 * 
	 * @param proc   The procedure specified (e.g., TIMESERIES).
	 * @return The ID statement fragment for the forecasting procedure.
	 * @throws ForecastableUnitException TimeID has not been specified.
	 */
	String getTimeIDPartOfStatement(int proc) throws ForecastableUnitException {
		// Includes the project's procedure options for the ID statement.
		return getTimeIDPartOfStatement(proc, true); 
	}
	
	// for series view (selected series)
    public String getSeriesUnitRootODSCode(String device) {
        // Uses a p-value of .05 and 10 AR lags. The rest of the code is assembled like the series
        // code: ODS open, the macro call, the unit's WHERE statement, then ODS close.
        TimeID tid = getCreator().getCreator().getTimeID();

        Object[] args = {
                         getLibName(),
                         getDependentVariableName(),
                         Integer.toString(tid.getSeasonality()),
                         ".05",
                         "10",
                        };
        
        String statement = MessageFormat.format(UNITROOT_CODE_TEMPLATE, args);

        StringBuffer sb = new StringBuffer(SasComment.getMajor("Generating ODS graphics for the Series View"));
        if (device == null) { // regular graphics
            sb.append(this.getODSInitStatements());             
        } else { // graphics for the given device
            sb.append(this.getODSInitStatements(device));
        }
        
        sb.append(statement);
        sb.append(this.getWhereStatement(false, false));
        sb.append(this.getODSEndStatements());          

        return sb.toString();       
    }
	
	
	/**
	 * Get the timeid name and time interval name and return the SAS code
	 * fragment that can be incorporated into a proc statement for the ID
	 * statement. This method is meant to be used when running forecasting
	 * procedures such as HPFENGINE and HPFEXMSPEC.
	 * 
	 * @param proc   The procedure specified (e.g., TIMESERIES).
	 * @param includeSettings  Include settings from project preferences.
	 * 
	 * @return The ID statement fragment for the forecasting procedure.
	 * @throws ForecastableUnitException TimeID has not been specified.
	 */
	String getTimeIDPartOfStatement(int proc, boolean includeSettings) throws ForecastableUnitException {
		// Builds "id <name> interval=<interval>[ format=<fmt>] acc=total notsorted" plus optional
		// project options and ";\n". For example, a TIMEID of DATE with interval MONTH and proc 1
		// without settings gives "id DATE interval=MONTH acc=total notsorted;\n". A missing TimeID
		// or an empty interval raises code 109.
		StringBuffer timeIDpart = new StringBuffer();
		
		DataSpecification dataSpecification = this.getCreator().getCreator();
		TimeID timeID = dataSpecification.getTimeID();
		if (timeID == null) {
			throw new ForecastableUnitException(
					"Forecast statement can not be generated because TimeID variable is missing", 
					109,
					null);
		}
		String intervalName = timeID.getTimeIntervalName();
		if ("".equals(intervalName)) {
			throw new ForecastableUnitException(
					"Forecast statement can not be generated because TimeID variable is missing", 
					109,
					null);		
		}
		// A side effect: a non-negative TimeID seasonality overwrites the unit's cached
		// seasonality each time this runs.
		int nseasons = timeID.getSeasonality();
		if (nseasons >= 0) {
			this.setSeasonality(nseasons);
		}
		
		timeIDpart.append("id ");
		timeIDpart.append(timeID.getSystemName().trim()).append(" ");
		timeIDpart.append("interval=").append(intervalName);
		// Only proc 3 adds the format, and it must then be present. With format DATE9. the example
		// becomes "id DATE interval=MONTH format=DATE9. acc=total notsorted;\n".
		if(proc == 3) {
			String format = timeID.getFormat();
			if(format!=null && format.length()>0) {
				timeIDpart.append(" format=").append(format);
			} else {
				throw new ForecastableUnitException(
						"Forecast statement can not be generated because TimeID variable format is missing", 
						109,
						null);			
			}
		}
		// Appended for every proc value, after the optional format.
		timeIDpart.append(" acc=total notsorted");
		if (includeSettings) {
			try {
				ProcedureSettings settings = dataSpecification.getForecastingSession().getCurrentProject().openProjectPreferences().getProcedureSettings();
				if (settings != null) {
					// The options for this proc and option group 7 are appended right after
					// "notsorted" with no separator added. Any failure reading the project
					// preferences is rethrown wrapped.
					String s = settings.getProcedureOptions(proc, 7);
					if (s != null && s.length() > 0) {
						timeIDpart.append(s);
					}
				}
			} catch (Exception ex) {
				throw new ForecastableUnitException(ex); 
			}
		}
		timeIDpart.append(";\n");
		return timeIDpart.toString();
	}

	/**
	 * @param includeTimeID indicates whether or not to include the TimeID at the end.
	 *
	 * @return a SAS statement part of form "by <I>byVariableName1</I>
	 *   <I>byVariableName2</I> ... <I>timeidVariable</I>;".
	 * 
	 */
	String getByPartOfStatement(boolean includeTimeID) {
		// Returns "" when there are no by-values, even if includeTimeID is true. For example,
		// REGION and STORE with time ID DATE give " by REGION STORE DATE;\n", or " by REGION STORE
		// ;\n" without the time ID.
		StringBuffer sb = new StringBuffer();
		if ((byVariableValues != null) && (byVariableValues.length > 0)) {
			sb.append(" by ");
			for (int i = 0; i < byVariableValues.length; i++) {
				sb.append(byVariableValues[i].getByVariable().getSystemName().trim()).append(" ");
			}
			if(includeTimeID) {				
				TimeID timeID = getCreator().getCreator().getTimeID();
				sb.append(timeID.getSystemName());
			}
			sb.append(";\n");
		}
		return sb.toString();
	}
	
	/**
	 * Uses the level's reconciliation data set name when there is one, otherwise outfor. A
	 * checked-out unit reads from the work library instead of the level library.
	 */
	private String getQueryToRetrieveReconciledForecast() 
	        throws HierarchyLevelException, ForecastableUnitException {
        String datasetName = this.getHierarchyLevel().getReconciliationDataSetName();
        if (datasetName == null) {
            datasetName = "outfor";
            if (this.isCheckedOut()) {
                datasetName = "outfor";
            }
        }
        String libname = this.getLibName();
        if (this.isCheckedOut()) {
            libname = "work";
        }
        return getQueryToRetrieveForecast(libname, datasetName);
	}

	
	/**
	 * Reads the time ID, actual, predict, bounds, error and std columns for this unit, filtered by
	 * the SQL WHERE that includes the dependent variable.
	 */
	private String getQueryToRetrieveForecast(String libname, String datasetName) {
        StringBuffer query = new StringBuffer();	    
	    String timeIdName = getCreator().getCreator().getTimeID().getSystemName();
        query.append("select ").append(timeIdName).append(", actual, predict, lower, upper, error, std from ").append(libname).append(".").append(datasetName);        
        query.append(this.getWhereStatement(true, true));
        return query.toString();
	}

	/**
	 * With a reconciliation data set named, recstat is read from the level library even for a
	 * checked-out unit. Otherwise outstat is read from the level library, or from work when the
	 * unit is checked out.
	 */
	private String getQueryToRetrieveReconciledStatisticsOfFit()
			throws HierarchyLevelException, ForecastableUnitException {
		String datasetName = this.getHierarchyLevel().getReconciliationDataSetName();
		String query = null;
		String libname = this.getLibName();
		if(datasetName != null) {
			query = getStatisticsOfFitQuery(libname, "recstat");
		} else {
			datasetName = "outstat";
			if (this.isCheckedOut()) {
				libname = "work";
				datasetName = "outstat";
			}
			query = getStatisticsOfFitQuery(libname, datasetName);
		}
		return query;
	}

	/**
	 * Returns the fitted model list object corresponding to this forecastable unit object.
	 * 
	 * 
	 * @return A FittedModelList containing the fitted model objects corresponding to this forecastable unit objects.
	 * @throws ForecastableUnitException 
	 * 
	 * */
	private synchronized FittedModelList getFittedModelList(boolean verifyUnitStage) throws ForecastableUnitException {
		// Returns the cached list unless it is null or the project preferences changed after the
		// last load. A reload builds seven queries (estimates, fit statistics, statistical
		// forecast, reconciled statistics, reconciled forecast, final forecast and selection
		// statistics) and sends them to the delegate in one call. The new list is then owned by
		// this unit, the baseline-change flag is updated and the load time stamped.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();

		int stage = -1;
		try {
			stage = getStage();
		} catch (ForecastableUnitException e1) {
			throw new ForecastableUnitException(e1);
		}
		
		
		// The stage check can be turned off; the task methods do so because they read the results
		// of a run before setting the new stage.
		if (verifyUnitStage && (stage < FORECASTED_STAGE)) {
			throw new ForecastableUnitException(
					"Fitted Model list can not be retrieved before running forecast method for unit.",
					116, null);
		}

		try {
			// Comparing with the project preferences time lets a preference change force fresh
			// results even when a list is cached.
			if(fittedModelList == null || 
					this.getForecastingSession().getCurrentProject().getLastProjectPreferencesUpdated() > fittedModelListTime) {
				logger.fine("Getting fitted model list."+getFormattedName());
				String libname = this.getLibName();
				String outest = "outest";
				String outstat = "outstat";
				String outfor = "outfor";
				String finalfor = "finalfor";
				String outstatselect = "outstatselect";
				// Only the library changes for a checked-out unit; the data set names are the same
				// in both cases.
				if(isCheckedOut()) {
					libname = "work";
					outest = "outest";
					outstat = "outstat";
					outfor = "outfor";
					finalfor = "finalfor";
					outstatselect = "outstatselect";
				}		
				
				String modelAndParameterEstimatesQuery = getModelAndParameterEstimatesQuery(libname, outest);
				logger.fine("modelsQuery: " + modelAndParameterEstimatesQuery);
				
				String outstatSOFQuery = getStatisticsOfFitQuery(libname, outstat);
				logger.fine("statisticsOfFitQuery: " + outstatSOFQuery);
				
				String statisticalForecastQuery = getQueryToRetrieveForecast(libname, outfor);
				logger.fine("statisticalForecastQuery: " + statisticalForecastQuery);
	
			   	String reconciledForecastQuery = getQueryToRetrieveReconciledForecast();
				logger.fine("reconciledforecastQuery: " + reconciledForecastQuery);
	
			   	String reconciledOverrideForecastQuery = getQueryToRetrieveForecast(libname, finalfor);
				logger.fine("reconciledOverrideforecastQuery: " + reconciledOverrideForecastQuery);
	
				String reconciledSOFQuery = this.getQueryToRetrieveReconciledStatisticsOfFit();	
				logger.fine("reconciledStatisticsOfFitQuery: " + reconciledSOFQuery);
									
				String outstatselectQuery =  getSelectModelNamesAndSOFFromOutstatselect(libname, outstatselect);
		        logger.fine(outstatselectQuery);
									
				// Any failure, including a query build or a cast, is reported as code 90 with the
				// cause attached.
				fittedModelList = getDelegate().getFittedModelList(remoteSession,
	
						modelAndParameterEstimatesQuery,
						outstatSOFQuery,
						statisticalForecastQuery,
						reconciledSOFQuery,
						reconciledForecastQuery,
						reconciledOverrideForecastQuery,
						outstatselectQuery);
				
				((FittedModelListRmi) fittedModelList).setOwner(this);
				// Compares the new baseline with the one seen on the previous reload, so the flag
				// reflects whether this reload changed it.
				this.verifyIfBaselineFittedModelHasChanged(fittedModelList);
				fittedModelListTime = System.currentTimeMillis();
				// An empty code string is logged, since only queries were run.
				this.getForecastingSession().addCode("");
			}
		} catch (Exception e) {
			throw new ForecastableUnitException(
					"List of fitted models can not be retrieved", 
					90,
					null, e);
		}
		return fittedModelList;
	}

    /**
     * Always checks that the unit has reached the forecasted stage.
     */
    public synchronized FittedModelList getFittedModelList() throws ForecastableUnitException {
        boolean verifyUnitStage = true;
        return getFittedModelList(verifyUnitStage);
    }
	
	/*
	 * This method is used to execute SAS code on the server which returns odsxml
	 * 
	 * @param sasCode The SAS Code to be executed on the server.
	 */
	public byte[][] getODSXML(String sasCode) throws ForecastableUnitException {
		// Stores the delegate in the field as well. Slot 2 of the returned array is replaced by
		// the trimmed unit label, so the delegate's array must have at least three entries.
		byte[][] odsxml = (byte[][]) null;
		try {
			delegate = getDelegate();
			odsxml = delegate.getODSXML(remoteSession, sasCode);
			this.getForecastingSession().addCode(sasCode);
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
		// getBytes uses the platform default charset. For example, " REGION=E: sales" becomes the
		// bytes of "REGION=E: sales".
		odsxml[2] = getUnitLabel().trim().getBytes();
		return odsxml;
	}

	/**
	 * Runs selection code for one model and returns its ODS output, with slot 2 replaced by the
	 * unit label like the single-argument version.
	 */
	public byte[][] getODSXML(String sasModelName, String plotPrint)
			throws ForecastableUnitException {
		byte[][] odsxml = (byte[][]) null;
		// A null model name falls back to the baseline's name, which requires the forecasted
		// stage.
		if (sasModelName == null) {
			try {
	            boolean verifyUnitStage = true;
				sasModelName = getBaselineFittedModel(verifyUnitStage).getSASName().toString();
			} catch (FittedModelException e1) {
				throw new ForecastableUnitException(
						"Cannot get fitted model",
						91,
						null, e1);
			}
		}
		try {
			// The generated code also adds a temporary list to the temporary repository; see
			// selectNonBaselineModelQuery.
			String sasCode = selectNonBaselineModelQuery(sasModelName, plotPrint);
			odsxml = getDelegate().getODSXML(remoteSession, sasCode);
			this.getForecastingSession().addCode(sasCode);
		}catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
		odsxml[2] = getUnitLabel().trim().getBytes();
		return odsxml;
	}

	/**
	 * Runs without the score task.
	 */
	public FittedModelRmi getNonBaselineFittedModel(String sasModelName)
			throws ForecastableUnitException {
		return getNonBaselineFittedModel(sasModelName, false);
	}

	/**
	 * Runs model selection restricted to the model identified by
	 * <CODE>sasModelName</CODE> and returns the resulting fitted model with
	 * its parameter estimates, statistics of fit and statistical forecast.
	 *   
	 * @param sasModelName the name of the model to be returned
	 * @param includeScore whether the score task is also run
	 * @return a <CODE>FittedModelRmi</CODE> instance that describes the selected model
	 * @throws ForecastableUnitException 
	 */
	private FittedModelRmi getNonBaselineFittedModel(String sasModelName, boolean includeScore) throws ForecastableUnitException {		
		// Builds selection code restricted to one model and four queries on the work library, then
		// lets the delegate run them and return one fitted model. Each checked exception is
		// wrapped in a new ForecastableUnitException.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();

		FittedModelRmi nonBaselineFittedModelRmi = null;		
		try {
			
			// Passing includeScore adds bit 0x40 to the task code, giving 65 instead of 1.
			String selectNonBaselineModelQuery = this.selectNonBaselineModelQuery(sasModelName, null, includeScore);
			String modelAndParameterEstimatesQuery = this.getModelAndParameterEstimatesQuery(sasModelName);				
			String modelSOFQuery = this.getStatisticsOfFitQuery("work", "outstat");
			String selectSOFQuery = this.getStatisticsOfFitQuery("work", "outstatselect");			
			String queryToRetrieveStatisticalForecast = getQueryToRetrieveStatisticalForecast(sasModelName);

			nonBaselineFittedModelRmi =  getDelegate().getNonBaselineFittedModel(remoteSession,
			                                                                     selectNonBaselineModelQuery,
			                                                                     modelAndParameterEstimatesQuery,
			                                                                     modelSOFQuery,
			                                                                     selectSOFQuery,
																				 queryToRetrieveStatisticalForecast);
			return nonBaselineFittedModelRmi;
		} catch (ForecastableUnitException e) {
			throw new ForecastableUnitException(e);
		} catch (RemoteException e2) {
			throw new ForecastableUnitException(e2);
		} catch (ForecastingHierarchyException e3) {
			throw new ForecastableUnitException(e3);
		} catch (ModelsRepositoryException e3) {
			throw new ForecastableUnitException(e3);
		}
	}

    
	/**
	 * Return the query to retrieve the models list, and the model fits
	 * statistics of fit from the outstatselect table.
	 * 
	 * @param libname  Library of the data set.
	 * @param dataset  Name of the outstatselect data set.
	 * @return String SAS query.
	 */
	private String getSelectModelNamesAndSOFFromOutstatselect(String libname, String dataset) throws ForecastableUnitException {
		// Selects model name, list name, dependent name and region ahead of the default
		// statistics, filtered by the SQL WHERE that includes the dependent variable; the
		// statistics follow the key set's iteration order.
		Set keys = StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet();
		StringBuffer query = new StringBuffer();
		query.append("select _MODEL_, _SELECT_, _NAME_, _REGION_,");
		int counter = 0;
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			String statisticName = (String) iter.next();
			if (counter > 0) {
				query.append(",");
			}
			query.append(statisticName);
			counter++;
		}
		query.append(" from ").append(libname).append(".").append(dataset);
		query.append(this.getWhereStatement(true, true));
		return query.toString();
	}

	/**
	 * Returns a unit copy of the project's unit preferences, rebuilt when the project preferences
	 * changed after the last copy. The procedure settings in the copy are replaced by the
	 * project's current ones, and the copy time is recorded.
	 */
	public UnitPreferences openUnitPreferences() throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		
		ForecastingProject currentProject;
		try {
			currentProject = this.getForecastingSession().getCurrentProject();
			
			// A newer project timestamp drops the unit's copy, including any changes saved through
			// saveUnitPreferences.
			long lastTime = currentProject.getLastProjectPreferencesUpdated();
			if(lastTime > this.lastUnitPreferencesUpdated) {
				unitPreferences=null;
			}
			
		} catch (Exception ex) {
			throw new ForecastableUnitException(ex);
		}

		if (unitPreferences == null) {
			try {
				ProjectPreferences projectPreferences = currentProject.openProjectPreferences();
				UnitPreferences unitPreferencesFromProject = projectPreferences.getUnitPreferences(); 
				
				// Deep copy of the project's unit preferences
				Object obj = null;
				// The serialize-and-read round trip makes a deep copy, so changes to the unit
				// preferences never reach the project's object.
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					ObjectOutputStream out = new ObjectOutputStream(bos);
					out.writeObject(unitPreferencesFromProject);
					out.flush();
					out.close();				
					
					ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
					obj = in.readObject();				
				} catch(IOException e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
				} catch(ClassNotFoundException cnfe) {
					logger.log(Level.SEVERE,cnfe.getMessage(),cnfe);
				}
				// Serialization problems are only logged, which leaves obj null.
				unitPreferences = (UnitPreferences) obj;
				ProcedureSettings procedureSettingsForCurrentProject = currentProject.openProjectPreferences().getProcedureSettings();
				unitPreferences.setUnitProcedureSettings(procedureSettingsForCurrentProject);
				this.lastUnitPreferencesUpdated = System.currentTimeMillis();
			} catch (Exception e) {
				throw new ForecastableUnitException(e);
			}
		}
		return unitPreferences;
	}

	public void saveUnitPreferences(UnitPreferences unitPreferences)
			throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		try {
			getDelegate().setUnitPreferences(remoteSession, unitPreferences);
		} catch (ForecastingHierarchyException e) {
			throw new ForecastableUnitException(e);
		}catch (RemoteException e) {
			throw new ForecastableUnitException(e);
		}

		// The cache is updated only after the server accepts the preferences; a failure leaves the
		// previous copy in place.
		this.unitPreferences = unitPreferences; 
	}

	/**
	 * Goes through getFittedModelList, so it may reload from the server; a missing baseline raises
	 * code 92.
	 */
	public FittedModel getBaselineFittedModel(boolean verifyUnitStage) throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		FittedModelList fittedModelList = null;
		FittedModel baselineFittedModel=null;
		try {
			fittedModelList = getFittedModelList(verifyUnitStage);
			baselineFittedModel = fittedModelList.getBaselineFittedModel();			
			return baselineFittedModel;
		} catch (ForecastingModelException e) {
			throw new ForecastableUnitException("Can not retrieve baseline fitted model", 
					92,
					null,
					e);
		}
	}

	public FittedModel getBaselineFittedModel()
			throws ForecastableUnitException {
        boolean verifyUnitStage = true;
		return getBaselineFittedModel(verifyUnitStage);
	}

	/**
	 * Returns the cached count only; it is not fetched from the server here.
	 */
	public int getStatisticalOverrideCount() throws ForecastableUnitException {
		return this.statisticalOverrideCount;
	}

	public void setStatisticalOverrideCount(int count) {
		this.statisticalOverrideCount = count;
	}

	/**
	 * Excludes overrides for past periods; getAllStatisticalOverrides includes them.
	 */
	public Overrides getStatisticalOverrides() throws ForecastableUnitException {
		boolean isRetrievePastEnabled = false;
		return getOverrides(0, isRetrievePastEnabled);
	}

	public Overrides getAllStatisticalOverrides() throws ForecastableUnitException {
		boolean isRetrievePastEnabled = true;
		return getOverrides(0, isRetrievePastEnabled);
	}

	/**
	 * The flags tell the override processor to delete the unit's existing overrides and keep the
	 * new ones, so the given set replaces all previous ones.
	 */
	public void setStatisticalOverrides(Overrides overrides)
			throws ForecastableUnitException {
		overrides.setType(0);
		boolean isDeleteOld = true;
		boolean isDeleteNew = false;
		int count = setOverrides(overrides, isDeleteOld, isDeleteNew);
		if (count >= 0) {
			setStatisticalOverrideCount(count);
		}
	}

	/**
	 * Neither delete flag is set, so the given overrides are merged with the existing ones.
	 */
	public void addStatisticalOverrides(Overrides overrides) throws ForecastableUnitException {
		overrides.setType(0);
		boolean isDeleteOld = false;
		boolean isDeleteNew = false;
		int count = setOverrides(overrides, isDeleteOld, isDeleteNew);
		if (count >= 0) {
			setStatisticalOverrideCount(count);
		}
	}

	public void deleteStatisticalOverrides(double[] times) throws ForecastableUnitException {
		// A null array is a no-op. Each time becomes a point marked with override 1 so the
		// processor can match it by time ID value.
		if (times == null) {
			return;
		}
		Overrides overrides = new Overrides(0);
		for (int i = 0; i < times.length; i++) {
			OverridePoint op = new OverridePoint();
			op.setOverride(1);
			op.setTimeIDValue(times[i]);
			overrides.add(op);
		}
		deleteStatisticalOverrides(overrides);
	}

	/**
	 * Only the delete-new flag is set, so just the given points are removed.
	 */
	public void deleteStatisticalOverrides(Overrides overrides) throws ForecastableUnitException {
		overrides.setType(0);
		boolean isDeleteOld = false;
		boolean isDeleteNew = true;
		int count = setOverrides(overrides, isDeleteOld, isDeleteNew);
		if (count >= 0) {
			setStatisticalOverrideCount(count);
		}
	}

	/**
	 * An empty override set with both delete flags removes everything. Any remaining count other
	 * than 0 raises code 83 with the unit key.
	 */
	public void deleteStatisticalOverrides() throws ForecastableUnitException {
		
		final Overrides overrides = new Overrides(0);
		final boolean isDeleteOld = true;
		final boolean isDeleteNew = true;
		
		int count = setOverrides(overrides, isDeleteOld, isDeleteNew);
		if(count!=0) {
			throw new ForecastableUnitException(
					                           "All overrides were not deleted for the unit " + this.getHierarchyUnitKey(),
					                           83, 
					                           new String[] {this.getHierarchyUnitKey()} );
		} else {
			this.setStatisticalOverrideCount(0);						
		}
	}

    /**
     * Overrides are read through the hierarchy's override processor; every failure is rewrapped.
     */
    protected Overrides getOverrides(int type, boolean isRetrievePastEnabled) throws ForecastableUnitException {
		try {
		    return getCreator().getOverrideProcessor().getUnitOverrides(this, type, isRetrievePastEnabled);  
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
	}

	/**
	 * Returns the processor's remaining count; callers store it only when it is zero or more.
	 */
	protected int setOverrides(Overrides overrides, boolean deleteOld, boolean deleteNew) throws ForecastableUnitException {
		try {
			return getCreator().getOverrideProcessor()
					.setUnitOverrides(this, overrides, deleteOld, deleteNew);
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
	}

	/**
	 * Caches the TimeID seasonality the first time it is non-negative. Until then each call
	 * returns -1 and tries again, for example while the TimeID is missing.
	 */
	public int getSeasonality() {

        if (seasonality < 0) {
            DataSpecification dataSpecification = getCreator().getCreator();
            TimeID timeID = dataSpecification.getTimeID();
            int nseasons = -1;
            if (timeID != null) {
                nseasons = timeID.getSeasonality();
            }
            if (nseasons >= 0) {
                seasonality = nseasons;
            }
        }
		return seasonality;
	}

	public void setSeasonality(int seasonality) {
		this.seasonality = seasonality;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Follows parent links until a unit without a parent is reached.
	 */
	public ForecastableUnit getRoot() {
		ForecastableUnit currentUnit = this;
		while (currentUnit.getParent() != null) {
			currentUnit = currentUnit.getParent();
		}
		return currentUnit;
	}

	/**
	 * Pre-order walk: an inaccessible unit is left out, but its children are still visited. Each
	 * child must be a ForecastableUnitRmi because of the cast.
	 */
	public void toList(ArrayList<ForecastableUnit> list) throws ForecastableUnitException {
		boolean isAccessible = true;
		isAccessible = isAccessible();
		if(isAccessible) {
			list.add(this);
		}
		ArrayList<ForecastableUnit> children = getChildren();
		if (children != null) {
			Iterator<ForecastableUnit> iter = children.iterator();
			while (iter.hasNext()) {
				ForecastableUnitRmi child = (ForecastableUnitRmi) iter.next();
				child.toList(list);
			}
		}
	}

	/**
	 * Built once and cached, so later tree changes are not reflected.
	 */
	public ArrayList<ForecastableUnit> toList() throws ForecastableUnitException {
		if(listOfUnits==null) {
			listOfUnits = new ArrayList<ForecastableUnit>();
			this.toList(listOfUnits);
		}
		return listOfUnits;
	}

	/**
	 * A new list on every call; the filter may update each unit's exception list.
	 */
	public ArrayList<ForecastableUnit> toList(HierarchyFilter hierarchyFilter) throws HierarchyFilterException {
		ArrayList<ForecastableUnit> list = new ArrayList<ForecastableUnit>(); 
        final boolean updateListOfExceptionsForUnits = true;
        toList(list, hierarchyFilter, updateListOfExceptionsForUnits);
		return list;
	}
	

    void toList(ArrayList<ForecastableUnit> list, HierarchyFilter hierarchyFilter, boolean updateListOfExceptionsForUnits) 
            throws HierarchyFilterException {
            
            // A failed access check is only logged and the unit is treated as accessible, because
            // the flag starts as true.
            boolean isAccessible = true;
            try {
                isAccessible = this.isAccessible();
            } catch (ForecastableUnitException e) {
                logger.warning("Can not access unit.isAccessible() method." + e);
            }
            // Add current unit
            if (isAccessible) {
                if (hierarchyFilter.filter(this, updateListOfExceptionsForUnits)) {
                    list.add(this);
                }
            }
            // Add children
            ArrayList<ForecastableUnit> children = this.getChildren();
            if (children != null) {
                Iterator<ForecastableUnit> iter = children.iterator();
                while (iter.hasNext()) {
                    ForecastableUnitRmi child = (ForecastableUnitRmi) iter.next();
                    child.toList(list, hierarchyFilter, updateListOfExceptionsForUnits);
                }
            }
        }
    
    /**
     * Same walk as the package-private version, but it starts a new list and returns it.
     */
    public ArrayList<ForecastableUnit> toList(HierarchyFilter hierarchyFilter, boolean updateListOfExceptionsForUnits) 
            throws HierarchyFilterException {
        
        ArrayList<ForecastableUnit> unitsWithExceptions = new ArrayList<ForecastableUnit>();
        
        boolean isAccessible = true;
        try {
            isAccessible = this.isAccessible();
        } catch (ForecastableUnitException e) {       
            logger.warning("Can not access unit.isAccessible() method." + e);      
        }

        // Add current unit
        if (isAccessible) {
            if (hierarchyFilter.filter(this, updateListOfExceptionsForUnits)) {
                unitsWithExceptions.add(this);
            }
        }
        // Add children
        ArrayList<ForecastableUnit> children = this.getChildren();
        if (children != null) {
            Iterator<ForecastableUnit> iter = children.iterator();
            while (iter.hasNext()) {
                ForecastableUnitRmi child = (ForecastableUnitRmi) iter.next();
                child.toList(unitsWithExceptions, hierarchyFilter, updateListOfExceptionsForUnits);
            }
        }
        return unitsWithExceptions;
    }

    
	/**
	 * Built once from the by-values and dependent variable name with "/" as the separator. All the
	 * update methods below use it to find the unit's entry in their maps.
	 */
	public String getHierarchyUnitKey() {
		if(hierarchyUnitKey==null) {
			hierarchyUnitKey = KeyUtil.formKey(byVariableValues, getDependentVariableName(), "/");
			logger.fine("hierarchyUnitKey: "+hierarchyUnitKey.toString());
		}
		return hierarchyUnitKey;
	}

	/**
	 * @param statisticsOfFitType           
	 * @param SOFMap key is the unit's HierarchyUnitKey 
	 * @throws ForecastableUnitException 
	 */
	public void updateUnitWithStatisticsOfFit(int statisticsOfFitType, Map SOFMap) throws ForecastableUnitException {
		// Only accessible units are updated. A missing key stores null for that type, which clears
		// any earlier value.
		if (isAccessible()) {
			String hierarchyUnitKey = this.getHierarchyUnitKey();

			StatisticsOfFit sof = (StatisticsOfFit) SOFMap.get(hierarchyUnitKey);
			setStatisticsOfFit(statisticsOfFitType, sof);
			if(sof==null) {
				logger.fine("Couldn't find statistics");
			}
		}
	}

	/**
	 * A missing key stores a count of 0.
	 */
	public void updateUnitWithOverrides(Map overrideMap) throws ForecastableUnitException {
		if (isAccessible()) {
			String hierarchyUnitKey = this.getHierarchyUnitKey();

			Integer count = (Integer) overrideMap.get(hierarchyUnitKey);
			int n = 0;
			if (count != null) {
				n = count.intValue();
			}
			this.setStatisticalOverrideCount(n);
		}
	}

	/**
	 * A missing key stores null, so the next getDescriptiveStatistics call queries the server.
	 */
	public void updateUnitWithDescriptiveStatistics(Map descriptiveStatisticsTreeMap) throws ForecastableUnitException {
		if (isAccessible()) {
			String hierarchyUnitKey = this.getHierarchyUnitKey();

			DescriptiveStatistics descriptiveStatistics = (DescriptiveStatistics) descriptiveStatisticsTreeMap.get(hierarchyUnitKey);
			setDescriptiveStatistics(descriptiveStatistics);
			logger.fine("Looking for: "+hierarchyUnitKey+"; descriptive statistics: "+descriptiveStatistics);
			if(descriptiveStatistics==null) {
				logger.fine("Couldn't find descriptive statistics");
			}
		}
	}

	/*
	 * The map holds unit preferences as XML, keyed by the unit key. When an entry
	 * exists for this unit it is removed from the map and replaces the unit's preferences.
	 */
	public void updateUnitWithPreferences(TreeMap unitsPreferencesMap) throws ForecastableUnitException {
		// An entry is removed from the map once used, so the map ends up holding only entries no
		// unit took. An empty or missing entry keeps the current preferences.
		if (isAccessible()) {
			String hierarchyUnitKey = this.getHierarchyUnitKey();
			logger.fine("Looking for unit preferences by key: "+hierarchyUnitKey);
			String xmlUnitPreferences = (String) unitsPreferencesMap.get(hierarchyUnitKey);
			if (xmlUnitPreferences != null && xmlUnitPreferences.length() > 0) {
				// XMLDecoder rebuilds the object from the XML text, which is read with the
				// platform default charset.
				unitsPreferencesMap.remove(hierarchyUnitKey);
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlUnitPreferences.getBytes());
		        XMLDecoder xmlDecoder = new XMLDecoder(byteArrayInputStream);
		        UnitPreferences unitPreferences = (UnitPreferences) xmlDecoder.readObject(); 
		        this.unitPreferences = unitPreferences;
			}
		}
	}

	/**
	 * Sets the note field directly, without a server update or marking filters dirty; a non-empty
	 * note is removed from the map once used. Inaccessible units only log a warning.
	 */
	public void updateUnitWithNote(TreeMap unitsNotesMap) throws ForecastableUnitException {
		String hierarchyUnitKey = this.getHierarchyUnitKey();	

		if(!isAccessible()) {
			logger.log(Level.WARNING, "Trying to update notes of unit that is not accessible. Unit key: " + this.getHierarchyUnitKey());
		} else {
			logger.fine("Looking for note by key: "+hierarchyUnitKey);
			String note = (String) unitsNotesMap.get(hierarchyUnitKey);
			if (note != null && note.length() > 0) {
				unitsNotesMap.remove(hierarchyUnitKey);
				this.note = note;
			}
		}
	}

	public void setIsHidden(boolean hiddenFlag) {
		this.hiddenFlag=hiddenFlag;
	}

	public boolean getIsHidden() {
		return this.hiddenFlag;
	}

	public String getRawName() {
		return this.rawName ;
	}

	public void setRawName (String rawName) {
		this.rawName=rawName;
	}

	public String getParserKey() {
		return parserKey;
	}

	public void setParserKey(String parserKey) {
		this.parserKey=parserKey;
	}

	/**
	 * Session or project failures become EventException code 166. The repository receives this
	 * unit, the save flag and the plot flag, with its fourth argument fixed to true.
	 */
	public ArrayList<Object> getEventData(ForecastingEvent event, boolean save, boolean getPlotData) throws ForecastingException {
        EventRepository repository;
        try {
	        repository = this.getForecastingSession().getCurrentProject().getEventRepository();
        } catch (ForecastingSessionException e) {
            throw new EventException(166,e);
        } catch (ForecastingProjectException e) {
            throw new EventException(166,e);
        }
        return repository.getEventData(event, this, save, true, getPlotData);

	}

	/**
	 * SAS syntax, keeping the WHERE keyword, semicolon and upcase test.
	 */
	public String getSASWhereStatement(boolean includeDependent) {
		return getWhereStatement(includeDependent, false);
	}
	
	/**
	 * Uses the stored dependent variable name and the defaults of the three-argument form.
	 */
	public String getWhereStatement(boolean includeDependent,
									boolean isSQL) {
		return getWhereStatement(includeDependent, isSQL, dependentVariableName);
	}

	/**
	 * Get String representation of the WHERE statement for ByVariableValue
	 * objects, including a leading WHERE keyword and a trailing semicolon.
	 * 
	 * @param includeDependent
	 *            indicates whether or not to include the dependent variable
	 *            name at the end.
	 * @param isSQL
	 *            if true the query is intended for SQL otherwise for SAS data
	 *            set query.
	 * @param depVarName
	 *            name of dependent variable to use
	 * @return String representation of the "where" statement, or empty string
	 *         if there is nothing to restrict on.
	 * 
	 */
	public String getWhereStatement(boolean includeDependent,
			boolean isSQL, String depVarName) {
		// No extra condition, WHERE keyword and semicolon added, case-insensitive dependent test.
		return getWhereStatement(includeDependent, isSQL, depVarName, null, true, true);
	}
	
	
    /**
     * Get String representation of the WHERE statement for ByVariableValue
     * objects.
     * 
     * @param includeDependent
     *            indicates whether or not to include the dependent variable
     *            name at the end.
     * @param isSQL
     *            if true the query is intended for SQL otherwise for SAS data
     *            set query.
     * @param depVarName
     *            name of dependent variable to use
     * @param subwhere
     *            subwhere clause to add after by variables and dependent variable value.
     * @param addWhereAndSemicolon
     *            if true - a leading WHERE keyword and a trailing semicolon
     *            are included otherwise not.
     * @param addUpcase
     *            if true - the dependent variable match is case insensitive and
     *            it is case sensitive otherwise.
     * 
     * @return String representation of the "where" statement, or empty string
     *         if there is nothing to restrict on.
     */
	public String getWhereStatement(boolean includeDependent, boolean isSQL, String depVarName, String subwhere,
			boolean addWhereAndSemicolon, boolean addUpcase) {
		// For example, REGION (type 0) N'E, STORE (type 1) 7, dependent "sales", SQL and upcase
		// give " where REGION='N''E' and STORE=7  and  upper(_name_)='SALES';\n". SAS syntax uses
		// upcase( instead of upper(.
		String upperCaseOp = (isSQL) ? " upper(" : " upcase(";
		StringBuffer query = new StringBuffer();
		// Returns "" when there are no by-values, no dependent test to add and no subwhere; any
		// one of them produces a clause.
		if (byVariableValues.length > 0 || (depVarName != null && includeDependent) || subwhere != null) {
			if(addWhereAndSemicolon) {
				query.append(" where ");
			}
			boolean firstline = true;
			for (int i = 0; i < byVariableValues.length; i++) {
				if (firstline == false) {
					query.append("and ");
				}
				ByVariable byVariable = byVariableValues[i].getByVariable();
				if (byVariable.getType() == 1) {
					query.append(byVariable.getSystemName()).append("=")
							.append(byVariableValues[i].getValue()).append(" ");
				} else {
					query.append(byVariable.getSystemName()).append("='")
							.append(normalizeQuotedString(byVariableValues[i]
									.getValue())).append("' ");
				}
				firstline = false;
			}
			// Without addUpcase the name is matched exactly as given. For example "sales" becomes
			// _name_='sales', which misses rows stored as "SALES".
			if (includeDependent && depVarName != null) {
				if (firstline == false) {
					query.append(" and ");
				}
				if(addUpcase) {
					query.append(upperCaseOp).append("_name_)='")
					.append(normalizeQuotedString(depVarName.toUpperCase())).append("'");					
				} else {
					query.append("_name_='")
					.append(normalizeQuotedString(depVarName)).append("'");										
				}
				
				firstline = false;
			}
			// The subwhere is appended as given, after " and " when something precedes it; a blank
			// subwhere adds nothing.
			if(subwhere!=null && subwhere.trim().length()>0) {
				if(firstline==false) {
					query.append(" and ");
				}
				query.append(subwhere);
			}
			if(addWhereAndSemicolon) {
				query.append(";\n");
			}
		}

		return query.toString();
	}
	
    /**
     * This method is used to escape quotes in strings. For example "AA'A" should
     * become "AA''A".
     * 
     * @return A string in which all quotes are escaped correctly.
     * */
    public static String normalizeQuotedString(String s) {
        // Each single quote is doubled; text without quotes, and null, are returned unchanged. For
        // example, "it's" becomes "it''s".
        if (s != null && s.indexOf("'") >= 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '\'') {
                    sb.append("'");
                }
                sb.append(c);
            }
            s = sb.toString();
        }
        return s;
    }
    
	/**
	 * Selects the time ID and the named variable from the level's DATA set. Only the by-values are
	 * filtered, because the DATA set has no _name_ column to test.
	 */
	private String getTimeSeriesQuery(String dependentVariableName) {
		
		StringBuffer sb = new StringBuffer();
		ForecastingHierarchy forecastingHierarchy = this.getCreator();
		DataSpecification dataSpecification = forecastingHierarchy.getCreator();
		TimeID timeID = dataSpecification.getTimeID();
		String libName = this.getLibName().trim();
		String dataSetFullName = libName + ".DATA";
		sb.append("select ").append(timeID.getSystemName().trim()).append(",").append(dependentVariableName).append(" from ").append(dataSetFullName).append(" ").append(this.getWhereStatement(false, true));

		logger.fine(sb.toString());
		return sb.toString();
	}
	
	/**
	 * Accepts the dependent variable or any input or auxiliary variable, ignoring case. Any other
	 * name raises an IllegalArgumentException wrapped in a ForecastableUnitException before the
	 * server is called.
	 */
	public TimeSeries getTimeSeries(String variableName) throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		TimeSeries timeSeries = null;
		
		boolean correctName = false;
		String depVarName = this.getDependentVariableName();
		if(depVarName.equalsIgnoreCase(variableName)) {
			correctName = true;
		}
		
		// Inputs are checked only when the dependent name did not match, and auxiliaries only when
		// neither matched.
		if(!correctName) {
			InputVariable[] inputVariables = this.getCreator().getCreator().getInputVariables();
			if(inputVariables!=null && inputVariables.length>0) {
				for(int i=0;i<inputVariables.length;i++) {
					String name = inputVariables[i].getSystemName();
					if(name.equalsIgnoreCase(variableName)) {
						correctName=true;
						break;
					}
				}
			}
		}
		if(!correctName) {
			AuxiliaryVariable[] auxiliaryVariables = this.getCreator().getCreator().getAuxiliaryVariables();
			if(auxiliaryVariables!=null) {
				for(int i=0;i<auxiliaryVariables.length && !correctName;i++) {
					correctName = auxiliaryVariables[i].getSystemName().equalsIgnoreCase(variableName);
				}
			}
		}

		if(!correctName) {
			throw new ForecastableUnitException(new IllegalArgumentException(
					"Variable " + variableName + " is neither the dependent, an input nor an auxiliary variable."));
		}

		String query = getTimeSeriesQuery(variableName);		
		try {
			RemoteForecastableUnitRmi delegate = getDelegate();
			timeSeries = delegate.getTimeSeries(remoteSession, query);
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
		
		return timeSeries;
	}

	public void setDescriptiveStatistics(DescriptiveStatistics descriptiveStatistics) {
		this.descriptiveStatistics=descriptiveStatistics;
	}

	/**
	 * Reads the summary row for this unit from datasum, in work when checked out, filtered by
	 * by-values and the dependent name.
	 */
	private String getDescriptiveStatisticsQuery() throws ForecastableUnitException {
		StringBuffer query = new StringBuffer();

		String libname = this.getLibName();
		if (this.isCheckedOut()) {
			libname = "work";
		}
        query.append("select _STATUS_ , START , END , STARTOBS , ENDOBS , NOBS , N , NMISS, MIN, MAX , MEAN , STDDEV, SUM from ");		
		query.append(libname).append(".datasum");
		query.append(this.getWhereStatement(true, true));

		return query.toString();
	}
	
	/**
	 * The summary itself is fetched once and cached. On every call the horizon fields are
	 * recomputed from the unit preferences and all four dates are formatted again, so a preference
	 * change shows up without another server query.
	 */
	public DescriptiveStatistics getDescriptiveStatistics() throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();

		if(descriptiveStatistics==null) {
			String query = getDescriptiveStatisticsQuery();
			try {
				RemoteForecastableUnitRmi delegate = getDelegate();
				descriptiveStatistics = delegate.getDescriptiveStatistics(remoteSession, query);
			} catch (Exception e) {
				throw new ForecastableUnitException(e);
			}
		}
		// Defaults: with no settings the horizon and multi-step horizon both equal the series end
		// and back stays 0.
		ProcedureSettings settings = this.openUnitPreferences().getProcedureSettings();
		double seriesEnd = descriptiveStatistics.getEnd();
		double horizon = seriesEnd;
		double multiStepHorizon = horizon;
		int back = 0;
		DataSpecification dataSpecification = this.getCreator().getCreator();
		TimeIntervalUtility.DateTime datetime =
		    dataSpecification.getTimeID().getTimeInterval().getDateTime();
		if (settings != null) {
			// Back is read only when the option is enabled and has a value, and it is cast to
			// Integer.
			ProcedureSetting ps = settings.getProcedureSetting("BackOption");
			if (ps != null && ps.isEnabled() && ps.getValue() != null) {
				back = ((Integer) ps.getValue()).intValue();
			}
			// A disabled start option still supplies its default date. The date is converted to a
			// SAS datetime or SAS date to match the TimeID interval.
			ps = settings.getProcedureSetting("HorizonStartOption");
			if (ps != null) {
				Date end = null;
				if (ps.isEnabled()) {
					end = (Date) ps.getValue();
				} else {
					end = (Date) ps.getDefaultValue();
				}
				if (end != null) {
					if (datetime == TimeIntervalUtility.DateTime.DATETIME) {
						horizon = SASDate.toSASDateTime(end);
					} else {
						horizon = SASDate.toSASDate(end, true);
					}
				}
			}

			multiStepHorizon = horizon;
			// With back greater than 0 the horizon is moved back that many intervals, aligned to
			// the start of the interval. For example, with a monthly interval and back 3, the
			// multi-step horizon falls at the start of the month three intervals before the
			// horizon.
			if (back > 0) {
	            Date d = null;
	            
                try {
                    TimeInterval intvl = dataSpecification.getTimeID().getTimeInterval();
                	// An interval calculation failure is rethrown wrapped, leaving the cached
                	// summary's horizon fields unchanged.
                	double date =  dataSpecification.intnx(intvl, horizon, back * (-1), "B");
                	
                    d = SASDate.fromSASDateOrDateTime(date);
                } catch (DataSpecificationException e) {
                    throw new ForecastableUnitException(e);                	                    
                }
	            
                if (datetime == TimeIntervalUtility.DateTime.DATETIME) {
                	multiStepHorizon = SASDate.toSASDateTime(d);
	            } else {
	            	multiStepHorizon = SASDate.toSASDate(d);
	            }
			}
		}
		// These setters change the cached object, so every holder of the returned reference sees
		// the new values.
		descriptiveStatistics.setBack(back);
		descriptiveStatistics.setHorizon(horizon);
		descriptiveStatistics.setMultiStepHorizon(multiStepHorizon);
		String format = this.getCreator().getCreator().getTimeID().getFormat();
		// With a TimeID format, all four dates use that SAS format; otherwise they use
		// SASDate.formatDate on values converted back to Java dates.
		if(format!=null && !format.equals("")) {
			SASFormat sasDateTimeFormat = SASFormat.getInstance(format);
			descriptiveStatistics.setStartFormatted(sasDateTimeFormat.format(new Double(descriptiveStatistics.getStart())));
			descriptiveStatistics.setEndFormatted(sasDateTimeFormat.format( new Double(descriptiveStatistics.getEnd())));
			descriptiveStatistics.setHorizonFormatted(sasDateTimeFormat.format( new Double(descriptiveStatistics.getHorizon())));
			descriptiveStatistics.setMultiStepHorizonFormatted(sasDateTimeFormat.format( new Double(descriptiveStatistics.getMultiStepHorizon())));
		} else {
			descriptiveStatistics.setStartFormatted(SASDate.formatDate(SASDate.fromSASDateOrDateTime(descriptiveStatistics.getStart())));				
			descriptiveStatistics.setEndFormatted(SASDate.formatDate(SASDate.fromSASDateOrDateTime(descriptiveStatistics.getEnd())));
			descriptiveStatistics.setHorizonFormatted(SASDate.formatDate(SASDate.fromSASDateOrDateTime(descriptiveStatistics.getHorizon())));
			descriptiveStatistics.setMultiStepHorizonFormatted(SASDate.formatDate(SASDate.fromSASDateOrDateTime(descriptiveStatistics.getMultiStepHorizon())));
		}
		return descriptiveStatistics;
	}

	public ByVariableValue[] getByVariableValues() {
		return byVariableValues;
	}
	
	public void setByVariableValues(ByVariableValue[] byVariableValues) {
		this.byVariableValues = byVariableValues;
	}

	/**
	 * Derived once. More than one dependent variable gives "_depend"; exactly one gives its system
	 * name; an empty array fails on index 0.
	 */
	public String getDependentVariableName() { 
		if(dependentVariableName==null) {
			DependentVariable[] dependentVariables = getCreator().getCreator().getDependentVariables();
			// The name is cached in the same field used by the two- and three-argument
			// getWhereStatement calls.
			if(dependentVariables.length>1) {
				dependentVariableName="_depend";
			} else {
				dependentVariableName=dependentVariables[0].getSystemName();
			}
		}
		return dependentVariableName;
	}
	
	/**
	 * Leaf levels look the variable up in the data specification by the dependent name. Other
	 * levels must define exactly one dependent variable of their own; more than one raises an
	 * IllegalStateException.
	 */
	public DependentVariable getDependentVariable() throws ForecastableUnitException {
		if(dependentVariable==null) {
			String depVarName = this.getDependentVariableName();
			HierarchyLevel hierarchyLevel = null;
			try {
				hierarchyLevel = this.getHierarchyLevel();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(new IllegalStateException(
						"Can not find level to which unit belongs."));
			}
			
			// The cast assumes the data specification returns a DependentVariable for that system
			// name.
			if(hierarchyLevel.isLeafLevel()) {
				DataSpecification dataSpecification = this.getCreator().getCreator();
				dependentVariable = (DependentVariable) dataSpecification.getDataVariableBySystemName(depVarName);							
			} else {
				DependentVariable[] dependentVariables = null;
				try {
					dependentVariables = hierarchyLevel.getDependentVariables();
				} catch (HierarchyLevelException e1) {
					throw new ForecastableUnitException(new IllegalStateException("Can not find dependent variables at level: "+hierarchyLevel));
				}
				if (dependentVariables.length > 1) {
					throw new ForecastableUnitException(new IllegalStateException("At the non-leaf level there should be only one dependent variable."));					
				}
				dependentVariable = dependentVariables[0];						
			}			
		}
		return dependentVariable;
	}
	

	/**
	 * Only replaces the stored name. Values derived from it earlier, such as the hierarchy unit
	 * key, are not recomputed.
	 */
	public void setDependentVariableName(String dependentVariableName, boolean validateFlag) throws ForecastingHierarchyException {
		this.dependentVariableName=dependentVariableName;
	}

	/**
	 * Non-root units copy the creator from their parent, walking up to the root, so the root must
	 * have had setCreator called first.
	 */
	public ForecastingHierarchy getCreator() {
		if (creator == null) {
			creator =  getParent().getCreator();
		}
		return creator;
	}

	public ForecastingSession getForecastingSession() {
		return getCreator().getCreator().getForecastingSession();
	}

	/**
	 * Only a unit without a parent may take a creator; others get theirs through getCreator.
	 */
	public void setCreator(ForecastingHierarchy forecastingHierarchy) throws ForecastingHierarchyException {
		if (parent != null) {
			throw new ForecastingHierarchyException(new IllegalStateException("The creator can be set only on the rootUnit"));
		}
		this.creator = forecastingHierarchy;
	}

	/**
	 * Created on first use by the hierarchy, which must be a ForecastingHierarchyRmi. setStage may
	 * set it back to null, and the next call then creates a new one.
	 */
	private RemoteForecastableUnitRmi getDelegate() throws ForecastingHierarchyException {
		if (delegate == null) {
			ForecastingHierarchyRmi forecastingHierarchyRmi = (ForecastingHierarchyRmi) getCreator();
			delegate = forecastingHierarchyRmi.createRemoteForecastableUnitRmi(this);
		}
		return delegate;
	}
	
	public void setRemoteSession(RemoteSession remoteSession) {
		this.remoteSession = remoteSession;		
	}

	/**
	 * Same 100 to 104 range check and mapping as getStatisticsOfFit; null is stored as given.
	 */
	public void setStatisticsOfFit(int typeOfStatisticsOfFit,
			StatisticsOfFit statisticsOfFit) throws ForecastableUnitException {
		if ((typeOfStatisticsOfFit < 100)
				|| (typeOfStatisticsOfFit > 104)) {
			throw new ForecastableUnitException(
					new IllegalArgumentException(
							"Wrong type of statistics of fit: "
									+ typeOfStatisticsOfFit
									+ ". Use type as defined in StatisticsOfFit class."));
		}
		if (typeOfStatisticsOfFit == 100) {
			model_fit_sof = statisticsOfFit;
		} else if (typeOfStatisticsOfFit == 101) {
			model_forecast_sof = statisticsOfFit;
		} else if (typeOfStatisticsOfFit == 102) {
			model_select_sof = statisticsOfFit;
		} else if (typeOfStatisticsOfFit == 103) {
			reconcile_fit_sof = statisticsOfFit;
		} else if (typeOfStatisticsOfFit == 104) {
			reconcile_forecast_sof = statisticsOfFit;
		}
	}

	private String getUnitLabel() {
		// Each by-value adds " NAME=value", and leaves add ": dependent". For example, REGION E
		// and STORE 7 on a leaf with dependent sales give " REGION=E STORE=7: sales". Callers trim
		// the leading space.
		StringBuffer unitLabel = new StringBuffer();

		for (int i = 0; i < byVariableValues.length; i++) {
			ByVariable vt = byVariableValues[i].getByVariable();
			unitLabel.append(" ");
			unitLabel.append(vt.getSystemName());
			unitLabel.append("=");
			unitLabel.append(byVariableValues[i].getValue());
		}
		if ((children == null) || (children.size() == 0)) {
			unitLabel.append(": ");
			unitLabel.append(getDependentVariableName());
		}

		return unitLabel.toString();
	}
	
	/**
	 * Rescans the hierarchy's levels when nothing is cached or the levels changed after the last
	 * match. A level whose library name equals this unit's library is selected.
	 */
	public HierarchyLevel getHierarchyLevel() throws HierarchyLevelException {
		ForecastingHierarchyRmi hierarchy = (ForecastingHierarchyRmi) this.getCreator();
		
		// With no match, the previous level (or null) is kept and the time is not updated, so the
		// next call scans again.
		if(hierarchyLevel == null || hierarchyLevelTime<hierarchy.getHierarchyLevelsTime()) {
			HierarchyLevel[] hierarchyLevels;
			try {
				hierarchyLevels = hierarchy.getHierarchyLevels();
			} catch (ForecastingHierarchyException e) {
				throw new HierarchyLevelException("Can not get hierarchy level",9,null,e);
			} 
			String libName = this.getLibName();
			for(int i=0;i<hierarchyLevels.length;i++) {
				if(libName.equals(hierarchyLevels[i].getLibName())) {
					hierarchyLevel = hierarchyLevels[i];
					hierarchyLevelTime = System.currentTimeMillis();
					break;
				}					
			}
		}
		return hierarchyLevel;
	}

	public ArrayList<ForecastableUnit> toList(String whereClause) throws ForecastableUnitException {		
		// The where clause is not applied; the cached full list from toList() is returned.
		return toList();
	}

	/**
	 * Also writes the note to the server.
	 */
	public void setNote(String note) throws ForecastableUnitException {
		boolean isUpdateOnServerEnabled = true;
		setNote(note, isUpdateOnServerEnabled);
	}
	
	/**
	 * @param isUpdateOnServerEnabled If <code>true</code> then also change it on the server.
	 *                                For example, in dataset UNITS_NOTES.
	 * @throws ForecastableUnitException
	 */
	protected void setNote(String note, boolean isUpdateOnServerEnabled) throws ForecastableUnitException {
		// A note counts as changed when exactly one of old and new is null, or when both exist and
		// differ. Only a change reaches the server and marks note filters dirty, but the field is
		// always set.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		boolean noteChanged = false;
		if (this.note != null) {
			if (note == null) {
				noteChanged = true;
			} else {
				if (!this.note.equals(note)) {
					noteChanged = true;
				}
			}
		} else {
			if (note != null) {
				noteChanged = true;
			}
		}
		if (noteChanged) {
			if (isUpdateOnServerEnabled) {
				try {
					// The level is read from the field. The access check above loads it through
					// getHierarchyLevel the first time accessibility is computed.
					String indexName = ((HierarchyLevelRmi)hierarchyLevel).getIndexName("units_notes");
					String indexKeyPart = "";
					if (indexName.trim().length()>0) { 
						indexKeyPart = ((HierarchyLevelRmi)hierarchyLevel).getKeyPartOfIndex("units_notes",true);
					}				
					getDelegate().setNote(remoteSession, note, indexName, indexKeyPart);
				} catch (Exception e) {
					throw new ForecastableUnitException(e);
				}
			}
			// Any error reaching the filter processor is ignored, so a missing project still lets
			// the note change.
			FilterProcessorRmi filterProcessor = null;
			try {
				filterProcessor = (FilterProcessorRmi) this.creator.getCreator().getForecastingSession().getCurrentProject().getFilterProcessor();						
			} catch (Exception ex) {
				// Ignore error here. We only want to mark as dirty the note filter if there was one saved.			                
			}
			if(filterProcessor!=null) {
				filterProcessor.markNoteFiltersDirty();
			}
		} 
		this.note = note;
	}

	public String getNote() throws ForecastableUnitException {
		return this.note;
	} 

	/**
	 * This method will run the diagnose statement for the single model. After it completes it will 
	 * return the forecasts for the baseline model which should be the best model now. 
	 * 
	 * @throws ForecastableUnitException
	 */
	public Forecast diagnose() throws ForecastableUnitException {
		// Runs the generated diagnose code, reads the list it produced from work.est, and saves
		// that list as the unit's list. It then runs model selection, drops the cached list and
		// fitted models, reads the new baseline forecast without a stage check, and moves the unit
		// from DIAGNOSED to FORECASTED without clearing graph caches.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		Forecast baselineForecast = null;
		StringBuffer sb = new StringBuffer();
		try {				       		       
        		StringBuffer query = new StringBuffer();
    			query.append("select _select_ from ").append(this.getLibName()).append(".est ").append(this.getWhereStatement(true, true));
        		
        		// The diagnose code comes from the HPF diagnose code generator built for this
        		// unit.
        		String diagnoseQuery = this.getDiagnoseStatement();

        		logger.fine("Query to diagnose single unit: ");        
        		logger.fine(diagnoseQuery);

        		sb.append(diagnoseQuery);        		
    			getDelegate().diagnose(remoteSession, sb.toString());
    			this.getForecastingSession().addCode(sb.toString());
    			
    			// An empty or missing name from work.est means diagnose produced no list, which
    			// raises code 117 before anything is saved.
    			String tempMSLName = getDelegate().getTemporaryMSLName(remoteSession, "select _SELECT_ from work.est");
    			if(tempMSLName==null || tempMSLName.length()==0) {
    				throw new ForecastableUnitException("Diagnose step was not able to create model selection list.", 
    						117,
    						null);
    			} else {
    				ModelSelectionList newMSL = this.getAutomaticUnitModelRepository().getModelSelectionList(tempMSLName);    				
    				newMSL.setOwner(this);
    				// Saving writes the EST entry and registers the list in the repositories,
    				// which the following selection step relies on.
    				this.saveModelSelectionList(newMSL); /*This will update the est dataset.*/
    			}
        		// The selection code is generated after the save so it picks up the new list.
        		String selectModelStep = this.getSelectModelStatement();

        		sb = new StringBuffer();
        		sb.append(selectModelStep);
        		
    			getDelegate().diagnose(remoteSession, sb.toString());
    			this.getForecastingSession().addCode(sb.toString());

    			// Both caches are cleared so the next reads reflect the results just produced on
    			// the server.
    			modelSelectionList = null;
    			fittedModelList = null;


    			 // The stage check is skipped because the stage has not been raised yet at this
    			 // point.
    			 boolean verifyUnitStage = false;
    			 baselineForecast = this.getBaselineFittedModel(verifyUnitStage).getStatisticalForecast();
    			boolean updateProjectState = this.isBaselineFittedModelChanged();
    			boolean propagateStageToProject = true;
    			boolean clearCache = false; // we don't need to reset the caches of graphs 
    			// The project stage is updated only when the baseline model changed; with
    			// clearCache false, descriptive statistics are kept.
    			setStage(new int[] {DIAGNOSED_STAGE, FORECASTED_STAGE}, updateProjectState, propagateStageToProject, clearCache);
    		} catch (Exception e) {
    			throw new ForecastableUnitException(e);
    		}
    		return baselineForecast;
	}
	
	/**
	 * This method will return the non-executed diagnose statement for the single unit.  
	 * 
	 * @throws ForecastableUnitException
	 */
	public String getDiagnoseStatement() throws ForecastableUnitException {
		// Builds the code only; nothing is sent to the server.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		String statement = "";
		ForecastableUnitHpfDiagnoseCodeGenerator forecastableUnitHpfDiagnoseCodeGenerator = new ForecastableUnitHpfDiagnoseCodeGenerator(this);		
		try {
			statement = forecastableUnitHpfDiagnoseCodeGenerator.getCode();
		} catch (ForecastingException e) {
			throw new ForecastableUnitException(e);
		}
		return statement;
	}


	/**
	 * Runs the selection code, drops the cached list and fitted models, then reads the baseline
	 * forecast. It moves the unit from MODELS_SELECTED to FORECASTED and returns null when no
	 * baseline exists.
	 */
	public Forecast selectModel() throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		Forecast baselineForecast = null;
		String selectModelsQuery = this.getSelectModelStatement();

		logger.fine("Query to select models single unit: ");		
		logger.fine(selectModelsQuery);

		try {			
			getDelegate().selectModel(remoteSession, selectModelsQuery);
			this.getForecastingSession().addCode(selectModelsQuery);

			modelSelectionList = null;
			fittedModelList = null;
			boolean verifyUnitStage = false;
			FittedModel baselineFittedModel = this.getBaselineFittedModel(verifyUnitStage);
			// A null baseline leaves the forecast null but still sets the stage.
			if(baselineFittedModel!=null) {
    			baselineForecast = baselineFittedModel.getStatisticalForecast();
			}
			boolean updateProjectStage = this.isBaselineFittedModelChanged();
			boolean propagateStageToProject = true;
    		boolean clearCache = false; // we don't need to reset the caches of graphs
    		
			setStage(new int[] {MODELS_SELECTED_STAGE, FORECASTED_STAGE}, updateProjectStage, propagateStageToProject, clearCache);
    	} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
		return baselineForecast;
	}
	
	/**
	 * Generator task 1. The merge of results is delayed while the unit is checked out.
	 */
	public String getSelectModelStatement() throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		ForecastableUnitHpfEngineCodeGenerator forecastableUnitHpfEngineCodeGenerator = new ForecastableUnitHpfEngineCodeGenerator(this);
		String code = "";
		try {
			boolean delayedMerge = this.isCheckedOut();
    		code =forecastableUnitHpfEngineCodeGenerator.getCode(1, delayedMerge);
		} catch (ForecastingException e) {
			throw new ForecastableUnitException(e);
		}
		return code.toString();
	}

	/**
	 * Without the score task.
	 */
	private String selectNonBaselineModelQuery(
			String sasModelName, String plotPrint) throws ModelsRepositoryException, ForecastableUnitException {
		return selectNonBaselineModelQuery(sasModelName, plotPrint, false);
	}

	private String selectNonBaselineModelQuery(String sasModelName, String plotPrint, boolean includeScore) throws ModelsRepositoryException, ForecastableUnitException {
		// Builds code that defines a one-model copy of the unit's list in the temporary repository
		// and runs the engine on it. A model not in the unit's list is taken from the temporary
		// repository instead.
		StringBuffer sb = new StringBuffer();
		
		ModelSelectionList msl = openModelSelectionList();
		String mslName = "";
		boolean foundModelInUnitMSL = false;
		// Reads the field filled by openModelSelectionList just above; msl and modelSelectionList
		// are the same object here.
		mslName = modelSelectionList.getSASName().toString();
		String[] modelNames = modelSelectionList.getModelNames();
		for(int i=0;i<modelNames.length;i++) {
			if(modelNames[i].equalsIgnoreCase(sasModelName)) {
				foundModelInUnitMSL = true;
				break;
			}
		}
		// For example, a list named BEST and model ARIMA1 give a copy named _BEST that holds only
		// ARIMA1.
		String mslNameCopy = "_" + mslName; // prefixed with "_" so it does not clash with the
		// definition in the permanent repository. 
		ModelSelectionList mslCopy = msl.copyKeepingOnlyModelNamed(sasModelName);				
		mslCopy.setSASName(mslNameCopy);			
		// A model outside the unit's list is added to the copy from the temporary repository.
		if(!foundModelInUnitMSL) {
			ModelSpecification tempModel = getTemporaryUnitModelRepository().getModelSpecification(sasModelName);				
			// in this case we need to change the SAS name of the model so
			// the temporary repository is not populate with multiple ESMBEST models
			if (sasModelName.equalsIgnoreCase("ESMBEST")) {
				// The renamed specification is written back to the temporary repository so the
				// copy refers to _ESMBEST.
				sasModelName = "_ESMBEST";
				tempModel.setSASName(sasModelName);
				getTemporaryUnitModelRepository().addModelSpecification(tempModel);				
			}
			mslCopy.add(tempModel);				
		}
		String repoName = this.getTemporaryUnitModelRepositoryName();				
		
		String hpfSpecStatement = mslCopy.toSasForRepositoryNamed(repoName);

		ForecastableUnitHpfEngineCodeGenerator forecastableUnitHpfEngineCodeGenerator = new ForecastableUnitHpfEngineCodeGenerator(this);

        sb.append(SasComment
				.getMajor("Generating ODS graphics for the Model View"));
		sb.append(hpfSpecStatement);						
		// Task 1, or 65 (1 with bit 0x40) when the score is included, matching the value
		// createScore uses for the baseline.
		int task = 1;
		if(includeScore) {
			task |= 0x40;
		}
		try {
			sb.append(forecastableUnitHpfEngineCodeGenerator.getCode(task, 
								this.getTemporaryUnitModelRepositoryName(), 
								mslNameCopy, 
								plotPrint));
		} catch (ForecastingException e1) {
			throw new ForecastableUnitException("Can not generate hpfengine and merge statement for model:"+sasModelName,
			                                    118, 
			                                    new String[] {sasModelName});
		}
		return sb.toString();
	}

	private String getModelAndParameterEstimatesQuery(String sasModelName) throws ForecastableUnitException {
		// Reads the estimates for one model from work.outest, ignoring case.
		StringBuffer sb = new StringBuffer();
		sb.append("select ");
		sb.append(" _NAME_,");
		sb.append(" _SELECT_,");
		sb.append(" _MODEL_,");
		sb.append(" _MODELVAR_,");
		sb.append(" _DSVAR_,");
		sb.append(" _VARTYPE_,");
		sb.append(" _TRANSFORM_,");
		sb.append(" _COMPONENT_,");
		sb.append(" _FACTOR_,");
		sb.append(" _LAG_,");
		sb.append(" _SHIFT_,");
		sb.append(" _PARM_,");
		sb.append(" _LABEL_,");
		sb.append(" _SCORE_,");
		sb.append(" _EST_,");
		sb.append(" _STDERR_,");
		sb.append(" _TVALUE_,");
		sb.append(" _PVALUE_,");
		sb.append(" _STATUS_");
		sb.append(" from work.outest");
		// The name is upper-cased and placed in double quotes. For example, "arima1" gives
		// upcase(_MODEL_) ="ARIMA1".
		sb.append(" where upcase(_MODEL_) =\"").append(sasModelName.toUpperCase()).append("\"");
		return sb.toString();
	}

	private String[] getNonBaselineStatisticsOfFitQueries() throws ForecastableUnitException {
		// One statistics query per model in the unit's list, each reading work.outstat rows whose
		// upper-cased _MODEL_ equals that model.
		String[] modelNames = this.openModelSelectionList().getModelNames();
		String[] queries = new String[modelNames.length];

		Set keys = StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet();

		for (int i = 0; i < modelNames.length; i++) {
			StringBuffer query = new StringBuffer();
			query.append("select ");
			int counter = 0;
			for (Iterator iter = keys.iterator(); iter.hasNext();) {
				String statisticName = (String) iter.next();
				if (counter > 0) {
					query.append(",");
				}
				query.append(statisticName);
				counter++;
			}
			query.append(" from work.outstat where upper(_MODEL_)='").append(modelNames[i].toUpperCase()).append("'");
			queries[i] = query.toString();
		}
		return queries;
	}

	private String getQueryToRetrieveStatisticalForecast(String sasModelName) throws ForecastableUnitException {
		// The query has no WHERE clause, so it returns every row of work.outfor.
		StringBuffer query = new StringBuffer();		
	    String timeIdName = getCreator().getCreator().getTimeID().getSystemName();
		query.append("select ").append(timeIdName).append(", actual, predict, lower, upper, error, std from work.outfor");
		return query.toString();
	}

	private String[] getNonBaselineQueriesToRetrieveStatisticalForecast() throws ForecastableUnitException {
		// One forecast query per model in the unit's list, each filtered on upper(_MODEL_) from
		// work.outfor.
		String[] modelNames = this.openModelSelectionList().getModelNames();
		String[] queries = new String[modelNames.length];

		for (int i = 0; i < modelNames.length; i++) {
			StringBuffer query = new StringBuffer();		
		    String timeIdName = getCreator().getCreator().getTimeID().getSystemName();
			query.append("select ").append(timeIdName).append(", actual, predict, lower, upper, error, std from work.outfor where upper(_MODEL_)='").append(modelNames[i].toUpperCase()).append("'");
			queries[i] = query.toString();
		}
		return queries;
	}

	public Forecast fitModels() throws ForecastableUnitException {
		// Runs the fit code, drops the fitted models (the list is kept), reads the baseline
		// forecast, and moves the unit from MODELS_FITTED to FORECASTED.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		Forecast baselineForecast = null;
		String fitModelsQuery = this.getFitModelsStatement();

		logger.fine("Query to fit models single unit: ");		
		logger.fine(fitModelsQuery);

		try {			
			getDelegate().fitModels(remoteSession, fitModelsQuery);
			this.getForecastingSession().addCode(fitModelsQuery);

			fittedModelList = null;
			boolean verifyUnitStage = false;
			baselineForecast = this.getBaselineFittedModel(verifyUnitStage).getStatisticalForecast();
			boolean updateProjectStage = this.isBaselineFittedModelChanged();
            boolean propagateStageToProject = true;
    		boolean clearCache = false; // we don't need to reset the caches of graphs
			// Because the lowest stage is MODELS_FITTED, the model selection list and seasonality
			// would stay cached even if caches were cleared.
			setStage(new int[] {MODELS_FITTED_STAGE, FORECASTED_STAGE}, updateProjectStage, propagateStageToProject, clearCache);
    	} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
		return baselineForecast;
	}

	public String getFitModelsStatement() throws ForecastableUnitException {
		// Generator task 2, with a delayed merge while the unit is checked out.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		ForecastableUnitHpfEngineCodeGenerator forecastableUnitHpfEngineCodeGenerator = new ForecastableUnitHpfEngineCodeGenerator(this);
		String code = "";
		try {			
			boolean delayedMerge = this.isCheckedOut();
			code =forecastableUnitHpfEngineCodeGenerator.getCode(2, delayedMerge);
		} catch (ForecastingException e) {
			throw new ForecastableUnitException(e);
		}
		return code.toString();
	}
	
	public Forecast forecast() throws ForecastableUnitException {
		// Runs the forecast code, drops the fitted models, reads the baseline forecast and sets
		// only FORECASTED_STAGE.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		Forecast baselineForecast = null;
		String unitForecastQuery = this.getForecastStatement();

		logger.fine("Query to forecast single unit: ");
		logger.fine(unitForecastQuery);

		try {
			getDelegate().forecast(remoteSession, unitForecastQuery);
			this.getForecastingSession().addCode(unitForecastQuery);

			fittedModelList = null;
			boolean verifyUnitStage = false;
			baselineForecast = this.getBaselineFittedModel(verifyUnitStage).getStatisticalForecast();
			boolean updateProjectStage = this.isBaselineFittedModelChanged();
            boolean propagateStageToProject = true;
    		boolean clearCache = false; // we don't need to reset the caches of graphs
    		setStage(new int[] {FORECASTED_STAGE}, updateProjectStage, propagateStageToProject, clearCache);
    	} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
		return baselineForecast;
	}

	public String getForecastStatement() throws ForecastableUnitException {
		// Generator task 8, with a delayed merge while the unit is checked out.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		ForecastableUnitHpfEngineCodeGenerator forecastableUnitHpfEngineCodeGenerator = new ForecastableUnitHpfEngineCodeGenerator(this);
		String code = "";
		try {			
			boolean delayedMerge = this.isCheckedOut();
			code =forecastableUnitHpfEngineCodeGenerator.getCode(8, delayedMerge);
		} catch (ForecastingException e) {
			throw new ForecastableUnitException(e);
		}
		return code.toString();
	}


	public StringBuffer getODSInitStatements(String device) {
		// Null keeps the odsapp XML destinations; "java" (case-sensitive) also opens an HTML file;
		// any other device uses the msoffice2k tagset with body=DATAXML. Only a non-null device
		// adds the options device= line.
		StringBuffer sb = new StringBuffer("ods exclude variable dataset;\n");
		
		if (device != null) {
			sb.append("options device=").append(device).append(" ;\n");
		}
		sb.append("ods listing close;\n");
		sb.append("ods path verify;\n");
		if (device == null) {
			sb.append("ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n");
			sb.append("ods graphics on / imagefmt = GRAPHDEF;\n");
		} else if (device.equals("java")) {
			// The java case writes HTML to _output.html in addition to the same odsapp
			// destinations as the null case.
			sb.append("ods html file='_output.html';\n");
			sb.append("ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n");
			sb.append("ods graphics on / imagefmt = GRAPHDEF;\n");
		} else {
			// Other devices get plain "ods graphics on" without the GRAPHDEF image format.
			sb.append("ods tagsets.msoffice2k body=DATAXML style=&ODSSTYLE path=\"&WORKPATH\";\n");
			sb.append("ods graphics on;\n");
		}
		// Every variant ends by putting work.templat at the front of the template path and showing
		// the path. ODS_INIT_STATEMENTS has no such lines.
		sb.append("ods path (prepend) work.templat (read);\n");
		sb.append("ods path show;\n");
		return sb;
	}

	/**
	 * Returns the SAS statements that open the ODS destinations used for
	 * the graphics; they are placed in front of the procedure code.
	 * @return ODS_INIT_STATEMENTS String 
	 */
	public static String getODSInitStatements() {
		// Equal to getODSInitStatements(null) minus its final two path lines.
		return ODS_INIT_STATEMENTS;
	}

	/**
	 * This method is complementary to the above method.
	 * 
	 * @return ODS_END_STATEMENTS String
	 */
	public static String getODSEndStatements() {
		// Starts with run; so it closes the procedure left open by the series templates, then
		// closes the odsapp destination, turns graphics off and closes all destinations.
		return ODS_END_STATEMENTS;
	}

	public ModelsRepository getAutomaticUnitModelRepository() throws ForecastableUnitException {
		// Like the three repository getters below, this fetches the level's repository once and
		// keeps it; a level lookup failure raises code 119 without the cause.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		if(automaticUnitModelsRepository == null) {
			try {
				automaticUnitModelsRepository = this.getHierarchyLevel().getAutomaticModelRepository();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException("Can not retrieve unit model repository", 
						119,
						null);
			}
		}
		return automaticUnitModelsRepository;
	}

	public String getAutomaticUnitModelRepositoryName() throws ForecastableUnitException {
		// The name getters keep the cause when the level lookup fails, unlike the repository
		// getters.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		if(automaticUnitModelsRepositoryName==null) {
			try {
				automaticUnitModelsRepositoryName = this.getHierarchyLevel().getAutomaticModelRepositoryName();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(e);
			}
		}
		return automaticUnitModelsRepositoryName;
	}
	
	public String getPermamentUnitModelRepositoryName() throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		if(permamentUnitModelsRepositoryName==null) {
			try {
				permamentUnitModelsRepositoryName = this.getHierarchyLevel().getPermamentLevelModelsRepositoryName();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(e);
			}
		}
		return permamentUnitModelsRepositoryName;
	}
	
	public ModelsRepository getPermamentUnitModelRepository() throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		if(permamentUnitModelsRepository == null) {
			try {
				permamentUnitModelsRepository = this.getHierarchyLevel().getPermamentLevelModelsRepository();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException("Can not retrieve unit model repository", 
						119,
						null);
			}
		}
		return permamentUnitModelsRepository;
	}

	public ModelsRepository getTemporaryUnitModelRepository() throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		if(temporaryUnitModelsRepository == null) {
			try {
				temporaryUnitModelsRepository = this.getHierarchyLevel().getTemporaryLevelModelsRepository();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException("Can not retrieve unit model repository", 
						119,
						null);
			}
		}
		return temporaryUnitModelsRepository;
	}

	public String getTemporaryUnitModelRepositoryName() throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		if(temporaryUnitModelsRepositoryName==null) {
			try {
				temporaryUnitModelsRepositoryName = this.getHierarchyLevel().getTemporaryLevelModelsRepositoryName();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(e);
			}
		}
		return temporaryUnitModelsRepositoryName;
	}

	public int getStage() throws ForecastableUnitException {
		// With an unknown stage the project's stage is copied without clearing caches or
		// propagating, so the unit starts at the project's level.
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		// A known stage is returned as is, even if the project stage has since changed.
		if(stage < 0) {
			ForecastingProjectRmi forecastingProjectRmi;
			try {
				forecastingProjectRmi = (ForecastingProjectRmi) getCreator().getCreator().getForecastingSession().getCurrentProject();
			} catch (ForecastingSessionException e) {
				throw new ForecastableUnitException(e);
			}
			boolean updateProjectStage = false;
			boolean propageToProject = false;
			setStage(forecastingProjectRmi.getStage(), forecastingProjectRmi.getStage(), updateProjectStage, propageToProject);
		}
		return stage;
	}

	public void setStage(int[] stages, boolean isUpdateProjectStageEnabled, boolean isPropagateStageToProjectEnabled) throws ForecastableUnitException {
		// Clears the caches tied to the stages being redone.
		boolean clearCache = true;
		setStage(stages, isUpdateProjectStageEnabled, isPropagateStageToProjectEnabled, clearCache);
	}
	
	private void setStage(int[] stages, boolean isUpdateProjectStageEnabled, boolean isPropagateStageToProjectEnabled, boolean clearCache) throws ForecastableUnitException {
		// An empty or null array changes nothing. Otherwise the lowest stage decides what to
		// clear, and the highest becomes the unit's stage.
		if (stages == null || stages.length == 0) {
			return;
		}
		// For example, {DIAGNOSED_STAGE, FORECASTED_STAGE} gives a lowest stage of 2 and a highest
		// of 5. With clearing on, the list, seasonality and fitted models are dropped, but
		// descriptive statistics stay because 2 > 1.
		int minStage = stages[0];
		int maxStage = stages[0];
		for (int i = 1; i < stages.length; i++) {
			if (minStage > stages[i]) {
				minStage = stages[i];
			}
			if (maxStage < stages[i]) {
				maxStage = stages[i];
			}
		}
		
		/*
		 * Reset the caches that depend on the stages being redone.
		 */
		if(clearCache) {
			// Redoing selection or anything earlier invalidates the model selection list and the
			// cached seasonality.
			if(minStage<=MODELS_SELECTED_STAGE) {
				modelSelectionList=null;
				seasonality = -1; /* Seasonality does effect the forecasting diagnostics */
			}
			fittedModelList=null;
			if(minStage<=DATA_PREPARRED_STAGE) {
				descriptiveStatistics=null;			
			}
		}
        // The data specification must be a DataSpecificationRmi for the hierarchy comparison
        // below.
        DataSpecificationRmi dsRmi = (DataSpecificationRmi) getCreator()
                .getCreator();		
		// Only a lowest stage of 0 triggers this. If the data specification's current hierarchy is
		// not this unit's creator, the creator, session and delegate are dropped and rebuilt on
		// next use.
		if(minStage<DATA_PREPARRED_STAGE && getCreator()!= dsRmi.getCurrentHierarchy()) {
			creator = null;
			remoteSession=null; /* Drop the remote connection built for the previous hierarchy. */
			delegate=null;
		}
		
		setStage(minStage, maxStage, isUpdateProjectStageEnabled, isPropagateStageToProjectEnabled);
	}
	
	private void setStage(int minStage, int stage, boolean isUpdateProjectStageEnabled, boolean isPropagateStageToProjectEnabled) throws ForecastableUnitException {
		// Reaching FORECASTED always resets forecastStatus, since stages never exceed 5. For
		// example, old stage 3 and new 5 give min(3, 3) = 3 ≤ 5, so the status is read again
		// later.
		int oldstage = this.stage;
		this.stage=stage;
		if(this.stage>=FORECASTED_STAGE && Math.min(oldstage,minStage)<=FORECASTED_STAGE) {
			forecastStatus=-1; /* As undefined. Just in case this unit was forecasted before. */
		}
		// The project is told both the old and new stage so it can settle on its lowest unit
		// stage.
		if (isPropagateStageToProjectEnabled) {
			try {
				ForecastingProjectRmi project = (ForecastingProjectRmi) this.getForecastingSession().getCurrentProject();
				project.setStageToLowestUnitStage(oldstage, stage, isUpdateProjectStageEnabled);
			} catch (Exception e) {
				throw new ForecastableUnitException(e);
			} 
		}
	}

	public String[] getExceptionNames() {
		// Returns a new array each time, and an empty one when nothing is recorded.
		String[] names = new String[0];
		if (listOfExceptions != null && listOfExceptions.size() > 0) {
			names = listOfExceptions.toArray(new String[0]);
		}
		return names;
	}
	
	public void addException(String name) {
		if (listOfExceptions == null) {
			listOfExceptions = new ArrayList<String>();
		}
		// Duplicates are ignored, so adding the same name twice keeps one entry.
		if (!listOfExceptions.contains(name)) {
			listOfExceptions.add(name);
		}
	}
	
	/**
	 * Reset exception (set to null) of this unit and all units below it
	 **/
	public void resetExceptionNames() {		
		// Clears this unit and, recursively, every descendant.
		this.listOfExceptions=null;
		
		ArrayList<ForecastableUnit> children = getChildren();
		if (children != null) {
			Iterator<ForecastableUnit> iter = children.iterator();
			while (iter.hasNext()) {
				ForecastableUnitRmi child = (ForecastableUnitRmi) iter.next();
				child.resetExceptionNames();
			}
		}
	}

	
	public void removeExceptionName(String exceptionName) {
		// Removes one occurrence; an absent name leaves the list unchanged.
		if (listOfExceptions != null && listOfExceptions.size()>0) {
			listOfExceptions.remove(exceptionName);
		}
	}
	
	public boolean isAccessible() throws ForecastableUnitException {
		// Computed once from the hierarchy level and never refreshed. A missing level counts as
		// not accessible, and a level lookup failure is rethrown wrapped and leaves the value
		// unknown.
		if (isAccessible == null) {
			boolean isLevelAccessible = false;
			try {
				HierarchyLevel hierarchyLevel = this.getHierarchyLevel();
				if (hierarchyLevel != null) {
					isLevelAccessible = hierarchyLevel.isAccessible();
					if (isLevelAccessible) {
						isAccessible = new Boolean(true);
					} else {
						isAccessible = new Boolean(false);
					}
				} else {
					isAccessible = new Boolean(false);
				}
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(e);			
			}
		}
		return isAccessible.booleanValue();
	}

	/**
	 * Combines display name, library and hierarchy key, computing the last two on first use.
	 */
	@Override
	public String toString() {
		return "ForecastableUnit "+this.getFormattedName()+" "+this.getLibName()+" "+this.getHierarchyUnitKey();	
	}

    public Map getStoredProcessParameters() throws ForecastableUnitException {
        // Stored-process parameter values for this unit in the current project; any failure is
        // rewrapped.
        Map params = null;
        try {
            ForecastingProject project = this.getForecastingSession().getCurrentProject();
            params = StoredProcessHelper.getParameterValues(project, this, null, true);
        } catch (Exception ex) {
            throw new ForecastableUnitException(ex);
        }    
        return params;
    }
    
    public ScenarioAnalysisRmi createScenarioAnalysis(String scenarioName) throws ScenarioAnalysisException {
        // Needs at least one input variable in the data specification, otherwise code 228. The new
        // analysis shares this unit's remote session and is owned by this unit but is not saved.
        try {
			checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		} catch (ForecastableUnitException e1) {
    		throw new ScenarioAnalysisException(e1);
		}
    	DataSpecification ds = this.getCreator().getCreator();
    	InputVariable[] inputVariables = ds.getInputVariables();
    	if(inputVariables==null || inputVariables.length==0) {
    		throw new ScenarioAnalysisException("Score file can not be created for a project without input variables.",
    		                           228, null);
    	}
    	ScenarioAnalysisRmi sa = null;
        try {
            RemoteScenarioAnalysisRmi sad = this.getDelegate().createRemoteScenarioAnalysisRmiDelegate(remoteSession);
            sa = new ScenarioAnalysisRmi(remoteSession, sad);
            sa.setName(scenarioName);
            sa.setOwner(this);
        } catch (RemoteException e) {
	        throw new ScenarioAnalysisException(e);
        } catch (ForecastingHierarchyException e) {
	        throw new ScenarioAnalysisException(e);
        }
        return sa;
    }
    
    public ModelComponentList getModelComponentList(ModelSpecification spec) throws ForecastableUnitException {
        // Queries the unit's outcomponent data set, in work when checked out. One query returns
        // the distinct component names, and a second, per-component query is passed on with a "?"
        // placeholder for _COMP_. Both go to a new ModelComponentListRmi.
        ModelComponentList componentList = null;
    	String dependentVariableName = this.getDependentVariableName();    	        
        try {
	        RemoteModelComponentListRmi d = getDelegate().createRemoteModelComponentListDelegate(remoteSession);

        	String libname = this.getLibName();
    		if (this.isCheckedOut()) {
    			libname = "work";
    		}
    		
    		// unique(_COMP_) returns each component name once for this unit and dependent
    		// variable.
    		StringBuffer sb = new StringBuffer();
    		sb.append("select unique(_COMP_) from ");
    		sb.append(libname).append(".outcomponent ");
    		sb.append(this.getWhereStatement(true, true, dependentVariableName));

    		String[] componentNames = d.getComponentNames(remoteSession, sb.toString());
    		
    		sb = new StringBuffer();
    		sb.append("select ").append(getCreator().getCreator().getTimeID().getSystemName());    		
    		sb.append(", _ACTUAL_, _PREDICT_, _LOWER_, _UPPER_, _STD_ from ");
    		sb.append(libname).append(".outcomponent ");
    		// The "_COMP_=?" subwhere is inserted as text, so the "?" stays in the query handed to
    		// ModelComponentListRmi.
    		sb.append(this.getWhereStatement(true, true, dependentVariableName, "_COMP_=?", true, true));
    		
    		// tweakedModelSpec is the caller's own object, so the events injected from the unit's
    		// list act on that object, not on a copy.
    		ModelSpecification tweakedModelSpec = spec; 
    		this.openModelSelectionList().injectEventsIntoModelSpec(tweakedModelSpec);
    		
    		componentList = new ModelComponentListRmi(d, remoteSession, dependentVariableName,
    		                                           componentNames, sb.toString(), tweakedModelSpec);
        } catch (Exception ex) {
            throw new ForecastableUnitException(ex);
        }
        return componentList; 
    }

    public ModelComponentList getModelComponentList() throws ForecastableUnitException {
        return getModelComponentList(null);
    }

    protected String[] getInputNames(String scoreFileName) throws Exception {
    	// Runs a DATA step that reads the score file's signature and queries it, then splits the
    	// signature on commas, parentheses and single quotes. The tokens must start with HPFSCSUB,
    	// XML and 0 and end with PREDICT; what lies between is returned upper-cased. It uses the
    	// delegate field, which createScore's earlier remote calls have set.
    	List<String> inputs = new ArrayList<String>();

		StringBuffer sb = new StringBuffer();
		sb.append("filename _HPFSCOR catalog \"work.scorerepository.").append(scoreFileName).append(".xml\";\n");
		sb.append("data work.scsig;\n");
		sb.append(" length signature $32767;\n");
		sb.append(" signature = hpfscsig('_HPFSCOR', 0, 'PREDICT');\n");
		sb.append(" output;\n");
		sb.append("run;\n");
		
		String query = "select signature from work.scsig";
		String sig = delegate.getScoreSignature(remoteSession, sb.toString(), query);
		if (sig == null) {
			throw new Exception("Unable to get score file signature for " + scoreFileName);
		}
		sig = sig.trim();

		// For example, "HPFSCSUB('XML',0,'PRICE','PROMO','PREDICT')" yields HPFSCSUB, XML, 0,
		// PRICE, PROMO and PREDICT, and the method returns {PRICE, PROMO}.
		StringTokenizer st = new StringTokenizer(sig, ",()'");
		while (st.hasMoreTokens()) {
			inputs.add(st.nextToken().trim().toUpperCase());
		}
		
		String msg = "Malformed score file signature for " + scoreFileName + ": " + sig;
		// With exactly four tokens that pass the checks, the result is an empty array.
		if (inputs.size() < 4) {
			throw new Exception(msg);
		}
		if (!inputs.get(0).equals("HPFSCSUB")) {
			throw new Exception(msg);
		}
		inputs.remove(0);
		if (!inputs.get(0).equals("XML")) {
			throw new Exception(msg);
		}
		inputs.remove(0);
		if (!inputs.get(0).equals("0")) {
			throw new Exception(msg);
		}
		inputs.remove(0);
		// The last token is checked after the three leading ones have been removed.
		if (!inputs.get(inputs.size() - 1).equals("PREDICT")) {
			throw new Exception(msg);
		}
		inputs.remove(inputs.size() - 1);
		return inputs.toArray(new String[inputs.size()]);
    }    
	public int getOverrideLockStatus() {
		return this.overrideLockStatus;
	}
	
	public void setOverrideLockStatus(int overrideLockStatus) {
		this.overrideLockStatus = overrideLockStatus;
	}
	
    public boolean isInactive() throws ForecastableUnitException {    	
    	// Cached after the first answer. It requires the forecasted stage because the baseline is
    	// read with the stage check.
    	String baselineSASName = null;
    	if(isInactive==null) {
    		try {
    	        FittedModel baselineModel = this.getBaselineFittedModel();
    	        // Without a baseline model name, the unit is inactive when its list names a
    	        // _INACTIVE_ model, ignoring case and surrounding spaces.
    	        if(baselineModel == null || baselineModel.getSASName()==null) { 
    	    		// No baseline model: look for the inactive marker in the model selection list.
    	    	        ModelSelectionList msl = this.openModelSelectionList();
    	    	        String[] mslModelNames = msl.getModelNames();
    	    	        boolean foundInMSL = false;
    					for(int i=0;i<mslModelNames.length;i++) {
    						if(mslModelNames[i].trim().equalsIgnoreCase("_INACTIVE_")) {
    							foundInMSL = true;
    							break;
    						}
    					}
    					if(foundInMSL) {
    						this.isInactive = new Boolean(true);
    					} else {
    						this.isInactive = new Boolean(false);
    					}
    	    		
    	        } else {
    	        	// With a baseline, the unit is inactive when the baseline's trimmed name is
    	        	// _INACTIVE_, ignoring case.
    	        	baselineSASName = baselineModel.getSASName(); 
    	        	baselineSASName = baselineSASName.trim();
    	        	if(baselineSASName.equalsIgnoreCase("_INACTIVE_")) {
    	        		isInactive = new Boolean(true);
    	        	} else {
    	        		isInactive = new Boolean(false); 
    	        	}
    	        }
    		} catch(FittedModelException e) {
    			throw new ForecastableUnitException("Can not retrieve baseline fitted model", 
    					92,
    					null);    			
    		}
    	}
        return isInactive;
    }

    public void setInactive(boolean isInactive) throws ForecastableUnitException {
		// Marks the unit's list active or inactive, saves it or deletes it when it ends up empty,
		// and reruns model selection before updating the cache.
		try {
			ModelSelectionList msl = this.openModelSelectionList();
			msl.setInactive(isInactive); 
			// Inactivating also clears the baseline choice in the list.
			if(isInactive) {
				msl.setNoBaseLineModel();
			}
			// An empty list is deleted, which also reruns diagnose; otherwise it is saved.
			String[] modelNames = msl.getModelNames();
			if(modelNames==null || modelNames.length==0) {
				this.deleteModelSelectionList();				
			} else {
				this.saveModelSelectionList(msl);
			}
			// Selection runs in both cases so the fitted results match the new state; its failure
			// propagates before the cache is updated.
			this.selectModel();
		} catch (CouldNotCreateZeroModel e) {
			throw new ForecastableUnitException(e);
		} 
		if(isInactive) {
			this.isInactive = new Boolean(true);
		} else {
			this.isInactive = new Boolean(false);
		}
    }

    public ModelComponentList getForecastImpact(String modelName) throws ForecastableUnitException {
		// The model is looked up in the permanent level repository, and its components come from
		// getModelComponentList.
		ModelsRepository permRepo = this.getPermamentUnitModelRepository();
		try {
		    ModelSpecification spec = permRepo.getModelSpecification(modelName);
		    ModelComponentList mcl = getModelComponentList(spec);
		    return mcl;
		} catch (ModelsRepositoryException e) {
			throw new ForecastableUnitException(e);
		}
    }
    
    public void checkout() throws ForecastableUnitException {
		// Asks the server to check out the unit by its key, then sets DIAGNOSED_STAGE with caches
		// cleared and no project propagation. Later reads then use the work library.
		String key = this.getHierarchyUnitKey();
		try {			
			getDelegate().checkout(remoteSession, key);
		} catch (RemoteException e) {
		    throw new ForecastableUnitException("Can not checkout unit",
	                                92,
	                                null, e);
		}  catch (ForecastingHierarchyException e) {
	        throw new ForecastableUnitException("Can not checkout unit",
	                                92,
	                                null, e);
        }
		
		// Since 2 ≤ MODELS_SELECTED_STAGE, checkout drops the list, seasonality and fitted models,
		// but keeps descriptive statistics.
		boolean updateProjectStage = false;
        boolean propagateStageToProject = false;
		boolean clearCache = true;
        this.setStage(new int[] {DIAGNOSED_STAGE}, updateProjectStage, propagateStageToProject, clearCache);
        
        this.isCheckedOut = new Boolean(true);
    }

	public boolean checkin() throws ForecastableUnitException {
		// Sends the merge code from generator argument 1 with the key, marks the unit not checked
		// out, and sets FORECASTED_STAGE with caches cleared. It returns the server's result.
		String key = this.getHierarchyUnitKey();
		boolean result = false;
    	ForecastableUnitHpfEngineCodeGenerator codeGenerator = new ForecastableUnitHpfEngineCodeGenerator(this);
    	String mergeStatement = null;
		try {
			mergeStatement = codeGenerator.getMergeStatementWithMacros(1);
	    	result = getDelegate().checkin(remoteSession, key, mergeStatement);
		} catch (ForecastingException e1) {
            throw new ForecastableUnitException("Can not generate merge statement.",
                                        92,
                                        null, e1);
		} catch (RemoteException e) {
            throw new ForecastableUnitException("Can not check-in unit",
                                        92,
                                        null, e);
		} 
        // The flag and stage change only after a successful server call; a failure leaves the unit
        // checked out in this object.
        this.isCheckedOut = new Boolean(false);
        // clean out cache for this unit in order to display the updated data.
		boolean updateProjectStage = false;
        boolean propagateStageToProject = false;
		boolean clearCache = true;
        this.setStage(new int[] {FORECASTED_STAGE}, updateProjectStage, propagateStageToProject, clearCache);
		return result;
	}
    
    public boolean isCheckedOut() throws ForecastableUnitException {
    	// Asks the server once per unit and caches the answer; setCheckedOut, checkout and checkin
    	// overwrite it.
    	boolean b = false;
    	if(isCheckedOut==null) {
    		String key = this.getHierarchyUnitKey();
			try {			
				b = getDelegate().isCheckedOut(remoteSession, key);
				isCheckedOut = new Boolean(b);
			} catch (RemoteException e) {
			    throw new ForecastableUnitException("Can not check if unit is checked out",
		                                92,
		                                null, e);
			}catch (ForecastingHierarchyException e) {
		        throw new ForecastableUnitException("Can not check if unit is checked out",
		                                92,
		                                null, e);
	        }
    	}    	
    	// This guard covers a missing cached value after the server call.
    	if(isCheckedOut==null) {
    		throw new ForecastableUnitException("Can not check if unit is checked out",
	                                92,
	                                null);
    	}
        return isCheckedOut.booleanValue();
    }

    public void setCheckedOut(boolean checkedOut) {
    	if(checkedOut) {
    		this.isCheckedOut = new Boolean(true);
    	} else {
    		this.isCheckedOut = new Boolean(false);
    	}
    }
    
    public int getForecastStatus() throws ForecastableUnitException {
    	// Fetched once from the level's OUTMODELINFO with a case-sensitive _name_ test. A negative
    	// result raises code 214, and setStage resets the cache.
    	try {    		
	        if(forecastStatus<0) {
	    		StringBuffer query = new StringBuffer();
	    		query.append("select _STATUS_ from ").append(this.getLibName()).append(".OUTMODELINFO");
	    		// addUpcase is false, so the dependent name must match the stored _name_ exactly.
	    		query.append(this.getWhereStatement(true, true, getDependentVariableName(), null, true, false));
	    		forecastStatus = getDelegate().getForecastStatus(remoteSession, query);
	
	    		if(forecastStatus<0) {
	    			throw new ForecastableUnitException("Unable to retrieve forecast status for unit "+this.getHierarchyUnitKey(),
	    					214,
	    					new String[] {this.getHierarchyUnitKey()});
	    		}
    		}
    	} catch (Exception e) {
    		throw new ForecastableUnitException(e);
    	}
        return forecastStatus;
    }
    
    public void deleteScenarioAnalysis(String scenarioName) throws ScenarioAnalysisException {
    	// Removes the named scenario analysis on the server; remote and hierarchy failures become
    	// ScenarioAnalysisException.
    	try {
    		getDelegate().deleteScenarioAnalysis(remoteSession, scenarioName);
        } catch (RemoteException e) {
	        throw new ScenarioAnalysisException(e);
        } catch (ForecastingHierarchyException e) {
	        throw new ScenarioAnalysisException(e);
        }
    }
    
	public String[] getScenarioAnalysisNames() throws ScenarioAnalysisException {
		// Collects the time ID, dependent and input variable names and asks the server for the
		// unit's saved scenario names, passing the by-values and library.
		String[] saNames = null;
		try {
			String timeIdName = getCreator().getCreator().getTimeID().getSystemName();				
			DependentVariable dependentVariable = null;
			String dependentVariableName = null;
			try {				
				dependentVariable = this.getDependentVariable();					
				dependentVariableName = dependentVariable.getSystemName();
			} catch (ForecastableUnitException e) {
				throw new ScenarioAnalysisException(e);
			}
			InputVariable[] inputVariable = this.getCreator().getCreator().getInputVariables();
			String[] inputVariableNames = new String[inputVariable.length];
			for(int i=0;i<inputVariableNames.length;i++) {
				inputVariableNames[i] = inputVariable[i].getSystemName();
			}
			// The libName field is passed directly; it is filled by any earlier getLibName call.
			saNames = getDelegate().getScenarioAnalysisNames(remoteSession, libName, byVariableValues, dependentVariableName, timeIdName, inputVariableNames);
		} catch (RemoteException e) {
			throw new ScenarioAnalysisException(e);
		} catch (ForecastingHierarchyException e) {
			throw new ScenarioAnalysisException(e);
		}
		return saNames;
	}

	public ScenarioAnalysis openScenarioAnalysis(String scenarioName) throws ScenarioAnalysisException {
		// Opens a saved scenario by name with the same variable details as
		// getScenarioAnalysisNames, sets this unit as owner and marks it saved.
		ScenarioAnalysisRmi scenarioAnalysisRmi = null; 
		try {
		    String timeIdName = getCreator().getCreator().getTimeID().getSystemName();
			InputVariable[] inputVariable = this.getCreator().getCreator().getInputVariables();
			String[] inputVariableNames = new String[inputVariable.length];
			for(int i=0;i<inputVariableNames.length;i++) {
				inputVariableNames[i] = inputVariable[i].getSystemName();
			}
			String dependentVariableName = this.getDependentVariableName();
			scenarioAnalysisRmi = getDelegate().openScenarioAnalysis(remoteSession, scenarioName, libName, byVariableValues, dependentVariableName, timeIdName, inputVariableNames);
			scenarioAnalysisRmi.setOwner(this);
			scenarioAnalysisRmi.setIsSaved(true);
        } catch (RemoteException e) {
	        throw new ScenarioAnalysisException(e);
        } catch (ForecastingHierarchyException e) {
	        throw new ScenarioAnalysisException(e);
        }
        return scenarioAnalysisRmi;
	}

	public String[] createScore(String modelName) throws ScenarioAnalysisException {
		// Produces a score for the requested model and returns the controllable input names read
		// from its score file signature. Any failure, including a missing score file (code 120),
		// becomes a ScenarioAnalysisException.
		String[] controllableInputNames = null;
        try {
			this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();

			// first figure out if we want baseline or something else
        	String baselineName = getBaselineFittedModel().getSASName();
        	boolean isBaseline = false;
        	// The baseline is matched ignoring case, and reading it requires the forecasted stage.
        	if(baselineName.equalsIgnoreCase(modelName)) {
        		isBaseline = true;
        	}
    		FittedModel fittedModel = null;

    		if(isBaseline) {
                ForecastableUnitHpfEngineCodeGenerator forecastableUnitHpfEngineCodeGenerator = new ForecastableUnitHpfEngineCodeGenerator(this);
        		String codeString = "";
        		boolean delayedMerge = this.isCheckedOut();
        		// Argument 65 equals task 1 with bit 0x40, the value selectNonBaselineModelQuery
        		// uses when the score is included.
        		codeString =forecastableUnitHpfEngineCodeGenerator.getCode(65, delayedMerge);
    			getDelegate().selectModel(remoteSession, codeString);
    			
    			String modelAndParameterEstimatesQuery = this.getModelAndParameterEstimatesQuery("work", "outest");
                String statisticsOfFitQuery = this.getStatisticsOfFitQuery("work", "outstat");
                String statisticalForecastQuery = this.getQueryToRetrieveForecast("work", "outfor");
                String outstatselectQuery =  getSelectModelNamesAndSOFFromOutstatselect("work", "outstatselect");
                
                // The three reconciled queries are null because only the statistical results in
                // work are needed here.
                FittedModelList fml = 
                    getDelegate().getFittedModelList(remoteSession, 
                            modelAndParameterEstimatesQuery,
                            statisticsOfFitQuery,
                            statisticalForecastQuery,
                            null, null, null, outstatselectQuery);
                ((FittedModelListRmi) fml).setOwner(this);
                fittedModel = fml.getBaselineFittedModel(); 
    		} else {
    			fittedModel = this.getNonBaselineFittedModel(modelName, true);
    		}
    		// The first estimate carrying a non-empty score name decides the score file; later
    		// ones are ignored.
    		ParameterEstimate[] pe = fittedModel.getParameterEstimates();
    		String scoreFileName = null;
    		if(pe!=null) {
    			for(int i=0;i<pe.length;i++) {
    				if(pe[i].getScore()!=null && pe[i].getScore().length()>0) {
    					scoreFileName = pe[i].getScore();
    					break;
    				}
    			}
    		} 
    		if(scoreFileName==null) {
    			throw new ForecastableUnitException("Score file not available", 120, null); 
    		}
    		controllableInputNames = getInputNames(scoreFileName);
        } catch (ForecastableUnitException e) {
        	throw new ScenarioAnalysisException(e);
        } catch (Exception e) {
        	throw new ScenarioAnalysisException(e);
        }
		return controllableInputNames;
	}
    
	public void updateRejectedModelsDataset(String mslName, String[] rejectedModelNames) throws ForecastableUnitException {
		// A null array does nothing. Otherwise two scripts go to the server: one that creates an
		// empty OUTMODELREJECT with the by-variables, _NAME_, _MODEL_ and _SELECT_ copied from
		// outstatselect, and one that deletes this unit's rows and appends one row per rejected
		// model. An empty array only deletes.
		if(rejectedModelNames==null) {
			return;
		}
		try {
			String dataset = this.getLibName()+".OUTMODELREJECT";
			
			// SAS syntax without the WHERE keyword or upcase, because the text is used inside if
			// (...) and where=(...).
			String whereStmt = this.getWhereStatement(true, false, getDependentVariableName(), null, false, false);
			ByVariable[] byvars = this.getHierarchyLevel().getByVariables();
			// Code that creates an empty OUTMODELREJECT data set with the needed columns.
			StringBuffer createDSstmt = new StringBuffer();
			// obs=0 copies only the column definitions, so the created data set starts with no
			// rows.
			createDSstmt.append("data ").append(dataset).append(";\n");
			createDSstmt.append("  set ").append(this.getLibName()).append(".outstatselect (keep=");
			if(byvars!=null) {
			  for(int i=0;i<byvars.length;i++) {
				createDSstmt.append(" ").append(byvars[i].getSystemName());
			  }
			}
			createDSstmt.append(" _NAME_ _MODEL_ _SELECT_ obs=0);\n");			
			createDSstmt.append("run;\n");			
			
			// Remove the unit's previous entries.
			StringBuffer sb = new StringBuffer();
			// Rewriting the data set without the unit's rows means repeated calls replace the
			// unit's entries instead of adding to them.
			sb.append("data ").append(dataset).append(";\n");
			sb.append("  set ").append(dataset).append(";\n");
			sb.append("  if (").append(whereStmt).append(") then delete;\n");								
			sb.append("run;\n");			
			
			if(rejectedModelNames.length>0) {
				// Create work._outmodelreject dataset
				sb.append("data work._outmodelreject;\n");
				sb.append("  set ").append(this.getLibName()).append(".outstatselect (keep=");
				if(byvars!=null) {
				  for(int i=0;i<byvars.length;i++) {
					sb.append(" ").append(byvars[i].getSystemName());
				  }
				}
				sb.append(" _NAME_ _MODEL_ _SELECT_ where=(").append(whereStmt).append("));\n");
				// The first matching outstatselect row supplies the by-values and _NAME_. For
				// example, rejected {"M1", "M2"} produces two rows that differ only in _MODEL_.
				sb.append("  if _N_ = 1;\n");
				sb.append("  _SELECT_ = '").append(mslName).append("';\n");
				for(int i=0;i<rejectedModelNames.length;i++) {
					sb.append("  _MODEL_ = '").append(rejectedModelNames[i]).append("';\n  output;\n");
				}
				sb.append("run;\n");
				
				// append work._outmodelreject to OUTMODELREJECT
				sb.append("proc append base=").append(dataset).append(" data=work._outmodelreject; run;\n");
			}
			// The creation script travels separately from the update script and is handed to the
			// delegate along with the data set name.
			getDelegate().updateRejectedModelsDataset(remoteSession, "OUTMODELREJECT", sb.toString(), createDSstmt.toString());
		} catch(Exception e) {
			throw new ForecastableUnitException(e);
		}
	}
	
}
