/*
 * Supplies the statistical calculator's fixed choices: method labels, method mnemonics and
 * per-method defaults, held in arrays that share one index order, plus nominal power levels and
 * panel labels. All labels come from one resource helper and are resolved once, when the class
 * loads. The exception is getLocalizedCalculatorMethods, which resolves the method labels again on
 * every call.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;

/**
 * This class contains the constants used by the Statistical UI Panel.
 */
public final class StatisticalConst
{ 
    // This holds the resource bundle helper
    private static final ResourceHelper _helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.Statistical");

    /**
     * Entry i labels the method whose mnemonic is METHODS_MNEUMONIC[i], so both arrays must keep
     * the same length and order.
     */
    public static final String[] CALCULATOR_METHODS =
    {
        _helper.getResource("Statistical.Calculator.Pearson.txt"), 
        _helper.getResource("Statistical.Calculator.Fisher.txt"),
        _helper.getResource("Statistical.Calculator.Likelihood.txt")
    };    
    
    /**
     * Entry 0, "PCHI", is the method a new StatisticalCalculatorDO starts with.
     */
    public static final String[] METHODS_MNEUMONIC =
    {
        "PCHI", "FISHER", "LRCHI"      
    };

    /**
     * Indexed like METHODS_MNEUMONIC; a new calculator DO takes entry 0 as its alpha.
     */
    public static final double[] DEFAULT_ALPHA =
    {
            0.05, 0.05, 0.05      
    };

    public static final double[] DEFAULT_NULLPROPORTION =
    {
            0, 0, 0 
    };

    /**
     * A calculator's nominal power level is an index into this array, so level 1 gives 0.75; a
     * level outside 0 to 2 throws when the power is read.
     */
    public static final double[] NOMINAL_POWER_LEVELS = 
    {
            .90, .75, .60
    };
    
    
    /*  Statistical panel constants - resource bundle labels  */
    
    public static final String RB_METHOD             =  _helper.getResource("Statistical.Calculator.method.txt");
    public static final String RB_ALPHA            =  _helper.getResource("Statistical.Calculator.alpha.txt");
    public static final String RB_NOMINAL_POWER    =  _helper.getResource("Statistical.Calculator.nominalpower.txt");
    public static final String RB_GROUPS            =  _helper.getResource("Statistical.Calculator.groups.txt");
    public static final String RB_SIDES            =  _helper.getResource("Statistical.Calculator.sides.txt");
    public static final String RB_EST_CONV_RATE    = _helper.getResource("Statistical.Calculator.estconvrate.txt");
    public static final String RB_MIN_IMP_DIFF     = _helper.getResource("Statistical.Calculator.minimpdiff.txt");
    public static final String RB_NULL_PROP_DIFF   = _helper.getResource("Statistical.Calculator.nullpropdiff.txt");

    /** The labels of the calculator methods, in the order of METHODS_MNEUMONIC. */
    public static String[] getLocalizedCalculatorMethods()
    {
        // Builds a new array on every call, so callers can change it without touching
        // CALCULATOR_METHODS.
        return new String[]
        {
            _helper.getResource("Statistical.Calculator.Pearson.txt"),
            _helper.getResource("Statistical.Calculator.Fisher.txt"),
            _helper.getResource("Statistical.Calculator.Likelihood.txt")
        };
    }
}
