package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
*
* The RB class simplifies access to resources in the '<I><B>this</B></I>' class'
* resource bundle set. That is, the RB class provides you with a single-source way for
* accessing the resources of a given class by using static methods.
* <P>
* Users of this class only use the getStringResource convenience methods of this
* class to get the string resource associated with a key.
*/

public final class RB extends RBBase {

    /**
     *  The singleton instance of this class.
     */
    private static RB rb = new RB();
    /**
     * Creates a new instance of RB
     */
    public RB() {
         // All static lookups go through the single static instance built with this base name.
         super("resources");
    }

    /**
     * This method is used to get the string resources for a particular class. 
     * It allows subclasses to reuse string resources.
     * @param classKey The class key for retrieving the resources collection
     * that to be searched
     * @param subKey The key for the resource within the collection
     * of resources
     * @return A string resources with corresponding key
     */

	public static String getStringResource(String classKey, String subKey) {
    	// Keys are joined with no separator, so classKey must end with its own ".". For example,
    	// "DoubleEditor." with "error.title.txt" gives "DoubleEditor.error.title.txt".
    	return rb._getStringResource(classKey + subKey);
	}
	/**
	 * This method is used to get the string resources for a particular class. 
	 * It allows subclasses to reuse string resources.
	 * @param classKey The class key for retrieving the resources collection
	 * that to be searched
	 * @param subKey The key for the resource within the collection
	 * of resources
	 * @param locale The locale of the resource
	 * @return An string resource with the corresponding key
	 */
	public static String getStringResource(String classKey, String subKey, Locale locale) {
        // Uses the same key concatenation as above, resolved for the given locale.
        return rb._getStringResource(classKey + subKey, locale);
    }
	
	/**
	 * This method is used to get a string resource for a particular class.
	 * @param key The relative key to a string resource
	 * @return A string resource  with corresponding key 
	 */
	public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }
	
	/**
	* This method is used to get the string resources for a particular class. 
	* It allows subclasses to reuse string resources.
	* @param key The key for the resource within the collection
	* of resources
	* @param locale The locale of the resource
	* @return A string resources with corresponding key
	*/
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
    }

	/**
	* This method is used to get the string resources for a particular class. 
	* It allows subclasses to reuse string resources.
	* @return  ResourceBundle containing the string resources for a particular class.
	*/
	public static ResourceBundle getResources() {        
        // Returns the bundle held by the shared static instance.
        return rb._getResources();
    }
    
}
