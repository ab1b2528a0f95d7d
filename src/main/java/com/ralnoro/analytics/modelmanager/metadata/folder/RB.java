package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 *  RB is the Model Manager Resource Bundle class for Model Manager.  It extends RBBase
 *  and reads the "Resources" bundle.  The Resources property file is segmented into
 *  prefixed entries so the class can store all resources for Model Manager in one file.<br><br>
 *
 *  To get a String Resource, pass in the prefix of the entry and the identifier of the resource;
 *  the two are joined as given.<br>
 *
 *  For example, RB.getStringResource("Project", "#12").<br><br>
 *
 *  @see com.ralnoro.util.RBBase
 */

public final class RB extends RBBase {
    // Singleton object used to wrap the Resource bundle for this class.
    private static RB rb = new RB();

    /**
     * Loads the bundle named "Resources". The static getters all use the one shared instance rb,
     * so they never need further instances.
     */
    public RB() {
        super("Resources");
    }

    /**
     * Retrieves a string from the Resources property file. The resource name is
     * the prefix followed directly by the resource identifier.
     *
     * @param pkgName The name of the package.
     * @param resID The name of the resource
     */
    public static String getStringResource(String pkgName, String resID)
    {
        // Prefix and identifier are joined with no separator. ("Project", "#12") looks up
        // "Project#12", so any separator must be part of one of the arguments.
        return rb._getStringResource(pkgName + resID);
    }

    /**
     * Retrieves a string from the Resources property file. The resource name is
     * the prefix followed directly by the resource identifier.
     *
     * @param pkgName The name of the package.
     * @param resID The name of the resource
     * @param l The locale to be used.
     */
    public static String getStringResource(String pkgName, String resID, Locale l){
        // Joins the name the same way as the two-argument form, then looks it up for locale l.
        return rb._getStringResource(pkgName + resID, l);
    }

    /**
     * Retrieves a string from the Resources property file by its full name.
     * @param resourceName The full resource name
     */
    public static String getStringResource(String resourceName){
        // Uses the name exactly as given. No prefix is added.
        return rb._getStringResource(resourceName);
    }

    /**
     * Retrieves a string from the Resources property file by its full name.
     * @param resourceName The full resource name
     */
    public static String getStringResource(String resourceName, Locale l){
        return rb._getStringResource(resourceName, l);
    }

    /**
     * Returns the resource bundle
     */
    public static ResourceBundle getResources(){
        // Returns the bundle held by the shared instance rb.
        return rb._getResources();
    }
}
