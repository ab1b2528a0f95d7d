package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.exception.TSXAuthorizationException;
import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyDescriptor;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyManager;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByVariableValueImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.util.SASName;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;
import com.ralnoro.analytics.ets.tsx.varspec.DependentVariable;
import com.ralnoro.analytics.ets.tsx.varspec.DistributionAnalysis;
import com.ralnoro.analytics.ets.tsx.varspec.InputVariable;
import com.ralnoro.analytics.ets.tsx.varspec.MissingAnalysisVariableException;
import com.ralnoro.analytics.ets.tsx.varspec.StructureChangeException;
import com.ralnoro.analytics.ets.tsx.varspec.TableMetadata;
import com.ralnoro.analytics.ets.tsx.varspec.TimeID;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableMetadata;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.interval.Alignment;
import com.ralnoro.analytics.timeseries.interval.DateTime;
import com.ralnoro.analytics.timeseries.interval.TimeIdIntervalData;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalMessage;
import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalFactory;
import com.ralnoro.analytics.timeseries.interval.impl.TimeIntervalUtility;
import com.ralnoro.analytics.timeseries.workspace.interval.TimeIntervalAnalysisInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class mimics the work of the Variable Specifications.&nbsp;
 * &nbsp;It covers the TimeID detection and creation, 
 * dependent/ByVariable/input vars, project changing...
 */
public class VariableSpecificationImpl implements VariableSpecification {
	private String name;
	private TSXProjectImpl project;
	private DistributionAnalysisImpl distributionAnalysis;
	/**
	 * Keys are variable names; values are role objects, or null for variables with no role.
	 */
	private Map<String, DataVariable> dataVariables = new HashMap<>();
	private VariableMetadata[] variableMetadataList = null;
	/**
	 * When set, the same object is also stored in dataVariables under its name.
	 */
	private TimeID timeID = null;
	private static final String VARSPEC_NAME_SUFFIX = "_VARSPEC";

	//last ran distribution vars
	private String[] lastRunDistributionVars;
	private boolean isSaved=false;
	
	// LIBNAME for variable specification to get distinct count.
	private static String LIBREF = "_VSPEC";
	private static String COLUMN_DISTINCT_DS ="tss_col_stats";
	private Map<String, Integer> columnStats;
	// if the column has lots of number of distinct values to proc freq plot, set the threshold to 1000,  if it > the threshold then it needs sampling
	private static int FREQ_DISTINCT_COUNT_LIMIT = 1000;
	// only samples with size larger than this number the sampling is applied.
	private static int SAMPLING_NOBS = 100000;
	// if true, sampling is decided by the distinct value counts of the variables,
	// otherwise by the number of observations of the data set
	private boolean smartSampling = false;
	// set for new projects; the first save does not send an update event
	private boolean justInitialized = false;
	
	// time series preparation options, loaded on first use
	private TimeSeriesPreparationOptionsImpl timeSeriesPreparationOptions;
	
	/**
	 * Both caches live as long as this object and are not cleared by setProject.
	 */
	private HashMap<String, Object[]> distinctValues = new HashMap<String, Object[]>();
	private HashMap<String, ByVariableValue[]> distinctByVarValues = new HashMap<String, ByVariableValue[]>();
	
    private static final Logger logger = Logger.getLogger(VariableSpecificationImpl.class);
	
	/**
	 * Constructor for new projects only
	 *  
	 * @throws VariableSpecificationException 
	 */
	public VariableSpecificationImpl(TSXProjectImpl project) throws VariableSpecificationException {
		setProject(project);
		// Only this constructor sets the flag, so the first save of a new project stores the files
		// without sending an update event.
		justInitialized = true;
	}
	
	public VariableSpecificationImpl(TSXProjectImpl project, 
			VariableSpecificationImplPersistenceBean bean) throws VariableSpecificationException {
    	// This constructor skips setProject. The smart-sampling system property is not read, and
    	// variable metadata is fetched lazily on the first lookup.
    	this.project = project;
    	this.name = project.getName() + VARSPEC_NAME_SUFFIX;
		dataVariables.clear();
		loadDataVariables(bean.getDataVariables());

		// The TimeID is loaded after the data variables, so its entry replaces whatever
		// loadDataVariables stored under the same name.
		TimeIDPersistenceDelegate persistedTimeID = bean.getTimeID();
		if (persistedTimeID != null) {
			loadTimeID(persistedTimeID);
		}
		// A specification just restored from its file matches that file, so save() has nothing to
		// write until something changes.
		setIsSaved(true);
	}
	
	public void setProject(TSXProjectImpl project) throws VariableSpecificationException {
		this.project = project;
		this.name = project.getName() + VARSPEC_NAME_SUFFIX;
		this.variableMetadataList = null;
		this.timeID = null;
		initDataVariables();

		String sampleOption = System.getProperty("tss.distribution.smart.sample.enable");
		logger.info("The user override to do smart sampling: "+smartSampling);
		// The property can only switch smart sampling on. Boolean.valueOf accepts "true" in any
		// case; any other value leaves the current setting unchanged.
		if(sampleOption!=null && Boolean.valueOf(sampleOption)) {
			smartSampling = true;
		} 

		setIsSaved(false);                        
	}
	
	public TSXProject getProject() {
		return project;
	}
	
	@Override
	public TimeSeriesPreparationOptions getTimeSeriesPreparationOptions() throws VariableSpecificationException {
		// Loaded once from dataprep_options.xml. When no file exists, defaults are built from this
		// specification. Later changes to the file are not reread.
		if (timeSeriesPreparationOptions == null) {
			try {
				String path = PathUtility.extendPath(project.getVariableSpecLocation(), "dataprep_options.xml", null, false);
				TimeSeriesPreparationOptionsPersistenceBean bean = getWsSession().getPersistenceBeanHelper().loadWorkspaceBean(path,  TimeSeriesPreparationOptionsPersistenceBean.class);
				if (bean != null)
					timeSeriesPreparationOptions = new TimeSeriesPreparationOptionsImpl(bean);
				else
					timeSeriesPreparationOptions = new TimeSeriesPreparationOptionsImpl(this);
			}catch (TSXSessionException e) {
				throw new VariableSpecificationException("Cannot create time series options.", e);
			}
		}
		return timeSeriesPreparationOptions;
	}

	private void initDataVariables() throws VariableSpecificationException {
		dataVariables.clear();
		//create DataVariables from VariableMetadata
		for (VariableMetadata vmd : getVariableMetadataList()) {
			DataVariable var = new DataVariableImpl(vmd.getName());
			var.applyVariableMetadata(vmd);
			var.setVariableSpecification(this);
			// The map keeps an entry for every dataset variable, but the value stays null until a
			// role is assigned. getDroppedVariableNames reports null-valued keys, and role lookups
			// skip them, so the DataVariableImpl built above is never stored.
			dataVariables.put(vmd.getName(), null); //the map holds no object for a variable until its role is set
		}
	}


	/*
	 * gets the distinct count statistics using the temporary dataset
	 */
	private void initColumnStats() throws VariableSpecificationException {

		this.generateColumnStats();
		
		columnStats = new HashMap<String, Integer>(dataVariables.size());
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = getWsSession().getSQLConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
			           											 ResultSet.CONCUR_READ_ONLY);

			rs = stmt.executeQuery("select * from " + LIBREF + '.' + COLUMN_DISTINCT_DS);
			while (rs.next()) {
				// The statistics table has one row, with one column per variable named after it
				// (the aliases built in getColumnStatCode). Each variable's count is therefore
				// read by column name.
				for (String var:dataVariables.keySet()) 
					columnStats.put(var, rs.getInt(var));
			}
		} catch (TSXSessionException e) {
			throw new VariableSpecificationException("Failed to initialized the column statistics", e);
		} catch (SQLException e) {
    		throw new VariableSpecificationException("Failed to initialize the column statistics", e);
		} finally {
    		try {
    			if (rs != null) rs.close();
    			if (stmt != null) stmt.close();
    		} catch (SQLException e) {
    			logger.warn(e.getMessage());
    		}
		}
	}

	/*
	 * gets the distinct count value, returns 0 if the variable
	 * is not available. 
	 */
	public int getDistinctValueCount(String var) {
		// columnStats is filled only by initColumnStats, which is reached through isSamplingNeeded
		// with smart sampling on. It must run before this lookup.
		Integer count = columnStats.get(var);
		if (count != null)
			return count.intValue();
		else
			return 0;
	}

	/*
	 * gets Integer[] values corresponding to each input String[] values
	 */
	public Integer[] getDistinctValueCount(String[] vars){
		ArrayList<Integer> counts = new ArrayList<Integer>();
		// Returns an empty array when no statistics have been loaded, rather than one zero per
		// name.
		if (columnStats!= null) {
			for (String var:vars) {
				Integer count = columnStats.get(var);
				if (count != null)
					counts.add(count);
				else
					counts.add(0);
			}
		}

		return counts.toArray(new Integer[] {});
	}

	/*
	 * look at the size of the dataset
	 * of the distinct value count ginen the running proc freq for specific analysis variables
	 * 
	 * return true if sampling is needed 
	 * or false if not 
	 */
	public boolean isSamplingNeeded(String[] vars) {
		logger.debug("The user override to do smart sampling: "+smartSampling);
		if( smartSampling ) {
			logger.debug("Using Smart Sampling... ");
			// Statistics are computed once and then reused while the map is non-empty. Later data
			// changes are not seen. If computing them fails, sampling is applied.
			if (columnStats == null || columnStats.size() == 0) {
				try{
					this.initColumnStats();
				} catch (VariableSpecificationException e) {
					return true;
				}
			}

			Integer[] distinctCounts = this.getDistinctValueCount(vars);
			for( int count : distinctCounts ){
				// The limit is inclusive: a distinct count of 1000 needs sampling and 999 does
				// not. Variables without a statistic count as 0.
				if( count >= FREQ_DISTINCT_COUNT_LIMIT){
					logger.debug("Sampling needed... ");
					return true;
				}
			}
			return false;

		} else {
			logger.debug("Not Using Smart Sampling... ");
			try {
				TableMetadata tableMetadata = getTSXSession().getTableMetadata(project.getLibname(), project.getMemname());
				double nobs = tableMetadata.getNobs();
				// The comparison is strict: a table with exactly 100000 observations is not
				// sampled.
				if(nobs > SAMPLING_NOBS){ 
					logger.debug("Sampling needed... ");
					return true;
				}
			}catch( TSXException e) {
				return true; // we have issue with data set metadata error only apply sampling.
			}

		} 
		return false;
	}


	public void setSmartSampling(boolean smart) {
		smartSampling = smart;
	}


	public boolean getSmartSampling() {
		return smartSampling;
	}


	private void loadDataVariables(ArrayList<DataVariablePersistenceDelegate> vars) 
	throws VariableSpecificationException {
		if (vars != null) {
			for (DataVariablePersistenceDelegate pvar : vars) {
				DataVariable dv = null;
				// Roles other than BY_VARIABLE, DEPENDENT and INPUT, including TIMEID, are
				// restored as plain DataVariableImpl objects. The TimeID object itself comes from
				// loadTimeID.
				switch (pvar.getRole()) {
					case BY_VARIABLE:
						dv = new ByVariableImpl(pvar);
						break;
					case DEPENDENT:
						dv = new DependentVariableImpl(pvar);
						break;
					case INPUT:
						dv = new InputVariableImpl(pvar);
						break;
					default:
						dv = new DataVariableImpl(pvar);
				}
				if (dv != null) {
					String name = pvar.getName();
					dv.applyVariableMetadata(getVariableMetadata(name));
					dv.setVariableSpecification(this);
					dataVariables.put(name, dv);
				}
			}
		}
	}

	private void loadTimeID(TimeIDPersistenceDelegate persistedTimeID) throws VariableSpecificationException {
		String varName = persistedTimeID.getName().trim();
		// When a TimeID is already set, a persisted TimeID with the same name is left as it is,
		// and a different name is rejected.
		if (timeID == null) {
			timeID = new TimeIDImpl(varName);
			VariableMetadata vmd = getVariableMetadata(varName);
			if (vmd == null)
				//Invalid name, variable does not exist in the dataset
				throw new VariableSpecificationException("Invalid Variable Name, does not exist in the dataset: " + varName);
			timeID.applyVariableMetadata(vmd);
			timeID.setVariableSpecification(this);
			dataVariables.put(varName, timeID);
			try {
				timeID.setTimeInterval(persistedTimeID.getInterval());
			} catch (TimeIntervalException e) {
				throw new VariableSpecificationException("Failed to initialize TimeID from persistence", e);
			}
			timeID.setFormat(persistedTimeID.getFormat());
			timeID.setSeasonality(persistedTimeID.getSeasonality());
			timeID.setTidInfo(persistedTimeID.getTidInfo());
		} else if (!timeID.getName().equals(varName)) {
			//Another variable already has this role assigned
			throw new VariableSpecificationException("TimeID has already been assigned to another variable: " + timeID.getName());
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		setIsSaved(false);
	}

	public TSXSessionImpl getTSXSession() {
		return (TSXSessionImpl) project.getTSXSession();
	}
	
	public VariableMetadata[] getVariableMetadataList() throws VariableSpecificationException {
		// Metadata is fetched once per project; setProject resets the cache. Any failure, checked
		// or unchecked, is wrapped.
		if (variableMetadataList == null) {
			try {
				variableMetadataList = getTSXSession().getVariableMetadata(project.getLibname(), project.getMemname());
			} catch (Exception e) {
				throw new VariableSpecificationException("Failed to retrieve variaable metadata", e);
			}
		}
		return variableMetadataList;
	}
	
	@Override
	public VariableMetadata getVariableMetadata(String varName) throws VariableSpecificationException {
		
		VariableMetadata variableMetadata = null;
		
		for(VariableMetadata vmd : getVariableMetadataList()){
			
			// Names are matched case-insensitively, so "sales" finds the metadata of "SALES".
			if(vmd.getName().equalsIgnoreCase(varName)){
				
				variableMetadata = vmd;
				break;
			}
		}
		
		return variableMetadata;
	}
	
	//Lists the CHARACTER variables as candidates for the By Variable role 
	public String[] recommendByVariableCandidates() throws VariableSpecificationException {
		ArrayList<String> bvList = new ArrayList<String>();
		for (VariableMetadata vmd : getVariableMetadataList()) {
			if (vmd.getType().equalsIgnoreCase("char") ) 
				bvList.add(vmd.getName());
		}
		return bvList.toArray(new String []{});
	}
	
	public ByVariable createByVariableCandidate(String varName) throws VariableSpecificationException {
		varName = varName.trim();
		DataVariable dv = getDataVariableBySystemName(varName);
		// An existing object is found only when it has a role. A variable whose map value is null
		// counts as absent and is created anew, replacing the null.
		if (dv != null) {
			//check for an existing ByVariableImpl object
			if (dv instanceof ByVariable) {
				return (ByVariableImpl) dv;
			}
			else {
				//Variable already has a different role assigned
				throw new VariableSpecificationException("Variable already has a different role assigned: " + varName);
			}
		}
		else {	
			// Checks run in a fixed order: existing role, SAS name syntax, then presence in the
			// dataset. A name that is taken fails first even if it is also malformed.
			if (!SASName.isNameValid(varName))
				//Invalid variable name, does not comply SAS naming convention 
				throw new VariableSpecificationException("Invalid Variable Name, does not comply SAS naming convention: " + varName);
			VariableMetadata vmd = getVariableMetadata(varName);
			if (vmd == null)
				//Invalid  name, variable does not exist in the dataset
				throw new VariableSpecificationException("Invalid Variable Name, does not exist in the dataset: " + varName);
			//new By Variable candidate
			ByVariable var = new ByVariableImpl(varName);
			var.applyVariableMetadata(vmd);
			var.setVariableSpecification(this);
			// The map key is the trimmed name as the caller spelled it, not the metadata spelling.
			dataVariables.put(varName, var);
			setIsSaved(false);
			return var;
		}
	}
	
	@Override
	public ByVariable[] getByVariableCandidates() {
		ArrayList<ByVariable> vars = new ArrayList<ByVariable>();
		for(DataVariable dv: dataVariables.values()){
			if (dv instanceof ByVariable)
				vars.add((ByVariable)dv);
		}
		
		return vars.toArray(new ByVariable[] {});
	}
	
	public Object[] getDistinctValues(String var) throws VariableSpecificationException {
		if(var==null) return null;
		
		Object[] values = distinctValues.get(var);
		if(values==null) {
			StringBuilder sql = new StringBuilder();
			// Values are fetched as strings so that character and numeric columns share one
			// handler. Results are cached by the exact name string for the life of this object.
			sql.append("select ").append("distinct ").append(var).append(" from ").append(getLibname()).append(".").append(getDataset()).append(";");
			SQLResults<BasicResultsHolder> results = null;
			try {
		     	results = getWsSession().ezsql.submitQuery(sql.toString(), 
				     		new BasicResultsHandler(null, DataType.STRING), false);
		//default to string, to account for char/numeric
			
		      	values = new Object[ results.data.value.length ];
			     
		     	for( int i=0; i< results.data.value.length; i++){
		     		values[i] = results.data.value[i][0];
		     	}
				
				//cache
				distinctValues.put(var, values);
				
			} catch (TSXSessionException e) {
				throw new VariableSpecificationException("Failed to get the ws session", e);
			} catch (SQLException e) {
				throw new VariableSpecificationException("Failed execute code", e);
			}
		}

		return values;
	}
	
	
	public ByVariableValue[] getDistinctValues(ByVariable var) throws VariableSpecificationException {
		if(var==null) return null;
		
		ByVariableValue[] values = distinctByVarValues.get(var.getName());
		if( values == null ){
			
			WsSessionImpl wsSession;
			ArrayList<ByVariableValue> byList = new ArrayList<ByVariableValue>();
			StringBuilder sql = new StringBuilder();
			sql.append("select ").append("distinct ").append(var.getName()).append(" from ").append(getLibname()).append(".").append(getDataset()).append(";");
			Statement stmt = null;
			Statement fmtStmt = null;
			ResultSet rs = null;
			ResultSet fmtRS = null;
			try {
				wsSession = getWsSession();
				
				// The raw and formatted queries use separate connections, chosen by the flag. The
				// second query runs only when the project applies formats and this BY variable has
				// a format.
				Connection connection = wsSession.getSQLConnection(false);

				stmt = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
				rs = stmt.executeQuery(sql.toString());
				
				if ( getProject().getApplyFormats() && formatsExist(new ByVariable[] {var}) ) {
					Connection fmtConnection = wsSession.getSQLConnection(true);
					fmtStmt = fmtConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );
					fmtRS = fmtStmt.executeQuery(sql.toString());
				}
				while (rs.next()) {
					String value = rs.getString(1);
					String fmtValue = value;

					// Raw and formatted values are paired by position, so the i-th raw row takes
					// the i-th row of the second result set. Both queries must return their
					// distinct rows in the same order.
					if( fmtRS != null ){
						fmtRS.next();
						fmtValue = fmtRS.getString(1);
					}
					// The cast requires var to be a ByVariableImpl; any other ByVariable
					// implementation fails here.
					ByVariableValue byValue = new ByVariableValueImpl((ByVariableImpl)var, value, fmtValue);
					byList.add(byValue);
				}

				values = byList.toArray(new ByVariableValue[byList.size()]);
				// The cache is keyed by variable name and never cleared, even by setProject.
				distinctByVarValues.put(var.getName(), values );

			} catch (TSXSessionException e) {
				throw new VariableSpecificationException("Failed to get the ws session", e);
			} catch (SQLException e) {
				throw new VariableSpecificationException("Failed execute code", e);
			} finally {
				
				if(rs!=null){
					try{rs.close();} catch(Exception e){ logger.debug(e.getMessage());}
				}
				if(fmtRS!=null){
					try{fmtRS.close();} catch(Exception e){ logger.debug(e.getMessage());}
				}
				if(stmt!=null){
					try{stmt.close();} catch(Exception e){ logger.debug(e.getMessage());}	
				}
				if(fmtStmt!=null){
					try{fmtStmt.close();} catch(Exception e){ logger.debug(e.getMessage());}	
				}
	    	}
			
		}
		
		

		return values;
	}

	@Override
	public String[] getDataVariableNames() throws VariableSpecificationException {
	 	return dataVariables.keySet().toArray(new String[] {});	
	}
	
	/**
	 *
	 * @return   map of all data variables, including dropped and unknown
	 */
	public Map<String, DataVariable> getDataVariables() {
		// Returns the live map, so callers' changes alter this specification without marking it
		// unsaved.
		return dataVariables;
	}

	/**
	 * Method used to keep track of the last seen variable(s) used in 
	 * the distribution analysis.
	 * 
	 * @param vars
	 * 			variable names
	 */
	public void setLastRunDistributionVars(String[] vars){
		lastRunDistributionVars = vars;
		setIsSaved(false);
	}
	
	/**
	 * Get the list of last run vars
	 * @return names of the last seen
	 * variables (may be null)
	 */
	public String[] getLastRunDistributionVars(){
		return lastRunDistributionVars;
	}
	
	
	@Override
	public DataVariable getDataVariableBySystemName(String name) {
		DataVariable dataVariable = null;
		for(DataVariable dv: dataVariables.values()){
			if (dv!=null && dv.getSystemName().equalsIgnoreCase(name)) {
				dataVariable = dv;
				break;
			}
		}
		return dataVariable;
    }

    public TimeID createTimeID(String varName) throws TimeIntervalException, VariableSpecificationException {
    	return createTimeID(varName, null);
    }
    
    public TimeID createTimeID(String varName, ByVariable[] byVars) throws TimeIntervalException, VariableSpecificationException {
		setIsSaved(false);
    	return createTimeID(varName, null, byVars);
    }
    
    public TimeID createTimeID(String varName, String intervalName, ByVariable[] byVars) throws TimeIntervalException, VariableSpecificationException {
    	varName = varName.trim();
    	//check if there is already a TimeID
		if (timeID != null) {
			//if it is with the same name, return the object.  If with different name, throw exception
			String assignedVar = timeID.getName();
			// The name comparison here is case-sensitive, unlike the other role lookups, which
			// ignore case.
			if (assignedVar.equals(varName)) return timeID; 
			throw new VariableSpecificationException("Another variable already has this role assigned: " + assignedVar);
		}
		else {

			if (!SASName.isNameValid(varName))
				//Invalid variable name, does not comply SAS naming convention 
				throw new VariableSpecificationException("Invalid Variable Name, does not comply SAS naming convention: " + varName);
			VariableMetadata vmd = getVariableMetadata(varName);
			if (vmd == null)
				//Invalid variable name, variable does not exist in the dataset
				throw new VariableSpecificationException("Invalid Variable Name, does not exist in the dataset: " + varName);
			timeID = new TimeIDImpl(varName);
			timeID.applyVariableMetadata(vmd);
			timeID.setVariableSpecification(this);
			// With an explicit interval, the seasonality is set only when the interval has a
			// positive default. Otherwise the interval is detected from the data, per BY group
			// when byVars is given.
			try {
			if (intervalName != null) {
				TimeInterval ti = TimeIntervalFactory.createInstance();
				ti.setInterval(intervalName);
				timeID.setTimeInterval(ti);
				int dfltSeason = TimeIntervalUtility.getDefaultSeasonality(intervalName);	
				if (dfltSeason > 0)
					timeID.setSeasonality(dfltSeason);
			}
			else {
				timeID.setTidInfo(timeID.detectTimeInterval(byVars));
			}
			} catch (Exception e) {
				timeID = null;
				throw e;
			}
			// The TimeID is held both in the timeID field and in the map, and the two must name
			// the same variable.
			dataVariables.put(varName, timeID);
			setIsSaved(false);
			return timeID;
		}
    }
    
	@Override
	public TimeID getTimeID() {
		return timeID;
	}
    
	public void setTimeID(TimeID timeID){
		// Only the field is replaced; dataVariables and the saved flag are not updated.
		this.timeID = timeID;
	}
	
    public DependentVariable createDependentVariable(String varName) throws VariableSpecificationException {
		varName = varName.trim();
		DataVariable dv = getDataVariableBySystemName(varName); 			
    	if (dv != null) {
			if (dv instanceof DependentVariable) {
				return (DependentVariableImpl) dv;
			}
			else{
				//Variable already has a different role assigned
				throw new VariableSpecificationException("Variable already has a different role assigned: " + varName);
			}
		}
		else {	
			if (!SASName.isNameValid(varName))
				//Invalid variable name, does not comply SAS naming convention 
				throw new VariableSpecificationException("Invalid Variable Name, does not comply SAS naming convention: " + varName);
			VariableMetadata vmd = getVariableMetadata(varName);
			if (vmd == null)
				//Invalid variable name, variable does not exist in the dataset
				throw new VariableSpecificationException("Invalid Variable Name, does not exist in the dataset: " + varName);
			DependentVariableImpl var = new DependentVariableImpl(varName);
			var.applyVariableMetadata(vmd);
			var.setVariableSpecification(this);
			dataVariables.put(varName, var);
			setIsSaved(false);
			return var;
		} 
    }
    
    public DependentVariable[] getDependentVariables() {
    	ArrayList<DependentVariable> depVars = new ArrayList<DependentVariable>();
    	if (dataVariables != null) {
	    	for (DataVariable dv : dataVariables.values()) {
	    		if (dv instanceof DependentVariable)
	    			depVars.add((DependentVariable) dv);
	    	}
    	}
    	return depVars.toArray(new DependentVariable[] {});
    }

    public InputVariable createInputVariable(String varName) throws VariableSpecificationException {
		varName = varName.trim();
		DataVariable dv = getDataVariableBySystemName(varName);
    	if (dv != null) {
			if (dv instanceof InputVariable) {
				return (InputVariableImpl) dv;
			}
			else{
				//Variable already has a different role assigned
				throw new VariableSpecificationException("Variable already has a different role assigned: " + varName);
			}
		}
		else {	
			if (!SASName.isNameValid(varName))
				//Invalid input variable name, does not comply SAS naming convention 
				throw new VariableSpecificationException("Invalid Variable Name, does not comply SAS naming convention: " + varName);
			VariableMetadata vmd = getVariableMetadata(varName);
			if (vmd == null)
				//Invalid input variable name, variable does not exist in the dataset
				throw new VariableSpecificationException("Invalid Variable Name, does not exist in the dataset: " + varName);
			InputVariableImpl var = new InputVariableImpl(varName);
			var.applyVariableMetadata(vmd);
			var.setVariableSpecification(this);
			dataVariables.put(varName, var);
			setIsSaved(false);
			return var;
		} 
    }
    
    public InputVariable[] getInputVariables() {
    	ArrayList<InputVariable> ipVars = new ArrayList<InputVariable>();
    	if (dataVariables != null){
	    	for (DataVariable dv : dataVariables.values()) {
	    		if (dv instanceof InputVariable)
	    			ipVars.add((InputVariable) dv);
	    	}
    	}
    	return ipVars.toArray(new InputVariable[] {});
    }
    
    public DataVariable createUnknownVariable(String varName) throws VariableSpecificationException {
		varName = varName.trim();
		DataVariable dv = getDataVariableBySystemName(varName);
    	if (dv != null) {
			if (dv.getRole().equals( DataVariable.Role.UNKNOWN)) {
				return dv;
			}
			else{
				//Variable already has a different role assigned
				throw new VariableSpecificationException("Variable already has a different role assigned: " + varName);
			}
		}
		else {	
			if (!SASName.isNameValid(varName))
				//Invalid variable name, does not comply SAS naming convention 
				throw new VariableSpecificationException("Invalid Variable Name, does not comply SAS naming convention: " + varName);
			VariableMetadata vmd = getVariableMetadata(varName);
			if (vmd == null)
				//Invalid variable name, variable does not exist in the dataset
				throw new VariableSpecificationException("Invalid Variable Name, does not exist in the dataset: " + varName);
			DataVariableImpl var = new DataVariableImpl(varName);
			var.applyVariableMetadata(vmd);
			var.setVariableSpecification(this);
			dataVariables.put(varName, var);
			setIsSaved(false);
			return var;
		} 
    }
    
	/**
	 * Unlike getLibname and getDataset, the parts are not trimmed here.
	 */
	public String get2LevelDataset() {
		return project.getLibname() + "." + project.getMemname();
	}
	
	
	public String getLibname() {
		return project.getLibname().trim();
	}
	
	public String getDataset() {
		return project.getMemname().trim();
	}
    
    public DataVariable[] getUnknownVariables() {
    	ArrayList<DataVariable> vars = new ArrayList<DataVariable>();
    	for (DataVariable dv : dataVariables.values()) {
    		if ( dv!=null && dv.getRole().equals(DataVariable.Role.UNKNOWN) )
    			vars.add(dv);
    	}
    	return vars.toArray(new DataVariable[] {});
    }

    @Override
    public String[] getAnalysisVariableNames() throws VariableSpecificationException {
    	ArrayList<String> analysisVars = new ArrayList<String>();
    	for (String varName : dataVariables.keySet()) {
    		// Variables with the UNKNOWN role count as analysis variables when numeric. Only
    		// TIMEID, BY_VARIABLE, dropped and non-numeric variables are excluded.
    		DataVariable dv = dataVariables.get(varName);
    		//assigned, not TIMEID, not BY Variable, numeric?
    		if (dv != null 
    				&& !dv.getRole().equals(DataVariable.Role.TIMEID) 
    				&& !dv.getRole().equals(DataVariable.Role.BY_VARIABLE)
    				&& dv.getType() == DataVariable.Type.NUMERIC_TYPE)
    			analysisVars.add(varName);
    	}
    	return analysisVars.toArray(new String[] {});
    }

    @Override
    public DataVariable [] getAnalysisVariables() throws VariableSpecificationException {
    	ArrayList<DataVariable> analysisVars = new ArrayList<DataVariable>();
    	for (DataVariable dv : dataVariables.values()) {
    		//assigned, not TIMEID, not BY Variable, numeric?
    		if (dv != null 
    				&& !dv.getRole().equals(DataVariable.Role.TIMEID) 
    				&& !dv.getRole().equals(DataVariable.Role.BY_VARIABLE)
    				&& dv.getType() == DataVariable.Type.NUMERIC_TYPE)
    			analysisVars.add(dv);
    	}
    	return analysisVars.toArray( new DataVariable[] {});
    }

    /**
	 * Getter for names of variables that are dropped 
	 * @return array of variable names dropped
	 */
	@Override
	public String[] getDroppedVariableNames() {
    	ArrayList<String> vars = new ArrayList<String>();
    	for (String varName : dataVariables.keySet()) {
    		DataVariable dv = dataVariables.get(varName);
    			if (dv == null)
    				vars.add(varName);
    	}
    	return vars.toArray(new String[] {});
    }
    
    public DataVariable changeRole(String varName, DataVariable.Role newRole) throws VariableSpecificationException {
		varName = varName.trim();
		DataVariable dv = getDataVariableBySystemName(varName);
		
		//if already has this role assigned, return the object
		if (dv != null && dv.getRole() == newRole) return dv;
		
		switch (newRole) {
			case BY_VARIABLE:
				if (dv == null) dv = createByVariableCandidate(varName);
				else dv = new ByVariableImpl(dv);
				break;
			case DEPENDENT:
				if (dv == null) dv = createDependentVariable(varName);
				else  dv = new DependentVariableImpl(dv);
				break;
			case INPUT:
				if (dv == null) dv = createInputVariable(varName);
				else dv = new InputVariableImpl(dv);
				break;
			case TIMEID:
				if (dv == null) 
					try {
						dv = createTimeID(varName);
					} catch (TimeIntervalException e) {
						throw new VariableSpecificationException("Failed to detect the time interval for: " + varName, e);
					}
				else dv = new TimeIDImpl(dv);
				break;
			case UNKNOWN:
				if (dv == null) dv = createUnknownVariable(varName);
				else  dv = new DataVariableImpl(dv);
				break;
			case NONE:
				//drop the variable
				dv = null;
				break;
		default:
			throw new VariableSpecificationException("Variable new role is un-supported for : " + varName + ", " + newRole);
		}
		//clear the time ID if it was this variable
		if (timeID != null && dv != timeID) {
			if (varName.equalsIgnoreCase(timeID.getName())) timeID = null;
		}
		// The map key is the trimmed caller spelling. A differently cased key from an earlier put
		// can remain alongside it.
		dataVariables.put(varName, dv);
		setIsSaved(false);
		
		return dv;
	}


    /** 
	 * Write state of the object to the config file
	 */
	@Override
	public void save() throws VariableSpecificationException{
		// Nothing is written while the specification is marked saved. The flag is set only after
		// both files and the update event succeed, so a failure leaves it unsaved and a later save
		// retries.
		if(!getIsSaved()) {
			try {
				VariableSpecificationImplPersistenceBean bean = new VariableSpecificationImplPersistenceBean(this);
				String path = PathUtility.extendPath(project.getVariableSpecLocation(), "varspec.xml", null, false);
				getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(path, bean);
				
				// The options file is written only when the options were loaded through
				// getTimeSeriesPreparationOptions.
				if (timeSeriesPreparationOptions != null) {
					TimeSeriesPreparationOptionsPersistenceBean optionsBean = 
						new TimeSeriesPreparationOptionsPersistenceBean(timeSeriesPreparationOptions);
					String optionsPath = PathUtility.extendPath(project.getVariableSpecLocation(), "dataprep_options.xml", null, false);
					getWsSession().getPersistenceBeanHelper().storeWorkspaceBean(optionsPath, optionsBean);
				}
				
				if(justInitialized) {
					justInitialized = false;
					
				}else {
					TSXProject tsxProject = getProject();
					UpdateEvent ue = tsxProject.createUpdateEvent(this, UpdateEvent.ACTION.UPDATE_STRUCTURE_INTACT);
					project.processUpdateEvent(ue);
				}
				
				setIsSaved(true);
			} catch (Exception e) {
	    		throw new VariableSpecificationException("Failed to save the variable specification for the project: " + project, e);
			}
		}
	}
	
	/*
	 * Util method for compare el in the arrays
	 */
	 private static boolean compareByVars(String[] array1, String[] array2){

	     if(array1.length != array2.length)
	         return false;

	     Arrays.sort(array1);
	     Arrays.sort(array2);

	     for(int i=0; i<array1.length; i++){
	         if (!array1[i].equalsIgnoreCase(array2[i]))
	             return false;
	     }
	     return true;
	 }



    /*
     * Gets the distribution analysis object,
     * creating it on first use.
     */
	public DistributionAnalysis getDistributionAnalysis() throws VariableSpecificationException {

        if(distributionAnalysis == null ) {
            try {
                distributionAnalysis = new DistributionAnalysisImpl(this);
            } catch(VariableSpecificationException e) {
                throw new VariableSpecificationException("Failed to create Distribution Analysis", e);
            }
        }
        return distributionAnalysis;
    }
    
	public WsSessionImpl getWsSession() throws TSXSessionException{
		TSXSessionImpl s = (TSXSessionImpl) project.getTSXSession();
		return s.getWsSession();
	}

	/**
	 * Java implementation of the SAS date math intnx function based java <code>Date</code>
	 * 
	 * @param intervalName
	 * 		interval name
	 * @param start
	 * 		starting date
	 * @param increment
	 * 		increment in number of intervals
	 * @param alignment
	 * 		interval alignment (semantic beginning, end, etc...)
	 * @return double with the date corresponding to the end of the increment
	 * @throws TimeIntervalException
	 * 		something goes wrong
	 */
	public double intnx(String intervalName, Date start, int increment, Alignment alignment) throws TimeIntervalException {
		
	        TimeID timeid = getTimeID();
	        // Without a TimeID the kind is UNKNOWN, so converting a Date fails.
	        DateTime dateTime = timeid !=null ? timeid.getDateTime() : DateTime.UNKNOWN;
	        double strt;
	        switch (dateTime) {
	            case DATETIME:
	                strt = SASDate.toSASDateTime(start);
	                break;
	            case DATE:
	                strt = SASDate.toSASDate(start);
	                break;
	            default:
	                throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
	        }
	        return intnx(intervalName, strt, increment, alignment);
	    }
	
	
	

    /**
     * Java implementation of the SAS date math <code>intnx</code> function
     * 
     * <p><border="thin black solid"><b><i>NOTE</b></i><br>
     * This implementation gets the time interval data, which has day weeks
     * and other parts needed, defined from the time id in the project, to 
     * call the right interval.
     * <p><b>Do not</b> use this method with custom <code>HOLIDAY</code> or
     * <code>WORKDAY</code> intervals!
     * </border></p>
     * 
     * @param intervalName
     * 		interval name
     * @param start
     * 		starting date as a SAS date or datetime number
     * @param increment
     * 		increment in number of intervals
     * @param alignment
     * 		interval alignment
     * @return double with <code>intnx value</code>
     * @throws TimeIntervalException
     * 		something goes wrong
     */
    @Override
	public double intnx(String intervalName, double start, int increment, Alignment alignment) throws TimeIntervalException {
        TimeID timeid = getTimeID();
        TimeIdIntervalData tidinfo = timeid == null ? null : timeid.getTidInfo();
        TimeInterval interval = TimeIntervalFactory.createInstance(intervalName, tidinfo);
        // Simple intervals are computed locally without a workspace call. Other intervals go
        // through the workspace interval handler.
        if (interval.isSimple()) {
            return TimeIntervalUtility.intnxSimple(interval, start, increment);
        }
        
        TimeIntervalAnalysisInterface intervalHandler; 
        try {
        	intervalHandler = getTSXSession().getWsSession().getIntervalHandler();
        } catch (TSXSessionException e) {
            throw new TimeIntervalException(TimeIntervalMessage.CANNOT_GET_WORKSPACE, e);
        }
        Double result = intervalHandler.intnx(interval.getName(), start, increment, alignment);
        // A NaN result is an error only for custom intervals. For other intervals NaN is returned
        // to the caller.
        if (Double.isNaN(result) && interval.isCustom()) {
            throw new TimeIntervalException(TimeIntervalMessage.CALCULATION_FAILED_WITH_CUSTOM_INTERVAL_P, new String[] {intervalName});
        }
        return result;
    }

	@Override
	public double intnx(TimeInterval interval, double start, int increment, Alignment alignment)
			throws TimeIntervalException {
        TimeIntervalAnalysisInterface intervalHandler; 
        if (interval.isSimple()) {
            return TimeIntervalUtility.intnxSimple(interval, start, increment);
        }

        try {
        	intervalHandler = getTSXSession().getWsSession().getIntervalHandler();
        } catch (TSXSessionException e) {
            throw new TimeIntervalException(TimeIntervalMessage.CANNOT_GET_WORKSPACE, e);
        }
        Double result = intervalHandler.intnx(interval.getName(), start, increment, alignment);
        if (Double.isNaN(result) && interval.isCustom()) {
            throw new TimeIntervalException(TimeIntervalMessage.CALCULATION_FAILED_WITH_CUSTOM_INTERVAL_P, new String[] {interval.getName()});
        }
        return result;
    }

    /**
     * Java implementation of the SAS date math <code>intck</code> function
     * 
     * <p><border="thin black solid"><b><i>NOTE</b></i><br>
     * This method calls the workspace API when the interval is not simple.<br> 
     * Do not should call this method in loops.
     * </border></p>
     * 
     * @param intervalName
     * 		interval name
     * @param start
     * 		SAS date or datetime number of the beginning date
     * @param end
     * 		SAS date or datetime number of the ending date
     * @return double number corresponding of <code>intck</code> value
     * @throws TimeIntervalException
     * 		something goes wrong
     */
    @Override
	public double intck(String intervalName, double start, double end) throws TimeIntervalException {
        TimeID tid = getTimeID();
        TimeIdIntervalData tidinfo = tid == null ? null : tid.getTidInfo();
        TimeInterval interval = TimeIntervalFactory.createInstance(intervalName, tidinfo);
        if (interval.isSimple()) return TimeIntervalUtility.intckSimple(interval, start, end);

        TimeIntervalAnalysisInterface intervalHandler; 
        try {
        	intervalHandler = getTSXSession().getWsSession().getIntervalHandler();
        } catch (TSXSessionException e) {
          throw new TimeIntervalException(TimeIntervalMessage.CANNOT_GET_WORKSPACE, e);
        }
        return intervalHandler.intck(intervalName, start, end);
    }

    /**
     * Java implementation of the SAS date math <code>intck</code> function
     * 
     * <p><border="thin black solid"><b><i>NOTE</b></i><br>
     * This method calls the workspace API when the interval is not simple.<br> 
     * Do not should call this method in loops.
     * </border></p>
     * 
     * @param interval
     * 		time interval
     * @param start
     * 		SAS date or datetime number of the beginning date
     * @param end
     * 		SAS date or datetime number of the ending date
     * @return double number corresponding of <code>intck</code> value
     * @throws TimeIntervalException
     * 		something goes wrong
     */
	@Override
	public double intck(TimeInterval interval, double start, double end) throws TimeIntervalException {
        // Unlike the name-based overload, an interval whose date kind is UNKNOWN is rejected
        // before any computation.
        if (interval.getDateTime() == DateTime.UNKNOWN) {
            throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
        }
        
        if (interval.isSimple()) return TimeIntervalUtility.intckSimple(interval, start, end);
        String intervalName = interval.getName();

        TimeIntervalAnalysisInterface intervalHandler; 
        try {
        	intervalHandler = getTSXSession().getWsSession().getIntervalHandler();
        } catch (TSXSessionException e) {
          throw new TimeIntervalException(TimeIntervalMessage.CANNOT_GET_WORKSPACE, e);
        }
        return intervalHandler.intck(intervalName, start, end);
    }

    /**
     * Gets an array of SAS date or datetime values<br>
     * The length of the array is selected by entering the last date (<code>endDate</code>)
     * and the number of periods before, given base interval, multiplier, shift and
     * weekdays if any
     * of the <code>intnx</code> value, previous to the last date
     * 
     * 
     * @param baseInterval
     * 		Interval name, Day,Week, DWKDAY5, Day/11, etc.
     * @param multiplier
     * 		time interval multiplier, 1 is the default
     * @param shift
     * 		time interval shift, 1 is the default
     * @param endDate
     * 		ending date of the interval in a Java Date updates
     * @param periodsBefore
     * 		an integer larger than 0, indicating the number of intervals date before <code>endDate</code>
     * @param weekendDays
     * 			weekends <code>ISO</code> list of days separated by a comma (,)
     * 			when required
     * @param dateTime
     * 		time interval data, UNKNOWN[default], DATE, or DATETIME
     * @param alignment
     * 		interval alignment
     * @param inclusive
     * 		flag to include end date <code>true</code>, <code>false</code> excludes end date
     * @return array of <code>Date</code> values
     * @throws TimeIntervalException
     * 		something goes wrong
     */
    public Date[] getPeriodsBefore(String baseInterval, int multiplier, int shift, 
    		Date endDate, int periodsBefore, String weekendDays, DateTime dateTime, 
    		Alignment alignment, boolean inclusive) throws TimeIntervalException {
        Date[] dates;

    	TimeIntervalAnalysisInterface intervalHandler; 
        try {
        	intervalHandler = getTSXSession().getWsSession().getIntervalHandler();
        } catch (TSXSessionException e) {
            throw new TimeIntervalException(TimeIntervalMessage.CANNOT_GET_WORKSPACE, e);
        }
        String intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval, weekendDays, multiplier, 
        		shift, dateTime, alignment);
        boolean isDateTime;
        // UNKNOWN is rejected here, after the interval name has already been built from it.
        switch (dateTime) {
            case DATETIME:
                isDateTime = true;
                break;
            case DATE:
                isDateTime = false;
                break;
            default:
                throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
        }
    	dates = intervalHandler.getPeriodsBefore(intervalName, endDate, periodsBefore, isDateTime, alignment, inclusive);
        return dates;
    }

    /**
     * Gets an array of SAS date or datetime values<br>
     * The length of the array is selected by entering the first date (<code>startDate</code>)
     * the number of periods after, and given base interval, multiplier and shift, if any
     * of the <code>intnx</code> value, following the first date
     * 
     * 
     * @param baseInterval
     * 		Interval name, Day,Week, DWKDAY5, Day/11, etc.
     * @param multiplier
     * 		time interval multiplier, 1 is the default
     * @param shift
     * 		time interval shift, 1 is the default
     * @param startDate
     * 		starting date of the interval in a Java Date updates
     * @param periodsAfter
     * 		an integer larger than 0, indicating the number of intervals date after <code>startDate</code>
     * @param weekendDays
     * 			weekends ISO list of days separated by a comma (,)
     * 			when required
     * @param dateTime
     * 		time interval data, UNKNOWN[default], DATE, or DATETIME
     * @param alignment
     * 		interval alignment
     * @param inclusive
     * 		flag to include start date <code>true</code>, <code>false</code> excludes start date
     * @return array of <code>Date</code> values
     * @throws TimeIntervalException
     * 		something goes wrong
     */
    public Date[] getPeriodsAfter(String baseInterval, int multiplier, int shift, 
    		Date startDate, int periodsAfter, String weekendDays, DateTime dateTime, 
    		Alignment alignment, boolean inclusive) throws TimeIntervalException {
        Date[] dates;

    	TimeIntervalAnalysisInterface intervalHandler; 
        try {
        	intervalHandler = getTSXSession().getWsSession().getIntervalHandler();
        } catch (TSXSessionException e) {
            throw new TimeIntervalException(TimeIntervalMessage.CANNOT_GET_WORKSPACE, e);
        }
        // UNKNOWN is resolved from the TimeID. getDateTime(null) throws when the TimeID is missing
        // or is itself UNKNOWN.
        if (dateTime == DateTime.UNKNOWN) dateTime = getDateTime(null);
        if (dateTime == DateTime.UNKNOWN) {
            throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
        }
        boolean dt = dateTime == DateTime.DATETIME;
        String intervalName = "";
        try {
        	intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval, weekendDays, multiplier, 
        		shift, dateTime, alignment);
        } catch (TimeIntervalException te) {
            throw new TimeIntervalException(TimeIntervalMessage.CALCULATION_FAILED_WITH_INTERVAL_P, new String[] {baseInterval}, te);
        }
    	dates = intervalHandler.getPeriodsAfter(intervalName, startDate, periodsAfter, dt, alignment, inclusive);
        return dates;
    }
    
    
    /**
     * Gets an array of SAS date or datetime values<br>
     * The length of the array is selected by entering the first and last earliestDate
     * and given base interval, multiplier, shift, and weekdays if required,
     * of the <code>intnx</code> value, between them
     * 
     * 
     * @param baseInterval
     * 		Interval name, Day,Week, DWKDAY5, Day/11, etc.
     * @param multiplier
     * 		time interval multiplier, 1 is the default
     * @param shift
     * 		time interval shift, 1 is the default
     * @param startDate
     * 		starting date of the interval in a Java Date updates
     * @param endDate
     * 		ending date of the interval in a Java Date updates
     * @param weekendDays
     * 			weekends ISO list of days separated by a comma (,)
     * 			when required
     * @param dateTime
     * 		time interval data, UNKNOWN[default], DATE, or DATETIME
     * @param alignment
     * 		interval alignment
     * @param inclusive
     * 		flag to include start date <code>true</code>, <code>false</code> excludes start date
     * @return array of <code>Date</code> values
     * @throws TimeIntervalException
     * 		something goes wrong
     */
    public Date[] getTimeIntervalPeriods(String baseInterval, int multiplier, int shift, 
    		Date startDate, Date endDate, String weekendDays, DateTime dateTime, 
    		Alignment alignment, boolean inclusive) throws TimeIntervalException {
                Date[] dates;

    	TimeIntervalAnalysisInterface intervalHandler; 
        try {
        	intervalHandler = getTSXSession().getWsSession().getIntervalHandler();
        } catch (TSXSessionException e) {
            throw new TimeIntervalException(TimeIntervalMessage.CANNOT_GET_WORKSPACE, e);
        }
        String intervalName = TimeIntervalUtility.getTimeIntervalName(baseInterval, weekendDays, multiplier, 
        		shift, dateTime, alignment);
        boolean isDateTime;
        switch (dateTime) {
            case DATETIME:
                isDateTime = true;
                break;
            case DATE:
                isDateTime = false;
                break;
            default:
                throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
        }
    	dates = intervalHandler.getTimeIntervalPeriods(intervalName, startDate, endDate, isDateTime, alignment, inclusive);
        return dates;
    }
    
    
    public boolean getIsSaved() {
		return isSaved;
	}
	
	public void setIsSaved(boolean isSaved) {
		this.isSaved = isSaved;
	}
	
	/*
	 * Generates the distinct count statistics using the temporary dataset
	 * for all the variables in the data set
	 */
	private void generateColumnStats() throws VariableSpecificationException {
		
		try{
        // Runs the libname, the optional SASFILE load and the PROC SQL that builds the
        // distinct-count table read by initColumnStats.
        String samplingCode = this.getColumnStatCode();
        
        getWsSession().submitSASCode(samplingCode);
        
		} catch (TSXSessionException e) {
			throw new VariableSpecificationException("Failed to retrieve the table metadata", e);
		}

	}
	
	/*
	 * Returns the SAS code for the distinct count statistics using the temporary dataset
	 * for all the variables in the data set
	 */
	private String getColumnStatCode() throws VariableSpecificationException {
    	StringBuilder code = new StringBuilder();
	
        // The libname must come first, because the CREATE TABLE below writes into LIBREF.
        code.append(this.getAssignLibname()).append("\n");

        // When the property is true, the source table is loaded into memory with SASFILE before
        // the counts are taken.
        String inMemoryDatasets = System.getProperty("tss.inmemory.datasets.enable");
        if (inMemoryDatasets != null && Boolean.valueOf(inMemoryDatasets)) {
        	code.append(SasComment.getMinor("loading original dataset into memory"));
        	//SAS code to load the dataset into memory 
        	code.append("sasfile ").append(getLibname()).append('.').append(getDataset()).append(" load;").append("\n\n");
        }

        code.append("proc sql;\n");
       	code.append("  create table ").append(LIBREF).append('.').append(COLUMN_DISTINCT_DS).append(" as\n");
       	code.append("  select ");
       	// Each variable is counted under an alias equal to its own name. initColumnStats relies on
       	// this to read the counts back.
       	for (String var : this.getDataVariableNames()) {
       		code.append("count(distinct ").append(var).append(") as ").append(var).append(", ");
       	}
       	// Removes the comma of the trailing ", " and leaves the space. For example,
       	// "count(distinct A) as A, " becomes "count(distinct A) as A " before the FROM clause.
       	code.deleteCharAt(code.length()-2);
       	code.append("\n");
       	code.append("  from ").append(this.getLibname()).append('.').append(this.getDataset()).append(";\n");
       	code.append("quit;\n");
		
		return code.toString();
	}
	

	private String getAssignLibname(){
		StringBuilder sb = new StringBuilder();
		
        sb.append(SasComment.getMinor("LIBNAMES FOR VARIABLE SPECIFICATION"));
        String projectLocation = PathUtility.clipOptionalSlash(project.getProjectLocation());
        String location = project.getVariableSpecLocation();
        // The absolute project path is replaced by the &TSS_PROJECTDIR macro reference, so the
        // libname depends on that macro variable. For example, a project at /p/proj with a spec
        // location of /p/proj/vs gives "&TSS_PROJECTDIR/vs".
        location = location.replace(projectLocation, "&TSS_PROJECTDIR");
        sb.append("libname ").append(LIBREF).append("  \"").append(location).append("\";\n");

		return sb.toString();
	}
	
	
	@Deprecated
	public void refresh() throws VariableSpecificationException {
	}
	
	/**
	 * 
	 * Compares the variables from all roles/types with the NEW data.
	 * This method is conservative - it tries to check assigned variables against the new data.  
	 * first time series by variables are checked against the new data if not found then 
	 * throws exception saying that all by variables dont exist in NEW environment.
	 * compares the assigned analysis variables against the new data.
	 * if any dont exist in NEW thows exception that the NEW set is not compatibile to create 
	 * scenarios....
	 * The above check can be further expanded to check if the role of variable has changed in the NEW
	 * structure. For example if INPUT Var assigned in OLD is BYvariable in NEW...
	 *  
	 * @throws VariableSpecificationException
	 */
	public void validateNewDataStructure() throws VariableSpecificationException {
		//prepare list of analysis vars
		try {
			
			// Checks against the project's original table, not the working copy.
			VariableMetadata[] vmdList = project.getTSXSession().getVariableMetadata(project.getOriginalLibname(), project.getOriginalMemname());
			String[] allNewVars  = new String[vmdList.length];
			for(int i=0;i<vmdList.length;i++) allNewVars[i] = vmdList[i].getName();
			
        	ArrayList<String> requiredVars = new ArrayList<String>();
	        // A TimeID must be assigned before calling this; its name is always required.
	        String tidName = getTimeID().getSystemName();  
	        requiredVars.add( tidName.toUpperCase() );
	        
	        HierarchyManager hMgr = project.openHierarchyManager();
	        // Variables are checked only when a hierarchy manager is available. Without one, the
	        // method returns without checking anything.
	        if( hMgr!=null ){
                HierarchyDescriptor[] hDescs = hMgr.getHierarchyDescriptors();
                for(HierarchyDescriptor hDesc: hDescs){
                    String[] byVars = hDesc.getByVariableNames();
                    if( byVars!=null ) requiredVars.addAll(Arrays.asList(byVars));
                }
                
                // BY variables are checked before analysis variables, so a
                // StructureChangeException takes precedence over a
                // MissingAnalysisVariableException.
                String[] missingVars = missingVariables(allNewVars, requiredVars.toArray(new String[] {}));
                if(missingVars.length>0){
        			StructureChangeException e = new StructureChangeException(
	            		"Data structure has changed, can not import", 
	            		154,
	            		new String[]{ Arrays.toString(missingVars) });
        			e.setMissingVariables(missingVars);
        			throw e;
                }
	
                //clear the list of required variables
                requiredVars.clear();
                String[] analysisVars = getAnalysisVariableNames();
        		missingVars = missingVariables(allNewVars, analysisVars);
        		if(missingVars.length>0){
        			MissingAnalysisVariableException e = new MissingAnalysisVariableException(
	            		"Analysis variables are missing", 
	            		154,
	            		new String[]{ Arrays.toString(missingVars) });
            			e.setMissingVariables(missingVars); 
            			throw e;
        		}
                
	        }
		}catch(TSXAuthorizationException e) {
			// An unreadable table is treated as having no new data, and the method returns
			// normally.
			logger.warn("Data set "+project.getOriginalLibname()+"."+project.getOriginalMemname()+" is not accessible to the user; reporting no new data available", e);
		}catch(TSXSessionException e) {
			logger.warn("Failed to get session information for comparing with the NEW data");
			throw new VariableSpecificationException(e);
		}
		catch(TSXProjectException e) {
			logger.warn("Failed to get project information for comparing with the NEW data");
			throw new VariableSpecificationException(e);
		}catch(HierarchyException e) {
			logger.warn("Failed to query the by variable names for comparing with the NEW data");
			throw new VariableSpecificationException("Failed the new data check for the by-variables", e);
			
		}
	}	    
    
	
	/*
	 * Given list; return the reuqired var names missing 
	 */
	private String[] missingVariables(String[] all, String[] reqVars) {
		ArrayList<String> missingVars = new ArrayList<String>();
		
		// Names match after trimming and ignoring case; duplicates in reqVars are reported once
		// per occurrence. For example, all {"Sales ", "DATE"} and req {"date", "region"} give
		// {"region"}.
		if(reqVars.length>0){
    		for( String req : reqVars ){
            	boolean found = false;
            	for(int j=0;j<all.length;j++) {
            		if( all[j].trim().equalsIgnoreCase(req.trim()) ){
            			found = true;
            			break;
            		}
            	}

            	if(!found){
            		missingVars.add(req);
            	}
            }
    	}
		
		
		return missingVars.toArray(new String[] {});
	}
	
	
	public static boolean formatsExist(ByVariable[] byVars) {
		// True as soon as one BY variable has a non-empty format; an empty array gives false.
		for(ByVariable byVar : byVars)
			if (byVar.getFormat() != null && byVar.getFormat().length() > 0)
				return true;
		
		return false;
	}
	
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder("Variable Specification Info: ");
		sb.append("\n\tNAME: ").append(name);
		sb.append("\n\tTimeID: ").append(getTimeID());
		sb.append("\n\tDEP Vars: ").append(Arrays.toString(getDependentVariables()) );
		sb.append("\n\tINPUT Vars: ").append(Arrays.toString(getInputVariables()) );
		return sb.toString();
	}

	/**
	 * get the DateTime object if not already
	 * defined.  If the <tt>isDateTime</tt> is not null,
	 * the method will return its <tt>DateTime</tt> equivalent
	 * 
	 * @param isDateTime
	 * 		<tt>true</tt> for <tt>DATETIME</tt>, <tt>false</tt>
	 * 		for <tt>DATE</tt>, and <tt>null</tt> to return object
	 * 		defined in the time ID, if it is not <tt>UNKNOWN</tt>
	 * @return <tt>time interval</tt> date and time
	 * @throws TimeIntervalException
	 * 		unknown date time
	 */
    public DateTime getDateTime(Boolean isDateTime) throws TimeIntervalException {
        // Without an explicit choice, the kind comes from the TimeID, and a missing or UNKNOWN one
        // throws.
        if (isDateTime == null) {
            DateTime dateTime = DateTime.UNKNOWN;
            TimeID tid = getTimeID();
            if (tid != null) dateTime = tid.getDateTime();
            if (dateTime == DateTime.UNKNOWN) {
                throw new TimeIntervalException(TimeIntervalMessage.DATE_TIME_UNKNOWN);
            }
            return dateTime;
        } else if (isDateTime) {
            return DateTime.DATETIME;
        } else {
            return DateTime.DATE;
        }
    }
	
	
}
