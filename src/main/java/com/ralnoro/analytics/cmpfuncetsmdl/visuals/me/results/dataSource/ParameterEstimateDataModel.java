/*
 * Builds a six-variable data model of parameter estimates from a JDBC result set. The constructor
 * runs setupDataModel in three steps. It first declares the variables, giving each a name, a label
 * from the resource bundle and, for the numeric ones, a display format. It then scans the column
 * metadata to find the result set position of each expected column. Last, it copies every row into
 * a new observation. Numeric cells that are null or NaN are left unset, and any SQLException
 * reaches the caller as an unchecked RuntimeException.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.ModelEditorResultKeys;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ParameterEstimateDataModel extends SgDataModel 
{
    /**
     * Column names looked for in the result set; they are lowercase so the lowercased metadata
     * names from the column scan can match them.
     */
    private static final String PARAMETER = "parameter";
	private static final String ESTIMATE  = "estimate";
	private static final String STDERR    = "stderr";
	private static final String PTVALUE   = "tvalue";
	private static final String PROBT     = "probt";
	private static final String LABEL     = "label";
    /**
     * Positions of the same six variables inside this data model, fixed by the addVars calls in
     * setupDataModel and passed as the first argument of setValue.
     */
    private static final int PARAMETER_IDX = 0;
    private static final int ESTIMATE_IDX  = 1;
    private static final int STDERR_IDX    = 2;
    private static final int PTVALUE_IDX   = 3;
    private static final int PROBT_IDX     = 4;
    private static final int LABEL_IDX     = 5;    

    
    /**
     * Loads the result-key bundle when the class loads so the ResourceManager.getString lookups
     * for labels and formats find their keys.
     */
    static
    {
    	ResourceManager.loadBundle(ModelEditorResultKeys.class);            
	}
    
    /**
     * Creates a Data Model filled from the given parameter estimate result set
     */
    public ParameterEstimateDataModel(ResultSet resultset)
    {
        super();
        setupDataModel(resultset);
    }

    /**
     * The order of steps matters: variables must exist before a column format can be set on them,
     * and colIDX must hold every column position before rows are read.
     */
    private void setupDataModel(ResultSet resultSet)
    {
        ResultSetMetaData metadata;
        int i = 0;

        // colIDX starts with each expected name mapped to null and gets the 1-based result set
        // position once that column is seen; sgMapIDX gives the data model position for the same
        // name.
        CaseInsensitiveMap colIDX = new CaseInsensitiveMap();
        CaseInsensitiveMap sgMapIDX = new CaseInsensitiveMap();
        CaseInsensitiveMap ddat=new CaseInsensitiveMap();
        
        colIDX.put( PARAMETER,null );
        colIDX.put( ESTIMATE ,null );
        colIDX.put( STDERR   ,null );
        colIDX.put( PTVALUE  ,null );
        colIDX.put( PROBT    ,null );
        colIDX.put( LABEL    ,null );        
        
        sgMapIDX.put( PARAMETER,Integer.valueOf(PARAMETER_IDX));
        sgMapIDX.put( ESTIMATE ,Integer.valueOf(ESTIMATE_IDX) );
        sgMapIDX.put( STDERR   ,Integer.valueOf(STDERR_IDX)   );
        sgMapIDX.put( PTVALUE  ,Integer.valueOf(PTVALUE_IDX)   );
        sgMapIDX.put( PROBT    ,Integer.valueOf(PROBT_IDX)   );
        sgMapIDX.put( LABEL    ,Integer.valueOf(LABEL_IDX)   );                

        // Variable 0 holds the parameter name as text and gets a label but no display format.
        this.addVars(0, 1, "Charater Variable");
        this.setVarName(0, PARAMETER);
        this.setVarLabel(0, ResourceManager.getString( "FittedModelParametersPrompt.name.txt" ) );
        
        this.addVars(1, 1, "Numeric Variable");
        this.setVarName(1, ESTIMATE);        
        this.setVarLabel(1, ResourceManager.getString( "FittedModelParametersPrompt.value.txt" ) );
        // Numeric variables take their display format from a format string in the bundle; a column
        // type name found in the scan below can replace it.
        this.setVarFormat(1, SASFormat.getInstance( ResourceManager.getString( "FittedModelParametersPrompt.estimate.sasmacro" ) ) );
        
        this.addVars(2, 1, "Numeric Variable");
        this.setVarName(2, STDERR);        
        this.setVarLabel(2, ResourceManager.getString( "FittedModelParametersPrompt.stdError.txt" ) );
        this.setVarFormat(2, SASFormat.getInstance( ResourceManager.getString( "FittedModelParametersPrompt.stderror.sasmacro" ) ) );
        
        this.addVars(3, 1, "Numeric Variable");
        this.setVarName(3, PTVALUE);        
        this.setVarLabel(3, ResourceManager.getString( "FittedModelParametersPrompt.t.txt" ) );
        this.setVarFormat(3, SASFormat.getInstance( ResourceManager.getString( "FittedModelParametersPrompt.tvalue.sasmacro" ) ) );
        
        this.addVars(4, 1, "Numeric Variable");
        this.setVarName(4, PROBT);        
        this.setVarLabel(4, ResourceManager.getString( "FittedModelParametersPrompt.prob.txt" ) );
        this.setVarFormat(4, SASFormat.getInstance( ResourceManager.getString( "FittedModelParametersPrompt.prob.sasmacro" ) ) );
        
        this.addVars(5, 1, "Charater Variable");
        this.setVarName(5, LABEL);        
        this.setVarLabel(5, ResourceManager.getString( "FittedModelParametersPrompt.label.txt" ) );
                
		try
		{
	        metadata = resultSet.getMetaData();
	        // Result set columns are numbered from 1, and columns whose names are not among the
	        // six are ignored; for example columns Parameter, Estimate, DF map parameter to 1 and
	        // estimate to 2, and DF is skipped.
	        for(i=1;i<=metadata.getColumnCount();i++)
			{
	        	String idxName = metadata.getColumnName(i).toLowerCase();
	           	if( colIDX.containsKey( idxName ) )
				{
	           	    colIDX.put(idxName,Integer.valueOf(i) );
	           	    
	           	 	int sgIndex = ((Integer)sgMapIDX.get( idxName )).intValue();	
	           	 	
			       	// When the driver reports a type name for the column, it is applied as the
			       	// variable's format and overrides the bundle format set above.
			       	String sasFormat = metadata.getColumnTypeName(i);	
			       	if( sasFormat != null )
			       	{
                       setVarFormat(sgIndex, sasFormat);
					}
				}
			}
	        // Each row becomes observation r, counted from 0, and the observation is added before
	        // any value is written to it; the row loop expects the scan to have found all six
	        // columns.
	        int r = 0;
	        for(;resultSet.next();++r)
			{
				addObs(r, 1);
                setValue(PARAMETER_IDX, r, resultSet.getString(((Integer)colIDX.get(PARAMETER)).intValue()).trim() );
                // Numeric columns are read as Double objects so that a missing value shows up as
                // null; null and NaN cells are both skipped, leaving that cell unset.
                Double value = (Double) resultSet.getObject(((Integer)colIDX.get(ESTIMATE)).intValue());
                if( value != null && !value.isNaN() )
                {	   
                    setValue(ESTIMATE_IDX,r, value );
                }   

                value = (Double) resultSet.getObject(((Integer)colIDX.get(STDERR)).intValue());
                if( value != null && !value.isNaN() )
                {	   
	                setValue(STDERR_IDX,r, value );
				}
                value = (Double) resultSet.getObject(((Integer)colIDX.get( PTVALUE )).intValue());
                if( value != null && !value.isNaN() )
                {	   
	                setValue(PTVALUE_IDX,r, value );
				}
                value = (Double) resultSet.getObject(((Integer)colIDX.get( PROBT )).intValue());
                if( value != null && !value.isNaN() )
                {	   
	                setValue(PROBT_IDX,r, value );
				}
                // The label is optional per row and is trimmed only when present.
                String label = resultSet.getString(((Integer)colIDX.get(LABEL)).intValue());
                if( label != null )
                {
                    setValue(LABEL_IDX, r, label.trim() );
                }
			}
		}
		catch(SQLException sqlexception)
		{
			// SQL failures are rethrown unchecked, keeping the original exception as the cause, so
			// the constructor declares no checked exception.
			throw new RuntimeException(sqlexception);
		}
    }
}
