/*
 * Maps one setting to one option name of a procedure, optionally within a statement or task of
 * that procedure. The numeric codes come from the constants here. Instances are built only through
 * the protected constructors, which ProcedureSetting reaches through its addProcedureOption
 * methods. ProcedureSetting also reads the switch-type flag when the option name is null.
 */
package com.ralnoro.analytics.forecasting.client.api.options;

import java.io.Serializable;

public class ProcedureOption implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Procedure codes. PROC_ALL is used as a lookup wildcard that matches any procedure.
     */
    public static final int PROC_ALL = -1;
    public static final int PROC_TIMESERIES = 0;
    public static final int PROC_HPFDIAGNOSE = 1;
    public static final int PROC_HPFSELECT = 2;
    public static final int PROC_HPFENGINE = 3;
    public static final int PROC_HPFRECONCILE = 4;
    public static final int PROC_HPFRECONCILE_FOR_OVERRIDES = 5;
    public static final int PROC_HPFENGINE_FOR_RECONCILE = 6;

    /**
     * Statement and task codes, all zero or positive. They are compared against getStatement().
     */
    public static final int STATEMENT_FORECAST = 0;
    public static final int STATEMENT_INPUT = 1;
    public static final int STATEMENT_STOCHASTIC = 2;
    public static final int STATEMENT_CONTROL = 3;
    public static final int STATEMENT_EXTERNAL = 4;
    public static final int STATEMENT_SELECT = 5;
    public static final int STATEMENT_FORECASTOPTIONS = 6;
    public static final int STATEMENT_ID = 7;
    public static final int TASK_SELECT = 8;
    public static final int TASK_FIT = 9;
    public static final int TASK_UPDATE = 10;
    public static final int TASK_FORECAST = 11;
    public static final int STATEMENT_DIAGNOSE = 12;        
    public static final int STATEMENT_VAR = 13;   
    public static final int STATEMENT_TRANSFORM = 14;  
    public static final int STATEMENT_ARIMAX_OUTLIERS = 15;
    public static final int STATEMENT_ARIMAX_REFINEPARMS = 16;        

    
    
    int procedure;
    int statement;
    String optionName;
    boolean switchType = false;

    /**
     * The statement is derived as the negated procedure code, for example 3 gives -3.
     * ProcedureSetting.getProcedureOptionNames(proc) queries with the same negation, so options
     * added this way are found by the single-argument lookup. For procedures 1 to 6 that value is
     * negative and distinct from every statement constant.
     */
    protected ProcedureOption(int procedure, String optionName) {
        this.procedure = procedure;
        this.statement = procedure * -1;
        this.optionName = optionName;
    }

    protected ProcedureOption(int procedure, int statement, String optionName) {
        this.procedure = procedure;
        this.statement = statement;
        this.optionName = optionName;
    }

    public int getProcedure() {
        return procedure;
    }

    public int getStatement() {
        return statement;
    }

    public String getOptionName() {
        return optionName;
    }

    protected boolean isSwitchType() {
        return switchType;
    }

    /**
     * When true and the option name is null, ProcedureSetting generates a synthetic name instead
     * of skipping the option.
     */
    protected void setSwitchType(boolean switchType) {
        this.switchType = switchType;
    }
}
