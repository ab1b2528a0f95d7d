package com.ralnoro.analytics.forecasting.swing.fstudio.application;

/**
 * This class Helps in storing some configuration variables of the application.
 * It helps the rest of application to take the decisions according to the
 * input Command line variables.
 * 
 */
public class ApplicationConfigurationHelper {
	/**
	 * This is the Application wide Holder of Application Configuration.
	 * 
	 */
	private static ApplicationConfigurationHelper _confHelper;
	
	/**
	 * The commandline arguments passed to the main method of application.
	 * 
	 */
	static String[] commandLineArgs;
	
	
	/**
	 * Default constructor for Application Configurator.
	 * 
	 */
	private ApplicationConfigurationHelper(String[] args) {
		// commandLineArgs is static, so each construction replaces the arguments that every static
		// check in this class reads.
		commandLineArgs = args;
	}
	
	/**
	 * Static method to create the application configuration object.
	 * 
	 * @param args The commandline arguments passed to the main method of application.
	 * 
	 * @return the created application configuration object
	 */
	public static ApplicationConfigurationHelper createApplicationConfiguration(String[] args){
		_confHelper = new ApplicationConfigurationHelper(args);
		return _confHelper;
	}
	
	/**
	 * Static method to get the application configuration object.
	 * 
	 */
	public static ApplicationConfigurationHelper getApplicationConfiguration(){
		return _confHelper;
	}
	
	/**
	 * Method to check if Display Manager menu is required to be shown or not. 
	 * 
	 */	
	public static boolean showDisplayManager(){
		if (commandLineArgs != null) {
			for (int i = 0; i < commandLineArgs.length; i++) {
				// Any argument position counts and the match ignores case. Every element must be
				// non-null, or the comparison throws.
				if (commandLineArgs[i].equalsIgnoreCase("showDM")) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Method to check if Archives menu is required to be shown or not. 
	 * 
	 */	
	public static boolean showArchives(){
		if (commandLineArgs != null) {
			for (int i = 0; i < commandLineArgs.length; i++) {
				if (commandLineArgs[i].equalsIgnoreCase("showArchives")) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Method to check if Data Specification Section is required to be shown or not. 
	 * 
	 */
	public static boolean showdataSpecView(){
		// Always false; no argument or property changes it.
		boolean showdataSpecView = false;
		return showdataSpecView;
	}
	
	/**
	 * Method to check if Scenario Analysis is required to be shown or not. 
	 * 
	 */
	public static boolean showScenarioAnalysisView(){
		// Always true; no argument or property changes it.
		boolean showScenarioAnalysisView=true;
		return showScenarioAnalysisView;
	}
	
	/**
	 * Method to check if Experimental Features are required to be shown or not. 
	 * 
	 */
	public static boolean isExperimental(){
        return (Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("com.ralnoro.analytics.forecasting.experimental"))) ;
	}
	
	public static boolean isDevelopment(){
		// Only the system property "development" with the value "true", in any case, enables this.
		return Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("development"));
	}
	

	/**
	 * Method to check if FStudio Setup is run. 
	 * 
	 */
	public static boolean isCommandLineSetup(){
		boolean rc = false;

		if (commandLineArgs != null) {
			if(commandLineArgs.length>0){
				// Only the first argument is tested, so "setup" later in the list does not count.
				// With no arguments, or before createApplicationConfiguration, this is false.
				rc = commandLineArgs[0].equalsIgnoreCase("setup");
			}

		}
		return rc;
	}

	/**
	 * Method to check if FStudio Rebuild Mini-Load is run. 
	 * 
	 */
	public static boolean isCommandLineRebuild(){
		boolean rc = false;

		if (commandLineArgs != null) {
			if(commandLineArgs.length>0){
				// Also tests index 0, so rebuild and setup can never both be true.
				rc = commandLineArgs[0].equalsIgnoreCase("rebuild");
			}

		}
		return rc;
	}



}
