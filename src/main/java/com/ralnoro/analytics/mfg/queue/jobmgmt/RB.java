package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * RB - utility class to provide convenient access to the resource bundle reader.
 */
public final class RB extends RBBase {
    
	  /**
	   * One shared reader is built when the class loads, and every static lookup goes through it.
	   */
	  private static RB rb = new RB ();

	// Constructor
    public RB() {
        // Reads the bundle with base name "Resources".
        super("Resources");
    }

    // utilities to fetch messages from the resource bundle
    public static String getStringResource(String classKey, String subKey) {
        // The two keys are joined with no separator; for example "Job" and ".title" give
        // "Job.title".
        return rb._getStringResource(classKey + subKey);
    }
    
    public static String getStringResource(String classKey, String subKey, Locale locale) {
        return rb._getStringResource(classKey + subKey, locale);
    }
    
    // Locale agnostic methods
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key,  Locale locale ) {
        return rb._getStringResource(key, locale);
    }

    public static ResourceBundle getResources() {
        return rb._getResources();
    }   
}
