/*
 * Gathers min, max and mean queries for a batch of variables and hands them to a stored process
 * that writes the results into a metadata table. Callers run createTable first to build the
 * stored-process data, then addVariables to queue generated SQL queries, then closeTable to set
 * the database libname and execute the process. addVariables groups variables by source table and
 * splits them into non-date and date sets. It takes filter variables out and queries each of them
 * on its own. The first queued query goes in replace mode and every later one appends, through the
 * inherited first flag.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.custdata.ejb.UnivariateStatsStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Collects univariate statistics (min, max, mean) queries for variables and
 * runs them through a stored process that fills the metadata table.
 */
class UnivariateStatsMetadataTable extends MetadataTable
{
    /**
     * Model id that getSQLForUnivariateStats passes to createMADataSelection for every generated
     * query.
     */
    protected static final String _modelId = "MAModel_UnivariateStats";
    private String _tableName, _dbLibName, _userId;
    private SID _sid;
    /**
     * Built by createTable and read by addVariables and closeTable; until createTable runs it is
     * null, so those later calls would throw.
     */
    private UnivariateStatsStoredProcessData _spData = null;
    /**
     * Number of variables in the latest addVariables call; closeTable skips the stored process
     * when it is zero, which also covers addVariables never being called.
     */
    private int _varCount = 0;

    public UnivariateStatsMetadataTable( MASessionInterface session )   {
    	init(session);
    }

    public UnivariateStatsMetadataTable( MASessionInterface session, String tableName, String libname, MAInformationMap maInfoMap )   {
        super(session, tableName, libname, maInfoMap);
    }

    private UnivariateStatsStoredProcessData getSpData( ) {
    	return _spData;
    }

    private void setSpData( UnivariateStatsStoredProcessData spData ) {
    	_spData = spData;
    }

    @Override
    public void createTable() throws ApplicationException  {
    	// Must run before addVariables, because every queued query is added to the stored-process
    	// data built here.
    	UnivariateStatsStoredProcessData spData = new UnivariateStatsStoredProcessData( getSessionId() );
        // Concurrency settings for metadata generation
        spData.setIsMultiProcesssMDGeneration(isNewDesign);
        spData.setMaximumNumberOfConcurrentSubjectsToGenerateMD(processLimit); 
        // The stored process reads its input under this name and writes into the table named by
        // getTableName in the metadata libname.
        String inputTable = "view1";
        spData.setInputTableName( inputTable );
        spData.setMAMetaLibname( getLibname() );
        spData.setOutputTableName( getTableName() );
        setSpData( spData );
    }

    /**
     * Queues the statistics queries for the given variables on the stored process data.
     * 
     * @param vars the variables to add
     * @return always false
     * @throws ApplicationException
     */
    public boolean addVariables( List vars ) throws ApplicationException  {
        // tableNames keeps the order in which source tables are first met. For each table, varsMap
        // holds a two-element array: index 0 for non-date variables and index 1 for those whose
        // type is Date in any letter case. Example: A(t1,Numeric), B(t2,Date), C(t1,Date) give
        // tableNames [t1,t2], t1 -> [[A],[C]] and t2 -> [[],[B]].
        List tableNames = new ArrayList();
        _varCount       = vars.size();
        Map varsMap=new HashMap();
        Iterator iter=vars.iterator();
        while(iter.hasNext()){
        	DataPatternVar var=(DataPatternVar)iter.next();
        	String _tableName=var.getTableName();
        	if(!tableNames.contains(_tableName)){
        		tableNames.add(_tableName);
        		varsMap.put(_tableName, new List[]{new ArrayList(), new ArrayList()});
        	}
        	List[] list=(List[])varsMap.get(_tableName);
        	if(var.getType().equalsIgnoreCase("Date"))
        		list[1].add(var);
        	else
               list[0].add(var);
        }

        // Resets the replace/append flag so the first query queued below, of whatever kind, opens
        // in replace mode and all later ones append.
        setFirst(true);
        try {
        	iter=tableNames.iterator();
        	while(iter.hasNext()){
        		String _tableName=iter.next()+"";
        		List[] varsArray=(List[])varsMap.get(_tableName);
                // Do non-date vars
        		StringBuffer idList = new StringBuffer();
        		StringBuffer varList = new StringBuffer();
                // Filter variables are taken out of the list and handled separately
        			if(varsArray[0] != null && !varsArray[0].isEmpty()) {
        				getLog().debug("For Table " + _tableName + " Numeric Var List Size Before Removing Filter Items " + varsArray[0].size());
        				// This call also removes the filter variables from varsArray[0] in place,
        				// so the size logged next and the chunking below see only the remaining
        				// numeric variables.
        				List filterBasedItemsList = getFilterItemsAndRemoveDataItemUsedInFilterFromOriginalList((List<DataPatternVar>) varsArray[0]);
        				getLog().debug("For Table " + _tableName + "Numeric Var List Size After Removing Filter Items "+ varsArray[0].size());
        				getLog().debug("For Table " + _tableName + "Filter Items List Size After Removing Filter Items "+ filterBasedItemsList.size());
	        			/**
		        	 	 * Split the remaining numeric variables into chunks and pass each chunk
		        	 	 * to the stored process, which returns min, max and mean for each variable.
			        	 */
	                	if( varsArray[0] != null && !varsArray[0].isEmpty()) {
		                	// Returns three parallel lists: variable chunks, their '|'-joined id
		                	// buffers and their space-joined name buffers. The substring calls
		                	// below expect each buffer to end with its separator.
		                	Object[] splittedItems = getSplittedItemsBasedOnIdListMaxLength(varsArray[0], "|", " ");

		                	List truncatedVars = (ArrayList) splittedItems[0];
		                	List idStringBufferList = (ArrayList) splittedItems[1];
		                	List varStringBufferList = (ArrayList) splittedItems[2];
		                	for(int i = 0; i < idStringBufferList.size(); i++) {
				    			// Only the first call across the whole addVariables run gets
				    			// 'replace', since the flag is shared by all tables and all kinds
				    			// of query.
				    			String mode = isFirst() ? "replace" : "append";
				    			if(isFirst()){
				    				setFirst(false);
				    			}

				    			List truncatedVar = (ArrayList) truncatedVars.get(i);
				    			StringBuffer idStringBuffer = (StringBuffer) idStringBufferList.get(i);
				    			StringBuffer varStringBuffer = (StringBuffer) varStringBufferList.get(i);

				    			String sql = getSQLForUnivariateStats(truncatedVar);
				    			// Strips the trailing separator, so ids 'a|b|' become 'a|b' and
				    			// names 'x y ' become 'x y'.
				    			String idListString = idStringBuffer.substring(0, idStringBuffer.lastIndexOf("|"));
				    			String varListString = varStringBuffer.substring(0, varStringBuffer.lastIndexOf(" "));

				    			// 'N' marks the queued query as non-date; the date branches below
				    			// pass 'Y'.
				    			String date = "N";
				    			getSpData().addVariable(idListString,varListString,date,sql, mode,_tableName);
		                	}
		                }
		                /**
		                 * Filter variables are passed to the stored process one at a time,
		                 * so each gets its own query.
			        	 */
		                if(!filterBasedItemsList.isEmpty()) {
		                	Iterator iter11 = filterBasedItemsList.iterator();
		                	DataPatternVar var = null;
		                	while(iter11.hasNext()){
		                		String mode = isFirst() ? "replace" : "append";
		    					if(isFirst()){
		    						setFirst(false);
		    					}
		    					var = (DataPatternVar) iter11.next();

		    					// A one-element list makes the generated query carry only this
		    					// variable's filter.
		    					List<DataPatternVar> varsList = new ArrayList<DataPatternVar>(1);
		    					varsList.add(var);
		    					String date = "N";
		    					String sql = getSQLForUnivariateStats(varsList);

		    					StringBuffer idBuffer = new StringBuffer(var.getId());
		    					StringBuffer varBuffer = new StringBuffer(getSasName(var.getId()));

		    					getSpData().addVariable(idBuffer.toString(),varBuffer.toString(),date,sql, mode,_tableName);
		    				}
		                }

        		}
                // Do date vars
        		idList = new StringBuffer();
        		varList = new StringBuffer();
        		// Date filter variables are taken out and each gets its own query, flagged "Y".
        		List dateFilterItemsList = new ArrayList();
        		if(varsArray[1] != null && !varsArray[1].isEmpty()){
        			dateFilterItemsList = getFilterItemsAndRemoveDataItemUsedInFilterFromOriginalList((List<DataPatternVar>) varsArray[1]);
        		}
        		// The other date variables of a table go into one unchunked query, flagged "Y".
        		if(varsArray[1] != null && !varsArray[1].isEmpty()){
	    			String sql = getSQLForUnivariateStats(varsArray[1]);
	    			Iterator iter11 = varsArray[1].iterator();
	        		while(iter11.hasNext()){
	    					DataPatternVar var = (DataPatternVar) iter11.next();
	    					// Appends the same trailing separators as the numeric chunks and trims
	    					// them right after, in the same way.
	    					idList.append(var.getId() + "|");
	    					varList.append(getSasName(var.getId()) + " ");
	    			}
		    		String idListString = idList.substring(0, idList.lastIndexOf("|"));
		    		String varListString = varList.substring(0, varList.lastIndexOf(" "));
	    			String date = "Y";
	    			String mode = isFirst()?"replace":"append";
	    			if(isFirst()){
	    				setFirst(false);
	    			}
	    			getSpData().addVariable(idListString, varListString, date, sql, mode, _tableName);
        		}
        		// Date filter variables are queued last. Within one table the order is numeric
        		// chunks, numeric filter variables, the grouped date query, then date filter
        		// variables.
        		Iterator dateFilterIter = dateFilterItemsList.iterator();
        		while(dateFilterIter.hasNext()){
        			DataPatternVar var = (DataPatternVar) dateFilterIter.next();
        			List<DataPatternVar> varsList = new ArrayList<DataPatternVar>(1);
        			varsList.add(var);
        			String sql = getSQLForUnivariateStats(varsList);
        			String mode = isFirst()?"replace":"append";
        			if(isFirst()){
        				setFirst(false);
        			}
        			StringBuffer idBuffer = new StringBuffer(var.getId());
        			StringBuffer varBuffer = new StringBuffer(getSasName(var.getId()));
        			getSpData().addVariable(idBuffer.toString(), varBuffer.toString(), "Y", sql, mode, _tableName);
        		}
        	}

        }
        catch ( MetadataException me )  {
        	getLog().error("There was a metadata exception", me);
        	throw new ApplicationException(me);
        }
        catch ( IntelligentQueryException qe ) {
        	getLog().error("There was a Intelligent query exception", qe);
        	throw new ApplicationException(qe);
        }
        catch ( Throwable t) {
        	getLog().error("There was a general exception <"+t.getClass().getName()+">", t);
        	throw new ApplicationException(t);
        }

        // Callers get false on every successful run; failures surface only as
        // ApplicationException.
        return false;
    }

	/**
	 * Builds one data selection with min, max and mean columns for every given variable and
	 * returns the physical SQL for it. Along the way it records the database libname the first
	 * time a data item resolves.
	 */
	private String getSQLForUnivariateStats(List vars)
		throws ApplicationException, MetadataException,
		IntelligentQueryException, GenerationException {
	    /**
	     * Make a single pass thru and generate the SQL
	     */
		MADataSelection maDS = createMADataSelection(_modelId);

		Role role = Role.COLUMN;
		DataItemActionType usage = DataItemActionType.USAGE_AGGREGATE;

		resetUsedNames();

		List filterList = null;
		Iterator iter11 = vars.iterator();
		while ( iter11.hasNext() )  {
			DataPatternVar var = (DataPatternVar)iter11.next();
			MAInformationMap maInfoMap = getMAInformationMap();
			DataItem dataItem = null;
			// A non-null descriptor supplies both the item and its filter list; when several
			// variables have one, only the last descriptor's filter list is applied.
			MADataSelection.DataItemDescriptor descr = maDS.initializeUnivariateFilterItem(maInfoMap, getSubjectId(), var);
			if( null ==descr) {
				dataItem = maInfoMap.getDataItemById(var.getId());
			} else {
				dataItem = descr.getDataItem();
				filterList = descr.getFilterList();
			}
			// The reserved length passed is 5, the length of '_mean'.
			createUniqueName(var, "_mean".length());
			String baseName = getSasName(var.getId());
			if ( dataItem != null ) {
				// Only the first resolved data item sets the libname. The value is kept across
				// calls and handed to the stored process in closeTable.
				if(_dbLibName == null){
					_dbLibName = MADataItem.getLibnameStatement(dataItem);
				}
				// Items whose usage is already aggregate get aggregate references for min, max and
				// mean; others get expression items built with aggregate usage.
				if ( dataItem.getUsage() == DataItemActionType.USAGE_AGGREGATE ) {
					maDS.createAggregateDataItemReference(dataItem, role, baseName, "min", true, true);
					maDS.createAggregateDataItemReference(dataItem, role, baseName, "max", true, false);
					maDS.createAggregateDataItemReference(dataItem, role, baseName, "mean", true, false);
				} else {
					maDS.createExpressionItem(dataItem, role, usage, baseName, "min", true);
					maDS.createExpressionItem(dataItem, role, usage, baseName, "max", true);
					// The old mode also adds std and gives dates a mean; otherwise dates get only
					// min and max.
					if (getMAInformationMap().isOldWayUniv()) {
						maDS.createExpressionItem(dataItem, role, usage, baseName, "mean", true);
						maDS.createExpressionItem(dataItem, role, usage, baseName, "std", true);
					} else { // Dates get no mean
						if (!var.getType().equalsIgnoreCase("Date")) {
						maDS.createExpressionItem(dataItem, role, usage, baseName, "mean", true);
						}
					}
				}
			}
		}

		DataSelection ds = maDS.getDataSelection();
		if(filterList != null) {
			ds.setFilters(filterList);
		}
		ds.setQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA, true);

		/**
		* Generate the SQL Directly for SASSP DS based on Generation of SQL-Only(no Dataset)
		*/
		DataSelection dsOrg = ds;
		// Wraps the selection in a holding table named WORK.VIEW1. The physical query is generated
		// from this wrapped selection, while formSqlOnly below gets the original one.
		ds = IQueryUtil.createHoldingTable(ds, getMAInformationMap().getInformationMap(), "WORK.VIEW1", ds.getID(), false);
		List dsList =new ArrayList();
		dsList.add(ds);
        QueryConnector qc = MAIQService.getQueryConnector();
		String sqlStmt = qc.getPhysicalQuery(ds);
		// Only for the SASSPDS engine is the SQL rebuilt, from the original selection and the
		// generated query.
		if (maDS.getEngine().equals("SASSPDS")) {
			sqlStmt = IQueryUtil.formSqlOnly( getMAInformationMap().getInformationMap(), dsOrg, sqlStmt);
		}
		return sqlStmt;
	}

    /**
     * Get list of variables used in filter. Remove this filter variables list from list of provided parameter fullVarList
     * @param fullVarList
     * @return List of variables from filter
     */
    private List<DataPatternVar> getFilterItemsAndRemoveDataItemUsedInFilterFromOriginalList(List<DataPatternVar> fullVarList) {
    	List<DataPatternVar> filteredItems = null;
    	try {
    		filteredItems = getMAInformationMap().getFilteredItems(getSessionId());
    	} catch(ApplicationException e) {
    		// A lookup failure is logged and then every variable is handled on its own query.
    		getLog().error("Failed to retrieve filtered vars: ", e);
    		// With this copy, the intersection below keeps all entries and fullVarList is emptied.
    		filteredItems = new ArrayList<DataPatternVar>(fullVarList);
    	}
    	if(null == filteredItems) {
    		//Do not return null - just a blank list
    		filteredItems = new ArrayList<DataPatternVar>(0);
    	} else {
    		//Clean up filteredItems so it ONLY contains actual filtered vars
    		List<DataPatternVar> antiItems = new ArrayList<DataPatternVar>(filteredItems);
    		// Keeps only the filtered items that are also in fullVarList, compared with equals.
    		// Example: full [A,B,C] and filtered [B,D] give antiItems [D], filtered [B] and full
    		// [A,C].
    		antiItems.removeAll(fullVarList);
    		filteredItems.removeAll(antiItems);
        	//Now remove any filtered items from the real variables list - we don't need them:
        	fullVarList.removeAll(filteredItems);
    	}
    	return filteredItems;
    }


    /**
     * Does nothing, since every statistic for this table comes from the stored process queued in
     * addVariables.
     */
    @Override
    public void addVariableMetadata( DataPatternVar var ) throws ApplicationException  {

    }

    @Override
    public void closeTable() throws ApplicationException{
    	if(_varCount==0) return;
        getLog().info("\ndbLibname = " + _dbLibName);
    	// The libname recorded while generating SQL must be set before run; it stays null if no
    	// data item was resolved.
    	getSpData().setDbLibname( _dbLibName );
        run( getSpData() );
    }

}
