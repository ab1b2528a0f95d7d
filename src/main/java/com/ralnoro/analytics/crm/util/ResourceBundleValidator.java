/*
 * Command-line check that loads every .properties file under two folders derived from a project
 * directory and reports, per file, entries whose text contains a flagged word and, for override
 * files, keys missing from their default file. main picks the roots. loadAllPropertiesFiles builds
 * a path-sorted map of file to loaded Properties. validateProperties runs both checks over that
 * map, and isPropertyExcludedFromBeingInvalid exempts fixed keys by file name. Findings go to
 * standard output, and only files with at least one finding are printed.
 */
package com.ralnoro.analytics.crm.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

/** 
 *	Validates the contents of resource bundle files for inconsistencies.
 *  
 */
public class ResourceBundleValidator {
	
	/**
	 * Words checked in override files (names ending "__CI.properties" or "4CI.properties");
	 * matching is a case-insensitive substring test, so "flow" also hits "Workflow".
	 */
	private static final String[] CI_POSSIBLY_INVALID_WORDS = new String[]{"Analytic Decision", "flow", "result cell", "result count", "RESULT_CELL", "RESULT_COUNT", "FLOW_"};
	/**
	 * Words checked in every file that is not an override file, with the same case-insensitive
	 * substring matching.
	 */
	private static final String[] DM_POSSIBLY_INVALID_WORDS = new String[]{"Customer Intelligence", "campaign", "marketing cell", "marketing count", "contact history", "MARKETING_CELL", "MARKETING_COUNT", "CONTACT_HISTORY", "CAMP_", "CAMPAIGN_"};
	
	public static void main(String[] args) throws IOException {

		// Exactly one argument is required; otherwise usage goes to standard error and the process
		// exits with status -1.
		if (args.length != 1)
		{
			System.err.println("Usage: java com.ralnoro.analytics.crm.util.ResourceBundleValidator <CoreProjectDir>");
			System.exit(-1);
		}
		
		File coreProjectFolder = new File(args[0]);
		// Both roots are resolved against the argument, the second by climbing two levels above
		// it; each root is handled on its own, so a missing one only prints a notice and the other
		// still runs.
		File coreRootSourceFolder = new File(coreProjectFolder, "Source/Java/com/ralnoro/analytics");
		File cmpluginRootSourceFolder = new File(coreProjectFolder, "../../Flex/CMPlugin/Source/FlexNLS/en_US");		
		
		if (coreRootSourceFolder.exists())
		{
			// Each root gets its own map, so an override file can only find its default file
			// inside the same root.
			final SortedMap<File, Properties> propertiesMap = loadAllPropertiesFiles(coreRootSourceFolder);
			validateProperties(propertiesMap);
		}
		else
		{
			System.out.println("Core directory does not exist: " + coreRootSourceFolder);
			System.out.println();
		}
		
		if (cmpluginRootSourceFolder.exists())
		{
			final SortedMap<File, Properties> propertiesMap = loadAllPropertiesFiles(cmpluginRootSourceFolder);
			validateProperties(propertiesMap);		
		}
		else
		{
			System.out.println("CMPlugin directory does not exist: " + cmpluginRootSourceFolder);
			System.out.println();
		}
	}

	private static void validateProperties(final SortedMap<File, Properties> propertiesMap) throws IOException {
		
		// Keys come from a TreeMap, so files are reported in sorted path order and the output is
		// stable between runs.
		for (File propertiesFile : propertiesMap.keySet())
		{
			final Properties properties = propertiesMap.get(propertiesFile);
			final String[] invalidWords = getInvalidWords(propertiesFile);
			final List<String> invalidProperties = checkInvalidWords(properties, invalidWords, propertiesFile);
			// Returns an empty list for non-override files, so for them only the word check can
			// produce output.
			final List<String> invalidOverrides = checkInvalidOverrides(propertiesMap, propertiesFile);
			if (invalidProperties.size() > 0 || invalidOverrides.size() > 0)
			{
				System.out.println("--- " + propertiesFile.getCanonicalPath() + " ---");
				for (String invalidProperty : invalidProperties)
				{
					System.out.println(invalidProperty);
				}
				for (String invalidOverride : invalidOverrides)
				{
					System.out.println(invalidOverride);
				}
				System.out.println();
			}
		}
	}
	
	private static List<String> checkInvalidWords(final Properties properties, final String[] invalidWords, final File propertiesFile) {
		final List<String> invalidProperties = new ArrayList<String>();
		
        final Enumeration<?> propNames = properties.propertyNames();
        while (propNames.hasMoreElements()) {
        	final String propName = (String)propNames.nextElement();
        	final String propValue = properties.getProperty(propName);
    		if (propValue != null) {
    			// A property is added once per matching word, so a value such as "flow result
    			// count" in an override file yields two identical lines, one for "flow" and one
    			// for "result count".
    			for (String invalidWord : invalidWords) {
    				final String propTextValue = stripHtml(propValue);
    				// The exemption is checked against the file being scanned, so the exempt key
    				// sets are looked up by that file's name.
    				if (propTextValue.toLowerCase().contains(invalidWord.toLowerCase()) && !isPropertyExcludedFromBeingInvalid(propName, propertiesFile)) {
    					invalidProperties.add(propName + " = " + propTextValue);
    				}
    			}
    		}
        }
        
        return invalidProperties;
	}
	
	private static List<String> checkInvalidOverrides(final SortedMap<File, Properties> propertiesMap, final File propertiesFile) {
		List<String> invalidOverrides = new ArrayList<String>();
		
		if (isOverrideFile(propertiesFile)) {
			// The default file is found by swapping the suffix, for example
			// "CmResources4CI.properties" becomes "CmResources.properties" in the same folder; the
			// path must then equal a map key exactly for the lookup to succeed.
			final File defaultFile = new File(propertiesFile.getPath().replace("__CI.properties", ".properties").replace("4CI.properties", ".properties")); // default file
			final Properties defaultProperties = propertiesMap.get(defaultFile);
			final Properties overrideProperties = propertiesMap.get(propertiesFile);
			// If the default file was not loaded from this root, no override findings are reported
			// for this file.
			if (defaultProperties != null && overrideProperties != null) {
		        final Enumeration<?> propNames = overrideProperties.propertyNames();
		        while (propNames.hasMoreElements()) {
		        	final String propName = (String)propNames.nextElement();
		        	final String propValue = defaultProperties.getProperty(propName);
		    		// Only keys present in the override but absent from the default are reported;
		    		// exemptions here use the default file's name, not the override's.
		    		if (propValue == null && !isPropertyExcludedFromBeingInvalid(propName, defaultFile)) {
		    			invalidOverrides.add("Property '" + propName + "' not found in " + defaultFile.getName());
		    		}
		        }
			}
		}
		
		return invalidOverrides;
	}
	
	private static String[] getInvalidWords(final File propertiesFile) {
		// Override files are checked against the CI list, all others against the DM list.
		return isOverrideFile(propertiesFile) ? CI_POSSIBLY_INVALID_WORDS : DM_POSSIBLY_INVALID_WORDS;
	}
	
	private static boolean isOverrideFile(final File propertiesFile) {
		return propertiesFile.getName().endsWith("__CI.properties") || propertiesFile.getName().endsWith("4CI.properties");
	}
	
	/**
	 * Collects the file list first, then loads each file; a read failure on any file aborts the
	 * whole root with an IOException.
	 */
	private static SortedMap<File, Properties> loadAllPropertiesFiles(final File rootFolder) throws IOException {
		
		// TreeMap orders keys by File.compareTo, which compares abstract path names.
		final SortedMap<File, Properties> propertiesMap = new TreeMap<File, Properties>();
		final List<File> propertiesFiles = new ArrayList<File>();
		getPropertiesFiles(propertiesFiles, rootFolder);
		
		for (File propertiesFile : propertiesFiles) {
			final Properties properties = loadProperties(propertiesFile);
			propertiesMap.put(propertiesFile, properties);
		}
		
		return propertiesMap;
	}
	
	private static Properties loadProperties(final File propertiesFile) throws IOException {
		// FileReader decodes with the platform default charset; the reader is closed in finally so
		// the handle is released even when load throws.
		final FileReader reader = new FileReader(propertiesFile);
		try {
			final Properties properties = new Properties();
			properties.load(reader);
			return properties;
		}
		finally {
			reader.close();
		}		
	}

	private static void getPropertiesFiles(final List<File> propertiesFiles, final File folder) {
		// The folder must be a readable directory, because the listFiles result is iterated
		// directly; subfolders are searched depth-first.
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				getPropertiesFiles(propertiesFiles, file);
			}
			else if (file.isFile() && file.getName().endsWith(".properties")) {
				propertiesFiles.add(file);
			}
		}
	}
	
	private static String stripHtml(final String text) {
		// The non-greedy pattern removes each tag separately, so "<b>Flow</b> name" becomes "Flow
		// name" instead of losing the text between tags; because "." does not match a newline, a
		// tag spanning lines is left in place.
		return text.replaceAll("\\<.*?\\>", "");
	}
	
	private static boolean isPropertyExcludedFromBeingInvalid(final String propName, final File propertiesFile) {
	    // Exemptions depend only on the simple file name, so a file with the same name in any
	    // folder gets the same exemptions; each set is rebuilt on every call.
	    if ("CampaignDO.properties".equals(propertiesFile.getName())) {
	        final HashSet<String> validPropNames = new HashSet<String>();
	        validPropNames.add("code.publish.defaultColumnName");
	        validPropNames.add("description.publish.defaultColumnName");
	        validPropNames.add("name.publish.defaultColumnName");
	        validPropNames.add("owner.publish.defaultColumnName");
	        validPropNames.add("statusId.publish.defaultColumnName");
	        if (validPropNames.contains(propName)) {
	            return true;
	        }
	    }
	    if ("CellNodeDataDO.properties".equals(propertiesFile.getName())) {
	        final HashSet<String> validPropNames = new HashSet<String>();
	        validPropNames.add("nodeCode.publish.defaultColumnName");
	        validPropNames.add("nodeDescription.publish.defaultColumnName");
	        validPropNames.add("nodeName.publish.defaultColumnName");
	        if (validPropNames.contains(propName)) {
	            return true;
	        }
	    }
	    if ("CmResources.properties".equals(propertiesFile.getName())) {
	    	final HashSet<String> validPropNames = new HashSet<String>();
	        validPropNames.add("Admin.clientCWS.txt");
	        validPropNames.add("CampaignDefinition.pageLabel.contactHistoryPage.txt");
	        if (validPropNames.contains(propName)) {
	            return true;
	        }
	    }
	    // Applies when an override file is scanned for words; in the override-key check the
	    // default file's name is used instead.
	    if ("CmResources4CI.properties".equals(propertiesFile.getName())) {
	    	final HashSet<String> validPropNames = new HashSet<String>();
	        validPropNames.add("BRMDefinition.changedBRMProblemReportHeader.fmt");
	        if (validPropNames.contains(propName)) {
	            return true;
	        }
	    }
	    if ("CommunicationDO.properties".equals(propertiesFile.getName())) {
	    	final HashSet<String> validPropNames = new HashSet<String>();
	        validPropNames.add("executeContactHistory.description.txt");
	        validPropNames.add("executeContactHistory.label.txt");
	        validPropNames.add("executeContactHistory.publish.defaultColumnName");
	        if (validPropNames.contains(propName)) {
	            return true;
	        }
	    }
	    if ("DefaultNodeDefinitions.properties".equals(propertiesFile.getName())) {
	    	final HashSet<String> validPropNames = new HashSet<String>();
	        validPropNames.add("campaign.node.web.campaign.label.txt");
	        validPropNames.add("campaign.node.web.campaign.tooltip.txt");
	        if (validPropNames.contains(propName)) {
	            return true;
	        }
	    }
	    if ("FlowResources.properties".equals(propertiesFile.getName())) {
	    	final HashSet<String> validPropNames = new HashSet<String>();
	        validPropNames.add("CommunicationNodeDocReport.ExecuteContactHistory.txt");
	        if (validPropNames.contains(propName)) {
	            return true;
	        }
	    }
	    if ("ErrorCode.properties".equals(propertiesFile.getName())) {
	    	final HashSet<String> validPropNames = new HashSet<String>();
	    	validPropNames.add("chErrorOnUpdate.txt");
	    	validPropNames.add("executeThresholdCriteriaNotMetEmail.txt");
	    	validPropNames.add("chErrorOnInsert.txt");
	    	validPropNames.add("chIncompatibleDbConnectOptions.txt");
	    	validPropNames.add("MAMOFailedCreateContactHistory.txt");
	    	validPropNames.add("chErrorCreatingTempTable.txt");
	    	validPropNames.add("noSubjectLevelExportForCHUpdate.txt");
	    	validPropNames.add("chErrorOnDbConnect.txt");
	    	validPropNames.add("missingReportingLibref.fmt.txt");
	    	validPropNames.add("occurDeleteCHUpdateFailed.fmt.txt");
	    	validPropNames.add("contactHistoryNotMapped.txt");
	    	validPropNames.add("executeThresholdCriteriaNotMet.txt");
	    	validPropNames.add("chErrorOnTempTableForInsert.txt");
	        if (validPropNames.contains(propName)) {
	            return true;
	        }
	    }
	    // These names match the CMPlugin root's files, which are checked with the same rules as
	    // the core root.
	    if ("sas_ci_CMPlugin.properties".equals(propertiesFile.getName())) {
	    	final HashSet<String> validPropNames = new HashSet<String>();
	    	validPropNames.add("CampaignMediator.confirmDeleteOccurrence.txt");
	    	validPropNames.add("CommNodePanel.details.updateContactHistory.checkbox.label");
	    	validPropNames.add("OptimizationGroupDataPage.dataSettings.header.txt");
	    	validPropNames.add("OptimizationGroupDataPage.dataSettings.includeContactHistory.checkbox.label");
	    	validPropNames.add("ThresholdsPanel.header.txt");
	        if (validPropNames.contains(propName)) {
	            return true;
	        }
	    }
	    if ("sas_ci_CMPlugin_help.properties".equals(propertiesFile.getName())) {
	    	final HashSet<String> validPropNames = new HashSet<String>();
	    	validPropNames.add("OptimizationGroupDataPage.dataSettings.includeContactHistory.help.content.txt");
	        if (validPropNames.contains(propName)) {
	            return true;
	        }
	    }
	    
	    // Any file name not listed above, or a key not in that file's set, is not exempt.
	    return false;
	}
	
}
