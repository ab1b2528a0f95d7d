/*
 * Builds metadata tables in the MAMeta library for the variables of one information map, with one
 * table family per requested kind: character and numeric discrete counts, univariate stats, and
 * numeric and date histograms. create and createVar first load the data patterns, the library name
 * and the variable lists that populateVarList sorts the map's variables into. Each create* method
 * then picks a MetadataTable implementation and feeds it variables through addVariables. When
 * isNewDesign is set, one table object serves every subject and is closed or merged once at the
 * end; otherwise a fresh table object is built and closed for each subject. Failures are logged,
 * and the first one is kept in _problem, which create rethrows after the last type.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.StopWatch;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CreateMetadataTable implements DataConstInterface {

	/**
	 * Created lazily by getLog and bound to the session id.
	 */
	private Log _log=null;

	protected MASessionInterface _maSession;

	private String _infomapUrl;

	private MAInformationMap _maInfoMap;
	
	/**
	 * Set from the information map's data patterns at the start of create and createVar.
	 */
	private List _dpList;
	
	private String _libname;
	
	/**
	 * Filled by populateVarList. The discrete char and numeric lists exclude Id-level variables.
	 * The interval list holds every continuous variable, which is also split into the date and
	 * histogram lists.
	 */
	private List _charVarList, _numVarList, _intervalVarList, _histoVarList, _dateVarList;
	
	/**
	 * Suffix appended to every generated table name. It becomes "2" when the information map asks
	 * for the second table set, so "MAMeta.UnivariateStats" becomes "MAMeta.UnivariateStats2".
	 */
	private String _ending = "";
	
	private StopWatch _watch = new StopWatch();

	/**
	 * The default of 2 makes isProcSummary return true unless the information map fixes the
	 * generation method.
	 */
	private int _flag = 2;
	
	/**
	 * Holds the first failure passed to setProblem. It is never cleared, so once set, every later
	 * create call on this instance ends by rethrowing it, and createUnivariateStatsTable throws it
	 * as soon as its own work is done.
	 */
	private ApplicationException _problem;
	
	/**
	 * Maps each discrete table name to whether the values run added any variables to it. The
	 * parallel discrete callers create it before the values run; the following SQL or summary run
	 * reads it, and the caller then drops it.
	 */
	private HashMap nometarunMap;
	
	/**
	 * Overwritten for each subject by the values run, so it ends up holding the result for the
	 * last subject only.
	 */
	boolean _noMetaIsRun = false;
	
	//If we want to generate metadata  by multiple subject in parallel
	private boolean isNewDesign;
	// If we want force old metadata generation.This variable overrides the
	// previous variable .
	private boolean _forceOldMetadata = false;
	
	/**
	 * Run selectors for the parallel builders. Char and numeric discrete share 0 for values, 1 for
	 * SQL and 2 for summary; numeric histograms use 0 for SQL and 1 for summary, and date
	 * histograms use 0 for SQL and 2 for summary. The numeric and date callers pass these numbers
	 * as literals, and the date switch also uses literals, so any change here must be matched
	 * there.
	 */
	private static final int MD_GEN_CHAR_NOMETA = 0;
	private static final int MD_GEN_CHAR_PROC_SQL = 1;
	private static final int MD_GEN_CHAR_PROC_SUMMARY = 2;
	private static final int MD_GEN_DISCRETE_NUM_NOMETA = 0;
	private static final int MD_GEN_DISCRETE_NUM_PROC_SQL = 1;
	private static final int MD_GEN_DISCRETE_NUM_PROC_SUMMARY = 2;
	private static final int MD_GEN_INTERVAL_NUM_PROC_SQL = 0;
	private static final int MD_GEN_INTERVAL_NUM_PROC_SUMMARY = 1;
	private static final int MD_GEN_INTERVAL_DATE_PROC_SQL = 0;
	private static final int MD_GEN_INTERVAL_DATE_PROC_SUMMARY = 2;
	
	/**
	 * The information map is loaded from the URL before anything else, so a load failure surfaces
	 * from this constructor. The design mode is then read from the system environment.
	 */
	public CreateMetadataTable(MASessionInterface maSession, String infomapUrl, int flag) throws ApplicationException {
		_maSession = maSession;
		setInformationMapUrl(infomapUrl);
		MAInformationMap maInfoMap = new MAInformationMap(maSession.getSessionId(), getInformationMapUrl(), true);
		maInfoMap.loadInformationMap();
		setMAInformationMap(maInfoMap);
		setFlag(flag);
		forceOldMetadataGeneration(false);
		getLog().debug("Generate Metadata by multiple subjects in parallel: "+isNewDesign);
	}

	/**
	 * Reuses an already loaded map and takes the URL from it, so unlike the other constructor it
	 * declares no checked exception.
	 */
	public CreateMetadataTable(MASessionInterface maSession, MAInformationMap maInfoMap, int flag) {
		_maSession = maSession;
		setInformationMapUrl(maInfoMap.getInformationMapUrl());
		setMAInformationMap(maInfoMap);
		setFlag(flag);
		forceOldMetadataGeneration(false);
		getLog().debug("Generate Metadata by multiple subjects in parallel: "+isNewDesign);
	}
	
	public String getUserId() {
		return _maSession.getMAUser().getUserName();
	}

	private SID getSid() {
		return _maSession.getSessionId();
	}

	/**
	 * Passing true pins old per-subject generation, and it also makes createChar and createNum
	 * call setIsNewDesign(false) on their tables. Passing false looks up the environment flag; a
	 * failed lookup returns a null environment, which likewise falls back to the old design.
	 */
	public void forceOldMetadataGeneration(boolean force) {
		_forceOldMetadata = force;
		EnvironmentDataDO env = force ? null : getEnvironmentDataDO();
		if (force || null == env) {
			isNewDesign = false;
		} else {
			isNewDesign = env.getMultiProcesssMDGeneration();
		}
	}
	
	public String getInformationMapUrl() {
		return _infomapUrl;
	}

	public void setInformationMapUrl(String infomapUrl) {
		_infomapUrl = infomapUrl;
	}

	public MAInformationMap getMAInformationMap() {
		return _maInfoMap;
	}

	public void setMAInformationMap(MAInformationMap maInfoMap) {
		_maInfoMap = maInfoMap;
	}
	
	public void setDpList(List dpList) {
		_dpList = dpList;
	}
	
	public List getDpList() {
		return _dpList;
	}
	
	public String getLibname() {
		return _libname;
	}
	
	public void setLibname(String libname) {
		_libname = libname;
	}
	
	public void setCharVarList(List charVarList){
		_charVarList = charVarList;
	}
	
	public List getCharVarList(){
		return _charVarList;
	}
	
	public List getCharVarList(int type){
		return getVarList(type, getCharVarList());
	}
	

	// type 0 selects "Values" variables, type 1 all other discrete variables
	List getVarList(int type, List varList) {
		// Any type other than 0 or 1 yields an empty list. A variable whose metadata is null
		// counts as type 1. For example, metadata "values" goes to type 0, while any other string
		// goes to type 1. The list passed in must be non-null.
		List outList = new ArrayList();
		
		Iterator it = varList.iterator();
		while( it.hasNext() ) {
			DataPatternVar dpVar = (DataPatternVar) it.next();
			int varType = 0;
			if( dpVar.getMetadata() == null || !dpVar.getMetadata().equalsIgnoreCase("Values") ) {
				varType = 1;
			}
			if( varType == type) {
				outList.add(dpVar);
			}
		}
		
		return outList;
	}
	
	public void setNumVarList(List numVarList){
		_numVarList = numVarList;
	}
	
	public List getNumVarList(){
		return _numVarList;
	}
	
	public List getNumVarList(int type){
		return getVarList(type, getNumVarList());
	}


	public void setIntervalVarList(List intervalVarList){
		_intervalVarList = intervalVarList;
	}
	
	public List getIntervalVarList(){
		return _intervalVarList;
	}
	
	public void setHistoVarList(List histoVarList){
		_histoVarList = histoVarList;
	}
	
	public List getHistoVarList(){
		return _histoVarList;
	}
	
	public void setDateVarList(List dateVarList){
		_dateVarList = dateVarList;
	}
	
	public List getDateVarList(){
		return _dateVarList;
	}
	
	public void setEnding(String ending){
		_ending = ending;
	}
	
	public String getEnding(){
		return _ending;
	}
	
	public void setFlag( int flag ) {
		_flag = flag;
	}
	
	public int getFlag() {
		return _flag;
	}
	
	/**
	 * When the map does not fix the method, a flag of 2 selects the summary builders in the
	 * callers, and any other value selects the SQL-based ones.
	 */
	public boolean isProcSummary() {
		//If the metadata current configuration explicitely says
		//generate the metadata by a particular algorithm, use that algorithm
		//irrespective of the flag passed in.
		
		if( getMAInformationMap().isMetadataTableSpecified() )
			return getMAInformationMap().isMetadataTableByStoredProcess();
		
		return (getFlag() == 2) ? true : false;
	}
	
	/**
	 * Only a discrete SQL setting equal to "IQ", ignoring case, returns true. Null or any other
	 * value returns false, which sends old-design discrete generation to DiscreteSqlMetadataTable.
	 */
	public boolean isDiscreteSqlIQ() {
		String discreteSql = getMAInformationMap().getDiscreteSql(); 
		
		if( discreteSql != null  )
			return discreteSql.equalsIgnoreCase("IQ");
		
		return false;

	}

	/**
	 * The stopwatch is shared, and startTimer resets it, so each create* method times only its own
	 * work and timed sections must not nest.
	 */
	private void startTimer() {
		_watch.reset();
		_watch.start();
	}

	private void stopTimer(String title) {
		_watch.stop();
		getLog().info("\n" + title + _watch.toString() + "\n");
	}
	
	/**
	 * Default set of all five kinds. Validation keeps this order, because univariate stats already
	 * come before both histogram kinds.
	 */
	public void create() throws ApplicationException {
		
		List typeList = new ArrayList();
		typeList.add("CharDiscrete");
		typeList.add("NumericDiscrete");
		typeList.add("UnivariateStatsInterval");
		typeList.add("HistogramsInterval");
		typeList.add("DateHistogramsInterval");
		
		create(typeList);
	}

	/**
	 * On each call it reloads the data patterns, the library name and the variable lists before
	 * generating anything.
	 */
	public void create(List typeList) throws ApplicationException {
		
		List dpList = _maInfoMap.getDataPatterns(getSid());
		setDpList(dpList);
		
		String libname = _maInfoMap.getMAMetaLibname();
		setLibname(libname);
		
		populateVarList();
		// Validation runs after the lists are populated. Its output can reorder and extend the
		// request, for example by inserting univariate stats ahead of a histogram.
		typeList = validateTypeList(typeList);
		
		// The ending must be set here, before any table name is formatted by the steps below.
		if( _maInfoMap.isCreateMetadataTable2() )
			setEnding("2");		
		
		Iterator iter = typeList.iterator();
		for (; iter.hasNext(); ) {
			String type = (String)iter.next();

			// Names are compared case-sensitively, the same way validateTypeList matches them.
			if( type.equals("CharDiscrete") ) {
				createCharVarMetadataTable();
			}
			else if( type.equals("NumericDiscrete") ) {
				createNumVarMetadataTable();
			}
			else if( type.equals("UnivariateStatsInterval") ) {
				createUnivariateStatsTable();
			}
			else if( type.equals("HistogramsInterval") ) {
				createHistoMetadataTable();
			}
			else if( type.equals("DateHistogramsInterval") ) {
				createDateHistoMetadataTable();
			}
			else if( type.equals("PhysicalMapping")) {
				createPhysicalMappingMetadataTable();
			}
			else {
				throw new ApplicationException("Unsupported type : " + type);
			}
		}
		// Most steps record failures instead of throwing them. The first recorded failure is
		// thrown here once the loop ends.
		if( getProblem() != null ) {
			throw getProblem();
		}
	}
	
	/** 
	 * Validate the list of types. Note that PhysicalMapping is no longer a
	 * supported type and univariate level stats must be generated if any of the
	 * histogram metadata is generated.
	 */
	private List validateTypeList(List typeList) throws ApplicationException {
		// Null or empty input gives an empty list, so create then generates nothing.
		List outList = new ArrayList();
		
		if (null == typeList || typeList.isEmpty()) {
			return outList;
		}
		
		// Tracks whether univariate stats are already queued, so they appear once and ahead of the
		// first histogram. For example, [HistogramsInterval, CharDiscrete,
		// UnivariateStatsInterval, DateHistogramsInterval] yields [UnivariateStatsInterval,
		// HistogramsInterval, CharDiscrete, DateHistogramsInterval]. The discrete names are not
		// deduplicated.
		boolean univFound = false;
	
		Iterator iter = typeList.iterator();
		for (; iter.hasNext(); ) {
			String type = (String)iter.next();
			
			if ("CharDiscrete".equals(type) || "NumericDiscrete".equals(type)) {
				outList.add(type);
				continue;
			}
			
			if ("PhysicalMapping".equals(type)) {
				getLog().warn("Ignoring unsupported (historical) metadata type: " + type);
				continue;
			}
			
			if ("UnivariateStatsInterval".equals(type)) {
				if (! univFound) {
					univFound = true;
					outList.add(type);
				}
				continue;
			}
		
			if ("HistogramsInterval".equals(type) || "DateHistogramsInterval".equals(type)) {
				// univstats required for histograms
				if (! univFound) {
					outList.add("UnivariateStatsInterval");
					univFound = true;
				}
				outList.add(type);
				continue;
			}
			
			// Any other name, including null, aborts before anything is generated.
			throw new ApplicationException("Unsupported type : " + type);
		}
		
		return outList;
	}
	
	/**
	 * Generates metadata for a single variable. It loads the patterns and lists, looks up the
	 * variable by its id, and routes it by the variable's own type.
	 */
	public void createVar(String varInfoId, String subjectId, String rule, String tableName) throws ApplicationException {

		List dpList = _maInfoMap.getDataPatterns(getSid());
		setDpList(dpList);
		
		populateVarList();

		List varList = new ArrayList();

		DataPatternVar dpVar = _maInfoMap.getDataPatternVar(varInfoId);
		varList.add(dpVar); 

		String type = dpVar.getType();

		createVar(type, varList, subjectId, rule, tableName);
	}
	
	/**
	 * A type of "Char", ignoring case, goes to the character builder; every other type, including
	 * dates, goes to the numeric one. It sets the library name itself, so it can be called without
	 * create.
	 */
	public void createVar(String type, List varList, String subjectId, String rule, String tableName) throws ApplicationException {

		String libname = _maInfoMap.getMAMetaLibname();
		setLibname(libname);
		
		if( type.equalsIgnoreCase("Char") ) {
			createChar(varList, subjectId, rule, tableName);
		}
		else {
			createNum(varList, subjectId, rule, tableName);
		}

	}
	
	
	/**
	 * Builds one character counts table for a single subject. The list must be non-empty, because
	 * its first variable decides the table kind for the whole list.
	 */
	private void createChar(List varList, String subjectId, String rule, String tableName) throws ApplicationException {
		
		startTimer();
		
		SubjectDO sdo = null;
		
		// Stops at the first subject whose id matches, ignoring case. Without a match, sdo is left
		// on the last subject, which the check below rejects. With a null subjectId nothing
		// matches, so the last subject is used and addVariables takes every variable.
		Iterator it = getMAInformationMap().getSubjects().iterator();
		while( it.hasNext() ) {
			sdo = (SubjectDO)it.next();
			if( sdo.getId().equalsIgnoreCase(subjectId) )
				break;
		}
		
		if( sdo == null || ( subjectId != null && !sdo.getId().equalsIgnoreCase(subjectId) ) )
			throw new ApplicationException("Error in createChar(): subjectId " + subjectId + " is not found.");
		
		// For example, prefix "Cust" with ending "2" gives "MAMeta.CustCharCounts2". A name
		// supplied by the caller is used unchanged.
		if( tableName == null )
			tableName = MessageFormat.format("MAMeta.{0}CharCounts{1}", new Object[] { sdo.getMetadataTablePrefix(), getEnding() });
 
		MetadataTable charVarMeta;
		DataPatternVar dpVar = (DataPatternVar)varList.get(0);
		
		// Table kinds are tried in this order: values metadata, then summary, then IQ SQL, then
		// generic discrete SQL.
		if( dpVar != null && dpVar.getMetadata() != null && dpVar.getMetadata().equalsIgnoreCase("Values") ) {
			charVarMeta = new ValuesMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
		}
		else if( isProcSummary() ) {
			charVarMeta = new SpVarMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
		}
		else if (isDiscreteSqlIQ()) {
			charVarMeta = new CharVarMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
		}
		else {
			charVarMeta = new DiscreteSqlMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
		}
		
		// This is applied only when old generation was forced; otherwise the table keeps its own
		// setting.
		if (_forceOldMetadata) {
			charVarMeta.setIsNewDesign(false);
		}
		charVarMeta.createTable();
		
		// In the old design, addVariables closes the table itself.
		addVariables(varList, charVarMeta, tableName, subjectId);
		
		stopTimer("     Time for createChar: ");
	
	}
	
	/**
	 * Numeric twin of createChar. The default name uses NumCounts, and the summary builder is
	 * switched to numeric with setCharType(false).
	 */
	private void createNum(List varList, String subjectId, String rule, String tableName) throws ApplicationException {
		
		startTimer();

		SubjectDO sdo = null;
		
		Iterator it = getMAInformationMap().getSubjects().iterator();
		while( it.hasNext() ) {
			sdo = (SubjectDO)it.next();
			if( sdo.getId().equalsIgnoreCase(subjectId) )
				break;
		}
		
		if( sdo == null || ( subjectId != null && !sdo.getId().equalsIgnoreCase(subjectId) ) )
			throw new ApplicationException("Error in createNum(): subjectId " + subjectId + " is not found.");
			
		if( tableName == null )
			tableName = MessageFormat.format("MAMeta.{0}NumCounts{1}", new Object[] { sdo.getMetadataTablePrefix(), getEnding() });

		MetadataTable numVarMeta;
		DataPatternVar dpVar = (DataPatternVar)varList.get(0);
		
		if( dpVar != null && dpVar.getMetadata() != null && dpVar.getMetadata().equalsIgnoreCase("Values") ) {
			numVarMeta = new ValuesMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
		}
		else if( isProcSummary() ) {
			numVarMeta = new SpVarMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
			((SpVarMetadataTable)numVarMeta).setCharType(false);
		}
		else if (isDiscreteSqlIQ()) {
			numVarMeta = new NumVarMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
		}
		else {
			numVarMeta = new DiscreteSqlMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
		}
		
		if (_forceOldMetadata) {
			numVarMeta.setIsNewDesign(false);
		}

		numVarMeta.createTable();
		addVariables(varList, numVarMeta, tableName, subjectId);
		
		stopTimer("     Time for createNum: ");
	
	}
	
	/**
	 * Rebuilds all five lists from the map's variable list. When that list is null, it returns
	 * before setting anything, so the fields keep their previous values, which are null before the
	 * first successful call.
	 */
	private void populateVarList() throws ApplicationException {
		
		List charVarList = new ArrayList();
		List numVarList = new ArrayList();
		List intervalVarList = new ArrayList();
		List histoVarList = new ArrayList();
		List dateVarList = new ArrayList();
		
		List varList = getMAInformationMap().getVarList();
		if( varList == null )
			return;
			
		Iterator iter = varList.iterator();
		for (; iter.hasNext(); ) {
			Object obj = iter.next();
			
			// Entries that are not DataPatternVar, have no VarInfoDO, or are flagged no-metadata
			// are skipped and appear in no list.
			if( ! (obj instanceof DataPatternVar) )
				continue;
			
			DataPatternVar var = (DataPatternVar)obj;	
			if( var.getVarInfoDO() == null || var.getVarInfoDO().isNoMetadata() )
				continue;
			
			if( var.getVarInfoDO().isDiscrete() ) {
				if( var.getType().equalsIgnoreCase("Char") ) {
					// Id-level discrete variables are left out of both discrete lists.
					if( ! var.getVarInfoDO().getLevel().equalsIgnoreCase("Id") )
						charVarList.add(var);				
				}
				else {
					if( ! var.getVarInfoDO().getLevel().equalsIgnoreCase("Id") )
						numVarList.add(var);					
				}
			}
			else { //is a continuous variable
				// A type of "Date", ignoring case, goes to the date list and anything else to the
				// histogram list. Every continuous variable also goes to the interval list used
				// for univariate stats.
				if( var.getType().equalsIgnoreCase("Date") )
					dateVarList.add(var);
				else
					histoVarList.add(var);

				intervalVarList.add(var);
			}
		}
		
		setCharVarList(charVarList);
		setNumVarList(numVarList);
		setIntervalVarList(intervalVarList);
		setHistoVarList(histoVarList);
		setDateVarList(dateVarList);
	
	}
	
	
	/**
	 * Univariate stats span all subjects in a single table, "MAMeta.UnivariateStats" plus the
	 * ending.
	 */
	private void createUnivariateStatsTable() throws ApplicationException {
		
		startTimer();
		
		if (isNewDesign) {
			try {
				createUnivariateStatsTable2();
			} catch (Exception e) {
				handleError(e, "Univariate Stats: Parallel Generation");
			}
		}
		else {
			
			String tableName = MessageFormat.format( "MAMeta.UnivariateStats{0}", new Object[] { getEnding() } );
			UnivariateStats stats = new UnivariateStats(getSid(), tableName, getLibname(), getMAInformationMap());
			
			try {
				// Unlike per-variable failures, a failure to create the table is thrown at once as
				// CREATE_METADATA_TABLE_PROBLEM. It carries the table name and the message (empty
				// when null), and no variables are processed.
				stats.createTable();
			} catch (Exception e) {
				String msg = (e.getMessage() != null) ? e.getMessage() : "";
				Serializable[] args = new Serializable[] { tableName, msg };
				UserException ue = new UserException(ErrorCode.CREATE_METADATA_TABLE_PROBLEM, args);
				getLog().error(ErrorCodeHelper.getErrorMessage(ue), e);
				throw ue;
			}

			getLog().info("\n\n\n***** Univariate total # of variables: " + getIntervalVarList().size() + " *****\n\n\n");

			int counter = 1;
			Iterator iter = getIntervalVarList().iterator();
			for (; iter.hasNext(); ) {
				DataPatternVar var = (DataPatternVar)iter.next();
				
				getLog().info("\n\nUnivariate-----------------" + var.getName() + "-------------------" + (counter++) + "\n");
	
				try {	
					// If the first attempt returns false, a second attempt runs for the same
					// variable with the flag true. The second result is not checked, and
					// exceptions from either attempt go to handleError.
					if (!stats.addVariableMetadata(var, false)) {
						StringBuffer buf = new StringBuffer();
						buf.append("\nSomething went wrong in a previous sql.");
						buf.append("\nTry again by using a sas way for this item : ");
						buf.append(var.getName());
						getLog().info(buf.toString());
						stats.addVariableMetadata(var, true);
					}
				} catch( Exception e) {
					handleError(e, var.getName());
				}
		
			}
			
			getLog().info("\n\n\n***** Done with createUnivariateStatsTable() *****\n\n\n");
		}
		stopTimer("     Time for UnivariateStatsTable: ");
		
		// _problem also holds failures from earlier types, so a discrete failure recorded before
		// this step makes create stop here, and no later type runs.
		if( getProblem() != null ) {
			throw getProblem();
		}
	
	}
	
	/**
	 * Parallel path: one table object gets the whole interval list through its own addVariables
	 * and is closed once. The returned flag is only logged.
	 */
	private void createUnivariateStatsTable2() throws ApplicationException {
		UnivariateStatsMetadataTable stats = new UnivariateStatsMetadataTable(_maSession);
		stats.setMAInformationMap(getMAInformationMap());
		stats.setLibname(getLibname());
		
		String tableName = MessageFormat.format( "MAMeta.UnivariateStats{0}", new Object[] { getEnding() } );
		stats.setTableName(tableName);
		
		stats.createTable();
		
		List varList = getIntervalVarList();
		
		boolean varsAdded =  stats.addVariables(varList);
		getLog().info("\n\n\n***** Added variables to metadata table *****->>"+varsAdded+"\n\n\n");
		stats.closeTable();
		
	}
	
	private void createCharVarMetadataTable() throws ApplicationException {
		
		startTimer();
		
		// Parallel path: the values run must come first, because it fills nometarunMap, which the
		// SQL or summary run reads to decide for each table whether to append. The IQ setting is
		// not consulted on this path.
		if (isNewDesign) {
			try
			{
				nometarunMap = new HashMap();
				createCharVarMetadataTable2(MD_GEN_CHAR_NOMETA);
				
				if( !isProcSummary() ) {
					createCharVarMetadataTable2(MD_GEN_CHAR_PROC_SQL);
				} else {
					createCharVarMetadataTable2(MD_GEN_CHAR_PROC_SUMMARY);
				}
				// Clear the table name and 1st Value HashMap object as we don't need it anymore
				nometarunMap.clear();
				nometarunMap = null;
			} catch (Exception e) {
				// Any exception, checked or not, is recorded through handleError, so create
				// continues with the next type.
				handleError(e, "Character Discrete: Parallel Generation");
			}
			
		} else {
		
			// Old design: for each subject, a values pass and then a non-values pass write to the
			// same table name. first starts true and turns false once a pass has added any
			// variable, so the second pass appends. For example, a subject with valid values
			// variables gets true and then false, while a subject with none gets true for both
			// passes.
			List subjectList = getMAInformationMap().getSubjects();
			Iterator it = subjectList.iterator();
			while( it.hasNext() ) {
				SubjectDO sdo = (SubjectDO)it.next();
				String subjectId = sdo.getId();
				String tableName = MessageFormat.format("MAMeta.{0}CharCounts{1}", new Object[] { sdo.getMetadataTablePrefix(), getEnding() });
				
				MetadataTable charVarMeta;
				boolean first = true;
				
				// Type 0 is the values list and type 1 the rest. A pass runs whenever its global
				// list is non-empty, even if none of its variables are valid for this subject.
				for( int type = 0; type < 2; type++ ) {
					if (getCharVarList(type).size() > 0 ) {
						
						if( 0 == type ) {
							charVarMeta = new ValuesMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
						}
						else if( isProcSummary() ) {
							charVarMeta = new SpVarMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
						}
						else if (isDiscreteSqlIQ()) {
							charVarMeta = new CharVarMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
						}
						else {
							charVarMeta = new DiscreteSqlMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
						}
						
						charVarMeta.setFirst(first);
						charVarMeta.createTable();
						
						boolean varsAdded = addVariables(getCharVarList(type), charVarMeta, tableName, subjectId);
						
						if( first && varsAdded ) {
							first = false;
						}
					}
				}
			}
		}
		getLog().info("\n\n\n***** Done with createCharVarMetadataTable() *****\n\n\n");		
		stopTimer("     Time for CharVarMetadataTable: ");
		
	}
	
	/**
	 * A single table object, configured once, receives every subject's variables under that
	 * subject's table name. The table names and subject names are handed over afterwards, and
	 * closeTable runs once.
	 */
	private void createCharVarMetadataTable2(int type) throws ApplicationException {
		MetadataTable charVarMeta=null;
		
		switch(type)
		{
		case MD_GEN_CHAR_NOMETA:
			charVarMeta=new ValuesMetadataTable(_maSession);
			break;
		case MD_GEN_CHAR_PROC_SQL:
			charVarMeta=new DiscreteSqlMetadataTable(_maSession);
			break;
		case MD_GEN_CHAR_PROC_SUMMARY:
			charVarMeta=new SpVarMetadataTable(_maSession);
			break;
		default:
		}
		if(charVarMeta==null) {
			throw new ApplicationException(
					"CreateCharVarMetadataTable2: Metadata table could not be instantiated");
		}
		charVarMeta.setMAInformationMap(getMAInformationMap());
		charVarMeta.setLibname(getLibname());
		charVarMeta.createTable();
		
		// Keyed by table name, with the subject name as the value.
		Map subjectTableMap= new HashMap();
		
		List subjectList = getMAInformationMap().getSubjects();
		List varList;
		List tableNamesList = new ArrayList();
		
		Iterator it = subjectList.iterator();
		while( it.hasNext() ) {
			SubjectDO sdo = (SubjectDO)it.next();
			String subjectId = sdo.getId();
			
			String tableName = MessageFormat.format("MAMeta.{0}CharCounts{1}", new Object[] { sdo.getMetadataTablePrefix(), getEnding() });
			subjectTableMap.put(tableName,sdo.getName());
			tableNamesList.add(tableName);
			
			// Run 0 uses the values list; runs 1 and 2 both use the non-values list.
			varList = getCharVarList((type==0)? 0 : 1);
			
			// A table the values-only run already wrote to is appended to, not recreated
			if( charVarMeta instanceof ValuesMetadataTable )
				charVarMeta.setFirst(true);
			else
			{
				getLog().debug("Values generated for this variable list : "+nometarunMap);
				// If the values run added variables to this table, first becomes false and this
				// run appends; otherwise first is true. This requires nometarunMap to be non-null,
				// which means the caller must have created it before run 0.
				if(nometarunMap.containsKey(tableName))
				{
					boolean val=((Boolean)nometarunMap.get(tableName)).booleanValue();
					getLog().debug("For Table "+tableName+" Setting the append behaviour to "+!val);
					charVarMeta.setFirst(!val);
				}
				else
					charVarMeta.setFirst(true);
			}
			
			boolean varsAdded = addVariables(varList, charVarMeta, tableName, subjectId);
			
			if(charVarMeta instanceof ValuesMetadataTable)
			{
				this._noMetaIsRun=varsAdded;
				// The result is recorded for the following run. Two subjects that format to the
				// same table name would overwrite each other's entry.
				nometarunMap.put(tableName,new Boolean(varsAdded));
			}
		
			getLog().info("Variables added to MetadataTable->>"+varsAdded);
		}
		
		// Only the summary builder also receives the per-table results of the values run.
		if( charVarMeta instanceof ValuesMetadataTable )
			((ValuesMetadataTable)charVarMeta).setSubjectTableNamesMap(subjectTableMap);
		else if(charVarMeta instanceof DiscreteSqlMetadataTable)
			((DiscreteSqlMetadataTable)charVarMeta).setSubjectTableNamesMap(subjectTableMap);
		else if(charVarMeta instanceof SpVarMetadataTable)
		{
			((SpVarMetadataTable)charVarMeta).setSubjectTableNamesMap(subjectTableMap);
			// Set here the Values Table create run or not.
			((SpVarMetadataTable)charVarMeta).setTableNameAndFirstValueMap(nometarunMap);
		}
		
		charVarMeta.setTableNamesList(tableNamesList);
		
		charVarMeta.setFirst(true);
		charVarMeta.closeTable();
		getLog().info("Characted Metadata generated");
	}
	
	/**
	 * Numeric twin of createCharVarMetadataTable. The literals 0, 1 and 2 select the values, SQL
	 * and summary runs.
	 */
	private void createNumVarMetadataTable() throws ApplicationException {
		
		startTimer();
		
		if (isNewDesign) {

			try {
				nometarunMap = new HashMap();
				createNumVarMetadataTable2(0);
				
				if( !isProcSummary() )
					createNumVarMetadataTable2(1);
				else
					createNumVarMetadataTable2(2);
					
				nometarunMap.clear();
				nometarunMap = null;
			} catch (Exception e) {
				handleError(e, "Numeric Discrete: Parallel Generation");
			}

		} else {
			
			List subjectList = getMAInformationMap().getSubjects();
			Iterator it = subjectList.iterator();
			while( it.hasNext() ) {
				SubjectDO sdo = (SubjectDO)it.next();
				String subjectId = sdo.getId();
				String tableName = MessageFormat.format("MAMeta.{0}NumCounts{1}", new Object[] { sdo.getMetadataTablePrefix(), getEnding() });
				
				MetadataTable numVarMeta;
				boolean first = true;
				
				// Same two-pass handling of first as the character path, with the summary builder
				// switched to numeric.
				for( int type = 0; type < 2; type++ ) {
					if (getNumVarList(type).size() > 0 ) {
						
						if (0 == type) {
							numVarMeta = new ValuesMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
						}
						else if( isProcSummary() ) {
							numVarMeta = new SpVarMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
							((SpVarMetadataTable)numVarMeta).setCharType(false);
						}
						else if (isDiscreteSqlIQ()) {
							numVarMeta = new NumVarMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
						}
						else {
							numVarMeta = new DiscreteSqlMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
						}

						numVarMeta.setFirst(first);
						numVarMeta.createTable();
						
						boolean varsAdded = addVariables(getNumVarList(type), numVarMeta, tableName, subjectId);
					
						if( first && varsAdded ) {
							first = false;
						}
					}
				}
			}
		}
		getLog().info("\n\n\n***** Done with createNumVarMetadataTable() *****\n\n\n");
			
		stopTimer("     Time for NumVarMetadataTable: ");

	}
	
	/**
	 * Same structure as createCharVarMetadataTable2, but over the numeric lists and NumCounts
	 * table names. The summary builder is switched to numeric before any use.
	 */
	private void createNumVarMetadataTable2(int type) throws ApplicationException {
		MetadataTable numVarMeta=null;
		
		switch(type){
		case MD_GEN_DISCRETE_NUM_NOMETA:
			numVarMeta=new ValuesMetadataTable(_maSession);
			break;
		case MD_GEN_DISCRETE_NUM_PROC_SQL:
			numVarMeta=new DiscreteSqlMetadataTable(_maSession);
			break;
		case MD_GEN_DISCRETE_NUM_PROC_SUMMARY:
			numVarMeta=new SpVarMetadataTable(_maSession);
			break;
		default:
		}
		
		if(numVarMeta==null)
		{
			throw new ApplicationException(
					"CreateNumVarMetadataTable2: Could not instantiate MetadataTable");
		}
		
		if(numVarMeta instanceof SpVarMetadataTable)
		((SpVarMetadataTable)numVarMeta).setCharType(false);
		
		numVarMeta.setMAInformationMap(getMAInformationMap());
		numVarMeta.setLibname(getLibname());
		numVarMeta.createTable();
		Map subjectTableMap= new HashMap();
		
		List subjectList = getMAInformationMap().getSubjects();
		List varList;
		List tableNamesList = new ArrayList();
		
		Iterator it = subjectList.iterator();
		while( it.hasNext() ) {
			SubjectDO sdo = (SubjectDO)it.next();
			String subjectId = sdo.getId();
			String tableName = MessageFormat.format("MAMeta.{0}NumCounts{1}", new Object[] { sdo.getMetadataTablePrefix(), getEnding() });
			subjectTableMap.put(tableName, sdo.getName());
			tableNamesList.add(tableName);
			
			varList = getNumVarList((type==0)? 0 : 1);
			
			if( numVarMeta instanceof ValuesMetadataTable )
				numVarMeta.setFirst(true);
			else {
				// Same append rule: a true entry from the values run makes first false.
				if(nometarunMap.containsKey(tableName)) {
					boolean val=((Boolean) nometarunMap.get(tableName)).booleanValue();
					numVarMeta.setFirst(!val);
				} else
					numVarMeta.setFirst(true);
			}
			
			boolean varsAdded = addVariables(varList, numVarMeta, tableName, subjectId);
			if( numVarMeta instanceof ValuesMetadataTable )
			{	
				this._noMetaIsRun=varsAdded;
				nometarunMap.put(tableName,new Boolean(varsAdded));
			}
			getLog().info("Variables added to metadata table->>"+varsAdded);
		}
		
		if( numVarMeta instanceof ValuesMetadataTable )
			((ValuesMetadataTable)numVarMeta).setSubjectTableNamesMap(subjectTableMap);
		else if(numVarMeta instanceof DiscreteSqlMetadataTable )
			((DiscreteSqlMetadataTable)numVarMeta).setSubjectTableNamesMap(subjectTableMap);
		else if( numVarMeta instanceof SpVarMetadataTable ) {
			((SpVarMetadataTable)numVarMeta).setSubjectTableNamesMap(subjectTableMap);

			((SpVarMetadataTable)numVarMeta).setTableNameAndFirstValueMap(nometarunMap);
		}
		numVarMeta.setTableNamesList(tableNamesList);
		
		numVarMeta.setFirst(true);
		numVarMeta.closeTable();
		getLog().info("\n\n\n***** Discrete Numeric metadata generated *****\n\n\n");
			
	}
	
	/**
	 * Numeric histograms. The old design builds one HistoCounts table per subject and merges it
	 * only when at least one variable passed the subject filter. Merge failures are recorded
	 * rather than thrown.
	 */
	private void createHistoMetadataTable() throws ApplicationException {
		
		startTimer();
		
		if( isNewDesign )
		{
			try
			{
				// Summary maps to run 1, otherwise run 0.
				if( isProcSummary() )
				//Call with stored process.	
				createHistoMetadataTable2(1);
				else
				{
					createHistoMetadataTable2(0);
				}
			} catch(Exception e) {
				handleError(e, "Numeric Histogram: Parallel Generation");
			}
		}
		else
		{
			List subjectList = getMAInformationMap().getSubjects();
			Iterator it = subjectList.iterator();
			while( it.hasNext() ) {
				SubjectDO sdo = (SubjectDO)it.next();
				String subjectId = sdo.getId();
				String tableName = MessageFormat.format("MAMeta.{0}HistoCounts{1}", new Object[] { sdo.getMetadataTablePrefix(), getEnding() });
				
				MetadataTable histoVarMeta;
				
				if( isProcSummary() )
					histoVarMeta = new HistoVarMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
				else
					histoVarMeta = new HistoVarSqlMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
				
				histoVarMeta.createTable();
				
				if( addVariables(getHistoVarList(), histoVarMeta, tableName, subjectId) ) {
					mergeTable(histoVarMeta);
				}
			}
		}
		getLog().info("\n\n\n***** Done with createHistoMetadataTable() *****\n\n\n");
			
		stopTimer("     Time for HistoMetadataTable: ");
	}
	
	/**
	 * One builder serves all subjects. first is set to true after each subject, so from the second
	 * subject on the builder always sees true. mergeTable then runs once over all table names, and
	 * its failures reach the caller, which records them.
	 */
	private void createHistoMetadataTable2(int type) throws ApplicationException {
		MetadataTable histoMeta=null;
		
		switch(type){
			
			case MD_GEN_INTERVAL_NUM_PROC_SQL:
				histoMeta=new HistoVarSqlMetadataTable(_maSession);
				break;
			case MD_GEN_INTERVAL_NUM_PROC_SUMMARY:
				histoMeta=new HistoVarMetadataTable(_maSession);
				break;
			default:
			
		}
		if( histoMeta==null )
		{
			throw new ApplicationException(
					 "CreateHistoMetadataTable2: Metadata Table could not be instantiated");
		}
		
		histoMeta.setMAInformationMap(getMAInformationMap());
		histoMeta.setLibname(getLibname());
		histoMeta.createTable();
		
		List subjectList = getMAInformationMap().getSubjects();
		List tableNamesList = new ArrayList();
		Map subjectTableMap = new HashMap();
		
		Iterator it = subjectList.iterator();
		
		while( it.hasNext() )
		{
			SubjectDO sdo = (SubjectDO)it.next();
			String subjectId = sdo.getId();
			String tableName = MessageFormat.format("MAMeta.{0}HistoCounts{1}", new Object[] { sdo.getMetadataTablePrefix(), getEnding() });
			
			subjectTableMap.put(tableName, sdo.getName());
			tableNamesList.add(tableName);
			
			List varList = getHistoVarList();
			boolean varsAdded = addVariables(varList, histoMeta, tableName, subjectId);
			histoMeta.setFirst(true);
			getLog().info("Added variables to metadata tables->>"+varsAdded);
		}
		getLog().debug("Subject Table Names Map is "+subjectTableMap);
		if(histoMeta instanceof HistoVarSqlMetadataTable)
			((HistoVarSqlMetadataTable)histoMeta).setSubjectTableNamesMap(subjectTableMap);
		else if(histoMeta instanceof HistoVarMetadataTable)
			((HistoVarMetadataTable)histoMeta).setSubjectTableNamesMap(subjectTableMap);
		histoMeta.setTableNamesList(tableNamesList);
		histoMeta.setFirst(true);
		histoMeta.mergeTable();
			
	}
	
	/**
	 * Date twin of the histogram step, using DateHistoCounts table names, the date list and the
	 * same builder choice.
	 */
	private void createDateHistoMetadataTable() throws ApplicationException {
		
		startTimer();
		
		if(isNewDesign) {
			
			try {
				// Summary maps to 2 and SQL to 0, matching the date constants even though they are
				// written as literals.
				if(isProcSummary())
					createDateHistoMetadataTable2(2);
				else
					createDateHistoMetadataTable2(0);
			} catch(Exception e) {
				handleError(e, "Date Histogram: Parallel Generation");
			}
			
		} else {
			
			List subjectList = getMAInformationMap().getSubjects();
			Iterator it = subjectList.iterator();
			while( it.hasNext() ) {
				SubjectDO sdo = (SubjectDO)it.next();
				String subjectId = sdo.getId();
				String tableName = MessageFormat.format("MAMeta.{0}DateHistoCounts{1}", new Object[] { sdo.getMetadataTablePrefix(), getEnding() });
				
				MetadataTable histoVarMeta;
				
				if( isProcSummary() )
					histoVarMeta = new HistoVarMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
				else
					histoVarMeta = new HistoVarSqlMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());

				histoVarMeta.createTable();
				
				if( addVariables(getDateVarList(), histoVarMeta, tableName, subjectId) ) {
					mergeTable(histoVarMeta);
				}
			}
		}
		
		getLog().info("\n\n\n***** Done with createDateHistoMetadataTable() *****\n\n\n");
			
		stopTimer("     Time for DateHistoMetadataTable: ");
	}
	
	/**
	 * Same single-builder flow as createHistoMetadataTable2, applied to date variables and
	 * DateHistoCounts tables.
	 */
	private void createDateHistoMetadataTable2(int type) throws ApplicationException {
		MetadataTable histoMeta=null;
		
		switch(type){
			case 0:
				histoMeta=new HistoVarSqlMetadataTable(_maSession);
				break;
			case 2:
				histoMeta=new HistoVarMetadataTable(_maSession);
				break;
			default:
		}
		
		if( histoMeta==null )
		{
			throw new ApplicationException("CreateDateHistoMetadataTable2: Could not instantiate MetadataTable");
		}
		
		histoMeta.setMAInformationMap(getMAInformationMap());
		histoMeta.setLibname(getLibname());
		histoMeta.createTable();
		
		Map subjectTableMap= new HashMap();
		List subjectList = getMAInformationMap().getSubjects();
		List tableNamesList = new ArrayList();
		
		Iterator it = subjectList.iterator();
		while( it.hasNext() ) {
			SubjectDO sdo = (SubjectDO)it.next();
			String subjectId = sdo.getId();
			String tableName = MessageFormat.format("MAMeta.{0}DateHistoCounts{1}", new Object[] { sdo.getMetadataTablePrefix(), getEnding() });
			
			tableNamesList.add(tableName);
			subjectTableMap.put(tableName,sdo.getName());
			List varList = getDateVarList();
 
			boolean varsAdded = addVariables(varList, histoMeta, tableName, subjectId);
			histoMeta.setFirst(true);
			getLog().info("\n\n\n***** Added variables to metadata tables *****->>"+varsAdded+"\n\n\n");
		}
		if( histoMeta instanceof HistoVarSqlMetadataTable )
			((HistoVarSqlMetadataTable)histoMeta).setSubjectTableNamesMap(subjectTableMap);
		else if( histoMeta instanceof HistoVarMetadataTable )
			((HistoVarMetadataTable)histoMeta).setSubjectTableNamesMap(subjectTableMap);
		histoMeta.setTableNamesList(tableNamesList);
		histoMeta.setFirst(true);
		histoMeta.mergeTable();
	}
		
	/**
	 * Builds one PhysicalMapping table from every variable in the map. The null subject makes
	 * addVariables take all of them.
	 */
	private void createPhysicalMappingMetadataTable() throws ApplicationException {
		
		startTimer();
		
		String tableName = MessageFormat.format("MAMeta.PhysicalMapping{0}", new Object[] { getEnding() });
		
		MetadataTable physicalMappingMeta = new PhysicalMappingMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
		
		physicalMappingMeta.createTable();
		
		addVariables(getMAInformationMap().getVarList(), physicalMappingMeta, tableName, null);
		
		getLog().info("\n\n\n***** Done with createPhysicalMappingMetadataTable() *****\n\n\n");
			
		stopTimer("     Time for PhysicalMappingMetadataTable: ");
	}
	
	/**
	 * Handles one variable for one subject in a RuleCharCounts table. subjectId must be non-null,
	 * and only the first matching subject is used. With no match nothing is created, but the timer
	 * still logs.
	 */
	@Deprecated
	public void createRuleMetadataTable(String subjectId, DataPatternVar dpVar, String rule) throws ApplicationException {
		
		startTimer();
		
		List varList = new ArrayList();
		varList.add(dpVar); 
		
		String libname = getMAInformationMap().getMAMetaLibname();
		setLibname(libname);

		
		List subjectList = getMAInformationMap().getSubjects();
		Iterator it = subjectList.iterator();
		while( it.hasNext() ) {
			SubjectDO sdo = (SubjectDO)it.next();
			if( ! subjectId.equalsIgnoreCase(sdo.getId()) )
				continue;
			
			String tableName = MessageFormat.format("MAMeta.{0}RuleCharCounts{1}", new Object[] { sdo.getMetadataTablePrefix(), getEnding() });
			
			RuleMetadataTable ruleMeta = new RuleMetadataTable(_maSession, tableName, getLibname(), getMAInformationMap());
			
			ruleMeta.createTable();
			
			// Merges only when the variable is valid for the subject.
			if( addVariables(varList, ruleMeta, tableName, subjectId) ) {
				mergeTable(ruleMeta);
			}
			
			getLog().info("\n***** Done with createRuleMetadataTable() - " + tableName + "*****\n");
			
			break;
		}
		
		stopTimer("     Time for RuleMetadataTable: ");
	}
	
	
	/**
	 * Merge failures are recorded through handleError without a variable name and are never thrown
	 * from here.
	 */
	private void mergeTable(MetadataTable metaTable) {
		try {
			metaTable.mergeTable();
		} catch( Exception e) {
			handleError(e, null);
		}
	}
	
	/**
	 * Returns true only when at least one variable is added. Otherwise return false.
	 * @param varList
	 * @param metaTable
	 * @param subjectId only variable containing this subjectId in it's valid subjects will be added to the table
	 * 
	 */
	private boolean addVariables(List varList, MetadataTable metaTable, String tableName, String subjectId) throws ApplicationException {
		
		// A variable qualifies when its valid subjects contain subjectId or subjectId is null.
		// Every variable needs a VarInfoDO, because it is read before the null check.
		List vars = new ArrayList();

		metaTable.setSubjectId(subjectId);
		
		Iterator it = varList.iterator();		
		for (; it.hasNext();) {
			DataPatternVar var = (DataPatternVar)it.next();
			if( var.getVarInfoDO().getValidSubjects().contains(subjectId) || subjectId == null ) {
				vars.add(var);
			}
		}
		String valuesOnly = (metaTable instanceof ValuesMetadataTable) ? " (values only)" : "";
		
		getLog().info("\n\n\n***** " + tableName + " total # of variables: " + vars.size() + valuesOnly + " *****\n\n\n");
				
		int counter = 1;
		Iterator iter = vars.iterator();
		for (; iter.hasNext();) {
			DataPatternVar var = (DataPatternVar)iter.next();
			getLog().info("\n\nVar-----------------" + var.getName() + "-------------------" + (counter++) + "\n");	
			try {
				// Parallel builders take the table name on every call, because one object writes
				// several subject tables. The histogram and summary builders also take the subject
				// id.
				if (isNewDesign) {
					if( metaTable instanceof HistoVarMetadataTable )
						((HistoVarMetadataTable)metaTable).addVariableMetadata(var, tableName, subjectId);
					else if(metaTable instanceof SpVarMetadataTable)
						((SpVarMetadataTable)metaTable).addVariableMetadata(var, tableName, subjectId);
					else
						metaTable.addVariableMetadata(var, tableName);
				} else {
					metaTable.addVariableMetadata(var);
				}
			} catch (Exception e) {
				// A failing variable is recorded, and the loop continues with the next one.
				handleError(e, var.getName());
			}
		}
		
		try {
			// The old design closes the per-subject table here. In the new design, closing or
			// merging is left to the caller after all subjects.
			if (!isNewDesign) {
				metaTable.closeTable();
			}
		} catch( Exception e) {
			handleError(e, null);
		}
		
		// Counts variables that passed the filter, not successful adds. A list of three with one
		// valid for the subject returns true even if adding that one failed.
		return ( vars.size() > 0 ) ? true : false;
	}
	
	/**
	 * For example, "AGE" with the message "bad value" gives "[AGE] bad value". A null name omits
	 * the brackets, and a null message appends the text "null".
	 */
	private String generateError(Exception e, String varName) {
		
		StringBuffer buf = new StringBuffer();

		if (varName != null) {
			buf.append("[");
			buf.append(varName);
			buf.append("] ");
		}
		buf.append(e.getMessage());

		return buf.toString();
	}	
	
	/**
	 * Cached after the first call. It needs the session for its id.
	 */
	private Log getLog() {
		if (_log == null ) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(getSid(), className);
		}
		return _log;
	}
	
	/**
	 * Keeps only the first failure; later ones are logged by handleError but not stored.
	 */
	private void setProblem(ApplicationException e) {
		if( getProblem() == null )
			_problem = e;
	}
	
	private ApplicationException getProblem() {
		return _problem;
	}
	
	/**
	 * Application exceptions, including StoredProcessException, are kept as they are. Any other
	 * exception is wrapped in a UserException with METADATA_GENERATION_PROBLEM that carries the
	 * formatted message.
	 */
	private void handleError(Exception e, String name) {
		String errorMsg = generateError(e, name);
		getLog().error(errorMsg, e);
		if( e instanceof StoredProcessException ) {
			setProblem((StoredProcessException)e);
		}
		else if (e instanceof ApplicationException ) {
			setProblem((ApplicationException)e);
		}
		else {
			Serializable[] args = new Serializable[] { errorMsg };
			setProblem(new UserException(ErrorCode.METADATA_GENERATION_PROBLEM, args));
		}
		
	}
	
	/**
	 * Returns null, after logging, when the configuration lookup throws an ApplicationException.
	 * forceOldMetadataGeneration treats null as the old design.
	 */
	private EnvironmentDataDO getEnvironmentDataDO() {
		EnvironmentDataDO env = null;
		try {			
			MAConfigLocal maconfig = MAConfigLocalFactory.getMAConfig();
			env = maconfig.getSystemEnvironment(_maSession.getSessionId());
		} catch (ApplicationException e) {
			getLog().error("Could not get the Environment Data due to " + e.getMessage(), e);
		}
		return env;
	}
	
}
