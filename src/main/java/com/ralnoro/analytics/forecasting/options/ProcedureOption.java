package com.ralnoro.analytics.forecasting.options;

import java.io.Serializable;

/**
 * Represents hooks into the forecasting procedures. This class brokers the parameters
 * for the options on the forecasting procedures: each instance names a procedure,
 * a statement within that procedure, and an option name.
 */
public class ProcedureOption
implements Serializable
{
    // Proc definitions
    /** Represents all procedures. */
    public static final int PROC_ALL = -1;
    /** Represents the TIMESERIES procedure. */
    public static final int PROC_TIMESERIES = 0;
    /** Represents the HPFDIAGNOSE procedure. */
    public static final int PROC_HPFDIAGNOSE = 1;
    /** Represents the HPFSELECT procedure. */
    public static final int PROC_HPFSELECT = 2;
    /** Represents the HPFENGINE procedure. */
    public static final int PROC_HPFENGINE = 3;
    /** Represents the HPFRECONCILE procedure. */
    public static final int PROC_HPFRECONCILE = 4;
    /** Represents the HPFRECONCILE procedure for overrides. */
    public static final int PROC_HPFRECONCILE_FOR_OVERRIDES = 5;
    /** Represents the HPFENGINE procedure for reconciliation. */
    public static final int PROC_HPFENGINE_FOR_RECONCILE = 6;
    // Statement definitions
    /** Represents the FORECAST statement. */
    public static final int STATEMENT_FORECAST = 0;
    /** Represents the INPUT statement. */
    public static final int STATEMENT_INPUT = 1;
    /** Represents the STOCHASTIC statement. */
    public static final int STATEMENT_STOCHASTIC = 2;
    /** Represents the CONTROL statement. */
    public static final int STATEMENT_CONTROL = 3;
    /** Represents the EXTERNAL statement. */
    public static final int STATEMENT_EXTERNAL = 4;
    /** Represents the SELECT statement. */
    public static final int STATEMENT_SELECT = 5;
    /** Represents the FORECASTOPTIONS statement. */
    public static final int STATEMENT_FORECASTOPTIONS = 6;
    /** Represents the ID statement. */
    public static final int STATEMENT_ID = 7;
	// Task definitions
	/** Represents Select task. */
	public static final int TASK_SELECT = 8;
	/** Represents Fit task. */
	public static final int TASK_FIT = 9;
	/** Represents Update task. */
	public static final int TASK_UPDATE = 10;
	/** Represents Forecast task. */
	public static final int TASK_FORECAST = 11;
	/** Represents the DIAGNOSE statement. */
	public static final int STATEMENT_DIAGNOSE = 12;
	/** Represents the VAR statement. */
	public static final int STATEMENT_VAR = 13;
	/** Represents the TRANSFORM statement. */
	public static final int STATEMENT_TRANSFORM = 14;
	/** Represents the OUTLIER statement for ARIMAX. */
	public static final int STATEMENT_ARIMAX_OUTLIERS = 15;
	/** Represents the REFINEPARMS statement for ARIMAX. */
	public static final int STATEMENT_ARIMAX_REFINEPARMS = 16;

    /**
     * procedure holds a PROC_ value. statement holds a STATEMENT_ or TASK_ value, which share one
     * numbering (0 to 16), or the negated procedure.
     */
    int procedure;
    int statement;
    String optionName;
    /**
     * Only read when optionName is null. ProcedureSetting then emits a generated switch name; a
     * null-named option that is not a switch is skipped.
     */
    boolean switchType = false;
    
    /**
     * Creates a ProcedureOption whose statement value is derived from the
     * procedure: the statement is set to the negated procedure value.
     * 
     * @param procedure
     * @param optionName
     */
    protected ProcedureOption(int procedure, String optionName)
    {
        this.procedure = procedure;
        // The negated procedure marks an option added without a statement.
        // getProcedureOptionNames(proc) looks it up with the same negation, e.g. PROC_HPFSELECT
        // (2) gets statement -2. For PROC_TIMESERIES (0) the result is 0, and for PROC_ALL (-1) it
        // is 1. These are the same values as STATEMENT_FORECAST and STATEMENT_INPUT.
        this.statement = procedure * -1;
        this.optionName = optionName;
    }

    /**
     * Creates a ProcedureOption.
     * @param procedure
     * @param statement
     * @param optionName the option name
     */
    protected ProcedureOption(int procedure, int statement, String optionName)
    {
        this.procedure = procedure;
        this.statement = statement;
        this.optionName = optionName;
    }
    	
	/**
	 * Gets the statement value: one of the STATEMENT_ members.
	 * @return the statement value
	 */
	public int getStatement() {
		return statement;
	}

	/**
	 * @return the procedure value
	 */
	public int getProcedure() {
		return procedure;
	}
	
	/**
	 * @return the option name
	 */
	public String getOptionName() {
		return optionName;
	}
	
	/**
	 * @return boolean
	 */
	protected boolean isSwitchType() {
		return switchType;
	}

	/**
	 * @param switchType
	 */
	protected void setSwitchType(boolean switchType) {
		this.switchType = switchType;
	}
	
}
