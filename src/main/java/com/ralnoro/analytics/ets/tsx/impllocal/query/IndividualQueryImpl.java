package com.ralnoro.analytics.ets.tsx.impllocal.query;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByGroup;
import com.ralnoro.analytics.ets.tsx.hierarchy.Hierarchy;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyLevel;
import com.ralnoro.analytics.ets.tsx.hierarchy.Unit;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByGroupImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.ByVariableValueImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.HierarchyLevelImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.UnitImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSessionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.ts.TimeSeriesImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.update.UpdatableElementAbstract;
import com.ralnoro.analytics.ets.tsx.impllocal.util.SASCodeHelper;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.ByVariableImpl;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.CompositeQuery;
import com.ralnoro.analytics.ets.tsx.query.IndividualQuery;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeries;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.log4j.Logger;

public abstract class IndividualQueryImpl extends UpdatableElementAbstract implements IndividualQuery {
	protected String name;
	protected String description;
	protected IndividualQueryType type;

	protected CompositeQueryImpl cQuery; // the composite query that this query is part of

	protected CombiningOperation combiningOp=CombiningOperation.AND; // the default combining operation, normally it should be AND

	protected String directory;

	protected HierarchyLevel hierarchyLevel;

	protected int qID=1; // qID is an internal id
	
	protected String libname;
	protected HashMap<String,String> libnamesMap=new HashMap<String,String>(); // map names->libnames
	

	protected boolean run;
	protected boolean saved;
	
	protected UUID uniqueID;
	protected UpdateStatus updateStatus = UpdateStatus.UP_TO_DATE;
	
	private String mergedResults;
	
	/**
	 * These templates go through MessageFormat, so a literal single quote added to them must be
	 * doubled or it starts a quoted section. {3} is the BY list and doubles as the keep list, so
	 * only by variables survive.
	 */
	protected static String merge2DatasetsTpl=" data {0}(keep={3});\n"
			+ "   merge  {1} {2};\n"
			+ "   by {3};\n"
			+ " run;\n";
	
	protected static String intersectingMerge2DatasetsTpl=" data {0};\n"
			+ "   merge  {1}(in=d1) {2}(in=d2);\n"
			+ "   by {3};\n"
			+ "   if d1 and d2;\n"
			+ " run;\n";
	
	/**
	 * Outputs rows of {1} whose by-group is absent from {2}.
	 */
	protected static String reverseMergeTpl=" data {0}(keep={3});\n"
			+ " merge {1}(in=inds1) {2}(in=inds2);\n"
			+ " by {3};\n"
			+ " if inds1 and not inds2 then output;\n"
			+ " run;\n";
	
	private final static Logger logger = Logger.getLogger(IndividualQueryImpl.class);


	/**
	 *  Default empty constructor
	 */
	protected IndividualQueryImpl() throws QueryException {
		 
	}
	
	/**
	 * Order matters: initialize sets qID and cQuery used by createDirectory, which sets directory
	 * and then libname and its path; assignLibname throws if the path is not yet in libnamesMap.
	 */
	protected IndividualQueryImpl(String name, int qID, CompositeQueryImpl cQuery)throws QueryException {
		initialize(name, qID, cQuery);
		
		// create the individual query directory, this is controlled by the composite query that owns this query
		createDirectory();
		
		// assign the libname of this query for a given project
		assignLibname();
		uniqueID = UUID.randomUUID();
	}
	
	protected void initialize(String name, int qID, CompositeQueryImpl cQuery)throws QueryException {
		this.name=name;
		this.qID=qID;
		this.cQuery=cQuery;
		// The level is cached from the composite at construction; getHierarchyLevel instead reads
		// the composite on every call.
		this.hierarchyLevel=cQuery.getHierarchyLevel();
	}

	@Override
	public void save() throws QueryException{
	}
	
	public void setCompositeQuery(CompositeQueryImpl cQuery) {
		this.cQuery=cQuery;
	}

	@Override
	public CompositeQuery getComposite() {
		return cQuery;
	}
	
	public String getLibname(){
		return libname;
	}
	
	public String getMemname(){
		return "result";
	}

	protected String getQualifiedResultsDataset(){
		return this.libname+'.'+"result";
	}
	
	/**
	 * Returns null when no composite query is set.
	 */
	protected String getSourceLibnameDataset() throws QueryException{
		String source=null;
		if(cQuery != null){
			source=cQuery.getSourceLibname()+'.'+cQuery.getSourceDataset();
		}
		
		return source;
	}

	protected String getLevelSummaryDataset() throws QueryException{
		
			try {
				return this.hierarchyLevel.getLibname()+'.'+"outsum";
			} catch (HierarchyException e) {
				throw new QueryException("Failed to get the libname of the hierarchyLevel",e);
			}
		
	}
	
	public CombiningOperation getCombiningOperation() throws QueryException {
		return combiningOp;
	}

	public HierarchyLevel getHierarchyLevel() throws QueryException{
		return this.cQuery.getHierarchyLevel();
	}


	@Override
	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public IndividualQueryType getType() {
		return type;
	}

	
	public String getDirectory() {
		return directory;
	}
	
	public String getDirName(){
		return "IQ"+qID;
	}

	public int getQID() {
		return qID;
	}

	/**
	 * Get the result of this query expressed as a unit selection
	 * 
	 * @param unitSelectionName
	 * @return the unit selection created from the query results
	 * @throws QueryException
	 */
	public UnitSelection getResult(String unitSelectionName) throws QueryException  {
		run();
		
		UnitSelection results=null;
	
		try {
			// create a unit selection as part of the current query
			results=cQuery.getUnitSelectionManager().createUnitSelection(this, unitSelectionName);
			
		} catch (UnitSelectionException e) {
			throw new QueryException("Failed to create unit selection",e);
		}
		
		return results;
	}

	@Override
	public boolean isRun() throws QueryException{
		return run;
	}

	public boolean isSaved() throws QueryException{
		return saved;
	}

	public void invalidate() {
		run=false;
		saved=false;
		
	}
	
	@Override
	public abstract String getCode(boolean forSaving) throws QueryException;
	
	@Override
	public abstract boolean run() throws QueryException;

	public void setCombiningOperation(CombiningOperation op) throws QueryException{
		this.combiningOp=op;

		// if the combining operation changes to OR, then delete the reduced hierarchy source dataset if applicable
		if(op.equals(CombiningOperation.OR)){
			cQuery.invalidateReducedHierarchySource();
		}	
		invalidate();
	}

	public void setName(String name) throws QueryException{
		// saved is cleared before save() so an overriding save sees the element as changed.
		this.name=name;
		saved=false;
		save();
	}

	public void setDescription(String desc) throws QueryException{
		this.description=desc;
		saved=false;
		save();
	}

	public void setSaved(boolean saved){
		this.saved=saved;
	}
	public void setRun(boolean run){
		this.run=run;
		// Clearing run also clears saved through invalidate.
		if(run==false)
			invalidate();
	}
	
	protected String getMergeWithLevelCode(String lib, String dataset) throws QueryException{
		
		StringBuilder mergeResultsCode = new StringBuilder();
		
		// The name drops the first character of lib and appends dataset, so lib "L1" with dataset
		// "result" gives WORK._m1result; an empty lib throws StringIndexOutOfBoundsException.
		this.mergedResults="WORK._m"+lib.substring(1)+dataset;
		// merge the given results with the level dataset by looking up each observation
		// in the level dataset through its index
			
		String mergeResultsTpl=
				SasComment.getMajor("Merge "+lib+"."+dataset+" with the hierarchy level")+
				"data "+mergedResults+";\n"+
				"\tset {0};"+"\n"+
				"\t_IORC_ = 0;"+"\n"+
				"\t_ERROR_ = 0;"+"\n"+
				"\tdo while(1);"+"\n"+
				"\t\tset {1} key={2};"+"\n"+
				"\t\tif _IORC_ = %sysrc(_DSENOM) then leave;"+"\n"+
				"\t\telse output;"+"\n"+
				"\tend;"+"\n"+
				"\t_IORC_ = 0;"+"\n"+
				"\t_ERROR_ = 0;"+"\n"+
				"run;"+"\n";
		// For each input observation, the keyed SET loop outputs every level row found through the
		// index, stopping when _IORC_ reports _DSENOM; resetting _IORC_ and _ERROR_ keeps that
		// end-of-matches condition from carrying into the next observation.
		try {
			String levelDS=hierarchyLevel.getLibname()+'.'+"data";
			Object[] tokens={lib+'.'+dataset,levelDS,((HierarchyLevelImpl)hierarchyLevel).getIndexName()};
			mergeResultsCode.append(MessageFormat.format(mergeResultsTpl, tokens));
			
		} catch (TSXException e) {
			throw new QueryException("Failed to build code to merge prev's results with the level dataset",e);
		}
		
		return mergeResultsCode.toString();
	}
	
	protected String getMergedResultsDSName(){
		return this.mergedResults;
	}
	
	/**
	 * Create a directory for the individual query in the WS file system
	 * There is a one-to-one correspondence between each query and a directory created for storing the
	 * query definition (i.e., code) and the query results
	 * @throws QueryException 
	 */
	public String createDirectory() throws QueryException{
		String querySubDir="IQ"+qID;
		try {
			String cqueryDir = cQuery.getDirectory();
			this.directory=getWsSession().createDirectory(cqueryDir, querySubDir);
		} catch (TSXFileSystemException e) {
			throw new QueryException("Cannot create query directory: "+name,e);
		}
		
		this.initializeLibnames(qID);
		
		return directory;
	}


	

	public void deleteDirectory() throws QueryException{
		try {

			getWsSession().deleteRecursively(directory); 

		} catch (TSXFileSystemException e) {
			throw new QueryException("Cannot delete the directory: "+ directory,e);
		}
	}

	protected void initializeLibnames(int qID) throws QueryException{

		StringBuilder key= new StringBuilder();
		StringBuilder value= new StringBuilder();
		
		String cqDir = cQuery.getLibname();
		
		// The libname for the IQ is the composite query libname followed by "IQ" and the qID
		key.append(cqDir).append("IQ").append(qID);
		
		// StringBuilder appends a null directory as the text "null", so createDirectory must set
		// directory before this runs.
		value.append(directory);
		
		this.libname = key.toString();
		
		this.libnamesMap.put(key.toString(), value.toString());
		
	}


	public String getAssignLibCode() throws QueryException {
		String path=libnamesMap.get(libname);
		String code;
		if(path!=null){
			String projectLocation=PathUtility.clipOptionalSlash(cQuery.getQueryManager().getProject().getProjectLocation());
			// String.replace substitutes every occurrence of the project location with the
			// &TSS_PROJECTDIR macro reference, so written code refers to the project through that
			// macro variable.
			String libnameRelative=path.replace(projectLocation, "&TSS_PROJECTDIR");
			code=SASCodeHelper.getAssignLibCode(libname, libnameRelative);
		} else{
			throw new QueryException("Libname and/or path are not set");
		}
		
		return code;
	}

	public String getClearLibCode() throws QueryException{
		String code;

		if(libname!=null)
			code=SASCodeHelper.getClearLibCode(libname);
		else
			throw new QueryException("libname is not set");

		return code;
	}

	 /**
	  *  Get the assignment code for this library and assign it
	  *  
	 * @throws QueryException 
	  */
	 public String assignLibname() throws QueryException{
		 String code= getAssignLibCode();
		 String log="";
		 try {
			 submitCode(code);
		} catch (TSXSessionException tse) {
			logger.info("Failed to submit libname assignment SAS code");
			throw new QueryException("Failed to submit libname assignment SAS code: "+ name,tse);
		}
		 return log;
	 }
	 
	 /**
	  *  Get the clear code for this library and submit it
	  * @throws QueryException 
	  */

	public String clearLibname() throws QueryException{
		String code= getClearLibCode();
		String log="";
		try {
			submitCode(code);
		} catch (TSXSessionException tse) {
			logger.info("Failed to submit libname assignment SAS code");
			throw new QueryException("Failed to submit libname assignment SAS code: "+ name,tse);
		}
		
		return log;
	}

	/**
	  *  Submit any SAS code. It also logs the output 
	  *  
	  * @throws TSXSessionException 
	  */
	protected String submitCode(String code) throws TSXSessionException, QueryException{
		String log="";
		// Null or empty code is never submitted and yields an empty log.
		if(code != null && code.length()>0){
			log= getWsSession().submitSASCode(code);
			logger.info(log);
		}
		return log;
	}

	/**
	 * Obtain a reference of the Workspace (WS) Session.
	 * @return the WsSessionImpl
	 * @throws QueryException
	 */
	protected WsSessionImpl getWsSession() throws QueryException{
		WsSessionImpl wsSession=null;
		try {
			TSXSessionImpl sessionImpl = (TSXSessionImpl) cQuery.getQueryManager().getProject().getTSXSession();
			wsSession = sessionImpl.getWsSession();
		} catch (TSXException e) {
			throw new QueryException("Cannot obtain workspace session",e);
		}
		return wsSession;
	}

	/**
	 * Save all the individual SAS codes to physical files (.sas):
	 * Currently, the following files are saved in the individual query directory:
	 *  <ul>
     * <li>libraries_assignment.sas</li>
     * <li>libraries_clear.sas</li>
     * <li>code.sas</li>
	 * </ul>
	 * @throws QueryException 
	 */
	protected void saveCode() throws QueryException{

		WsSession ws=getWsSession();

		
		try {

			String libNamesAssignments= getAssignLibCode();
			ws.writeText(this.directory, "libraries_assignment.sas", libNamesAssignments);

			String libnamesClear = getClearLibCode();
			ws.writeText(this.directory, "libraries_clear.sas", libnamesClear);

			String code = getCode(true);
			ws.writeText(this.directory, "code.sas", code);

		} catch (TSXFileSystemException tfse) {
			throw new QueryException("Failed to write code to the filesystem",tfse);
		}
	}
	
	/**
	 * Get the number of units resulting from the run of this individual query
	 * @throws QueryException 
	 */
	@Override
	public int getNumberOfUnits() throws QueryException{
		// run the query first in case it is not run
		run();
		int count = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("select count(*) ");
		sb.append("from ").append(libname).append(".").append("result").append(";\n");
		Statement statement = null;
		try{
				WsSession session = getWsSession();
				Connection sqlConnection = session.getSQLConnection();
				statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				ResultSet rs = statement.executeQuery(sb.toString());

				// count(*) returns a single row; the loop keeps the last value, and zero stays if
				// no row comes back.
				while (rs.next()) 
					count= rs.getInt(1);
				rs.close();
			
		} catch (SQLException e) {
			throw new QueryException("Failed to read the results dataset",e);
		} finally{
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (Exception ex) {
				logger.warn("SQL Statement failed to close", ex);
			}
		}
		
		return count;
	}

	/**
	 * Read a subset of the query results dataset ("result.sas7bdat") into an array of Units.
	 * This allows us to process the whole query results in blocks.
	 * @param startIndex the start index: starting from 0
	 * @param endIndex the end index, zero-based. All units starting from startIndex up to and including endIndex are read.
	 * @return a list of {@link Unit}(s)
	 * @throws QueryException
	 */
	protected ArrayList<UnitImpl> readUnitsFromResultDataSet(int startIndex, int endIndex) throws QueryException {
		ArrayList<UnitImpl> results=new ArrayList<UnitImpl>();
		
		Statement statement = null;
		try{
			// create a subset using the CLI, using WS Session
			String subsetCode=getSubsetResultsCode(startIndex, endIndex);
			WsSession wsSession=this.getWsSession();
			// run the code
			logger.info(wsSession.submitSASCode(subsetCode));
			
			// get the byVariables
			 HierarchyLevel hl=getComposite().getHierarchyLevel();
			 ByVariable[] byVariables=hl.getByVariables();
			
			StringBuilder sb = new StringBuilder();
			// result_subset is a one-level name, so it is written to WORK in the same workspace
			// session whose SQL connection reads it; the SAS step must be submitted first.
			sb.append("select * from ").append("result_subset").append(";\n");
	
				Connection sqlConnection = wsSession.getSQLConnection();
				statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				
				ResultSet rs = statement.executeQuery(sb.toString());
				
				while (rs.next()){
					ByVariableValueImpl[] bVV=new ByVariableValueImpl[byVariables.length];
					// Columns are read by position, so the by variables must be the leading
					// columns of result_subset in hierarchy order; JDBC columns start at 1.
					// Non-character values are read with getInt, dropping any fraction.
					for(int i=0;i<byVariables.length;i++){
						Object o;
						DataVariable.Type type = byVariables[i].getType();
						
						if(type.equals(DataVariable.Type.CHARACTER_TYPE)){
							o=rs.getString(i+1);
						}
						else{
							o=rs.getInt(i+1);
						}
						
						bVV[i]=new ByVariableValueImpl((ByVariableImpl) byVariables[i], o);
					}
					
					ByGroup byGroup=new ByGroupImpl(bVV);
					
					Hierarchy h=hl.getHierarchy();
					Unit u=h.getUnit(byGroup);
					results.add((UnitImpl) u);
				} 
			rs.close(); 
			
		} catch (HierarchyException he) {
			throw new QueryException("Failed to get the hierarchy data",he);
		} catch (SQLException se) {
			throw new QueryException("Failed to read the results subset",se);
		} catch (TSXSessionException tse) {
			throw new QueryException("Failed to run the code",tse);
		} finally{
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (Exception ex) {
				logger.warn("SQL Statement failed to close", ex);
			}
		}
		
		return results;
	}
	
	/**
	 * Get, at run time, an array of TimeSeries corresponding to the subset of this individual query result.
	 * The results dataset is subsetted according to the startIndex and endIndex values.
	 *
	 * @param startIndex the start index: starting from 0
	 * @param endIndex the end index, zero-based. All units starting from startIndex up to and including endIndex are read.
	 * @param variableName the name of the variable whose values are to be read into the time series
	 * @return the array of time series
	 * @throws QueryException
	 */
	@Override
	public TimeSeries[] getTimeSeries(int startIndex, int endIndex, String variableName) throws QueryException{


		ArrayList<TimeSeriesImpl> timeSeries=new ArrayList<TimeSeriesImpl>();
		
		try{

			// create a subset using the CLI, using WS Session
			StringBuilder code= new StringBuilder(getSubsetResultsCode(startIndex, endIndex));
			

			// merge the subset results with the level dataset (using the by variables)
			ByVariable[] byVariables=hierarchyLevel.getByVariables();
			StringBuilder byVarNames=new StringBuilder();
			for(int i=0;i<byVariables.length;i++){
				byVarNames.append(byVariables[i].getName()).append(" ");
			}
			// Keeps only level rows whose by-group appears in the current subset, producing
			// result_subset_ts for the SQL read below.
			Object[] args={"result_subset_ts", (hierarchyLevel.getLibname()+'.'+"data"), "result_subset", byVarNames.toString()};
			code.append(MessageFormat.format(intersectingMerge2DatasetsTpl, args));

			// get the time id from the variable specification
			VariableSpecification varSpec=cQuery.getQueryManager().getProject().getVariableSpecification();
			String timeID=varSpec.getTimeID().getName();

			// run the code
			WsSession wsSession=this.getWsSession();
			String log=wsSession.submitSASCode(code.toString());
			logger.info(log);

			// read the merged data into an array of time series
			StringBuilder sqlCode=new StringBuilder();
			sqlCode.append("select ");
			for(int i=0;i<byVariables.length;i++)
				sqlCode.append(byVariables[i].getName()).append(",");
			// Column order is by variables, then time ID, _CYCLE_ and the requested variable; the
			// trailing comma after the last by variable is consumed by the time ID, so zero by
			// variables still give valid SQL.
			sqlCode.append(timeID).append(", ").append("_CYCLE_").append(", ").append(variableName).append(" from ").append("result_subset_ts");
			logger.info(sqlCode.toString());
			
			timeSeries=((HierarchyLevelImpl)hierarchyLevel).processTimeSeries(sqlCode.toString(), timeID,variableName, true,wsSession);
			
			
		} catch (HierarchyException he) {
			throw new QueryException("Failed to get hierarchy information",he);
		} catch (TSXSessionException tse) {
			throw new QueryException("Failed to run the SAS code",tse);
		} catch (TSXProjectException tpe) {
			throw new QueryException("Failed to get the variable specification",tpe);
		} 
		// Passing a TimeSeriesImpl array returns that runtime type, which is assignable to
		// TimeSeries[].
		return timeSeries.toArray(new TimeSeriesImpl[0]);
	}
	
	/**
	 * The returned statement uses first. variables, so it only works inside a data step that has a
	 * BY statement on the same names.
	 */
	public static String getRemoveDuplicatesCode(String byVarNames){
		
		StringBuilder code=new StringBuilder();
		
		code.append(SasComment.getMinor("Remove duplicates"));
		code.append(" if ");
		// Names must be separated by single spaces; String.split drops the trailing empty token,
		// so "a b " yields "if first.a or first.b then". A blank-only list gives no tokens,
		// lastIndexOf returns -1 and delete throws.
		String[] tokens=byVarNames.split(" ");
		
		for(String byVar:tokens){
			code.append("first.").append(byVar);
			code.append(" or ");
		}
		
		code=code.delete(code.lastIndexOf(" or "),code.length());

		code.append("  then").append("\n");
		code.append("  output;").append("\n");
		
		return code.toString();
	}
	
	
	
	public String getCombiningCode(String levelDataset, String results, ByVariable[] byVariables, CombiningOperation combiningOp) {
		// construct a list of by-Variables from the list of 'byvariables' objects of the hierarchylevel
		StringBuilder byVarsSB=new StringBuilder();
		// A null array yields an empty BY list.
		if(byVariables!=null){
			for(int i=0;i<byVariables.length;i++){
				ByVariable byVariable=byVariables[i];
				byVarsSB.append(byVariable.getName()).append(" ");
			}
		}
		String byVarNames= byVarsSB.toString();
		IndividualQueryImpl prev = (IndividualQueryImpl) this.cQuery.getPrevious(this);
		
		
		StringBuilder code=new StringBuilder();
		// When AND has no previous query, neither the OR nor the NAND branch matches and the
		// returned code is empty, leaving results untouched.
		if(combiningOp==CombiningOperation.AND && prev!=null){
			
			code.append(SasComment.getMinor(new String[]{"Combine the results with the previous query","to achieve the results of logical combination of \"AND\""}));
			
			
			// Arguments map to {0} output, {1} and {2} inputs, {3} BY list; results is overwritten
			// with only the by-groups present in both it and the previous results.
			Object args[]={results, prev.getQualifiedResultsDataset(), results,byVarNames };
			code.append(MessageFormat.format(intersectingMerge2DatasetsTpl, args));
			
		} else{
		
			// the left input of the merge is the previous results if any, otherwise the level dataset
			String mergeInput1=(prev!=null)?prev.getQualifiedResultsDataset():levelDataset;
		
			if(combiningOp==CombiningOperation.OR){
				code.append(SasComment.getMinor(new String[]{"Combine the results to perform the logical operation \"OR\""}));
				code.append("data ").append(results).append(";\n");
				// Only the by variables are kept from the left input, so other columns come from
				// results; the merge plus duplicate removal gives the union of both sets of
				// by-groups.
				code.append(" merge ").append(mergeInput1).append("(keep=").append(byVarNames).append(") ").append(results).append(";\n");
				code.append(" by ").append(byVarNames).append(";\n");
				code.append(getRemoveDuplicatesCode(byVarNames)	);
				code.append("run;\n");
			}
			else if(combiningOp==CombiningOperation.NAND){
				code.append(SasComment.getMinor("\nInverse the above query result for the exclusion function"));
				code.append("data ").append(results).append(";\n");
				code.append(" merge ").append(mergeInput1).append("(keep=").append(byVarNames).append(" in=inds1").append(") ");
				code.append(results).append("(in=inds2)").append(";\n");
				code.append(" by ").append(byVarNames).append(";\n");
				// Keeps by-groups present in the left input but absent from results.
				code.append(" if inds1 and not inds2;\n");
				code.append(getRemoveDuplicatesCode(byVarNames));
				code.append("run;\n"	);
			} 
		} 
	
		
		return code.toString();
	}
	
	public String getSubsetResultsCode(int start , int end) {
		StringBuilder sb = new StringBuilder();
		sb.append("data ").append("result_subset").append(";\n");
		sb.append("  set ").append(this.getQualifiedResultsDataset()).append(";\n");
		// Converts zero-based inclusive indexes to SAS's one-based _N_: start 0, end 99 selects
		// observations 1 to 100. An end below start gives an empty subset.
		sb.append("    if (_N_>=").append(start+1).append(" and _N_<=").append(end+1).append(");\n");
		sb.append("run;\n");
		return sb.toString();
	}

	public UUID getUniqueID() {
			return uniqueID;
	}

	@Override
	public void updateCurrentElement() throws UpdateException {
		try {
			// run is cleared before runQuery so the query is marked not run when it starts; the
			// status becomes UP_TO_DATE only if runQuery returns without throwing.
			run=false;
			run();
		} catch (QueryException e) {
			throw new UpdateException(e);
		}
		setUpdateStatus(UpdateStatus.UP_TO_DATE);
	}
	
	@Override
	public void setUpdateStatus(UpdateStatus updateStatus) throws UpdateException {
		// Only an actual change of status marks the query unsaved.
		if (this.updateStatus != updateStatus) {
			saved=false;
			this.updateStatus = updateStatus;
		}
	}

	@Override
	public UpdateStatus getUpdateStatus() throws UpdateException {
		return this.updateStatus;
	}
	
	/**
	 * This method is called to set UPDATE_STATUS from persistance storage
	 * to allow the app to determine whether update is required on load
	 */
	public void readUpdateStatusFromPersistance() throws UpdateException {
		// on project load, update status must be determined
		// this is done by reading the UPDATE_STATUS directly from the data;
		UpdateStatus uStatus = null;
		StringBuilder sqlCode = new StringBuilder();

		sqlCode.append("select ");
		sqlCode.append("status ");
		sqlCode.append("from ").append(getLibname()).append(".").append("UPDATE_STATUS").append(";");
		
		
		Statement statement = null;
		try {
			java.sql.Connection sqlConnection = getWsSession().getSQLConnection();
			statement = sqlConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			logger.info("SQL: "+sqlCode.toString());
			ResultSet rs = statement.executeQuery(sqlCode.toString());

			while (rs.next()) {
				// Values stored as $char32 come back blank-padded, so they are trimmed before
				// valueOf; unknown text throws IllegalArgumentException, which is not wrapped. The
				// last row wins, and with no rows the status becomes null.
				String status = rs.getString("status").trim();
				logger.info("\"" + status + "\"");
				uStatus = UpdateStatus.valueOf(status);
			}
			rs.close();
			statement.close();
		} catch (SQLException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} catch (QueryException e) {
			throw new UpdateException("Cannot retrieve UPDATE_STATUS from persistence.", e);
		} finally{
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (Exception ex) {
				logger.warn("SQL Statement failed to close", ex);
			}
		}
		logger.info(uStatus);
		this.updateStatus=uStatus;
	}

	public String getUpdateStatusCode(UpdateStatus uStatus) throws UpdateException {
		StringBuilder sb = new StringBuilder();
		sb.append(SasComment.getMinor("Updating status."));
		sb.append("data ");
		sb.append(getLibname());
		sb.append(".UPDATE_STATUS");
		sb.append(";\n format status $char32.;\n");
		sb.append(" label status='UpdateStatus';\n");
		// The status is read back with valueOf, so the text written must match the constant name
		// and fit the 32-character format.
		sb.append(" status='").append(uStatus).append("';\n");
		sb.append(" run;\n");
		return sb.toString();
	}
	
	public void writeUpdateStatus() throws UpdateException {
		//write update status to data set
		logger.info("Will write update status to data set as: " + updateStatus);
		String code = getUpdateStatusCode(updateStatus);
		try {
			getWsSession().submitSASCode(code);
		} catch (TSXSessionException e) {
			throw new UpdateException("Cannot persist update status", e);
		} catch (QueryException e) {
			throw new UpdateException("Cannot persist update status", e);
		}
	}
	
	@Override
	public String toString(){
		StringBuilder sb=new StringBuilder();
		sb.append("Name: ").append(name).append("\n");
		sb.append("qID: ").append(qID).append("\n");
		sb.append("Combining Op: ").append(combiningOp).append("\n");
		
		return sb.toString();
	}
	
	

}
