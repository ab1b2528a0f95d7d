package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.DescriptiveStatistics;
import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.FittedModelList;
import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastType;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.KeyUtil;
import com.ralnoro.analytics.forecasting.client.api.OverridePoint;
import com.ralnoro.analytics.forecasting.client.api.Overrides;
import com.ralnoro.analytics.forecasting.client.api.ParameterEstimate;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.UnitPreferences;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariableValue;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DecompType;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.SeriesTransformations;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeries;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeSeriesPoint;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TransformType;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysis;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.models.ModelComponentList;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysis;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.client.impl.codegen.ForecastableUnitHpfDiagnoseCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.codegen.ForecastableUnitHpfEngineCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.TimeSeriesImpl;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorImpl;
import com.ralnoro.analytics.forecasting.client.impl.gs.GoalSeekingAnalysisImpl;
import com.ralnoro.analytics.forecasting.client.impl.models.ModelComponentListImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.analytics.forecasting.client.impl.sa.ScenarioAnalysisImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.text.SASFormat;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Instances are serializable, so the caches below travel with the object. Each cache (level,
 * repositories, lists, statistics) is rebuilt on demand when it is null or older than the
 * timestamp it is compared with.
 */
public class ForecastableUnitImpl implements ForecastableUnit, Serializable {
	
  private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(ForecastableUnitImpl.class);
	
	/**
	 * These pairs are passed positionally to getWhereStatement, whose first boolean is
	 * includeDependent and whose second is isSQL. SQL_SYNTAX and INCLUDE_DEPENDENT are both true,
	 * and SAS_SYNTAX and EXCLUDE_DEPENDENT are both false, so a call gives the same clause
	 * whichever of the two same-valued constants fills a slot.
	 */
	public static final boolean SQL_SYNTAX = true;
	public static final boolean SAS_SYNTAX = false;
	
	/**
	 * Decides whether getWhereStatement adds the _name_ test for the dependent variable after the
	 * BY variable tests.
	 */
	public static final boolean INCLUDE_DEPENDENT = true;
	public static final boolean EXCLUDE_DEPENDENT = false;	

	/**
	 * The graphics definition file generated by ODS.
	 * We use this as the suffix string for the output file name.
	 */
	public static final String ODS_GRAPH_FILE = "_graph.xml";
	
	/**
	 * The data file generated by ODS.
	 * We use this as the suffix string for the output file name.
	 */
	public static final String ODS_DATA_FILE = "_data.xml";
	
	/**
	 * The name of this ForecastableUnit.
	 */
	private String name;

	/**
	 * The raw name of this ForecastableUnit.
	 */
	private String rawName;
	
	/**
	 * The description of this ForecastableUnit.
	 */
	private String description;

	/**
	 * Null only for the root unit. getCreator, getRoot and getDirectoryName all depend on that:
	 * the root holds the hierarchy and is the unit that gets the libname _top.
	 */
	private ForecastableUnit parent;

	/**
	 * The ForecastingHiearchyLevel at which this ForecastableUnit occurs in the
	 * ForecastingHierarchy.
	 */
	private HierarchyLevel hierarchyLevel;

	/**
	 * This field keeps track of when the ForecastingHierarchyLevel was set.
	 */
	private long hierarchyLevelTime;

	/**
	 * The children of this ForecastableUnit.
	 */
	private ArrayList<ForecastableUnit> children = new ArrayList<ForecastableUnit>();

	/**
	 * Cached MSL. When it is null, the next openModelSelectionList reads the list name from the
	 * level's EST data set and loads the list. It is reset by diagnose, selectModel,
	 * deleteModelSelectionList, and by setStage with clearCache for stages up to
	 * MODELS_SELECTED_STAGE.
	 */
	private ModelSelectionList modelSelectionList;

	/**
	 * True while the cached MSL is the unsaved empty copy of BEST made by openModelSelectionList.
	 * While true, saveModelSelectionList writes the EST entry even when the name looks unchanged;
	 * the flag is cleared once that write succeeds.
	 */
	private boolean usingUnsavedCopyOfBestMSL = false;
	
	/**
	 * Either a deep copy of the project's unit preferences or a copy decoded from XML by
	 * updateUnitWithPreferences. openUnitPreferences discards it when the project preferences are
	 * newer than lastUnitPreferencesUpdated.
	 */
	private UnitPreferences unitPreferences;

	/**
	 * Cached result of getFittedModelList. If it is null, or the project preferences are newer
	 * than fittedModelListTime, the next call queries the server again.
	 */
	private FittedModelList fittedModelList;

	/**
	 * This field keeps track of when the FittedModelList was set. When
	 * ProjectPreferences are updated then this FittedModelList becomes obsolete and is recreated.
	 */
	private long fittedModelListTime;

	/**
	 * The current seasonality. The default value is the seasonality from the
	 * TimeID.
	 */
	private int seasonality = -1;
	
	/**
	 * Only stored by setIsHidden and returned by getIsHidden; no other logic here reads it.
	 */
	private boolean hiddenFlag;

	/**
	 * Cached by getDescriptiveStatistics with back, horizon and formatted dates filled in.
	 * setStage with clearCache clears it, and setDescriptiveStatistics or
	 * updateUnitWithDescriptiveStatistics replace it.
	 */
	private DescriptiveStatistics descriptiveStatistics;

	/**
	 * This field and the four below are the five statistics-of-fit slots, addressed by type codes
	 * 100 to 104 in setStatisticsOfFit. getStatisticsOfFit reads them only while no fitted model
	 * list is cached.
	 */
	private StatisticsOfFit model_fit_sof;

	private StatisticsOfFit model_forecast_sof;

	private StatisticsOfFit model_select_sof;

	private StatisticsOfFit reconcile_fit_sof;

	private StatisticsOfFit reconcile_forecast_sof;

	/**
	 * The owning hierarchy. Only the root receives it, through setCreator; other units copy it
	 * from their parent the first time getCreator runs, and setStage may set it back to null.
	 */
	private ForecastingHierarchy creator;

	/**
	 * The free-form text note associated with this unit.
	 */
	private String note;

	/**
	 * The name of the SAS catalog containing the automatic models of the
	 * ForecastingLevel.
	 */
	private String automaticUnitModelsRepositoryName;

	/**
	 * Automatic-models repository of the unit's level. It is cached after the first lookup through
	 * getHierarchyLevel and is not refreshed afterwards.
	 */
	private ModelsRepository automaticUnitModelsRepository;

	/**
	 * The name of the SAS catalog containing the permanent models of the
	 * ForecastingLevel.
	 */
	private String permamentUnitModelsRepositoryName;

	/**
	 * Permanent repository of the level. openModelSelectionList loads MSLs from it and checks that
	 * their models exist there.
	 */
	private ModelsRepository permamentUnitModelsRepository;

	/**
	 * The name of the SAS catalog containing the temporary models of the
	 * ForecastingLevel.
	 */
	private String temporaryUnitModelsRepositoryName;

	/**
	 * Temporary repository of the level. selectNonBaselineModelQuery takes models from it that are
	 * not in the unit's MSL, and writes the one-model list copies there.
	 */
	private ModelsRepository temporaryUnitModelsRepository;

	/**
	 * The BYVariableValues of this ForecastableUnit
	 */
	private ByVariableValue[] byVariableValues;

	/**
	 * The name of the current dependent variable.
	 */
	private String dependentVariableName;

	/**
	 * The current DependentVariable.
	 */
	private DependentVariable dependentVariable;

	/**
	 * The server directory associated with this ForecastableUnit.
	 */
	private String directoryName;

	/**
	 * The server libname associated with this ForecastableUnit.
	 */
	private String libName;

	/**
	 * The server base name associated with this ForecastableUnit.
	 */
	private String baseName;

	/**
	 * The list of exception names of this unit.
	 */
	private ArrayList<String> listOfExceptions;

	/**
	 * The list of units in a list form. We populate this once and reuse it.
	 */
	private ArrayList<ForecastableUnit> listOfUnits;

	/**
	 * The flag to indicate if this unit is inactive. The value is populated on
	 * demand when user tries to read this variable.
	 */
	private Boolean isInactive = null;
	
	/**
	 * The flag to indicate if this unit is accessible.
	 */
	private Boolean isAccessible = null;

	/**
	 * The number of statistical overrides.
	 */
	private int statisticalOverrideCount;
	
	/**
	 * The override lock status of this unit.
	 */
	private int overrideLockStatus = 0;
	
	/**
	 * The stages are ordered integers 0 to 5. The code compares them with < and <=, so their order
	 * matters wherever they are used.
	 */
	private static final int DATA_UNPREPARRED_STAGE = 0;

	private static final int DATA_PREPARRED_STAGE = 1;

	private static final int DIAGNOSED_STAGE = 2;

	/**
	 * Derived from DIAGNOSED_STAGE so that the later stages stay consecutive: 3, 4 and 5.
	 */
	private static final int MODELS_SELECTED_STAGE = DIAGNOSED_STAGE + 1;

	private static final int MODELS_FITTED_STAGE = MODELS_SELECTED_STAGE + 1;

	private static final int FORECASTED_STAGE = MODELS_FITTED_STAGE + 1;

	/**
	 * Current stage; -1 means it has not been read yet. In that case getStage copies the project's
	 * stage into it.
	 */
	private int stage = -1;

	private String parserKey;

	/**
	 * Time the unit preferences were last copied. openUnitPreferences compares it with the
	 * project's last preferences update.
	 */
	private long lastUnitPreferencesUpdated;

	/**
	 * Cached by getHierarchyUnitKey. The update* methods use it to find this unit's entry in maps
	 * built for the whole hierarchy.
	 */
	private String hierarchyUnitKey;
	
	/**
	 * Set by verifyIfBaselineFittedModelHasChanged on each rebuild of the fitted model list. The
	 * workflow methods pass it to setStage as the flag that lets the project's stage be updated.
	 */
	private boolean isBaselineFittedModelChanged = false;
	
	/**
	 * Baseline model of the last rebuilt fitted model list, kept only to compare with the next
	 * one.
	 */
	private FittedModelImpl lastBaselineFittedModel = null;
	
	/*
	 * The 2 maps hold scenario analyses and goal seeking analyses created for
	 * this unit and retrieved through openScenarioAnalysis, openGoalSeekingAnalysis
	 * methods, respectively.
	 */
	Map<String, ScenarioAnalysisImpl> scenarioAnalyses = new HashMap<String, ScenarioAnalysisImpl>();
	/**
	 * Both maps are keyed by analysis name. setStage with clearCache replaces them with empty
	 * maps, so analyses must be opened again from the server.
	 */
	Map<String, GoalSeekingAnalysisImpl> goalSeekingAnalyses = new HashMap<String, GoalSeekingAnalysisImpl>();
	
	/**
	 * Cached _STATUS_ from OUTMODELINFO; -1 means getForecastStatus must query it. The private
	 * setStage resets it to -1 when the unit reaches FORECASTED_STAGE.
	 */
	private int forecastStatus = -1;
  
	/**
	 * MessageFormat pattern for the Series View PROC TIMESERIES step; getSeriesODSCode fills
	 * placeholders 0 to 10. The pattern contains no single quotes, which MessageFormat would treat
	 * as escape characters.
	 */
	private static final String TIMESERIES_CODE_TEMPLATE = 
      "proc timeseries maxvarlength data={0}.DATA out=_null_ seasonality={1} {2};\n" +
      "id {3} interval={4} {5} notsorted;\n" +
      "var {6} / {7} {8};\n" +
      "crossvar {9} / {10};\n";
	/**
	 * Pattern for the stationarity-test macro call. getSeriesUnitRootODSCode fills in the data
	 * set, variable, seasonality, p-value and lag count.
	 */
	private static final String UNITROOT_CODE_TEMPLATE =
		  "%hpfstp();\n" + 
			"%HPF_StationarityTestPanel({0}, {1},\n" +
			"  seasonality = {2},\n" +
			"  pvalue      = {3},\n" +
			"  narlags     = {4},\n" +
			"  log=0, debug=0 );\n";
	
	/**
	 * Every server call in this class goes through these midtier services, which requires the
	 * session to be a ForecastingSessionImpl.
	 */
	private RemoteServiceArray services() {
    return ((ForecastingSessionImpl) this.getForecastingSession()).getMidtierServices();
	}
	
	/**
	 * Reflects only the most recent rebuild of the fitted model list. Nothing else here resets it.
	 */
	public boolean isBaselineFittedModelChanged() {
		return this.isBaselineFittedModelChanged;
	}
	
	
	/**
	 * Builds hpfengine code for a task code through the engine code generator after the access
	 * check. getSelectModelStatement, getFitModelsStatement and getForecastStatement call it with
	 * 1, 2 and 8. Generator failures are wrapped in ForecastableUnitException.
	 */
	public String getCodeStatement(int task) throws ForecastableUnitException {
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		ForecastableUnitHpfEngineCodeGenerator forecastableUnitHpfEngineCodeGenerator = new ForecastableUnitHpfEngineCodeGenerator(this);
		try {
			return forecastableUnitHpfEngineCodeGenerator.getCode(task, false);
		} catch (ForecastingException e) {
			throw new ForecastableUnitException(e);
		}
	}
	
	/**
	 * The first rebuild always counts as a change, because there is nothing to compare with yet.
	 * Later rebuilds compare the new baseline with the remembered one through isDifferent and
	 * remember it only when it differs.
	 */
	private void verifyIfBaselineFittedModelHasChanged(FittedModelList newFittedModelList) throws FittedModelException {
		FittedModelImpl newBaselineFittedModel = (FittedModelImpl) newFittedModelList.getBaselineFittedModel();
		if (this.lastBaselineFittedModel == null) {
			if (newFittedModelList != null) {
				this.lastBaselineFittedModel = newBaselineFittedModel;
				this.isBaselineFittedModelChanged = true;	
			}
		} else {
			if (this.lastBaselineFittedModel.isDifferent(newBaselineFittedModel)) {
				this.lastBaselineFittedModel = newBaselineFittedModel;
				this.isBaselineFittedModelChanged = true;
			} else
				this.isBaselineFittedModelChanged = false;
		}
	}
	
	/**
	 * @return the formatted name.
	 */
	public String getFormattedName() {
		// Returns the name exactly as given to setName; no formatting is applied here.
		return this.name;
	}

	/**
	 * @return the parent ForecastableUnit
	 */
	public ForecastableUnit getParent() {
		return this.parent;
	}

	/**
	 * Set the parent ForecastableUnit to the specified unit.
	 */
	public void setParent(ForecastableUnit parentUnit) {
		this.parent = parentUnit;
	}

	/**
	 * @return the child ForecastableUnits
	 */
	public ArrayList<ForecastableUnit> getChildren() {
		// Returns the live field rather than a copy. A child added to it directly, without
		// addUnit, keeps a null parent.
		return this.children;
	}

	/**
	 * Add the specified unit to the list of children, setting the unit's parent
	 * to me.
	 */
	public void addUnit(ForecastableUnit unit) {
		// Setting the parent is what later lets the child reach the hierarchy through getCreator,
		// and what makes getDirectoryName treat it as a non-root unit.
		this.children.add(unit);
		unit.setParent(this);
	}

	/**
	 * Guard called at the start of many operations. isAccessible caches its first answer, so
	 * repeated checks do not repeat the level lookup.
	 */
	private void checkIfUnitIsAccessibleAndThrowExceptionIfNecessary()
			throws ForecastableUnitException {
		boolean isAccessible = false;
		try {
			isAccessible = this.isAccessible();
		} catch (ForecastableUnitException e2) {
			throw new ForecastableUnitException(e2);
		}
		if (isAccessible == false) {
			String libName = this.getLibName();
			throw new ForecastableUnitException(
					"This unit belongs to level: " + libName + " and is not accessible.",
					111,null);
		}
	}
	/**
	 * Retrieve the ModelSelectionList from the ModelsRepository of this
	 * ForecastableUnit. It is assumed that all of the required models exist in
	 * the repository.
	 * 
	 * @return The ModelSelectionList associated with the this ForecastableUnit.
	 * @throws ForecastableUnitException
	 */
	public ModelSelectionList openModelSelectionList()
			throws ForecastableUnitException {
		// Opens the list without the model, event and input existence checks that the overload
		// performs when given true.
		boolean verifyIfModelsExist = false;
		return this.openModelSelectionList(verifyIfModelsExist);
	}

	/**
	 * When an MSL is cached, its name is returned directly. Otherwise the level's EST data set is
	 * queried for this unit's _select_ value: no rows give an empty string, which callers read as
	 * no MSL. More than one row throws IllegalStateException inside the try, so it reaches the
	 * caller wrapped in a ForecastableUnitException.
	 */
	private String retrieveModelSelectionListName()
			throws ForecastableUnitException {
		String modelSelectionListName = "";
		checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		if (this.modelSelectionList == null) {
			StringBuffer sb = new StringBuffer();
			// For BY value region='East' and dependent sales, this yields select _select_ from
			// <lib>.est  where region='East'  and  upper(_name_)='SALES'; followed by a newline.
			sb.append("select ").append("_select_").append(" from ").append(
					this.getLibName()).append(".est ").append(
					this.getWhereStatement(SQL_SYNTAX, INCLUDE_DEPENDENT));
			try {
				String[] results = services().query.submitStringArrayQuery(this.getForecastingSession().getSessionKey(), sb.toString(),
						false, false);
				String s;
				switch (results.length) {
				case 0:
					return "";
				case 1:
					// We have only one model selection list per unit.
					s = results[0].trim();
					break;
				default:
					throw new IllegalStateException(
							"More than one model selection list per unit");
				}
				return s;
			} catch (Exception e) {
				throw new ForecastableUnitException(
						"Can not retrieve model selection list name.",
						79,
						null,
						e);
			}
		} else {
			modelSelectionListName = this.modelSelectionList.getSasNameString();
		}
		return modelSelectionListName;
	}

	/**
	 * Retrieve the ModelSelectionList from the ModelsRepository of this
	 * ForecastableUnit. The models referenced by the MSL are validated, thus
	 * the models and associated events and inputs are checked against what is
	 * currently permitted.
	 * 
	 * @return The ModelSelectionList associated with the this ForecastableUnit.
	 * @throws ForecastableUnitException
	 */
	public ModelSelectionList openModelSelectionList(
			boolean verifyIfModelsExist) throws ForecastableUnitException {

		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		String modelSelectionListName = "";
		// Loading happens only when nothing is cached. The checks below run on every call that
		// passes true, against whatever list is cached.
		if (this.modelSelectionList == null) {
			modelSelectionListName = this.retrieveModelSelectionListName();			
			try {
				// If there is no MSL then default to BEST, otherwise use the specified MSL:
				boolean createCopy = false;
				// An empty name means the unit has no EST entry yet. The level's BEST list then
				// serves as a template and is replaced by an empty copy with a new name, so the
				// stored BEST list itself is not modified.
				if (modelSelectionListName.equals("")) {
					modelSelectionListName = "BEST";
					createCopy = true;
				} 			
				modelSelectionList = this.getPermamentUnitModelRepository()
						.getModelSelectionList(modelSelectionListName);
				if (createCopy) {
					ModelSelectionList copyOfMSL = modelSelectionList.copyEmpty();
					// Names are cut to 32 characters. BEST followed by a 13-digit millisecond
					// count is 17 characters, so it normally stays whole.
					String newName = modelSelectionListName + System.currentTimeMillis();
					if (newName.length() > 32) {
						newName = newName.substring(0,32);
					}					
					copyOfMSL.setSASName(newName);
					this.modelSelectionList = copyOfMSL;
					this.usingUnsavedCopyOfBestMSL = true;
				}
				// The owner is set on whichever list ends up cached: the loaded one or the empty
				// copy.
				this.modelSelectionList.setOwner(this);				
			} catch (Exception e) {
				throw new ForecastableUnitException(
						"Can not retrieve model selection list",
						79,
						null,
						e);
			}
		}
		// Three checks run in order: models, then their events, then their inputs. Each check
		// collects every miss of its kind and throws before the next check starts.
		if (verifyIfModelsExist) {
			ForecastableUnitMissingModelsException missingModelsException = null;
			// 1. Verify models in MSL:
			String[] modelNames = modelSelectionList.getModelNames();
			for (int i = 0; i < modelNames.length; i++) {
				boolean modelExists = this.getPermamentUnitModelRepository()
						.exists(modelNames[i]);
				if (modelExists == false) {
					if (missingModelsException == null) {
						missingModelsException = new ForecastableUnitMissingModelsException(
								"Missing model(s) in model selection list", 112,null);
					}
					missingModelsException.addMissingModelName(modelNames[i]);
				}
			}
			if (missingModelsException != null) {
				throw missingModelsException;
			}
			//
			ForecastableUnitMissingModelsException missingEventsException = null;
			EventRepository er = null;
			// 2. Verify events associated with models from msl.
			for (int i = 0; i < modelNames.length; i++) {
				String[] eventNamesForModel = modelSelectionList
						.getEventNames(modelNames[i]);
				if (eventNamesForModel.length > 0) {
					// Names beginning with AO or LS are dropped before the repository lookup, so
					// those entries are never checked against the event repository.
					eventNamesForModel = getEventNamesRemoveOutliers(eventNamesForModel);	
				}
				if (eventNamesForModel.length > 0) {
					// The event repository is fetched at most once, and only if some model still
					// has events after filtering.
					if (er == null) {
						try {
							er = this.getForecastingSession().getCurrentProject()
									.getEventRepository();
						} catch (ForecastingException e) {
							throw new ForecastableUnitException(e);
						}
					}
					// Verify if all events from the list exist in the event
					// repository:
					for (int j = 0; j < eventNamesForModel.length; j++) {
						boolean eventExists;
						try {
							eventExists = er.eventExists(eventNamesForModel[j]);
						} catch (EventException e1) {
							throw new ForecastableUnitException(e1);
						}
						if (eventExists == false) {
							if (missingEventsException == null) {
								missingEventsException = new ForecastableUnitMissingModelsException(
										"Missing events associated with models in model selection list",
										113,null);
							}
							// The model name, not the event name, is passed to the exception for
							// each missing event of that model.
							missingEventsException.addMissingModelName(modelNames[i]);
						}
					}
				}				
			}
			if (missingEventsException != null) {
				throw missingEventsException;
			}
			//
			// 3. Verify inputs associated with models from msl.
			ForecastableUnitMissingModelsException missingInputsException = null;
			for (int i = 0; i < modelNames.length; i++) {
				String[] inputNamesForModel = modelSelectionList
						.getInputNames(modelNames[i]);
				if (inputNamesForModel.length > 0) {
					// Input names beginning with X are dropped first. The remaining names must
					// each match an input variable's system name, ignoring case.
					inputNamesForModel = getInputNamesWithoutSymbols(inputNamesForModel);
				}
				if (inputNamesForModel.length > 0) {
					DataSpecification dataSpecification = this.getCreator().getCreator();
					InputVariable[] inputVariables = dataSpecification.getInputVariables();					
					// Verify if all inputs from the list exist among the inputs:
					for (int j = 0; j < inputNamesForModel.length; j++) {
						boolean inputExists = false;
						for (int k = 0; k < inputVariables.length; k++) {
							if (inputNamesForModel[j].equalsIgnoreCase(inputVariables[k].getSystemName())) {
								inputExists = true;
								break;
							}
						}
						if (inputExists == false) {
							if (missingInputsException == null) {
								missingInputsException = new ForecastableUnitMissingModelsException(
										"Missing inputs associated with models in model selection list",
										114,null);
							}
							missingInputsException.addMissingModelName(modelNames[i]);
						}						
					}				
				}				
			}
			if (missingInputsException != null) {
				throw missingInputsException;
			}			
		}
		return this.modelSelectionList;
	}
	
	/**
	 * Accepts only type codes 100 to 104, and only once the unit has reached FORECASTED_STAGE.
	 * With a fitted model list cached, the value comes from its baseline model, and the list may
	 * be refreshed if project preferences are newer. Without a cached list, the value comes from
	 * the per-type fields filled by setStatisticsOfFit.
	 */
	public StatisticsOfFit getStatisticsOfFit(int typeOfStatisticsOfFit) throws ForecastableUnitException {
    checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
	
	  StatisticsOfFit sof = null;
	   // use direct comparison with integer values
   if (typeOfStatisticsOfFit >= 100 
    && typeOfStatisticsOfFit <= 104 ) {
    	int currentStage = -1;
    	try {
    		currentStage = this.getStage();
    	} catch (ForecastableUnitException e1) {
    		throw new ForecastableUnitException("Statistics of Fit can not be retrieved because stage of unit can not be identified.",
    				3, 
    				null, 
    				e1);
    	}
    	if (currentStage < FORECASTED_STAGE) {
    		throw new ForecastableUnitException(
    				"Statistics of Fit can not be retrieved before running forecasting method on unit.",
    				115,
    				null);    		
    	}
    	if (this.fittedModelList != null) {
    		try {
    			boolean verifyUnitStage = true;
    			sof = this.getBaselineFittedModel(verifyUnitStage).getStatisticsOfFit(typeOfStatisticsOfFit);
    		} catch (ForecastingException e) {
    			throw new ForecastableUnitException("Can not retrieve statistics of fit from fitted model",
    					3, 
    					null, 
    					e);  
    		}
    	} else {  
	    	// Same mapping as setStatisticsOfFit: 100 model fit, 101 model forecast, 102 model
	    	// select, 103 reconcile fit, 104 reconcile forecast.
	    	if (typeOfStatisticsOfFit == 100) {
	        sof = this.model_fit_sof;
	      } else if (typeOfStatisticsOfFit == 101) {
	        sof = this.model_forecast_sof;
	      } else if (typeOfStatisticsOfFit == 102) {
	        sof = this.model_select_sof;
	      } else if (typeOfStatisticsOfFit == 103) {
	        sof = this.reconcile_fit_sof;
	      } else if (typeOfStatisticsOfFit == 104) {
	        sof = this.reconcile_forecast_sof;
	      }
    	}
    } else 
    	throw new ForecastableUnitException(new IllegalArgumentException(
    			"Wrong type of statistics of fit: " + typeOfStatisticsOfFit + ". The type should be one of 5 available types as defined in StatisiticsOfFit class."));
	
	  return sof;
	}
	
	/**
	 * A name is dropped when it begins with AO or LS, case-sensitively. For example, AO12 and LSX
	 * are removed, while PROMO and ao12 are kept.
	 */
	private String[] getEventNamesRemoveOutliers(String[] names) {
		String[] outlierPrefixes = {"AO", "LS"};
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
			if (isOutlier == false) {
				eventsOnly.add(name);
			}
		}
		return eventsOnly.toArray(new String[0]);
	}
	
	/**
	 * Same prefix filter, with the single prefix X: X1 and XPRICE are removed and PRICE stays. The
	 * comparison is case-sensitive.
	 */
	private String[] getInputNamesWithoutSymbols(String[] names) {
		String[] wrongPrefixes = {"X"};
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
			if (toBeRemoved == false) {
				ok.add(name);
			}
		}
		return ok.toArray(new String[0]);
	}

	/**
	 * Save the given ModelSelectionList to the ModelsRepository of this
	 * ForecastableUnit. If the ModelsRepository already contains a
	 * ModelSelectionList with the same name, it will be overwritten by the
	 * given ModelSelectionList.
	 * 
	 * @param modelSelectionList
	 *            The ModelSelectionList to be saved.
	 * @throws ForecastableUnitException
	 */
	public void saveModelSelectionList(ModelSelectionList modelSelectionList)
			throws ForecastableUnitException {
		// The single-argument form always passes overwrite true to the repository copy.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();		
		this.saveModelSelectionList(modelSelectionList, true);
	}
	
	/**
	 * Builds a data set option such as (where=( region='East' and store=5 )) from the BY values.
	 * Type 1 values are written unquoted; others are single-quoted with inner quotes doubled. With
	 * no BY variables it returns an empty string, so the set statement reads the whole data set.
	 */
	private String getDSWhere() {
		StringBuffer query = new StringBuffer();
		if (this.byVariableValues.length > 0) {
			query.append(" (where=( ");
			boolean firstline = true;
			// Add BYVariable values
			for (int i = 0; i < this.byVariableValues.length; i++) {
				if (!firstline) {
					query.append("and ");
				}

				ByVariable byVariable = this.byVariableValues[i]
						.getByVariable();
				if (byVariable.getType() == 1) {
					query.append(byVariable.getSystemName()).append("=").append(
							this.byVariableValues[i].getValue()).append(" ");
				} else {
					query.append(byVariable.getSystemName()).append("=\'").append(this.normalizeQuotedString(
									this.byVariableValues[i].getValue())).append("' ");
				}
				firstline = false;
			}
			query.append("))");
		}
		return query.toString();
	}
	
	/**
	 * Builds two steps. The first writes a one-row work.est for this unit holding the MSL name
	 * with empty model and score. The second merges that row into the level's est by the BY
	 * variables and _NAME_, so it replaces a matching row or is added as a new one.
	 */
	private String getUpdateOrInsertIntoESTStatement(String mslName) {
		StringBuffer sb = new StringBuffer();
		String libName = this.getLibName();
		ByVariableValue[] byVariableValues = this.getByVariableValues();
		StringBuffer byVariableNames = new StringBuffer();
		String where = this.getDSWhere(); 
		if (byVariableValues != null && byVariableValues.length > 0) {
			for (int i = 0; i < byVariableValues.length; i++) {
				byVariableNames.append(byVariableValues[i].getByVariable().getSystemName()).append(" ");
			}
		}
		String byPartOfStatement = this.getByPartOfStatement(false);
		String depVarName = this.getDependentVariableName();
		sb.append(SasComment.getMinor("Create temporary EST data set with single entry")).append(
				"data work.est;\n");
		// keep and length declare the EST columns as 32-character character variables, so the work
		// row lines up with the permanent data set in the merge.
		sb.append(" keep ").append(byVariableNames).append(" _NAME_ _SELECT_ _MODEL_ _SCORE_ _MODELVAR_ _DSVAR_ _VARTYPE_;\n ");		
		sb.append(" length _NAME_ _SELECT_ _MODEL_ _SCORE_ _MODELVAR_ _DSVAR_ _VARTYPE_ $ 32;\n");
		sb.append("set ").append(libName).append(".DATA").append(where).append(" ;\n");
		// The by statement is what makes the last.<variable> flag available for the subsetting if
		// below.
		if (byVariableValues != null && byVariableValues.length > 0) {
			sb.append(byPartOfStatement);
		}
		// The dependent name is written as both _NAME_ and _DSVAR_, with _VARTYPE_ set to
		// DEPENDENT and _MODELVAR_ set to Y.
		sb.append("_NAME_ = \"").append(depVarName).append("\";\n ");
		sb.append("_SELECT_ = \"").append(mslName).append("\";\n ");
		sb.append("_MODEL_ = \"\";\n");
		sb.append("_SCORE_ = \"\";\n");
		sb.append("_MODELVAR_ = \"Y\";\n");
		sb.append("_DSVAR_ = \"").append(depVarName).append("\";\n");
		sb.append("_VARTYPE_ = \"DEPENDENT\";\n");
		// The subsetting if keeps a single observation. With BY variables it keeps the last row of
		// the BY group; without them it keeps the first row read.
		if (byVariableValues != null && byVariableValues.length > 0) {
			sb.append("if last.").append(byVariableValues[byVariableValues.length - 1].getByVariable().getSystemName()).append(";\n ");
		} else {
			sb.append("if _N_=1;\n");
		}
		sb.append("run;\n");
		
		sb.append(SasComment.getMinor("Merge temporary data set with permament")).append(
				"data ").append(this.getLibName()).append(".est;\n");
		// Merging by the BY variables and _NAME_ lets the work row take the place of the permanent
		// row with the same keys.
		sb.append("merge ").append(this.getLibName()).append(".est ").append("work.est;\n");
		sb.append(" by " ).append(byVariableNames).append(" _NAME_;\n");
		sb.append("run;\n");
				
		return sb.toString();
	}
	
	/**
	 * Variant used by saveModelSelectionList; it updates the EST row in place with modify instead
	 * of rewriting the data set with merge. The new values are staged in *2update_ columns because
	 * modify reads the master row's own columns into the step, which would overwrite same-named
	 * values before they are copied.
	 */
	private String getUpdateOrInsertIntoESTStatementIdx(String mslName) throws ForecastableUnitException {
		StringBuffer sb = new StringBuffer();
		String libName = this.getLibName();
		ByVariableValue[] byVariableValues = this.getByVariableValues();
		StringBuffer byVariableNames = new StringBuffer();
		
		String depVarName = this.getDependentVariableName();
		String where = this.getWhereStatement(EXCLUDE_DEPENDENT, SAS_SYNTAX, depVarName,
				null, false, false).trim();
		
		if (byVariableValues != null && byVariableValues.length > 0) {
			for (int i = 0; i < byVariableValues.length; i++) {
				byVariableNames.append(byVariableValues[i].getByVariable().getSystemName()).append(" ");
			}
		}
		sb.append(SasComment.getMinor("Create temporary EST data set with single entry")).append(
				"data work.est;\n");
		sb.append("  length _NAME_ _SELECT2update_ _MODEL2update_ _SCORE2update_ _MODELVAR2update_ _DSVAR2update_ _VARTYPE2update_ $ 32;\n");
		// The keep and where options are combined into one parenthesised option list. A set
		// statement is written only when at least one of them exists.
		StringBuffer options = new StringBuffer();
		if (byVariableNames.length()>0) {
			options.append("keep=").append(byVariableNames);
		}
		if (where.length() > 0) {
			options.append(" where=(").append(where).append(")");
		}
		if (options.length() > 0) {
		    sb.append("  set ").append(libName).append(".DATA (").append(options).append(");\n");
		}
		
		sb
		  .append("  _NAME_ = \"")
		  .append(depVarName)
		  .append("\";\n");
		
		sb.append("  _SELECT2update_ = \"").append(mslName).append("\";\n");
		sb.append("  _MODEL2update_ = \"\";\n");
		sb.append("  _SCORE2update_ = \"\";\n");
		sb.append("  _MODELVAR2update_ = \"Y\";\n");
		sb.append("  _DSVAR2update_ = \"").append(depVarName).append("\";\n");
		sb.append("  _VARTYPE2update_ = \"DEPENDENT\";\n");
		// output followed by stop writes exactly one row, taken from the first matching
		// observation, even when the unit has many rows in DATA.
		sb.append("  output;\n");
		sb.append("  stop;\n");
		sb.append("run;\n");
		
		String indexName;
		try {
			// An empty index name selects the by _NAME_ branch below.
			indexName = ((HierarchyLevelImpl)this.getHierarchyLevel()).getIndexName("EST").trim();
		} catch (HierarchyLevelException e1) {
			throw new ForecastableUnitException(e1);
		}		
		
	  sb.append(SasComment.getMinor("Merge temporary data set with permament"));
	  sb.append("data ").append(this.getLibName()).append(".est;\n");
		// With an index on EST, modify key= looks up the master row for each work.est row and sets
		// _IORC_. Without an index, modify with by _NAME_ matches on the dependent name alone.
		if (indexName.length() > 0 ) {			
			sb.append("  set work.est;\n");
			sb.append("  _IORC_ = 0;\n");
			sb.append("  modify ").append(this.getLibName()).append(".est").append(" key=").append(indexName).append(";\n\n");			
		} else {
		    sb.append("  modify ").append(this.getLibName()).append(".est ").append("work.est;\n");
		    sb.append("  by _NAME_;\n\n"); 
		}
		
		sb.append("  _SELECT_=_SELECT2update_;\n");
		sb.append("  _MODEL_=_MODEL2update_;\n");
		sb.append("  _SCORE_=_SCORE2update_;\n");
		sb.append("  _MODELVAR_=_MODELVAR2update_;\n");
		sb.append("  _DSVAR_=_DSVAR2update_;\n");
		sb.append("  _VARTYPE_=_VARTYPE2update_;\n\n");
		
		// When no master row matched, _IORC_ is not _SOK and the staged values are output as a new
		// row with _STATUS_ 0; otherwise the found row is replaced. _IORC_ and _ERROR_ are reset
		// afterwards so that an unmatched lookup does not leave the step in an error state.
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
	 * Save the given ModelSelectionList to the ModelsRepository of this
	 * ForecastableUnit. The given name to use when saving the
	 * ModelSelectionList. Here we allow changing MSL's name.
	 * @param modelSelectionList The model selection list to be saved to repository.
	 * @param overwrite If true, then existing specifications in a repository will be overwritten by specifications passed in arguments of 
	 * this method.  
	 * @throws ForecastableUnitException
	 */
	public void saveModelSelectionList(ModelSelectionList modelSelectionList,
			boolean overwrite) throws ForecastableUnitException {
		// A list with no models is rejected before anything is written. The EST row is rewritten
		// only when the list name differs from the stored one (ignoring case) or the cached list
		// is the unsaved BEST copy; a same-name save skips that server write.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();		
		String[] modelNames = modelSelectionList.getModelNames();
		if (modelNames.length == 0) {
			throw new ForecastableUnitMissingModelsException("Missing model(s) in the model selection list", 56, null);
		}
		String oldListName = this.retrieveModelSelectionListName();
		String newListName = modelSelectionList.getSasNameString();
		if (oldListName.equalsIgnoreCase(newListName) == false || this.usingUnsavedCopyOfBestMSL) {
			try {
				String statement = this.getUpdateOrInsertIntoESTStatementIdx(newListName);
				services().code.submitCode(
						this.getForecastingSession().getSessionKey(), statement, true);
				getForecastingSession().addCode(statement);
				this.usingUnsavedCopyOfBestMSL = false;
			} catch (Exception e) {
				throw new ForecastableUnitException(
						"Can not update model selection list.", 89, null, e);
			}				
		}
		// The given list becomes the cached MSL and the fitted model list is dropped. Setting
		// fittedModelListTime to 0 also makes any later list stale whenever the project's
		// preferences timestamp is positive.
		this.modelSelectionList = modelSelectionList;		
		try {
			this.fittedModelList = null;
			// 1. Remove the model selection list from automatic repo.
			this.getHierarchyLevel().getAutomaticModelRepository().removeOnlyModelSpecification(modelSelectionList);
			// 2. Copy from project repso the model selection list with only those specs that are exclusive for this hierarchy level.
			ModelsRepository projRepo = this.getCreator().getCreator().getForecastingSession().getCurrentProject().getProjectModelsCombinedRepository();			
			ModelsRepository permRepo = this.getPermamentUnitModelRepository();
			// The list is removed from the level's automatic repository and added to the permanent
			// repository through the project's combined repository. The full SAS code for the list
			// is then passed to the session's addCode.
			projRepo.addModelSelectionList(modelSelectionList, overwrite, permRepo);
			this.getForecastingSession().addCode(projRepo.getFullSasCode(modelSelectionList));
			this.fittedModelListTime = 0;
		} catch (Exception e) {
			throw new ForecastableUnitException(
					"Can not update model selection list.", 89, null, e);
		}		
	}

	/**
	 * Delete the ModelSelectionList of this ForecastableUnit, remove it from
	 * the automatic unit model repository and diagnose the unit again.
	 * 
	 * @throws ForecastableUnitException
	 */
	public void deleteModelSelectionList() throws ForecastableUnitException {
		// The cache is cleared first so that retrieveModelSelectionListName asks the server rather
		// than returning the cached list's name. A unit without an EST entry returns here with
		// nothing deleted.
		this.modelSelectionList = null;

		String mslName = this.retrieveModelSelectionListName();
		if (mslName == null || mslName.length() <= 0) {
			return;
		}

		StringBuffer sb = new StringBuffer();
		sb.append("delete from ").append(this.getLibName()).append(".est ")
				.append(this.getWhereStatement(SQL_SYNTAX, INCLUDE_DEPENDENT));
		try {
			int n = services().query.submitUpdate(this.getForecastingSession().getSessionKey(),
					sb.toString());
			// Exactly one EST row must be deleted. Any other count is thrown inside the try and
			// reported as a ForecastableUnitException.
			if (n != 1) {
				throw new IllegalStateException(
						"Expected rows affected to be 1, but was " + n);
			}
		} catch(Exception ex) {
			throw new ForecastableUnitException("Failed to delete model selection list", 1437, null, ex);
		}

		ModelsRepository mr = this.getAutomaticUnitModelRepository();
		try {
			mr.removeModelSelectionList(mslName);
		} catch (ModelsRepositoryException e) {
			throw new ForecastableUnitException(
					"Can not delete model selection list.", 1437, null);
		}

		// diagnose then builds and saves a new automatic MSL and selects models, so the unit ends
		// with a list and a forecast again.
		this.diagnose();
		this.fittedModelListTime = 0;
	}

	/**
	 * Sets directoryName and libName together on the first call. The root gets top and _top, a
	 * unit without children gets leaf and _leaf, and an inner unit takes both from its last BY
	 * variable. The pair is cached, so later changes to parent or children do not alter it.
	 */
	protected String getDirectoryName() {
		if (this.directoryName == null) {
			if (this.parent == null) {
				// Use a special name for the top directory.
				this.directoryName = "top";
				this.libName = "_top";
			} else if ((this.children == null) || (this.children.size() == 0)) {
				// Use a special name for the leaf directory.
				this.directoryName = "leaf";
				this.libName = "_leaf";
			} else {
				ByVariableValue byVariableValue = this.byVariableValues[this.byVariableValues.length - 1];
				ByVariable byVariable = byVariableValue.getByVariable();

				this.directoryName = byVariable.getSystemName().trim();
				this.libName = byVariable.getLibName();
			}
		}
		return this.directoryName;
	}

	/**
	 * @return the SAS libname associated with the unit's level. It is _top for
	 *         the top node and _leaf for leaf (bottom) nodes.
	 */
	public String getLibName() {
		if (this.libName == null) {
			// This method will set both names as a side effect.
			this.getDirectoryName();
		}
		return this.libName;
	}

	/**
	 * @return the base name of the level to which this unit belongs.
	 * @throws ForecastableUnitException
	 */
	public String getBaseName() throws ForecastableUnitException {
		// Read from the unit's level on the first call and cached. A failing level lookup is
		// reported as an IllegalStateException wrapped in ForecastableUnitException, without the
		// original cause.
		if (this.baseName == null) {			
			try {
				this.baseName = this.getHierarchyLevel().getBaseName();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(new IllegalStateException(
				"Can not find level to which unit belongs."));				
			}		
		}
		return this.baseName;
	}
    
  /**
   * Selects the parameter-estimate columns for this unit from <libname>.<dataset>. With an MSL
   * name, the where clause loses its trailing ;\n and gains a test keeping rows of that list or of
   * BEST, compared in upper case. For list mylist it appends and (upper(_SELECT_)='MYLIST' or
   * upper(_SELECT_)='BEST'); which ends in a semicolon with no newline.
   */
  private String getModelAndParameterEstimatesQuery(String libname,
      String dataset, String mslName) {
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
    
    String where = this.getWhereStatement(SQL_SYNTAX, INCLUDE_DEPENDENT);
    if (mslName != null) {
      if (where != null && where.endsWith(";\n")) {
        where = where.substring(0, where.length() - 2);
      }
      StringBuilder whereSB = new StringBuilder(where);
      whereSB.append(" and (upper(_SELECT_)='");
      whereSB.append(mslName.toUpperCase());
      whereSB.append("' or upper(_SELECT_)='BEST');");
      where = whereSB.toString();
    }
    sb.append(where);
    return sb.toString();
  }
		
	/**
	 * Selects every statistic named in StatisticsOfFit's default map, plus _REGION_, for this
	 * unit. Column order follows the key set's iteration. The where clause's ;\n is stripped so
	 * the query ends with exactly one ;\n.
	 */
	private String getStatisticsOfFitQuery(String libname, String dataset) {
		// get the statistic names
		Set keys = StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS
				.keySet();
		StringBuffer query = new StringBuffer();
		query.append("select ");
		int counter = 0;
		Iterator iter = keys.iterator();
		while (iter.hasNext()) {
			String statisticName = (String) iter.next();
			if (counter > 0) {
				query.append(",");
			}
			query.append(statisticName);// append the statistic
			counter++;
		}
		query.append(",_REGION_ ");
		query.append(" from ").append(libname).append(".").append(dataset);
		String where = this
				.getWhereStatement(SQL_SYNTAX, INCLUDE_DEPENDENT);
		// remove the last semicolon
		if (where != null && where.endsWith(";\n")) {
			where = where.substring(0, where.length() - 2);
		}
		query.append(where).append(";\n");
		return query.toString();
	}

  public String getHeaderWhereStatement() {
    // The default form wraps the where= option in parentheses so it can follow a data set name
    // directly.
    return getHeaderWhereStatement(true);
  }
  
	/**
	 * Builds a where= data set option from the BY values only, never the dependent. Type 0 values
	 * are quoted with inner quotes doubled; other types are written as they are. For region='East'
	 * and store 5 with parentheses it gives (where= (region='East'  and store=5  )) plus a
	 * newline. No BY values give an empty string.
	 */
	public String getHeaderWhereStatement(boolean includeParens) {
		StringBuffer sb = new StringBuffer();
		if (this.byVariableValues!=null && this.byVariableValues.length > 0) {
			boolean firstVariable = true;
			sb.append(" ");
			if(includeParens) {
			  sb.append("(");
			}
			sb.append("where= (");
			for (int i = 0; i < this.byVariableValues.length; i++) {
				if (!firstVariable) {
					sb.append(" and ");
				} else {
					firstVariable = false;
				}
				ByVariable byVariable = this.byVariableValues[i]
						.getByVariable();

				sb.append(byVariable.getSystemName()).append("=");
				if (byVariable.getType() == 0) {
					sb.append("'").append(this.normalizeQuotedString(this.byVariableValues[i].getValue())).append("'");
				} else {
					sb.append(this.byVariableValues[i].getValue());
				}
				sb.append(" ");
			}
			sb.append(" )");
			if(includeParens) {
			  sb.append(")\n");
			}
		}
		return sb.toString();
	}

	public byte[] getODSHTML(String device, String sasCode)
			throws ForecastableUnitException {		
		// Sends the SAS code to the ODS service and returns the HTML bytes. The code goes to
		// addCode only after the call succeeds, and the elapsed milliseconds are logged.
		byte[] html = null;
		Date date0 = new Date();
		try {
			html = services().ods.getODSHTML(this.getForecastingSession().getSessionKey(), sasCode);
			getForecastingSession().addCode(sasCode);
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
		Date date1 = new Date();
		logger.info("Series Analyzer: remote method got output in "
				+ (date1.getTime() - date0.getTime()) + " ms.");
		return html;
	}

	/**
	 * Get the contents of the ODS GRAPHICS file for web display from this
	 * ForecastableUnit.
	 * 
	 * @param decompType
	 *            The decomposition type (additive, multiplicative, etc.)
	 * @param crossVars
	 *            CandidateForecastingVariables associated with this
	 *            ForecastableUnit.
	 * @param transformations
	 *            The transformation used for both dependent and independent series.
	 * @return the contents of the ODS GRAPHICS file.
	 * @throws ForecastableUnitException
	 */
	public byte[][] getODSXML(String plotPrint, DecompType decompType,
			String crossVars, SeriesTransformations transformations)
			throws ForecastableUnitException {
		// Applies the same transformation to the dependent series and to the cross variables.
		return this.getODSXML(plotPrint, decompType, crossVars, transformations,
				transformations);
	}

	/**
	 * Returns an empty array, with no ODS call, when the series minimum rules the request out.
	 * That happens for any transformation other than NONE with a value at or below zero, for
	 * LOGADD, MULT or MULTORADD decomposition with such a value, and for PSEUDOADD with a negative
	 * value. For example, min 0 with PSEUDOADD and no transformation proceeds.
	 */
	public byte[][] getODSXML(String plotPrint, DecompType decompType,
			String crossVars, SeriesTransformations dependentTrans,
			SeriesTransformations independentTrans)
			throws ForecastableUnitException {
		String SASCode;
		double min = this.getDescriptiveStatistics().getMin();
		if (min <= 0 && !dependentTrans.getTransformationType().equals(TransformType.NONE)) {
			return new byte[0][];
		}
		if (min <= 0
				&& (decompType == DecompType.LOGADD || decompType == DecompType.MULT || decompType == DecompType.MULTORADD)) {
			return new byte[0][];
		}
		if (min < 0 && decompType == DecompType.PSEUDOADD) {
			return new byte[0][];
		}
		// A plotPrint containing UR runs the unit-root test with seasonality 0, and one containing
		// SR uses the TimeID's seasonality. Any other text goes into PROC TIMESERIES. UR is tested
		// first, so text containing both runs the UR variant.
		if (plotPrint.contains("UR")) {
			SASCode = this.getSeriesUnitRootODSCode(null, 0);
		} else if (plotPrint.contains("SR")) {
			SASCode = this.getSeriesUnitRootODSCode(null, this.getCreator().getCreator().
					getTimeID().getSeasonality());
		} else {
			try {
				SASCode = this.getSeriesODSCode(null, plotPrint, decompType,
					crossVars, dependentTrans, independentTrans);
			} catch (TimeIntervalException e) {
				throw new ForecastableUnitException(e);
			}
		}
		// The device is null on every path here, so the generated code uses the inline ODS setup
		// with the GRAPHXML and DATAXML destinations.
		return this.getODSXML(SASCode);		
	}

	/**
	 * Fills TIMESERIES_CODE_TEMPLATE and wraps it in ODS setup and teardown. Seasonality is passed
	 * as a string so that MessageFormat applies no locale number grouping. The decomposition text
	 * closes the var statement early: the line becomes var sales / <trans> ; then decomp /
	 * mode=<mode>; as its own statement. NONE leaves the decomp statement out.
	 */
	public String getSeriesODSCode(String device, String plotPrint,
			DecompType decompType, String crossVars,
			SeriesTransformations dependentTrans,
			SeriesTransformations independentTrans)
			throws TimeIntervalException {

		// Build the time series code statement
		TimeID tid = this.getCreator().getCreator().getTimeID();
		String tidFormat = tid.getFormat();
		String formatOption = (tidFormat != null && tidFormat.length() > 0) ? "format="
				+ tidFormat
				: "";
		String deptrans = (dependentTrans == null) ? "" : dependentTrans.getSASCode();
		String indeptrans = (independentTrans == null) ? "" : independentTrans.getSASCode();
		Object args[] = new Object[] {
				this.getLibName(), // 0
				Integer.toString(tid.getSeasonality()), // 1
				plotPrint, // 2
				tid.getSystemName(), // 3
				tid.getTimeIntervalName(), // 4
				formatOption, // 5
				this.getDependentVariableName(), // 6
				deptrans, // 7
				(decompType == DecompType.NONE) ? "" : (";\ndecomp / mode=" + decompType.toString()), // 8
				(crossVars == null) ? " " : crossVars, // 9
				indeptrans, // 10
		};
		String statement = MessageFormat.format(
				ForecastableUnitImpl.TIMESERIES_CODE_TEMPLATE, args);

		StringBuffer sb = new StringBuffer();
		sb.append(SasComment
				.getMajor("Generating ODS graphics for the Series View"));
		// If this is vanilla ODS (as opposed to the Web driver) then perform an
		// ODS initialization:
		if (device == null) {
			// With no device, the ODS lines are written inline without the ods path prepend that
			// getODSInitStatements adds. This matches getODSEndStatements, which removes that path
			// only for a non-null device.
			sb
					.append("ods exclude variable dataset;\n"
							+ "ods listing close;\n"
							+ "ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;"
							+ "\nods graphics on / imagefmt = GRAPHDEF;\n");
		} else {
			sb.append(this.getODSInitStatements(device));
		}
		sb.append(statement);
		// The where statement uses BY variables only and limits the step to this unit's rows.
		sb.append(this.getWhereStatement(EXCLUDE_DEPENDENT, SAS_SYNTAX));		
		sb.append(this.getODSEndStatements(device));

		return sb.toString();
	}

	public String getTimeIDPartOfStatement(int proc)
			throws ForecastableUnitException {
		// The default form includes the project's procedure options.
		return this.getTimeIDPartOfStatement(proc, true);
	}
	
	/**
	 * When the unit has BY variables, its rows of the dependent are first copied into
	 * work._urtemp, so the macro, which takes only a data set and a variable, sees just this
	 * unit's series. Without BY variables the level's DATA is used directly. The p-value and lag
	 * count are fixed strings.
	 */
	public String getSeriesUnitRootODSCode(String device, int seasonality) {
		Object args[] = new Object[5];
		String whereStmt = this.getWhereStatement(EXCLUDE_DEPENDENT, SAS_SYNTAX);
		String depvar = this.getDependentVariableName();
		if (whereStmt.length() > 0) {
		  args[0] = "work._urtemp";
		} else {
		  // series has no BY vars, hence no where clause - use original dataset
		  args[0] = this.getLibName() + ".DATA";
		}
		args[1] = depvar;
		args[2] = Integer.toString(seasonality);
		args[3] = ".05";
		args[4] = "10";
		String statement = MessageFormat.format(
				ForecastableUnitImpl.UNITROOT_CODE_TEMPLATE, args);

		StringBuilder sb = new StringBuilder();
		sb.append(SasComment
				.getMajor("Generating ODS graphics for the Series View"));
		// If this is vanilla ODS (as opposed to the Web driver) then perform an
		// ODS initialization:
		if (device == null) {
			sb
			.append("ods exclude variable dataset;\n"
					+ "ods listing close;\n"
					+ "ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;"
					+ "\nods graphics on / imagefmt = GRAPHDEF;\n");
		} else {
			sb.append(this.getODSInitStatements(device));
		}

		if (whereStmt.length() > 0) {
		  // This data step keeps only the dependent variable. It ends with the where statement,
		  // which carries its own ;\n, before the macro call.
		  sb.append("data work._urtemp;\n").append("set ").append(this.getLibName()).append(".data;\n")
		  .append("keep ").append(depvar).append(";\n").append(whereStmt);
		}
		sb.append(statement);
		sb.append(this.getODSEndStatements(device));

		return sb.toString();
	}
	
	/**
	 * Builds the id statement, for example id date interval=month acc=total notsorted; for proc
	 * codes other than 3. Proc 3 also requires the TimeID format and adds it. As a side effect, a
	 * non-negative TimeID seasonality is stored in this unit.
	 */
	public String getTimeIDPartOfStatement(int proc, boolean includeSettings)
			throws ForecastableUnitException {
		StringBuffer timeIDpart = new StringBuffer();
		DataSpecification dataSpecification = this.getCreator().getCreator();
		TimeID timeID = dataSpecification.getTimeID();
		if (timeID == null) {
			throw new ForecastableUnitException(
					"Forecast statement can not be generated because TimeID variable is missing",
					109, null);
		}
		//
		String intervalName = null;
		try {
			intervalName = timeID.getTimeIntervalName();
		} catch (TimeIntervalException e) {
			throw new ForecastableUnitException(e);
		}
		// An empty interval name is rejected. A negative TimeID seasonality leaves the unit's
		// seasonality unchanged.
		if ("".equals(intervalName)) {
			throw new ForecastableUnitException("Time interval is undefined",
					195, null);
		}
		//
		int nseasons = timeID.getSeasonality();
		if (nseasons >= 0) {
			this.setSeasonality(nseasons);
		}
		//
		timeIDpart.append("id ");
		timeIDpart.append(timeID.getSystemName().trim()).append(" ");
		timeIDpart.append("interval=").append(intervalName);
		if (proc == 3) {
			String format = timeID.getFormat();
			if (format == null || format.length() <= 0) {
				throw new ForecastableUnitException(
						"Forecast statement can not be generated because TimeID variable format is missing",
						109, null);
			}
			timeIDpart.append(" format=").append(format);
		}
		timeIDpart.append(" acc=total notsorted");
		//
		if (includeSettings) {
			ProcedureSettings settings;
			try {
				settings = dataSpecification.getForecastingSession()
						.getCurrentProject().openProjectPreferences()
						.getProcedureSettings();
				if (settings != null) {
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
	 * Returns, for example, by region store date; plus a newline, with the TimeID appended when
	 * requested. With no BY variables it returns an empty string even when includeTimeID is true.
	 */
	public String getByPartOfStatement(boolean includeTimeID) {
		StringBuffer sb = new StringBuffer();
		if (this.byVariableValues!=null && this.byVariableValues.length > 0) {
			sb.append(" by ");
			for (int i=0; i<this.byVariableValues.length; i++)
				sb.append(this.byVariableValues[i].getByVariable().getSystemName().trim()).append(" ");
			if (includeTimeID) {
				TimeID timeID = this.getCreator().getCreator().getTimeID();
				sb.append(timeID.getSystemName());
			}
			sb.append(";\n");
		}
		return sb.toString();
	}

	/**
	 * Uses the level's reconciliation data set, or outfor when the level names none.
	 */
	private String getQueryToRetrieveReconciledForecast()
			throws HierarchyLevelException, ForecastableUnitException {
		String datasetName = this.getHierarchyLevel().getReconciliationDataSetName();
		if (datasetName == null)
			datasetName = "outfor";
		return getQueryToRetrieveForecast(this.getLibName(), datasetName);
	}

	/**
	 * Selects the TimeID and the actual, predict, limit, error and std columns for this unit; the
	 * query ends with the where clause's ;\n.
	 */
	private String getQueryToRetrieveForecast(String libname, String datasetName) {
		StringBuffer query = new StringBuffer();
		String timeIdName = this.getCreator().getCreator().getTimeID().getSystemName();
		query.append("select ").append(timeIdName).append(", actual, predict, lower, upper, error, std from ")
				.append(libname).append(".").append(datasetName);
		query.append(this.getWhereStatement(SQL_SYNTAX, INCLUDE_DEPENDENT));
		return query.toString();
	}

	/**
	 * Reads outstat when the level has no reconciliation data set name, and recstat otherwise.
	 */
	private String getQueryToRetrieveReconciledStatisticsOfFit()
			throws HierarchyLevelException, ForecastableUnitException {
		return this
				.getStatisticsOfFitQuery(
						this.getLibName(),(this.getHierarchyLevel().getReconciliationDataSetName()==null)?"outstat":"recstat");
	}

	/**
	 * Synchronized because it checks and replaces the cached list. When verifyUnitStage is true,
	 * the unit must be at FORECASTED_STAGE; the workflow methods pass false because they call it
	 * right after submitting code and before setStage. The list is rebuilt only when it is missing
	 * or older than the project's last preferences update. The rebuild uses seven queries over the
	 * level's result data sets, answered in one service call.
	 */
	private synchronized FittedModelList getFittedModelList(boolean verifyUnitStage)
			throws ForecastableUnitException {
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();		
		//
		int currentStage = -1;
		try {
			currentStage = this.getStage();
		} catch (ForecastableUnitException e1) {
			throw new ForecastableUnitException(e1);
		}
		if (verifyUnitStage && currentStage < FORECASTED_STAGE) {
			throw new ForecastableUnitException(
					"Fitted Model list can not be retrieved before running forecast method for unit.",
					116,
					null);			
		}
		//
		try {
			if (this.fittedModelList == null || this.getForecastingSession().getCurrentProject()
					.getLastProjectPreferencesUpdated() > this.fittedModelListTime) {
				// Refresh only when the list is missing or obsolete
				logger.info("Getting fitted model list." + this.getFormattedName());
				String libname = this.getLibName();

				String outest = "outest";
				String outstat = "outstat";
				String outfor = "outfor";
				String finalfor = "finalfor";
				String outstatselect = "outstatselect";

				// Opening the MSL may itself query EST. Its name restricts the estimates and
				// selection queries to rows of that list or of BEST.
				ModelSelectionList msl = this.openModelSelectionList();
				String mslName = msl.getSasNameString();
				String modelAndParameterEstimatesQuery = this
						.getModelAndParameterEstimatesQuery(libname, outest, mslName);
				logger.info("modelsQuery: " + modelAndParameterEstimatesQuery);
				String outstatSOFQuery = this.getStatisticsOfFitQuery(libname,
						outstat);
				logger.info("statisticsOfFitQuery: " + outstatSOFQuery);
				String statisticalForecastQuery = this.getQueryToRetrieveForecast(libname, outfor);
				logger.info("statisticalForecastQuery: " + statisticalForecastQuery);
				String reconciledForecastQuery = this.getQueryToRetrieveReconciledForecast();
				logger.info("reconciledforecastQuery: " + reconciledForecastQuery);
				String reconciledOverrideForecastQuery = this.getQueryToRetrieveForecast(libname, finalfor);
				logger.info("reconciledOverrideforecastQuery: " + reconciledOverrideForecastQuery);
				String reconciledSOFQuery = this
						.getQueryToRetrieveReconciledStatisticsOfFit();
				logger
						.info("reconciledStatisticsOfFitQuery: "
								+ reconciledSOFQuery);				
				String outstatselectQuery = getSelectModelNamesAndSOFFromOutstatselect(libname, outstatselect, mslName);
        		logger.info(outstatselectQuery);
        		this.fittedModelList = services().model.getFittedModelList(
        				this.getForecastingSession().getSessionKey(),
						modelAndParameterEstimatesQuery, outstatSOFQuery,
						statisticalForecastQuery, reconciledSOFQuery,
						reconciledForecastQuery, reconciledOverrideForecastQuery, 
						outstatselectQuery);
				((FittedModelListImpl)this.fittedModelList).setOwner(this);
				// The rebuild refreshes the baseline-changed flag that callers pass on to
				// setStage. The timestamp is set after that step, so a failure between the
				// assignment and here leaves the new list marked as stale.
				this.verifyIfBaselineFittedModelHasChanged(this.fittedModelList);
				this.fittedModelListTime = System.currentTimeMillis();
				getForecastingSession().addCode("");
			}
		} catch (Exception e) {
			throw new ForecastableUnitException("List of fitted models can not be retrieved", 90, null, e);
		}
		return fittedModelList;
	}	
	
	public synchronized FittedModelList getFittedModelList() throws ForecastableUnitException {
		boolean verifyUnitStage = true;
		// Public form, which requires the FORECASTED_STAGE check.
		return this.getFittedModelList(verifyUnitStage);
	}
	
	/**
	 * Sends SAS code to the ODS service. The third element of the returned array is replaced with
	 * the trimmed unit label, as bytes in the platform's default charset, so the service's array
	 * must have at least three elements.
	 */
	public byte[][] getODSXML(String sasCode) throws ForecastableUnitException {

		byte[][] odsxml = null;

		try {
			odsxml = services().ods.getODSXML(this.getForecastingSession().getSessionKey(), sasCode);
			getForecastingSession().addCode(sasCode);
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}

		// Add the unit's label to the return value:
		odsxml[2] = this.getUnitLabel().trim().getBytes();

		return odsxml;
	}
	
	/**
	 * Retrieves the ODS graphics for a particular FittedModel (from the list of
	 * candidates).
	 * 
	 * @param sasModelName
	 *            the name of the model; the baseline model is used when null.
	 * @param plotPrint
	 *            the plot print settings.
	 * 
	 * @return the contents of the ODS GRAPHICS file.
	 * @throws ForecastableUnitException
	 */
	public byte[][] getODSXML(String sasModelName, String plotPrint)
			throws ForecastableUnitException {
		// A null model name means the baseline model, which requires the unit to be at
		// FORECASTED_STAGE. The code comes from selectNonBaselineModelQuery, so even the baseline
		// is run from a one-model copy of the MSL.
		byte[][] odsxml = null;
		if (sasModelName == null) {
			try {
				boolean verifyUnitStage = true;
				sasModelName = this.getBaselineFittedModel(verifyUnitStage).getSASName().toString();
			} catch (FittedModelException e1) {
				throw new ForecastableUnitException(
						"Cannot get fitted model",
						91,
						null,
						e1);
			}
		}
		try {
			String sasCode = this.selectNonBaselineModelQuery(sasModelName, plotPrint);
			odsxml = services().ods.getODSXML(this.getForecastingSession().getSessionKey(), sasCode);
			getForecastingSession().addCode(sasCode);			
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}

		// Add the unit's label to the return value:
		odsxml[2] = this.getUnitLabel().trim().getBytes();

		return odsxml;
	}

	public FittedModelImpl getNonBaselineFittedModel(String sasModelName) throws ForecastableUnitException {
		// The public form runs without scoring.
		return this.getNonBaselineFittedModel(sasModelName, false, null);
	}
	
	/**
	 * Generates code for a one-model run and gives it to the model service. The accompanying
	 * queries read work.outest (filtered to the model name), work.outstat, work.outstatselect and
	 * work.outfor, so this model's results come from the work library rather than the level's data
	 * sets. The cached fitted model list is not touched.
	 */
	private FittedModelImpl getNonBaselineFittedModel(String sasModelName, boolean includeScore, String scoreName) throws ForecastableUnitException {
    	this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
    	FittedModelImpl nonBaselineFittedModelRmi = null;		
    	try {
			String selectNonBaselineModelQuery = this.selectNonBaselineModelQuery(sasModelName, null, includeScore, scoreName);
			String modelAndParameterEstimatesQuery = this.getModelAndParameterEstimatesQuery(sasModelName);
			String modelSOFQuery = this.getStatisticsOfFitQuery("work", "outstat");
			String selectSOFQuery = getStatisticsOfFitQuery("work", "outstatselect");
			String queryToRetrieveStatisticalForecast = this.getQueryToRetrieveStatisticalForecast(sasModelName);
			nonBaselineFittedModelRmi = services().model.getNonBaselineFittedModel(
					this.getForecastingSession().getSessionKey(),
					selectNonBaselineModelQuery, 
					modelAndParameterEstimatesQuery,
					modelSOFQuery,
					selectSOFQuery,
					queryToRetrieveStatisticalForecast);
		} catch (ForecastableUnitException e) {
			throw new ForecastableUnitException(e);
		} catch (CheckedExceptionWrapper e) {
			throw new ForecastableUnitException(e);
		} catch (ModelsRepositoryException e) {
			throw new ForecastableUnitException(e);
      	}  	
		return nonBaselineFittedModelRmi;
	}
	
	/**
	 * Selects model, list, name, region and every default statistic from outstatselect for this
	 * unit. With an MSL name it adds the same list-or-BEST filter as
	 * getModelAndParameterEstimatesQuery.
	 */
	private String getSelectModelNamesAndSOFFromOutstatselect(String libname, String dataset, String mslName) throws ForecastableUnitException {
		// get the statistic names
		Set keys = StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet();
		StringBuffer query = new StringBuffer();
		query.append("select _MODEL_, _SELECT_, _NAME_, _REGION_,");
		int counter = 0;
		Iterator iter = keys.iterator();
		while (iter.hasNext()) {
			String statisticName = (String) iter.next();
			if (counter > 0) {
				query.append(",");
			}
			query.append(statisticName);// append the statistic
			counter++;
		}
		query.append(" from ").append(libname).append(".").append(dataset);
		String where = this
				.getWhereStatement(SQL_SYNTAX, INCLUDE_DEPENDENT);
		
		if (mslName != null) {
		  // remove the last semicolon
		  if (where != null && where.endsWith(";\n")) {
			where = where.substring(0, where.length() - 2);
		  }
		  StringBuilder whereSB = new StringBuilder(where);
		  whereSB.append(" and (upper(_SELECT_)='");
		  whereSB.append(mslName.toUpperCase());
		  whereSB.append("' or upper(_SELECT_)='BEST');");
		  where = whereSB.toString();
		}
		query.append(where);
		return query.toString();
	}

	/**
	 * Opens the UnitPreferences of this ForecastableUnit. The UnitPreferences
	 * are copied from the project preferences whenever they are missing or
	 * the project preferences were updated.
	 * 
	 * @throws ForecastableUnitException
	 */
	public UnitPreferences openUnitPreferences()
			throws ForecastableUnitException {
		// The copy is refreshed whenever the project's preferences timestamp is newer than
		// lastUnitPreferencesUpdated. Preferences decoded by updateUnitWithPreferences are
		// therefore also replaced after a project update.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		ForecastingProject currentProject;
		try {
			currentProject = this.getForecastingSession().getCurrentProject();
			long lastTime = currentProject.getLastProjectPreferencesUpdated();
			if (lastTime > this.lastUnitPreferencesUpdated) {
				this.unitPreferences = null;
			}			
		} catch (Exception ex) {
			throw new ForecastableUnitException(ex);
		}
		if (this.unitPreferences == null) {
			try {
				ProjectPreferences projectPreferences = currentProject.openProjectPreferences();
				UnitPreferences unitPreferencesFromProject = projectPreferences.getUnitPreferences();  
				// Deep copy of the project's unit preferences
				Object obj = null;
				try {
				  ByteArrayOutputStream bos = new ByteArrayOutputStream();
				  ObjectOutputStream out = new ObjectOutputStream(bos);
				  out.writeObject(unitPreferencesFromProject);
				  out.flush();
				  out.close();
				  //
				  ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
				  obj = in.readObject();				  
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
				} catch (ClassNotFoundException cnfe) {
					logger.error(cnfe.getMessage(), cnfe);
				}				
				this.unitPreferences = (UnitPreferences) obj;
				// The copy's procedure settings are then replaced with the project's current
				// procedure settings.
				ProcedureSettings procedureSettingsForCurrentProject = currentProject.openProjectPreferences().getProcedureSettings();
				this.unitPreferences.setUnitProcedureSettings(procedureSettingsForCurrentProject);
				this.lastUnitPreferencesUpdated = System.currentTimeMillis();				
			} catch (Exception e) {
				throw new ForecastableUnitException(e);
			}
		}
		return this.unitPreferences;
	}

	public FittedModel getBaselineFittedModel(boolean verifyUnitStage)
			throws ForecastableUnitException {
		// Delegates to getFittedModelList with the same stage check and returns its baseline. A
		// lookup failure inside the list is rethrown with its cause.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();

		FittedModelList fittedModelList = null;
		FittedModel baselineFittedModel = null;
		try {
			fittedModelList = this.getFittedModelList(verifyUnitStage);
			baselineFittedModel = fittedModelList.getBaselineFittedModel();
		} catch (ForecastingModelException e) {
			throw new ForecastableUnitException("Can not retrieve baseline fitted model",
					92, 
					null, 
					e);		
		}

		return baselineFittedModel;
	}
	
/**
 * Get the baseline FittedModel for this ForecastableUnit.
 * 
 * @return the baseline FittedModel.
 */	
	public FittedModel getBaselineFittedModel() throws ForecastableUnitException {
		// Public form, which requires the unit to be at FORECASTED_STAGE.
		boolean verifyUnitStage = true;
		return this.getBaselineFittedModel(verifyUnitStage);
	}
	
	public int getStatisticalOverrideCount() throws ForecastableUnitException {
		return this.statisticalOverrideCount;
	}
	
	public void setStatisticalOverrideCount(int count) {
		this.statisticalOverrideCount = count;
	}
	
	/**
	 * Get the statistical overrides of this ForecastableUnit that occur prior to the forecast horizon.
	 * @return The statistical overrides (as an Overrides object).
	 * @throws ForecastableUnitException
	 */
	public Overrides getStatisticalOverrides() throws ForecastableUnitException {
    	// Type 0 is used by every statistical-override method here. The flag is the processor's
    	// isRetrievePastEnabled argument: false here, true in getAllStatisticalOverrides.
    	return this.getOverrides(0, false);
	}
	
	/**
	 * Get all of the statistical overrides of this ForecastableUnit.
	 * @return The statistical overrides (as an Overrides object).
	 * @throws ForecastableUnitException
	 */
	public Overrides getAllStatisticalOverrides() throws ForecastableUnitException {
    	return this.getOverrides(0, true);
	}
	
    /**
     * Set the given statistical Overrides on this ForecastableUnit. The overrides
     * passed in are set as the only statistical overrides on the current forecastable unit
     * replacing any previously assigned statistical overrides.
     * @param overrides
     * @throws ForecastableUnitException
     */
    public void setStatisticalOverrides(Overrides overrides) throws ForecastableUnitException {
    	// Forces type 0 on the caller's object. deleteOld true replaces existing overrides; a
    	// negative returned count leaves the stored count unchanged.
    	overrides.setType(0);
    	int count = this.setOverrides(overrides, true, false);
    	if (count >= 0) {
    		this.setStatisticalOverrideCount(count);
    	}
    }
    
    /**
     * Add the given statistical overrides to the current forecastable unit.
     * @param overrides
     * @throws ForecastableUnitException
     */
    public void addStatisticalOverrides(Overrides overrides) throws ForecastableUnitException {
    	// deleteOld false keeps the existing overrides and adds these.
    	overrides.setType(0);
    	int count = this.setOverrides(overrides, false, false);
    	if (count >= 0) {
    		this.setStatisticalOverrideCount(count);
    	}
    }
    
    /**
     * Delete statistical overrides that have the given time ID values.
     * @param times
     * @throws ForecastableUnitException
     */
    public void deleteStatisticalOverrides(double[] times) throws ForecastableUnitException {
    	// A null array leaves overrides unchanged. Each time becomes a point with the filler value
    	// 1.0, since the deleting overload matches points by time ID value.
    	if (times == null)
    		return;
    	Overrides overrides = new Overrides(0);
    	for (int i = 0; i < times.length; i++) {
    	    OverridePoint op = new OverridePoint();
    	    op.setOverride(1.0);
    	    op.setTimeIDValue(times[i]);
    	    overrides.add(op);
    	}
    	this.deleteStatisticalOverrides(overrides);
    }

    /**
     * Delete the specified statistical overrides from the current forecastable unit.
     * Any overrides that are, in their entirety, contained in the provided overrides
     * (i.e. having the same time-ID value) will be deleted.
     * @param overrides
     * @throws ForecastableUnitException
     */
    public void deleteStatisticalOverrides(Overrides overrides) throws ForecastableUnitException {
    	overrides.setType(0);
    	// deleteNew true with deleteOld false removes the given points.
    	int count = this.setOverrides(overrides, false, true);
    	if (count >= 0) {
    		this.setStatisticalOverrideCount(count);
    	}
    }

    /**
     * Delete all of the statistical overrides from the current forecastable unit.
     * @throws ForecastableUnitException
     */
    public void deleteStatisticalOverrides() throws ForecastableUnitException {
    	Overrides overrides = new Overrides(0);
    	// The "true" flags cause all of the statistical overrides to be removed.
    	int count = this.setOverrides(overrides, true, true);
    	// Any remaining count other than 0 is an error; the stored count is set to 0 only on
    	// success.
    	if (count != 0) {
    		throw new ForecastableUnitException(
    				"All overrides were not deleted for the unit " + this.getHierarchyUnitKey(),
    				83,
    				new String[] { this.getHierarchyUnitKey() });    		
    	} else {
    		this.setStatisticalOverrideCount(0);
    	}
    }

	protected Overrides getOverrides(int type,
			boolean isRetrievePastEnabled) throws ForecastableUnitException {
		try {
			// All override storage goes through the hierarchy's override processor. Any failure is
			// wrapped in ForecastableUnitException.
			return this.getCreator().getOverrideProcessor()
					.getUnitOverrides(this, type, isRetrievePastEnabled);
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
	}
	
	protected int setOverrides(Overrides overrides,
			boolean deleteOld, boolean deleteNew) throws ForecastableUnitException {
		try {
			return this.getCreator().getOverrideProcessor()
					.setUnitOverrides(this, overrides, deleteOld, deleteNew);
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
	}

	/**
	 * @return the seasonality.
	 */
	public int getSeasonality() {
		// -1 means not computed. The TimeID's seasonality is read lazily; when the TimeID is
		// missing or its seasonality is negative, the method returns -1 and tries again on the
		// next call. setStage with clearCache resets the value for stages up to
		// MODELS_SELECTED_STAGE.
		if (this.seasonality < 0) {
			DataSpecification dataSpecification = this.getCreator().getCreator();
			TimeID timeID = dataSpecification.getTimeID();
			int nseasons = -1;
			if (timeID != null){
				nseasons = timeID.getSeasonality();
			}
			if (nseasons >= 0) {
				this.seasonality = nseasons;
			}
		}
		return this.seasonality;
	}

	/**
	 * set the seasonality.
	 * 
	 * @param seasonality
	 */
	public void setSeasonality(int seasonality) {
		this.seasonality = seasonality;
	}

	/**
	 * Set the name of this ForecastableUnit.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description of this ForecastableUnit.
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Set the description of this ForecastableUnit.
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the root ForecastableUnit.
	 */
	public ForecastableUnit getRoot() {
		// Follows parent links until one is null. A unit without a parent returns itself.
		ForecastableUnit lastUnit = this;
		ForecastableUnit currentUnit = lastUnit;
		while ((currentUnit = lastUnit.getParent()) != null) {
			lastUnit = currentUnit;
		}
		return lastUnit;
	}

	/**
	 * For the current unit and its child units return their ForecastableUnits
	 * in the specified list.
	 * 
	 * @param list
	 *            The populated with the ForecastableUnits from the current
	 *            unit..
	 */
	public void toList(ArrayList<ForecastableUnit> list)
			throws ForecastableUnitException {
		// Traverses depth-first, parent before children. Inaccessible units are left out, but
		// their children are still visited and may be added. An exception from isAccessible
		// propagates here, unlike in the filtered variants.
		boolean isAccessible = true;
		isAccessible = this.isAccessible();		
		if (isAccessible) {
			list.add(this);	
		}		
		
		ArrayList<ForecastableUnit> children = this.getChildren();
		if (children != null) {
			Iterator<ForecastableUnit> iter = children.iterator();
			while (iter.hasNext()) {
				ForecastableUnitImpl child = (ForecastableUnitImpl) iter.next();
				child.toList(list);
			}
		}
	}

	/**
	 * For the current unit and its child units return their accessible
	 * ForecastableUnits in an ArrayList. Store the list further in the field listOfUnits.
	 * 
	 * @return The populated with the ForecastableUnits from the current unit..
	 */
	public ArrayList<ForecastableUnit> toList() throws ForecastableUnitException {
		// Built once and cached. Callers share the same list object, and later changes to children
		// or accessibility are not reflected in it.
		if (this.listOfUnits == null) {
			this.listOfUnits = new ArrayList<ForecastableUnit>();
			this.toList(this.listOfUnits);
		}		
		return this.listOfUnits;
	}
	
	
	/**
	 * For the current unit and its child units return their ForecastableUnits
	 * in an ArrayList.
	 * 
	 * @return The populated with the ForecastableUnits from the current unit..
	 */
	public ArrayList<ForecastableUnit> toList(HierarchyFilter hierarchyFilter) throws HierarchyFilterException {
			// Builds a new list on each call and always lets the filter update the units'
			// exception lists.
			ArrayList<ForecastableUnit> list = new ArrayList<ForecastableUnit>();		
		    boolean updateListOfExceptionsForUnits = true;
		    this.toList(list, hierarchyFilter, updateListOfExceptionsForUnits);
		    return list;
	}
			
	/**
	 * A failure in isAccessible is logged and the unit is treated as accessible, so it still goes
	 * through the filter.
	 */
	void toList(ArrayList<ForecastableUnit> list, HierarchyFilter hierarchyFilter, boolean updateListOfExceptionsForUnits) throws HierarchyFilterException {

		boolean isAccessible = true;
		try {
			isAccessible = this.isAccessible();
		} catch (ForecastableUnitException e) {
			logger.warn("Can not access unit.isAccessible() method.",e);
		}
		
		if (isAccessible) {
			if (hierarchyFilter.filter(this,
					updateListOfExceptionsForUnits)) {
				list.add(this);
			}
		}		
		
		ArrayList<ForecastableUnit> children = this.getChildren();
		if (children!=null) {
			Iterator<ForecastableUnit> iter = children.iterator();
			while (iter.hasNext()) {
				ForecastableUnitImpl child = (ForecastableUnitImpl) iter.next();
				child.toList(list, hierarchyFilter,
						updateListOfExceptionsForUnits);
			}
		}
	}

	/**
	 * For the current unit and its child units return their ForecastableUnits
	 * in an ArrayList filtered by HierarchyFilter.
	 * 
	 * @param hierarchyFilter
	 *            The HierarchyFilter.
	 * @param updateListOfExceptionsForUnits
	 *            If false, then to not change the list of exceptions on the
	 *            unit. Otherwise do.
	 * @return The list filtered and populated with the ForecastableUnits from
	 *         the current unit..
	 */

	public ArrayList<ForecastableUnit> toList(HierarchyFilter hierarchyFilter, boolean updateListOfExceptionsForUnits)
			throws HierarchyFilterException {
		// Same traversal as the package-private overload, with the root handled inline and the
		// caller choosing whether the filter updates exception lists.
		ArrayList<ForecastableUnit> unitsWithExceptions = new ArrayList<ForecastableUnit>();

		boolean isAccessible = true;
		try {
			isAccessible = this.isAccessible();
		} catch (ForecastableUnitException e) {
			logger.warn("Can not access unit.isAccessible() method.",e);
		}
		
		if (isAccessible) {
			if (hierarchyFilter.filter(this, updateListOfExceptionsForUnits)) {
				unitsWithExceptions.add(this);
			}
		}		
		
		ArrayList<ForecastableUnit> children = this.getChildren();
		if (children!=null) {
			Iterator<ForecastableUnit> iter = children.iterator();
			while (iter.hasNext()) {
				ForecastableUnitImpl child = (ForecastableUnitImpl) iter.next();
				child.toList(unitsWithExceptions, hierarchyFilter,
						updateListOfExceptionsForUnits);
			}
		}
		return unitsWithExceptions;
	}

	/**
	 * @return the formatted key associated with this ForecastableUnit.
	 */
	public String getHierarchyUnitKey() {
		// Formed once from the BY values and the dependent name with / as the separator, then
		// cached. Later changes to either do not change the key.
		if (this.hierarchyUnitKey == null) {
			this.hierarchyUnitKey = KeyUtil.formKey(this.byVariableValues,
					this.getDependentVariableName(), 
					"/");
			logger.info("hierarchyUnitKey: " + this.hierarchyUnitKey.toString());
		}
		return this.hierarchyUnitKey;
	}

	public void updateUnitWithStatisticsOfFit(int statisticsOfFitType,
			Map SOFMap) throws ForecastableUnitException {
		// Inaccessible units are skipped. A missing map entry stores null in that slot and logs
		// it; an invalid type code throws from setStatisticsOfFit.
		if (isAccessible()) {
		  String hierarchyUnitKey = this.getHierarchyUnitKey();
		  StatisticsOfFit statisticsOfFit = (StatisticsOfFit) SOFMap.get(hierarchyUnitKey);
		  this.setStatisticsOfFit(statisticsOfFitType, statisticsOfFit);
		  if (statisticsOfFit == null) {
		    logger.info("Couldn't find statistics");
		  }		
		}
	}

	public void updateUnitWithOverrides(Map overrideMap) throws ForecastableUnitException {
		// A missing map entry sets the override count to 0.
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

	public void updateUnitWithDescriptiveStatistics(
			Map descriptiveStatisticsTreeMap) throws ForecastableUnitException {
		// A missing entry stores null, so the next getDescriptiveStatistics call queries the
		// server.
		if (isAccessible()) {
		  String hierarchyUnitKey = this.getHierarchyUnitKey();
		  DescriptiveStatistics descriptiveStatistics = (DescriptiveStatistics) descriptiveStatisticsTreeMap
          .get(hierarchyUnitKey);
		  this.setDescriptiveStatistics(descriptiveStatistics);
		  logger.info("Looking for: " + hierarchyUnitKey + "; descriptive statistics: " + descriptiveStatistics);
		  if (descriptiveStatistics == null) {
	        logger.info("Couldn't find descriptive statistics"); 
		  }
		}
	}
	/**
	 * Updates this unit with its preferences stored in the given map.
	 * @param unitsPreferencesMap
	 * @throws ForecastableUnitException
	 */
	public void updateUnitWithPreferences(TreeMap unitsPreferencesMap) throws ForecastableUnitException {
		// A found entry is removed from the shared map, so after the whole hierarchy is updated
		// the map holds only entries no unit claimed. The XML is decoded with
		// java.beans.XMLDecoder from the string's default-charset bytes and replaces the current
		// preferences. Empty or missing entries leave the preferences as they were.
		if (isAccessible()) {
		  String hierarchyUnitKey = this.getHierarchyUnitKey();
		  logger.info("Looking for unit preferences by key: " + hierarchyUnitKey);
		  String xmlUnitPreferences = (String) unitsPreferencesMap.get(hierarchyUnitKey);
		  if (xmlUnitPreferences != null && xmlUnitPreferences.length() > 0) {
			  unitsPreferencesMap.remove(hierarchyUnitKey);
			  ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlUnitPreferences.getBytes()); 
			  XMLDecoder xmlDecoder = new XMLDecoder(byteArrayInputStream);
			  UnitPreferences unitPreferences = (UnitPreferences) xmlDecoder.readObject();
			  this.unitPreferences = unitPreferences;
		  }
		}
	}

	/**
	 * As in updateUnitWithPreferences, a found note is removed from the map. Empty notes are
	 * ignored. The field is set directly, without the server write or filter marking that setNote
	 * does.
	 */
	public void updateUnitWithNote(TreeMap unitsNotesMap) throws ForecastableUnitException {
		  String hierarchyUnitKey = this.getHierarchyUnitKey();
		  if (isAccessible() == false) { // skip units that are not accessible
			  logger.warn("Trying to update notes of unit that is not accessible. Unit key: " + this.getHierarchyUnitKey());
		  } else {		
			  logger.info("Looking for note by key: " + hierarchyUnitKey);
			  String note = (String) unitsNotesMap.get(hierarchyUnitKey);
			  if (note != null && note.length() > 0) {
				  unitsNotesMap.remove(hierarchyUnitKey);
				  this.note = note;
			  }
		  }
	}

	public void setIsHidden(boolean hiddenFlag) {
		this.hiddenFlag = hiddenFlag;
	}

	public boolean getIsHidden() {
		return this.hiddenFlag;
	}

	/**
	 * 
	 * @return the raw name of this unit.
	 */
	public String getRawName() {
		return rawName;
	}

	public void setRawName(String rawName) {
		this.rawName = rawName;
	}
	
	public String getParserKey() {
		return parserKey;
	}
	
	public void setParserKey(String parserKey) {
		this.parserKey = parserKey;
	}
	
	public ArrayList<Object> getEventData(ForecastingEvent event,
			boolean save, boolean getPlotData)
			throws ForecastingException {
		EventRepository repository;
		try {
			// Session and project lookup failures are wrapped as EventException. The repository
			// call receives this unit, the caller's save and plot flags, and a fixed true in the
			// fourth position.
			repository = this.getForecastingSession().getCurrentProject()
					.getEventRepository();
		} catch (ForecastingSessionException e) {
			throw new EventException(166, e);
		} catch (ForecastingProjectException e) {
			throw new EventException(166, e);
		}
		return repository.getEventData(event, this, save, true, getPlotData);
	}
	
	  /**
	   * Gets a SAS where statement for the by variable values of this unit.
	   * Any single quotes in by variable values are escaped.
	   * @param includeDependent Whether to add the dependent variable name to the where statement
	   * @return An equals where statement for the by variables
	   */
	  @Override
	  public String getSASWhereStatement(boolean includeDependent)
	  {
	    // Delegates with SAS syntax, whose case-insensitive name test uses upcase( instead of
	    // upper(.
	    return this.getWhereStatement(includeDependent, ForecastableUnitImpl.SAS_SYNTAX);
	  }
	
  public String getWhereStatement(boolean includeDependent, boolean isSQL) {
    // The one-name forms wrap the name in an array and request the where keyword, the trailing ;\n
    // and the case-insensitive name test.
    return getWhereStatement(includeDependent, isSQL, getDependentVariableName());
  }

  public String getWhereStatement(boolean includeDependent, boolean isSQL, String depVarName) {
    return getWhereStatement(includeDependent, isSQL, new String[]{depVarName}, null, true, true);
  }

  public String getWhereStatement(boolean includeDependent, boolean isSQL, String[] depVarNames) {
    return getWhereStatement(includeDependent, isSQL, depVarNames, null, true, true);
  }

  public String getWhereStatement(boolean includeDependent, boolean isSQL, String depVarName, String subwhere, boolean addWhereAndSemicolon, boolean addUpcase) {
    return getWhereStatement(includeDependent, isSQL, new String[]{depVarName}, subwhere, addWhereAndSemicolon, addUpcase);
  }

  /**
   * Builds a where clause from the BY values, optionally the dependent names and an extra
   * subclause, joined with and. For region East's, store 5 of type 1, and dependent sales in SQL
   * syntax it gives where region='East''s' and store=5  and  upper(_name_)='SALES'; plus a
   * newline. With no BY values, no dependent to include and no subwhere, it returns an empty
   * string even when addWhereAndSemicolon is true.
   */
  public String getWhereStatement(boolean includeDependent, boolean isSQL, String[] depVarNames, String subwhere, boolean addWhereAndSemicolon, boolean addUpcase) {
    // SQL uses upper(), SAS uses upcase()
    String upperCaseOp = isSQL ? " upper(" : " upcase(";
    
    StringBuffer query = new StringBuffer();
    // Take into account the BY variables from this ForecastableUnit.
    if (this.byVariableValues.length > 0 || (depVarNames != null && includeDependent) || subwhere != null) {
      if(addWhereAndSemicolon) {
        query.append(" where ");
      }
      boolean firstline = true;
      // Add BYVariable values
      for (int i = 0; i < this.byVariableValues.length; i++) {
        if (!firstline) {
          query.append("and ");
        }

        ByVariable byVariable = this.byVariableValues[i].getByVariable();
        // Type 1 values are written unquoted. Any other type is single-quoted with inner single
        // quotes doubled.
        if (byVariable.getType() == 1) {
          query.append(byVariable.getSystemName()).append("=").append(
              this.byVariableValues[i].getValue()).append(" ");
        } else {
          query.append(byVariable.getSystemName()).append("=\'").append(this.normalizeQuotedString(
                  this.byVariableValues[i].getValue())).append("' ");
        }
        firstline = false;
      }
      // Add dependent variable
      if (includeDependent && depVarNames != null) {
        if(firstline==false) {
          query.append(" and ");
        }
        // One name gives an equality test, and several give an in list with each element after a
        // comma and newline. addUpcase upper-cases both the column and the names, so the match
        // ignores case; without it, the names must match exactly.
        if(depVarNames.length == 1) {
          if(addUpcase) {
            query.append(upperCaseOp).append("_name_)='")
            .append(this.normalizeQuotedString(depVarNames[0].toUpperCase()))
            .append("'");            
          } else {
            query.append("_name_='").append(this.normalizeQuotedString(depVarNames[0])).append("'");              
          }
        } else if (depVarNames.length>0) {
          if(addUpcase) {
            query.append(upperCaseOp).append("_name_) in (");
            for(int j=0; j<depVarNames.length; j++) {
              if (j>0) {
                query.append(",\n ");
              }
              query.append("'").append(this.normalizeQuotedString(depVarNames[j].toUpperCase())).append("'");
            }
            query.append(")");
          } else {
            query.append("_name_ in (");
            for(int j=0; j<depVarNames.length; j++) {
              if (j>0) {
                query.append(",\n ");
              }
              query.append("'").append(this.normalizeQuotedString(depVarNames[j])).append("'");
            }
            query.append(")");            
          }
        }
        firstline = false;
      }
      // A blank subwhere adds nothing; a non-blank one is appended as given. This lets
      // getModelComponentList pass _COMP_=? as a bind placeholder.
      if(subwhere != null && subwhere.trim().length() > 0) {
        if(!firstline) {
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
	 * Doubles each single quote so the value can sit inside a single-quoted SQL or SAS literal:
	 * O'Brien becomes O''Brien. Null and quote-free strings are returned unchanged.
	 */
	private String normalizeQuotedString(String s) {
		if (s != null) {
			if (s.indexOf("'") >= 0) {
		      // replace all ' with ''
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
		}
		return s;
	} 
	    
	/**
	 * Selects the TimeID and the requested variable column from the level's DATA for this unit's
	 * BY values only. The variable is a column here, so no _name_ test is added.
	 */
	private String getTimeSeriesQuery(String dependentVariableName) {
		StringBuffer sb = new StringBuffer();
		ForecastingHierarchy forecastingHierarchy = this.getCreator();
		DataSpecification dataSpecification = forecastingHierarchy.getCreator();
		TimeID timeID = dataSpecification.getTimeID();
		String libName = this.getLibName().trim();
		String dataSetFullName = libName + ".DATA";
		sb.append("select ").append(timeID.getSystemName().trim()).append(",").append(
				dependentVariableName).append(" from ").append(dataSetFullName)
				.append(" ").append(
						this.getWhereStatement(EXCLUDE_DEPENDENT, SQL_SYNTAX));
		logger.info(sb.toString());
		return sb.toString();
	}

	/**
	 * Returns time series.
	 * @param variableName The name of the dependent, input or auxiliary variable
	 * @return TimeSeries instance
	 */
	
	public TimeSeries getTimeSeries(String variableName) throws ForecastableUnitException {
		// The name must match the dependent, an input or an auxiliary variable, ignoring case. The
		// check runs before any query is made.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		TimeSeries timeSeries = null;
		boolean correctName = false;
		// Check dependent variables:
		String depVarName = this.getDependentVariableName();
		if (depVarName.equalsIgnoreCase(variableName)) {
			correctName = true;
		}
		// Check input variables:
		if (correctName == false) {
			InputVariable[] inputVariables = this.getCreator().getCreator().getInputVariables();
			if (inputVariables != null && inputVariables.length > 0) {
				for (int i = 0; i < inputVariables.length; i++) {
					String name = inputVariables[i].getSystemName();
					if (name.equalsIgnoreCase(variableName)) {
						correctName = true;
						break;
					}
				}	
			}
		}
		// Check auxiliary variables:
		if (correctName == false) {
			AuxiliaryVariable[] auxiliaryVariables = this.getCreator().getCreator().getAuxiliaryVariables();
			if (auxiliaryVariables != null && auxiliaryVariables.length > 0) {
				for (int i = 0; i < auxiliaryVariables.length; i++) {
					String name = auxiliaryVariables[i].getSystemName();
					if (name.equalsIgnoreCase(variableName)) {
						correctName = true;
						break;
					}
				}	
			}
		}
		if (correctName == false) {
			throw new ForecastableUnitException(new IllegalArgumentException(
					"Variable " + variableName + " is neither the dependent, an input nor an auxiliary variable."));
		}
		//
		try {
			// Every column is read as a double. Missing values become NaN points but still take a
			// position, while the first and last non-missing indices and the minimum cover
			// non-missing values only. For example, null, 4, 2, null give first index 1, last
			// index 2 and minimum 2. A series with no non-missing values keeps both indices at -1
			// and gets a NaN minimum.
			int indexOfFirstNonMissingValue = -1;
			int indexOfLastNonMissingValue = -1;
			double minimumValue = Double.MAX_VALUE;
			TimeSeriesImpl timeSeriesRmi = new TimeSeriesImpl();
			SQLResults results = services().query.submitQuery(this.getForecastingSession().getSessionKey(), 
					this.getTimeSeriesQuery(variableName), 
					null, 
					DataType.DOUBLE, // Assume timeID and all values as numerics.
					false);
			// The rows come back in a BasicResultsHolder as [time, value] pairs.
			Object[][] data = ((BasicResultsHolder)results.data).value;
			for (int i = 0; i < data.length; i++) {
				Double time = (Double) data[i][0];
				Double value = (Double) data[i][1];	
				TimeSeriesPoint timeSeriesPoint = new TimeSeriesPoint();
				// The time ID goes through nanFilter and is truncated to an int value.
				timeSeriesPoint.setTimeIDValue(Double.valueOf(ConversionUtility.nanFilter(time)).intValue());
				if (value == null) {
					timeSeriesPoint.setValue(Double.NaN);
				} else {
					timeSeriesPoint.setValue(value);
					if (indexOfFirstNonMissingValue < 0)
						indexOfFirstNonMissingValue = i;
					if (value < minimumValue) {
						minimumValue = value;
					}					
					indexOfLastNonMissingValue = i;
				}
				timeSeriesRmi.addTimeSeriesPoint(timeSeriesPoint);
			}
			timeSeriesRmi.setFirstNonMissingValueIndex(indexOfFirstNonMissingValue);
			timeSeriesRmi.setLastNonMissingValueIndex(indexOfLastNonMissingValue);
			if (minimumValue == Double.MAX_VALUE) {
				minimumValue = Double.NaN;
			}			
			timeSeriesRmi.setMinimumValue(minimumValue);
			timeSeries = (TimeSeries)timeSeriesRmi;
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
		return timeSeries;
	}

	public void setDescriptiveStatistics(
			DescriptiveStatistics descriptiveStatistics) {
		this.descriptiveStatistics = descriptiveStatistics;
	}

	/**
	 * Reads this unit's row of the level's datasum summary data set, with status, start, end,
	 * observation counts and basic moments.
	 */
	private String getDescriptiveStatisticsQuery()
			throws ForecastableUnitException {
		StringBuffer query = new StringBuffer();
		query
				.append(
						"select _STATUS_ , START , END , STARTOBS , ENDOBS , NOBS , N , NMISS, MIN, MAX , MEAN , STDDEV, SUM from ")
				.append(this.getLibName()).append(".datasum");
		query.append(this.getWhereStatement(SQL_SYNTAX, INCLUDE_DEPENDENT));

		return query.toString();
	}

	/**
	 * Get the descriptive statistics for this ForecastableUnit.
	 * 
	 * @return the descriptive statistics.
	 */
	public synchronized DescriptiveStatistics getDescriptiveStatistics() throws ForecastableUnitException {
		// Synchronized lazy load. On the first call the summary is fetched; then back, horizon and
		// multi-step horizon are derived from the unit's procedure settings, and start, end and
		// both horizons are formatted. The result is reused until setStage clears it or a setter
		// replaces it.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		if (this.descriptiveStatistics == null) {
			String query = this.getDescriptiveStatisticsQuery();			
			try { 
				this.descriptiveStatistics = services().hierarchy.getDescriptiveStatistics(
						this.getForecastingSession().getSessionKey(), query);
			} catch (Exception e) {
				throw new ForecastableUnitException(e);
			} 
			// The procedure settings come from the unit preferences; opening them may first copy
			// the project's preferences.
			ProcedureSettings settings =  this.openUnitPreferences().getProcedureSettings();			
			double seriesEnd = this.descriptiveStatistics.getEnd();
	    // Both horizons default to the series end. A HorizonStartOption uses its enabled value or
	    // else its default, converted to a SAS datetime or date according to the TimeID's
	    // interval.
	    double horizon = seriesEnd;
	    double multiStepHorizon = horizon;
			int back = 0;
			DataSpecification dataSpecification = this.getCreator().getCreator();
	    DateTime datetime = dataSpecification.getTimeID().getTimeInterval().getDateTime();
			if(settings != null) {
				// back is read only when the BackOption setting is enabled and has a value, which
				// is cast to Integer.
				ProcedureSetting ps = settings.getProcedureSetting("BackOption");
				if(ps != null && ps.isEnabled() && ps.getValue() != null) {
					// we have back
					back = (Integer) ps.getValue();
				}
				ps = settings.getProcedureSetting("HorizonStartOption");
				if(ps != null) {
					// we have start date option
					Date end = null;
					if(ps.isEnabled()) {
						end = (Date) ps.getValue();
					} else {
						end = (Date) ps.getDefaultValue();
					}
					if(end != null) {
		        if (datetime == DateTime.DATETIME) {
		          horizon = SASDate.toSASDateTime(end);
		        } else {
		          horizon = SASDate.toSASDate(end, true);
		        }					  
					}
				}
				multiStepHorizon = horizon;
				// With back above 0, the multi-step horizon moves back that many intervals from
				// the horizon through the server's intnx with beginning alignment. For example, a
				// monthly interval and back 3 give the start of the month three months before the
				// horizon. The result passes through java.util.Date before being converted back to
				// a SAS value.
				if(back > 0) {
					// adjust multistep horizon with back value
					double date;
					Date d = null;
					try {
						String intervalName = dataSpecification.getTimeID().getTimeIntervalName();
						date = (double) services().time
								.intnx(this.getForecastingSession().getSessionKey(),
										intervalName, horizon, back * -1,
										Alignment.BEGINNING);
						d = SASDate.fromSASDateOrDateTime(date);
					} catch (CheckedExceptionWrapper e) {
						throw new ForecastableUnitException(e);
					} catch (TimeIntervalException e) {
						throw new ForecastableUnitException(e);
					}
					if (datetime == DateTime.DATETIME) {
						multiStepHorizon = SASDate.toSASDateTime(d);
					} else {
						multiStepHorizon = SASDate.toSASDate(d);
					}
				}
			}
			// These three values are stored even without settings, as back 0 and the series end
			// for both horizons.
			this.descriptiveStatistics.setBack(back);
			this.descriptiveStatistics.setHorizon(horizon);
			this.descriptiveStatistics.setMultiStepHorizon(multiStepHorizon);
            
			// add formatted values of Start, End, Horizon, MultiStepHorizon
			String format = this.getCreator().getCreator().getTimeID().getFormat();
			// With a TimeID format, the SAS format renders each value. Otherwise the values are
			// converted to dates and formatted by SASDate.
			if(format != null && !format.equals("")) {
			  SASFormat sasDateTimeFormat = SASFormat.getInstance(format);
			  this.descriptiveStatistics.setStartFormatted(sasDateTimeFormat.format(new Double(this.descriptiveStatistics.getStart())));
			  this.descriptiveStatistics.setEndFormatted(sasDateTimeFormat.format(new Double(this.descriptiveStatistics.getEnd())));
			  this.descriptiveStatistics.setHorizonFormatted(sasDateTimeFormat.format(new Double(this.descriptiveStatistics.getHorizon())));
			  this.descriptiveStatistics.setMultiStepHorizonFormatted(sasDateTimeFormat.format(new Double(this.descriptiveStatistics.getMultiStepHorizon())));
			} else {
		      this.descriptiveStatistics.setStartFormatted(SASDate.formatDate(SASDate.fromSASDateOrDateTime(this.descriptiveStatistics.getStart())));
		      this.descriptiveStatistics.setEndFormatted(SASDate.formatDate(SASDate.fromSASDateOrDateTime(this.descriptiveStatistics.getEnd())));
		      this.descriptiveStatistics.setHorizonFormatted(SASDate.formatDate(SASDate.fromSASDateOrDateTime(this.descriptiveStatistics.getHorizon())));
		      this.descriptiveStatistics.setMultiStepHorizonFormatted(SASDate.formatDate(SASDate.fromSASDateOrDateTime(this.descriptiveStatistics.getMultiStepHorizon())));
			}
		}
		return this.descriptiveStatistics;
	}

	public ByVariableValue[] getByVariableValues() {
		return this.byVariableValues;
	}

	public void setByVariableValues(ByVariableValue[] byVariableValues) {
		this.byVariableValues = byVariableValues;
	}

	/**
	 * @return The name of the dependent variable of this ForecastableUnit.
	 *         When this project uses multiple dependent variables then the
	 *         programmatic name used for the dependent variable is _depend.
	 */
	public String getDependentVariableName() {
		// Cached on first use. Several dependent variables in the data specification give the
		// shared name _depend; otherwise the single variable's system name is used.
		// setDependentVariableName overwrites the cache.
		if (this.dependentVariableName == null) {
			DependentVariable[] dependentVariables = this.getCreator()
					.getCreator().getDependentVariables();
			if (dependentVariables.length > 1) {
				this.dependentVariableName = "_depend";
			} else {
				this.dependentVariableName = dependentVariables[0]
						.getSystemName();
			}
		}
		return this.dependentVariableName;
	}

	/**
	 * @return The DependentVariable of this ForecastableUnit.
	 * @throws ForecastableUnitException
	 */
	public DependentVariable getDependentVariable() throws ForecastableUnitException {
		// Leaf levels look the variable up in the data specification by name. Other levels take
		// their level's dependent variable and reject more than one. The result is cached, so a
		// later setDependentVariableName does not change it.
		if (this.dependentVariable == null) {
			String depVarName = this.getDependentVariableName();
			HierarchyLevel hierarchyLevel = null;
			try {
				hierarchyLevel = this.getHierarchyLevel();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(new IllegalStateException(
						"Can not find level to which unit belongs."));
			}
			if (hierarchyLevel.isLeafLevel()) {
				DataSpecification dataSpecification = this.getCreator()
						.getCreator();
				this.dependentVariable = (DependentVariable) dataSpecification
						.getDataVariableBySystemName(depVarName);
			} else {
				DependentVariable[] dependentVariables = null;
				try {
					dependentVariables = hierarchyLevel
							.getDependentVariables();
				} catch (HierarchyLevelException e1) {
					throw new ForecastableUnitException(
							new IllegalStateException(
									"Can not find dependent variables at level: "
											+ hierarchyLevel));
				}
				if (dependentVariables.length > 1) {
					throw new ForecastableUnitException(
							new IllegalStateException(
									"At the non-leaf level there should be only one dependent variable."));
				}
				this.dependentVariable = dependentVariables[0];
			}
		}
		return this.dependentVariable;
	}

	/**
	 * Set the dependent variable for this unit. It is assumed that this
	 * variable has already been validated.
	 * 
	 * @param dependentVariableName
	 *            The name of the new dependent variable.
	 * @param validateFlag
	 *            Not used.
	 * @throws ForecastingHierarchyException
	 */
	public void setDependentVariableName(String dependentVariableName,
			boolean validateFlag) throws ForecastingHierarchyException {
		// Only this field changes; values already derived from the old name, such as
		// hierarchyUnitKey and dependentVariable, stay cached.
		this.dependentVariableName = dependentVariableName;
	}

	/**
	 * @return forecasting hierarchy.
	 */
	public ForecastingHierarchy getCreator() {
		// Non-root units resolve the hierarchy through their parent chain on the first call and
		// cache it. The root must have received it through setCreator, because it has no parent to
		// ask.
		if (this.creator == null) {
			this.creator = this.getParent().getCreator();
		}
		return this.creator;
	}
	
	public ForecastingSession getForecastingSession() {
		// The session is reached through the hierarchy's data specification, so it depends on
		// getCreator.
		return this.getCreator().getCreator().getForecastingSession();
	}

	/**
	 * Set the owning forecasting hierarchy.
	 * 
	 * @param forecastingHierarchy
	 * @throws ForecastingHierarchyException
	 */
	public void setCreator(ForecastingHierarchy forecastingHierarchy)
			throws ForecastingHierarchyException {
		// Only the root may hold the hierarchy directly; a unit with a parent is refused.
		if (this.parent != null) {
			throw new ForecastingHierarchyException(new IllegalStateException(
					"The creator can be set only on the rootUnit"));
		}
		this.creator = forecastingHierarchy;
	}

	public void setStatisticsOfFit(int typeOfStatisticsOfFit,
			StatisticsOfFit statisticsOfFit) throws ForecastableUnitException {
		// use direct comparison with integer values
		if (typeOfStatisticsOfFit >= 100 
		    && typeOfStatisticsOfFit <= 104) {
			// Type codes outside 100 to 104 are refused with an IllegalArgumentException wrapped
			// in ForecastableUnitException. Null values are stored as given.
			if (typeOfStatisticsOfFit == 100) {
				this.model_fit_sof = statisticsOfFit;
			} else if (typeOfStatisticsOfFit == 101) {
				this.model_forecast_sof = statisticsOfFit;
			} else if (typeOfStatisticsOfFit == 102) {
				this.model_select_sof = statisticsOfFit;
			} else if (typeOfStatisticsOfFit == 103) {
				this.reconcile_fit_sof = statisticsOfFit;
			} else if (typeOfStatisticsOfFit == 104) {
				this.reconcile_forecast_sof = statisticsOfFit;
			}
		} else 
			throw new ForecastableUnitException(new IllegalArgumentException("Wrong type of statistics of fit: " + typeOfStatisticsOfFit 
					+ ". Use type as defined in StatisticsOfFit class.")); 
	}
	
	/**
	 * @return a label built from the BY variable values of this unit and, for
	 *         leaf units, its dependent variable name.
	 */
	private String getUnitLabel() {
		// For BY values region=East and store=5 on a leaf with dependent sales, the label is
		// region=East store=5: sales with a leading space. Inner units get no dependent suffix.
		// Values are not quoted.
		StringBuffer unitLabel = new StringBuffer();
		for (int i = 0; i < this.byVariableValues.length; i++) {
			ByVariable vt = this.byVariableValues[i].getByVariable();
			unitLabel.append(" ").append(vt.getSystemName()).append("=").append(
					this.byVariableValues[i].getValue());
		}
		if (this.children == null || this.children.size() == 0) {
			unitLabel.append(": ").append(this.getDependentVariableName());
		}
		return unitLabel.toString();
	}

	/**
	 * Get the ForecastingHierarchyLevel to which this ForecastableUnit belongs
	 * in the ForecastingHierarchy.
	 * 
	 * @return the ForecastingHierarchyLevel.
	 * @throws HierarchyLevelException
	 */
	public HierarchyLevel getHierarchyLevel() throws HierarchyLevelException {
		// The level is looked up again when none is cached or when the hierarchy's levels changed
		// after hierarchyLevelTime; it is matched by exact libname. When no level matches, the
		// previous value, possibly null, is returned and the timestamp is not advanced.
		ForecastingHierarchyImpl hierarchy = (ForecastingHierarchyImpl) this
				.getCreator();
		if (this.hierarchyLevel == null
				|| this.hierarchyLevelTime < hierarchy.getHierarchyLevelsTime()) {
			HierarchyLevel[] hierarchyLevels;
			try {
				hierarchyLevels = hierarchy.getHierarchyLevels();
			} catch (ForecastingHierarchyException e) {
				throw new HierarchyLevelException("Can not get hierarchy level", 
						9, 
						null,
						e);
			}
			String libName = this.getLibName();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				if (libName.equals(hierarchyLevels[i].getLibName())) {
					this.hierarchyLevel = hierarchyLevels[i];
					this.hierarchyLevelTime = System.currentTimeMillis();
					break;
				}
			}
		}
		return this.hierarchyLevel;
	}
	
	public ArrayList<ForecastableUnit> toList(String whereClause) throws ForecastableUnitException {
		return this.toList();
	}
	
	public void setNote(String note) throws ForecastableUnitException {
		// The public setter always writes the note to the server too.
		boolean isUpdateOnServerEnabled = true;
		this.setNote(note, isUpdateOnServerEnabled);
	}

	/**
	 * 
	 * @param note
	 * @param isUpdateOnServerEnabled - true for updating the note on the server as well, false otherwise.
	 * @throws ForecastableUnitException
	 */
	protected void setNote(String note, boolean isUpdateOnServerEnabled) throws ForecastableUnitException {
		// A change, including one to or from null, triggers the server write and marks the note
		// filters dirty; an unchanged note does neither. The field is then assigned, unless the
		// access check or the server write threw.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		boolean noteChanged = false;
		if (this.note != null) {
			if (note == null) {
				noteChanged = true;
			} else if (this.note.equals(note) == false) {
				noteChanged = true;
			}
		} else { // this.note == null
			if (note != null) {
				noteChanged = true;
			}
		}
		if (noteChanged) {
			if (isUpdateOnServerEnabled) {
				try {
					// The units_notes index name and, when it exists, its key part are passed to
					// the note service with the unit's dependent name, libname and BY values.
					String indexName = ((HierarchyLevelImpl)this.hierarchyLevel).getIndexName("units_notes");
					String indexKeyPart = "";
					if (indexName.trim().length() > 0) {
						indexKeyPart = ((HierarchyLevelImpl)this.hierarchyLevel).getKeyPartOfIndex("units_notes", true);
					}
					services().note.setNote(
							this.getForecastingSession().getSessionKey(),
							note, indexName, indexKeyPart,
							this.getDependentVariableName(), this.getLibName(),
							this.getByVariableValues());
				} catch (Exception e) {
					throw new ForecastableUnitException(e);
				}
			}
			// If the filter processor cannot be reached, the failure is ignored. Otherwise its
			// note filters are marked dirty after a change.
			FilterProcessorImpl filterProcessor = null;
			try { 
				filterProcessor = (FilterProcessorImpl)creator.getCreator().getForecastingSession().getCurrentProject().getFilterProcessor();
			} catch(Exception ex) {
				// filter processor is not available; nothing to mark dirty
			}
			if(filterProcessor != null) {
			  filterProcessor.markNoteFiltersDirty();		
			}
		}				
		this.note = note;
	}

	public String getNote() throws ForecastableUnitException {return this.note;}
	
	/**
	 * Diagnose the series for this series. This marks the stage of the
	 * ForecastableUnit as DIAGNOSED.
	 * 
	 * @throws ForecastableUnitException
	 */
	public Forecast diagnose() throws ForecastableUnitException {
		// Runs three server steps in order. First the diagnose code, which leaves the new list
		// name in work.est; then that list is loaded from the automatic repository and saved as
		// this unit's MSL; then model selection. The caches are dropped, the baseline forecast is
		// read without the stage check, and the stage range is set. Failures inside these steps
		// are wrapped in ForecastableUnitException.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		Forecast baselineForecast = null;
		StringBuffer sb = new StringBuffer();
		try {
			StringBuffer query = new StringBuffer();
			query.append("select ").append("_select_").append(" from ").append(
					this.getLibName()).append(".est ").append(
					this.getWhereStatement(SQL_SYNTAX, INCLUDE_DEPENDENT));

			// Step 1 Diagnose the series.
			String diagnoseQuery = this.getDiagnoseStatement();
			logger.info("Query to diagnose single unit: ");
			logger.info(diagnoseQuery);
			sb.append(diagnoseQuery);
			services().code.submitCode(this.getForecastingSession().getSessionKey(), sb.toString(), true);
			getForecastingSession().addCode(sb.toString());
			
			// An empty work.est means diagnose produced no list. When there are several rows, the
			// last _SELECT_ value is used.
			String[] values = services().query.submitStringArrayQuery(
					this.getForecastingSession().getSessionKey(), "select _SELECT_ from work.est", false, false);
			if (values.length == 0) {
				throw new ForecastableUnitException("Diagnose step was not able to create model selection list.",
						117,
						null);				
			}
			
			// Step 2 Add MSL with the name that is returned by diagnose to the project repository.
			ModelSelectionList newMSL = 
				this.getAutomaticUnitModelRepository().getModelSelectionList(values[values.length-1].trim());
			newMSL.setOwner(this);
			this.saveModelSelectionList(newMSL);
			
	
			// Step 3 Select model.
			String selectModelStep = this.getSelectModelStatement();
			sb = new StringBuffer();
			sb.append(selectModelStep);
			services().code.submitCode(this.getForecastingSession().getSessionKey(), sb.toString(), true);
			getForecastingSession().addCode(sb.toString());
			this.modelSelectionList = null;
			this.fittedModelList = null;
			boolean verifyUnitStage = false;
			baselineForecast = this.getBaselineFittedModel(verifyUnitStage).getStatisticalForecast();
			boolean updateProjectState = this.isBaselineFittedModelChanged();
			boolean propagateStageToProject = true;
			boolean clearCache = false;
			// The stage range runs from DIAGNOSED_STAGE to FORECASTED_STAGE, so the unit ends at
			// FORECASTED_STAGE. clearCache is false so that the fitted model list just rebuilt is
			// kept.
			this.setStage(new int[]{DIAGNOSED_STAGE, FORECASTED_STAGE}, updateProjectState, propagateStageToProject, clearCache);
			return baselineForecast;
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
	}
	
	/**
	 * True only when the MSL name starts with BEST (case-sensitive), the list has no model names,
	 * and isHpfDfltModel reports true.
	 */
	public boolean isDiagnoseNeeded() throws ForecastableUnitException {
		boolean result = false;
		boolean mslNameIsBEST = false;
		boolean mslModelNamesEmpty = false;
		boolean mslIsHpfDfltModel = false;
		ModelSelectionList msl = this.openModelSelectionList();
		
		if (msl != null) {
			String mslName = msl.getSasNameString();
			if (mslName != null && mslName.indexOf("BEST") == 0)
				mslNameIsBEST = true;
			if (mslNameIsBEST) {
				String[] modelNames = msl.getModelNames();
				if (modelNames != null && modelNames.length == 0)
					mslModelNamesEmpty = true;
				if (mslModelNamesEmpty)
					mslIsHpfDfltModel = msl.isHpfDfltModel();
			}
		}
		
		if (mslNameIsBEST && mslModelNamesEmpty && mslIsHpfDfltModel)
			result = true;
		
		return result;
	}
	
	public String getDiagnoseStatement() throws ForecastableUnitException {
		// Code comes from the diagnose generator for this unit. diagnose and getPRINTDiagnostics
		// both use it.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		String statement = "";
		ForecastableUnitHpfDiagnoseCodeGenerator forecastableUnitHpfDiagnoseCodeGenerator = 
			new ForecastableUnitHpfDiagnoseCodeGenerator(this);
		try {
			statement = forecastableUnitHpfDiagnoseCodeGenerator.getCode();
		} catch (ForecastingException e) {
			throw new ForecastableUnitException(e);
		}
		return statement;
	}
	
	/**
	 * Select a model for this series. This marks the stage of the ForecastableUnit as
	 * MODEL_SELECTED.
	 * @throws ForecastableUnitException
	 */
	public Forecast selectModel() throws ForecastableUnitException {	
		// Submits task 1 code, records it, drops the MSL and fitted list, rebuilds the list
		// without the stage check, and sets the range MODELS_SELECTED_STAGE to FORECASTED_STAGE.
		// Unlike the other workflow methods, it tolerates a null baseline and then returns null.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		Forecast baselineForecast  = null;
		String selectModelsQuery = this.getSelectModelStatement();
		logger.info("Query to select models single unit: ");
		logger.info(selectModelsQuery);
		try {
			services().code.submitCode(this.getForecastingSession().getSessionKey(), selectModelsQuery, true);
			getForecastingSession().addCode(selectModelsQuery);
			this.modelSelectionList = null;
			this.fittedModelList = null;
			boolean verifyUnitStage = false;
			FittedModel baselineFittedModel = this.getBaselineFittedModel(verifyUnitStage);
			if (baselineFittedModel != null) {
				baselineForecast = baselineFittedModel.getStatisticalForecast();
			}
			boolean updateProjectStage = this.isBaselineFittedModelChanged();
			boolean propagateStageToProject = true;
			boolean clearCache = false;
			this.setStage(new int[]{MODELS_SELECTED_STAGE, FORECASTED_STAGE}, 
					updateProjectStage, 
					propagateStageToProject,
					clearCache);
			return baselineForecast;
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
	}
	
	public String getSelectModelStatement() throws ForecastableUnitException {
		// Task 1 code. selectModel submits it, and diagnose runs it as its third step.
		return this.getCodeStatement(1);
	}
	
	private String selectNonBaselineModelQuery(String sasModelName, String plotPrint) 
		 throws ModelsRepositoryException, ForecastableUnitException {
		return this.selectNonBaselineModelQuery(sasModelName, plotPrint, false, null);
	}
	
	/**
	 * Builds code that runs one model on its own. It makes a copy of the unit's MSL named _ plus
	 * the MSL name, keeping only that model, writes the copy's specification code for the
	 * temporary repository, and follows it with hpfengine code for task 1 against the copy.
	 * includeScore sets bit 0x40 on the task, giving 65, and a non-empty scoreName is passed to
	 * the generator.
	 */
	public String selectNonBaselineModelQuery(String sasModelName, String plotPrint, boolean includeScore, String scoreName) 
		 throws ModelsRepositoryException, ForecastableUnitException {
		StringBuffer sb = new StringBuffer(); 		
		ModelSelectionList msl = this.openModelSelectionList();
    	String mslName = "";
    	boolean foundModelInUnitMSL = false;
    	mslName = this.modelSelectionList.getSASName().toString();
    	String[] modelNames = this.modelSelectionList.getModelNames();
    	for (int i = 0; i < modelNames.length; i++) {
    		if (modelNames[i].equalsIgnoreCase(sasModelName)) {
    			foundModelInUnitMSL = true;
    			break;
    		}
    	}
    	String mslNameCopy = "_" + mslName;	
		ModelSelectionList mslCopy = msl.copyKeepingOnlyModelNamed(sasModelName);
		mslCopy.setSASName(mslNameCopy);						
		// A model that is not in the unit's MSL is taken from the temporary repository and added
		// to the copy. ESMBEST is renamed and stored back first, so the copy refers to the renamed
		// specification.
		if (foundModelInUnitMSL == false) {
			ModelSpecification tempModel = this.getTemporaryUnitModelRepository()
				.getModelSpecification(sasModelName);
			// ESMBEST is stored in the temporary repository under the name _ESMBEST
			if (sasModelName.equalsIgnoreCase("ESMBEST")) {
				sasModelName = "_ESMBEST";
				tempModel.setSASName(sasModelName);
				this.getTemporaryUnitModelRepository().addModelSpecification(tempModel);
			}
			mslCopy.add(tempModel);
		}
		String repoName = this.getTemporaryUnitModelRepositoryName();
		String hpfSpecStatement = mslCopy
				.toSasForRepositoryNamed(repoName);
		ForecastableUnitHpfEngineCodeGenerator forecastableUnitHpfEngineCodeGenerator = 
			new ForecastableUnitHpfEngineCodeGenerator(this);
		sb.append(SasComment.getMajor("Generating ODS graphics for the Model View")); 
		sb.append(hpfSpecStatement);
		int task = 1;
		if(includeScore) {
			task |= 0x40;
			if(scoreName != null && scoreName.length() > 0) {
			  forecastableUnitHpfEngineCodeGenerator.setScoreName(scoreName);
			}
		}
		try {
			sb.append(
					forecastableUnitHpfEngineCodeGenerator.getCode(task,
							this.getTemporaryUnitModelRepositoryName(),
							mslNameCopy, plotPrint));
		} catch (ForecastingException e1) {
			throw new ForecastableUnitException(
					"Can not generate hpfengine and merge statement for model:" + sasModelName,
					118,
					new String [] {sasModelName});
		}		
		return sb.toString();
	}
	
	/**
	 * Filters work.outest by the upper-cased model name, written in a double-quoted literal.
	 */
	private String getModelAndParameterEstimatesQuery(String sasModelName) throws ForecastableUnitException {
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
		sb.append(" where upcase(_MODEL_) ").append("=\"");
		sb.append(sasModelName.toUpperCase()).append("\"");
		return sb.toString();
	}
	
	/**
	 * Reads every row of work.outfor with no where clause.
	 */
	private String getQueryToRetrieveStatisticalForecast(String sasModelName) throws ForecastableUnitException {
		StringBuffer query = new StringBuffer();
		String timeIdName = this.getCreator().getCreator().getTimeID().getSystemName();
		query.append("select ").append(timeIdName).append(
				", actual, predict, lower, upper, error, std from work.outfor");
		return query.toString();
	}
		
	/**
	 * Fit models for this series. This marks the stage of the forecastableUnit
	 * as MODEL_FITTED.
	 * 
	 * @throws ForecastableUnitException
	 */
	public Forecast fitModels() throws ForecastableUnitException {
		// Submits task 2 code. Only the fitted list is dropped and rebuilt, the MSL cache is kept,
		// and the range MODELS_FITTED_STAGE to FORECASTED_STAGE is set.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		Forecast baselineForecast = null;
		String fitModelsQuery = this.getFitModelsStatement();
		logger.info("Query to fit models single unit: ");
		logger.info(fitModelsQuery);
		try {
			services().code.submitCode(this.getForecastingSession().getSessionKey(), fitModelsQuery, true);
			getForecastingSession().addCode(fitModelsQuery);
			this.fittedModelList = null;
			boolean verifyUnitStage = false;
			baselineForecast = this.getBaselineFittedModel(verifyUnitStage).getStatisticalForecast();
			boolean updateProjectStage = this.isBaselineFittedModelChanged();
			boolean propagateStageToProject = true;
			boolean clearCache = false;
			this.setStage(new int[]{MODELS_FITTED_STAGE, FORECASTED_STAGE}, 
					updateProjectStage, 
					propagateStageToProject,
					clearCache);
			return baselineForecast;
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
	}
	
	public String getFitModelsStatement() throws ForecastableUnitException {
		return this.getCodeStatement(2);
	}
	
	/**
	 * Forecast the series for this ForecastableUnit. This marks the stage of
	 * the ForecastableUnit as FORECASTED.
	 * 
	 * @throws ForecastableUnitException
	 */
	public Forecast forecast() throws ForecastableUnitException {
		// Submits task 8 code and sets only FORECASTED_STAGE, so the minimum reported is also
		// FORECASTED_STAGE.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		Forecast baselineForecast = null;
		String unitForecastQuery = this.getForecastStatement();
		logger.info("Query to forecast single unit: ");
		logger.info(unitForecastQuery);
		try {
			services().code.submitCode(this.getForecastingSession().getSessionKey(), unitForecastQuery, true);
			getForecastingSession().addCode(unitForecastQuery);
			this.fittedModelList = null;
			boolean verifyUnitStage = false;
			baselineForecast = this.getBaselineFittedModel(verifyUnitStage).getStatisticalForecast();
			boolean updateProjectStage = this.isBaselineFittedModelChanged();
			boolean propagateStageToProject = true;
			boolean clearCache = false;
			this.setStage(new int[]{FORECASTED_STAGE}, 
					updateProjectStage, 
					propagateStageToProject,
					clearCache);
			return baselineForecast;
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
	}
	
	public String getForecastStatement() throws ForecastableUnitException {
		return this.getCodeStatement(8);
	}

	/**
	 * Three setups. No device writes to the GRAPHXML and DATAXML destinations with GRAPHDEF
	 * images; java adds an HTML file to the same destinations; any other device writes an
	 * msoffice2k body to DATAXML under &WORKPATH. Every branch prepends work.templat to the ODS
	 * template path in read mode.
	 */
	private StringBuffer getODSInitStatements(String device) {
		StringBuffer sb = new StringBuffer(
				"ods exclude variable dataset;\n");
		//
		if (device != null) {
			sb.append("options device=").append(device).append(" ;\n");
		}
		sb.append("ods listing close;\n");
		//
		if (device == null) {
			sb
					.append("ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n");
			sb.append("ods graphics on / imagefmt = GRAPHDEF;\n");
		} else if (device.equals("java")) {
			sb.append("ods html file='_output.html';\n");
			sb
					.append("ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n");
			sb.append("ods graphics on / imagefmt = GRAPHDEF;\n");
		} else {
			sb
					.append("ods tagsets.msoffice2k body=DATAXML style=&ODSSTYLE path=\"&WORKPATH\";\n");
			sb.append("ods graphics on;\n");
		}
		sb.append("ods path (prepend) work.templat (read);\n");
		sb.append("ods path show;\n");
		return sb;
	}

	/**
	 * Closes what the setup opened. For a device, it also removes the template path that
	 * getODSInitStatements prepended.
	 */
	private String getODSEndStatements(String device) {
		if (device == null) {
			return "\nrun;\n"
					+ "ods tagsets.odsapp close;\n"
					+ "ods graphics off;\n" + "ods _all_ close;\n";

		} else {
			return "\nrun;\n" + "ods tagsets.odsapp close;\n"
					+ "ods graphics off;\n" + "ods _all_ close;\n"
					+ "ods path (remove) work.templat (read);\n";

		}
	}

	/**
	 * @return The ModelsRepository that contains the automatic models of this
	 *         ForecastableUnit.
	 * @throws ForecastableUnitException
	 */
	public ModelsRepository getAutomaticUnitModelRepository()
			throws ForecastableUnitException {
		// This repository and the repository names below are cached after the first lookup and
		// never refreshed. The level itself, by contrast, is re-read by getHierarchyLevel when the
		// hierarchy's levels change.
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		if (this.automaticUnitModelsRepository == null) {
			try {
				this.automaticUnitModelsRepository = this
						.getHierarchyLevel().getAutomaticModelRepository();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException("Can not retrieve unit model repository",
						119, 
						null, 
						e);
			}
		}
		return this.automaticUnitModelsRepository;
	}

	/**
	 * @return The name of the ModelsRepository that contains the automatic
	 *         models of this ForecastableUnit.
	 * @throws ForecastableUnitException
	 */
	public String getAutomaticUnitModelRepositoryName()
			throws ForecastableUnitException {
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();	
		if (this.automaticUnitModelsRepositoryName == null) {
			try {
				this.automaticUnitModelsRepositoryName = this
						.getHierarchyLevel().getAutomaticModelRepositoryName();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(e);
			}
		}
		return this.automaticUnitModelsRepositoryName;
	}

	/**
	 * Get the name of the permanent ModelsRepository for the level associated
	 * with this ForecastableUnit.
	 * 
	 * @return the name of the permanent ModelsRepository.
	 * @throws ForecastableUnitException
	 */
	public String getPermamentUnitModelRepositoryName()
			throws ForecastableUnitException {
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();	
		if (this.permamentUnitModelsRepositoryName == null) {
			try {
				this.permamentUnitModelsRepositoryName = this
						.getHierarchyLevel()
						.getPermamentLevelModelsRepositoryName();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(e);
			}
		}
		return this.permamentUnitModelsRepositoryName;
	}

	/**
	 * Get the permanent ModelsRepository for the level associated with this
	 * ForecastableUnit.
	 * 
	 * @return The ModelsRepository that contains the permanent models of this
	 *         ForecastableUnit.
	 * @throws ForecastableUnitException
	 */
	public ModelsRepository getPermamentUnitModelRepository()
			throws ForecastableUnitException {
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();	
		if (this.permamentUnitModelsRepository == null) {
			try {
				this.permamentUnitModelsRepository = this
						.getHierarchyLevel().getPermamentLevelModelsRepository();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException("Can not retrieve unit model repository",
						119, 
						null, 
						e);		
			}
		}
		return this.permamentUnitModelsRepository;
	}

	/**
	 * @return The ModelsRepository that contains the temporary models of this
	 *         ForecastableUnit.
	 * @throws ForecastableUnitException
	 */
	public ModelsRepository getTemporaryUnitModelRepository()
			throws ForecastableUnitException {
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();	
		if (this.temporaryUnitModelsRepository == null) {
			try {
				this.temporaryUnitModelsRepository = this
						.getHierarchyLevel().getTemporaryLevelModelsRepository();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException("Can not retrieve unit model repository",
						119, 
						null, 
						e);
			}
		}
		return this.temporaryUnitModelsRepository;
	}

	/**
	 * @return The name of the ModelsRepository that contains the temporary
	 *         models of this ForecastableUnit.
	 * @throws ForecastableUnitException
	 */
	public String getTemporaryUnitModelRepositoryName()
			throws ForecastableUnitException {
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();	
		if (this.temporaryUnitModelsRepositoryName == null) {
			try {
				this.temporaryUnitModelsRepositoryName = this
						.getHierarchyLevel()
						.getTemporaryLevelModelsRepositoryName();
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(e);
			}
		}
		return this.temporaryUnitModelsRepositoryName;
	}

	/**
	 * The first call, after the access check, copies the project's stage in as both minimum and
	 * maximum, without updating or notifying the project.
	 */
	public int getStage() throws ForecastableUnitException {	
		this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();		
		if (this.stage < 0) {
			// Initialize unit stage: synch it with project's stage:
			ForecastingProjectImpl forecastingProjectRmi;
			//
			try {
				forecastingProjectRmi = (ForecastingProjectImpl) this.getCreator().getCreator()
						.getForecastingSession().getCurrentProject();
			} catch (ForecastingSessionException e) {
				throw new ForecastableUnitException(e);
			}
			boolean updateProjectStage = false;
			boolean propageToProject = false;

			this
					.setStage(forecastingProjectRmi.getStage(), forecastingProjectRmi.getStage(),
							updateProjectStage, propageToProject); 		
		}
		//
		return this.stage;
	}

	/**
	 * The public entry always clears caches. The workflow methods use the private overload with
	 * clearCache false instead.
	 */
	public void setStage(int [] stages, boolean isUpdateProjectStageEnabled, boolean isPropagateStageToProjectEnabled) throws ForecastableUnitException {
	  boolean clearCache = true;
	  this.setStage(stages, isUpdateProjectStageEnabled, isPropagateStageToProjectEnabled, clearCache);
	}
	
	/**
	 * Uses the smallest and largest of the given stages: {DIAGNOSED_STAGE, FORECASTED_STAGE} gives
	 * minimum 2 and maximum 5, and the unit's stage becomes 5. A null or empty array changes
	 * nothing.
	 */
	private void setStage(int[] stages, boolean isUpdateProjectStageEnabled, boolean isPropagateStageToProjectEnabled, boolean clearCache) throws ForecastableUnitException {

		if (stages == null || stages.length == 0) {
			return;
		}
		int minStage = stages[0];
		int maxStage = stages[0];
		for (int i = 1; i < stages.length; i ++) {
			if (minStage > stages[i]) {
				minStage = stages[i];
			}
			if (maxStage < stages[i]) {
				maxStage = stages[i];
			}
		}
		
		// Clearing for a minimum at or below MODELS_SELECTED_STAGE also drops the MSL and
		// seasonality. Any clear drops the fitted models, descriptive statistics and open
		// analyses.
		if (clearCache) {
			if (minStage <= MODELS_SELECTED_STAGE) {
				//
				this.modelSelectionList = null;
				// If the series was modified in any way (for example, when new transformations
				// were applied) then the seasonality may need to be recomputed. Remember the
				// fact that it needs to be reset. The new seasonality will be displayed next time
				// its value is requested.
				this.seasonality = -1;
			}
			//
			this.fittedModelList = null;
			//
			this.descriptiveStatistics = null;
			//
			this.scenarioAnalyses = new HashMap<String, ScenarioAnalysisImpl>();
			//
			this.goalSeekingAnalyses = new HashMap<String, GoalSeekingAnalysisImpl>();	
		}//
		//
		DataSpecificationImpl dsRmi = (DataSpecificationImpl) this
		  .getCreator().getCreator();	
		// Applies only to a minimum below DATA_PREPARRED_STAGE when the data specification's
		// current hierarchy is not the cached creator.
		if (minStage < DATA_PREPARRED_STAGE && this.getCreator() != dsRmi.getCurrentHierarchy()) {
			// When creator changed for this unit and its data has not been read to remote service yet:
			this.creator = null; // This causes to read the new hierarchy from dsRmi.
		}
		//
		this.setStage(minStage, maxStage, isUpdateProjectStageEnabled, isPropagateStageToProjectEnabled);
	}

	/**
	 * The stored stage is the maximum. Reaching FORECASTED_STAGE resets forecastStatus when the
	 * old stage or the minimum is not beyond it, which holds for the stage constants used here, so
	 * getForecastStatus queries the server again. The project receives the old and new stages to
	 * adjust its own.
	 */
	private void setStage(int minStage, int stage,
			boolean isUpdateProjectStageEnabled, 
			boolean isPropagateStageToProjectEnabled) throws ForecastableUnitException {
	  int oldstage = this.stage;
		this.stage = stage; 
		//
		if (this.stage >= FORECASTED_STAGE && Math.min(oldstage, minStage) <= FORECASTED_STAGE) {
			this.forecastStatus = -1; // hence needs refresh
		}
		if (isPropagateStageToProjectEnabled) {
			try {
				ForecastingProjectImpl project = (ForecastingProjectImpl) this
						.getForecastingSession().getCurrentProject();
				project.setStageToLowestUnitStage(oldstage, stage, isUpdateProjectStageEnabled);				
			} catch (Exception e) {
				throw new ForecastableUnitException(e);
			}
		}
	}
	
	/**
	 * Returns a new array on each call; it is empty when no exception names are recorded.
	 */
	public String [] getExceptionNames() {
		String[] names = new String[0];
		if (listOfExceptions != null && listOfExceptions.size() > 0) {
			names = listOfExceptions.toArray(new String [0]);
		}
		return names;
	}
	
	/**
	 * The list is created on first use, and a name already present is not added again.
	 */
	public void addException(String name) {
		if(listOfExceptions == null) {
			listOfExceptions = new ArrayList<String>();
		}
		if(!listOfExceptions.contains(name)) {
		  listOfExceptions.add(name);
		} 
	}
	
	/**
	 * Clear the cached list of exceptions from all of the ForecastableUnits.
	 */
	public void resetExceptionNames() {
		// Clears this unit's exception names and those of all descendants, recursively.
		this.listOfExceptions = null;
		ArrayList<ForecastableUnit> children = this.getChildren();
		if (children != null) {
			Iterator<ForecastableUnit> iter = children.iterator();
			while (iter.hasNext()) {
				ForecastableUnitImpl child = (ForecastableUnitImpl) iter
						.next();
				child.resetExceptionNames();
			}
		}
	}
	
	public void removeExceptionName(String exceptionName) {
		if (listOfExceptions != null && listOfExceptions.size()>0) {
			listOfExceptions.remove(exceptionName);
		}
	}
	
	/**
	 * Caches the level's accessibility on the first call. A unit whose libname matches no level is
	 * inaccessible. The cache is not cleared anywhere here, so later changes to the level are not
	 * seen.
	 */
	public boolean isAccessible() throws ForecastableUnitException {
		if (this.isAccessible == null) {
			boolean isLevelAccessible = false;
			try {
				HierarchyLevel hierarchyLevel = this.getHierarchyLevel();
				if (hierarchyLevel != null) {
					isLevelAccessible = hierarchyLevel.isAccessible();
					if (isLevelAccessible) {
						this.isAccessible = new Boolean(true);
					} else {
						this.isAccessible = new Boolean(false);
					}						
				} else {
					this.isAccessible = new Boolean(false);
				}
			} catch (HierarchyLevelException e) {
				throw new ForecastableUnitException(e);
			}	
		} 
		return this.isAccessible;
	}
	
	public String toString()
	{
		// getLibName and getHierarchyUnitKey may compute and cache their values as a side effect
		// of building this text.
		return "ForecastableUnit " + this.getFormattedName() + " " + this.getLibName() + " " + this.getHierarchyUnitKey();
	}	
	
	public Map getStoredProcessParameters() throws ForecastableUnitException {
		ForecastingProject project;
		Map params = null;
		try {
			project = this.getForecastingSession().getCurrentProject();
			// Parameters are built by MacroHelper from the current project and this unit; any
			// failure is wrapped.
			params = MacroHelper.getParameterMap(project, this, null, true);
		} catch (Exception ex) {
			throw new ForecastableUnitException(ex);
		}
		return params;
	}

	/**
	 * Requires an accessible unit and at least one input variable. An analysis already opened
	 * under this name is returned. Otherwise a new one is named and owned by this unit; the map
	 * itself is filled only by openScenarioAnalysis.
	 */
	public ScenarioAnalysisImpl createScenarioAnalysis(String scenarioName) throws ScenarioAnalysisException {
		try {
			this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
		} catch (ForecastableUnitException e1) {
			throw new ScenarioAnalysisException(e1);
		}
	    DataSpecification ds = this.getCreator().getCreator();
	    InputVariable [] inputVariables = ds.getInputVariables();
	    if (inputVariables == null || inputVariables.length == 0) {
	    	throw new ScenarioAnalysisException(
          "Score file can not be created for a project without input variables.",
          228,
          null); 
	    }
        ScenarioAnalysisImpl sa = null;
	    sa = this.scenarioAnalyses.get(scenarioName);
        if(sa == null) {
          sa = new ScenarioAnalysisImpl();
          sa.setName(scenarioName);
          sa.setOwner(this);
        }
        return sa;
	}
	
	/**
	 * First fetches the distinct component names of this unit's rows in outcomponent. It then
	 * builds a query with _COMP_=? that the returned list uses for each component. The MSL injects
	 * its events into the given spec before the spec is handed on.
	 */
	public ModelComponentList getModelComponentList(ModelSpecification spec) throws ForecastableUnitException {
		ModelComponentList componentList = null;
		String dependentVariableName = this.getDependentVariableName();
		try {
			String libname = this.getLibName();
			StringBuffer sb = new StringBuffer();
			sb.append("select unique(_COMP_) from ");
			sb.append(libname).append(".outcomponent ")
			        .append(this.getWhereStatement(SQL_SYNTAX, INCLUDE_DEPENDENT, dependentVariableName));
			String[] componentNames = services().query.submitStringArrayQuery(
					this.getForecastingSession().getSessionKey(), sb.toString(), true, false);
			// prepare PreparedStatement to retrieve components:
			sb = new StringBuffer();
			sb.append("select ").append(this.getCreator().getCreator().getTimeID().getSystemName());
			sb.append(", _ACTUAL_, _PREDICT_, _LOWER_, _UPPER_, _STD_ from ");
			sb.append(libname).append(".outcomponent ");	
			sb.append(this.getWhereStatement(SQL_SYNTAX, INCLUDE_DEPENDENT, dependentVariableName, "_COMP_=?", true, true));			
			ModelSpecification tweakedModelSpec = spec;
			this.openModelSelectionList().injectEventsIntoModelSpec(tweakedModelSpec);
			componentList = new ModelComponentListImpl(
					(ForecastingSessionImpl)this.getForecastingSession(), 
					dependentVariableName, 
					componentNames, 
					sb.toString(), 
					tweakedModelSpec);
		} catch (Exception ex) {
			throw new ForecastableUnitException(ex);
		}
		return componentList;
	}
	
	public ModelComponentList getModelComponentList() throws ForecastableUnitException {
		return this.getModelComponentList(null);
	}
	
	
	/**
	 * Submits a data step that reads the score file's signature with hpfscsig. The signature is
	 * split on commas, parentheses and single quotes, and each token is upper-cased. It must begin
	 * with HPFSCSUB, XML and 0 and end with PREDICT; those tokens are stripped and the rest are
	 * the input names. For example, HPFSCSUB(XML,0,PRICE,PREDICT) gives [PRICE].
	 */
	protected String[] getInputNames(String scoreFileName, String scoreName) throws Exception {
		List<String> inputs = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		sb.append("filename ").append(ScenarioAnalysisImpl.getSCORE_FILE_NAME(scoreName))
		.append(" catalog \"work.").append(scoreName).append(".").append(scoreFileName)
		.append(".xml\";\n");
		sb.append("data work.scsig;\n");
		sb.append(" length signature $32767;\n");
		sb.append(" signature = hpfscsig('")
		.append(ScenarioAnalysisImpl.getSCORE_FILE_NAME(scoreName))
		.append("', 0, 'PREDICT');\n");
		sb.append(" output;\n");
		sb.append("run;\n");
		services().code.submitCode(this.getForecastingSession().getSessionKey(), sb.toString(), true);
		String sig = services().query.submitStringQuery(this.getForecastingSession().getSessionKey(), "select signature from work.scsig", false);
		if (sig == null) {
			throw new Exception("Unable to get score file signature for " + scoreFileName);
		}		
		sig = sig.trim();
		StringTokenizer st = new StringTokenizer(sig, ",()'");
		while (st.hasMoreTokens()) {
			inputs.add(st.nextToken().trim().toUpperCase());
		}
		String msg = "Malformed score file signature for " + scoreFileName + ": " + sig;
		if (inputs.size() < 4) { // must have at least procedure name, dataset, forecast function name, and a variable
		  throw new Exception(msg);
		}
		if (!inputs.get(0).equals("HPFSCSUB")) {
		  throw new Exception(msg);
		}
		// Each check removes its token, so the next check again looks at index 0.
		inputs.remove(0);
		if (!inputs.get(0).equals("XML")) {
		  throw new Exception(msg);
		}
		inputs.remove(0);
		if (!inputs.get(0).equals("0")) {
		  throw new Exception(msg);
		}
		inputs.remove(0);
		if (!inputs.get(inputs.size()-1).equals("PREDICT")) {
		  throw new Exception(msg);
		}
		inputs.remove(inputs.size()-1);
		return inputs.toArray(new String[inputs.size()]);	
	}
	
	public int getOverrideLockStatus() {
		return this.overrideLockStatus;
	}
	
	public void setOverrideLockStatus(int overrideLockStatus) {
		this.overrideLockStatus = overrideLockStatus;
	}
	
  /**
   * Cached after the first answer. With a baseline model, the unit is inactive when that model's
   * name is _INACTIVE_; without one, the MSL is searched for a model of that name. Names are
   * trimmed and compared ignoring case. The unit must be at FORECASTED_STAGE, because
   * getBaselineFittedModel checks the stage.
   */
  public boolean isInactive() throws ForecastableUnitException {
    String baselineSASName = null;
    if (isInactive == null) {
      try {
        FittedModel baselineModel = this.getBaselineFittedModel();
        if(baselineModel == null || baselineModel.getSASName() == null) {
          // no baseline model
          // look if inactive in msl:
          ModelSelectionList msl = this.openModelSelectionList();
          String[] mslModelNames = msl.getModelNames();
          boolean foundInMSL = false;
          for(int i=0; i<mslModelNames.length; i++) {
            if (mslModelNames[i].trim().equalsIgnoreCase("_INACTIVE_")) {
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
          baselineSASName = baselineModel.getSASName();
          baselineSASName = baselineSASName.trim();
          if (baselineSASName.equalsIgnoreCase("_INACTIVE_")) {
            this.isInactive = new Boolean(true);
          } else {
            this.isInactive = new Boolean(false);
          }
        }
			} catch (FittedModelException e) {
				throw new ForecastableUnitException("Can not retrieve baseline fitted model",
						92,
						null);	
			}     
    }
    return this.isInactive;
  }

  /**
   * Changes the MSL flag and, when deactivating, clears the baseline. It then saves the list, or
   * deletes it if no models are left (which rediagnoses the unit), reruns model selection, and
   * only then caches the new flag.
   */
  public void setInactive(boolean isInactive) throws ForecastableUnitException {
    try {
      ModelSelectionList msl = this.openModelSelectionList();
      msl.setInactive(isInactive);
      if (isInactive) {
    	  msl.setNoBaseLineModel();
      }
      String[] modelNames = msl.getModelNames(); 
      if (modelNames == null || modelNames.length == 0) {
    	  this.deleteModelSelectionList();
      } else {
          this.saveModelSelectionList(msl);	  
      }
      this.selectModel();
    } catch (ForecastingException e) {
      throw new ForecastableUnitException(e);
    }
    if (isInactive) {
      this.isInactive = new Boolean(true);
    } else {
      this.isInactive = new Boolean(false);
    }
  }
	
  public ModelComponentList getForecastImpact(String modelName) throws ForecastableUnitException {
	  // Looks the model up in the permanent repository and builds its component list.
	  ModelsRepository permRepo = this.getPermamentUnitModelRepository();
	  try {
		  ModelSpecification spec = permRepo.getModelSpecification(modelName);
		  ModelComponentList mcl = this.getModelComponentList(spec);
		  return mcl;
	  } catch (ModelsRepositoryException e) {
			throw new ForecastableUnitException(e);
	  }
  }
  
	/**
	 * Queries _STATUS_ of OUTMODELINFO for this unit with an exact-case _name_ test (addUpcase
	 * false) and caches it. A null or negative value raises an error, which the outer catch wraps
	 * again.
	 */
	public int getForecastStatus() throws ForecastableUnitException {
		try {
			if (this.forecastStatus < 0) {
				// retrieve it
				StringBuffer query = new StringBuffer();
				query.append("select _STATUS_ from ").append(
						this.getLibName()).append(".OUTMODELINFO");
				query.append(
						this.getWhereStatement(SQL_SYNTAX, INCLUDE_DEPENDENT,
								this.getDependentVariableName(), null, true,
								false));
				Integer value = (Integer) services().query.submitObjectQuery(
						this.getForecastingSession().getSessionKey(), query.toString(), DataType.INT);
				if (value == null || value.intValue() < 0) {
					throw new ForecastableUnitException("Unable to retrieve forecast status for unit " + this.getHierarchyUnitKey(), 
							214,
							new String [] {this.getHierarchyUnitKey()});
				}			
				this.forecastStatus = value.intValue(); // set field 
			}
			return this.forecastStatus;	
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}		
	}
	
	
    public void deleteScenarioAnalysis(String scenarioName) throws ScenarioAnalysisException {
        try {
            // Deletes on the server first and forgets the cached analysis only if that succeeds.
            services().scenarioAnalysis.delete(this.getForecastingSession().getSessionKey(),
                            scenarioName,
                            this.getLibName());
            this.scenarioAnalyses.remove(scenarioName);
        } catch (CheckedExceptionWrapper e) {
            throw new ScenarioAnalysisException(e);
         }
    }
    
    /**
     * Asks the service for analysis names matching this unit's libname, BY values, the dependent
     * variable's system name, the TimeID and every input name.
     */
    public String[] getScenarioAnalysisNames() throws ScenarioAnalysisException {
        String[] saNames = null;
        try {
            String timeIdName = this.getCreator().getCreator().getTimeID().getSystemName();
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
            for(int i = 0; i < inputVariableNames.length; i++) {
                inputVariableNames[i] = inputVariable[i].getSystemName();
            }
            saNames = services().scenarioAnalysis.getNames(this.getForecastingSession().getSessionKey(),
                            this.libName,
                            this.byVariableValues,
                            dependentVariableName,
                            timeIdName,
                            inputVariableNames);
        }
        catch (CheckedExceptionWrapper e) {
            throw new ScenarioAnalysisException(e);
        }
        return saNames;
    }
    
    /**
     * Each name is opened once and cached. A freshly opened analysis gets this unit as owner, has
     * its map of unmodified future input forecasts built, and is marked saved before it is stored.
     */
    public ScenarioAnalysis openScenarioAnalysis(String scenarioName) throws ScenarioAnalysisException {
        ScenarioAnalysisImpl scenarioAnalysisRmi = null;
        scenarioAnalysisRmi = this.scenarioAnalyses.get(scenarioName);
        if (scenarioAnalysisRmi == null) {
            try {
                String timeIdName = this.getCreator().getCreator().getTimeID().getSystemName();
                InputVariable[] inputVariable = this.getCreator().getCreator().getInputVariables();
                String[] inputVariableNames = new String[inputVariable.length];
                for(int i = 0; i < inputVariableNames.length; i++) {
                    inputVariableNames[i] = inputVariable[i].getSystemName();
                }
                String dependentVariableName = this.getDependentVariableName();
          scenarioAnalysisRmi = services().scenarioAnalysis.open(
        		  			this.getForecastingSession().getSessionKey(),
                            scenarioName,
                            this.libName,
                            this.byVariableValues,
                            dependentVariableName,
                            timeIdName,
                            inputVariableNames);
                // associate
                scenarioAnalysisRmi.setOwner(this);
                scenarioAnalysisRmi.createUnModifiedFutureInputForecastsMap();
                // set isSaved to true
                scenarioAnalysisRmi.setIsSaved(true);
            }
            catch (CheckedExceptionWrapper e) {
                throw new ScenarioAnalysisException(e);
            }
            this.scenarioAnalyses.put(scenarioName, scenarioAnalysisRmi);
        }
        return scenarioAnalysisRmi;
    }
    
    /**
     * Goal-seeking counterpart of getScenarioAnalysisNames, using the service's _GS call.
     */
    public String[] getGoalSeekingAnalysisNames() throws GoalSeekingAnalysisException {
        String[] gsNames = null;
        try {
            String timeIdName = this.getCreator().getCreator().getTimeID().getSystemName();
            DependentVariable dependentVariable = null;
            String dependentVariableName = null;
            try {
                dependentVariable = this.getDependentVariable();
                dependentVariableName = dependentVariable.getSystemName();
            } catch (ForecastableUnitException e) {
            	throw new GoalSeekingAnalysisException(e);
            }
            InputVariable[] inputVariable = this.getCreator().getCreator().getInputVariables();
            String[] inputVariableNames = new String[inputVariable.length];
            for(int i = 0; i < inputVariableNames.length; i++) {
                inputVariableNames[i] = inputVariable[i].getSystemName();
            }
            gsNames = services().scenarioAnalysis.getNames_GS(this.getForecastingSession().getSessionKey(),
                            this.libName,
                            this.byVariableValues,
                            dependentVariableName,
                            timeIdName,
                            inputVariableNames);
        }
        catch (CheckedExceptionWrapper e) {
            throw new GoalSeekingAnalysisException(e);
        }
        return gsNames;
    }
    
    /**
     * Like openScenarioAnalysis, with one more step: the retrieved modified forecast is
     * synchronized with the model forecast before the input forecasts map is built.
     */
    public GoalSeekingAnalysis openGoalSeekingAnalysis(String goalSeekingName) throws GoalSeekingAnalysisException {
        GoalSeekingAnalysisImpl goalSeekingAnalysisRmi = null;
        goalSeekingAnalysisRmi = this.goalSeekingAnalyses.get(goalSeekingName);
        if (goalSeekingAnalysisRmi == null) {
            try {
                String timeIdName = this.getCreator().getCreator().getTimeID().getSystemName();
                InputVariable[] inputVariable = this.getCreator().getCreator().getInputVariables();
                String[] inputVariableNames = new String[inputVariable.length];
                for(int i = 0; i < inputVariableNames.length; i++) {
                    inputVariableNames[i] = inputVariable[i].getSystemName();
                }
                String dependentVariableName = this.getDependentVariableName();
                goalSeekingAnalysisRmi = services().scenarioAnalysis.open_GS(
        		  			this.getForecastingSession().getSessionKey(),
                            goalSeekingName,
                            this.libName,
                            this.byVariableValues,
                            dependentVariableName,
                            timeIdName,
                            inputVariableNames);
              // associate
                goalSeekingAnalysisRmi.setOwner(this);
              goalSeekingAnalysisRmi.synchronizeRetrievedModifiedForecastWithModelForecast();
              goalSeekingAnalysisRmi.createUnModifiedFutureInputForecastsMap();
                 
              // set isSaved to true
                 goalSeekingAnalysisRmi.setIsSaved(true);
            }
            catch (CheckedExceptionWrapper e) {
                throw new GoalSeekingAnalysisException(e);
            }
            this.goalSeekingAnalyses.put(goalSeekingName, goalSeekingAnalysisRmi);
        }
        return goalSeekingAnalysisRmi;
    }
    
  /**
   * Same rules as createScenarioAnalysis, applied to goal-seeking analyses.
   */
  public GoalSeekingAnalysisImpl createGoalSeekingAnalysis(String goalSeekingName) throws GoalSeekingAnalysisException {
    try {
      this.checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();
    } catch (ForecastableUnitException e1) {
      throw new GoalSeekingAnalysisException(e1);
    }
      DataSpecification ds = this.getCreator().getCreator();
      InputVariable [] inputVariables = ds.getInputVariables();
      if (inputVariables == null || inputVariables.length == 0) {
        throw new GoalSeekingAnalysisException(
            "Score file can not be created for a project without input variables.",
            228,
            null); 
      }
          GoalSeekingAnalysisImpl gs = null;
      gs = this.goalSeekingAnalyses.get(goalSeekingName);
          if(gs == null) {
            gs = new GoalSeekingAnalysisImpl();
            gs.setName(goalSeekingName);
            gs.setOwner(this);
          }
          return gs;
  }
    
    
    public void deleteGoalSeekingAnalysis(String goalSeekingName) throws GoalSeekingAnalysisException {
        try {
            services().scenarioAnalysis.delete_GS(this.getForecastingSession().getSessionKey(),
            		goalSeekingName,
                            this.getLibName());
            this.goalSeekingAnalyses.remove(goalSeekingName);
        } catch (CheckedExceptionWrapper e) {
        	throw new GoalSeekingAnalysisException(e);
         }
    }
    
	/**
	 * Model names are compared with the baseline ignoring case, and the baseline lookup requires
	 * FORECASTED_STAGE. For the baseline, the task 65 code (task 1 plus the 0x40 scoring bit) is
	 * submitted and a fitted list is rebuilt from work outputs without reconciled queries. Other
	 * models go through getNonBaselineFittedModel with scoring. The cached fitted model list is
	 * not replaced.
	 */
	public String[] createScore(String modelName, String scoreName) throws ScenarioAnalysisException {
		String [] controllableInputNames = null;
		try {
			  checkIfUnitIsAccessibleAndThrowExceptionIfNecessary();

		    String baselineName = this.getBaselineFittedModel().getSASName();

		    boolean isBaseline = false;
			  if (baselineName.equalsIgnoreCase(modelName)) {
				isBaseline = true;
			  }

	    FittedModel fittedModel = null;
	    if (isBaseline) {
		  ForecastableUnitHpfEngineCodeGenerator forecastableUnitHpfEngineCodeGenerator = 
			  new ForecastableUnitHpfEngineCodeGenerator(this);
	      StringBuilder code = new StringBuilder();
	      if(scoreName != null && scoreName.length() > 0) {
	    	 forecastableUnitHpfEngineCodeGenerator.setScoreName(scoreName);
	      }
		  code.append(
				forecastableUnitHpfEngineCodeGenerator.getCode(
			    65,
			    false));
			    
		  services().code.submitCode(this.getForecastingSession().getSessionKey(), code.toString(), true);
		          
		  // Retrieve FittedModel
   		  String mslName = this.openModelSelectionList().getSasNameString();
   		  String modelAndParameterEstimatesQuery = this
   				.getModelAndParameterEstimatesQuery("work", "outest", mslName);
   		  String statisticsOfFitQuery = this.getStatisticsOfFitQuery("work", "outstat");
		  String statisticalForecastQuery = this.getQueryToRetrieveForecast("work", "outfor");
	          
		  String outstatselectQuery = getSelectModelNamesAndSOFFromOutstatselect("work", "outstatselect", mslName);
		  FittedModelList fml = services().model.getFittedModelList(this.getForecastingSession().getSessionKey(),
   				modelAndParameterEstimatesQuery, statisticsOfFitQuery, statisticalForecastQuery, null, null, null, outstatselectQuery);
		  ((FittedModelListImpl)fml).setOwner(this);
		          
   		  fittedModel = fml.getBaselineFittedModel();
	        } else {
		      fittedModel = this.getNonBaselineFittedModel(modelName, true, scoreName);
	        }
	      // The first parameter estimate with a non-empty score name names the score file.
	      // Estimates that are null or carry no score name end in Score file not available.
	      ParameterEstimate [] pe = fittedModel.getParameterEstimates();
	      String scoreFileName = null;
	      if (pe != null) {
	        for (int i = 0; i < pe.length; i++) {
	          if(pe[i].getScore() != null && pe[i].getScore().length() > 0) {
	            scoreFileName = pe[i].getScore();
	            break;
	          }
	        }
	      }
	      if (scoreFileName == null) {
	        throw new ForecastableUnitException("Score file not available",
                                            	120,
                                            	null);
	      }
	      // find controllable input names:
	      controllableInputNames = this.getInputNames(scoreFileName, scoreName);
		} catch (ForecastableUnitException e) {
			throw new ScenarioAnalysisException(e);
		} catch (Exception e) {
			throw new ScenarioAnalysisException(e);
		}
	return controllableInputNames;
	}
	
	public void updateRejectedModelsDataset(String mslName,
			String[] rejectedModelNames) throws ForecastableUnitException {
		// The rejected models dataset (_libname_.OUTMODELREJECT) contains names
		// of models that were rejected for the unit's series.
		// The form of the dataset is as follows:
		// byvar1 byvar2, ..., _name_, _model_, _select_
		// The dataset is created when it does not exist, the records of this
		// unit are removed and one record per rejected model is inserted. The
		// _model_ variable of the inserted records stands for the rejected
		// model name, _select_ for the name of model selection list, and
		// _name_ for dependent variable name.
		//
		// If _rejectedModelNames_ is null then the process of updating is
		// halted.
		if (rejectedModelNames == null) {
			return;
		}
		try {
			String dataset = this.getLibName() + ".OUTMODELREJECT";
			ByVariable[] byvars = this.getHierarchyLevel().getByVariables();
			
			// The data set list is read for the libName field. When OUTMODELREJECT is absent, an
			// empty one with the BY, _NAME_, _MODEL_ and _SELECT_ columns of outstatselect is
			// created first; obs=0 copies the structure only.
			String [] datasets = services().information.getDataSets(this.getForecastingSession().getSessionKey(), this.libName);
			if (ConversionUtility.locateString(datasets, "OUTMODELREJECT", false) < 0) {
			  StringBuffer createDSstmt = new StringBuffer();
			    createDSstmt.append("data ").append(dataset).append(";\n");
			    createDSstmt.append("  set ").append(this.getLibName()).append(".outstatselect")
			      .append(" (keep=");
			
			    if (byvars != null) {
			      for (int i = 0; i < byvars.length; i++) {
			        createDSstmt.append(" ").append(byvars[i].getSystemName());
				      }	
			    }
			    createDSstmt.append(" _NAME_ _MODEL_ _SELECT_ obs=0);\n");

			  createDSstmt.append("run;\n");
			  services().code.submitCode(this.getForecastingSession().getSessionKey(), createDSstmt.toString(), true);
			}

			// Remove records from _dataset_:
			// Use where statement built by function getWhereStatement* to remove
			// records for the given dependent variable from the dataset.
			String whereStmt = this.getWhereStatement(
					ForecastableUnitImpl.INCLUDE_DEPENDENT, 
					ForecastableUnitImpl.SAS_SYNTAX,
					this.getDependentVariableName(),
					null,
					false,
					false);
			// The where text has no keyword or semicolon, so it serves both as the if condition
			// and inside the where= option; _name_ is compared exactly.
			StringBuffer sb = new StringBuffer();
			sb.append("data ").append(dataset).append(";\n");
			sb.append("  set ").append(dataset).append(";\n");
			sb.append("  if (").append(whereStmt).append(") then delete;\n");
			sb.append("run;\n");
			//
			if (rejectedModelNames.length > 0) {
			  sb.append("data work._outmodelreject;\n");
			  sb.append("  set ").append(this.getLibName()).append(".outstatselect")
			      .append(" (keep=");
			  if (byvars != null) {
				for (int i = 0; i < byvars.length; i++) {
				  sb.append(" ").append(byvars[i].getSystemName());
				}	
			  }
			  sb.append(" _NAME_ _MODEL_ _SELECT_ where=(").append(whereStmt).append("));\n");
			  // Keep the first observation and output one record per rejected model.
			  sb.append("  if _N_ = 1;\n");
			  sb.append("  _SELECT_ = '").append(mslName).append("';\n");
			  for (int i = 0; i < rejectedModelNames.length; i++) {
				sb.append("  _MODEL_ = '").append(rejectedModelNames[i]).append("';\n");
				sb.append("  output;\n");					
			  }
			  sb.append("run;\n");
			  //
			  sb.append("proc append base=").append(dataset).append(" data=work._outmodelreject")
				.append("; run;\n");
			}
			// All steps go in one submission: first this unit's old rows are deleted, then the new
			// rows are appended when there are any.
			services().code.submitCode(this.getForecastingSession().getSessionKey(), sb.toString(), true);
		} catch (Exception e) {
			throw new ForecastableUnitException(e);
		}
	}
	
  /**
   * Picks task 16 for reconciled forecasts, 32 for final ones, and 8 for any other type. It builds
   * generator code for the given device and typeCode and adds the same ODS closing lines as the
   * inline setup.
   */
  public String getSOAPForecastCode(ForecastType type, String device, String typeCode) throws ForecastableUnitException {
    try {
      ForecastableUnitHpfEngineCodeGenerator codeGenerator =
        new ForecastableUnitHpfEngineCodeGenerator(this);
      codeGenerator.setDevice(device);
      int task = 8;
      if(type == ForecastType.RECONCILED) {
        task = 16;
      } else if (type == ForecastType.FINAL) {
        task = 32;
      }
      StringBuffer sb = new StringBuffer();
      sb.append(codeGenerator.getCode(task, null, null, typeCode));
      sb.append("\nrun;\n"
          + "ods tagsets.odsapp close;\n"
          + "ods graphics off;\n"
          + "ods _all_ close;\n");            
      return sb.toString();
    } catch (Exception e) {
      throw new ForecastableUnitException(e);
    }
  }
  
	
  /**
   * Wraps the diagnose code in the inline ODS setup and closing and runs it through getODSXML, so
   * the result's third element is the unit label. Unlike diagnose, it neither saves a list nor
   * changes the stage.
   */
  public byte[][] getPRINTDiagnostics() throws ForecastableUnitException {
    String prefix = "ods exclude variable dataset;\n"
        + "ods listing close;\n"
        + "ods tagsets.odsapp file = GRAPHXML data = DATAXML style=&ODSSTYLE;\n"
        + "ods graphics on / imagefmt = GRAPHDEF;\n";
    String suffix = "\nrun;\n"
        + "ods tagsets.odsapp close;\n"
        + "ods graphics off;\n"
        + "ods _all_ close;\n";
    StringBuffer sb = new StringBuffer();
    sb.append(prefix);
    String s = this.getDiagnoseStatement();
    sb.append(s);
    sb.append(suffix);
    return this.getODSXML(sb.toString());
  }
	
}
