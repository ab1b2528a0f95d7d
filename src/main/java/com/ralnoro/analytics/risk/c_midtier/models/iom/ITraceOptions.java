package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.TraceOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ResourceBundle;

/**
 * Run-time and static trace options, turned into a trace macro call.
 */
public class ITraceOptions
    implements TraceOptions
{

    private static final ResourceBundle RB = ResourceManager.getResourceBundle( ITraceOptions.class);
    private static final String RBKEY = ResourceManager.getResourcePrefix( ITraceOptions.class);
	
    //Note: For each of the following demographic pieces there is a
    //corresponding set of named constants declared in TraceOptions.
    //If you add an attribute here you must also add a named constant
    //in TraceOptions and alter getRunOption, setRunOption,
    //getRunOptions, setRunOptions, getStaticOption, setStaticOption,
    //getStaticOptions and setStaticOptions.

    private String[] _methodList;
    private String[] _variableList;
    private int[] _runOptions;
    private boolean[] _staticOptions;

    protected ITraceOptions() {
        super();
        _methodList = null;
        _variableList = null;
        // ITERFROM starts at 1 and ITERTO at 10, and every other run option starts at 0. Because
        // 10 > 1, a fresh object already produces ",iterations=(1,10)".
        _runOptions = new int[TraceOptions.RUN_TRACE_OPTIONS.length];
        for (int i = 0; i < TraceOptions.RUN_TRACE_OPTIONS.length; i++) {
            if (TraceOptions.RUN_TRACE_OPTIONS[i].equals("ITERFROM")) {
                _runOptions[i] = 1;
            } else if (TraceOptions.RUN_TRACE_OPTIONS[i].equals("ITERTO")) {
                _runOptions[i] = 10;
            } else {
                _runOptions[i] = 0;
            }
        }
        _staticOptions = new boolean[TraceOptions.STATIC_TRACE_OPTIONS.length];
        for (int i = 0; i < TraceOptions.STATIC_TRACE_OPTIONS.length; i++) {
            _staticOptions[i] = false;
        }
    }
    
    public void setMethodList (String[] methods) {
        // Passing null clears the method list. The elements are copied, so the caller's array can
        // be changed afterwards without effect here.
        _methodList = null;

        if (methods!=null) {
            _methodList = new String[methods.length];
            for (int i = 0; i < methods.length; i++) {
                _methodList[i] = methods[i];
            }
        }
    }
    
    public String[] getMethodList(){
        if (_methodList!=null) {
            String[] methods = new String[_methodList.length];
            for (int i = 0; i < _methodList.length; i++) {
                methods[i] = _methodList[i];
            }
            return methods;
        } 
        return null;
    }

    public void setVariableList(String[] variables) {
        // The elements are copied one by one, so the caller's array can be changed afterwards
        // without effect here.
        _variableList = null;

        if (variables!=null) {
            _variableList = new String[variables.length];
            for (int i = 0; i < variables.length; i++) {
                _variableList[i] = variables[i];
            }
        }
    }

    public String[] getVariableList(){
        if (_variableList!=null) {
            String[] variables = new String[_variableList.length];
            for (int i = 0; i < _variableList.length; i++) {
                variables[i] = _variableList[i];
            }
            return variables;
        }
        return null;
    }


    public void setRunOption(String option, int value) {
        for (int i = 0; i < TraceOptions.RUN_TRACE_OPTIONS.length; i++) {
            // Option names must match exactly, including case. An unknown name is ignored, and a
            // null name throws NullPointerException.
            if (option.equals(TraceOptions.RUN_TRACE_OPTIONS[i])) {
                _runOptions[i] = value;
                return;
            }
        }
    }

    public int getRunOption(String option) {
        // An unknown option name reads as 0.
        int n = 0;
        for (int i = 0; i < TraceOptions.RUN_TRACE_OPTIONS.length; i++) {
            if (option.equals(TraceOptions.RUN_TRACE_OPTIONS[i])) {
                n = _runOptions[i];
                break;
            }
        }
        return n;
    }
    
    public void setRunOptions(int[] runOptions) {
        // The argument must have at least as many entries as RUN_TRACE_OPTIONS and is read by
        // position in that order. Extra entries are ignored.
        for (int i = 0; i < _runOptions.length; i++) {
            _runOptions[i] = runOptions[i];
        }
    }

    public int[] getRunOptions() {
        int[] runOptions = new int[_runOptions.length];
        for (int i = 0; i < _runOptions.length; i++) {
            runOptions[i] = _runOptions[i];
        }
        return runOptions;
    }

    public void setStaticOption(String option, boolean flag) {
        for (int i = 0; i < TraceOptions.STATIC_TRACE_OPTIONS.length; i++) {
            if (option.equals(TraceOptions.STATIC_TRACE_OPTIONS[i])) {
                _staticOptions[i] = flag;
                return;
            }
        }
    }

    public boolean getStaticOption(String option) {
        // An unknown option name reads as false.
        boolean flag = false;
        for (int i = 0; i < TraceOptions.STATIC_TRACE_OPTIONS.length; i++) {
            if (option.equals(TraceOptions.STATIC_TRACE_OPTIONS[i])) {
                flag = _staticOptions[i];
                break;
            }
        }
        return flag;
    }

    public void setStaticOptions(boolean[] staticOptions) {
        // The argument must have at least as many entries as STATIC_TRACE_OPTIONS and is read by
        // position in that order. Extra entries are ignored.
        for (int i = 0; i < _staticOptions.length; i++) {
            _staticOptions[i] = staticOptions[i];
        }
    }

    public boolean[] getStaticOptions() {
        boolean[] staticOptions = new boolean[_staticOptions.length];
        for (int i = 0; i < _staticOptions.length; i++) {
            staticOptions[i] = _staticOptions[i];
        }
        return staticOptions;
    }

    /**
     * Returns the default object representation.
     */
    public String toString() {
        return super.toString();
    }

    public boolean isRunOnly() {
        // Only values above 1 count as run-only, so setRunOnly(1) leaves this false.
        return getRunOption("RUNONLY") > 1;
    }

    public void setRunOnly(int val) {
        setRunOption("RUNONLY", val);
    }

    public String getTraceOptionsSASCode() {
        StringBuffer macroCall = new StringBuffer();
        addMacroValues(macroCall);
        String code = "";
        // getFlowString as written always returns text, so this is non-empty unless addMacroValues
        // or getFlowString is overridden.
        if (!macroCall.toString().equals("")) {
            code = "%rdui_trace(" + macroCall.toString() + ");\n";
        }
        return code;
    }

    /**
     * Adds the trace options to the macro call. For macros with other
     * values, override this method, add the macro values for attributes in
     * the underlying object, and then call this method, which will add the
     * trace options. There is a corresponding named constant for each
     * attribute declared in TraceOptions. If you add an attribute here you
     * must also add a named constant in TraceOptions and alter
     * getRunOption, setRunOption, getRunOptions, setRunOptions,
     * getStaticOption, setStaticOption, getStaticOptions and
     * setStaticOptions.
     */
    protected void addMacroValues(StringBuffer macroCall) {

        String text = null;

        text = getFlowString();
        // flow_list is appended without a leading comma, and every later entry starts with one.
        // This works only because flow_list comes first and is always present.
        if (text != null && !text.equals("")) {
            macroCall.append("flow_list=" + text);
        }

        int iterTo = getRunOption("ITERTO");
        int iterFrom = getRunOption("ITERFROM");
        // Iterations are written only when ITERTO is strictly greater than ITERFROM, e.g. 1 and 10
        // give ",iterations=(1,10)". If the two are equal, nothing is written.
        if (iterTo > iterFrom) {
            macroCall.append(",iterations=(" + iterFrom + "," + iterTo + ")");
        }

        // Only an ELEVEL of exactly 1 adds the detailed level.
        if (getRunOption("ELEVEL") == 1) {
            macroCall.append(",level=DETAILED");
        }

        text = getMCSimString();
        if (text != null && !text.equals("")) {
            macroCall.append(",mcsim_list=(" + text + ")");
        }

        if (_methodList!=null && _methodList.length>0) {
            text = "";
            // Each name is followed by a space, e.g. {"a","b"} gives "methods_list=(a b )".
            for (int i = 0; i < _methodList.length; i++) {
                text = text + _methodList[i] + " ";
            }
            macroCall.append(",methods_list=(" + text + ")");
        }

        if (getStaticOption("SUBMIT")) {
            macroCall.append(",submits=Y");
        }

        int threadn = getRunOption("THREADN");
        // The thread count is written only when THREADS is exactly 1 and THREADN is positive.
        if (getRunOption("THREADS") == 1 && threadn > 0) {
            macroCall.append(",thread=" + threadn);
        }

        if (_variableList!=null && _variableList.length>0) {
            text = "";
            for (int i = 0; i < _variableList.length; i++) {
                text = text + _variableList[i] + " ";
            }
            macroCall.append(",variables_list=(" + text + ")");
        }

    }

    /**
     * Returns a string representing the FLOW_LIST option of the macro.
     * There is a corresponding named constant for each attribute declared
     * in TraceOptions. If you add an attribute here you must also add a
     * named constant in TraceOptions and alter getRunOption, setRunOption,
     * getRunOptions, setRunOptions, getStaticOption, setStaticOption,
     * getStaticOptions and setStaticOptions.
     */
    public String getFlowString() {

        StringBuffer sb = new StringBuffer();
        int count = 0;
        sb.append("(");
        if (getStaticOption("RFS")) {
            sb.append("FACTORS ");
            count++;
        }
        if (getStaticOption("DEPS")) {
            sb.append("DEPS ");
            count++;
        }
        if (getStaticOption("ORDER")) {
            sb.append("RFTORDER ");
            count++;
        }
        if (getStaticOption("TRANSM")) {
            sb.append("TRANS ");
            count++;
        }
        if (getStaticOption("PRICE")) {
            sb.append("PRICE ");
            count++;
        }
        if (getStaticOption("INPUT")) {
            sb.append("INPUT ");
            count++;
        }
        if (getStaticOption("SETVARS")) {
            sb.append("SETVARS ");
            count++;
        }
        sb.append(")");
        // The 7 must equal the number of flags tested above. With no flags set the result is
        // "NONE", and with all seven it is "ALL". Otherwise the result is a list such as "(FACTORS
        // PRICE )".
        if (count==0) {
            return "NONE";
        } else if (count==7) {
            return "ALL";
        }

        return sb.toString();
    }

    /**
     * Returns a string representing the MCSIM_LIST option of the macro.
     * There is a corresponding named constant for each attribute declared
     * in TraceOptions. If you add an attribute here you must also add a
     * named constant in TraceOptions and alter getRunOption, setRunOption,
     * getRunOptions, setRunOptions, getStaticOption, setStaticOption,
     * getStaticOptions and setStaticOptions.
     */
    public String getMCSimString() {

        StringBuffer sb = new StringBuffer();

        // An empty result makes addMacroValues leave out mcsim_list.
        if (getStaticOption("LISTMODEL")) {
            sb.append("LIST");
        }

        return sb.toString();
    }

}
