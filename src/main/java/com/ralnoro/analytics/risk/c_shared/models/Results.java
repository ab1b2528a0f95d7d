package com.ralnoro.analytics.risk.c_shared.models;

import java.util.Date;
import java.util.Map;

/**
 * Output of one project run. Dataset, MD dataset and report names and labels each have their own
 * setter, so nothing here keeps names and labels the same length.
 */
public
interface Results extends RiskObject
{	
	/**
	 * Report Names
	 * Note: These do not default to SlistTags. Dont assume.
	 */
	String  REP_SIMSTAT  = "SimulationStatistics"; 
	String  REP_SIMDENS = "SimulationDensityPlot";
	String  REP_SIMSENS  = "SimulationSensitivityPlot";
	String  REP_SIMTIME  = "SimulationOverTime";
	String  REP_PLCURVE  = "ProfitLossCurvePlot";
	String  REP_PLSURF  = "ProfitLossSurfacePlot";
	String  REP_EFFFRONT = "EfficientFrontier";
	String  REP_ALGAP = "ALGap";

	/** 
	 * Report Dataset Names
	 */
	String  REPDS_SIMSTAT  = "SIMSTAT";
	/**
	 * Not every report name has a dataset constant. REP_EFFFRONT and REP_ALGAP have none here.
	 */
	String  REPDS_SIMDENS = "SIMDENS"; 
	/**
	 * REPDS_SIMSENS and REPDS_SIMTIME share the dataset name SIMRFIM, so a dataset name alone
	 * cannot tell which of the two reports it belongs to.
	 */
	String  REPDS_SIMSENS  = "SIMRFIM";
	String  REPDS_SIMTIME  = "SIMRFIM"; 
	String  REPDS_PLCURVE  = "PLCURVE";
	String  REPDS_PLSURF  = "PLSURF";
	
	/**
	 * Uses the OBJ_OUTPUT tag from ObjectType, read when the interface is initialized.
	 */
	String  OBJECT_TYPE = ObjectType.OBJ_OUTPUT.getSlistTag();
	

	/**
     * Returns the name of the associated project.
	 * @return the name of the associated projecr
	 */
	String getProjectName();
	
	/**
     * Sets the name of the associated project.
	 * @param projectName the name of the associated project
	 */
	void setProjectName(String projectName);
	
	/**
	 * Returns the name of the run of the associated project. 
	 * @return the name of the run
	 */
	String getRunName();
	
	/**
	 * Sets the name of the run of the associated project.
	 * @param runName the name of the run
	 */
	void setRunName(String runName);
	
	/**
	 * Returns the model object time stamp.
	 * @return the model object time stamp
	 */
	Date	 getRunTime();
	
	/**
	 * Sets the model object time stamp.
	 * @param modelTime model object time stamp
	 */
	void	 setRunTime(Date modelTime);

    /**
     * Returns the path for the name of the object.
     * @return the path for the name of the object
     */
    String getPath();
	
    /**
     * Sets the path for the name of the object.
     * @param path the path for the name of the object
     */
    void setPath(String path);	
		
	/**
     * Returns the name of the SAS catalog to which the Results object is related.
	 * @return the name of the catalog associated 
	 */
	String getLibraryName();
	
	/**
     * Sets the name of the SAS catalog to which the Results object is related.
	 * @param libraryName the name of the catalog associated 
	 */
	void setLibraryName(String libraryName);
	
	/**
     * Returns the ODS output name.
	 * @return the name of the ODS output
	 */
	String getODSOutputFilename();
	
	/**
     * Returns the list of names of result datasets associated.
     * 
	 * @return the list of dataset names
	 */
	String[] getDataSetNames();
	
	/**
	 * Sets the list of names of result datasets associated.
	 * @param names of the the dataset
	 */
	void setDataSetNames(String[] datasetNames);
	
	/**
     * Returns the list of labels of result datasets associated.
     * 
	 * @return the list of dataset labels
	 */
	String[] getDataSetLabels();
	
	/**
	 * Sets the list of labels of result datasets associated.
	 * @param labels the labels of the datasets
	 */
	void setDataSetLabels(String[] datasetLabels);
	
	/**
     * Returns the list of names of MD datasets associated.
     * 
	 * @return the list of MD dataset names
	 */
	String[] getMDDBNames();
	
	/**
	 * Sets the list of names of MD datasets associated.
	 * @param names of the the MD dataset
	 */
	void setMDDBNames(String[] ddbNames);
	
	/**
     * Returns the list of labels of MD datasets associated.
     * 
	 * @return the list of MD dataset labels
	 */
	String[] getMDDBLabels();
	
	/**
	 * Sets the list of labels of result datasets associated.
	 * @param labels the labels of the MD datasets
	 */
	void setMDDBLabels(String[] ddbLabels);
	
	/**
     * Returns the list of names of reports associated.
     * 
	 * @return the list of report names
	 */
	String[] getReportNames();
	
	/**
	 * Sets the list of names of reports associated.
	 * @param names of the reports
	 */
	void setReportNames(String[] reportNames);
	
	/**
     * Returns the list of labels of reports associated.
     * 
	 * @return the list of report labels
	 */
	String[] getReportLabels();

	/**
	 * Sets the list of labels of reports associated.
	 * @param labels the labels of the reports
	 */
	void setReportLabels(String[] reportLabels);
	
    /**
     * Sets the Properties of AnalyticsCubes that are associated with this object.
     * @param cubeProperties
     */
    void setCubeProperties(Map[] cubeProperties);
	
    /**
     * Returns the Properties of AnalyticsCubes that are associated with this object.
     * @return The properties of the cuubes.
     */
   Map[] getCubeProperties();
       

    /**
     * Makes sure the object has its library set up.
     */
    void initLibraryIfNeeded();
}
