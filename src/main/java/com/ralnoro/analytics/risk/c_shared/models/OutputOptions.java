/*
 * Describes where output goes: an int option taken from the OUTOPTION constants, plus an output
 * directory and library, with slist tag strings alongside.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface OutputOptions {

    public static final int OUTOPTION_UNKNOWN = 0;
    public static final int OUTOPTION_DEFAULT_TO_SERVER = 1;
    public static final int OUTOPTION_USE_OUTLIB = 2;
    public static final int OUTOPTION_USE_OUTSUBDIR = 3; //requires a specified sub directory
    public static final String SLIST_OUT_TAG = "OUT"; //$NON-NLS-1$
    public static final String SLIST_OUTPATHLIB_TAG = "OUTPATHLIB"; //make /full/path/myRiskjOutputPkg //$NON-NLS-1$
    public static final String SLIST_OUTLIB_TAG = "OUTLIB"; //make myoutlib //$NON-NLS-1$

    /**
     * Accepts any int; the interface does not restrict it to the OUTOPTION values 0 to 3.
     */
    public void setOutputOption(int outoptionType);
    public int getOutputOption();
    public String getOutputDirectory();
    public void setOutputDirectory(String outSubDir);
    public String getOutputLib();
    public void setOutputLib(String outlib);

}//end interface OutputOptions
