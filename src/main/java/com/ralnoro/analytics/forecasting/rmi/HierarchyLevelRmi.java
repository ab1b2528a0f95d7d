/*
 * Proxies one level of a forecasting hierarchy to a remote counterpart. The class keeps local
 * copies of the level's library name, BY variables and dependent variables. From them it builds
 * SAS program text: proc timeseries data preparation, diagnose, select, fit and forecast code from
 * generator classes, SQL queries, index statements, override merges and ODS graph macro calls.
 * That text goes to the delegate together with the remote session, and after a successful run
 * every forecastable unit at the level is given new stage values. Most builders return empty text
 * while the level is not accessible, and many results are cached in fields on first use and never
 * reset.
 */
package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.OutprocinfoData;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.overrides.OverrideConstants;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;
import com.ralnoro.analytics.forecasting.util.SasComment;
import com.ralnoro.apps.session.RemoteSession;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps the level's metadata locally and sends execution to a RemoteHierarchyLevelRmi, passing the
 * same RemoteSession on every call. Data specification, session and project are reached through
 * the owning hierarchy's creator chain.
 */
public class HierarchyLevelRmi implements HierarchyLevel, Serializable
{
	/**
	 * Holds a value only after setByVariables succeeds remotely and is null before that; the
	 * builders treat null and an empty array alike, as a level without BY groups.
	 */
	private ByVariable[] byVariables;
	/**
	 * Holds a value only after setDependentVariables succeeds remotely; several builders and the
	 * index helpers read its length directly, so it must be set before they run.
	 */
	private DependentVariable[] dependentVariables;
	/**
	 * Cached proc timeseries text. It is rebuilt when it is null, when the project stage is below
	 * 1, or when the caller asks to ignore stages; otherwise the stored text is returned.
	 */
	private String dataPreparationStatement;
	/**
	 * SAS library of the level, used as the prefix of every data set name built here; the values
	 * "_top" and "_leaf" mark the top and leaf levels.
	 */
	private String libName;
	/**
	 * Derived lazily from libName in getBaseName and never cleared afterwards.
	 */
	private String baseName;
	private ForecastableUnit[] forecastableUnits;
	/**
	 * Map from hierarchy unit key to unit, filled on the first getForecastableUnit call that finds
	 * units at the level.
	 */
	private java.util.HashMap unitsByKey = null;
	/**
	 * Owning hierarchy. Its creator is the DataSpecification that supplies the TimeID, the input,
	 * adjustment and auxiliary variables, and the forecasting session.
	 */
	private ForecastingHierarchy creator;
	/**
	 * When non-null, the statistics-of-fit queries for types 103 and 104 and the histogram and
	 * univariate graphs read RECSTAT instead of OUTSTAT.
	 */
	private String reconciliationDataSetName;
	private String reconciliationStatement;
	/**
	 * Remote counterpart that runs the generated code and returns metadata; every call on it also
	 * passes remoteSession.
	 */
	private RemoteHierarchyLevelRmi delegate;
	private RemoteSession remoteSession;
	/**
	 * Automatic repository name, derived on demand as lib.AutoLevModRep and cached; the repository
	 * object in the next field is fetched from the remote on first access or replaced by its
	 * setter.
	 */
	private String automaticModelsRepositoryName;
	private ModelsRepository automaticModelsRepository;
	/**
	 * Temporary and permanent level repository names and objects follow the same lazy pattern: the
	 * name is derived once from the library name and the object is fetched once from the remote.
	 */
	private String temporaryLevelModelsRepositoryName;
	private ModelsRepository temporaryLevelModelsRepository;
	private String permamentLevelModelsRepositoryName;
	private ModelsRepository permamentLevelModelsRepository;
	/**
	 * Boolean object rather than a primitive, so that null can mean "not computed yet"; once set
	 * it never changes.
	 */
	private Boolean isAccessible;
	/**
	 * Prepended to every graph or table macro call. It closes the listing destination, opens the
	 * odsapp tagset into the GRAPHXML and DATAXML filerefs with the style in the ODSSTYLE macro
	 * variable, turns graphics on and puts work.templat first in the template path.
	 */
	private static final String ODS_INIT_STATEMENTS="ods listing close;\n"+
		"ods path verify;\n"+
		"ods tagsets.odsapp file = GRAPHXML data = DATAXML  style=&ODSSTYLE;\n"+
		"ods graphics on / imagefmt = GRAPHDEF;\n" +
		" ods path (prepend) work.templat ;\n";
	/**
	 * Appended after each macro call; it runs the pending step and then closes the tagset,
	 * graphics and every ODS destination that the init statements opened.
	 */
	private static final String ODS_END_STATEMENTS="\n" +
		"run;\n" +
		"ods tagsets.odsapp close;\n" +
		"ods graphics off;\n" +
		"ods _all_ close;\n";
		
	private static final boolean KEEP_DROPPED_BYGROUPS_OVER_PROJECTS_LIFETIME = false;

	// Resource bundle for externalized strings
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.rmi.resources");


	/**
	 * Only stores references. libName, the BY and dependent variables and every cache stay unset
	 * until their setters or first reads run, so setLibName must come before any method that uses
	 * the library name.
	 */
	public HierarchyLevelRmi(final RemoteHierarchyLevelRmi remoteHierarchyLevelRmi,
									final RemoteSession remoteSession,
									final ForecastingHierarchy creator)
	{
		this.delegate  = remoteHierarchyLevelRmi;
		this.remoteSession = remoteSession;
		this.creator = creator;
	}
	
	public ByVariable[] getByVariables() throws HierarchyLevelException
	{
		return byVariables;
	}

	/**
	 * The remote level is updated first. If the remote call throws, the exception is wrapped with
	 * code 15 and the local field is left as it was, so the local and remote copies do not drift
	 * apart.
	 */
	public void setByVariables(ByVariable[] byVariables) throws HierarchyLevelException
	{
		// proxy this to the remote hierarchy level instance
		try  
		{
			delegate.setByVariables(remoteSession, byVariables);
		} catch (RemoteException e) {
			throw new HierarchyLevelException("Can not set by variables on remote.", 15,null,e);
		}
		// Reached only after the remote set succeeded.
		this.byVariables = byVariables;
	}

	public DependentVariable[] getDependentVariables() throws HierarchyLevelException
	{
		return dependentVariables;
	}

	public void setDependentVariables(DependentVariable[] dependentVariables) throws HierarchyLevelException
	{
		// proxy this to the remote hierarchy level instance
		try  
		{
			// Same order as setByVariables: remote first, local copy only on success, failures
			// wrapped with code 45.
			delegate.setDependentVariables(remoteSession, dependentVariables);
		} catch (RemoteException e) {
			throw new HierarchyLevelException("Can not set dependent variables on remote.", 45,null,e);
		}
		this.dependentVariables = dependentVariables;
	}




	/**
	 * Creates the part of statement that includes info about dependent variables
	 */
	protected String getDependentVariablePartOfStatement() throws HierarchyLevelException {
	
		// Writes one var statement per dependent variable. Example: a variable "sales " whose
		// preparation options give the acc option string "total", with empty var options, yields
		// "var sales /acc=total;\n". The var options are appended directly after the acc value,
		// with no separator added.
		StringBuffer sb = new StringBuffer();
		//dependent variables
		if (isAccessible()) {
			DependentVariable[] dependentVariables = getDependentVariables();
			for (int i=0;i<dependentVariables.length;i++) {
				DataVariablePreparationOptions dataVariablePreparationOptions = dependentVariables[i].getDataVariablePreparationOptions();
				// Defaults apply when a dependent variable has no preparation options. In that
				// case only the var options are written, after " / ", and nothing is written after
				// the name if they are empty.
				int accConst=0;
				String accOption=null;
				try  
				{
					if (dataVariablePreparationOptions!=null) {
						accConst = dataVariablePreparationOptions.getAggregationOption();
						accOption = DataVariablePreparationOptions.getOptionAsString(accConst);
					}
				} catch (DataSpecificationException e) {
					throw new HierarchyLevelException(e);
				}
				sb.append("var ").append(dependentVariables[i].getSystemName().trim())  ;
				// Reopens the project preferences once for each dependent variable.
				String varOptions = getVarOptions();
				if (accOption!=null) {
					sb.append(" /acc=");
					sb.append(accOption);
					sb.append(varOptions);
				} else if (varOptions!=null && varOptions.length()>0) {
					sb.append(" / ").append(varOptions);
				}
				sb.append(";\n");
			}
		}
		return sb.toString();
	}


	protected String getInputVariablePartOfStatement() throws HierarchyLevelException {
		// Works like the dependent-variable part, except that every input variable gets "/acc=".
		// Preparation options are read without a null check, so each input variable must carry
		// them.
		StringBuffer input_variables = new StringBuffer();

		if (isAccessible()) {
			//Input variables
			InputVariable[] inputVariables = getInputVariables();
			if (inputVariables!=null && inputVariables.length>0) {
				for (int i=0;i<inputVariables.length;i++) {
					int accConst=inputVariables[i].getDataVariablePreparationOptions().getAggregationOption();
					String accOption=null;
					try {
						accOption=DataVariablePreparationOptions.getOptionAsString(accConst);
					} catch (DataSpecificationException e) {
					   throw new HierarchyLevelException(e);
					}
					input_variables.append("var ").append(inputVariables[i].getSystemName().trim())
								   .append(" /acc=").append(accOption)
								   .append(getVarOptions())
								   .append(";\n");
				}
			}
		}
		return input_variables.toString();
	}

	protected String getAdjustmentVariablePartOfStatement() throws HierarchyLevelException {
		// Same pattern for adjustment variables, each read from the shared data specification; the
		// statement ends in " ;" rather than ";".
		StringBuffer adjustment_variables = new StringBuffer();

		if (isAccessible()) {
			//Adjustment variables
			AdjustmentVariable[] adjustmentVariables = getAdjustmentVariables();
			if (adjustmentVariables!=null && adjustmentVariables.length>0) {
				int accConst=0;
				String accOption=null;
				for (int i=0;i<adjustmentVariables.length;i++) {
					accConst=adjustmentVariables[i].getDataVariablePreparationOptions().getAggregationOption();
					try  
					{
						accOption=DataVariablePreparationOptions.getOptionAsString(accConst);
					} catch (DataSpecificationException e) {
						throw new HierarchyLevelException(e);
					}
					adjustment_variables.append("var ").append(adjustmentVariables[i].getSystemName().trim())
									.append(" /acc=").append(accOption)
									.append(getVarOptions())
								    .append(" ;\n");
				}
			}
		}
		return adjustment_variables.toString();
	}

	protected String getAuxiliaryVariablePartOfStatement() throws HierarchyLevelException {
		// Same pattern for auxiliary variables; an empty or null array gives an empty string.
		StringBuffer auxiliary_variables = new StringBuffer();

		if (isAccessible()) {
			//Auxiliary variables
			AuxiliaryVariable[] auxiliaryVariables = getAuxiliaryVariables();
			if (auxiliaryVariables!=null && auxiliaryVariables.length>0) {
				int accConst=0;
				String accOption=null;
				for (int i=0;i<auxiliaryVariables.length;i++) {
					accConst=auxiliaryVariables[i].getDataVariablePreparationOptions().getAggregationOption();
					try  
					{
						accOption=DataVariablePreparationOptions.getOptionAsString(accConst);
					} catch (DataSpecificationException e) {
						throw new HierarchyLevelException(e);
					}
					auxiliary_variables.append("var ").append(auxiliaryVariables[i].getSystemName().trim())
									.append(" /acc=").append(accOption)
									.append(getVarOptions())
								    .append(" ;\n");
				}
			}
		}
		return auxiliary_variables.toString();
	}
	
	/**
	 * Creates the part of the statements with BY part
	 */
	protected String getByPartOfStatement(String includeInBy) throws HierarchyLevelException
	{
		// Example: BY variables REGION and STORE with includeInBy "_NAME_" give " by REGION STORE
		// _NAME_ ;\n". Without include text it is " by REGION STORE ;\n". The result is empty when
		// the level is inaccessible, or when there are no BY variables and no include text.
		StringBuffer by = new StringBuffer();
		//by variables

		boolean includeExists = false;
		if (includeInBy!=null && includeInBy.length()>0)
				includeExists = true;
		// Both branches write " by " and the BY names; the include text only adds extra trailing
		// variables. Include text alone, with no BY variables, still produces a by statement.
		if (isAccessible() && (includeExists ||(byVariables!=null && byVariables.length>0))) {
			byList: {
				if (includeExists)  {
					by.append(" by ");
					if (byVariables!=null)  {
						for (int i=0;i<byVariables.length;i++) {
							by.append(byVariables[i].getSystemName().trim()).append(" ");
						}
					}
				    by.append(" ").append(includeInBy).append(" ");
				} else {
					by.append(" by ");
					if (byVariables!=null)  {
						for (int i=0;i<byVariables.length;i++) {
							by.append(byVariables[i].getSystemName().trim()).append(" ");
						}
					}
				}
			}
			//close the statement
			by.append(";\n");
		}
		return by.toString();
	}

	protected String getStatementToSearchForMSL(String[] mslNames) throws HierarchyLevelException {
		// An empty name array returns null instead of a query, so callers must handle null.
		if (mslNames.length==0)
			return null;
		ByVariable[] byVariables = getByVariables();
		StringBuffer sb = new StringBuffer();
		sb.append("select distinct ");
		StringBuffer by = null;

		if (byVariables!=null && byVariables.length>0) {
			by = new StringBuffer();
			for (int i=0;i<byVariables.length;i++) {

				by.append(byVariables[i].getSystemName().trim()).append(",");
			}
			sb.append(by);
		}
		String libname = getLibName();
		// Example: names {"best","esm"} with BY variable REGION in library L give "select distinct
		// REGION,_NAME_ from L.est where upcase(_SELECT_) in ('BEST','ESM');". Both sides are
		// upper-cased, so the match ignores case.
		sb.append("_NAME_ from ").append(libname).append(".est where upcase(_SELECT_) in (");
		for (int i=0;i<mslNames.length;i++) {
			if (i>0)
				sb.append(",");
			sb.append("'").append(mslNames[i].toUpperCase()).append("'");
		}
		sb.append(");\n");

		return sb.toString();
	}
	protected String getStatisticsOfFitQuery(int typeOfStatisticsOfFit) throws HierarchyLevelException {
		// Only types 100 to 104 are accepted; any other value is rejected before any text is
		// built, even when the level is inaccessible.
		if (typeOfStatisticsOfFit<100 || typeOfStatisticsOfFit>104)
 			throw new HierarchyLevelException(new IllegalArgumentException("Wrong type of statistics of fit: "+typeOfStatisticsOfFit+". Use types as defined in StatisticsOfFit."));
		StringBuffer sb = new StringBuffer();
		if (isAccessible()) {
			// The statistic columns follow the iteration order of the default map's key set, and
			// each is preceded by a comma, so the list can follow "_NAME_ " directly.
			Set keys = StatisticsOfFit.DEFAULT_STATISTICS_NAMES_AND_DESCRIPTIONS.keySet();
			StringBuffer sof = new StringBuffer();
			for(Iterator iter=keys.iterator();iter.hasNext();)
			{
				String statisticName = (String)iter.next();
				sof.append(",");
				sof.append(statisticName);
			}

			ByVariable[] byVariables = getByVariables();
			StringBuffer by = new StringBuffer();
			if (byVariables!=null && byVariables.length>0) {
				for (int z=0;z<byVariables.length;z++) {
					by.append(byVariables[z].getSystemName().trim()).append(",");
				}
			}
			String dsName=null;
			String region=null;

			String libname = getLibName();
 			
			// Mapping: 100 is OUTSTAT with region FIT, 101 is OUTSTAT with region FORECAST, and
			// 102 is OUTSTATSELECT with no region; 103 and 104 use RECSTAT once a reconciliation
			// data set name is set and OUTSTAT before that, with FIT or FORECAST respectively.
			if (typeOfStatisticsOfFit==100)  {
				dsName="OUTSTAT";
				region="FIT";
			} else if (typeOfStatisticsOfFit==101) {
				dsName="OUTSTAT";
				region="FORECAST";
			} else if (typeOfStatisticsOfFit==102) {
				dsName="OUTSTATSELECT";
			} else if (typeOfStatisticsOfFit==103) {
				
				if (getReconciliationDataSetName()==null) {
					dsName="OUTSTAT";
				} else {
					dsName="RECSTAT";
				}
				region="FIT";
			} else if (typeOfStatisticsOfFit==104) {
				
				if (getReconciliationDataSetName()==null) {
					dsName="OUTSTAT";
				} else {
					dsName="RECSTAT";
				}
				region="FORECAST";
			}

			// Example for type 101 with BY variable REGION in library L: "select REGION,_NAME_
			// ,stat1,stat2 from L.OUTSTAT where upper(_REGION_)='FORECAST'".
			sb.append("select ").append(by).append("_NAME_ ").append(sof).append(" from ").append(libname).append(".").append(dsName);
			if (region!=null)
				sb.append(" where upper(_REGION_)='").append(region).append("'");
			// Type 102 has no region, so at most one of the two where clauses is added.
			if (typeOfStatisticsOfFit==102) {                                                                            
				sb.append(" where _SELECTED_='YES'");
			}
		}
		return sb.toString();
	}

	public String getStatisticsOfFitRegion() throws HierarchyLevelException {
		// FIT unless the BackOption setting is enabled and holds a positive Integer. Example: back
		// 3 gives FORECAST and back 0 gives FIT. Any failure, including a value that is not an
		// Integer, is wrapped.
		String region = "FIT";
		try
		{
			ProcedureSettings settings = getProject().openProjectPreferences().getProcedureSettings();
			if (settings!=null) {
				ProcedureSetting ps = settings.getProcedureSetting("BackOption");
				if (ps!=null && ps.isEnabled() && ps.getValue()!=null) {
					int back = ((Integer) ps.getValue()).intValue();
					if (back >0) {
					   region = "FORECAST";
					}
				}
			}
		} catch (Exception ex) {
			throw new HierarchyLevelException(ex);
		}
		return region;
	}
	protected String getDescriptiveStatisticsQuery() throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();
		if (isAccessible()) {
			ByVariable[] byVariables = getByVariables();
			StringBuffer by = new StringBuffer();
			if (byVariables!=null && byVariables.length>0) {
				for (int z=0;z<byVariables.length;z++) {
					by.append(byVariables[z].getSystemName().trim()).append(",");
				}
			}
			// Reads the summary data set written by the data preparation step's outsum option.
			sb.append("select ").append(by).append("_NAME_,_STATUS_,START,END,STARTOBS,ENDOBS,NOBS,N,NMISS,MIN,MAX,MEAN,STDDEV from ");
			sb.append(getLibName()).append(".datasum");
			sb.append(" where ");
			DependentVariable[] depvars = getDependentVariables();
			// One _NAME_ test per dependent variable, joined by "or". Example: A and B give "where
			// _NAME_='A' or _NAME_='B'". Names are not trimmed here, unlike the statement
			// builders.
			for (int i=0;i<depvars.length;i++) {
				if (i>0) sb.append(" or ");
				sb.append("_NAME_='").append(depvars[i].getSystemName()).append("'");
			}
		}
		return sb.toString();
	}
	public ForecastableUnit[] getForecastableUnits() 	throws HierarchyLevelException
	{
		// Computed once from the hierarchy tree and cached; later changes to the tree are not seen
		// until a new instance is created.
		if (forecastableUnits==null) {
			ForecastableUnit rootUnit=null;
			try {
			   rootUnit = creator.getTreeRoot();
			} catch (ForecastingHierarchyException e) {
				throw new HierarchyLevelException(e);
			}
			java.util.ArrayList forecastableUnitsArray = new java.util.ArrayList();
			forecastableUnitsArray = findUnitsAtLevel(rootUnit,getLibName());
			// Passing a typed empty array makes toArray return ForecastableUnit[], so the cast on
			// the next line succeeds.
			Object[] objects = forecastableUnitsArray.toArray(new ForecastableUnit[0]);
			forecastableUnits = ((ForecastableUnit[]) objects);
		}
		return forecastableUnits;
	}
	private ArrayList findUnitsAtLevel(ForecastableUnit unit,String libName) {
		// Depth-first search by library name. A matching unit is returned alone without descending
		// further. Otherwise children are scanned, and the first child that matches adds all its
		// siblings at once and stops the scan; children checked before it have already contributed
		// their own matching descendants. Each unit is cast to ForecastableUnitRmi.
		ArrayList units = new ArrayList();
		if (((ForecastableUnitRmi) unit).getLibName().equals(libName)) {
			units.add(unit);
		} else {
			//get children and corresponding lib names
			ArrayList children = unit.getChildren();
			if (children==null || children.size()<=0) {
				return units;
			} else {
				Iterator iter  = children.iterator();
				while (iter.hasNext()) {
					ForecastableUnit childUnit = (ForecastableUnit) iter.next();
					if (((ForecastableUnitRmi) childUnit).getLibName().equals(libName)) {
						units.addAll(children);
						break;
					}
					units.addAll(findUnitsAtLevel(childUnit,libName));
				}
			}
		}
		return units;
	}
	public String getLibName() 	throws HierarchyLevelException
	{
		return libName;
	}

	public String getBaseName() 	throws HierarchyLevelException
	{
		
		// Removes the first underscore and appends one. Example: "_top" becomes "top_" and
		// "hpfdata_top" becomes "hpfdatatop_". The result is cached, so a later setLibName does
		// not change it.
		if (baseName==null)
		{
			String libName = getLibName();
			
			baseName = libName.replaceFirst("_","").concat("_");
		}
		
		return baseName;
		
	}	

	public void setLibName(String libname)  throws HierarchyLevelException
	{
		// Clears none of the caches derived from the library name (base name, repository names,
		// accessibility, units, preparation statement), so it should run before any of them is
		// first computed.
		libName = libname;
	}

	public ForecastingHierarchy getCreator() 	throws HierarchyLevelException
	{
		return creator;
	}

	public ForecastingProject getProject() 	throws HierarchyLevelException
	{
		// The project is reached through hierarchy, data specification and session; any failure
		// along that chain is wrapped.
		try
		{
			return creator.getCreator().getForecastingSession().getCurrentProject();
		} catch (Exception ex) {
			throw new HierarchyLevelException(ex);
		}
	}

	public String[] getUniqueNamesOfUnits() throws HierarchyLevelException
	{
		ForecastableUnit[] forecastableUnits = getForecastableUnits();
		// Formatted names are used as HashMap keys, so duplicates collapse into one entry and the
		// result order is unspecified.
		HashMap mapWithNames = new HashMap();
		for (int i=0;i<forecastableUnits.length;i++) {
			mapWithNames.put(forecastableUnits[i].getFormattedName(),null);
		}
		Set keySet= mapWithNames.keySet();
		String[] uniqueNames = ((String[])keySet.toArray(new String[0]));
		return uniqueNames;
	}
	/**
	 * request TimeID variable
	 */
	protected String getTimeIDPartOfStatement(int proc) throws HierarchyLevelException {
		// Example: TimeID DATE with interval name MONTH and format DATE9. give "id DATE
		// interval=MONTH format=DATE9. acc=total notsorted;\n", followed by any procedure options
		// placed before the final semicolon. A missing TimeID, a missing interval, or a missing
		// format for proc values 0 and 3 raises code 109.
		StringBuffer timeIDpart = new StringBuffer();

		DataSpecification dataSpecification = creator.getCreator();
		TimeID timeID = dataSpecification.getTimeID();
		if (timeID!=null) {
			TimeInterval timeInterval = timeID.getTimeInterval();
			if (timeInterval!=null) {
				timeIDpart.append("id ");
				timeIDpart.append(timeID.getSystemName().trim())
					.append(" ");
				timeIDpart.append("interval=").append(timeID.getTimeIntervalName());
				if (proc==3 ||proc==0) {
					String format = timeID.getFormat();
					if (format==null || format.length()<=0) {
						throw new HierarchyLevelException("Forecast can not be generated because format of TimeID variable is missing",109,null);
					} else {
						timeIDpart.append(" format=").append(format);
					}
				}
				timeIDpart.append(" acc=total notsorted");
				try
				{
					ProcedureSettings settings = dataSpecification.getForecastingSession().getCurrentProject().openProjectPreferences().getProcedureSettings();
					if (settings!=null) {
						// Procedure options for this proc and option slot 7 are appended with no
						// separator, so any spacing must come from the stored option text.
						String s=settings.getProcedureOptions(proc,7);
						if (s!=null && s.length()>0) {
							timeIDpart.append(s);
						}
					}
		        } catch (Exception ex) {
					throw new HierarchyLevelException(ex);
		        }
				timeIDpart.append(";\n");
 		    } else {
				throw new HierarchyLevelException("Forecast can not be generated because time interval is missing",109,null);
			}
		} else {
			throw new HierarchyLevelException("Forecast can not be generated because TimeID variable is missing",
					109,null);
		}


		return timeIDpart.toString();
	}

	private String getSeasonalityPartOfStatement() throws HierarchyLevelException {
		// Gives " seasonality=<value>" from the TimeID, or an empty string when there is no
		// TimeID.
		StringBuffer sb = new StringBuffer();

		DataSpecification dataSpecification = creator.getCreator();
		TimeID timeID = dataSpecification.getTimeID();

		if (timeID!=null) {
			sb.append(" seasonality=").append(timeID.getSeasonality());
		}

		return sb.toString();
	}
	protected String getVarOptions() throws HierarchyLevelException {
		// Empty string when the project has no procedure settings; otherwise the stored options
		// for proc 0, slot 13, which may themselves be null.
		String s="";
		try
		{
			DataSpecification dataSpecification = creator.getCreator();
			ProcedureSettings settings = dataSpecification.getForecastingSession().getCurrentProject().openProjectPreferences().getProcedureSettings();
			if (settings!=null) {
				s=settings.getProcedureOptions(0,13);
			}
        } catch (Exception ex) {
			throw new HierarchyLevelException(ex);
        }
		return s;
	}


	public boolean isTopLevel()
	{
		// Exact, case-sensitive match on "_top", while isAccessible compares ignoring case;
		// libName must already be set.
		boolean isTopLevel = false;
		if (libName.equals("_top"))
			isTopLevel = true;
		return isTopLevel;
	}
	public boolean isLeafLevel()
	{
		boolean isLeafLevel = false;
		if (libName.equals("_leaf"))
			isLeafLevel = true;
		return isLeafLevel;
	}
	public com.ralnoro.analytics.forecasting.dataspec.InputVariable[] getInputVariables() 	throws HierarchyLevelException
	{
		// Input, adjustment and auxiliary variables come from the data specification, so every
		// level of the hierarchy sees the same arrays.
		return creator.getCreator().getInputVariables();
	}


	public com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable[] getAdjustmentVariables() 	throws HierarchyLevelException
	{
		com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable[] adjustmentVariables = creator.getCreator().getAdjustmentVariables();
		return adjustmentVariables;
	}
	
	public com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable[] getAuxiliaryVariables() 	throws HierarchyLevelException
	{
		com.ralnoro.analytics.forecasting.dataspec.AuxiliaryVariable[] auxiliaryVariables = creator.getCreator().getAuxiliaryVariables();
		return auxiliaryVariables;
	}

	private String getUnitPreferencesStatement() throws HierarchyLevelException {
	   // Example: BY variables REGION and STORE in library L give "select REGION ,STORE ,_name_,
	   // xml from L.units_preferences;". Each BY name carries a trailing comma, so the list flows
	   // into _name_.
	   StringBuffer sb = new StringBuffer();
	   if (isAccessible()) {
		  sb.append("select ");
		  if (byVariables!=null && byVariables.length>0) {
			 for (int i=0;i<byVariables.length;i++) {
				 sb.append(byVariables[i].getSystemName()).append(" " );
				 sb.append(",");				 
			 }
		  }
		  sb.append("_name_, xml from ").append(libName).append(".units_preferences;");
	   }
	   return sb.toString();
	}
	private String getNotesQuery() throws HierarchyLevelException {
	   // Same shape as the preferences query, reading _name_ and note from the level's units_notes
	   // table.
	   StringBuffer sb = new StringBuffer();
	   if (isAccessible()) {
		  sb.append("select ");
		  if (byVariables!=null && byVariables.length>0) {
			 for (int i=0;i<byVariables.length;i++) {
				 sb.append(byVariables[i].getSystemName()).append(" " );
				 sb.append(",");				 
			 }
		  }
		  sb.append("_name_, note from ").append(libName).append(".units_notes;");
	   }
	   return sb.toString();
	}
	public ModelsRepository getAutomaticModelRepository() throws HierarchyLevelException {
	   // Fetched from the remote once under the derived name and then cached; a RemoteException is
	   // wrapped with code 49.
	   if (automaticModelsRepository==null) {
		  try 
		  {
			 //full repository name
			 String fullRepositoryName = getAutomaticModelRepositoryName();
			 //Get automatic repository metadata from remote
			 automaticModelsRepository = delegate.getAutomaticModelRepository(remoteSession,fullRepositoryName);
		  } catch(RemoteException e) {
			 throw new HierarchyLevelException("Can not retrieve level automatic models repository",
				   49,null,e);
		  }
	   }
	   return automaticModelsRepository;
	}
	public void setAutomaticModelsRepository(ModelsRepository modelsRepository) throws HierarchyLevelException
	{
		// Unlike the variable setters, the local cache is replaced before the remote call. After a
		// RemoteException it therefore already holds the new repository, and with a null delegate
		// only the local copy changes.
		automaticModelsRepository = modelsRepository;
		// proxy this to the remote hierarchy level instance
		if (delegate!=null) {
			try  
			{
				delegate.setAutomaticModelsRepository(remoteSession, modelsRepository);
			} catch (RemoteException e) {
				throw new HierarchyLevelException("Can not set automatic models repository on remote.", 48,null,e);
			}
		}
	}
    private void updateStageOfUnits(int[] stages) throws HierarchyLevelException {  
		// Each unit gets the same stage array and is allowed both to update and to propagate the
		// project stage. The first unit that fails stops the loop, and units before it keep their
		// new stage.
		ForecastableUnit[] forecastableUnits = getForecastableUnits();
		boolean letUnitUpdateProjectStage = true;
		boolean letUnitPropagateStageToProject = true;
		try  
		{
			for (int i=0;i<forecastableUnits.length;i++)
			{
			   ForecastableUnitRmi forecastableUnitRmi = (ForecastableUnitRmi) forecastableUnits[i];
			   forecastableUnitRmi.setStage(stages,letUnitUpdateProjectStage,letUnitPropagateStageToProject);
			}
		} catch (ForecastableUnitException e) {
			throw new HierarchyLevelException(e);
		}
    }

	public void prepareData() 	throws HierarchyLevelException
	{

		// Does nothing for an inaccessible level. Units are moved to stage 1 only after the remote
		// run returns without error.
		if (isAccessible()) {



			//create statement
			String statement = getPrepareDataStatement();
			// run prepare data on remote
			try
			{
				delegate.prepareData(remoteSession,statement);
			} catch (RemoteException e) {
				throw new HierarchyLevelException("Can not prepare level data remotely.", 50,null,e);
			}
			updateStageOfUnits(new int[] {1}); // includes the propagateToProject
		}
	}

        
        
           
        
	public String getPrepareDataStatement() throws HierarchyLevelException
	{
		// Respects the stage-based cache.
		boolean ignoreStages=false;
		return getPrepareDataStatement(ignoreStages);
	}
    
	public String getPrepareDataStatement(boolean ignoreStages) throws HierarchyLevelException
	{
		String accumulatedDataset;
		ForecastingProjectRmi project=null;
		// The project is looked up only for an accessible level; stage stays 0 otherwise.
		if (isAccessible()) {
			project = (ForecastingProjectRmi) getProject();
		}
		int stage=0;
		if (project!=null) {
			stage = project.getStage();
		}
		
		if (isAccessible()) {
		   try 
		   {
			   // Computed even when the cached statement is reused; a failure here is wrapped
			   // before any caching decision.
			   accumulatedDataset = project.getSourceForLevelAccumulations(true);
		   } catch (ForecastingProjectException e) {
				throw new HierarchyLevelException(e);
		   }
		   // Example: at project stage 0 the text is rebuilt on every call. At stage 2 with a
		   // cached statement, the cached text is returned even if the variables have since
		   // changed, unless ignoreStages is true.
		   if (dataPreparationStatement==null || stage<1 || ignoreStages)
		   {
			   StringBuffer sb = new StringBuffer();

			   //seasonality
			   String seasonality = getSeasonalityPartOfStatement();

			   //TimeID variable
			   String timeIDpartOfStatement = getTimeIDPartOfStatement(0);

			   //BY part
			   String byPartOfStatement = getByPartOfStatement(null);

			   //dependent variables
			   String dependentVariablePartOfStatement = getDependentVariablePartOfStatement();

			   //input variables
			   String inputVariablePartOfStatement = getInputVariablePartOfStatement();

			   //adjustment variables
			   String adjustmentVariablePartOfStatement = getAdjustmentVariablePartOfStatement();
			   
			   //Auxiliary variables
			   String auxiliaryVariablePartOfStatement = getAuxiliaryVariablePartOfStatement();
			   

			   //assemble the final statement
			   sb.append(SasComment.getMinor("LEVEL: "+libName))
				 .append("proc timeseries maxvarlength data=")
				 .append(accumulatedDataset) 
				 .append(" out=")
			     .append(libName).append(".DATA")
			     .append(seasonality)
			     .append("\n") 
				 .append(" outsum=")
			     .append(libName).append(".datasum \n")
				 .append(";\n")
				 .append(byPartOfStatement)
				 .append(timeIDpartOfStatement)
				 .append(dependentVariablePartOfStatement)
				 .append(inputVariablePartOfStatement);
			   sb.append(adjustmentVariablePartOfStatement);
			     sb.append(auxiliaryVariablePartOfStatement);
			   sb.append("run;\n")
			     .append(SasComment.getMinor("DONE WITH LEVEL: "+libName));
				 // Appended only when this system property is set, whatever its value: a proc sort
				 // of L.DATA by the time ID alone.
				 if (System.getProperty("com.ralnoro.analytics.forecasting.testunsortedbygrouporder")!=null) {
					   DataSpecification dataSpecification = creator.getCreator();
					   TimeID timeID = dataSpecification.getTimeID();
					   sb.append(SasComment.getMajor("FOR TESTING IF NEXT STEPS WORK WITH UNSORTED PHYSICAL ORDER ON BY GROUPS (TIME ID MUST BE SORTED ALWAYS)"))
							 .append("proc sort data=").append(libName).append(".DATA;\n")
						     .append("  by ").append(timeID.getSystemName()).append(";\n")
					         .append("run;\n");
				 }
			   dataPreparationStatement = sb.toString();
		   }
		} else {
			// An inaccessible level caches and returns empty text.
			dataPreparationStatement="";
		}
		return dataPreparationStatement;
	}


	
	public void diagnose(boolean destructiveFlag) throws HierarchyLevelException
	{
	   // Diagnose code in its non-batch form and the select-models code are sent in a single
	   // remote call. Units get stages 2 and 5 only after that call succeeds.
	   if (isAccessible()) {
		   StringBuffer sb = new StringBuffer();
		   boolean batchVersion=false;
 		   String diagnoseCode = getDiagnoseStatement(destructiveFlag,batchVersion);
		   sb.append(diagnoseCode);	   	   
		   String selectModelsStatement=getSelectModelsStatement();
		   sb.append(selectModelsStatement);

		   try
		   {
			  delegate.diagnose(remoteSession,sb.toString());
		   } catch (RemoteException e) {
			  throw new HierarchyLevelException("Can not forecast level.", 51,null,e);
		   }
		   updateStageOfUnits(new int[] {2, 5});

	   }
	}
    
	public String getDiagnoseStatement(boolean destructiveFlag,boolean batchVersion) throws HierarchyLevelException
	{
	   StringBuffer sb = new StringBuffer();
	   // Empty string for an inaccessible level. Failure to open the preferences is reported as
	   // code 44 without the cause attached.
	   if (isAccessible()) 
	   {
		   ForecastingProject currentProject = getProject();
		   ProjectPreferences projectPreferences=null;
		   boolean diagnoseMode=true; 
		   try  
		   {
			  //split depending on ProjectPreferences
        
			  projectPreferences = currentProject.openProjectPreferences();
		   } catch (ForecastingProjectException e1) {
			  throw new HierarchyLevelException("Can not open project preferences.",44,null);
		   }

		   // With null preferences diagnoseMode stays true, so the hpfdiagnose generator is used.
		   if (projectPreferences!=null) {
			  diagnoseMode = projectPreferences.getProcedureSettings().getProcedureSettingValueAsBoolean("UseDiagnoseOption");
		   }
        
		   if (diagnoseMode)  
		   {
			  HierarchyLevelHpfDiagnoseCodeGenerator hierarchyLevelHpfDiagnoseCodeGenerator = new HierarchyLevelHpfDiagnoseCodeGenerator(this);
			  try
			  {
				 sb.append(hierarchyLevelHpfDiagnoseCodeGenerator.getCode(destructiveFlag,batchVersion));
			  } catch (ForecastingException e) {
				 throw new HierarchyLevelException("Can not create hpfdiagnose code.",52,null,e);  
			  }
		   } else {
			  // When UseDiagnoseOption is off, a generator that produces replacement code is used
			  // instead of hpfdiagnose; its getCode declares no ForecastingException, so there is
			  // nothing to wrap.
			  HierarchyLevelReplacementForHpfDiagnoseCodeGenerator hierarchyLevelReplacementForHpfDiagnoseCodeGenerator = new HierarchyLevelReplacementForHpfDiagnoseCodeGenerator(this);
			  String dataStepReplacingDiagnose=hierarchyLevelReplacementForHpfDiagnoseCodeGenerator.getCode();
			  sb.append(dataStepReplacingDiagnose);
		   }
	   }
	   return sb.toString();	
	}
	
	
	public void selectModels() 	throws HierarchyLevelException
	{
		StringBuffer sb = new StringBuffer();
		// Runs only the select-models code; units get stages 3 and 5 after remote success.
		if (isAccessible()) {

			String selectModelsStatement=getSelectModelsStatement();
			sb.append(selectModelsStatement);

			//Run selectModels code on remote
			try
			{
			   delegate.selectModels(remoteSession,sb.toString());
			} catch (RemoteException e) {
			throw new HierarchyLevelException("Can not selectModels for level.", 53,null,e);
			}
			updateStageOfUnits(new int[] {3,5}); // includes the propagateToProject
 		}
	}
	public String getSelectModelsStatement() 	throws HierarchyLevelException
	{
		String selectStatement = "";
		if (isAccessible()) {
			HierarchyLevelHpfEngineCodeGenerator hierarchyLevelHpfEngineCodeGenerator = new HierarchyLevelHpfEngineCodeGenerator(this);
			try
			{
			   // Each hpfengine statement passes the generator a different integer code: 1 here,
			   // and 2, 4 and 8 in the fit, update and forecast builders.
			   selectStatement=hierarchyLevelHpfEngineCodeGenerator.getCode(1);
			} catch (ForecastingException e1) {
			   throw new HierarchyLevelException("Can not generate hpfengine statement.", 51,null,e1);
			}
		}
		return selectStatement;
	}

	public void fitModels() 	throws HierarchyLevelException
	{
		// Built before the accessibility check; getFitModelsStatement itself returns empty text
		// for an inaccessible level. Units get stages 4 and 5 after remote success.
		String statement = getFitModelsStatement();
		StringBuffer sb = new StringBuffer();
		if (isAccessible()) {
			sb.append(statement);
			//Run fitModels code on remote
			try
			{
			   delegate.fitModels(remoteSession,sb.toString());
			} catch (RemoteException e) {
			throw new HierarchyLevelException("Can not selectModels for level.", 53,null,e);
			}
			updateStageOfUnits(new int[] {4,5});
		}
	}
	public String getFitModelsStatement() 	throws HierarchyLevelException
	{
		String fitStatement = "";
		if (isAccessible()) {
			HierarchyLevelHpfEngineCodeGenerator hierarchyLevelHpfEngineCodeGenerator = new HierarchyLevelHpfEngineCodeGenerator(this);
			try
			{
			   fitStatement=hierarchyLevelHpfEngineCodeGenerator.getCode(2);
			} catch (ForecastingException e1) {
			   throw new HierarchyLevelException("Can not generate hpfengine statement.", 51,null,e1);
			}
		}
		return fitStatement;
	}
	public String getUpdateModelsStatement() 	throws HierarchyLevelException
	{
		String updateStatement = "";
		if (isAccessible()) {
			HierarchyLevelHpfEngineCodeGenerator hierarchyLevelHpfEngineCodeGenerator = new HierarchyLevelHpfEngineCodeGenerator(this);
			try
			{
			   updateStatement=hierarchyLevelHpfEngineCodeGenerator.getCode(4);
			} catch (ForecastingException e1) {
			   throw new HierarchyLevelException("Can not generate hpfengine statement.", 51,null,e1);
			}
		}
		return updateStatement;
	}

	public void forecast() 	throws HierarchyLevelException
	{
		// Builds and runs the forecast code; units get stage 5 only after the remote call returns.
		if (isAccessible()) {
			///******* Step 1: Build forecast code				*****************/
			String forecastStatement = getForecastStatement();
			///******* Step 2: Run forecast code on remote		*****************/
			try
			{
			   delegate.forecast(remoteSession,forecastStatement);
			} catch (RemoteException e) {
				throw new HierarchyLevelException("Can not forecast level.", 51,null,e);
			}
			updateStageOfUnits(new int[] {5}); // includes the propagateToProject

		}
	}
	public String getForecastStatement() 	throws HierarchyLevelException
	{
		String forecastStatement = "";
		if (isAccessible()) {
			HierarchyLevelHpfEngineCodeGenerator hierarchyLevelHpfEngineCodeGenerator = new HierarchyLevelHpfEngineCodeGenerator(this);
			try
			{
			   forecastStatement=hierarchyLevelHpfEngineCodeGenerator.getCode(8);
			} catch (ForecastingException e1) {
				throw new HierarchyLevelException("Can not generate hpfenfine statement.", 51,null,e1);
			}
		}
		return forecastStatement;
	}

	public void runAllDataAndForecastingSteps() throws HierarchyLevelException
	{
		// The whole chain goes to the server in one call, and units receive all five stage values
		// together afterwards; a remote failure leaves every unit's stage unchanged.
		if (isAccessible()) {
			///*******  Build prepareData+Diagnose+Select code ++		*****************/
			boolean batchVersion=false;
			String runAllDataAndForecastingStepsStatement = getRunAllDataAndForecastingStepsStatement(batchVersion);

			//******* Run all of them on remote	*****************/
			try 
			{
				delegate.runAllDataAndForecastingSteps(remoteSession,runAllDataAndForecastingStepsStatement);
			} catch (RemoteException e) {
				throw new HierarchyLevelException("Can not runAllDataAndForecastingSteps statement on the server", 17,null,e);
			}
			updateStageOfUnits(new int[] {1,
												   2,
												   3,
												   4,
												   5}); // includes the propagateToProject
		}
	}
	public String getRunAllDataAndForecastingStepsStatement(boolean batchVersion)  throws HierarchyLevelException  {
		StringBuffer sb = new StringBuffer();
		if (isAccessible()) {
			// Data preparation follows the stage-based cache. Diagnose runs non-destructively and
			// batchVersion affects only that part, and select-models code comes last; nothing is
			// added for an inaccessible level.
			sb.append(getPrepareDataStatement());
			boolean destructiveFlag = false; //not run exhaustive diagnose
			sb.append(getDiagnoseStatement(destructiveFlag,batchVersion))
			  .append(getSelectModelsStatement());
		}
		return sb.toString();
	}
	public String getReconciliationDataSetName() {return reconciliationDataSetName;}
	public String getReconciliationStatement() {return reconciliationStatement;}
	public void setReconciliationDataSetName(String name) {
		// Setting a name switches later statistics queries and graphs from OUTSTAT to RECSTAT, and
		// setting null switches them back.
		reconciliationDataSetName = name;
	}
	public void setReconciliationStatement(String stmt) {
		reconciliationStatement = stmt;
	}

	public String getPermamentLevelModelsRepositoryName() throws HierarchyLevelException {
		// Example: library hpfdata_top gives "hpfdata_top.LevModRep"; the name is cached on first
		// call.
		if (permamentLevelModelsRepositoryName==null) {
			StringBuffer sb = new StringBuffer();
			sb.append(getLibName()).append(".").append("LevModRep");
			permamentLevelModelsRepositoryName = sb.toString();
		}
		return permamentLevelModelsRepositoryName;
	}


	public ModelsRepository getPermamentLevelModelsRepository() throws HierarchyLevelException
	{
		// Fetched once from the remote and cached; failures are wrapped with code 54.
		if (permamentLevelModelsRepository==null) {
			try 
			{
				//full repository name
				String fullRepositoryName = getPermamentLevelModelsRepositoryName();
				//Get repository metadata from remote
				permamentLevelModelsRepository = delegate.getPermamentLevelModelsRepository(remoteSession,fullRepositoryName);
			} catch(RemoteException e) {
				throw new HierarchyLevelException("Can not retrieve level models repository",
					54,null,e);
			}    
		}
		return permamentLevelModelsRepository;
	}
	public String getTemporaryLevelModelsRepositoryName() throws HierarchyLevelException {
		// Lives in the WORK library with the level's library name appended. Example: "_top" gives
		// "work.TemLevModRep_top".
		if (temporaryLevelModelsRepositoryName==null) {
			StringBuffer sb = new StringBuffer();
			sb.append("work.").append("TemLevModRep").append(getLibName());
			temporaryLevelModelsRepositoryName = sb.toString();
		}
		return temporaryLevelModelsRepositoryName;
	}

	public ModelsRepository getTemporaryLevelModelsRepository() throws HierarchyLevelException
	{
		// Same one-time fetch as the permanent repository, using the temporary name and code 54.
		if (temporaryLevelModelsRepository==null) {
			try 
			{
				//full repository name
				String fullRepositoryName = getTemporaryLevelModelsRepositoryName();
				//Get repository metadata from remote
				temporaryLevelModelsRepository = delegate.getTemporaryLevelModelsRepository(remoteSession,fullRepositoryName);
			} catch(RemoteException e) {
				throw new HierarchyLevelException("Can not retrieve level models repository",
					54,null,e);
			}
		}
		return temporaryLevelModelsRepository;
	}
	
    public String getAutomaticModelRepositoryName() {
 	   // Reads the libName field directly rather than through getLibName; example: "_leaf" gives
 	   // "_leaf.AutoLevModRep".
 	   if (automaticModelsRepositoryName==null) {
		  StringBuffer sb = new StringBuffer();
		  sb.append(libName).append(".").append("AutoLevModRep");
		  automaticModelsRepositoryName = sb.toString();
	   }
	   return automaticModelsRepositoryName;
	}
    
	public boolean isAccessible() throws HierarchyLevelException
	{
		// Computed once and cached. "_top" requires the data specification to have a top level,
		// "_leaf" requires a leaf level, and any other name requires BY levels, all matched
		// ignoring case. The specification is cast to DataSpecificationRmi, and spec errors become
		// code 55.
		if (isAccessible==null) {
			boolean value=false;
			DataSpecificationRmi dataSpecificationRmi = (DataSpecificationRmi)getCreator().getCreator();
			try
			{
				String libName = getLibName();
				if (libName.equalsIgnoreCase("_top")) {
					if (dataSpecificationRmi.hasTopLevel())
						value=true;
				} else {
					if (libName.equalsIgnoreCase("_leaf")) {
						if (dataSpecificationRmi.hasLeafLevel())
							value=true;
					} else {
						if (dataSpecificationRmi.hasByLevels())
							value=true;
					}
				}
			} catch(DataSpecificationException e) {
				throw new HierarchyLevelException("Can not access data specification information", 55,null,e);
			}
			isAccessible = Boolean.valueOf(value);
		}
		return isAccessible.booleanValue();
	}


    public void updateNotes()  throws HierarchyLevelException  {
		if (!isAccessible())
			return;
		///******* Step 1: get unit notes
		TreeMap notesMap = getUnitKeyToNoteMap();

		/***** assign notes one by one				 *****************/
		for (java.util.Iterator iter=notesMap.entrySet().iterator();iter.hasNext();)
		{
			Map.Entry keyval = (Map.Entry) iter.next();
			String key = (String) keyval.getKey();
			String note = (String) keyval.getValue();
			ForecastableUnitRmi unit = (ForecastableUnitRmi) getForecastableUnit(key);
			boolean throwException=false;
			// A key with no matching unit and a failing setNote are both reported as code 123. The
			// loop stops at the first such key, and notes already assigned stay in place.
			if (unit==null) {
			   throwException=true;
			} else {
			   try {
			      unit.setNote(note,false);
			   } catch (ForecastableUnitException e) {
			      throwException=true;
	           }
			}
			if (throwException) {
				throw new HierarchyLevelException("Can not retrieve notes for level: "+getLibName(),
						123,new String[] {getLibName()});
			}
		}
    }


	public void clearNotesOnAllUnits()  throws HierarchyLevelException  {
		if (!isAccessible())
			return;
		// First clears the in-memory note on every unit named in the notes table, skipping keys
		// with no unit. Then it empties L.units_notes with a modify/remove data step run through
		// the current project. Any failure in either part is wrapped.
		try
		{
			///******* Step 1: Get notes for units from metadata		*****************/
			TreeMap notesMap = getUnitKeyToNoteMap();
			// at end of this notesMap contains keys of all Units at that level
	
			/***** Step 2: Clear the Note in each Unit from metadata		*****************/
			for (java.util.Iterator iter=notesMap.keySet().iterator();iter.hasNext();)
			{
				String key = (String) iter.next();
				ForecastableUnitRmi unit = (ForecastableUnitRmi) getForecastableUnit(key);
				if (unit!=null) {
					unit.setNote(null, false);
				}
			}
			StringBuffer sb = new StringBuffer();
			//delete metadata
			sb.append(SasComment.getMinor("removing all notes at level "+getLibName()));
			sb.append("data ").append(getLibName()).append(".units_notes;\n");
			sb.append("  modify ").append(getLibName()).append(".units_notes;\n");
			sb.append("  remove;\n");
			sb.append("run;\n");
			getCreator().getCreator().getForecastingSession().getCurrentProject().executeSASCode(sb.toString());
		} catch (Exception e) {
			throw new HierarchyLevelException(e);
		}
    }

	private TreeMap getUnitKeyToNoteMap() throws HierarchyLevelException {

		// BY names and types are passed as null when the level has none. The remote returns a
		// sorted map from unit key to note text, and those keys are looked up with
		// getForecastableUnit.
		String notesQuery = getNotesQuery();
		String[] byVariablesNames=null;
		int[] byVariableTypes=null;
		if (byVariables!=null && byVariables.length>0) {
			byVariablesNames = new String[byVariables.length];
			byVariableTypes = new int[byVariables.length];
			for (int i=0;i<byVariables.length;i++) {
				byVariablesNames[i] = byVariables[i].getSystemName().trim();
				byVariableTypes[i] = byVariables[i].getType();
			}
		}
		TreeMap notesMap=null;
		try
		{
			notesMap=delegate.getUnitNotesMap(remoteSession,byVariablesNames,byVariableTypes,notesQuery);
		} catch (RemoteException e) {
			throw new HierarchyLevelException("Can not retrieve notes for level: "+getLibName(),
				123,new String[] {getLibName()});
		}    
		return notesMap;
	}

	public void updateUnitPreferences()  throws HierarchyLevelException
	{
		// An empty preferences map returns before any unit is touched. Otherwise every unit
		// receives the whole map and picks out its own entry, and the first failing unit stops the
		// loop with code 56.
		if (isAccessible()) {
			String unitPreferencesQuery = getUnitPreferencesStatement();
			String[] byVariablesNames=null;
			if (byVariables!=null && byVariables.length>0) {
				byVariablesNames = new String[byVariables.length];
				for (int i=0;i<byVariables.length;i++) {
					byVariablesNames[i] = byVariables[i].getSystemName().trim();
				}
			}
			TreeMap unitPreferencesMap=null;
			try
			{
				unitPreferencesMap=delegate.getUnitPreferencesMap(remoteSession,byVariablesNames,unitPreferencesQuery);
			} catch (RemoteException e) {
				throw new HierarchyLevelException("Can not retrieve statistics of fit for level: "+getLibName(),
					4,new String[] {getLibName()});
			}    
			if(unitPreferencesMap.size() == 0)
			   return;
			//***** assign preferences one by one				 *****************/
			ForecastableUnit[] forecastableUnits = getForecastableUnits();
			for (int i=0;i<forecastableUnits.length;i++) {
				ForecastableUnitRmi forecastableUnitRmi = (ForecastableUnitRmi) forecastableUnits[i];
				try
				{
					forecastableUnitRmi.updateUnitWithPreferences(unitPreferencesMap);
				} catch (ForecastableUnitException e) {
					throw new HierarchyLevelException("Can not update unit with statistics of fit.",
							56,null,e);
				}
			}
		}
	}

	public ForecastableUnit getForecastableUnit(String key) 	throws HierarchyLevelException
	{
		// Returns null for an inaccessible level or an unknown key. The first call builds the key
		// map while scanning; when a key occurs twice, both the returned unit and the map entry
		// are the later one.
		if (!isAccessible())
			return null;
		ForecastableUnit matchingUnit=null;
		if (unitsByKey==null) {
			//Step 1: get a map of all units at the level
			ForecastableUnit[] funits = getForecastableUnits();
			// With no units the map stays null, so each call scans the empty array again and
			// returns null.
			if (funits.length>0) {
			   unitsByKey = new HashMap();
			   for (int i=0;i<funits.length;i++) {
				   String unitKey=funits[i].getHierarchyUnitKey();
				   if (unitKey.compareTo(key)==0) {
					   matchingUnit=funits[i];
				   }
				   unitsByKey.put(unitKey,funits[i]);
			   }
			}
		} else {
		   //get the unit corresponding to the key
		   matchingUnit=(ForecastableUnit) unitsByKey.get(key);
		}
		return matchingUnit;
	}
    
	/**
	 * Builds the override merge for the level. An optional subset of the override data set is
	 * copied to L._tmpovrd_, the final forecast is reset to its pre-override values, %mergovrd
	 * runs, and the temporary data set is deleted. unitSubsettingClause must not be null, and a
	 * blank clause means all units.
	 */
	public String getMergeOvrdCode(String unitSubsettingClause,boolean isPrecededByFinalforCreation)  throws HierarchyLevelException {

	  StringBuffer sb = new StringBuffer();
	  StringBuffer bylist = new StringBuffer();
	  if (byVariables!=null) {
		  int nby  = byVariables.length;
		  for(int i=0;i<nby;i++) {
			  bylist.append(byVariables[i].getSystemName().trim()).append(" ");
		  }
	  }

	  // get variable names
	  DataSpecification dataSpecification = creator.getCreator();
	  String timeIDName = dataSpecification.getTimeID().getSystemName().trim();

	  boolean useTempOvrd=false;
	  
	  if(unitSubsettingClause.trim().length()>0) {
		  // Example: the clause "REGION='EAST'" copies only that region's overrides, and the macro
		  // call then gets outovrd=_tmpovrd_.
		  useTempOvrd=true; // temp override dataset must be prefixed to the mergovrd call
		  sb.append("data ").append(libName).append("._tmpovrd_;\n");
		  sb.append("  set ");
		  sb.append(libName);
		  sb.append(".")
			.append(OverrideConstants.getOverrideDatasetName(0));
		  sb.append("\n");
		  sb.append("    (where=(").append(unitSubsettingClause).append("));\n");
		  sb.append("run;\n");
	  }
	  
	  // Trimmed here for the emptiness test. The later useindex argument recomputes the name
	  // untrimmed, so a composite name keeps its surrounding spaces.
	  String indexName = getIndexName(OverrideConstants.FINALFOR_DATASET_NAME).trim();
	  
	  // reset the final forecast to its values before overrides
	  if (indexName.length()>0 && !isPrecededByFinalforCreation) {
		 sb.append("data ").append(libName).append(".").append(OverrideConstants.FINALFOR_DATASET_NAME).append(";\n");
		 sb.append("  modify ").append(libName).append(".").append(OverrideConstants.FINALFOR_DATASET_NAME).append(";\n");
		 if (useTempOvrd)
			 sb.append("  where ").append(unitSubsettingClause).append(";\n");
		 sb.append("\n");                 
		 sb.append("  predict = prebfovr;\n");
		 sb.append("  lower = lowbfovr;\n");
		 sb.append("  upper = uppbfovr;\n");
		 sb.append("  _reconstatus_ = 0;\n");
		 sb.append("run;\n");
 	  }
	  
	  sb.append("\n");

	  sb.append("%mergovrd(library=").append(libName);
	  sb.append(", byvars=").append(bylist);
	  sb.append(", idvar=").append(timeIDName);
	  sb.append(",\n          ");
	  sb.append("outovrd=");
	  if (useTempOvrd)
			 sb.append("_tmpovrd_");
		  else
		     sb.append(OverrideConstants.getOverrideDatasetName(0));
	  sb.append(", override=").append(OverrideConstants.OVRD_COLUMN_NAMES[0]);
	  sb.append(
		 ", prebfovr=").append((OverrideConstants.FINALFOR_PREBFOVR_VARNAME));
	  sb.append(", recovfor=").append(OverrideConstants.FINALFOR_DATASET_NAME);
	  if (indexName.length()>0) {
		  sb.append(", useindex=1, indexname=").append(getIndexName(OverrideConstants.FINALFOR_DATASET_NAME));
	  } else {
		  sb.append(", useindex=0");
	  }
	  sb.append(");\n");
	  
	  if(useTempOvrd) {
		 sb.append("\nproc datasets nolist nowarn library=").append(libName).append(";\n")
		   .append("  delete _tmpovrd_;\n")
		   .append("quit;\n");
	  }
	  return sb.toString();
	}
	/**
	 * Whether the project's settings ask for index files on the level's output data sets.
	 */
	public boolean shouldBeIndexed(ProcedureSettings settings) throws HierarchyLevelException {
		// A null settings object and a missing CreateIndexFiles entry both count as not indexed;
		// only the enabled flag is read, not the setting's value.
		ProcedureSetting s = (settings == null) ? null : settings.getProcedureSetting("CreateIndexFiles");
		return s != null && s.isEnabled();
	}

	private boolean shouldBeIndexed(String dataSetName) throws HierarchyLevelException {
		// True whenever the index has at least one variable, that is whenever the level has BY
		// variables, or several dependent variables for data sets other than OUT, DATA and
		// ONEDEPEND.
		boolean result = false;
		int total = getTotalNumberOfVariablesInIndexStatement(dataSetName);
		if (total>0)
			result=true;
		return result;
	}
	private int getTotalNumberOfVariablesInIndexStatement(String dataSetName) throws HierarchyLevelException {
		// Counts BY variables plus one for _NAME_ when there are several dependent variables and
		// the data set is not OUT, DATA or ONEDEPEND, ignoring case. Example: 2 BY variables and 3
		// dependents give 3 for OUTSTAT and 2 for DATA; no BY variables and one dependent give 0.
		int total=0;
		ByVariable[] bys = getByVariables();
		int numberOfByVars=0;
		if (bys!=null)
			numberOfByVars=bys.length;

		total=numberOfByVars;

		int numberOfDependentVars = getDependentVariables().length;
		if (numberOfDependentVars>1 && !dataSetName.equalsIgnoreCase("OUT")
				                    && !dataSetName.equalsIgnoreCase("DATA")
				                    && !dataSetName.equalsIgnoreCase("ONEDEPEND")) {
			total++;
		}
		if (dataSetName.equalsIgnoreCase("OUTSTATSELECT")) {
		 }
		return total;
	}
	public String getIndexName(String dataSetName) throws HierarchyLevelException {
		String indexName="";
		// Mapping: more than one key variable gives the composite name " _nodeKey_ "; exactly one
		// gives the single BY name, or " _NAME_ " when there are no BY variables and several
		// dependents; none gives an empty string. Example: one BY variable STORE and one dependent
		// give "STORE".
		int total = getTotalNumberOfVariablesInIndexStatement(dataSetName);
        if (shouldBeIndexed(dataSetName)) {
			if (total>1) {
				indexName=" _nodeKey_ ";
			} else if (total==1) {
				ByVariable[] byVariables = getByVariables();
				if (byVariables!=null && byVariables.length==1)  { // only one by variable at this level
					indexName=byVariables[0].getSystemName().trim();
				} else {
					if (dataSetName.equalsIgnoreCase("OUTSTATSELECT"))
						indexName=" _NAME_ ";
					else {
						indexName=" _NAME_ ";
					}
				}
 			}
		}

		return indexName;
	}

    public String createIndexStatement(String dsName) throws ForecastingException {
		String libName = getLibName();
		// Uses the level's own library.
		return createIndexStatement(libName,dsName);
	}

	public String createIndexStatement(String libName,String dsName) throws ForecastingException {

		StringBuffer sb = new StringBuffer();

        // Emits nothing when the data set needs no index. Otherwise the index of the same name is
        // deleted first, so the statement can be rerun on a data set that already has it. Example:
        // BY REGION STORE on OUTFOR gives "index create  _nodeKey_ = (REGION STORE) ;", and a
        // single BY variable gives a simple "index create STORE ;".
        if (shouldBeIndexed(dsName)) {
			String indexName=getIndexName(dsName);
			
			/********** resolve key part of the index		***************/
			boolean wrapInEqualAndBracketsIfNecessary=true;
			String indexKey = getKeyPartOfIndex(dsName,wrapInEqualAndBracketsIfNecessary);

			/***** generate statement				*****************/

			sb.append(SasComment.getSimple("Create index for "+dsName));
			sb.append("proc datasets library=").append(libName).append(" nolist;\n")
			  .append(" modify ").append(dsName).append(";\n")              
			  .append(" index delete ").append(indexName).append(";\n")   
			  .append(" index create ").append(indexName);
			sb.append(indexKey);
			sb.append(" ;\n")           
			  .append("quit;\n");
		}
		
		return sb.toString();
	}
	public String getKeyPartOfIndex(String dataSetName,boolean wrapInEqualAndBracketsIfNecessary) throws HierarchyLevelException {
 		StringBuffer sb = new StringBuffer();
        // Only composite indexes, with more than one key variable, get a key list; simple indexes
        // return an empty string. Example: BY REGION STORE, two dependents, OUTSTAT, with
        // wrapping, gives "= (REGION STORE _NAME_ )".
        if (shouldBeIndexed(dataSetName)) {
			int total=getTotalNumberOfVariablesInIndexStatement(dataSetName);
			if (total>1) {
				if (wrapInEqualAndBracketsIfNecessary)
					sb.append("= (");
				ByVariable[] byVariables = getByVariables();
				DependentVariable[] dependentVariables = getDependentVariables();
				int dependentVariablesLength = dependentVariables.length;
				StringBuffer bysb = new StringBuffer();
				if (byVariables!=null) {
					for (int i=0;i<byVariables.length;i++) {
						if (i>0)
							bysb.append(" ");
						bysb.append(byVariables[i].getSystemName().trim());
					}
					sb.append(bysb);
				}

				if (dependentVariablesLength>1 && !dataSetName.equalsIgnoreCase("OUT")
					                                                 && !dataSetName.equalsIgnoreCase("DATA")
					                                                 && !dataSetName.equalsIgnoreCase("ONEDEPEND") 
					                                                 ) {
					sb.append(" _NAME_ ");
				}
				if (dataSetName.equalsIgnoreCase("OUTSTATSELECT")) {
				}
				if (wrapInEqualAndBracketsIfNecessary)
					sb.append(")");
			}
		}
		return sb.toString();
	}

	public OutprocinfoData[] getOutprocinfoData(int procType) throws HierarchyLevelException {
		OutprocinfoData[] outprocinfoDatas=null;

		try
		{
			// The remote reads the data set that OutprocinfoData names for this proc type, inside
			// the level's library; failures are wrapped with code 241.
			outprocinfoDatas=delegate.getOutprocinfoData(remoteSession,procType,getLibName(),OutprocinfoData.getOutprocInfoDataSetName(procType));
		} catch (RemoteException e){
			throw new HierarchyLevelException("Can not retrieve outprocinfo data.",241,null,e);
		}
		return outprocinfoDatas;
	}


	public byte[][] getModelPropertiesBarChart(boolean isThumbnail,boolean isPercent,String graphTitle,String graphXLabel,String graphYLabel)
		throws HierarchyLevelException {   
		// The macro call is wrapped in the ODS init and end statements. The remote returns the ODS
		// output as byte arrays, and only after that succeeds is the same code recorded in the
		// session with addCode. Example: thumbnail true and percent false give
		// graphtype=THUMBNAIL,graphstatistic=COUNT.
		String prefix=ODS_INIT_STATEMENTS;
		String suffix=ODS_END_STATEMENTS;;
		StringBuffer sb = new StringBuffer();

		sb.append(prefix);
		//%HPF_ModelPropertiesBarChart(dataset=hpfdata_top.outmodelinfo,graphtype=thumbnail,graphstatistic=percent,graphtitle=,graphxlabel=,graphylabel=,log=1,debug=1); 
		sb.append("%HPF_ModelPropertiesBarChart(");
		sb.append("dataset=").append(getLibName()).append(".").append("OUTMODELINFO").append(",");
		sb.append("graphtype=");
		if (isThumbnail)
		   sb.append("THUMBNAIL,");
		else
		   sb.append("NORMAL,");
		sb.append("graphstatistic=");
		
		if (isPercent)
		   sb.append("PERCENT,");
		else
		   sb.append("COUNT,");

		// Title and labels go into the macro arguments exactly as passed; log and debug are fixed
		// at 0.
		sb.append("graphtitle=").append(graphTitle).append(",");
		sb.append("graphxlabel=").append(graphXLabel).append(",");
		sb.append("graphylabel=").append(graphYLabel).append(",");
		sb.append("log=").append(0).append(",");
		sb.append("debug=").append(0);
		sb.append(");");
		sb.append(suffix);
		byte[][] odsStrings =null;
		try
		{
			odsStrings=delegate.getODSXML (remoteSession,sb.toString());
			getCreator().getCreator().getForecastingSession().addCode(sb.toString());
		} catch (Exception e) {
			throw new HierarchyLevelException(e); 
		}
		return odsStrings;
	}

	
	public byte[][] getModelTypeBarChart(boolean isThumbnail,boolean isPercent,String graphTitle,String graphYLabel)
		throws HierarchyLevelException {

		// Same flow as the model properties chart, with no x-axis label argument.
		String prefix=ODS_INIT_STATEMENTS;
		String suffix=ODS_END_STATEMENTS;;
		StringBuffer sb = new StringBuffer();

		sb.append(prefix);
		//%HPF_ModelTypeBarChart(dataset=,graphtype=,graphstatistic=,graphtitle=,graphylabel=,log=,debug=);
		sb.append("%HPF_ModelTypeBarChart(");
		sb.append("dataset=").append(getLibName()).append(".").append("OUTMODELINFO").append(",");
		sb.append("graphtype=");
		if (isThumbnail)
		   sb.append("THUMBNAIL,");
		else
		   sb.append("NORMAL,");
		sb.append("graphstatistic=");
		
		if (isPercent)
		   sb.append("PERCENT,");
		else
		   sb.append("COUNT,");

		sb.append("graphtitle=").append(graphTitle).append(",");
		sb.append("graphylabel=").append(graphYLabel).append(",");
		sb.append("log=").append(0).append(",");
		sb.append("debug=").append(0);
		sb.append(");");
		sb.append(suffix);
		byte[][] odsStrings =null;
		try
		{
			odsStrings = delegate.getODSXML(remoteSession, sb.toString());
			getCreator().getCreator().getForecastingSession().addCode(sb.toString());
		} catch (Exception e) {
			throw new HierarchyLevelException(e);
		}
		return odsStrings;
	}

	public byte[][] getStatisticsHistogram(boolean isFITRegion,String statisticsOfFitName,boolean isThumbnail,String graphTitle,String graphYLabel)
							throws HierarchyLevelException {   
		String prefix=ODS_INIT_STATEMENTS;
		String suffix=ODS_END_STATEMENTS;;
		StringBuffer sb = new StringBuffer();

		sb.append(prefix);
		//%HPF_StatisticsHistogram(dataset=,region=fit,statistic=rmse,graphtype=thumbnail,graphtitle=,graphylabel=,log=0,debug=0); 
		sb.append("%HPF_StatisticsHistogram(");
		// Reads RECSTAT once a reconciliation data set name is set, otherwise OUTSTAT, from the
		// level's library.
		sb.append("dataset=").append(getLibName()).append(".")
			.append((getReconciliationDataSetName()==null)?"OUTSTAT":"RECSTAT").append(",");
		sb.append("region=");
		if (isFITRegion)
		   sb.append("FIT,");
		else
		   sb.append("FORECAST,");
		sb.append("statistic=").append(statisticsOfFitName).append(",");
		sb.append("graphtype=");
		if (isThumbnail)
		   sb.append("THUMBNAIL,");
		else
		   sb.append("NORMAL,");
		sb.append("graphtitle=").append(graphTitle).append(",");
		sb.append("graphylabel=").append(graphYLabel).append(",");
		sb.append("log=").append(0).append(",");
		sb.append("debug=").append(0);
		sb.append(");");
		sb.append(suffix);
		byte[][] odsStrings =null;
		try
		{
			odsStrings = delegate.getODSXML( remoteSession, sb.toString());
			getCreator().getCreator().getForecastingSession().addCode(sb.toString());
		} catch (Exception e) {
			throw new HierarchyLevelException(e);
		}
		return odsStrings;
	}

	protected boolean isLevelAffectedByUSE_ESM_ONLY_AT_LEVEL(ProcedureSetting setting) throws ForecastingProjectException, ForecastingHierarchyException {

		boolean result = false;
		// A null argument loads UseEsmOnlyAtLevel from the project preferences.
		if (setting==null) {
		   ProjectPreferences projectPreferences = getProject().openProjectPreferences();
		   ProcedureSettings procedureSettings = projectPreferences.getProcedureSettings();
		   setting= procedureSettings.getProcedureSetting("UseEsmOnlyAtLevel");
		}


		if (setting!=null && setting.isEnabled()) {
			 String value = (setting.getValueAsString()).trim();
			 String currentlibName = getLibName().trim();
			 //get all hierarchy levels at hierarchy
			 ForecastingHierarchy forecastingHierarchy = getCreator();
			 HierarchyLevel[] hierarchyLevels=forecastingHierarchy.getHierarchyLevels();
			 // the setting affects this level if the named level is reached before this one
			 for (int i=0;i<hierarchyLevels.length;i++) {
				HierarchyLevel level = hierarchyLevels[i];
				String levelLibName = level.getLibName().trim();
				if (levelLibName.equalsIgnoreCase(value)) {
					result=true;
					break;
				}
				if (levelLibName.equalsIgnoreCase(currentlibName))  {
					break;
				}
			 }
		}
		return result;
	}

	public byte[][] getOUTPROCINFOTableODS(boolean isThumbnail) throws HierarchyLevelException {
		String prefix=ODS_INIT_STATEMENTS;
		String suffix=ODS_END_STATEMENTS;
		StringBuffer sb = new StringBuffer();

		sb.append(prefix);
		sb.append("%HPF_ProcInfoTable(");
		// Reads the level's hpfengine_outprocinfo data set; the series and failure labels come
		// from the resource bundle, and the remaining flow matches the graph methods.
		sb.append("dataset=").append(getLibName()).append(".hpfengine_outprocinfo,");
		sb.append("tabletype=");
		if (isThumbnail)
		   sb.append("THUMBNAIL,");
		else
		   sb.append("DETAIL,");
		String seriesLabel = rb.getString("Summary.serieslabel.txt");
		String failureLabel = rb.getString("Summary.failureLabel.txt");
		sb.append("serieslabel=").append(seriesLabel).append(",");
		sb.append("failurelabel=").append(failureLabel).append(",");
		sb.append("log=").append(0).append(",");
		sb.append("debug=").append(0);
		sb.append(");");
		sb.append(suffix);
		byte[][] odsStrings =null;
		try
		{
			odsStrings = delegate.getODSXML(remoteSession, sb.toString());
			getCreator().getCreator().getForecastingSession().addCode(sb.toString());
		} catch (Exception e) {
			throw new HierarchyLevelException(e);
		}
		return odsStrings;
	}

	/**
	 * Removes the CHOOSE entries from the model selection lists of the automatic models repository.
	 * @throws com.ralnoro.analytics.forecasting.HierarchyLevelException
	 */
	public void removeCHOOSEFromMSLs() throws HierarchyLevelException
	{
		String autoRepoName = getAutomaticModelRepositoryName();
		StringBuffer sb = new StringBuffer();

		// Criterion, holdout and holdout percent use each setting's default value string, not its
		// current value; a disabled holdout or holdout percent setting is sent as "0".
		String selectionCriterion="";
		String holdout ="";
		String holdoutPCT ="";
		try 
		{
			ProcedureSettings settings = getProject().openProjectPreferences().getProcedureSettings();
			ProcedureSetting selectionCriterionSetting = settings.getProcedureSetting("CriterionOption");
			selectionCriterion=selectionCriterionSetting.getDefaultValueAsString();

			ProcedureSetting holdoutSetting = settings.getProcedureSetting("HoldoutOption");

			if (holdoutSetting.isEnabled())
				holdout = holdoutSetting.getDefaultValueAsString();
			else
				holdout="0";

			ProcedureSetting holdoutPCTSetting = settings.getProcedureSetting("HoldoutPercentOption");

			if (holdoutPCTSetting.isEnabled())
				holdoutPCT = holdoutPCTSetting.getDefaultValueAsString();
			else
				holdoutPCT="0";
		} 
		catch (ForecastingProjectException e) {
			throw new HierarchyLevelException(e);
		}
		//create statement
		sb.append("%let repositoryName=").append(autoRepoName).append(";\n");
		sb.append("%let selectionCriterion=").append(selectionCriterion).append(";\n");
		sb.append("%let holdout=").append(holdout).append(";\n");
		sb.append("%let holdoutPCT=").append(holdoutPCT).append(";\n");
		sb.append("data _null_;\n");
		sb.append("  set ").append(libName).append(".est;\n");
		// For each row of L.est, resolve builds an %HPF_removeChoose call with that row's
		// selection list name and the shared macro variables, and call execute queues the call to
		// run after the data step.
		sb.append("  x = resolve('%HPF_removeChoose( &repositoryName, ' || trim(_SELECT_) || ', &selectionCriterion, &holdout, &holdoutPCT)');\n"); 
		sb.append("  call execute(x);\n");
		sb.append("run;\n");
		try 
		{
			delegate.removeCHOOSEFromMSLs(remoteSession,sb.toString());
		} catch (RemoteException e) {
			throw new HierarchyLevelException(e);
		}
	}

	public String dropPre21IndexStatement(String dsName) throws HierarchyLevelException {
        
        StringBuffer sb = new StringBuffer();
        
		// Empty when the data set needs no index under the current rules, or when the level has at
		// most one BY variable. Otherwise the statement deletes the index named <dsName>_hpfidx,
		// with nowarn on proc datasets. Example: OUTFOR gives "index delete OUTFOR_hpfidx".
		if (!shouldBeIndexed(dsName)) //if the new statement would not require an index then we don't bother dropping the old one here
			return sb.toString();

        if (!wasPre21Indexed()) //if the old statement did not require an index then we don't need to bother to drop it here
        	return sb.toString();
        
		sb.append(SasComment.getSimple("Drop old-style index, if any, for "+dsName));
		sb.append("proc datasets library=").append(getLibName()).append(" nolist nowarn;\n")
			.append("  modify ").append(dsName).append(";\n")
			.append("  index delete ").append(dsName).append("_hpfidx").append(";\n")
			.append("quit;\n");
		return sb.toString();
	}

	private boolean wasPre21Indexed() throws HierarchyLevelException {
		// True only with more than one BY variable; zero or one BY variable, or null, gives false.
		ByVariable[] bys = getByVariables();
		if (bys!=null && bys.length>1) {return true;}
		return false;
	}
	  
    
    public String[] deleteAllScenarioAnalyses() throws ForecastingProjectException {
		String[] saNames = null;
    	try{
    		// The remote deletes every scenario analysis stored for this level's library and
    		// returns their names; failures surface as ForecastingProjectException rather than
    		// HierarchyLevelException.
    		saNames = delegate.deleteAllScenarioAnalyses(remoteSession, libName);
    	} catch (java.rmi.RemoteException e){
    		throw new ForecastingProjectException(e);
    	}
    	return saNames;
    }
    
	public byte[][] getStatisticsUnivariate(boolean isFITRegion,
			String statisticsOfFitName, 
			boolean isThumbnail, 
			String nlabel, String meanlabel,String nmisslabel,String maxlabel,String p95label,
			String medianlabel,String p5label,String minlabel)  throws HierarchyLevelException {   

		String prefix=ODS_INIT_STATEMENTS;
		String suffix=ODS_END_STATEMENTS;;
		StringBuffer sb = new StringBuffer();

		sb.append(prefix);
		sb.append("%HPF_StatisticsUnivariate(");
		sb.append("dataset=").append(getLibName()).append(".")
			.append((getReconciliationDataSetName()==null)?"OUTSTAT":"RECSTAT").append(",");
		sb.append("region=");
		if (isFITRegion)
		   sb.append("FIT,");
		else
		   sb.append("FORECAST,");
		sb.append("statistic=").append(statisticsOfFitName).append(",");
		sb.append("tabletype=");
		if (isThumbnail)
		   sb.append("THUMBNAIL,");
		else
		   sb.append("NORMAL,");
		// Each null label falls back to a fixed English default (N, Mean, NMiss, Maximum, P95,
		// Median, P5, Minimum) before it is written into the macro call.
		if (nlabel==null)
			nlabel = "N";
		sb.append("nlabel=").append(nlabel).append(",");
        
		if (meanlabel==null)
			meanlabel = "Mean";
		sb.append("meanlabel=").append(meanlabel).append(",");
		if (nmisslabel==null)
			nmisslabel = "NMiss";
		sb.append("nmisslabel=").append(nmisslabel).append(",");
		if (maxlabel==null)
			maxlabel = "Maximum";
		sb.append("maxlabel=").append(maxlabel).append(",");
		if (p95label==null)
			p95label = "P95";
		sb.append("p95label=").append(p95label).append(",");
		if (medianlabel==null)
			medianlabel = "Median";
		sb.append("medianlabel=").append(medianlabel).append(",");
		if (p5label==null)
			p5label = "P5";
		sb.append("p5label=").append(p5label).append(",");
		if (minlabel==null)
			minlabel = "Minimum";
		sb.append("minlabel=").append(minlabel).append(",");
		sb.append("log=").append(0).append(",");
		sb.append("debug=").append(0);
		sb.append(");");
		
		sb.append(suffix);
		byte[][] odsStrings =null;
		try
		{
			odsStrings = delegate.getODSXML( remoteSession, sb.toString());
			getCreator().getCreator().getForecastingSession().addCode(sb.toString());
		} catch (Exception e) {
			throw new HierarchyLevelException(e);
		}
		return odsStrings;
	}

	public StringBuffer getRemoveAbsentBYgroupsStatement(String data, String referenceData,boolean doesDataHaveOnlyOneObsPerBYgroup,boolean isDataIndexedOnBY)
		   throws HierarchyLevelException {
		StringBuffer sb = new StringBuffer();
		ByVariable[] byvars = getByVariables();
		// Returns an empty buffer when the level has no BY variables, because groups cannot be
		// matched without them.
		if (byvars==null || byvars.length==0)
			return sb;
		String referenceDataFullName = getLibName()+"."+referenceData;
		String dataFullName = getLibName()+"."+data;
		String droppedByData = data+"_droppedBY";
		StringBuffer bylist = new StringBuffer();

		for (int i=0;i<byvars.length;i++) {
			bylist.append(" ").append(byvars[i].getSystemName());
		}
		// The last BY variable's first. flag marks the start of every full BY group, so the
		// reference lookup runs once per group.
		String lastBy = byvars[byvars.length -1].getSystemName();

		// the reference data is looked up through its index
		String indexName = getIndexName(referenceData);
		// Example: BY REGION STORE with one dependent variable gives index " _nodeKey_ " and keep
		// list "REGION STORE"; a single BY variable STORE gives an empty key part, so the next
		// test uses "STORE" for both keep and key.
		String indexVars = getKeyPartOfIndex(referenceData,false);
		if (indexVars.trim().length()==0) {
			indexVars=indexName;
		}

		sb.append(SasComment.getMinor("Updating "+dataFullName+" to remove BY groups that are not in source data"));

		sb.append("%macro _tempDropBy;\n");
		// The whole step runs only if the target data set exists; a missing data set is skipped
		// without error.
		sb.append("%if %sysfunc(exist(").append(dataFullName).append(")) %then %do;\n");

		// One row per BY group: modify in place and remove each row whose keyed lookup fails.
		// _iorc_ is reset before each lookup, and _error_ is reset so failed lookups do not mark
		// the step as failing.
		if (doesDataHaveOnlyOneObsPerBYgroup) {
				 sb.append("  data ").append(dataFullName);
				 sb.append(";\n");
				 sb.append("    modify ").append(dataFullName).append(";\n");
				 sb.append("    _iorc_ = 0;\n");
				 sb.append("    set ").append(referenceDataFullName).append(" (keep=").append(indexVars).append(")").append(" key=").append(indexName).append(";\n");
				 sb.append("    if _iorc_ ne %sysrc(_SOK) then do;\n");
				 sb.append("      remove ").append(dataFullName).append(";\n");
				 sb.append("    end;\n");
				 sb.append("    _error_ = 0;\n");
				 sb.append("  run;\n");
		 
		} else {
			 sb.append("  data ").append(dataFullName);
			 // Rewriting the data set through a DATA step replaces it, so when the caller says it
			 // is indexed on BY, the index is declared again in the index= option, with its key
			 // list for a composite index.
			 if (isDataIndexedOnBY) {
			   String dataIndexName = getIndexName(data);
			   String dataIndexVars = getKeyPartOfIndex(data,false);
			   sb.append("(index=(").append(dataIndexName);
			   if (dataIndexVars.trim().length()>0) {
				  sb.append("=(").append(dataIndexVars).append(")");
			   }
			   sb.append("))");
			 }
			 sb.append(";\n");
			 sb.append("    set ").append(dataFullName).append(";\n");
			 sb.append("    by ").append(bylist).append(" notsorted;\n");
			 // retain carries the group's match flag across its rows, and drop keeps the flag out
			 // of the rewritten data.
			 sb.append("    retain __match__ 0;\n");
			 sb.append("    drop __match__;\n");
			 sb.append("    if first.").append(lastBy).append(" then do;\n");
			 sb.append("      _iorc_ = 0;\n");
			 sb.append("      set ").append(referenceDataFullName).append(" (keep=").append(indexVars).append(")").append(" key=").append(indexName).append(";\n");
			 sb.append("      if _iorc_ eq %sysrc(_SOK) then __match__ = 1;\n");
			 sb.append("      else __match__ = 0;\n");
			 sb.append("    end;\n");
			 // Explicit output means only rows of groups found in the reference data are written;
			 // every other group is dropped.
			 sb.append("    if __match__ then output ").append(dataFullName).append(";\n");
			 sb.append("    _error_ = 0;\n");
			 sb.append("  run;\n");
		}

		sb.append("%end;\n");
		// The %if test lives inside a macro, which is defined and then invoked at once.
		sb.append("%mend _tempDropBy;\n");
		sb.append("%_tempDropBy;\n");

		return sb;
	}

}
