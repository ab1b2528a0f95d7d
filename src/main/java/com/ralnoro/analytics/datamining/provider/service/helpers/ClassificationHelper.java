/*
 * Maps classification names to icon code strings using a static table built once when the class
 * loads. getIconCode replaces a null or empty name with UNKNOWN_CLASSIFICATION, looks the name up,
 * and returns LINEAR_REGRESSION_ICON for any name the table lacks.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.StringUtils;

/**
 * This class can be used to get information on classifications.
 *
 */
public class ClassificationHelper
{	
    private static final Logger logger = LoggerFactory.getLogger(ClassificationHelper.class);
    
    public static final String UNKNOWN_CLASSIFICATION = "unknown";
    public static final String FOREST_ICON = "\uf584"; 
    public static final String GLM_ICON = "\uf2ac"; 
    public static final String GRADIENT_BOOST_ICON = "\uf2b9"; 
    public static final String LINEAR_REGRESSION_ICON = "\uf3af"; 
    public static final String LOGISTIC_REGRESSION_ICON = "\uf3cc"; 
    public static final String NEURAL_ICON = "\uf465"; 
    public static final String SVM_ICON = "\uf676"; 
    public static final String TREE_ICON = "\uf1a4"; 
    
    
    
    /**
     * Keyed by lowercase classification name. Only the static initializer below fills it; after
     * that it is only read.
     */
    private static final Map<String, String> classificationIcons;
    static {
    	classificationIcons = createClassificationIcons();
    }
    
    
    /**
     * Creates a map of classification to icon code.
     * 
     * @return the map of classification to icon code
     */
    private static Map<String, String> createClassificationIcons() {
    	final Map<String, String> results = new HashMap<>();
    	results.put("forest", FOREST_ICON);
    	results.put("glm", GLM_ICON);
    	results.put("gradboost", GRADIENT_BOOST_ICON);
    	results.put("linearreg", LINEAR_REGRESSION_ICON);
    	results.put("logisticreg", LOGISTIC_REGRESSION_ICON);
    	results.put("neural", NEURAL_ICON);
    	results.put("svm", SVM_ICON);
    	results.put("tree", TREE_ICON);
    	
    	return results;
    }
    
    
    
    /**
     * Gets the icon code that represents the specified classification.
     * 
     * @param classification  the classification
     * @return  the icon code
     */
    public static String getIconCode(String classification) {
		// Only null and the empty string count as empty here. A blank name such as " " is looked
		// up unchanged and then falls back below.
		if(StringUtils.isEmpty(classification)) {
			logger.warn("classification is null or empty, setting to default");
			classification = UNKNOWN_CLASSIFICATION;
		}
		
		String result = null;

		// The lookup is case-sensitive, so "Forest" misses the "forest" key. "unknown" has no
		// entry either, so null or empty input always ends at the default below.
		result = classificationIcons.get(classification);
		if(result == null) {
			result = LINEAR_REGRESSION_ICON;
			logger.debug("Could not find icon for classification {}.  Returning {} by default.", classification, result);
		}
		
		return result;
	}

}
