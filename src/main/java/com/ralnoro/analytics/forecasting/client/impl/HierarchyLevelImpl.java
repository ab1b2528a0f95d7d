/*
 * Represents one level of a forecasting hierarchy, identified by its library name, and turns that
 * level's settings into code and queries that run in a remote session. Most builders combine three
 * sources: the level's own BY and dependent variables, the time ID and the input, adjustment and
 * auxiliary variables of the data specification reached through creator.getCreator(), and the
 * project preferences. The action methods (prepareData, diagnose, selectModels, fitModels,
 * forecast, runAllDataAndForecastingSteps) build their text, submit it through the midtier
 * services and only then set stages on the level's units. Several results are cached:
 * accessibility, the unit array, the key map, the base name, the repository names and the
 * data-preparation text. The library name must be set before isAccessible, isTopLevel or
 * isLeafLevel runs, because each of them calls a method on it.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevel;
import com.ralnoro.analytics.forecasting.client.api.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.client.api.OutprocinfoData;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.codegen.HierarchyLevelHpfDiagnoseCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.codegen.HierarchyLevelHpfEngineCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.codegen.HierarchyLevelReplacementForHpfDiagnoseCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.models.repository.ModelsRepositoryImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

/**
 * Class <code>HierarchyLevelImpl</code> represents a hierarchy level that is created
 * by a <code>ForecastingHierarchy</code>. Created object contains information on
 * the library where forecasting related data sets, catalogs, and catalog entries
 * are created and stored, as well as the forecastable units loaded when built
 * from a <code>ForecastingHierarchy</code>
 */
public class HierarchyLevelImpl implements HierarchyLevel, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * BY variables of this level, assigned by the caller. Null or empty means the level has no BY
	 * groups, and the builders below then leave out their BY lists.
	 */
	private ByVariable[] byVariables;
	/**
	 * Dependent variables of this level. Several builders read this array's length without a null
	 * check, so it must be set before statements are built.
	 */
	private DependentVariable[] dependentVariables;
	/**
	 * Last text built by getPrepareDataStatement. It is reused while the project stage is at least
	 * 1 and rebuilt otherwise. It holds an empty string once it has been requested for an
	 * inaccessible level.
	 */
	private String dataPreparationStatement;
	/**
	 * Library name of the level. The special values _top and _leaf mark the top and leaf levels.
	 * The name prefixes every data set the generated code reads or writes, decides which tree
	 * units belong to the level, and decides whether the level is accessible.
	 */
	private String libName;
	/**
	 * Lazily derived from libName by getBaseName and kept afterwards.
	 */
	private String baseName;
	/**
	 * Units of this level, found once in the hierarchy tree by getForecastableUnits and then
	 * reused.
	 */
	private ForecastableUnit[] forecastableUnits;
	
	// HashMap that contains pairs of unit keys and their corresponding ForecastableUnit 
	private HashMap unitsByKey = null;

	/**
	 * Hierarchy that built the level. Its getCreator() is the data specification, which supplies
	 * the time ID, the non-BY variables and the forecasting session.
	 */
	private ForecastingHierarchy creator;

	/**
	 * Null unless reconciliation was configured for the level. A non-null value makes the
	 * fit-statistics query types 103 and 104, the histogram and the univariate table read RECSTAT
	 * instead of OUTSTAT.
	 */
	private String reconciliationDataSetName;
	/**
	 * Reconciliation parameters statement. Like the data set name, it stays null when the level
	 * has no reconciliation.
	 */
	private String reconciliationStatement;
	/**
	 * Remote services for code submission, SQL queries, ODS output, notes and scenario analyses.
	 * The field is transient and only the constructor assigns it, so a deserialized copy holds
	 * null here.
	 */
	private transient RemoteServiceArray services;

	// name of the models repository that contains the models
	// created automatically for the current level
	private String automaticModelsRepositoryName;
	/**
	 * Fetched on first use by getAutomaticModelRepository and cached.
	 */
	private ModelsRepository automaticModelsRepository;
	
	// name of the temporary models repository of the current level, in WORK
	private String temporaryLevelModelsRepositoryName;
	/**
	 * Fetched on first use by getTemporaryLevelModelsRepository and cached.
	 */
	private ModelsRepository temporaryLevelModelsRepository;

	// name of the permanent models repository of the current level
	private String permamentLevelModelsRepositoryName;
	/**
	 * Fetched on first use by getPermamentLevelModelsRepository and cached.
	 */
	private ModelsRepository permamentLevelModelsRepository;


	/**
	 * Null until isAccessible has computed the value once; after that it holds the cached answer.
	 */
	private Boolean isAccessible = null;

	/**
	 * Put before each graph or table macro call so that the output is written to the XML tagset
	 * returned by getODSXML, with graphics enabled and a work template path searched first.
	 */
	private static final String ODS_INIT_STATEMENTS = 
		"ods listing close;\nods tagsets.odsapp file = GRAPHXML data = DATAXML  style=&ODSSTYLE;\n"
			+ "ods graphics on / imagefmt = GRAPHDEF;\n ods path (prepend) work.templat;\n";

	/**
	 * Counterpart of ODS_INIT_STATEMENTS, appended after the macro call. The leading run ends the
	 * last step, then the prepended template path is removed, the tagset and graphics are closed,
	 * and all destinations are closed.
	 */
	private static final String ODS_END_STATEMENTS = 
		"\nrun;\nods path (remove) work.templat;\nods tagsets.odsapp close;\nods graphics off;\n"
			+ "ods _all_ close;\n";

	private static final boolean KEEP_DROPPED_BYGROUPS_OVER_PROJECTS_LIFETIME = false;

	/**
	 * Package bundle that supplies the localized series and failure labels of the procedure info
	 * table.
	 */
	private static ResourceBundle rb = ResourceUtility
			.getPackageBundle(HierarchyLevelImpl.class.getPackage());

		
	/**
	 * Both the creator and the services are fixed at construction. The session is cast to
	 * ForecastingSessionImpl, so another session type fails here with a ClassCastException.
	 */
	public HierarchyLevelImpl(ForecastingHierarchy creator) {
		this.creator = creator;
		
		services =  ((ForecastingSessionImpl)(creator.getCreator().getForecastingSession())).getMidtierServices();
	}

	
	public ByVariable[] getByVariables() throws HierarchyLevelException {
		return byVariables;
	}

	/**
	 * Only assigns the array. A data-preparation text already cached keeps the old BY list until
	 * getPrepareDataStatement rebuilds it.
	 */
	public void setByVariables(ByVariable[] byVariables) throws HierarchyLevelException {
		this.byVariables = byVariables;
	}

	public DependentVariable[] getDependentVariables() throws HierarchyLevelException {
		return dependentVariables;
	}

	public void setDependentVariables(DependentVariable[] dependentVariables) throws HierarchyLevelException {
		this.dependentVariables = dependentVariables;
	}

	/**
	 * Builds the var statements for the dependent variables
	 * (variable names with variable options such as accumulations etc...)
	 * 
	 * @return The dependent variable list of var statements.
	 * @throws HierarchyLevelException
	 */
	protected String getDependentVariablePartOfStatement()
			throws HierarchyLevelException {
		// Emits one var statement per dependent variable. When a variable has preparation options,
		// its aggregation constant is converted to the acc= text. Any DataSpecificationException
		// from that conversion is rethrown as a HierarchyLevelException. An inaccessible level
		// yields an empty string.
		StringBuffer sb = new StringBuffer();
		if (isAccessible()) {
			DependentVariable[] dependentVariables = getDependentVariables();

			for (int i = 0; i < dependentVariables.length; i++) {
				DataVariablePreparationOptions dataVariablePreparationOptions = dependentVariables[i]
						.getDataVariablePreparationOptions();
				// When a variable has no preparation options, accConst stays 0 and accOption stays
				// null. The branch below then writes no acc= option for that variable.
				int accConst = 0;
				String accOption = null;
				try {
					if (dataVariablePreparationOptions != null) {
						accConst = dataVariablePreparationOptions
								.getAggregationOption();
						accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
					}
				} catch (DataSpecificationException e) {
					throw new HierarchyLevelException(e);
				}

				sb.append("var ").append(dependentVariables[i].getSystemName().trim());

				
				// The var options are fetched from the project preferences once per variable. With
				// an acc option they are appended directly after it, and no separator is added
				// here. Without one, a non-empty option text follows " / " instead. For a variable
				// SALES whose option text is X and whose var options are empty, the line reads
				// "var SALES /acc=X;".
				String varOptions = getVarOptions();
				if (accOption != null) {
					sb.append(" /acc=").append(accOption).append(varOptions);
				} else if(varOptions!=null && varOptions.length() > 0){
					sb.append(" / ").append(varOptions);
				}

				sb.append(";\n");
			}
		}
		return sb.toString();
	}

	/**
	 * 
	 * @return The input variable list of var statements.
	 * @throws HierarchyLevelException
	 */
	protected String getInputVariablePartOfStatement()
			throws HierarchyLevelException {
		// Same var-statement pattern for the data specification's input variables. Here
		// getDataVariablePreparationOptions is called without a null check and /acc= is written
		// unconditionally, so each input variable must carry preparation options. A null or empty
		// input array yields an empty string.
		StringBuffer input_variables = new StringBuffer();

		if (isAccessible()) {
			InputVariable[] inputVariables = getInputVariables();

			if (inputVariables != null && inputVariables.length > 0) {
				for (int i = 0; i < inputVariables.length; i++) {

					int accConst = inputVariables[i]
							.getDataVariablePreparationOptions()
							.getAggregationOption();
					String accOption = null;
					try {
						accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
					} catch (DataSpecificationException e) {
						throw new HierarchyLevelException(e);
					}

					input_variables.append("var ")
						.append(inputVariables[i].getSystemName().trim())
						.append(" /acc=")
						.append(accOption)
						.append(this.getVarOptions())
						.append(";\n");
				}
			}
		}
		return input_variables.toString();
	}

	/**
	 * 
	 * 
	 * @return The adjustment variable list of var statements.
	 * @throws HierarchyLevelException
	 */
	protected String getAdjustmentVariablePartOfStatement()
			throws HierarchyLevelException {
		// Adjustment-variable version of the same builder, with the same requirement that each
		// variable carries preparation options. The only difference in output is that each
		// statement ends with " ;" instead of ";".
		StringBuffer adjustment_variables = new StringBuffer();
		if (isAccessible()) {
			AdjustmentVariable[] adjustmentVariables = getAdjustmentVariables();

			if (adjustmentVariables != null && adjustmentVariables.length > 0) {

				for (int i = 0; i < adjustmentVariables.length; i++) {

					int accConst = adjustmentVariables[i]
							.getDataVariablePreparationOptions()
							.getAggregationOption();
					String accOption = null;
					try {
						accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
					} catch (DataSpecificationException e) {
						throw new HierarchyLevelException(e);
					}

					adjustment_variables.append("var ")
						.append(adjustmentVariables[i].getSystemName().trim())
						.append(" /acc=")
						.append(accOption)
						.append(this.getVarOptions())
						.append(" ;\n");
				}
			}
		}
		return adjustment_variables.toString();
	}

	/**
	 * 
	 * 
	 * @return The auxiliary variable list of var statements.
	 * @throws HierarchyLevelException
	 */
	protected String getAuxiliaryVariablePartOfStatement()
			throws HierarchyLevelException {
		// Auxiliary-variable version of the same builder. It also requires preparation options on
		// each variable, and its statements end with " ;" like the adjustment ones.
		StringBuffer auxiliary_variables = new StringBuffer();

		if (isAccessible()) {
			AuxiliaryVariable[] auxiliaryVariables = getAuxiliaryVariables();

			if (auxiliaryVariables != null && auxiliaryVariables.length > 0) {

				for (int i = 0; i < auxiliaryVariables.length; i++) {

					int accConst = auxiliaryVariables[i]
							.getDataVariablePreparationOptions().getAggregationOption();
					String accOption = null;
					try {
						accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
					} catch (DataSpecificationException e) {
						throw new HierarchyLevelException(e);
					}

					auxiliary_variables
							.append("var ")
							.append(auxiliaryVariables[i].getSystemName()
									.trim())
							.append(" /acc=")
							.append(accOption)
							.append(this.getVarOptions())
							.append(" ;\n");
				}

			}
		}
		return auxiliary_variables.toString();
	}

	/**
	 * Builds the by statement from the by variables of this level.
	 * 
	 * @param includeInBy -
	 *            an additional variable appended to the by statement, if not
	 *            null or empty
	 * @return String by statement.
	 * @throws HierarchyLevelException
	 */
	public String getByPartOfStatement(String includeInBy) throws HierarchyLevelException {
		// The result is empty when the level is inaccessible, or when it has neither BY variables
		// nor an extra variable, so callers can append it unconditionally. With BY variables
		// REGION and STORE and includeInBy "_NAME_", the result is " by REGION STORE  _NAME_ ;\n".
		StringBuffer by = new StringBuffer();
		boolean includeExists = false;
		if (includeInBy != null && includeInBy.length() > 0)
			includeExists = true;
		if (isAccessible() && (includeExists || (byVariables != null && byVariables.length > 0))) {
			by.append(" by ");
			if (byVariables != null) {
				for (int i = 0; i < byVariables.length; i++) {
					by.append(byVariables[i].getSystemName().trim()).append(" ");
				}
			}
			if (includeExists) {
				by.append(" ").append(includeInBy).append(" ");
			}

			by.append(";\n");
		}
		return by.toString();
	}


	/**
	 * This method creates a query that searches for particular MSL names in
	 * the current level's estimation data set (EST).
	 * 
	 * @param mslNames -
	 *            Name of MSL models to retrieve
	 * @return the query, or null when no names are given.
	 * @throws HierarchyLevelException
	 */
	protected String getStatementToSearchForMSL(String[] mslNames)
			throws HierarchyLevelException {
		// An empty name array returns null rather than an empty string, and a null array fails on
		// the length check. Unlike most builders here, the level's accessibility is not checked.
		if (mslNames.length == 0) {
			// nothing to do...
			return null;
		}
		ByVariable[] byVariables = getByVariables();

		StringBuffer sb = new StringBuffer();
		sb.append("select distinct ");

		StringBuffer by = null;
		// Each BY variable is followed by a comma so that _NAME_ can come next. With BY variable
		// REGION, library L and names {"a","b"}, the query becomes "select distinct REGION,_NAME_
		// from L.est where upcase(_SELECT_) in ('A','B');".
		if (byVariables != null && byVariables.length > 0) {
			by = new StringBuffer();
			for (int i = 0; i < byVariables.length; i++) {
				by.append(byVariables[i].getSystemName().trim()).append(",");
			}
			sb.append(by);
		}

		String libname = getLibName();

		sb.append("_NAME_ from ").append(libname)
				.append(".est where upcase(_SELECT_) in (");

		for (int i = 0; i < mslNames.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			// Each name is upper-cased to match the upcase() applied to _SELECT_, which makes the
			// match ignore case.
			sb.append("'").append(mslNames[i].toUpperCase()).append("'");
		}
		sb.append(");\n");

		return sb.toString();
	}

	/**
	 * Builds the query that retrieves the statistics of fit of this level.
	 * 
	 * @param typeOfStatisticsOfFit -
	 *            One of types of statistics of fit defined in
	 *            <code>StatisticsOfFit</code> (100 to 104).
	 * 
	 * @return StatisticsOfFit statement.
	 * @throws HierarchyLevelException -
	 *             if the type of statistics of fit is invalid.
	 */

	protected String getStatisticsOfFitQuery(int typeOfStatisticsOfFit)	throws HierarchyLevelException {
		// The range check runs before the accessibility check. An out-of-range type therefore
		// throws even for an inaccessible level, while a valid type on an inaccessible level
		// returns an empty string.
		if (!(typeOfStatisticsOfFit >= 100 && typeOfStatisticsOfFit <= 104)) {
			throw new HierarchyLevelException(new IllegalArgumentException(
					"Wrong type of statistics of fit: "
							+ typeOfStatisticsOfFit
							+ ". Use types as defined in StatisticsOfFit."));
		}

		StringBuffer sb = new StringBuffer();
		if (isAccessible()) {

			// get all statistics from the data set
			Set keys = StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS
					.keySet();

			StringBuffer sof = new StringBuffer();

			Iterator iter = keys.iterator();
			while (iter.hasNext()) {
				String statisticName = (String) iter.next();
				sof.append(",").append(statisticName);
			}

			ByVariable[] byVariables = getByVariables();

			// add by variables
			StringBuffer by = new StringBuffer();
			if (byVariables != null && byVariables.length > 0) {
				for (int z = 0; z < byVariables.length; z++) {
					by.append(byVariables[z].getSystemName().trim()).append(",");
				}
			}

			String dsName = null;
			String region = null;
			String libname = getLibName();

			// Type 100 and type 101 read OUTSTAT in the FIT and FORECAST regions. Type 102 reads
			// OUTSTATSELECT with no region. Types 103 and 104 match 100 and 101 but switch to
			// RECSTAT once a reconciliation data set name is set.
			if (typeOfStatisticsOfFit == 100) {
				dsName = "OUTSTAT";
				region = "FIT";
			} else if (typeOfStatisticsOfFit == 101) {
				dsName = "OUTSTAT";
				region = "FORECAST";
			} else if (typeOfStatisticsOfFit == 102) {
				dsName = "OUTSTATSELECT";
			} else if (typeOfStatisticsOfFit == 103) {

				if (getReconciliationDataSetName() == null) {
					dsName = "OUTSTAT";
				} else {
					dsName = "RECSTAT";
				}
				region = "FIT";
			} else if (typeOfStatisticsOfFit == 104) {
				if (getReconciliationDataSetName() == null) {
					dsName = "OUTSTAT";
				} else {
					dsName = "RECSTAT";
				}
				region = "FORECAST";
			}

			sb.append("select ")
				.append(by)
				.append("_NAME_ ")
				.append(sof)
				.append(" from ")
				.append(libname)
				.append(".")
				.append(dsName);
			// Only type 102 leaves region null, so at most one where clause is added: either the
			// region filter or the _SELECTED_ filter. For type 101 with BY variable REGION and map
			// keys MAPE and RMSE, the query is "select REGION,_NAME_ ,MAPE,RMSE from L.OUTSTAT
			// where upper(_REGION_)='FORECAST'".
			if (region != null){
				sb.append(" where upper(_REGION_)='")
					.append(region)
					.append("'");
			}
			if (typeOfStatisticsOfFit == 102) {
				sb.append(" where _SELECTED_='YES'");
			}
		}
		return sb.toString();
	}

	/**
	 * Determines the region of the statistics of fit from the back option
	 * of the project preferences.
	 * 
	 * @return StatisticsOfFit region name in OUTSTAT data set - either FIT or
	 *         FORECAST
	 */
	public String getStatisticsOfFitRegion() throws HierarchyLevelException {
		// The region starts as FIT and switches to FORECAST only when the BackOption setting
		// exists, is enabled, has a value, and that value is above 0. A back value of 3 gives
		// FORECAST, and 0 keeps FIT. A non-Integer value fails the cast, and the catch below
		// rethrows it wrapped like any other failure.
		String region = "FIT";
		try {
			ProjectPreferences prefs = getProject().openProjectPreferences();

			ProcedureSettings settings = prefs.getProcedureSettings();
			if (settings != null) {
				ProcedureSetting ps = settings.getProcedureSetting("BackOption");
				if (ps != null && ps.isEnabled() && ps.getValue() != null) {
					int back = ((Integer) ps.getValue()).intValue();
					if (back > 0) {
						region = "FORECAST";
					}
				}
			}
		} catch (Exception ex) {
			throw new HierarchyLevelException(ex);
		}

		return region;
	}

	/**
	 * Builds a query on L.datasum, the outsum data set written by the preparation code. It selects
	 * the summary columns for each dependent variable through an OR of _NAME_ tests. For
	 * dependents SALES and COST with no BY variables, the query ends "from L.datasum where
	 * _NAME_='SALES' or _NAME_='COST'".
	 */
	protected String getDescriptiveStatisticsQuery()
			throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();
		if (isAccessible()) {

			ByVariable[] byVariables = getByVariables();

			// add by variables
			StringBuffer by = new StringBuffer();
			if (byVariables != null && byVariables.length > 0) {
				for (int z = 0; z < byVariables.length; z++) {
					by.append(byVariables[z].getSystemName().trim()).append(",");
				}
			}

			sb
					.append("select ")
					.append(
							by
									.append("_NAME_,_STATUS_,START,END,STARTOBS,ENDOBS,NOBS,N,NMISS,MIN,MAX,MEAN,STDDEV"
											.replaceAll(",", ",")))
					.append(" from ");

			sb.append(getLibName()).append(".datasum");
			sb.append(" where ");
			DependentVariable[] depvars = getDependentVariables();
			for (int i = 0; i < depvars.length; i++) {
				if (i > 0) {
					sb.append(" or ");
				}
				sb.append("_NAME_='").append(depvars[i].getSystemName()).append("'");
			}

		}

		return sb.toString();
	}

	/**
	 * This method retrieves all the forecastable units represented by this
	 * level. If a call is issued to this method the first time, it searches
	 * the hierarchy tree for the units of this level. Otherwise it returns the
	 * already built array of forecastable units.
	 * 
	 * @return (ForecastableUnit[]) array of ForecastableUnit(s)
	 * @throws HierarchyLevelException
	 */
	public ForecastableUnit[] getForecastableUnits()
			throws HierarchyLevelException {
		// The array is built only while the field is null. Later changes to the tree or to the
		// library name do not refresh it.
		if (forecastableUnits == null) {
			ForecastableUnit rootUnit;
			try {
				rootUnit = creator.getTreeRoot();
			} catch (ForecastingHierarchyException e) {
				throw new HierarchyLevelException(e);
			}

			ArrayList forecastableUnitsArray = new ArrayList<ForecastableUnit>();
			// A unit belongs to this level when its library name equals the level's library name
			// exactly; the comparison is case-sensitive.
			forecastableUnitsArray = findUnitsAtLevel(rootUnit, getLibName());

			// convert to a ForecastableUnit[] array
			Object[] objects = forecastableUnitsArray.toArray(new ForecastableUnit[0]);
			forecastableUnits = (ForecastableUnit[]) objects;
		}

		return forecastableUnits;
	}

	/**
	 * Depth-first search of the tree. A unit whose library name matches is returned alone, and its
	 * children are not examined. Otherwise the children are scanned in order. When a child
	 * matches, all children of that unit are added together and the scan stops; units already
	 * collected from earlier siblings stay in the list. For example, with _top above _lvl1 units,
	 * each above _leaf units, a search for _leaf collects the leaf children of each _lvl1 unit in
	 * tree order. Every unit is cast to ForecastableUnitImpl.
	 */
	private ArrayList findUnitsAtLevel(ForecastableUnit unit, String libName) {
		ArrayList units = new ArrayList<ForecastableUnit>();

		if (((ForecastableUnitImpl) unit).getLibName().equals(libName)) {
			units.add(unit);

		} else {
			// otherwise recurse on children
			ArrayList children = unit.getChildren();
			if (children != null && children.size() > 0) {
				Iterator iter = children.iterator();
				while (iter.hasNext()) {
					ForecastableUnit childUnit = (ForecastableUnit) iter.next();
					if (((ForecastableUnitImpl) childUnit).getLibName().equals(libName)) {
						// then add children and return
						units.addAll(children);
						return units;
					} else {
						units.addAll(findUnitsAtLevel(childUnit, libName));
					}
				}

			} else {
				// if there are no children then there are no units at this
				// level, so just return
				return units;
			}
		}

		return units;
	}


	/**
	 * Provides the library name of the level.
	 * 
	 * @return library name of the level.
	 */
	public String getLibName() throws HierarchyLevelException {
		return libName;
	}

	
	
	/**
	 * Retrieves the base name for level forecasts. The base name is the library
	 * name of the current level with its first underscore '_' removed and an
	 * underscore appended.
	 * 
	 * @return baseName. 
	 * 
	 * @throws HierarchyLevelException
	 */
	public String getBaseName() throws HierarchyLevelException {
		// Removes the first underscore of the library name and appends one. For example, _lvl2
		// gives lvl2_, _top gives top_, and a name with no underscore such as region gives
		// region_. The result is cached, so a later setLibName does not change it.
		if (baseName == null) {
			String libName = this.getLibName();
			baseName = (libName.replaceFirst("_", "")).concat("_");
		}
		return baseName;
	}
	

	/**
	 * Only assigns the new name. The base name, the repository names, the units and the
	 * accessibility flag already derived from the old name keep their cached values.
	 */
	public void setLibName(String libname) throws HierarchyLevelException {
		libName = libname;
	}


	public ForecastingHierarchy getCreator() throws HierarchyLevelException {
		return creator;
	}

	/**
	 * Same cast as the constructor. Each call goes back through the creator chain instead of
	 * caching the session.
	 */
	private ForecastingSessionImpl getSession() {
		return (ForecastingSessionImpl) creator.getCreator().getForecastingSession();

	}

	/**
	 * Any failure while reaching the current project, checked or unchecked, is wrapped in a
	 * HierarchyLevelException.
	 */
	public ForecastingProject getProject() throws HierarchyLevelException {
		try {
			return getSession().getCurrentProject();
		} catch (Exception ex) {
			throw new HierarchyLevelException(ex);
		}
	}


	/**
	 * This method retrieves the formatted names of the units of the
	 * level. The names are ensured unique.
	 * 
	 * @return (String[]) - An array that contains the unique formatted
	 *         displayable names.
	 * @throws HierarchyLevelException
	 */
	public String[] getUniqueNamesOfUnits() throws HierarchyLevelException {
		// Formatted names are used as keys of a HashMap to drop duplicates. The order of the
		// returned array follows HashMap iteration order, not the order of the units.
		ForecastableUnit[] forecastableUnits = getForecastableUnits();
		HashMap mapWithNames = new HashMap<String,Object>();
		for (int i = 0; i < forecastableUnits.length; i++) {
			mapWithNames.put(forecastableUnits[i].getFormattedName(), null);
		}
		Set keySet = mapWithNames.keySet();
		String[] uniqueNames = (String[]) keySet.toArray(new String[0]);
		return uniqueNames;
	}

	/**
	 * This method forms the id statement that is built in all various
	 * procedures invoked from various places in the forecasting interface.
	 * 
	 * @param proc
	 * 
	 * @return stmt of the id statement with interval = time Interval
	 * @throws HierarchyLevelException
	 */
	public String getTimeIDPartOfStatement(int proc)
			throws HierarchyLevelException {
		// The checks run in order: missing time ID, then missing interval, then, for proc 0 or 3
		// only, missing format. Each raises code 109 before any text is returned. For time ID DATE
		// with interval name MONTH and format DATE9. under proc 0, the text starts "id DATE
		// interval=MONTH format=DATE9. acc=total notsorted" and ends with any extra options and
		// ";\n".
		StringBuffer timeIDpart = new StringBuffer();
		DataSpecification dataSpecification = creator.getCreator();
		TimeID timeID = dataSpecification.getTimeID();
		if (timeID == null) {
			throw new HierarchyLevelException("Forecast can not be generated because TimeID variable is missing",
					109, null);
		}
		TimeInterval timeInterval = timeID.getTimeInterval();
		if (timeInterval == null) {
			throw new HierarchyLevelException("Forecast can not be generated because time interval is missing",
					109, null);
		}

		timeIDpart.append("id ");
		timeIDpart.append(timeID.getSystemName().trim()).append(" ");

		try {
			timeIDpart.append("interval=").append(timeID.getTimeIntervalName());
		} catch (TimeIntervalException e) {
			throw new HierarchyLevelException(e);
		}

		// Only procedure codes 0 and 3 get a format option. getPrepareDataStatement passes 0, so
		// preparation always requires a format on the time ID.
		if (proc == 3 || proc == 0) {
			String format = timeID.getFormat();
			if (format == null || format.length() <= 0) {
				throw new HierarchyLevelException("Forecast can not be generated because format of TimeID variable is missing",
						109, null);
			}
			timeIDpart.append(" format=").append(format);
		}

		// Total accumulation and notsorted are fixed here. Any further id options come from the
		// procedure settings stored under (proc, 7) and are appended with no separator added.
		timeIDpart.append(" acc=total notsorted");

		try {
			ProjectPreferences prefs = dataSpecification.getForecastingSession().getCurrentProject().openProjectPreferences();
			ProcedureSettings settings = prefs.getProcedureSettings();
			if (settings != null) {
				String s = settings.getProcedureOptions(proc, 7);
				if (s != null && s.length() > 0) {
					timeIDpart.append(s);
				}
			}
		} catch (Exception ex) {
			throw new HierarchyLevelException(ex);
		}

		timeIDpart.append(";\n");

		return timeIDpart.toString();
	}

	/**
	 * Returns " seasonality=" followed by the time ID's seasonality, or an empty string when there
	 * is no time ID. getPrepareDataStatement places this text on the proc timeseries statement.
	 */
	private String getSeasonalityPartOfStatement()
			throws HierarchyLevelException {
		final String SEASONALITY_PREFIX = " seasonality=";
		StringBuffer sb = new StringBuffer();

		DataSpecification dataSpecification = creator.getCreator();
		TimeID timeID = dataSpecification.getTimeID();
		if (timeID != null) {
			sb.append(SEASONALITY_PREFIX).append(timeID.getSeasonality());
		}

		return sb.toString();
	}

	/**
	 * Returns the procedure options stored under (0, 13), or an empty string when the preferences
	 * have no procedure settings. A null returned by getProcedureOptions is passed through
	 * unchanged. The dependent-variable builder tests for null; the other var builders append the
	 * value directly.
	 */
	protected String getVarOptions() throws HierarchyLevelException {
		String s = "";
		
		try {
			DataSpecification dataSpecification = creator.getCreator();
			ProjectPreferences prefs = dataSpecification.getForecastingSession().getCurrentProject().openProjectPreferences();
			ProcedureSettings settings = prefs.getProcedureSettings();
			if (settings != null) {
				s = settings.getProcedureOptions(0, 13);
			}
		} catch (Exception ex) {
			throw new HierarchyLevelException(ex);
		}		

		return s;
	}

	/**
	 * Evaluation function that detects whether level is top.
	 * 
	 * @return true when the level is at the top level of the hierarchy.
	 */
	public boolean isTopLevel() {
		// Exact, case-sensitive comparison with _top. isAccessible compares ignoring case.
		boolean isTopLevel = false;
		if (libName.equals("_top")) {
			isTopLevel = true;
		}
		return isTopLevel;
	}

	/**
	 * Evaluation function that detects whether level is leaf.
	 * 
	 * @return true when the level is at the leaf level of the hierarchy.
	 */
	public boolean isLeafLevel() {
		// Exact, case-sensitive comparison with _leaf, made the same way as isTopLevel.
		boolean isLeafLevel = false;
		if (libName.equals("_leaf")) {
			isLeafLevel = true;
		}
		return isLeafLevel;
	}

	/**
	 * Input, adjustment and auxiliary variables belong to the data specification, not to the
	 * level, so all levels of a hierarchy return the same arrays.
	 */
	public InputVariable[] getInputVariables() throws HierarchyLevelException {
		return creator.getCreator().getInputVariables();
	}

	public AdjustmentVariable[] getAdjustmentVariables()
			throws HierarchyLevelException {
		AdjustmentVariable[] adjustmentVariables = creator.getCreator()
				.getAdjustmentVariables();
		return adjustmentVariables;
	}

	public AuxiliaryVariable[] getAuxiliaryVariables()
			throws HierarchyLevelException {
		AuxiliaryVariable[] auxiliaryVariables = creator.getCreator()
				.getAuxiliaryVariables();
		return auxiliaryVariables;
	}

	/**
	 * Retrieves a query for the preferences of all the units included in
	 * this library level.
	 * 
	 * @return (String)
	 * @throws HierarchyLevelException
	 */
	private String getUnitPreferencesStatement()
			throws HierarchyLevelException {
		// Column order matters: the BY columns come first, then _name_, then xml, and
		// updateUnitPreferences reads the rows by these positions. With BY variables REGION and
		// STORE, the query is "select REGION ,STORE ,_name_, xml from L.units_preferences;".
		StringBuffer sb = new StringBuffer();

		if (isAccessible()) {
			sb.append("select ");

			if (byVariables != null && byVariables.length > 0) {

				for (int i = 0; i < byVariables.length; i++) {
					sb.append(byVariables[i].getSystemName()).append(" ");
					sb.append(",");
				}
			}

			sb.append("_name_, xml from ").append(this.libName).append(".units_preferences;");
		}
		return sb.toString();
	}

	/**
	 * Notes query with the same column layout as the preferences query, ending in "_name_, note"
	 * from L.units_notes. The notes service receives it together with the BY names and types.
	 */
	private String getNotesQuery() throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();
		if (isAccessible()) {
			sb.append("select ");

			if (byVariables != null && byVariables.length > 0) {

				for (int i = 0; i < byVariables.length; i++) {
					sb.append(byVariables[i].getSystemName()).append(" ");
					sb.append(",");
				}
			}

			sb.append("_name_, note from ").append(this.libName).append(".units_notes;");
		}
		return sb.toString();
	}

	/**
	 * Sends the code to the ODS service and records it in the session only after that call
	 * returns. On failure nothing is recorded and the exception is wrapped.
	 */
	private byte[][] getODSXML(String code) throws HierarchyLevelException {
		try {
			ForecastingSessionImpl session = (ForecastingSessionImpl) creator.getCreator().getForecastingSession();
			byte[][] odsStrings = services.ods.getODSXML(getSession().getSessionKey(), code);
			session.addCode(code);
			return odsStrings;
		} catch(Exception e) {
			throw new HierarchyLevelException(e);
		}		
	}
	
	/**
	 * Each action method submits through here. Callers wrap a CheckedExceptionWrapper with their
	 * own message and code.
	 */
	private void submit(String code) throws CheckedExceptionWrapper {
		services.code.submitCode(getSession().getSessionKey(), code, true);		
	}
	/**
	 * Returns only the data part of the query result. outputTypes may be null, as
	 * updateUnitPreferences passes.
	 */
	private BasicResultsHolder submitSQL(String query, DataType[] outputTypes) throws CheckedExceptionWrapper {
		return services.query.submitQuery(getSession().getSessionKey(), query, outputTypes, null, false).data;		
	}
		
	
	/**
	 * The permanent, temporary and automatic repository getters all resolve their repository by
	 * name through this lookup.
	 */
	private ModelsRepository getModelRepository(String name, int code) throws HierarchyLevelException {
		return ModelsRepositoryImpl.getModelRepository((ForecastingSessionImpl)creator.getCreator().getForecastingSession(), name );
	}
	
	
	/**
	 * Fetched on first use under the name from getAutomaticModelRepositoryName, such as
	 * _lvl2.AutoLevModRep, and reused afterwards.
	 */
	public ModelsRepository getAutomaticModelRepository() throws HierarchyLevelException {
		if (automaticModelsRepository==null) {
			automaticModelsRepository = getModelRepository(getAutomaticModelRepositoryName(), 49);
		}
		return automaticModelsRepository;
	}
	

	/**
	 * Passes the same stage array to each unit, with both boolean flags of setStage set to true.
	 * The action methods call it only after their submission succeeds, so a failed run leaves the
	 * stages unchanged. If one unit fails, the loop stops and earlier units keep their new stage.
	 */
	private void updateStageOfUnits(int[] stages) throws HierarchyLevelException {
		ForecastableUnit[] forecastableUnits = getForecastableUnits();

		boolean letUnitUpdateProjectStage = true;
		boolean letUnitPropagateStageToProject = true;

		try {
			for (int i = 0; i < forecastableUnits.length; i++) {
				ForecastableUnitImpl forecastableUnitRmi = (ForecastableUnitImpl) forecastableUnits[i];
				forecastableUnitRmi.setStage(stages, letUnitUpdateProjectStage, letUnitPropagateStageToProject);
			}
		} catch (ForecastableUnitException e) {
			throw new HierarchyLevelException(e);
		}

	}

	/**
	 * Builds the preparation text, which may be the cached copy, and submits it. It then sets
	 * stage 1 on the units. For an inaccessible level nothing is submitted.
	 */
	public void prepareData() throws HierarchyLevelException {
		if (isAccessible()) {

			String statement = getPrepareDataStatement();

			try {
				submit(statement);
			} catch (CheckedExceptionWrapper e) {
				throw new HierarchyLevelException("Can not prepare level data remotely.", 50, null, e);
			}

			updateStageOfUnits(new int[] { 1 });
		}
	}

	/**
	 * The text is regenerated when nothing is cached, when the project stage is below 1, or when
	 * ignoreStages is true; otherwise the cached text is returned as it is. The accumulation
	 * source is fetched before that test, so the project is asked for it even when the cached text
	 * is used.
	 */
	public String getPrepareDataStatement(boolean ignoreStages) throws HierarchyLevelException {

		if (isAccessible()) {

			ForecastingProjectImpl project = (ForecastingProjectImpl) getProject();

			int stage = project.getStage();

			String accumulatedDataset;
			try {
				accumulatedDataset = project.getSourceForLevelAccumulations(true);
			} catch (ForecastingProjectException e) {
				throw new HierarchyLevelException(e);
			}

			if (dataPreparationStatement == null || stage < 1 || ignoreStages) {

				StringBuffer sb = new StringBuffer();

				String seasonality = getSeasonalityPartOfStatement();
				String timeIDpartOfStatement = getTimeIDPartOfStatement(0);
				String byPartOfStatement = getByPartOfStatement(null);

				String dependentVariablePartOfStatement = getDependentVariablePartOfStatement();
				String inputVariablePartOfStatement = getInputVariablePartOfStatement();
				String adjustmentVariablePartOfStatement = getAdjustmentVariablePartOfStatement();
				String auxiliaryVariablePartOfStatement = getAuxiliaryVariablePartOfStatement();

				// The data set options come first, and the proc statement is closed by the
				// semicolon only after outsum. The statements then follow in the order BY, ID,
				// then the var statements of dependent, input, adjustment and auxiliary variables.
				// For example, "proc timeseries maxvarlength data=SRC out=L.DATA seasonality=12"
				// is followed by " outsum=L.datasum" and ";".
				sb.append(SasComment.getMinor("LEVEL: " + libName)).append("proc timeseries maxvarlength data=").append(
						accumulatedDataset).append(" out=")
						.append(libName).append(".DATA").append(seasonality).append("\n").append(" outsum=")
						.append(libName).append(".datasum \n").append(";\n").append(byPartOfStatement)
						.append(timeIDpartOfStatement).append(dependentVariablePartOfStatement).append(
								inputVariablePartOfStatement);

				sb.append(adjustmentVariablePartOfStatement);
				sb.append(auxiliaryVariablePartOfStatement);

				sb.append("run;\n").append(SasComment.getMinor("DONE WITH LEVEL: " + libName));

				// When the system property forecasting.testunsortedbygrouporder has any value, a
				// sort by the time ID alone is appended. That sort reorders L.DATA by time across
				// BY groups.
				if (System.getProperty("forecasting.testunsortedbygrouporder") != null) {

					DataSpecification dataSpecification = creator.getCreator();
					TimeID timeID = dataSpecification.getTimeID();

					sb
							.append(SasComment
									.getMajor("FOR TESTING IF NEXT STEPS WORK WITH UNSORTED PHYSICAL ORDER ON BY GROUPS (TIME ID MUST BE SORTED ALWAYS)"));
					sb.append("proc sort data=").append(libName).append(
							".DATA;\n");
					sb.append("  by ").append(timeID.getSystemName()).append(
							";\n");
					sb.append("run;\n");
				}

				this.dataPreparationStatement = sb.toString();
			}

		} else {
			// For an inaccessible level the cache is set to an empty string, which is what gets
			// returned.
			this.dataPreparationStatement = "";
		}

		return dataPreparationStatement;
	}

	public String getPrepareDataStatement() throws HierarchyLevelException {
		boolean ignoreStages = false;
		return getPrepareDataStatement(ignoreStages);
	}

	/**
	 * Diagnosis code and model-selection code go to the remote session in one submission. Stages 2
	 * and 5 are set only after both succeed. The diagnose text is built with batchVersion false.
	 */
	public void diagnose(boolean destructiveFlag) throws HierarchyLevelException {

		if (isAccessible()) {

			StringBuffer sb = new StringBuffer();

			boolean batchVersion = false;
			String diagnoseCode = getDiagnoseStatement(destructiveFlag, batchVersion);
			sb.append(diagnoseCode);

			String selectModelsStatement = getSelectModelsStatement(); 
			sb.append(selectModelsStatement);
			
			try {
				submit(sb.toString());
			} catch (CheckedExceptionWrapper e) {
				throw new HierarchyLevelException("Can not forecast level.", 51, null, e);
			}

			updateStageOfUnits(new int[] { 2, 5 });
		}

	}


	/**
	 * The UseDiagnoseOption setting chooses the generator. True selects the diagnose generator;
	 * false selects a replacement data step. diagnoseMode stays true when the preferences come
	 * back null. A failure to open the preferences becomes error 44.
	 */
	public String getDiagnoseStatement(boolean destructiveFlag, boolean batchVersion) throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();

		if (isAccessible()) {

			ForecastingProject currentProject = getProject();
			ProjectPreferences projectPreferences = null;
			boolean diagnoseMode = true;
			try {
				projectPreferences = currentProject.openProjectPreferences();
			} catch (ForecastingProjectException e1) {
				throw new HierarchyLevelException("Can not open project preferences.", 44, null);
			}
			if (projectPreferences != null){
				ProcedureSettings pss = projectPreferences.getProcedureSettings();
				diagnoseMode = pss.getProcedureSettingValueAsBoolean("UseDiagnoseOption");
			}
			if (diagnoseMode) {
				HierarchyLevelHpfDiagnoseCodeGenerator hierarchyLevelHpfDiagnoseCodeGenerator = new HierarchyLevelHpfDiagnoseCodeGenerator(this);
				try {
					sb.append(hierarchyLevelHpfDiagnoseCodeGenerator.getCode(destructiveFlag, batchVersion));
				} catch (ForecastingException e) {
					throw new HierarchyLevelException("Can not create hpfdiagnose code.", 52, null, e);
				}
			} else{
				HierarchyLevelReplacementForHpfDiagnoseCodeGenerator hierarchyLevelReplacementForHpfDiagnoseCodeGenerator = new HierarchyLevelReplacementForHpfDiagnoseCodeGenerator(this);
				String dataStepReplacingDiagnose = hierarchyLevelReplacementForHpfDiagnoseCodeGenerator.getCode();
				sb.append(dataStepReplacingDiagnose);
			}
		}
		return sb.toString();
	}

	
	/**
	 * Submits only the selection text from getSelectModelsStatement and then sets stages 3 and 5.
	 */
	public void selectModels() throws HierarchyLevelException {

		StringBuffer sb = new StringBuffer();

		if (isAccessible()) {

			String selectModelsStatement = getSelectModelsStatement(); 
			sb.append(selectModelsStatement);

			// submit the code

			try {
				submit(sb.toString());
			} catch (CheckedExceptionWrapper e) {
				throw new HierarchyLevelException("Can not selectModels for level.", 53, null, e);
			}

			updateStageOfUnits(new int[] { 3, 5 });
		}
	}


	
	/**
	 * The select, fit, update and forecast statements differ only in the mode passed to the engine
	 * generator's getCode: 1, 2, 4 and 8 respectively.
	 */
	public String getSelectModelsStatement() throws HierarchyLevelException {
		String selectStatement = "";
		if (isAccessible()) {

			HierarchyLevelHpfEngineCodeGenerator hierarchyLevelHpfEngineCodeGenerator = new HierarchyLevelHpfEngineCodeGenerator(
					this);
			try {
				selectStatement = hierarchyLevelHpfEngineCodeGenerator.getCode(1);
			} catch (ForecastingException e1) {
				throw new HierarchyLevelException("Can not generate hpfengine statement.", 51, null, e1);
			}
		}
		return selectStatement;
	}

	
	/**
	 * Submits the text from getFitModelsStatement and then sets stages 4 and 5 on the units.
	 */
	public void fitModels() throws HierarchyLevelException {

		StringBuffer sb = new StringBuffer();

		if (isAccessible()) {

			String fitModelsStatement = getFitModelsStatement();
			
			sb.append(fitModelsStatement);

			// submit the code
				
			try {
				submit(sb.toString());
			} catch (CheckedExceptionWrapper e) {
				throw new HierarchyLevelException("Can not selectModels for level.", 53, null, e);
			}

			updateStageOfUnits(new int[] { 4, 5 });
		}
	}
	
	
	/**
	 * Engine code generated with mode 2. It is empty for an inaccessible level.
	 */
	public String getFitModelsStatement() throws HierarchyLevelException {
		String fitStatement = "";
		if (isAccessible()) {

			HierarchyLevelHpfEngineCodeGenerator hierarchyLevelHpfEngineCodeGenerator = new HierarchyLevelHpfEngineCodeGenerator(	this);
			try {
				fitStatement = hierarchyLevelHpfEngineCodeGenerator.getCode(2);
			} catch (ForecastingException e1) {
				throw new HierarchyLevelException("Can not generate hpfengine statement.", 51, null, e1);
			}
		}
		return fitStatement;
	}
	
	
	
	/**
	 * Engine code generated with mode 4. There is no matching action method that submits it.
	 */
	public String getUpdateModelsStatement() throws HierarchyLevelException {
		String updateStatement = "";
		if (isAccessible()) {

			HierarchyLevelHpfEngineCodeGenerator hierarchyLevelHpfEngineCodeGenerator = new HierarchyLevelHpfEngineCodeGenerator(	this);
			try {
				updateStatement = hierarchyLevelHpfEngineCodeGenerator.getCode(4);
			} catch (ForecastingException e1) {
				throw new HierarchyLevelException("Can not generate hpfengine statement.", 51, null, e1);
			}
		}
		return updateStatement;
	}
	
	
	/**
	 * Submits the text from getForecastStatement and then sets stage 5.
	 */
	public void forecast() throws HierarchyLevelException {

		if (isAccessible()) {
			String forecastStatement = getForecastStatement();

			try {
				submit(forecastStatement);
			} catch (CheckedExceptionWrapper e) {
				throw new HierarchyLevelException("Can not forecast level.", 51, null, e);
			}

			updateStageOfUnits(new int[] { 5 });
		}
	}

	
	
	/**
	 * Engine code generated with mode 8. It is empty for an inaccessible level.
	 */
	public String getForecastStatement() throws HierarchyLevelException {
		String forecastStatement = "";

		if (isAccessible()) {

			HierarchyLevelHpfEngineCodeGenerator hierarchyLevelHpfEngineCodeGenerator = new HierarchyLevelHpfEngineCodeGenerator(this);
			try {
				forecastStatement = hierarchyLevelHpfEngineCodeGenerator.getCode(8);

			} catch (ForecastingException e1) {
				throw new HierarchyLevelException("Can not generate hpfenfine statement.", 51, null, e1);
			}
		}
		return forecastStatement;
	}

	
	/**
	 * Submits the combined text once. After it succeeds, stages 1 through 5 are set on every unit
	 * of the level.
	 */
	public void runAllDataAndForecastingSteps() throws HierarchyLevelException {

		if (isAccessible()) {

			boolean batchVersion = false;

			String runAllDataAndForecastingStepsStatement = getRunAllDataAndForecastingStepsStatement(batchVersion);
			
			try {
				submit(runAllDataAndForecastingStepsStatement);
			} catch (CheckedExceptionWrapper e) {
				throw new HierarchyLevelException("Can not runAllDataAndForecastingSteps statement on the server", 17, null, e);
			}
			updateStageOfUnits(new int[] { 1, 2, 3, 4, 5 });
		}
	}
	
	
	/**
	 * The combined text holds, in order, preparation (cached unless the stage rule forces a
	 * rebuild), non-destructive diagnosis and model selection.
	 */
	public String getRunAllDataAndForecastingStepsStatement(boolean batchVersion) throws HierarchyLevelException {
		
		StringBuffer sb = new StringBuffer();

		if (isAccessible()) {
			sb.append(getPrepareDataStatement());
			boolean destructiveFlag = false;
			sb.append(getDiagnoseStatement(destructiveFlag, batchVersion));
			sb.append(getSelectModelsStatement());
		}
		
		return sb.toString();
	}
	

	/**
	 * Returns the name of the data set containing the reconciliation statistics
	 * at the current level if such exists.
	 * 
	 * @return reconciliationDataSetName - may return null if reconciliation at
	 *         the current level is absent.
	 */
	public String getReconciliationDataSetName(){
		return this.reconciliationDataSetName;
	}

	/**
	 * Returns the reconciliation parameters statement specified by the user to
	 * perform reconciliation at the current level.
	 * 
	 * @return reconciliationStatement - may return null if reconciliation at
	 *         the current level is absent.
	 */
	public String getReconciliationStatement(){
		return this.reconciliationStatement;
	}

	/**
	 * A non-null name switches statistics query types 103 and 104, the histogram and the
	 * univariate table from OUTSTAT to RECSTAT.
	 */
	public void setReconciliationDataSetName(String name){
		this.reconciliationDataSetName = name;
	}

	public void setReconciliationStatement(String stmt){
		this.reconciliationStatement = stmt;
	}

	/**
	 * Built once as the library name plus ".LevModRep", for example _lvl2.LevModRep, and cached.
	 */
	public String getPermamentLevelModelsRepositoryName() throws HierarchyLevelException {

		if (permamentLevelModelsRepositoryName == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(getLibName()).append(".").append("LevModRep");
			permamentLevelModelsRepositoryName = sb.toString();
		}
		return permamentLevelModelsRepositoryName;
	}
	
	/**
	 * Fetched on first use under the permanent name and reused afterwards.
	 */
	public ModelsRepository getPermamentLevelModelsRepository() throws HierarchyLevelException {
		if (permamentLevelModelsRepository==null) {
			permamentLevelModelsRepository = getModelRepository(getPermamentLevelModelsRepositoryName(), 54);
		}
		return permamentLevelModelsRepository;
	}


	/**
	 * Built once as "work.TemLevModRep" followed directly by the library name, for example
	 * work.TemLevModRep_lvl2, and cached.
	 */
	public String getTemporaryLevelModelsRepositoryName() throws HierarchyLevelException {

		if (temporaryLevelModelsRepositoryName == null) {
			StringBuffer sb = new StringBuffer();
			sb.append("work.").append("TemLevModRep").append(getLibName());
			temporaryLevelModelsRepositoryName = sb.toString();
		}

		return temporaryLevelModelsRepositoryName;
	}
	
	/**
	 * Fetched on first use under the temporary name and reused afterwards.
	 */
	public ModelsRepository getTemporaryLevelModelsRepository() throws HierarchyLevelException {
		if (temporaryLevelModelsRepository==null) {
			temporaryLevelModelsRepository = getModelRepository(getTemporaryLevelModelsRepositoryName(), 54);
		}
		return temporaryLevelModelsRepository;
	}
	

	
	/**
	 * Reads the libName field directly and appends ".AutoLevModRep", for example
	 * _lvl2.AutoLevModRep. The result is cached after the first call.
	 */
	public String getAutomaticModelRepositoryName() {

		if (automaticModelsRepositoryName == null) {
			StringBuffer sb = new StringBuffer();
			sb.append(libName).append(".").append("AutoLevModRep");
			automaticModelsRepositoryName = sb.toString();
		}
		return automaticModelsRepositoryName;
	}

	public boolean isAccessible() throws HierarchyLevelException {
		// the _top level is accessible if the data specification has a top level,
		// the _leaf level if it has a leaf level, and any other level if it
		// has by levels. The result is computed once and cached.

		if (isAccessible == null){
		
			boolean value = false;
			
			// The data specification is cast to DataSpecificationImpl to reach the hasTopLevel,
			// hasLeafLevel and hasByLevels tests.
			DataSpecificationImpl dataSpecificationRmi = (DataSpecificationImpl) this.getCreator().getCreator();
			
				try {
					String libName = this.getLibName();
					if (libName.equalsIgnoreCase("_top")) {
						if (dataSpecificationRmi.hasTopLevel()) {
							value = true;
						}
					} else if (libName.equalsIgnoreCase("_leaf")){
						if (dataSpecificationRmi.hasLeafLevel()) {
							value = true;
						}
					} else { 
						if (dataSpecificationRmi.hasByLevels()) {
							value = true;
						}
					}
				} catch (DataSpecificationException e) {
					// When the data specification throws, error 55 is raised and nothing is
					// cached, so the next call tries again.
					throw new HierarchyLevelException("Can not access data specification information", 55, null, e);
				}
			
			isAccessible = value;
		}
		
		return isAccessible;
		

	}


	/**
	 * Retrieve the notes for the units of this level
	 */
	public void updateNotes() throws HierarchyLevelException {

		// Copies each note from the remote notes map onto the unit with the same hierarchy key,
		// passing false as setNote's second argument. The first key without a unit, or whose note
		// cannot be set, stops the loop with error 123. Notes already copied stay in place.
		if (!isAccessible()) {
			return;
		}

		TreeMap notesMap = getUnitKeyToNoteMap();


		// walk the map and put the values into the tree
		Iterator iter = notesMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry keyval = (Map.Entry) iter.next();

			String key = (String) keyval.getKey();
			String note = (String) keyval.getValue();

			ForecastableUnitImpl unit = (ForecastableUnitImpl) getForecastableUnit(key);

			boolean throwException = false;

			// if we did not find the unit or could not set its note, throw an exception
			if (unit == null) {
				throwException = true;
			} else {
				try {
					unit.setNote(note, false);
				} catch (ForecastableUnitException e) {
					throwException = true;
				}
			}
			if (throwException) {
				// could not match this unit
				throw new HierarchyLevelException("Can not retrieve notes for level: " + this.getLibName(), 123, new String[] { this.getLibName() });
			}
		}
	}

	/**
	 * Clears the in-memory note of each unit named in the remote notes map, then deletes the
	 * stored notes on the server. Keys with no unit are skipped here rather than raising an error
	 * as updateNotes does. Any failure is wrapped.
	 */
	public void clearNotesOnAllUnits() throws HierarchyLevelException {

		if (!isAccessible()) {
			return;
		}

		try {
			TreeMap notesMap = getUnitKeyToNoteMap();

			Iterator iter = notesMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				ForecastableUnitImpl unit = (ForecastableUnitImpl) getForecastableUnit(key);
				if (unit != null) {
					unit.setNote(null, false);
				}
			}

			StringBuffer sb = new StringBuffer();

			sb.append(SasComment.getMinor("removing all notes at level " + getLibName()));
			// A modify step with an unconditional remove deletes every observation in place.
			// L.units_notes keeps its structure but has no rows.
			sb.append("data ").append(getLibName()).append(".units_notes;\n")
				.append("  modify ").append(getLibName()).append(".units_notes;\n")
				.append("  remove;\n")
				.append("run;\n");
			
			getCreator().getCreator().getForecastingSession().getCurrentProject().executeSASCode(sb.toString());

		} catch (Exception e) {
			throw new HierarchyLevelException(e);
		}
	}

	/**
	 * The notes service receives the BY names and types with the query so that it can build the
	 * unit keys. With no BY variables, both arrays stay null. Any failure becomes error 123.
	 */
	private TreeMap getUnitKeyToNoteMap() throws HierarchyLevelException {
		String notesQuery = getNotesQuery();

		// Retrieve the notes for the level
		String[] byVariablesNames = null;
		int[] byVariableTypes = null;
		if (byVariables != null && byVariables.length > 0) {
			byVariablesNames = new String[byVariables.length];
			byVariableTypes = new int[byVariables.length];
			for (int i = 0; i < byVariables.length; i++) {
				byVariablesNames[i] = byVariables[i].getSystemName().trim();
				byVariableTypes[i] = byVariables[i].getType();
			}
		}
		TreeMap notesMap = null;
		
		try { 
			notesMap = services.note.getUnitNotesMap(getSession().getSessionKey(), byVariablesNames, byVariableTypes, notesQuery);
		} catch (CheckedExceptionWrapper e) {
			throw new HierarchyLevelException("Can not retrieve notes for level: " + this.getLibName(), 123, new String[] { this.getLibName() });

		}
		
		return notesMap;
	}

	/**
	 * Loads the XML preferences of each unit and hands the whole map to each unit of the level. An
	 * inaccessible level does nothing.
	 */
	public void updateUnitPreferences() throws HierarchyLevelException {

		if (isAccessible()) {
			// Retrieve the unit preferences
			String[] byVariablesNames = null;
			if (byVariables != null && byVariables.length > 0) {
				byVariablesNames = new String[byVariables.length];
				for (int i = 0; i < byVariables.length; i++) {
					byVariablesNames[i] = byVariables[i].getSystemName().trim();
				}
			} else {
				byVariablesNames = new String[0];
			}

			TreeMap unitPreferencesMap = null;
			try {
				BasicResultsHolder results = submitSQL(getUnitPreferencesStatement(), null);
				unitPreferencesMap = new TreeMap<String,String>();

				// Each key joins the trimmed BY values with "/" and adds the trimmed _name_, then
				// the whole key is upper-cased. For example, BY values "East " and "S1" with name
				// "sales" give EAST/S1/SALES. A null BY value adds neither text nor slash. The
				// value is the trimmed xml column.
				for (Object[] row : results.value) {
					StringBuilder key = new StringBuilder();
					for (int i=0; i<byVariablesNames.length; i++) {
						if (row[i]!=null) key.append(row[i].toString().trim()).append("/");
					}
					if (row[byVariablesNames.length]!=null) key.append(row[byVariablesNames.length].toString().trim());
					unitPreferencesMap.put(key.toString().toUpperCase(), row[byVariablesNames.length+1].toString().trim());
				}

			} catch (CheckedExceptionWrapper e) {
				throw new HierarchyLevelException("Can not retrieve statistics of fit for level: " + this.getLibName(), 4, new String[] { this.getLibName() });
			}

			// An empty result returns before the units are loaded, so an empty preferences table
			// does not trigger the tree search.
			if (unitPreferencesMap.size() == 0) {
				// nothing to update
				return;
			}

			// walk the map and put the values into the tree
			ForecastableUnit[] forecastableUnits = this.getForecastableUnits();

			for (int i = 0; i < forecastableUnits.length; i++) {

				ForecastableUnitImpl forecastableUnitRmi = (ForecastableUnitImpl) forecastableUnits[i];

				try {
					// Each unit receives the full map and picks out its own entry.
					forecastableUnitRmi.updateUnitWithPreferences(unitPreferencesMap);
				} catch (ForecastableUnitException e) {
					throw new HierarchyLevelException("Can not update unit with statistics of fit.", 56, null, e);
				}

			}
		}
	}
	

	
	
	/**
	 * Returns null for an inaccessible level. The first call builds the key map while scanning the
	 * unit array, so the match is found in that same pass. Later calls are plain map lookups. With
	 * duplicate keys, both paths return the last unit carrying that key. When the level has no
	 * units, the map stays null and each call rescans without a match.
	 */
	public ForecastableUnit getForecastableUnit(String key)	throws HierarchyLevelException {
		
		// if this is not accessible then return null.
		if (!isAccessible()) {
			return null;
		}

		ForecastableUnit matchingUnit = null;
		if (unitsByKey == null) {
			// then load the units by the key...
			ForecastableUnit[] funits = this.getForecastableUnits();
			if (funits.length > 0) {
				unitsByKey = new HashMap<String,ForecastableUnit>();
				for (int i = 0; i < funits.length; i++) {		
					String unitKey = funits[i].getHierarchyUnitKey();
					if (unitKey.compareTo(key) == 0) {
						matchingUnit = funits[i];
						// don't break because will continue to load the
						// unitsbykey for next request
					}
					unitsByKey.put(unitKey, funits[i]);
				}
			}
		} else {
			matchingUnit = (ForecastableUnit)unitsByKey.get(key);
		}

		return matchingUnit;
	}

	
	
	/**
	 * Builds code that applies overrides to the final forecast data set. A non-blank clause first
	 * copies the matching override rows to L._tmpovrd_. When the final forecast set is indexed and
	 * was not just created, forecasts and limits are reset from their before-override copies. Then
	 * %mergovrd runs, and finally the temporary set is deleted. unitSubsettingClause must be
	 * non-null, and a time ID must exist.
	 */
	public String getMergeOvrdCode(String unitSubsettingClause, boolean isPrecededByFinalforCreation) 
		throws HierarchyLevelException {

		StringBuffer sb = new StringBuffer();

		StringBuffer bylist = new StringBuffer();
		if (byVariables != null) {
			int nby = byVariables.length;
			for (int i = 0; i < nby; i++) {
				bylist.append(byVariables[i].getSystemName().trim()).append(" ");
			}
		}

		DataSpecification dataSpecification = creator.getCreator();
		String timeIDName = dataSpecification.getTimeID().getSystemName().trim();

		boolean useTempOvrd = false;
		
		// A blank clause means all units are merged. The macro then reads the override data set
		// itself, and no temporary data set is written.
		if (unitSubsettingClause.trim().length() > 0) {
			useTempOvrd = true;
			sb.append("data ").append(libName).append("._tmpovrd_;\n");
			sb.append("  set ").append(libName).append(".").append(OverrideConstants.getOverrideDatasetName(0));
			sb.append("\n    (where=(").append(unitSubsettingClause).append("));\n");
			sb.append("run;\n");
		}
		
		// getIndexName returns an empty name when indexing is off or there is nothing to index. An
		// empty name skips the reset step and selects useindex=0 for the macro.
		String indexName = getIndexName(OverrideConstants.FINALFOR_DATASET_NAME).trim();
		
		// The reset restores predict, lower and upper from prebfovr, lowbfovr and uppbfovr, and
		// sets _reconstatus_ to 0. With a subsetting clause, only the selected units are reset.
		if (indexName.length() > 0 && !isPrecededByFinalforCreation) {
			// reset the forecasts and prediction limits to their values before overrides

			sb.append("data ").append(libName).append(".").append(OverrideConstants.FINALFOR_DATASET_NAME).append(";\n");
			sb.append("  modify ").append(libName).append(".").append(OverrideConstants.FINALFOR_DATASET_NAME).append(";\n");
			
			if (useTempOvrd) {
				sb.append("  where ").append(unitSubsettingClause).append(";\n");
			}
			
			sb.append("\n  predict = prebfovr;\n");
			sb.append(  "  lower = lowbfovr;\n");
			sb.append(  "  upper = uppbfovr;\n");
			sb.append(  "  _reconstatus_ = 0;\n");
			sb.append("run;\n");
			
		}

		// The macro arguments are the level library, the space-separated BY list, the time ID, the
		// override data set (temporary or full), the override column, the before-override
		// variable, and the final forecast data set.
		sb.append("\n%mergovrd(library=").append(libName);
		sb.append(", byvars=").append(bylist);
		sb.append(", idvar=").append(timeIDName);
		sb.append(",\n          ");

		sb.append("outovrd=");
		if (useTempOvrd) {
			sb.append("_tmpovrd_");
		} else {
			sb.append(OverrideConstants.getOverrideDatasetName(0));
		}

		sb.append(", override=").append(OverrideConstants.OVRD_COLUMN_NAMES[0]);
		sb.append(", prebfovr=").append(OverrideConstants.FINALFOR_PREBFOVR_VARNAME);
		sb.append(", recovfor=").append(OverrideConstants.FINALFOR_DATASET_NAME);

		if (indexName.length() > 0) {
			sb.append(", useindex=1, indexname=").append(getIndexName(OverrideConstants.FINALFOR_DATASET_NAME));
		} else {
			sb.append(", useindex=0");
		}
		sb.append(");\n");

		// The temporary override set is deleted only when this call created it.
		if (useTempOvrd) {
			sb.append("\nproc datasets nolist nowarn library=").append(libName).append(";\n");
			sb.append("  delete _tmpovrd_;\n");
			sb.append("quit;\n");
		}

		return sb.toString();
	}
	

	
	
	/**
	 * True only when CreateIndexFiles is enabled and the data set's index would have at least one
	 * key variable. A level with no BY variables and a single dependent variable therefore gets no
	 * index.
	 */
	private boolean shouldBeIndexed(String dataSetName) throws HierarchyLevelException {
		boolean result = false;
		ProcedureSettings settings = null;
		try {
			settings = getProject().openProjectPreferences().getProcedureSettings();
		} catch (ForecastingProjectException e) {
			throw new HierarchyLevelException(e);
		}
		if (settings != null) {
			ProcedureSetting s = settings.getProcedureSetting("CreateIndexFiles");
			if (s != null && s.isEnabled()) {
				int total = getTotalNumberOfVariablesInIndexStatement(dataSetName);
				if (total > 0) {
					result = true;
				}
			}
		}
		return result;
	}

	
	/**
	 * Checks only that CreateIndexFiles exists and is enabled; unlike the overload above, it does
	 * not count key variables.
	 */
	public boolean shouldBeIndexed(ProcedureSettings settings) throws HierarchyLevelException {
		boolean result = false;
		if (settings != null) {
			ProcedureSetting s = settings.getProcedureSetting("CreateIndexFiles");
			if (s != null && s.isEnabled()) {
				result = true;
			}
		}
		return result;
	}
	

	
	/**
	 * Counts one key variable per BY variable, plus one for _NAME_ when there is more than one
	 * dependent variable and the data set is not OUT, DATA or ONEDEPEND (compared ignoring case).
	 * For example, two BY variables and three dependents on OUTFOR give 3, the same level on DATA
	 * gives 2, and no BY variables with one dependent gives 0.
	 */
	private int getTotalNumberOfVariablesInIndexStatement(String dataSetName)
			throws HierarchyLevelException {
		int total = 0;

		// total+= byvars
		ByVariable[] bys = getByVariables();
		int numberOfByVars = 0;
		if (bys != null) {
			numberOfByVars = bys.length;
		}

		total = numberOfByVars;

		int numberOfDependentVars = getDependentVariables().length;

		// total+=(hasDependentVars or _name_) ? 1:0
		if (numberOfDependentVars > 1) {
			if (!dataSetName
					.equalsIgnoreCase("OUT")
					&& !dataSetName.equalsIgnoreCase("DATA")
					&& !dataSetName
							.equalsIgnoreCase("ONEDEPEND")) {
				total++;
			}
		}

		if (dataSetName.equalsIgnoreCase("OUTSTATSELECT")) {
		}

		return total;
	}

	
	/**
	 * A composite key (total above 1) uses the fixed index name " _nodeKey_ " with surrounding
	 * spaces. A single key is named after the lone BY variable, or else " _NAME_ ". For example,
	 * BY REGION alone gives REGION, no BY variables with two dependents on OUTFOR gives _NAME_,
	 * and two BY variables give _nodeKey_. The result is empty when indexing is off.
	 */
	public String getIndexName(String dataSetName) throws HierarchyLevelException {
		String indexName = "";

		int total = getTotalNumberOfVariablesInIndexStatement(dataSetName);

		if (shouldBeIndexed(dataSetName)) {
			if (total > 1) {
				indexName = " _nodeKey_ ";
			} else if (total == 1) {

				ByVariable[] byVariables = getByVariables();
				if (byVariables != null && byVariables.length == 1) {
					// singleton by var
					indexName = byVariables[0].getSystemName().trim();
				} else if (dataSetName
						.equalsIgnoreCase("OUTSTATSELECT")) {
					indexName = " _NAME_ ";
				} else {
					indexName = " _NAME_ ";
				}
			}
		}

		return indexName;
	}
	
	
	/**
	 * Uses the level's own library. The overload decides whether to index from this level's
	 * variables whatever library is passed to it.
	 */
	public String createIndexStatement(String dsName) throws ForecastingException {
		String libName = getLibName();
		return createIndexStatement(libName, dsName);
	}
	
	/**
	 * Gets the necessary statement to create an index.
	 * 
	 * @param libName
	 * @param dsName
	 * @return String stmt
	 */
	public String createIndexStatement(String libName, String dsName) throws ForecastingException {
		// Deletes any index of the same name before creating it, so an existing index is replaced.
		// For BY variables REGION and STORE on OUTFOR with two dependents, the result is "index
		// create  _nodeKey_ = (REGION STORE _NAME_ )". A single key has an empty key part and
		// yields a simple index. When indexing is off, the result is an empty string.
		StringBuffer sb = new StringBuffer();

		if (shouldBeIndexed(dsName)) {
			
			String indexName = this.getIndexName(dsName);


			boolean wrapInEqualAndBracketsIfNecessary = true;
			String indexKey = getKeyPartOfIndex(dsName, wrapInEqualAndBracketsIfNecessary);

			sb.append(SasComment.getSimple("Create index for " + dsName));
			sb.append("proc datasets library=").append(libName).append(" nolist;\n");
			sb.append(" modify ").append(dsName).append(";\n");
			sb.append(" index delete ").append(indexName).append(";\n");
			sb.append(" index create ").append(indexName);
			sb.append(indexKey);
			sb.append(" ;\n");
			sb.append("quit;\n");
		}

		return sb.toString();
		
	
	}

	/**
	 * Produces text only for composite keys. For one or zero key variables it is empty, because
	 * the index name itself is the key. With the wrap flag false, the bare variable list is
	 * returned, which getRemoveAbsentBYgroupsStatement places in keep= lists.
	 */
	public String getKeyPartOfIndex(String dataSetName, boolean wrapInEqualAndBracketsIfNecessary) throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();

		if (shouldBeIndexed(dataSetName)) {
			int total = getTotalNumberOfVariablesInIndexStatement(dataSetName);

			if (total > 1) {
				if (wrapInEqualAndBracketsIfNecessary)
					sb.append("= (");

				ByVariable[] byVariables = getByVariables();
				DependentVariable[] dependentVariables = getDependentVariables();
				int dependentVariablesLength = dependentVariables.length;

				StringBuffer bysb = new StringBuffer();

				if (byVariables != null) {
					for (int i = 0; i < byVariables.length; i++) {
						if (i > 0)
							bysb.append(" ");

						bysb.append(byVariables[i].getSystemName().trim());

					}
					sb.append(bysb);
				} 
				
				if (dependentVariablesLength > 1) {
					if (!dataSetName.equalsIgnoreCase("OUT")
							&& !dataSetName.equalsIgnoreCase("DATA")
							&& !dataSetName.equalsIgnoreCase("ONEDEPEND")) {
						sb.append(" _NAME_ ");
					}
				}

				if (dataSetName.equalsIgnoreCase("OUTSTATSELECT")) {
				}

				if (wrapInEqualAndBracketsIfNecessary)
					sb.append(")");
			}
		}

		return sb.toString();
	}

	
	/**
	 * Reads the five columns of the outprocinfo data set for procType, with the library and data
	 * set names upper-cased. Each row is mapped in column order onto an OutprocinfoData, and
	 * _VALUE_ is read as an integer. A failure becomes error 241.
	 */
	public OutprocinfoData[] getOutprocinfoData(int procType) throws HierarchyLevelException {
			
		try {
			BasicResultsHolder results = submitSQL("select _SOURCE_, _NAME_, _LABEL_, _STAGE_, _VALUE_ from " 
					+ (this.getLibName().trim()).toUpperCase() + "." + OutprocinfoData.getOutprocInfoDataSetName(procType).toUpperCase(),
					new DataType[] {DataType.STRING, DataType.STRING, DataType.STRING, DataType.STRING, DataType.INT});
			
			OutprocinfoData[] rv = new OutprocinfoData[results.value.length];
			for (int i=0; i<results.value.length; i++) {
				rv[i] = new OutprocinfoData(procType);
				rv[i].setSource((String)results.value[i][0]);
				rv[i].setName((String)results.value[i][1]);
				rv[i].setLabel((String)results.value[i][2]);
				rv[i].setStage((String)results.value[i][3]);
				rv[i].setValue((Integer)results.value[i][4]);				
			}
			
			return rv;
			
		} catch ( CheckedExceptionWrapper e ) {
			throw new HierarchyLevelException("Can not retrieve outprocinfo data.", 241, null, e);		
		}
	}
	
	
	
	/**
	 * Wraps a macro call between the ODS prefix and suffix and returns the XML parts produced by
	 * the ODS service. Titles and labels are pasted unquoted, so they are parsed as macro
	 * parameter values. For example, isThumbnail true with isPercent false gives
	 * graphtype=THUMBNAIL and graphstatistic=COUNT.
	 */
	public byte[][] getModelPropertiesBarChart(boolean isThumbnail, boolean isPercent, String graphTitle, String graphXLabel, String graphYLabel) throws HierarchyLevelException {
		
		final String prefix = ODS_INIT_STATEMENTS;
		final String suffix = ODS_END_STATEMENTS;
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(prefix);
		sb.append("%HPF_ModelPropertiesBarChart(");
		sb.append("dataset=").append(this.getLibName()).append(".OUTMODELINFO,");
		sb.append("graphtype=");
		if (isThumbnail) {
			sb.append("THUMBNAIL,");
		} else {
			sb.append("NORMAL,");
		}
		sb.append("graphstatistic=");
		if (isPercent) {
			sb.append("PERCENT,");
		} else {
			sb.append("COUNT,");
		}
		sb.append("graphtitle=").append(graphTitle).append(",");
		sb.append("graphxlabel=").append(graphXLabel).append(",");
		sb.append("graphylabel=").append(graphYLabel).append(",");
		sb.append("log=0,");
		sb.append("debug=0");
		sb.append(");");
		sb.append(suffix);

		return getODSXML(sb.toString());		
	}
	
	

	/**
	 * Same call layout as the properties chart, but with no x-axis label argument.
	 */
	public byte[][] getModelTypeBarChart(boolean isThumbnail, boolean isPercent, String graphTitle, String graphYLabel) 
		throws HierarchyLevelException {
		
		final String prefix = ODS_INIT_STATEMENTS;
		final String suffix = ODS_END_STATEMENTS;
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(prefix);
		sb.append("%HPF_ModelTypeBarChart(");
		sb.append("dataset=").append(this.getLibName()).append(".OUTMODELINFO,");
		sb.append("graphtype=");
		if (isThumbnail) {
			sb.append("THUMBNAIL,");
		} else {
			sb.append("NORMAL,");
		}
		sb.append("graphstatistic=");
		if (isPercent) {
			sb.append("PERCENT,");
		} else {
			sb.append("COUNT,");
		}
		sb.append("graphtitle=").append(graphTitle).append(",");
		sb.append("graphylabel=").append(graphYLabel).append(",");
		sb.append("log=0,");
		sb.append("debug=0");
		sb.append(");");
		sb.append(suffix);

		
		return getODSXML(sb.toString());		
	}
	
	
	
	/**
	 * Reads RECSTAT once a reconciliation data set name is set, and OUTSTAT otherwise. isFITRegion
	 * picks the FIT or the FORECAST rows.
	 */
	public byte[][] getStatisticsHistogram(boolean isFITRegion, String statisticsOfFitName, boolean isThumbnail, String graphTitle,	String graphYLabel) 
		throws HierarchyLevelException {
		
		final String prefix = ODS_INIT_STATEMENTS;
		final String suffix = ODS_END_STATEMENTS;
	
		StringBuffer sb = new StringBuffer();
		
		sb.append(prefix);
		sb.append("%HPF_StatisticsHistogram(");
		sb.append("dataset=").append(this.getLibName()).append(".");
		sb.append((this.getReconciliationDataSetName() == null)?"OUTSTAT":"RECSTAT").append(",");
		sb.append("region=");
		if (isFITRegion) {
			sb.append("FIT").append(",");
		} else {
			sb.append("FORECAST").append(",");
		}
		sb.append("statistic=").append(statisticsOfFitName).append(",");
		sb.append("graphtype=");
		if (isThumbnail) {
			sb.append("THUMBNAIL,");
		} else {
			sb.append("NORMAL,");
		}
		sb.append("graphtitle=").append(graphTitle).append(",");
		sb.append("graphylabel=").append(graphYLabel).append(",");
		sb.append("log=0,");
		sb.append("debug=0");
		sb.append(");");
		sb.append(suffix);

		return getODSXML(sb.toString());		
	}
	

	
	
	/**
	 * Merges the OUTSTAT rows of the current fit region with outsum by BY variables and _NAME_.
	 * Each MAPE is weighted by mean*n. For example, MAPE 10 with mean 5 and n 4, plus MAPE 20 with
	 * mean 1 and n 10, give (10*20 + 20*10)/(20 + 10) = 400/30 ≈ 13.33. The value starts as NaN
	 * and takes the last row returned by the query.
	 */
	public double getWMAPE() throws ForecastingHierarchyException {
		double wmape = Double.NaN;
		
		StringBuilder sb = new StringBuilder();
		
		String fitRegion = this.getStatisticsOfFitRegion();
		System.out.println(fitRegion);
		StringBuilder byVariablesPart = new StringBuilder();
		ByVariable[] byVariables = getByVariables();
		if (byVariables != null && byVariables.length > 0) {
			for (int i=0; i<byVariables.length; i++) {
				byVariablesPart.append(byVariables[i].getSystemName()).append(" ");
			}
		}
		String levelLibName = this.getLibName();
		
		
		sb.append("data wmape;\n");
		sb.append("  merge \n");
		// The region comes from getStatisticsOfFitRegion, so a BackOption above 0 weights the
		// FORECAST statistics instead of the FIT ones.
		sb.append("  ").append(levelLibName).append(".outstat(where=(_region_='").append(fitRegion).append("')\n");
		sb.append("    keep=").append(byVariablesPart).append(" _NAME_ _region_ mape)\n");
		sb.append("  ").append(levelLibName).append(".outsum(keep=").append(byVariablesPart).append(" _NAME_ mean n)\n");
		sb.append("  end= _eof;\n");
		sb.append("by ").append(byVariablesPart).append(" _NAME_;\n");
		// The running totals are retained across observations, and a row is output only at end of
		// file, so the result set holds one row. When the weights total zero or less, that row
		// holds a missing value.
		sb.append("retain wmape 0 sum 0;\n");
		sb.append("keep wmape;\n");
		sb.append("if nmiss(mean)=0 & nmiss(mape)=0 then do;\n");
		sb.append("  wmape = wmape + mape*(mean*n);\n");
		sb.append("  sum   = sum + mean*n;\n");
		sb.append("end;\n");
		sb.append("if _EOF then do;\n");
		sb.append("  if sum > 0 then do;\n");
		sb.append("    wmape = wmape/sum;\n");
		sb.append("  end;\n");
		sb.append("  else do;\n");
		sb.append("    wmape = .;\n");
		sb.append("  end;\n");
		sb.append("  output;\n");
		sb.append("end;\n");
		sb.append("run;\n");	
		
		
		try {
			submit(sb.toString());
			String sql = "select wmape from wmape;";
			BasicResultsHolder results = submitSQL(sql, new DataType[] {DataType.DOUBLE});
			for (int i=0; i<results.value.length; i++) {
				wmape = (Double)results.value[i][0];
			}

			return wmape;
		} catch ( CheckedExceptionWrapper e ) {
			throw new HierarchyLevelException("Can not retrieve level WMAPE.", 241, null, e);		
		}
	}
	

	/**
	 * Checks whether this level is at or below the level named by the
	 * UseEsmOnlyAtLevel setting. When no setting is given, it is read from
	 * the project preferences.
	 */
	public boolean isLevelAffectedByUSE_ESM_ONLY_AT_LEVEL(ProcedureSetting setting) throws ForecastingProjectException,
			ForecastingHierarchyException {
		// Walks the hierarchy levels in array order. It returns true when the level named by the
		// setting is reached first, and false when this level is reached first. For levels [_top,
		// _lvl1, _leaf] with setting _lvl1, the results are true for _leaf and _lvl1 and false for
		// _top. A disabled or absent setting gives false.
		boolean result = false;
		if (setting == null) {
			ProjectPreferences projectPreferences = getProject().openProjectPreferences();
			ProcedureSettings procedureSettings = projectPreferences.getProcedureSettings();
			setting = procedureSettings.getProcedureSetting("UseEsmOnlyAtLevel");
		}
		if (setting != null && setting.isEnabled()) {
			String value = setting.getValueAsString().trim();
			String currentlibName = getLibName().trim();
			ForecastingHierarchy forecastingHierarchy = getCreator();
			HierarchyLevel[] hierarchyLevels = forecastingHierarchy.getHierarchyLevels();
			for (int i = 0; i < hierarchyLevels.length; i++) {
				HierarchyLevel level = hierarchyLevels[i];
				String levelLibName = level.getLibName().trim();
				if (levelLibName.equalsIgnoreCase(value)) {
					result = true;
					return result;
				}
				if (levelLibName.equalsIgnoreCase(currentlibName)) {
					return result;
				}
			}
			return result;
		}
		return result;
	}


	/**
	 * The series and failure labels come from the package bundle. isThumbnail picks THUMBNAIL or
	 * DETAIL.
	 */
	public byte[][] getOUTPROCINFOTableODS(boolean isThumbnail) throws HierarchyLevelException {

		final String prefix = ODS_INIT_STATEMENTS;
		final String suffix = ODS_END_STATEMENTS;

		StringBuffer sb = new StringBuffer();

		sb.append(prefix);
		sb.append("%HPF_ProcInfoTable(");
		sb.append("dataset=").append(this.getLibName()).append(".hpfengine_outprocinfo,");
		sb.append("tabletype=");
		if (isThumbnail) {
			sb.append("THUMBNAIL,");
		} else {
			sb.append("DETAIL,");
		}
		String seriesLabel = rb.getString("Summary.serieslabel.txt");
		String failureLabel = rb.getString("Summary.failureLabel.txt");
		sb.append("serieslabel=").append(seriesLabel).append(",");
		sb.append("failurelabel=").append(failureLabel).append(",");
		sb.append("log=0,");
		sb.append("debug=0");
		sb.append(");");
		sb.append(suffix);

		return getODSXML(sb.toString());
	}


	/**
	 * Uses the default values, not the current values, of CriterionOption, HoldoutOption and
	 * HoldoutPercentOption. A disabled holdout setting becomes 0. These values, together with the
	 * automatic repository name, are passed through macro variables.
	 */
	public void removeCHOOSEFromMSLs() throws HierarchyLevelException {
		String autoRepoName = getAutomaticModelRepositoryName();
		StringBuffer sb = new StringBuffer();
		String selectionCriterion = "";
		String holdout = "";
		String holdoutPCT = "";
		try {
			ProcedureSettings settings = getProject().openProjectPreferences().getProcedureSettings();
			ProcedureSetting selectionCriterionSetting = settings.getProcedureSetting("CriterionOption");
			selectionCriterion = selectionCriterionSetting.getDefaultValueAsString();
			ProcedureSetting holdoutSetting = settings.getProcedureSetting("HoldoutOption");
			if (holdoutSetting.isEnabled()) {
				holdout = holdoutSetting.getDefaultValueAsString();
			} else {
				holdout = "0";
			}
			ProcedureSetting holdoutPCTSetting = settings.getProcedureSetting("HoldoutPercentOption");
			if (holdoutPCTSetting.isEnabled()) {
				holdoutPCT = holdoutPCTSetting.getDefaultValueAsString();
			} else {
				holdoutPCT = "0";
			}
		} catch (ForecastingProjectException e) {
			throw new HierarchyLevelException(e);
		}

		// run the removal macro once for each model selection list of the level
		sb.append("%let repositoryName=").append(autoRepoName).append(";\n");
		sb.append("%let selectionCriterion=").append(selectionCriterion).append(";\n");
		sb.append("%let holdout=").append(holdout).append(";\n");
		sb.append("%let holdoutPCT=").append(holdoutPCT).append(";\n");
		// A data _null_ step reads L.est and, for each row, builds a %HPF_removeChoose call with
		// that row's trimmed _SELECT_. resolve fills in the macro variables, and call execute
		// hands the finished call to the session.
		sb.append("data _null_;\n");
		sb.append("  set ").append(libName).append(".est;\n");
		sb.append("  x = resolve('%HPF_removeChoose( &repositoryName, ' || trim(_SELECT_) || ', &selectionCriterion, &holdout, &holdoutPCT)');\n");
		sb.append("  call execute(x);\n");
		sb.append("run;\n");

		try {
			submit(sb.toString());
		} catch (CheckedExceptionWrapper e) {
			throw new HierarchyLevelException(e);
		}
	}


	/**
	 * Emits a delete for the index named <dsName>_hpfidx, for example OUTFOR_hpfidx. It does so
	 * only when indexing applies to the data set and wasPre21Indexed is true; otherwise the result
	 * is an empty string. The nowarn option keeps an absent index from raising a warning.
	 */
	public String dropPre21IndexStatement(String dsName) throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();
		if (!shouldBeIndexed(dsName)) {
			return sb.toString();
		}
		if (!wasPre21Indexed()) {
			return sb.toString();
		}
		sb.append(SasComment.getSimple("Drop old-style index, if any, for " + dsName));
		sb.append("proc datasets library=").append(getLibName()).append(" nolist nowarn;\n");
		sb.append("  modify ").append(dsName).append(";\n");
		sb.append("  index delete ").append(dsName).append("_hpfidx").append(";\n");
		sb.append("quit;\n");
		return sb.toString();
	}


	/**
	 * True only when the level has more than one BY variable.
	 */
	private boolean wasPre21Indexed() throws HierarchyLevelException {
		ByVariable[] bys = getByVariables();
		if (bys != null && bys.length > 1) {
			return true;
		}
		return false;
	}


	/**
	 * The remote service deletes every scenario analysis stored for this library and reports the
	 * deleted names. A failure surfaces as ForecastingProjectException, unlike the
	 * HierarchyLevelException used elsewhere in this class.
	 */
	public String[] deleteAllScenarioAnalyses() throws ForecastingProjectException {
		String[] saNames = null;
		try {
			saNames = services.scenarioAnalysis.deleteAll(getSession().getSessionKey(), libName);
			return saNames;
		} catch (CheckedExceptionWrapper e) {
			throw new ForecastingProjectException(e);
		}
	}


	/**
	 * Goal-seeking counterpart of deleteAllScenarioAnalyses. It uses the same service, library and
	 * exception type.
	 */
	public String[] deleteAllGoalSeekingAnalyses() throws ForecastingProjectException {
		String[] gsaNames = null;
		try {
			gsaNames = services.scenarioAnalysis.deleteAll_GS(getSession().getSessionKey(), libName);
			return gsaNames;
		} catch (CheckedExceptionWrapper e) {
			throw new ForecastingProjectException(e);
		}
	}

	
	/**
	 * Same data set choice as the histogram. Each null label falls back to a fixed English
	 * default, for example N, Mean or Minimum.
	 */
	public byte[][] getStatisticsUnivariate(boolean isFITRegion, String statisticsOfFitName, boolean isThumbnail, 
			String nlabel, String meanlabel, String nmisslabel, String maxlabel, String p95label, String medianlabel, String p5label, String minlabel) 
		throws HierarchyLevelException {

		final String prefix = ODS_INIT_STATEMENTS;
		final String suffix = ODS_END_STATEMENTS;
	
		StringBuffer sb = new StringBuffer();
		
		sb.append(prefix);
		sb.append("%HPF_StatisticsUnivariate(");
		sb.append("dataset=").append(this.getLibName()).append(".");
		sb.append((this.getReconciliationDataSetName() == null)?"OUTSTAT":"RECSTAT").append(",");
		sb.append("region=");
		if (isFITRegion) {
			sb.append("FIT").append(",");
		} else {
			sb.append("FORECAST").append(",");
		}
		sb.append("statistic=").append(statisticsOfFitName).append(",");
		
		sb.append("tabletype=");
		if (isThumbnail) {
			sb.append("THUMBNAIL,");
		} else {
			sb.append("NORMAL,");
		}
		
		if (nlabel==null) nlabel = "N";
		sb.append("nlabel=").append(nlabel).append(",");
		if (meanlabel==null) meanlabel = "Mean";
		sb.append("meanlabel=").append(meanlabel).append(",");
		if (nmisslabel==null) nmisslabel = "NMiss";
		sb.append("nmisslabel=").append(nmisslabel).append(",");
		if (maxlabel==null) maxlabel = "Maximum";
		sb.append("maxlabel=").append(maxlabel).append(",");
		if (p95label==null) p95label = "P95";
		sb.append("p95label=").append(p95label).append(",");
		if (medianlabel==null) medianlabel = "Median";
		sb.append("medianlabel=").append(medianlabel).append(",");
		if (p5label==null) p5label = "P5";
		sb.append("p5label=").append(p5label).append(",");
		if (minlabel==null) minlabel = "Minimum";
		sb.append("minlabel=").append(minlabel).append(",");
		
		sb.append("log=0,");
		sb.append("debug=0");
		sb.append(");");
		sb.append(suffix);
		
		return getODSXML(sb.toString());		
	}
	
	
	
	// Builds code that deletes the BY groups of a data set that do not exist in a reference data set.
	// The reference data set is looked up through its index.
	public StringBuffer getRemoveAbsentBYgroupsStatement(String data, String referenceData, boolean doesDataHaveOnlyOneObsPerBYgroup, boolean isDataIndexedOnBY) 
		throws HierarchyLevelException {

		// Returns an empty buffer when the level has no BY variables. Otherwise each BY value
		// combination of the target data set is looked up in the reference data set's index with
		// set ... key=, and a non-_SOK _iorc_ counts as absent. _error_ is reset after each lookup
		// so failed lookups do not mark the step as in error.
		StringBuffer sb = new StringBuffer();
		
		// by variables
		ByVariable[] byvars = getByVariables();
		
		if (byvars == null || byvars.length == 0) {
			// no by groups, nothing to do.
			return sb;
		
		}

		String referenceDataFullName = (getLibName() + "." + referenceData);
		String dataFullName = (getLibName() + "." + data);
		String droppedByData = data+"_droppedBY";
		
		// assemble by list from by variables 
		StringBuffer bylist = new StringBuffer();
		for (int i=0; i<byvars.length; i++) {
			bylist.append(" ").append(byvars[i].getSystemName());
		}

		String lastBy = byvars[byvars.length-1].getSystemName();

		
 		// get key name and vars of reference dataset
		String indexName = this.getIndexName(referenceData);
		// assumes ref data set is indexed
		String indexVars = this.getKeyPartOfIndex(referenceData, false);
		// For a single-variable index the key part is empty. The index name, which is then the
		// variable itself, fills the keep= list instead. For example, BY REGION alone gives
		// keep=REGION key=REGION.
		if (indexVars.trim().length()==0) {
			indexVars = indexName;
		}

		
		sb.append(SasComment.getMinor("Updating "+dataFullName+" to remove BY groups that are not in source data"));
		
		// surround whole thing in a short macro for local var def in datasteps to avoid conflicts
		sb.append("%macro _tempDropBy;\n");
		
		// The generated code does anything only when the target data set exists, which is checked
		// with %sysfunc(exist(...)) inside the temporary macro.
		sb.append("%if %sysfunc(exist("+dataFullName+")) %then %do;\n");

		
		// With one observation per BY group, the data set is modified in place, and each
		// observation whose lookup fails is removed.
		if (doesDataHaveOnlyOneObsPerBYgroup) {
			// modify in place, removing observations without a match in the reference data
			
			sb.append("  data ").append(dataFullName);
			sb.append(";\n");
			sb.append("    modify ").append(dataFullName).append(";\n");
			sb.append("    _iorc_ = 0;\n");
			sb.append("    set ").append(referenceDataFullName).append(" (keep=").append(indexVars).append(") key=").append(indexName).append(";\n");
			sb.append("    if _iorc_ ne %sysrc(_SOK) then do;\n");
			sb.append("      remove ").append(dataFullName).append(";\n");
			sb.append("    end;\n");
			sb.append("    _error_ = 0;\n");
			sb.append("  run;\n");
		
		} else {  
			// rewrite the data set, looking up the reference data once per BY group
			sb.append("  data ").append(dataFullName);
			// Rewriting the data set drops its indexes. When the data was indexed on BY, the
			// index= option rebuilds the index using the name and key from getIndexName and
			// getKeyPartOfIndex.
			if (isDataIndexedOnBY) {
				// recreate the index of the data
				String dataIndexName = this.getIndexName(data);
				String dataIndexVars = this.getKeyPartOfIndex(data, false);

				sb.append("(index=(").append(dataIndexName);
				if (dataIndexVars.trim().length() > 0)
					sb.append("=(").append(dataIndexVars).append(")");
				sb.append("))");
			}
			sb.append(";\n");
			sb.append("    set ").append(dataFullName).append(";\n");
			sb.append("    by ").append(bylist).append(" notsorted;\n");
			sb.append("    retain __match__ 0;\n");
			sb.append("    drop __match__;\n");
			// The lookup runs only on the first row of each BY group, marked by first. of the last
			// BY variable. notsorted means groups only need to be contiguous. __match__ is
			// retained, so every row of the group follows that one result. For rows REGION=E, E, W
			// where E is absent from the reference set, both E rows are dropped and W is kept.
			sb.append("    if first.").append(lastBy).append(" then do;\n");
			sb.append("      _iorc_ = 0;\n");
			sb.append("      set ").append(referenceDataFullName).append(" (keep=").append(indexVars).append(") key=").append(indexName).append(";\n");
			sb.append("      if _iorc_ eq %sysrc(_SOK) then __match__ = 1;\n");
			sb.append("      else __match__ = 0;\n");
			sb.append("    end;\n");
			sb.append("    if __match__ then output ").append(dataFullName).append(";\n");
			sb.append("    _error_ = 0;\n");
			sb.append("  run;\n");
				
		}
		
		sb.append("%end;\n");
		sb.append("%mend _tempDropBy;\n");
		sb.append("%_tempDropBy;\n");
				
		return sb;
	}
}
