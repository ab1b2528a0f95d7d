package com.ralnoro.analytics.ets.tsx.impllocal.project;

import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

/**
 * This class defines the layout of the TSX project. It can return a path 
 * corresponding to specific artifacts.
 */
public abstract class ProjectLayout 
{
    // File names
    /**
     * startup file name.
     */
    public static final String FILE_STARTUP_SCRIPT = "startup.sas";
    
    /**
     * shutdown file name.
     */
    public static final String FILE_SHUTDOWN_SCRIPT = "shutdown.sas";
    /**
     * configuration directory name.
     */
    public static final String DIR_CONFIG = "Config";
    
    // Project directory paths.
    private static final String PREFERENCES_BASE = "preferences";
    /**
     * These names are directory names below the project path. Changing one changes where that
     * artifact is read and written, and directories created under the old name are no longer
     * found.
     */
    private static final String HIERARCHIES_BASE = "hierarchies";
    private static final String QUERIES_BASE = "queries";
    /**
     * Subsets and segments are nested inside the queries directory, not directly under the project
     * path.
     */
    private static final String SUBSETS = "subsets";
    private static final String SEGMENTS = "segments";
    private static final String ANALYSES_BASE = "analyses";
    private static final String SIMULATIONS_BASE = "simulations";
    private static final String VARSPEC_BASE = "varspec";
    private static final String UNITSELECTIONS_BASE = "selections";
    private static final String EXPORTERS_BASE = "exports";
    private static final String TRANSFORMATIONS_BASE = "transformations";
    private static final String REDUCTIONS_BASE = "reductions";
    /**
     * The directory name is singular "cluster", while the method is getClusterLocation.
     */
    private static final String CLUSTERS_BASE = "cluster";
    private static final String SIMILARITIES_BASE = "similarities";
    /**
     * Segmentations sit directly under the project path, unlike segments, which sit under queries.
     */
    private static final String SEGMENTATION_BASE = "segmentations";
    
    
    // basic low level actions
    /**
     * Action  to create a project. 
     */
    public static final int ACTION_CREATE = 1;

    /**
     * Action  to explore data.
     */    
    public static final int ACTION_EXPLORE = 2;
    
    /**
     * Action to query units.
     */    
    public static final int ACTION_QUERY = 3;
    
    /**
     * Action to create an analysis.
     */    
    public static final int ACTION_ANALYSIS = 4;
    
    /**
     * Action to create a simulation.
     */    
    public static final int ACTION_SIMULATION = 5;
    
    /**
     * Action to make unit selection.
     */    
    public static final int ACTION_SELECTION = 6;
    
    /**
     * Action for variable transformations.
     */    
    public static final int ACTION_TRANSFORMATION  = 7;
    
    /**
     * Action to export data.
     */    
    public static final int ACTION_EXPORT = 8;
    
    /**
     * Returns the configurations location.
     * @param base the base path.
     * @return the path to configurations.
     */
    public static String getConfigurationLocation(String base) {
        // Every location is one extendPath step below base, except subsets and segments, which are
        // two steps down through queries. All calls pass the same null and true arguments.
        return PathUtility.extendPath(base, DIR_CONFIG, null, true);
    }

    /**
     * Returns the preferences location.
     * @param base the base path.
     * @return the preferences location.
     */
    public static String getPreferencesLocation(String base) {
        return PathUtility.extendPath(base, PREFERENCES_BASE, null, true);
    }

    /**
     * Returns the variable specification location.
     * @param base the base path.
     * @return the variable specification location.
     */
    public static String getVariableSpecLocation(String base) {
        return PathUtility.extendPath(base, VARSPEC_BASE, null, true);
    }

    /**
     * Returns the hierarchies location.
     * @param base the base path.
     * @return the hierarchy location.
     */
    public static String getHierarchiesLocation(String base) {
        return PathUtility.extendPath(base, HIERARCHIES_BASE, null, true);
    }

    /**
     * Returns the queries location.
     * @param base the base path.
     * @return the queries location.
     */
    public static String getQueriesLocation(String base) {
        return PathUtility.extendPath(base, QUERIES_BASE, null, true);
    }

    /**
     * Returns the subsets location.
     * @param base the base path.
     * @return the subsets location.
     */
    public static String getSubsetsLocation(String base) {
        // The result depends on getQueriesLocation, so renaming QUERIES_BASE also moves subsets.
        return PathUtility.extendPath(getQueriesLocation(base), SUBSETS, null, true);
    }

    /**
     * Returns the segments location.
     * @param base the base path.
     * @return the segments location.
     */
    public static String getSegmentsLocation(String base) {
        // Like subsets, this lives under the queries directory, so it moves with QUERIES_BASE.
        return PathUtility.extendPath(getQueriesLocation(base), SEGMENTS, null, true);
    }

    /**
     * Returns the location where the segmentations are saved.
     * @param base the base path.
     * @return the location for segmentations.
     */
    public static String getSegmentationsLocation(String base) {
        return PathUtility.extendPath(base, SEGMENTATION_BASE, null, true);
    }

    /**
     * Returns the location of the analyses artifacts.
     * @param base the base path.
     * @return the location of analyses artifacts.
     */
    public static String getAnalysesLocation(String base) {
        return PathUtility.extendPath(base, ANALYSES_BASE, null, true);
    }

    /**
     * Returns the location of simulations.
     * @param base the base path.
     * @return the location of the simulations.
     */
    public static String getSimulationsLocation(String base) {
        return PathUtility.extendPath(base, SIMULATIONS_BASE, null, true);
    }

    /**
     * Returns the location of the unit selection location.
     * @param base the base path.
     * @return the location of unit selection.
     */
    public static String getUnitSelectionLocation(String base) {
        return PathUtility.extendPath(base, UNITSELECTIONS_BASE, null, true);
    } 

    /**
     * Returns the location of the exporter location.
     * @param base the base path.
     * @return the location of the exporter.
     */
    public static String getExporterLocation(String base) {
        return PathUtility.extendPath(base, EXPORTERS_BASE, null, true);
    } 
    
    /**
     * Returns the location of the transformations location.
     * @param base the base path.
     * @return the location of the transformations.
     */
    public static String getTransformationLocation(String base) {
        return PathUtility.extendPath(base, TRANSFORMATIONS_BASE, null, true);
    } 
    
   /**
     * Returns the location of the Reductions location.
     * @param base the base path.
     * @return the location of the Reductions location.
     */
    public static String getReductionLocation(String base) {
        return PathUtility.extendPath(base, REDUCTIONS_BASE, null, true);
    } 
    
    /**
     * Returns the location for similarities.
     * @param base the base path.
     * @return the location of the Similarities 
     */
    public static String getSimilarityLocation(String base) {
        return PathUtility.extendPath(base, SIMILARITIES_BASE, null, true);
    } 
    
    /**
     * Returns the location for clusters.
     * @param base the base path.
     * @return the location of the clusters.
     */
    public static String getClusterLocation(String base) {
        return PathUtility.extendPath(base, CLUSTERS_BASE, null, true);
    } 

    /**
     * Create the project skeleton in the work space
     * @param ws the workspace session.
     * @param path the project path.
     * @throws TSXProjectException when errors occur.
     */
    public static void createSkeleton(WsSession ws, String path) throws TSXProjectException {
        // project
        ws.createPath(path);

        // hierarchies
        ws.createPath(getHierarchiesLocation(path));

        // preferences
        ws.createPath(getPreferencesLocation(path));

        // queries
        ws.createPath(getQueriesLocation(path));
        // Subsets and segments are created after the queries directory, their parent.
        ws.createPath(getSubsetsLocation(path));
        ws.createPath(getSegmentsLocation(path));
        // Although it is grouped with queries, this directory is created directly under the
        // project path.
        ws.createPath(getSegmentationsLocation(path));

        // analyses
        ws.createPath(getAnalysesLocation(path));

        // simulations
        ws.createPath(getSimulationsLocation(path));

        // var specs
        ws.createPath(getVariableSpecLocation(path));
        
        // unit selections
        ws.createPath(getUnitSelectionLocation(path));
        
        // exporters
        ws.createPath(getExporterLocation(path));
        
        // clusters
        ws.createPath(getClusterLocation(path));
        
        // transformations 
        ws.createPath(getTransformationLocation(path));
        
        // reductions
        ws.createPath(getReductionLocation(path));
        
        // similarities 
        ws.createPath(getSimilarityLocation(path));
    }

}
