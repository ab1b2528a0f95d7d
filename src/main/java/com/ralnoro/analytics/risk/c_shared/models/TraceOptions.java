package com.ralnoro.analytics.risk.c_shared.models;

/**
 * TraceOptions definition.
 */
public interface TraceOptions {

   /**
    * Valid trace options
    */
   public static final String   EXECLST               = "EXECLST";
   /**
    * EXECLST and VARLST belong to neither option array below.
    */
   public static final String   VARLST                = "VARLST";

   public static final String   EXEC                  = "EXEC";
   public static final String   ELEVEL                = "ELEVEL";
   public static final String   ITERFROM              = "ITERFROM";
   public static final String   ITERTO                = "ITERTO";
   public static final String   RUNONLY               = "RUNONLY";
   public static final String   THREADS               = "THREADS";
   public static final String   THREADN               = "THREADN";

   /**
    * Seven run option names, in this fixed order.
    */
   public static final String[] RUN_TRACE_OPTIONS     = {
         EXEC, ELEVEL, ITERFROM, ITERTO, RUNONLY, THREADS, THREADN};

   /**
    * Values for setRunOnly(int); isRunOnly() reports the same setting as a boolean.
    */
   public static final int      RUNONLY_TRUE          = 1;
   public static final int      RUNONLY_FALSE         = 0;

   public static final String   RFS                   = "RFS";
   public static final String   DEPS                  = "DEPS";
   public static final String   ORDER                 = "ORDER";
   public static final String   TRANSM                = "TRANSM";
   public static final String   PRICE                 = "PRICE";
   public static final String   INPUT                 = "INPUT";
   public static final String   SUBMIT                = "SUBMIT";
   public static final String   SETVARS               = "SETVARS";
   public static final String   LISTMODEL             = "LISTMODEL";

   /**
    * Nine static option names, in this fixed order. Static options are booleans, while run options
    * are ints that may carry a range.
    */
   public static final String[] STATIC_TRACE_OPTIONS  = {RFS, DEPS, ORDER, TRANSM, PRICE, INPUT, SUBMIT, SETVARS, LISTMODEL};

   /**
    * Holds 7, the same count as RUN_TRACE_OPTIONS.
    */
   public static final int      MAX_FLOW_COUNT        = 7;

   /**
    * Set SAS Risk methods tested. Leave blank or unset to test all.
    * 
    * @param methodlist
    *           Methods to trace
    */
   public void setMethodList(final String[] methodlist);

   /**
    * Get SAS Risk methods tested.
    * 
    * @return Methods for trace
    */
   public String[] getMethodList();

   /**
    * Set output variables tested. Blank means use all.
    * 
    * @param varlist
    *           Variables for trace
    */
   public void setVariableList(final String[] varlist);

   /**
    * Get output variables tested
    * 
    * @return Variables for trace
    */
   public String[] getVariableList();

   /**
    * Select run trace options.
    * 
    * @param optionName
    *           Option name
    * @param doTrace
    *           0 to skip trace, 1 to trace. Can also use range for some
    *           options.
    */
   public void setRunOption(final String optionName, final int doTrace);

   /**
    * Get run trace options setting. 0 to skip trace,1 to trace. Can also use
    * range for some options.
    * 
    * @param optionName
    *           Option name
    * @return Trace option setting
    */
   public int getRunOption(final String optionName);

   /**
    * Set the run trace options. 0 to skip trace,1 to trace. Can also use range
    * for some options.
    * 
    * @param doTrace
    *           0 to skip trace, 1 to trace. Can also use range for some
    *           options.
    */
   public void setRunOptions(final int[] doTrace);

   /**
    * Get the run trace options. 0 to skip trace,1 to trace. Can also use range
    * for some options.
    * 
    * @return doTrace 0 to skip trace, 1 to trace. Can also use range for some
    *         options.
    */
   public int[] getRunOptions();

   /**
    * Select static trace options
    * 
    * @param optionName
    *           Option name
    * @param doTrace
    *           <code>false</code> to skip trace;<code>true</code> to trace.
    */
   public void setStaticOption(final String optionName, final boolean doTrace);

   /**
    * Get static trace options setting:<code>false</code> to skip trace;
    * <code>true</code> to trace.
    * 
    * @param optionName
    *           Option name
    * @return Trace option setting
    */
   public boolean getStaticOption(final String optionName);

   /**
    * Set select static trace options. <code>false</code> to skip trace;
    * <code>true</code> to trace.
    * 
    * @param doTrace
    *           Set trace deptions using boolean array
    */
   public void setStaticOptions(final boolean[] doTrace);

   /**
    * Get static trace options boolean array
    * 
    * @return Trace options
    */
   public boolean[] getStaticOptions();

   /**
    * Set trace for runtime only or more fine grained steps.
    * 
    * @param runonly
    *           Trace for runtime only
    */
   public void setRunOnly(final int runonly);

   /**
    * Get setting for trace runtime only (<code>true</code>) or more fine grained
    * steps (<code>false</code>)
    * 
    * @return Setting for trace runtime only
    */
   public boolean isRunOnly();

   /**
    * Return trace options specified for PRSTRACE statement into PRS SPECIFY
    * 
    * @return SAS code
    */
   public String getTraceOptionsSASCode();

}
