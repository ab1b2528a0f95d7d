package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Date;

/** 
 * An extensions of the task interface that is used specifically by the various
 * run project task.
 */
public interface RunProjectBaseTask extends Task, OutputOptions
{
    /**
     * A bare directory name with no path separator, so it is relative rather than absolute.
     */
    public static final String DEFAULT_OUTPUT_DIRECTORY = "risk_results";
    
    /**
     * Sets the name of the project that this task will run.
     * @param projectName - the name of the project
     */
    public void setProjectName(String projectName);
    
    /**
     * Gets the name of the project that this task will run.
     * @return String - the name of the project
     */
    public String getProjectName();
    
    /**
     * Sets if the reports for the task will be built
     * @param val boolean
     */
   public void setRunReports(boolean val);
   
   /**
    * Gets if the reports for the task will be built.
    * @return boolean
    */
   public boolean getRunReports();
   
    /**
     * Sets the run date to use for market data points.  Only the date part of the 
     * Calendar object is actually used.
     * @param runDate the Date to use
     */
    public void setRunDate(Date runDate);
    
    /**
     * Gets the run date to use for market data points.  Only the date part of the 
     * Calendar object is actually used.
     * @return runDate the Date to use
     */
    public Date getRunDate();
    
    
    /**
     * Sets the file system directory where the results of this project run will be stored,
     * if an output library is not also given, then the METASUFFIX value associated with
     * the environment will be used to generate the metadata tables.
     * @param outputDir - the path to a directory on the file system
     */
    public void setOutputDirectory(String outputDir);
    
    
    /**
     * Gets the file system directory where the results of this project run will be stored,
     * if an output library is not also given, then the METASUFFIX value associated with
     * the environment will be used to generate the metadata tables.
     * @return the path to a directory on the file system
     */
    public String getOutputDirectory();



    /**
     * Sets the name of the libref that the project will be saved to.  If no output directory
     * is also given then the libref must alread be assigned to a valid directory on the 
     * file system.  If the library does not exist, the project creates it.
     * @param outputLib - the name of an existing or non existant library reference
     */
    public void setOutputLib(String outputLib);
    
    
    /**
     * Gets the name of the libref that the project will be saved to.  If no output directory
     * is also given then the libref must already be assigned to a valid directory on the 
     * file system.  If the library does not exist, the project creates it.
     * @return the name of an existing or non existant library reference
     */
    public String getOutputLib();
    
    /**
     * Get the the output option for this task, this value can 
     * either be Task.SAVE_TO_DIRECTORY or Task.SAVE_TO_LIBRARY
     * @return int
     */
    public int getOutputOption();
    
    /**
     * Set the the output option for this task, this value can 
     * either be Task.SAVE_TO_DIRECTORY or Task.SAVE_TO_LIBRARY
     * @param outputOption int
     */
    public void setOutputOption(int outputOption);
    
    /**
     * Sets the currency code to run the project for
     * @param currencyCode the short name of a currency in the SASHELP data set
     */
    public void setCurrencyCode(String currencyCode);
    
    /**
     * Gets the currency code to run the project for
     * @return String - the short name of a currency in the SASHELP data set
     */
    public String getCurrencyCode();
    
    
 
    
    /**
     * Gets the option dataset name that this task will run.
     * @return String - the name of the option dataset
     */
    public String getOptionDatasetName();
    
    /**
     * Sets the option dataset name that this task will run.
     * @param optionDatasetName - the name of the option dataset
     */
    public void setOptionDatasetName(String optionDatasetName);
    
    /**
     * Gets the cross classification name that this task will run.
     * @return String - the name of the cross classification
     */
    public String getCrossClassificationName();
    
    /**
     * Sets the cross classification name that this task will run.
     * @param optionDatasetName - the name of the cross classification
     */
    public void setCrossClassificationName(String optionDatasetName);

    /**
     * make sure the task is valid
     */
    public void validate() throws RiskException;
    
    /**
     * Indicates whether ODS should be invoked as regular part of job running.
     * @return boolean
     */
    public boolean hasODS();
    
    /**
     * Default implementation is to get the SAS code for a project and 
     * then submit and display a result window
     */
    public void runProject() throws RiskException;
    
    /**
     * Given a local object name and a few flags this method will pull the
     * sascode for the object and run it against the local_project
     * @param runCode - indicates if the code should actually be run against
     *            the local project (false indicates the code is only collected)
     * @param libToClean - end users can pass in the name of a libref to be cleaned
     *            when the code is run the code will de-assign the set libref after running
     *            the code works for either a code snippet or dataset snippet
     * @param reportOn - true indicates that the 'Output Directory' should be generated
     *            before the code is submitted.  All object reports are linked into
     *            a single HTML page.  This option only makes sense to use when the runCode
     *            attribute is set to true
     * @param keepResults - true indicates that the all levels of dis-aggregated
     *            results should be save to the sascode library in the ODS window at the end
     * @param verbose - true indicates additional information about what is being
     *            submitted will be added to the result window        
     */
    public void submitSASCodeForObject(String objectName, boolean runCode, boolean libToClean,
                                       boolean reportOn, boolean keepResults, boolean verbose)
		throws RiskException;
    
    
    /**
     * @return returns a readable representation of the Task object
     */
    public String toString();
}
