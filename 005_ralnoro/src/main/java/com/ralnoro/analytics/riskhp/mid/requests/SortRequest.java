package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;

/**
 * Request to sort the data by a variable.
 */
public class SortRequest implements Serializable
{
	private static final long serialVersionUID = -2455479368802795671L;
	
    /**
     * Any direction other than DIR_ASCENDING prints as DESCENDING in toString.
     */
    public static final int DIR_ASCENDING  = 0; 
    public static final int DIR_DESCENDING = 1;
    
    /*! sort by value */
    public static final int TYPE_VALUE = 0;
    
	/*! sort by absolute value */
	public static final int TYPE_ABSOLUTE = 1;

    /**
     * The negative varTypes (scenario, expression, mtm) are not column kinds. The values 0 to 5
     * pick a kind of column.
     */
    public static final int VARTYPE_SCENARIO = -3;
    /*! sort by expression */
    public static final int VARTYPE_EXPRESSION = -2;
	/*! sort by mtm variable */
	public static final int VARTYPE_MTM = -1;
	/*! sort by outvar */
	public static final int VARTYPE_OUTVAR = 0;
	/*! sort by instvar */
	public static final int VARTYPE_INSTVAR = 1;
	/*! sort by computed value */
	public static final int VARTYPE_COMPUTED = 2;
    /*! sort by benchmark column */
    public static final int VARTYPE_BENCHMARK = 3;
    /*! sort by portfolio column */
    public static final int VARTYPE_PORTFOLIO = 4;
    /*! sort by user output column */
    public static final int VARTYPE_OUTVAR_USER = 5;
    
    /**
     * resultSet and scenario are set by no constructor and stay 0 until their setters are called.
     */
    private int direction;
    private int type;
    private int varType;
    private int cube;
    private int horizon;
    private int outvar;
    private int statistic;
    private int resultSet;
    private int scenario;
    
    public SortRequest()
    {
    	
    }
    /**
     * Sorts by an outvar column. cube is 0, and horizon and statistic are -1.
     */
    public SortRequest( int direction, int type, int outvar )
    {
    	this( direction, type, VARTYPE_OUTVAR, 0, -1, outvar, -1 );
    }
    
    /**
     * Sorts on a horizon and statistic. varType is VARTYPE_OUTVAR, cube is 0 and outvar is -1.
     * This overload differs from the three-int one only in argument count, so the argument order
     * matters.
     */
    public SortRequest( int direction, int type, int horizon, int statistic )
    {
    	this( direction, type, VARTYPE_OUTVAR, 0, horizon, -1, statistic);
    }
    
    /**
     * The values are stored as given and not checked against the constants above.
     */
    public SortRequest( 
    	int direction, 
    	int type, 
    	int varType, 
    	int cube, 
    	int horizon, 
    	int outvar, 
    	int statistic)
    {
    	this.direction = direction;
    	this.type = type;
    	this.varType = varType;
    	this.cube =cube;
    	this.horizon = horizon;
    	this.outvar = outvar;
    	this.statistic = statistic;
    }
    
	/**
     * @param direction the direction to set
     */
    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    /**
     * @return the direction
     */
    public int getDirection()
    {
        return direction;
    }
    
    /**
     * @param varType the varType to set
     */
    public void setVarType(int varType)
    {
        this.varType = varType;
    }

    /**
     * @return the varType
     */
    public int getVarType()
    {
        return varType;
    }

    /**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}
	
	/**
     * @param cube the cube to set
     */
    public void setCube(int cube)
    {
        this.cube = cube;
    }

    /**
     * @return the cube
     */
    public int getCube()
    {
        return cube;
    }
    
    /**
     * @param resultSet the resultSet to set
     */
    public void setResultSet(int resultSet)
    {
        this.resultSet = resultSet;
    }

    /**
     * @return the resultSet
     */
    public int getResultSet()
    {
        return resultSet;
    }
    
    /**
     * @param scenario the scenario to set
     */
    public void setScenario(int scenario)
    {
        this.scenario = scenario;
    }

    /**
     * @return the scenario
     */
    public int getScenario()
    {
        return scenario;
    }
    
    /**
     * @param horizon the horizon to set
     */
    public void setHorizon(int horizon)
    {
        this.horizon = horizon;
    }

    /**
     * @return the horizon
     */
    public int getHorizon()
    {
        return horizon;
    }
    
    /**
     * @param outvar the outvar to set
     */
    public void setOutvar(int outvar)
    {
        this.outvar = outvar;
    }

    /**
     * @return the outvar
     */
    public int getOutvar()
    {
        return outvar;
    }
    
    /**
     * @param statistic the statistic to set
     */
    public void setStatistic(int statistic)
    {
        this.statistic = statistic;
    }

    /**
     * @return the statistic
     */
    public int getStatistic()
    {
        return statistic;
    }
    
    @Override
    public String toString()
    {
    	// A varType with no case below keeps this label. The label differs from the "OUTVAR
    	// (SYSTEM)" text for VARTYPE_OUTVAR, so such values can still be told apart in logs.
    	String varTypeStr = "OUTVAR";
    	switch( varType )
    	{
		case VARTYPE_EXPRESSION:
		    varTypeStr = "EXPRESSION";
		    break;
		case VARTYPE_MTM:
		    varTypeStr = "MTM";
		    break;
		case VARTYPE_INSTVAR:
		    varTypeStr = "INSTVAR";
		    break;
		case VARTYPE_COMPUTED:
		    varTypeStr = "COMPUTED";
		    break;
		case VARTYPE_OUTVAR:
		    varTypeStr = "OUTVAR (SYSTEM)";
		    break;
		case VARTYPE_OUTVAR_USER:
		    varTypeStr = "OUTVAR (USER)";
		    break;
		case VARTYPE_PORTFOLIO:
		    varTypeStr = "PORTFOLIO";
		    break;
		case VARTYPE_BENCHMARK:
		    varTypeStr = "BENCHMARK";
		    break;
    	}
    	StringBuffer sb = new StringBuffer();
    	String dirStr = (direction == DIR_ASCENDING) ? "ASCENDING" : "DESCENDING";
    	sb.append("direction=").append(dirStr);    	
    	// Any type other than TYPE_VALUE prints as ABSOLUTE.
    	String typeStr = (type == TYPE_VALUE) ? "VALUE" : "ABSOLUTE";
    	sb.append(" type=").append(typeStr);
    	sb.append(" varType=").append(varTypeStr);
    	sb.append(" cube=").append(cube);
    	sb.append(" horizon=").append(horizon);
    	sb.append(" outvar=").append(outvar);
    	sb.append(" statistic=").append(statistic);
    	sb.append(" resultSet=").append(resultSet);
    	sb.append(" scenario=").append(scenario);
    	return sb.toString();
    }
}
