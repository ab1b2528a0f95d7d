package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;

/**
 * Used to determine the type of sort to perform on a table based on projected 
 * values.
 */
public class SortRequest implements Serializable  {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -2455479368802795671L;

    /** Sort ASC */
    public static final int DIR_ASCENDING = 0;
    /** Sort DESC */
    public static final int DIR_DESCENDING = 1;
    
    /** Sort on actual values */
    public static final int TYPE_VALUE = 0;
    /** Sort on deltas from the base */
    public static final int TYPE_ABSOLUTE = 1;
    
    /** Sort on scenario */
    public static final int VARTYPE_SCENARIO = -3;

    /** Sort on expression values */
    public static final int VARTYPE_EXPRESSION = -2;
    
    /** Sort on price */
    public static final int VARTYPE_MTM = -1;
    
    /** Sort on outvar */
    public static final int VARTYPE_OUTVAR = 0;

    /** Sort on instvar */
    public static final int VARTYPE_INSTVAR = 1;
    
    /** Sort on a computed column */
    public static final int VARTYPE_COMPUTED = 2;
    
    /** Sort on a benchmark column */
    public static final int VARTYPE_BENCHMARK = 3;
    
    /** Sort on a portfolio column */
    public static final int VARTYPE_PORTFOLIO = 4;

    /** Sort on user-defined outvars */
    public static final int VARTYPE_OUTVAR_USER = 5;

    /**
     * Default constructor.
     */
    public SortRequest() {
    }

    /**
     * Constructor for outvar sorting.
     * Note that the identifier number directly corresponds to the value as
     * determined using getOutVars or getCubeTables for the appropriate table.
     *
     * @param direction The direction of the sort.
     * @param type The type of the sort.
     * @param outvar The identifier of an instance variable to use to
     * sort the data.
     */
    public SortRequest(int direction, int type, int outvar) {
        // Every field not named here gets a fixed value: varType VARTYPE_OUTVAR, cube 0, horizon
        // -1 and statistic -1.
        this(direction, type, SortRequest.VARTYPE_OUTVAR, 0, -1, outvar, -1);
    }
    
    /**
     * Constructor for outvar sorting.
     * Note that the identifier number directly corresponds to the value as
     * determined using getOutVars or getCubeTables for the appropriate table.
     *
     * @param direction The direction of the sort.
     * @param type The type of the sort.
     * @param horizon The horizon that should be used to sort.
     * @param statistic The outvar statistic that should be used to sort.
     */
    public SortRequest(int direction, int type, int horizon, int statistic) {
        // Same as the outvar constructor, except that outvar is fixed at -1 and horizon and
        // statistic come from the caller.
        this(direction, type, SortRequest.VARTYPE_OUTVAR, 0, horizon, -1, statistic);
    }
    
    /**
     * Constructor that allows custom sort based on multiple properties which includes
     * all outvar (i.e. system and user), instvars, computed, and expressions.
     * Note that the variable ID values directly correspond to the value as
     * determined using getOutVars, getInstVars, getComputedColumns, getBenchmarksColumns,
     * getPortfolioColumns, or getExpressions depending on the value of varType.
     *
     * @param direction The direction of the sort.
     * @param type The type of the sort.
     * @param outvar The identifier of an instance variable to use to
     * sort the data.
     */
    public SortRequest(int direction, int type, int varType, int cube, int horizon, int outvar, int statistic) {
        // All seven arguments are plain ints. Direction and type even share the values 0 and 1, so
        // swapped arguments compile without complaint. The order is direction, type, varType,
        // cube, horizon, outvar, statistic.
        this.direction = direction;
        this.type = type;
        this.varType = varType;
        this.cube = cube;
        this.horizon = horizon;
        this.outvar = outvar;
        this.statistic = statistic;
    }
    
    /**
     * Set the direction of the sort.
     *
     * @param direction Direction of the sort.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Gets the direction of this sort request.
     *
     * @see #setDirection
     * @return The direction of the sort.
     */
    public int getDirection() {
        return this.direction;
    }
    private int direction;
    
    /**
     * Set the type of variable to use when sorting the data.
     *
     * @param varType Variable type.
     */
    public void setVarType(int varType) {
        this.varType = varType;
    }

    /**
     * Get the varType to sort on.
     *
     * @see #setVarType
     * @return the variable type.
     */
    public int getVarType() {
        return this.varType;
    }
    private int varType;

    /**
     * Set the type of valuation to use when sorting the data.
     *
     * @param type Type of
     * sort to perform.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Get the type sort that will be performed.
     *
     * @see #setType
     * @return The type of the sort.
     */
    public int getType() {
        return this.type;
    }
    private int type;

    /**
     * Set the cube identification number on which to sort.
     *
     * @param cube The cube id on which to perform the sort.
     */
    public void setCube(int cube) {
        this.cube = cube;
    }

    /**
     * Get the cube identification number on which sort will be performed.
     *
     * @see #setCube
     * @return The identification number of the cube on which this request
     * will sort.
     */
    public int getCube() {
        return this.cube;
    }
    private int cube;

    /**
     * Set the result set on which to perform sort.
     * Intended mainly for use with scorecard and heat map.
     * @param resultSet Identifier of a result set.
     */
    public void setResultSet(int resultSet) {
        this.resultSet = resultSet;
    }

    public int getResultSet() {
        return this.resultSet;
    }
    /**
     * No constructor sets this field, so it is 0 unless setResultSet is called.
     */
    private int resultSet;

    /**
     * Set the scenario id upon which to sort.
     * Intended mainly for use with scorecard and heat map.
     * @param scenario Scenario 
     */
    public void setScenario(int scenario) {
        this.scenario = scenario;
    }

    public int getScenario() {
        return this.scenario;
    }
    /**
     * No constructor sets this field, so it is 0 unless setScenario is called.
     */
    private int scenario;

    /**
     * Set the horizon on which this request should sort.
     */
    public void setHorizon(int horizon) {
        this.horizon = horizon;
    }

    /**
     * Get the horizon index on which sort will be performed.
     *
     * @see #setHorizon
     * @return The horizon index on which this request will sort.
     */
    public int getHorizon() {
        return this.horizon;
    }
    private int horizon;

    /**
     * Set the outvar identification number that corresponds to the output
     * variable that should be used to sort the data.
     *
     * @param outvar An identifier corresponding to an output variable.
     */
    public void setOutvar(int outvar) {
        this.outvar = outvar;
    }

    /**
     * Get the identification number that will be used for sorting.
     *
     * @return The identification number that will be used for sorting.
     */
    public int getOutvar() {
        return this.outvar;
    }
    private int outvar;

    /**
     * This value specifies the statistic to sort against.
     */
    public void setStatistic(int statistic) {
        this.statistic = statistic;
    }

    /**
     * This value specifies the statistic to use for sorting.
     */
    public int getStatistic() {
        return this.statistic;
    }
    private int statistic;

    @Override
    public String toString() {
        // Values with no case keep this default label. That includes VARTYPE_SCENARIO (-3), which
        // prints as plain OUTVAR, distinct from "OUTVAR (SYSTEM)" for VARTYPE_OUTVAR.
        String varTypeStr = "OUTVAR";
        switch (this.varType) {
        case VARTYPE_EXPRESSION: varTypeStr = "EXPRESSION"; break;
        case VARTYPE_MTM: varTypeStr = "MTM"; break;
        case VARTYPE_OUTVAR: varTypeStr = "OUTVAR (SYSTEM)"; break;
        case VARTYPE_INSTVAR: varTypeStr = "INSTVAR"; break;
        case VARTYPE_COMPUTED: varTypeStr = "COMPUTED"; break;
        case VARTYPE_BENCHMARK: varTypeStr = "BENCHMARK"; break;
        case VARTYPE_PORTFOLIO: varTypeStr = "PORTFOLIO"; break;
        case VARTYPE_OUTVAR_USER: varTypeStr = "OUTVAR (USER)"; break;
        }
        StringBuffer sb = new StringBuffer();
        // Any direction other than DIR_ASCENDING prints as DESC, including values outside the two
        // constants.
        String dirStr = this.direction == SortRequest.DIR_ASCENDING ? "ASC" : "DESC";
        sb.append("dir=").append(dirStr);
        // Any type other than TYPE_VALUE prints as ABSOLUTE.
        String typeStr = this.type == SortRequest.TYPE_VALUE ? "VALUE" : "ABSOLUTE";
        sb.append(" type=").append(typeStr);
        sb.append(" varType=").append(varTypeStr);
        sb.append(" cube=").append(this.cube);
        sb.append(" horizon=").append(this.horizon);
        sb.append(" outvar=").append(this.outvar);
        sb.append(" statistic=").append(this.statistic);
        sb.append(" resultSet=").append(this.resultSet);
        sb.append(" scenario=").append(this.scenario);
        return sb.toString();
    }
}
