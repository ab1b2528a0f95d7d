package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;

import java.util.List;
import java.util.Map;

public interface Project extends Folder {
	/**
	 * Interface fields are implicitly public static final. String literals like these are inlined
	 * into calling classes at compile time, so changing a value means rebuilding the callers.
	 * getModelFunction documents its result as one of these five.
	 */
	public final static String FUNC_ANY = "any";
	public final static String FUNC_ANALYTICAL = "analytical";
	public final static String FUNC_SEGMENTATION = "segmentation";
	public final static String FUNC_PREDICTION = "prediction";
    public final static String FUNC_CLASSIFICATION = "classification";

	// Levels
	public final static String LEVEL_BINARY = "binary";
	/**
	 * These level names sit alongside LEVEL_BINARY above. Like the function names, they are
	 * compile-time constants and are inlined wherever they are used.
	 */
	public final static String LEVEL_NOMINAL = "nominal";
	public final static String LEVEL_ORDINAL = "ordinal";
	public final static String LEVEL_INTERVAL = "interval";
	
	/**
	 * Tracks are typed as Version. addChildTrack returns one, and so do Model.getTrack and
	 * ScoringTask.getTrack. getDefaultVersion returns a VersionDTO instead, so its result cannot
	 * be used where a Version is expected.
	 */
	public List<Version> getVersions();
    // Add a Track to the Project. 
    //
    // Args: 
    // 	trackName - name of the track. 
    // 	trackDesc - description of the track 
    // 	
    public Version addChildTrack(String trackName, String trackDesc, MetadataDTO trackFolderMD);
	
    /**
     * Returns true if the Active flag is set for 
     * this model. 
     *
     * @return True if flag has been set for the model. 
     */
    public boolean isActive();

    /***
	 * Returns the full default ids folder for the project. 
	 * 
	 * @return The default ids folder for the project
	 */
	public String getDefaultIDS();

    
    /***
     * Returns the full default ods folder for the project. 
     * @return the full default ods folder for the project
     */
     public String getDefaultODS();
     
    
    /** 
     * @return the list of output variables for the project. May be an empty array
     */
    public com.ralnoro.analytics.modelmanager.metadata.Variable[] getOutputVars();

    /** 
     * @return the list of input variables for the project. May be an empty array
     */
    public com.ralnoro.analytics.modelmanager.metadata.Variable[] getInputVars();
    
    /**
     * 
     * @return the model function string of the project. Possible values: 
     * 		   FUNC_ANY, FUNC_ANALYTICAL, FUNC_SEGMENTATION, FUNC_PREDICTION, FUNC_CLASSIFICATION
     */
    public String getModelFunction();
	
    /**
     * 
     * @param props : properties map from java developed GUI
     */
    public void updateProjectDefinition(Map<String, String> props, List<Map<String, String>> inputVars, List<Map<String, String>> outputVars);
    
    /**
     * 
     * @param varList : project input variables from new updated detail panel or javadeveloped GUI
     */
    public void updateProejctInputVar(com.ralnoro.analytics.modelmanager.metadata.Variable[] varList);

    /**
     * 
     * @param varList : project output variables from new updated detail panel or javadeveloped GUI
     */
    public void updateProejctOutputVar(com.ralnoro.analytics.modelmanager.metadata.Variable[] varList);

    /**
     * Returns the default version for this project, or null if one has not been set.
     * 
     * @return The default version model for the ModelProject, or null.
     */
    public VersionDTO getDefaultVersion();

    /****
     * Returns the champion model for the project. Can return null if there is no champion. 
     * 
     * 
     * @return A VO representing the champion model.
     */
    public ModelDTO getChampionModel();

    /***
     * @return true if changing metadata definition is temporaly locked from modellab, false otherwise
     */
    public boolean isMetadataLocked();    
}
