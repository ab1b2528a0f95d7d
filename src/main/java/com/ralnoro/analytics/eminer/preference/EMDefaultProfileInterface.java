package com.ralnoro.analytics.eminer.preference;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * This class defines default values for project and user preferences as well as preference modification.
 */
public interface EMDefaultProfileInterface
{
	/**
	 * constant that identifies the default profile for user preferences.
	 */
	public static final String EM_GLOBLE_PROFILE = "SAS";

	/*
	 * USER KEY CONSTANTS -------------------
	 */
	/**
	 * constant representing the key into the EMXManager for the user's globally specific
	 * "Variables.WindowGeometry" preference.
	 */
	public static final String EM_USER_VARIABLES_WINDOWGEOMETRY =
			"Variables.WindowGeometry";

	/**
	 * constant representing the kry into the EMXManager for the user's globally specific
	 * "TableBrowse.WindowGeometry" preference.
	 */
	public static final String EM_USER_TABLEBROWSE_WINDOWGEOMETRY =
			"TableBrowse.WindowGeometry";

	/**
	 * constant representing the key into the EMXManager for the user's globally specific
	 * "DataExplorer.WindowGeometry" preference.
	 */
	public static final String EM_USER_DATAEXPLORER_WINDOWGEOMETRY =
			"DataExplorer.WindowGeometry";

	/**
	 * constant representing the key into the EMXManager for the user's globally specific
	 * "Results.WindowGeometry" preference.
	 */
	public static final String EM_USER_RESULTS_WINDOWGEOMETRY =
			"Results.WindowGeometry";

	/**
	 * constant representing the key into the EMXManager for the user's globally specific
	 * "WindowGeometry" preference.
	 */
	public static final String EM_USER_WINDOWGEOMETRY =
			"WindowGeometry";

	/**
	 * constant representing the key into the EMXManager for the user's
	 * "HelpBroker.WindowGeometry" preference.
	 */
	public static final String EM_USER_HELPBROKER_WINDOWGEOMETRY =
			"HelpBroker.WindowGeometry";

	/**
	 * constant representing the key into the EMXManager for the user's
	 * "DividerLocation1" preference.
	 */
	public static final String EM_USER_DIVIDERLOCATION_1 =
			"DividerLocation1";

	/**
	 * constant representing the key into the EMXManager for the user's
	 * "DividerLocation2" preference.
	 */
	public static final String EM_USER_DIVIDERLOCATION_2 =
			"DividerLocation2";

	/**
	 * constant representing the key into the EMXManager for the user's
	 * "DividerLocation3" preference.
	 */
	public static final String EM_USER_DIVIDERLOCATION_3 =
			"DividerLocation3";

	//
	// User Keys
	//
	/**
	 * constant representing the key into the EMXManager for the user's preference of
	 * "LookAndFeel"
	 */
	public static final String EM_USER_LOOKANDFEEL =
			"LookAndFeel";

	//
	// User Keys
	//
	/**
	 * constant representing the key into the EMXManager for the user's preference of
	 * "PropertySheetToolTips"
	 */
	public static final String EM_USER_PROPERTYSHEETTOOLTIPS =
			"PropertySheetToolTips";

	//
	// User Keys
	//
	/**
	 * constant representing the key into the EMXManager for the user's preference of
	 * "ToolsPaletteToolTips"
	 */
	public static final String EM_USER_TOOLSPALETTETOOLTIPS =
			"ToolsPaletteToolTips";

	/**
	 * constant representing the key into the EMXManager for the user's preference of
	 * "SampleMethod"
	 */
	public static final String EM_USER_SAMPLEMETHOD =
			"SampleMethod";

	/**
	 * constant representing the key into the EMXManager for the user's preference of the 
	 * default fetch size of data sets when they are initially loaded into the character
	 * matrices.
	 */
	public static final String EM_USER_SAMPLEFETCHSIZE =
			"SampleFetchSize";

	/**
	 * constant representing the key into the EMXManager for the user's preference of
	 * "PropertySheetView"
	 */
	public static final String EM_USER_PROPERTYSHEETVIEW =
			"PropertySheetView";

	/**
	 * constant representing the key into the EMXManager for the user's preference of the
	 * size and location of the CodeNode code editor's pane.
	 */
	public static final String EM_USER_CODENODEEDITOR_PANE =
	        "CodeNodeEditor.split.pane.state";
	
	/**
     * constant representing the key into the EMXManager for the user's preference of the
     * size and location of the CodeNode score code editor's pane.
     */
    public static final String EM_USER_CODENODESCORECODEEDITOR_PANE =
            "CodeNodeScoreCodeEditor.split.pane.state";

	/**
	 * constant representing the key into the EMXManager for the user's preference of the
	 * dual split pane state of the Rule Selector window.
	 */
	public static final String EM_USER_RULESELECTOR_SPLITPANE_STATE =
            "RuleSelector.split.pane.state";

	/**
	 * constant representing the key into the EMXManager for the user's preference of the
	 * dual split pane state of the Formula Builder.
	 */
	public static final String EM_USER_FORMULABUILDER_SPLITPANE_STATE =
	        "fromulabuilder.splitpane..state";

	/**
     * constant representing the key into the EMXManager for the user's preference of the
     * dual split pane state of the Project Code Editor.
     */
    public static final String EM_USER_PROJECTCODEEDITOR_SPLITPANE_STATE =
            "ProjectCodeEditor.splitpane.state";


	/**
	 * constant representing the key into the EMXManager for the user's preference of the
	 * capacity of the most recently used projects menu.
	 */
	public static final String EM_USER_MRUCAPACITY =
			"MRUCapacity";

	/**
	 * constant representing the key into the EMXManager for the user's preference of the
	 * most recently used projects menu items.
	 */
	public static final String EM_USER_MRU =
			"MRU";

	//
	// User Default Values
	//
	/**
	 * constant representing the default value for the user's specific "Variables.WindowGeometry"
	 * window geometry settings.
	 */
	public static final String EM_USER_VARIABLES_WINDOWGEOMETRY_DEFAULTVALUE =
			"0.75x0.75-1-1";

	/**
	 * constant representing the default value for the user's specific "TableBrowse.WindowGeometry"
	 * window geometry settings.
	 */
	public static final String EM_USER_TABLEBROWSE_WINDOWGEOMETRY_DEFAULTVALUE =
			"0.5x0.5-1-1";

	/**
	 * constant representing the default value for the user's specific "DataExplorer.WindowGeometry"
	 * window geometry settings.
	 */
	public static final String EM_USER_DATAEXPLORER_WINDOWGEOMETRY_DEFAULTVALUE =
			"0.75x0.75-1-1";
			

	/**
	 * constant representing the default value for the user's specific "Results.WindowGeometry"
	 * window geometry settings.
	 */
	public static final String EM_USER_RESULTS_WINDOWGEOMETRY_DEFAULTVALUE =
			"0.75x0.75-1-1";

	/**
	 * constant representing the default value for the user's specific "WindowGeometry"
	 * window geometry settings.
	 */
	public static final String EM_USER_WINDOWGEOMETRY_DEFAULTVALUE =
			"0.75x0.75-1-1";

	/**
	 * constant representing the default value for the "HelpBroker.WindowGeometry" preference.
	 */
	public static final String EM_USER_HELPBROKER_WINDOWGEOMETRY_DEFAULTVALUE =
			"0.75x0.75-1-1";

	/**
	 * constant representing the default value for the "DividerLocation1" preference.
	 */
	public static final String EM_USER_DIVIDERLOCATION_1_DEFAULTVALUE =
			"190";

	/**
	 * constant representing the default value for the "DividerLocation2" preference.
	 */
	public static final String EM_USER_DIVIDERLOCATION_2_DEFAULTVALUE =
			"350";

	/**
	 * constant representing the default value for the "DividerLocation3" preference.
	 */
	public static final String EM_USER_DIVIDERLOCATION_3_DEFAULTVALUE =
			"300";

	//
	// Default Values
	//
	/**
	 * constant representing the global default value for the user's "LookAndFeel" preference.
	 */
	public static final String EM_USER_LOOKANDFEEL_DEFAULTVALUE =
			"System";

	//
	// Default Values
	//
	/**
	 * constant representing the global default value for the user's "PropertySheetToolTips"
	 * preference.
	 */
	public static final String EM_USER_PROPERTYSHEETTOOLTIPS_DEFAULTVALUE =
			"Y";

	//
	// Default Values
	//
	/**
	 * constant representing the global default value for the user's "ToolsPaletteToolTips"
	 * preference.
	 */
	public static final String EM_USER_TOOLSPALETTETOOLTIPS_DEFAULTVALUE =
			"NAME_DESCRIPTION";


	/**
	 * constant representing the global default value for the user's "SampleMethod"
	 * preference.
	 */
	public static final String EM_USER_SAMPLEMETHOD_DEFAULTVALUE =
			"FIRSTN";

	/**
	 * constant representing the global default value for the user's "EM_USER_SAMPLEFETCHSIZE"
	 * preference.
	 */
	public static final String EM_USER_SAMPLEFETCHSIZE_DEFAULTVALUE =
			"DEFAULT";

	/**
	 * constant representing the global default value for the "PropertySheetView" preference.
	 */
	public static final String EM_USER_PROPERTYSHEETVIEW_DEFAULTVALUE =
			"Basic";

	/**
	 * constant representing the global default value for the CodeNode code editor's size and location
	 * of the pane.
	 */
	public static final String EM_USER_CODENODEEDITOR_PANE_DEFAULTVALUE =
	        "";
	
	/**
     * constant representing the global default value for the CodeNodeScoreCode code editor's size and location
     * of the pane.
     */
    public static final String EM_USER_CODENODESCORECODEEDITOR_PANE_DEFAULTVALUE =
            "";

	/**
	 * constant representing the global default value for the user's "*.split.pane.state"
	 * dual split pane settings.
	 */
	public static final String EM_USER_SPLITPANE_STATE_DEFAULTVALUE =
			"<Splits selectedTab=\"0\"></Splits>";

	/**
	 * constant representing the default value for the user's preference of the capacity
	 * of the most recently opened project menu items in the main window menu bar.
	 */
	public static final String EM_USER_MRUCAPACITY_DEFAULTVALUE =
			"5";

	/**
	 * constant representing the default value for the user's most recently opened project
	 * menu "MRU".
	 */
	public static final String EM_USER_MRU_DEFAULTVALUE =
			",";

    /**
     * value default for user log output constant
     */
    public static final String EM_USER_EM_USER_LOGOUTPUT_DEFAULTVALUE = "10000";

    /**
     * initial value for user log output constant
     */
    public static final String EM_USER_EM_USER_LOGOUTPUT_INITIALVALUE = "1000";      // EM_USER_EM_USER_LOGOUTPUT_DEFAULTVALUE/10

    /**
     * medium value for user log output constant
     */
    public static final String EM_USER_EM_USER_LOGOUTPUT_MEDIUMVALUE = "5000";       // EM_USER_EM_USER_LOGOUTPUT_DEFAULTVALUE/2

    /**
     * higher value for user log output constant
     */
    public static final String EM_USER_EM_USER_LOGOUTPUT_HIGHERVALUE = "50000";      // EM_USER_EM_USER_LOGOUTPUT_DEFAULTVALUE * 5

    /**
     * all value for user log output constant
     */
    public static final String EM_USER_EM_USER_LOGOUTPUT_ALLVALUE = "ALL";           


	/*
	 * PROJECT KEY CONSTANTS ---------------------
	 */
	/**
	 * constant representing the key into the EMXManager for the user's globally specific
	 * "JScore" preference.
	 */
	public static final String EM_PROJECT_JSCORE =
			"JScore";

	/**
	 * constant representing the key into the EMXManager for the user's globally specific
	 * "CScore" preference.
	 */
	public static final String EM_PROJECT_CSCORE =
			"CScore";

	/**
	 * constant representing the key into the EMXManager for the user's globally specific
	 * "GridProcessing" preference.
	 */
	public static final String EM_PROJECT_GRIDPROCESSING =
			"GridProcessing";

	/**
	 * constant representing the key into the EMXManager for the project's globally 
	 * specific "JavaPackageName" preference.
	 */
	public static final String EM_PROJECT_JAVAPACKAGENAME =
			"JavaPackageName";
			
	/**
	 * constant representing the key into the EMXManager for the user's globally specific
	 * "SampleRandomSeed" preference.
	 */
	public static final String EM_PROJECT_SAMPLERANDOMSEED =
			"SampleRandomSeed";

	/**
	 * constant representing the key into the EMXManager for the user's globally specific
	 * "NumTasks" preference.
	 */
	public static final String EM_PROJECT_NUM_TASKS =
			"NumTasks";
			
	/**
	 * constant representing the key into the EMXManager for the user's globally specific
	 * "LogOutputLineNumbers" preference.
	 */
	public static final String EM_RESULT_LOGOUTPUT_LINENUMBERS =
			"LogOutputLineNumbers";


	//
	// Default Values
	//
	/**
	 * constant representing the global default value for the user's "JScore"
	 * preference.
	 */
	public static final String EM_PROJECT_JSCORE_DEFAULTVALUE =
			"Y";

	//
	// Default Values
	//
	/**
	 * constant representing the global default value for the user's "CScore"
	 * preference.
	 */
	public static final String EM_PROJECT_CSCORE_DEFAULTVALUE =
			"Y";

	
	//
	// Default Values
	//
	/**
	 * constant representing the global default value for the user's "GridProcessing"
	 * preference.
	 */
	public static final String EM_PROJECT_GRIDPROCESSING_DEFAULTVALUE =
			"N";

	/**
	 * constant representing the global default value for the "JavaPackageName" preference.
	 */
	public static final String EM_PROJECT_JAVAPACKAGENAME_DEFAULTVALUE =
			"";

	/**
	 * constant representing the global default value for the "SampleRandomSeed" preference.
	 */
	public static final String EM_PROJECT_SAMPLERANDOMSEED_DEFAULTVALUE =
			"12345";

	/**
	 * constant representing the global default value for the "NumTasks" preference.
	 */
	public static final String EM_PROJECT_NUM_TASKS_DEFAULTVALUE =
			"Default";

	

	/**
	 ** Executes a default profile and a specific user profile, overwriting any duplicate key-values with
	 * the user profile values.
	 * @throws Exception if the specific profiles cannot be found or executed.
	 */
	void init()
			throws Exception;

	/**
	 ** Changes the current in memory preference value only without modifing the existing preference
	 * store.  If the preference does not already exist an exception will be thrown.  To add the added
	 * preference into perminent storage just call the override persist() method.
	 * 
	 * @param preferenceKey String key for the preference for which the the data value will be changed.
	 * @param preferenceData String representing the new data that will be associated with the given key.
	 * @throws RemoteException if there are network related errors involved during serialization of objects
	 */
	void changePreference(String preferenceKey, String preferenceData)
			throws RemoteException;

	/**
	 ** Obtains an preference value From the in memory (cached) hashmap.  If the key and its associated value
	 * do not exist in the map an exception will be thrown.
	 * 
	 * @param preferenceKey String representing the unique key of the preference to retrieve.
	 * @return String representing the key-value being retrieved.
	 * @throws RemoteException if there are network related errors involved during serialization of objects.
	 * @throws ServiceException for any failures during the execution of the method.
	 */
	String getPreference(String preferenceKey)
			throws RemoteException, ServiceException;

	/**
	 ** Obtains a HashMap containing all of the currently cached preference objects.
	 * 
	 * @return HashMap of all of the cached preference objects.
	 * @throws RemoteException if there are network related errors involved during serialization of objects.
	 * @throws ServiceException for any failures during the execution of the method.
	 */
	Map getPreferences()
			throws RemoteException, ServiceException;

	/**
	 * Method that persists the preferces back to physical storage.
	 * 
	 * @throws RemoteException if there are network related errors involved during serialization of objects.
	 * @throws ServiceException for any failures during the execution of the method.
	 */
	void persist()
			throws RemoteException, ServiceException;
}
