/*
 * Turns a long-format residual result set into a wide data model. In the input, each row carries
 * one variable's value for one observation. In the model, each _index_ value becomes one
 * observation and each _varid_ name becomes one numeric variable. setupDataModel maps column names
 * to positions, then reads the rows of the first observation to learn the variable names. It
 * declares the count variable, an optional time ID variable and one variable per name. A second
 * pass groups consecutive rows by _index_ and hands each group to addDataModelValues, which
 * appends the observation and records, per variable and overall, whether a negative value was
 * stored.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ModelEditorResultKeys;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ResidualDataModel extends EtsSgDataModel implements TimeSeriesDataSource
{
    /**
     * Logger for this class
     */
	protected Logger _logger = Logger.getLogger("com.ralnoro.analytics.cmpfuncetsmdl");
	
    private static final int XVAR_IDX = 1;
    private static int LINE_THICKNESS = 1;
    private static final Color NEEDLE_PLOT_COLOR = Color.BLACK;
    
    /**
     * Maps each lowercased result set column name to its 1-based position; the lookups of _index_,
     * _varid_, _type_ and _value_ depend on it.
     */
    private CaseInsensitiveMap _resultSetIndexByName = new CaseInsensitiveMap();
    /**
     * Maps each lowercased data variable name to its data model position; filled when those
     * variables are declared and read by addDataModelValues.
     */
    private CaseInsensitiveMap _dataModelIndexByName = new CaseInsensitiveMap();
    private HashMap _columnNameByIndex = new HashMap();
	/**
	 * Lowercased names of the variables seen in the first observation, without the time ID; this
	 * order fixes the order of their data model variables.
	 */
	private CaseInsensitiveList _vars = new CaseInsensitiveList();    
    /**
     * Name of the time ID variable; set back to null when no row of the first observation carries
     * it, and then the model has no X variable.
     */
    private String _idName = null;
    private boolean _containsNegativeValues = false;
    
	private DataModelManager _dataModelManager;	
	private String _interval;
	private ETSFittedModelSummary _fittedModel;
	/**
	 * Per-variable flag, false when the variable is found and set to true once a negative value is
	 * stored for it.
	 */
	private CaseInsensitiveMap _varHashMap = new CaseInsensitiveMap();



    
    static
    {
    	ResourceManager.loadBundle(ModelEditorResultKeys.class);            
	}

    /**
     * Creates a Data Model filled from the given residual result set
     */
    public ResidualDataModel( ResultSet resultset , DataModelManager dataModelManager , String interval , String idName , ETSFittedModelSummary fittedModel )
    {
        super();
        
        this._logger.info("Creating Residual Data Model " + " interval=" + interval + " idname=" + idName + "  fitted name=" + (fittedModel != null ? fittedModel.getFullName() : ""));
        
        this._fittedModel = fittedModel;
        this._interval = interval;
        this._dataModelManager = dataModelManager;
        this._idName = idName;
        
        setupDataModel(resultset);
    }
    
    public boolean containsNegativeValues(){
    	return _containsNegativeValues;
    }
    /**
     * Delegates to the fitted model summary, so it needs a non-null fittedModel, unlike the
     * constructor's log line, which tolerates null.
     */
    public String getTimeSeriesInputDataSetName(){
    	return _fittedModel.getTimeSeriesInputDataSetName();
    }
    
    /**
     * Needs a result set whose cursor can be moved back with beforeFirst, because both passes
     * start from the first row.
     */
    private void setupDataModel(ResultSet resultSet)
    {
    	this._logger.info("ResidualDataModel setupDatModel entry");
    	
    	String sasFormatStr = ResourceManager.getString( "FittedModelErrorReportPrompt.count.sasmacro" );
    	this._logger.info("ResidualDataModel:setupDataModel sas format string=" + sasFormatStr);
    	// When getInstance returns null for the bundle string, the fixed NLD8. format is used
    	// instead, so defaultFormat is normally set by the time the variables are declared.
    	SASFormat defaultFormat = SASFormat.getInstance( sasFormatStr );
        if( defaultFormat == null )
        {
            this._logger.info("ResidualDataModel:setupDataModel  there is no corresponding format - using default");
            defaultFormat = SASFormat.getInstance( "NLD8." );
		} 
        this._logger.info("ResidualDataModel:setupDataModel using format " + defaultFormat.toString());
        
        //
        //  lookup dates
        //
    	sasFormatStr = ResourceManager.getString( "FittedModelErrorReportPrompt.date.sasmacro" );
    	this._logger.info("ResidualDataModel:setupDataModel sas format string=" + sasFormatStr);
    	// Same fallback for the format of a time ID named date, with NLDATEYM as the fixed
    	// default.
    	SASFormat defaultDateFormat = SASFormat.getInstance( sasFormatStr );
        if( defaultDateFormat == null )
        {
            this._logger.info("ResidualDataModel:setupDataModel  there is no corresponding format - using default");
            defaultDateFormat = SASFormat.getInstance( "NLDATEYM" );
		} 
        this._logger.info("ResidualDataModel:setupDataModel using date format " + defaultDateFormat.toString());        

     	this._resultSetIndexByName.clear();
    	this._dataModelIndexByName.clear();
    	this._columnNameByIndex.clear();
    	
    	ResultSetMetaData rsmd = null;
    	int numColumns = 0;
    	try{
    		rsmd = resultSet.getMetaData();
    		numColumns = rsmd.getColumnCount();
    	}
    	catch(SQLException e){
    		this._logger.error( "ResidualDataModel:setupDataModel failure pulling column count and metadaa for result." , e );
            rsmd = null;
            numColumns = 0;
    	}
        for(int  i=1; i<=numColumns; i++)
		{
        	String colName = null;
        	try{
        		colName = rsmd.getColumnName(i);
        	}
        	catch(SQLException e){
        		colName = null;
        	}
           	this._resultSetIndexByName.put(colName.toLowerCase(), new Integer(i));
           	this._columnNameByIndex.put(new Integer(i), colName.toLowerCase());
		}
		this._vars.clear();

		try{
			// Rewinds so the first pass starts at the first row wherever the cursor was.
			resultSet.beforeFirst();
			boolean allVariablesFound = false;
			int firstObs = -1;
			int obs = -1;
			boolean idNameFound = false;
			// First pass: rows are read only while _index_ equals the first row's value, so rows
			// must be ordered by observation and every variable must appear in the first one; with
			// ID date and rows (1,date), (1,sales), (2,date), it stops at the third row with _vars
			// = [sales] and the ID found.
			while( !allVariablesFound && resultSet.next() )
			{
				obs = resultSet.getInt( ((Integer)this._resultSetIndexByName.get("_index_")).intValue() );
				if( firstObs == -1 ){
					firstObs = obs;
				}
				if( firstObs != obs ){
					allVariablesFound = true;
					break;
				}					
				
				String varName = resultSet.getString( ((Integer)this._resultSetIndexByName.get("_varid_")).intValue() ).trim();
                String varType = resultSet.getString( ((Integer)this._resultSetIndexByName.get("_type_")).intValue() ).trim();
                if( !varName.equalsIgnoreCase(_idName) ){
                    this._vars.add(varName.toLowerCase());
                    this._varHashMap.put(varName.toLowerCase(), new Boolean(false));
                }
                else{
    				idNameFound = true;
                }
			}
			
			if( idNameFound == false && _idName != null ){
				this._logger.warn("Time Series ID <" + _idName + "> was not found.  Defaulting to observation number");
				_idName = null;
			}
		
            // The count variable is declared before the ID and data variables so they follow it;
            // addDataModelValues writes the 1-based observation number into variable 0.
            super.setupCountVar();
            
            if( _idName != null ){
            	// The ID variable takes position 1 only when an ID remains, and an ID named date,
            	// in any case, also gets the date format.
            	addVars(XVAR_IDX, 1, "Numeric Variable");
            	setVarName(XVAR_IDX, _idName);
                setVarLabel(XVAR_IDX, _idName.toUpperCase() );
                if( _idName.equalsIgnoreCase("date") ){
                	setVarFormat(XVAR_IDX , defaultDateFormat);
                }
            }
            
            // Data variables are appended after the variables already declared, so their positions
            // move by one depending on whether an ID variable was added.
            int varOffset = getNumVars();

            for(int r=0; r<_vars.size(); r++ )
            {
            	int varidx;
                varidx = varOffset + r;
                this._dataModelIndexByName.put(((String)this._vars.get(r)).toLowerCase(), new Integer(varidx));
            	this.addVars( varidx , 1 , "Numeric Variable" );
            	this.setVarName(varidx, _vars.get(r).toString());
                this.setVarLabel(varidx, _vars.get(r).toString().toUpperCase() );            	
            	if( defaultFormat != null ){
                	this.setVarFormat(varidx , defaultFormat);
                }
            }	
			
            try {
            	// Second pass: rows go into varValues until _index_ changes, then that group is
            	// flushed as one observation, and the call after the loop flushes the last group;
            	// groups split only on a change, so each observation's rows must be adjacent.
            	resultSet.beforeFirst();
            	Map varValues = new CaseInsensitiveMap();
            	int lastObs = -1;
            	while( resultSet.next() )
            	{
            		obs = resultSet.getInt( ((Integer)this._resultSetIndexByName.get("_index_")).intValue() );
            		if( lastObs == -1 ){
            			lastObs = obs;
            		}
            		if( lastObs != obs ){
            			this.addDataModelValues(varValues);
            			lastObs = obs;
            			varValues.clear();
            		}
            		
            		String key = resultSet.getString( ((Integer)this._resultSetIndexByName.get("_varid_")).intValue() ).trim();
            		int valueIndex = ((Integer)this._resultSetIndexByName.get("_value_")).intValue();
            		double dbl = resultSet.getDouble( valueIndex );
            		// getDouble returns 0 for SQL NULL, so wasNull is checked and NaN is stored
            		// instead, which keeps missing values apart from real zeros.
            		if( resultSet.wasNull() ){
            			dbl = Double.NaN;
            		}
            		varValues.put(key, new Double(dbl));
        		}
                this.addDataModelValues(varValues);
            } 
		    catch (SQLException e)
		    {
                this._logger.error( "ResidualDataModel:setupDataModel failure in processing the results." , e );
		    }
		    finally{
		    	try{
		    		if( resultSet != null ){
		    			resultSet.close();
		    		}
		    		// Clearing the local reference after closing keeps the outer finally from
		    		// closing the result set a second time.
		    		resultSet = null;
		    	}
		    	catch(SQLException ee){
		    		//eat this exception:
		    		resultSet = null;
		    	}
		    }


		}
		catch(SQLException e)
		{	
            this._logger.error( "ResidualDataModel:setupDataModel failure in processing the full results." , e );
		}
		finally{
			try{
				if( resultSet != null ){
					resultSet.close();
				}
			}
			catch(SQLException ee){
				//eat this exception:
			}
		}
	}

    /**
     * Appends one observation from a map of variable name to Double; an empty map adds nothing,
     * which also covers an empty result set. With three observations already present, the new one
     * goes to index 3 and its count value is 4.
     */
    public void addDataModelValues(Map varValues){
    	
    	if( varValues.size() == 0 ){
    		return;
    	}
    	Double dbl;
    	// add to observation
		//
    	int obsCount = this.getNumObs();
		this.addObs(obsCount, 1);
	
		//set observation num
		dbl = new Double(obsCount+1)  ;
		this.setValue(0,obsCount,dbl);
		
		//set xvar
		dbl = new Double(Double.NaN);
		// The ID value is written only when an ID variable was declared; it is NaN when this
		// observation has no ID row or the value is null.
		if( _idName != null ){
			if( varValues.containsKey(this._idName) ){
				dbl = (Double)varValues.get(this._idName);
                if( dbl == null ){
                	dbl = new Double(Double.NaN);
                }
			}
			this.setValue(1, obsCount, dbl);
		}
		
		//set dependent vars
		for( int i=0; i<this._vars.size(); i++){
			// A variable with no row in this observation is stored as NaN rather than skipped, so
			// each observation gets a value in every data variable.
			dbl = new Double(Double.NaN);
			if( varValues.containsKey(this._vars.get(i)) ){
				dbl = (Double)varValues.get(this._vars.get(i));
			}
            
            int intVal = ((Integer)this._dataModelIndexByName.get(this._vars.get(i))).intValue();
            // When doubleCompare puts the value below zero, both the per-variable flag and
            // _containsNegativeValues are set; neither is cleared again.
            if( StringUtility.doubleCompare(dbl,0.0) < 0 ){	                
    			this._varHashMap.put(this._vars.get(i), new Boolean(true));
            }
			this.setValue(intVal, obsCount, dbl);
            if( StringUtility.doubleCompare(dbl,0.0) < 0 ){
                _containsNegativeValues = true;
            }
		}	
    }
    
    /**
     * Returns the internal list itself, the same object getVariables returns.
     */
    public List getVariableList(){
        return _vars;
    }
    
	public DataModelManager getDataModelManager()
	{
		return this._dataModelManager;
	}	
	
	public List getVariables(){
		return this._vars;
	}
	public String getInterval(){
		return this._interval;
	}
	public String getXRoleVariable(){
		return this._idName;
	}
	/**
	 * Reads the flag recorded for a name in _vars; only names collected in the first pass have an
	 * entry.
	 */
	public boolean hasNegativeData(String variable){
		boolean hasNegative = ((Boolean)this._varHashMap.get(variable)).booleanValue();
		return hasNegative;
	}
	
	 public void dispose() {
			SILKUtilities.detachFromDataModel(this);
		}	
	

	private static boolean _macrosHaveBeenLoaded = false;
	
}
