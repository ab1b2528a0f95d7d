package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.api.Format;
import com.ralnoro.analytics.riskhp.api.ItemType;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.beans.ComputedVariableParms;
import com.ralnoro.analytics.riskhp.mid.beans.OperationType;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.HpDataOutput;
import com.ralnoro.analytics.riskhp.mid.data.ScenarioQueryInfo;
import com.ralnoro.analytics.riskhp.mid.exception.ServerException;
import com.ralnoro.analytics.riskhp.mid.requests.FilterInfoRequest;
import com.ralnoro.analytics.riskhp.mid.requests.PortfolioRequest;
import com.ralnoro.analytics.riskhp.mid.requests.SortRequest;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoChar;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoCharValue;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoNumeric;
import com.ralnoro.analytics.riskhp.mid.results.FilterInfoResult;
import com.ralnoro.analytics.riskhp.mid.results.PortfolioQueryResult;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioDataItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * RestProcConnection is an implementation of the HpRiskConnection interface
 * that talks to the server process over a binary data stream.
 */
public class RestProcConnection implements HpRiskConnection {
    private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");
    
    private HpDataOutput out;
    private HpDataInput in;

    // ordered list of class variables
    private List<ClassVariable> classVariables;    

    // maps from id to computed variable objects
    private Map<String, TypedVariable> computedVariableIdMap;
    
    // cached list expression variables
    private List<ComputedVariable> expressionVariables;  

    // cached list instrument variables    
    private List<TypedVariable> instrumentVariables;

    // cached list of selected instrument variables
    private List<TypedVariable> selectedInstrumentVariables;

    // maps from portfolioKey to column index to list of FilterInfoCharValue objects
    private Map<String, Map<Integer, List<FilterInfoCharValue>>> instrumentVariableValues;
    
    // cached list of ResultSet objects
    private List<ResultSet> resultSets; 
    
    // maps from id to ResultSet objects
    private Map<String, ResultSet> resultSetIdMap; 
    
    private Logger log = Logger.getLogger(RestProcConnection.class);

    /**
     * _filterPageSize only sets the threshold for the large-column warning. The other two settings
     * are sent with each column-info request.
     */
    private int _filterPageSize = 2500;
    private int _filterMaxValues = 2500;
    private boolean _filterDropFiltered = false;
    
    
    /**
     * Returns information about, and the values of, a portfolio column.
     * 
     * @param request The request object.
     * @return FilterInfoResult object containing information about, and the
     *         values of, the specified portfolio column. 
     * @throws An exception is thrown if there is an error retrieving the
     *         data.
     */   
    @Override
    public synchronized FilterInfoResult getPortfolioColumnInfoNew(FilterInfoRequest request) 
		throws Exception {
    	long startTime = System.currentTimeMillis();
    	FilterInfoResult result = new FilterInfoResult();
		int pcIndex = request.getIndex();
		String pcPortKey = request.getPortfolioKey();
		// The index is a position in instrumentVariables, and the same index is sent to the
		// server.
		if (pcIndex < 0 || pcIndex >= instrumentVariables.size())
			throw new IllegalArgumentException("Invalid instrument variable index: "+pcIndex); 
		TypedVariable pc = instrumentVariables.get(pcIndex);
		enter("getPortfolioColumnInfoNew","name="+pc.getName());
		boolean pcTalliesOnly = false;
   		List<FilterInfoCharValue> charValues = null;
   		Map<Integer,List<FilterInfoCharValue>> portfolioCube = null;
		// Type 0 marks a character column. Only character columns are cached and paged.
		if (pc.getFormat().getType() == 0) { // character column
			// check portfolio cube cache
			portfolioCube = instrumentVariableValues.get(pcPortKey);
			if (portfolioCube != null) {
				charValues = portfolioCube.get(pcIndex);
				if (charValues != null) {
					String searchString = request.getSearchString();
					// A search is answered from the cached values without contacting the server.
					if (searchString != null) {
						// search for explicit search string
						result.setCharInfo(charValuesExplicitSearch(request, charValues));
						return result;
					} else if (!request.getUpdate()) {
						result.setCharInfo(charValuesPage(request, charValues));
						return result;
					} else {
						// With values already cached, an update asks only for fresh tallies and
						// reuses the cached strings.
						pcTalliesOnly = true;
					}
				}	
			}
			if (charValues == null)
				charValues = new ArrayList<FilterInfoCharValue>();
		}
   		
		try {
			// Every command name in this class is padded with spaces to 16 characters.
			out.write("PORTCOLINFO     ".getBytes());
			out.writeInt(request.getCube()); 
			out.writeInt(1);	// variableCount
			out.writeInt(request.getIndex());
			if (pcTalliesOnly)	// tallies only
				out.writeInt(1);
			else 
				out.writeInt(0);
			out.writeInt(_filterMaxValues);
			out.writeInt(_filterDropFiltered ? 1 : 0);

			// In this reply error messages come before the row count. The reads below must follow
			// the exact order the server writes.
			readErrorMessages(in);
			int nRows = in.readInt();
			// A negative row count is a server error code. Zero rows returns the empty result
			// without logging the exit.
			if (nRows < 0)
				raiseServerException(nRows);
			else if (nRows == 0)
				return result;
			
			int nNumeric = in.readInt();
			int nChar = in.readInt();
			
			// The server sends the filtered bounds before the overall bounds, while the
			// constructor takes the overall bounds first.
			if (nNumeric > 0) {
				int index = in.readInt();
				double filteredMin = in.readDouble();
				double filteredMax = in.readDouble();
				double min = in.readDouble();
				double max = in.readDouble();
				result.setNumericInfo(new FilterInfoNumeric(index, min, max, filteredMin, filteredMax));
			}
				
			if (nChar > 0) {
				in.readInt();	// variable index (not used)
				int nResults = in.readInt();
				int nCharVals = in.readInt();
				if (nRows > _filterPageSize) {
					log.warn("PortfolioColumnValues name="+pc.getName()+" totalValues="+nResults);
				}
				// All tally pairs arrive before any value string, so the tallies are held in two
				// arrays and matched to the strings by position in a second pass.
				int[] filteredTallies = new int[nCharVals];
				int[] totalTallies = new int[nCharVals];
				for (int j=0; j<nCharVals; j++) {
					filteredTallies[j] = in.readInt();
					totalTallies[j] = in.readInt();
				}							
				for (int j=0; j<nCharVals; j++) {
					String charValue = "";	
					if (!pcTalliesOnly) {
						charValue = in.readString();								
						charValues.add( new FilterInfoCharValue(charValue, filteredTallies[j], totalTallies[j]));
					} else {
						// In tallies-only mode the server sends no strings, so cached entries are
						// updated in place by position. This relies on the server returning the
						// values in the same order and count as when the list was cached.
						FilterInfoCharValue charInfoValue = charValues.get(j);
						charInfoValue.setFilteredTallies(filteredTallies[j]);
						charInfoValue.setTotalTallies(totalTallies[j]);
					}
				}
				int startRow = request.getStartRow();
				int pageSize = request.getPageSize();
				// Values are cached only when the column has at least a full page of them. A
				// smaller set is returned whole and not stored, so asking again goes back to the
				// server. With pageSize 100 and 40 values, all 40 are returned and nothing is
				// cached.
				if (nResults >= (pageSize)) {
					// put portfolio cube in the cache
					if (portfolioCube == null) {
						portfolioCube = new HashMap<Integer,List<FilterInfoCharValue>>();
						instrumentVariableValues.put(pcPortKey,portfolioCube);
					}
					// On a tallies-only update this stores the same list object that was already
					// cached.
					portfolioCube.put(pcIndex, charValues);
					result.setCharInfo(charValuesPage(request, charValues));
				} else {
					FilterInfoChar charInfo = new FilterInfoChar(pcIndex, charValues);
					charInfo.setStartRow(startRow);
					charInfo.setTotalRows(nResults);
					result.setCharInfo(charInfo);
				}
			}

			exit("getPortfolioColumnInfoNew",startTime);		
			return result;
		} catch (Exception ex) {
			close();
			throw ex;
		}
    }
    
    /**
     * Clear portfolio column info previously fetched from getPortfolioColumnInfoNew().
     * 
     * @param request A FilterInfoRequest object.
     */
    @Override
    public synchronized void clearPortfolioColumnInfo(FilterInfoRequest request) throws Exception {
		int pcIndex = request.getIndex();
		String pcPortKey = request.getPortfolioKey();
		Map<Integer,List<FilterInfoCharValue>> portfolioCube = null;
		// -1 drops every cached column for the portfolio. It is checked before the range check,
		// which would reject it.
		if (pcIndex == -1) {
			// clear an entire portfolio cube
			instrumentVariableValues.remove(pcPortKey);
		} else {
			if (pcIndex < 0 || pcIndex >= instrumentVariables.size())
				throw new IllegalArgumentException("Invalid portfolio column index: "+pcIndex); 
			TypedVariable pc = instrumentVariables.get(pcIndex); 
			// Numeric columns are never cached, so there is nothing to clear for them.
			if (pc.getFormat().getType() == 0) { // character column
				// clear the info for a single column from a portfolio cube
				portfolioCube = instrumentVariableValues.get(pcPortKey);
				if (portfolioCube != null) {
					portfolioCube.remove(Integer.valueOf(pcIndex));
					// An emptied portfolio map is removed so that the next fetch rebuilds it.
					if (portfolioCube.isEmpty())
						instrumentVariableValues.remove(pcPortKey);
				}
			}	
		}
    }
    
    /**
     * Returns a page of data within a portfolio.
     * 
     * @param levels String array that identifies the portfolio subset that 
     *        contains the desired data.
     * @param queryRequest Start row (0 based), maximum number of rows and
     *        cube of the page to retrieve.
     * @param sortRequest Sort order of the rows, may be null.
     * @return An object containing the total number of rows in the specified 
     *         portfolio and the data in the rows.
     * @throws An exception is thrown if there is an error retrieving the
     *         data.
     */   
    @Override
    public synchronized PortfolioQueryResult portfolioQuery(String[] levels, 
    	PortfolioRequest queryRequest, SortRequest sortRequest) 
    	throws Exception { 
    	long startTime = System.currentTimeMillis();
    	StringBuffer tb = new StringBuffer();
    	tb.append("key=").append(getDebugKey(levels));
    	tb.append(" startRow=").append(queryRequest.getStartRow());
    	tb.append(" maxRows=").append(queryRequest.getMaxRows());
    	tb.append(" cubeId=").append(queryRequest.getCube());
    	if (sortRequest != null) 
    		tb.append(" sort=[").append(sortRequest.toString()).append("]");
    	else
    		tb.append(" sort=[]");
    	enter("portfolioQuery",tb.toString());
    	try {
        	// One level string is required per class variable, in classVariables order.
        	if (levels == null || levels.length != classVariables.size())
        		throw new IllegalArgumentException(rb.getString("invalid.levels.txt"));
            out.write("PORTQUERYSTR    ".getBytes());
            out.writeInt(queryRequest.getStartRow()+1);	// add 1 because proc is 1 based
            out.writeInt(queryRequest.getMaxRows());
            out.writeInt(queryRequest.getCube());
            for (int i=0; i<levels.length; i++) {
            	out.writeString(levels[i]);
            }

        	sendSortRequest(sortRequest, false);
            
            readErrorMessages(in);
            int nRows = in.readInt();
            // Zero rows returns null rather than an empty result, so callers must handle null.
            if (nRows <= 0) {
            	if (nRows == 0)
            		return null;
            	else
            		raiseServerException(nRows);
            }
            int nTotalRows = in.readInt();
            // With no columns selected, every instrument variable is read. This list must match
            // the columns the server writes or the reads go out of step.
            List<TypedVariable> columns = selectedInstrumentVariables;
            int nColumns = selectedInstrumentVariables.size();
            if (nColumns == 0) {
            	columns = instrumentVariables;
            	nColumns = instrumentVariables.size();
            }
            List<List<Object>> rowData = new ArrayList<List<Object>>(nRows);
            for (int i=0; i<nRows; i++)
            	rowData.add(new ArrayList<Object>(nColumns));
            // Values arrive column by column: every row of the first column, then every row of the
            // next. Each row is therefore built by appending one value per column pass.
            for (int i=0; i<nColumns; i++) {
            	TypedVariable column = columns.get(i);
            	Format columnFormat = column.getFormat(); 
            	if ((columnFormat.getType() != 0) ) { // not a character column
            		for (int j=0; j<nRows; j++) {
            			List<Object> row = rowData.get(j);
            			row.add(in.readDouble());
            		}
            	} else {            		 
            		for (int j=0; j<nRows; j++) {
            			List<Object> row = rowData.get(j);
            			row.add(in.readString());
            		}
            	}
            }
            
            exit("portfolioQuery",startTime);
            // The result carries the caller's 0-based start row, not the 1-based value sent.
            return new PortfolioQueryResult(queryRequest.getStartRow(), nTotalRows, rowData);
        } catch (ServerException e) {
        	throw e;
        } catch (Exception ex) {
            close();
            throw ex;
        }		
    }

	/**
	 * Activate the specified scenarios.
	 * 
	 * @param scenariosToRun  List of scenarios to run.
	 * @param path  File path of the scenarios; if blank, the scenario library is used.
	 * @return An integer array of keys for all activated scenarios.
	 *
	 */
    @Override
	public synchronized int[] runScenarios(List<Scenario> scenariosToRun, String path) throws Exception {
        // The count is taken from the caller's list before reordering, and the loop below writes
        // exactly that many entries from the reordered list.
        out.write("RUNSCENS        ".getBytes());
        int numScenarios = scenariosToRun.size();
        out.writeInt(numScenarios);

        //Sort scenarios to process baseline scenarios first
        Map<Integer, Scenario> baseScenMapByKey = new HashMap<Integer, Scenario>();
        List<Scenario> dependentScenarios = new ArrayList<Scenario>();
        for (Scenario scen : scenariosToRun) {
            if (scen.isBaselineScenario()) {
                baseScenMapByKey.put(scen.getKey(), scen);
            } else {
                dependentScenarios.add(scen);
            }
        }
        List<Scenario> scenarios = new ArrayList<Scenario>();
        scenarios.addAll(baseScenMapByKey.values());
        scenarios.addAll(dependentScenarios);
        Map<Integer, Scenario> activatedScenarios = new LinkedHashMap<Integer, Scenario>();
        
        for (int i=0; i<numScenarios; i++) {
            Scenario scenario = scenarios.get(i);
            out.writeInt(scenario.getKey());
            out.writeInt(scenario.getBaselineKey());	    		// Baseline scenario
            out.writeDouble(scenario.getUpdatedTime());    	    // Updated time
            // Exactly one of library and file path is non-empty. A blank path selects the _SCENLIB
            // library.
            if (StringUtils.isBlank(path)) {
                out.writeString("_SCENLIB");                    // Library location
                out.writeString("");                            // File path
            } else {
                out.writeString("");                            // Library location
                out.writeString(path);                          // File path
            }
            out.writeLong(-1);                                  // Model key
            // Only the base name is sent, without directory or extension: "dir/scen1.xml" becomes
            // "scen1".
            out.writeString(FilenameUtils.getBaseName(scenario.getFilename()));       // Filename
            // Kept by key so that the keys the server returns can be mapped back to the scenario
            // objects sent.
            activatedScenarios.put(scenario.getKey(), scenario);
        }

        // read errors
        readErrorMessages(in);

        // The default result set must already be in resultSetIdMap under the id encoded from
        // "0_-1".
        ResultSet defaultResultSet = resultSetIdMap.get(Base36.encodeId(ItemType.resultSet, "0_-1"));
        Double priceDate = defaultResultSet.getPriceDate();
        List<ScenarioDataItem> defaultResultSetScenarios = defaultResultSet.getScenarioDataItems();
        int numActivated = in.readInt();
        int[] keys = new int[numActivated];
        for (int i = 0; i < numActivated; i++) {
            int key = in.readInt();
            keys[i] = key;
            // A key already in the default result set is replaced at its stored index. A new key
            // is appended with index equal to the current list size, e.g. 3 for a list of three,
            // so index matches position.
            ScenarioDataItem activeScenario = defaultResultSet.findScenarioByKey(key);
            if (activeScenario != null) {
                int index = activeScenario.getIndex();
                ScenarioDataItem scenario = new ScenarioDataItem(activatedScenarios.get(Integer.valueOf(key)), index, priceDate);
                defaultResultSetScenarios.set(index, scenario);
            } else {
            	int index = defaultResultSetScenarios.size();
                ScenarioDataItem scenario = new ScenarioDataItem(activatedScenarios.get(Integer.valueOf(key)), index, priceDate);
                defaultResultSetScenarios.add(scenario);
            }
        }
        
        
        return keys;
	}
    
	/**
	 * Delete the specified scenarios.
	 * 
	 * @param scenariosToDelete  List of scenarios to delete.
	 * @return An integer value indicates whether there is any error
	 *
	 */
    @Override
	public synchronized int deleteScenarios(List<Scenario> scenariosToDelete) throws Exception {
        out.write("DELETESCENS     ".getBytes());
        out.writeInt(scenariosToDelete.size());

        // send all scenario keys to SAS process
        ResultSet defaultResultSet = resultSetIdMap.get(Base36.encodeId(ItemType.resultSet, "0_-1"));
        List<ScenarioDataItem> defaultResultSetScenarios = defaultResultSet.getScenarioDataItems();
        for (int i = 0; i < scenariosToDelete.size(); i++) {
            Scenario scenario = scenariosToDelete.get(i);
            out.writeInt(scenario.getKey());
            ScenarioDataItem scenarioDataItem = defaultResultSet.findScenarioByKey(scenario.getKey());
			defaultResultSetScenarios.remove(scenarioDataItem);
        }
        
        // read errors
        readErrorMessages(in);

        // hard code to return 0
        int error = 0;
        return error;
	}
    
    /**
     * Get a summary of the scenarios in all result sets other than the default
     * result set, followed by the active scenarios of the default result set
     * read from the server. Each scenario is represented by ScenarioQueryInfo.
     * 
     * @return List(com.ralnoro.analytics.riskhp.mid.data.ScenarioQueryInfo) Scenario summary
     */
    private List<ScenarioQueryInfo> readScenarioQueryInfo() throws Exception {
        List<ScenarioQueryInfo> scenarios = new ArrayList<ScenarioQueryInfo>();
        
        String defaultResultSetId = Base36.encodeId(ItemType.resultSet, "0_-1");
        
        // Non-default result sets come from the cache and are listed first, in resultSets order.
        // Active scenarios of the default set follow, read from the stream.
        for (int i = 0; i < resultSets.size(); i++) {
        	ResultSet resultSet = resultSets.get(i);
        	// ignore default result set because it is read in the next block of code
        	if (!resultSet.getId().equals(defaultResultSetId)) {
        		List<ScenarioDataItem> scenarioDataItems = resultSet.getScenarioDataItems();
                if (scenarioDataItems != null && scenarioDataItems.size() > 0) {
                    for (ScenarioDataItem scenarioDataItem : scenarioDataItems) {
                    	ScenarioQueryInfo scenarioQueryInfo = new ScenarioQueryInfo(resultSet.getId(), scenarioDataItem.getId(), scenarioDataItem.getHorizons());
                    	scenarios.add(scenarioQueryInfo);
                    }
                }
        	}
        }

        try {
            // read active scenarios
            int numScenarios = in.readInt();
            ResultSet defaultResultSet = resultSetIdMap.get(defaultResultSetId); 
            for (int i=0; i<numScenarios; i++) {
            	int key = in.readInt();
            	// The baseline key is unused but must still be read to keep the stream aligned.
            	in.readInt();	// baseline scenario (not used)
            	// Every key the server reports must already exist in the default result set.
            	ScenarioDataItem scenario = defaultResultSet.findScenarioByKey(key);
            	ScenarioQueryInfo scenarioQueryInfo = new ScenarioQueryInfo(defaultResultSetId, scenario.getId(), scenario.getHorizons());
            	scenarios.add(scenarioQueryInfo);
            }
            
            return scenarios;
        } catch (Exception ex) {
            close();
            throw ex;
        }
    	
    }

    /**
     * Returns a list of expressions currently defined in the session.
     * 
     * @return List(com.ralnoro.analytics.riskhp.mid.results.ComputedVariable) A list of expressions
     * @throws An exception is thrown if there is an error retrieving the
     *         data.
     */
	@Override
	public synchronized List<ComputedVariable> getExpressions() throws Exception {
		// return cached list of expressions
		return expressionVariables;
	}
	
	/**
	 * Validates expressions that are sent into the session.
	 * @param expressions  List of expressions to validate.
	 * @return An integer diagnostic code 
	 */
	@Override
	public synchronized int validateExpressions(List<ComputedVariable> expressions) throws Exception {
        out.write("VALIDATEEXPR    ".getBytes());
        int error = sendExpressions(expressions, 4); // request type: validate
		return error;
	}
	
	// validates (parses) a new computed variable and sets its error code
    private ComputedVariable validateComputedVariable(ComputedVariableParms parm) throws Exception {
    	// The index 0 and the empty string are placeholders. A validated variable is never added
    	// to the caches.
    	ComputedVariable computedVariable = new ComputedVariable(parm.getName(), parm.getLabel(), 0, parm.getFormat(), "");
    	computedVariable.setOperationType(OperationType.validate);
        // create expression and fill with reference vars and method
        String expression = generateMethod(parm.getName(), parm.getTuples(), parm.getRawExpression());
    	computedVariable.setExpression(expression);
        
        try {
            // send method to proc
            out.write("VALIDATEEXPR    ".getBytes());
            out.writeInt(1); // count = 1 for one variable
            out.writeString(parm.getName());
            out.writeInt(parm.getFormat().toServerFormat());
            out.writeString(expression); // expression
        
            // read returned error code
            int error = in.readInt();
            computedVariable.setError(error);
        
            // read errors
            readErrorMessages(in);
            
            return computedVariable;
        } catch (Exception ex) {
            close();
            throw ex;
        }	    
    }
	
	
    /**
     * Adds new expressions in the session.
     * @param expressions List of expressions to add.
     * @return An integer diagnostic code 
     */
    @Override
    public synchronized int addExpressions(List<ComputedVariable> expressions) 
        throws Exception {
        
        out.write("ADDEXPR         ".getBytes());
        int error = sendExpressions(expressions, 1); // request type: create
        return error;
    }
    
    // creates a new computed variable and sets its error code
    private ComputedVariable createComputedVariable(ComputedVariableParms parm) throws Exception {
    	ComputedVariable computedVariable = new ComputedVariable(parm.getName(), parm.getLabel(), 0, parm.getFormat(), "");
    	computedVariable.setOperationType(OperationType.create);
    	
        // check if id already exists
        if (computedVariableIdMap.get(computedVariable.getId()) != null) {
            log.debug("Create: Invalid computed variable: "+parm.getName());
            computedVariable.setError(-1);
            return computedVariable;
        }

        // create expression and fill with reference vars and method
        String expression = generateMethod(parm.getName(), parm.getTuples(), parm.getRawExpression());
        computedVariable.setExpression(expression);
        
        try {
            // send method to proc
            out.write("ADDEXPR         ".getBytes());
            out.writeInt(1); // count = 1 for one variable
            out.writeString(parm.getName());
            out.writeInt(parm.getFormat().toServerFormat());
            out.writeString(expression); // expression
        
            // read returned error code
            int error = in.readInt();
            computedVariable.setError(error);
			
            // add the variable to the cache on success
            if (error == 0) {
		        // The new index equals its list position, keeping index and position in step.
		        computedVariable.setIndex(expressionVariables.size());
		        expressionVariables.add(computedVariable);
		        computedVariableIdMap.put(computedVariable.getId(), computedVariable);
            }
			
            // read errors
            readErrorMessages(in);
            
            return computedVariable;
        } catch (Exception ex) {
            close();
            throw ex;
        }	
    }
    
    /**
     * Updates an expression in the session.
     * @param index The expression's index in the session
     * @param expression The new expression.
     * @return An integer diagnostic code
     */
    @Override
    public synchronized int updateExpression(int index, ComputedVariable expression) 
    	throws Exception {
        try {
            out.write("UPDATEEXPR      ".getBytes());
            // The index must be a valid position in expressionVariables. On success it selects the
            // cached entry to update.
            out.writeInt(index);
            out.writeString(expression.getName());  
            out.writeInt(expression.getFormat().toServerFormat());
            out.writeString(expression.getExpression());
            
            // read returned error code
            int error = in.readInt();
            
            // update expression in cache
            if (error == 0) {
                // get existing expression
                ComputedVariable oldExpression = expressionVariables.get(index);
                
                // update cached expression
                oldExpression.setExpression(expression.getExpression());
                oldExpression.setFormat(expression.getFormat());
                oldExpression.setLabel(expression.getLabel());
                oldExpression.setName(expression.getName());
            }
            
            // read errors
            readErrorMessages(in);
        
            return error;
        } catch (Exception ex) {
            close();
            throw ex;
        }		
    }
    
    private ComputedVariable updateComputedVariable(ComputedVariableParms parm) throws Exception {
    	
        // check if id really exists
    	ComputedVariable tmpComputedVariable = (ComputedVariable) computedVariableIdMap.get(parm.getId());
        if (tmpComputedVariable == null) {
            log.debug("Update: Invalid computed variable: "+parm.getId());
            tmpComputedVariable = new ComputedVariable(parm.getName(), parm.getLabel(), 0, parm.getFormat(), "");
        	tmpComputedVariable.setOperationType(OperationType.update);
            tmpComputedVariable.setError(-1);
            return tmpComputedVariable;
        }
        
        // create expression and fill with reference vars and method
        String expression = generateMethod(parm.getName(), parm.getTuples(), parm.getRawExpression());
        tmpComputedVariable.setExpression(expression);
        
        try {
            // send method to proc
            ComputedVariable computedVariable = (ComputedVariable) computedVariableIdMap.get(parm.getId());
            if (computedVariable != null) {
                out.write("UPDATEEXPR      ".getBytes());
                out.writeInt(computedVariable.getIndex());
                // The existing name is always sent. An update changes format, label and
                // expression, never the name.
                out.writeString(computedVariable.getName()); // not changed
                out.writeInt(parm.getFormat().toServerFormat());
                out.writeString(expression);
                
                // read returned error code
                int error = in.readInt();
                // The returned object is the cached entry itself.
                tmpComputedVariable.setError(error);
                
                // update cache
			    if (error == 0) {
	                computedVariable.setExpression(expression);
	                computedVariable.setFormat(parm.getFormat());
	                computedVariable.setLabel(parm.getLabel());
			    }
            
                // read errors
                readErrorMessages(in);
            }
            
            return tmpComputedVariable;
        } catch (Exception ex) {
            close();
            throw ex;
        }	
    }
    
    /**
     * Deletes expressions from the session.
     * @param indexes  An array of expression indexes; null or empty deletes all expressions.
     * @return An integer diagnostic code, -1 if an index is invalid
     */
	@Override
	public synchronized int deleteExpressions(int[] indexes) throws Exception
	{
        int error = 0;
        
        // check that indexes are valid
        if (indexes != null) {
	        // All indexes are checked before anything is written, so one bad index returns -1 with
	        // nothing sent.
	        for (int index : indexes) {
		        if (index >= expressionVariables.size() || index < 0) {
		            log.debug("Invalid expression index to delete: "+index);
		            return -1;
		        }
	        }
        }
        
        try {
	        // send message to proc
	        out.write("DELEXPR         ".getBytes());
	        
	        // Null or empty indexes send a count of 0, which deletes every expression.
	        if ((indexes != null) && indexes.length != 0)
	        {
	        	out.writeInt(indexes.length);
	        	// A set, so a repeated index is removed only once.
	        	Set<Integer> deleted = new HashSet<Integer>();
		        // send variable names of expressions to delete
		        for (int i = 0; i < indexes.length; i++) {
		            // The server answers each name with its own result code, in the order sent.
		            out.writeString(expressionVariables.get(indexes[i]).getName());
		            
		            // read returned error code
		            int result = in.readInt();
				    if (result == 0)
				    {
				    	deleted.add(indexes[i]);
				    }
				    else {
				    	// error keeps the last non-zero code. Deletions that succeeded are still
				    	// applied to the cache.
				    	error = result;
				    }
		        }
		        // remove expressions from cache
		        for (int i = expressionVariables.size()-1; i >= 0; i--) {
		        	if (deleted.contains(i)) {
			        	ComputedVariable expressionVariable = expressionVariables.get(i);
			        	expressionVariables.remove(i);
			        	computedVariableIdMap.remove(expressionVariable.getId());
		        	}
		        }
				// reset expression index
				for (int i=0; i<expressionVariables.size(); i++)
					expressionVariables.get(i).setIndex(i);
	        } else {
	        	out.writeInt(0);

	            // read returned error code
	            int result = in.readInt();
			    // The cache is cleared only when the server reports success for the whole delete.
			    if (result == 0) {
				    // remove all expressions from cache
		        	for (ComputedVariable expressionVariable : expressionVariables) {
			        	computedVariableIdMap.remove(expressionVariable.getId());
		        	}
		        	expressionVariables.clear();
			    } else {
			    	error = result;
			    }
	        }
	        
	        // read errors
	        readErrorMessages(in);
	        
	        return error;
	        
        } catch (Exception ex) {
        	close();
        	throw ex;
        }	        
	}
}
