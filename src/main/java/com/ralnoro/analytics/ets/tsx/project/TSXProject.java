package com.ralnoro.analytics.ets.tsx.project;

import com.ralnoro.analytics.ets.tsx.analysis.AnalysisManager;
import com.ralnoro.analytics.ets.tsx.datamining.cluster.ClusterAnalysisManager;
import com.ralnoro.analytics.ets.tsx.datamining.similarity.SimilarityManager;
import com.ralnoro.analytics.ets.tsx.export.ExportManager;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyManager;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionManager;
import com.ralnoro.analytics.ets.tsx.query.QueryManager;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionManager;
import com.ralnoro.analytics.ets.tsx.segmentation.SegmentationManager;
import com.ralnoro.analytics.ets.tsx.session.TSXSession;
import com.ralnoro.analytics.ets.tsx.simulation.SimulationManager;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationManager;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;

/**
 * Time Series Project is a top-level container for time series data, hierarchy definitions, queries, and
 * other project-related data. The project data is typically imported from a single SAS data set.
 * The <code>TSXProject</code> class is a basic entity within the TSX context.
 * 
 */
public interface TSXProject extends UpdatableElement {
	/**
	 * Returns the name of the project.
	 * @return project name
	 */
	public String getName();
	
	/**
	 * Returns whether the project has public access.
	 * @return <code>true</code> if public access is enabled
	 */
	public boolean isPublicAccess();
	
	/**
	 * Sets public access for the project.
	 * @param access 
	 */
	public void setPublicAccess(boolean access);

	/**
	 * Returns a project's description.
	 * @return project description
	 */
	public String getDescription();

	/**
	 * Sets the description of the project.
	 * @param description description
	 */
	public void setDescription(String description);
	
	/**
	 * Returns the name of the user who created the project.
	 * @return user name
	 */
	public String getCreator();

	/**
	 * Returns the name of the current user that owns the project.
	 * @return user name
	 */
	public String getOwner();
	
	/**
	 * Returns current project version.
	 * @return version
	 */
	public String getVersion();
	
	/**
	 * Generate SAS code that represents the project as a set of SAS statements.
	 * @param validateFromMemory returns outcome from memory model when true
	 * @return SAS code
	 * @throws TSXProjectException
	 */
	public String getCode(boolean validateFromMemory) throws TSXProjectException;
	
	/**
	 * Returns the name of imported time series library.
	 * @return time series library name
	 */
	public String getLibname();
	
	/**
	 * Returns the name of imported time series memname.
	 * @return time series memname
	 */
	public String getMemname();
	
	/**
	 * Checks if time series data has already been imported to this project.
	 * @return <code>true</code> if data has already been imported
	 */
	public boolean isDataImported();

	/**
	 * Returns the name of the <i>original</i> imported time series library name.
	 * @return time series library name
	 */	
	public String getOriginalLibname();
	
	/**
	 * Returns the name of the <i>original</i> imported time series dataset name.
	 * @return time series dataset name
	 */	
	public String getOriginalMemname();
	
	/**
	 * Stores this TSXProject.
	 * @throws TSXProjectException
	 */
	public void save() throws TSXProjectException;
	
	/**
	 * Returns the session associated with this project.
	 * @return the reference to the session
	 */
	public TSXSession getTSXSession();
	
	/**
	 * Returns the {@link TimeSeriesPreparationOptions} associated with the <code>variables</code>.
	 * The returned value is never <code>null</code>.
	 * @return the options object
	 * @throws TSXProjectException in case of general failure
	 */
	public TimeSeriesPreparationOptions openTimeSeriesPreparationOptions() throws TSXProjectException;
	
	/**
	 * Returns base absolute path for the project.
	 * @return project path
	 */
	public String getProjectLocation();
	
	/**
	 * Returns base absolute path for <i>hierarchies</i> artifact.
	 * @return hierarchy path
	 */
	public String getHierarchiesLocation();
	
	/**
	 * Returns base absolute path for <i>queries</i> artifact.
	 * @return query path
	 */
	public String getQueriesLocation();
	
	/**
	 * Returns base absolute path for <i>subsets</i> artifact.
	 * @return subset path
	 */
	public String getSubsetsLocation();
	
	/**
	 * Returns base absolute path for <i>segments</i> artifact.
	 * @return segment path
	 */
	public String getSegmentsLocation();
	
	/**
	 * Returns base absolute path for <i>segmentations</i> artifact.
	 * @return segments path
	 */
	public String getSegmentationsLocation();
	
	/**
	 * Returns base absolute path for <i>simulations</i> artifact.
	 * @return simulation path
	 */
	public String getSimulationsLocation();
	
	/**
	 * Returns base absolute path for <i>analyses</i> artifact.
	 * @return analysis path
	 */
	public String getAnalysesLocation();
	
	/**
	 * Returns base absolute path for <i>transformation</i> artifact.
	 * @return transformation path
	 */
	public String getTransformationLocation();
	
	/**
	 * Returns base absolute path for <i>reductions</i> artifact.
	 * @return reduction path
	 */
	public String getReductionLocation();
	
	/**
	 * Returns base absolute path for <i>similarity</i> artifact.
	 * @return similarity path
	 */
	public String getSimilarityLocation();
	
	/**
	 * Returns base absolute path for <i>exporter</i> artifact.
	 * @return exporter path
	 */
	public String getExporterLocation();

	/**
	 * Return object for the managing <code>variables</code> within the project.
	 * @return the variable specification
	 * @throws TSXProjectException in case of general failure
	 */
	public VariableSpecification getVariableSpecification() throws TSXProjectException;
	
	/**
	 * Returns the <code>Hierarchy Manager</code> object for working with hierarchies
	 * within this project.
	 * The returned value is never <code>null</code>.
	 * @return the reference to the object
	 * @throws TSXProjectException in case of general error
	 */
	public HierarchyManager openHierarchyManager() throws TSXProjectException;

	/**
	 * Returns the <code>Simulation Manager</code> object for working with simulations
	 * within this project.
	 * The returned value is never <code>null</code>.
	 * @return the reference to the object
	 * @throws TSXProjectException in case of general error
	 */
	public SimulationManager openSimulationManager() throws TSXProjectException;
	
	/**
	 * Returns the <code>Analysis Manager</code> object for working with analyses
	 * within this project.
	 * The returned value is never <code>null</code>.
	 * @return the reference to the object
	 * @throws TSXProjectException in case of general error
	 */
	public AnalysisManager openAnalysisManager() throws TSXProjectException;
	
	/**
	 * Returns the <code>Query Manager</code> object for working with queries
	 * within this project.
	 * The returned value is never <code>null</code>.
	 * @return the reference to the object
	 * @throws TSXProjectException in case of general error
	 */
	public QueryManager openQueryManager() throws TSXProjectException;
	
	/**
	 * Returns the <code>Segmentation Manager</code> object for working with segmentations
	 * within this project.
	 * The returned value is never <code>null</code>.
	 * @return the reference to the object
	 * @throws TSXProjectException in case of general error
	 */
	public SegmentationManager openSegmentationManager() throws TSXProjectException;
	
	/**
	 * Returns the <code>ExportManager</code> object for working with exports within this project.
	 * The returned value is never <code>null</code>.
	 * @return the reference to the object
	 * @throws TSXProjectException in case of general error
	 */
	public ExportManager openExportManager() throws TSXProjectException;
	
	/**
	 * Returns the <code>ClusterAnalysisManager</code> object for working with clustering within this project.
	 * The returned value is never <code>null</code>.
	 * @return the reference to the object
	 * @throws TSXProjectException in case of general error
	 */
	public ClusterAnalysisManager openClusterAnalysisManager() throws TSXProjectException;
	
	/**
	 * Returns the <code>SimilarityManager</code> object for working with similarities within this project.
	 * The returned value is never <code>null</code>.
	 * @return the reference to the object
	 * @throws TSXProjectException in case of general error
	 */
	public SimilarityManager openSimilarityManager() throws TSXProjectException;
	
	/**
	 * Returns the <code>UnitSelectionManager</code> object for working with unit
	 * selections within this project.
	 * The returned value is never <code>null</code>.
	 * @return the reference to the object
	 * @throws TSXProjectException in case of general error
	 */
	public UnitSelectionManager openUnitSelectionManager() throws TSXProjectException;
	
	/**
	 * Returns the <code>TransformationManager</code> object for working with transformations within this project.
	 * The returned value is never <code>null</code>.
	 * @return the reference to the object
	 * @throws TSXProjectException in case of general error
	 */
	public TransformationManager openTransformationManager() throws TSXProjectException;
	
	/**
	 * Returns the <code>ReductionManager</code> object for working with reductions
	 * within this project.
	 * The returned value is never <code>null</code>.
	 * @return the reference to the object
	 * @throws TSXProjectException in case of general error
	 */
	public ReductionManager openReductionManager() throws TSXProjectException;

	/**
	 * Creates a new {@link UpdateEvent} belonging to this project.
	 * @param updatableObject the 'updatable' object to generate event on
	 * @param action the action that happened on the object
	 * @return the create event
	 * @throws TSXProjectException in case of the general failure
	 */
	public UpdateEvent createUpdateEvent(final Object updatableObject, UpdateEvent.ACTION action) throws TSXProjectException;
	
	/**
	 * Checks if new data needs to be re-imported. This will return <code>true</code> if the 
	 * data source of the project had been modified since the timestamp of the Time Series imported
	 * data. Otherwise returns <code>false</code>.
	 * @return boolean
	 * @throws TSXProjectException
	 */
	public boolean isNewDataAvailable() throws TSXProjectException;
	
	/**
	 * Imports new data to this project's time series location.<br>
	 * It uses the original Data source indicated in the project setup.
	 * @throws TSXProjectException
	 */
	public void importNewData() throws TSXProjectException;
	
	/**
	 * Checks if formats of dimensions will be applied during import.
	 * @return <code>true</code> if formats will be applied
	 */
	public boolean getApplyFormats();
	
	/**
	 * Sets the flag to apply dimensions' formats during import.
	 * @param apply <code>true</code> to apply dimensions' formats
	 */
	public void setApplyFormats(boolean apply);
	
	/**
	 * The returned instance should be used to create the graphs 
	 * containing multiple variables e.g. box plots  
	 * @return the new object.
	 * @throws TSXProjectException in case of general failure.
	 */
	public MultipleVariableGraphGenerator getMultipleVarGraphGenerator() throws TSXProjectException;
	
	/**
	 * Reads project startup code from its metadata.
	 * <b>Important:</b>There is no check on whether the code has been previously stored.
	 * @return code code to load upon project start-up
	 * @throws TSXProjectException
	 */
	public String loadStartupCode() throws TSXProjectException;
	
	/**
	 * Stores custom startup SAS source code into project.
	 * The supplied code will be submitted during startup or reloading of the project.
	 * If the code is <code>null</code> or empty, it will remove any existing scripts.
	 * @param code
	 * @throws TSXProjectException
	 */
	public void storeStartupCode(final String code) throws TSXProjectException;
	
	/**
	 * Reads project shutdown code from its metadata.
	 * <b>Important:</b>There is no check on whether the code has been previously stored.
	 * @return code to load upon project shutdown
	 * @throws TSXProjectException
	 */
	public String loadShutdownCode() throws TSXProjectException;
	
	/**
	 * Returns shutdown code as it was cached by TSX Server 
	 * during normal project shutdown or reloading. 
	 * If project was shut down in a nasty way - the code can be empty. 
	 * @return cached project shutdown code
	 * @throws TSXProjectException
	 */
	public String getCachedShutdownCode() throws TSXProjectException;
	
	/**
	 * Stores custom shutdown SAS source code into project.
	 * The supplied code will be submitted during graceful 
	 * shutdown and reloading of the project.
	 * If the code is <code>null</code> or empty, it will remove any existing scripts.
	 * @param code
	 * @param cacheOnly if true, only caches code in TSX server without storing it
	 * @throws TSXProjectException
	 */
	public void storeShutdownCode(final String code, boolean cacheOnly) throws TSXProjectException;

}
