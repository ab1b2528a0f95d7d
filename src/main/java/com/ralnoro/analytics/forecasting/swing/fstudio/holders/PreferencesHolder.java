/*
 * Stores typed settings in two java.util.prefs nodes taken from the session's user root: one at
 * PREFERENCES_NODE_PATH, and one child of it named after the current project's system name. Each
 * public setter and getter picks a node by its isUserLevel flag. The overloads without that flag
 * always pass false, so they read and write the project node. The private overloads make the
 * actual put and get calls, spreading each array over one key per element. Writes stay in the
 * nodes until save() flushes them, and after cleanup() the setters, getters, save and clear throw
 * NullPointerException.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Instances come from the package-private constructor, which
 * PreferencesHolderFactory.createNewInstance calls with the session it receives.
 */
public class PreferencesHolder extends AbstractDomainHolder {
	
	// path to node that provides preferences
	public static String PREFERENCES_NODE_PATH = "/com/ralnoro/analytics/forecasting";
	
	private static String DELIMITER = ",";
	
	// separates the key from the element index for array values
	private static String ARRAY_KEY_SUFFIX = "#";
	
	// active session
	private ForecastingSession session;
	
	// reference to user-level node
	private Preferences userPreferencesNode;
	
	// reference to project-level node
	private Preferences projectPreferencesNode;

	/**
	 * Preferences.node creates any missing node on the path, so the first use of a project makes
	 * its node; a project named Demand gets /com/ralnoro/analytics/forecasting/Demand. A
	 * ForecastingSessionException from the session propagates, and no holder is built.
	 */
	PreferencesHolder(ForecastingSession session)
	  throws ForecastingSessionException
	{
		this.session = session;
		
		// initialize preferences based on user and project
		Preferences rootNode = session.getPreferencesUserRoot();		 
		this.userPreferencesNode = rootNode.node(PREFERENCES_NODE_PATH);		
		String projectName = session.getCurrentProject().getSystemName();		
		this.projectPreferencesNode = rootNode.node(PREFERENCES_NODE_PATH + "/" + projectName);

	}

	ForecastingSession getForecastingSession() {
		return this.session;
	}

	/**
	 * Flushes the user node first and the project node second; if the first flush throws
	 * BackingStoreException, the project node is not flushed in this call.
	 */
	public void save()
	  throws BackingStoreException
	{
		this.userPreferencesNode.flush();
		this.projectPreferencesNode.flush();
	}


	/**
	 * Drops the session and both node references without flushing, so callers that need pending
	 * writes in the backing store call save() first.
	 */
	public void cleanup() {
		this.session = null;
		this.userPreferencesNode = null;
		this.projectPreferencesNode = null;
	}
	
	/**
	 * Removes every key of the user-level node only; the project node keeps its entries, since
	 * Preferences.clear does not touch child nodes.
	 */
	void clear()
	  throws BackingStoreException
	{
		this.userPreferencesNode.clear();
	}
	
	/**
	 * Preferences.put throws NullPointerException for a null key or value, and
	 * IllegalArgumentException when the key exceeds Preferences.MAX_KEY_LENGTH or the value
	 * exceeds MAX_VALUE_LENGTH.
	 */
	private void setPreferences(Preferences pref
			, String key, String value)
	{
		pref.put(key, value);	
	}
	
	private void setPreferences(Preferences pref
			, String key, boolean value)
	{
		pref.putBoolean(key, value);	
	}

	private void setPreferences(Preferences pref
			, String key, float value)
	{
		// Scalars are stored as their string form, so a value written by one overload can be read
		// by another type's getter when the text parses: an int 5 read back as a long gives 5L.
		pref.putFloat(key, value);	
	}

	private void setPreferences(Preferences pref
			, String key, double value)
	{
		pref.putDouble(key, value);	
	}

	private void setPreferences(Preferences pref
			, String key, int value)
	{
		pref.putInt(key, value);	
	}

	private void setPreferences(Preferences pref
			, String key, long value)
	{
		pref.putLong(key, value);	
	}

	/**
	 * Writes element i under key + "#" + i, so {"a","b"} under "cols" becomes "cols#0" = "a" and
	 * "cols#1" = "b". No length is recorded, and entries at higher indexes from an earlier, longer
	 * write stay in the node. An empty array writes nothing, and a null array throws
	 * NullPointerException at valueList.length.
	 */
	private void setPreferences(Preferences pref
			, String key, String[] valueList)
	{
		for (int i = 0; i < valueList.length; i++) {
			pref.put(key + ARRAY_KEY_SUFFIX + i, valueList[i]);	
		}		
	}
	
	private void setPreferences(Preferences pref
			, String key, boolean[] valueList)
	{
		for (int i = 0; i < valueList.length; i++) {
			pref.putBoolean(key + ARRAY_KEY_SUFFIX + i, valueList[i]);	
		}		
	}

	private void setPreferences(Preferences pref
			, String key, int[] valueList)
	{
		for (int i = 0; i < valueList.length; i++) {
			pref.putInt(key + ARRAY_KEY_SUFFIX + i, valueList[i]);	
		}		
	}

	private void setPreferences(Preferences pref
			, String key, long[] valueList)
	{
		for (int i = 0; i < valueList.length; i++) {
			pref.putLong(key + ARRAY_KEY_SUFFIX + i, valueList[i]);	
		}		
	}

	private void setPreferences(Preferences pref
			, String key, double[] valueList)
	{
		for (int i = 0; i < valueList.length; i++) {
			pref.putDouble(key + ARRAY_KEY_SUFFIX + i, valueList[i]);	
		}		
	}

	private void setPreferences(Preferences pref
			, String key, float[] valueList)
	{
		for (int i = 0; i < valueList.length; i++) {
			pref.putFloat(key + ARRAY_KEY_SUFFIX + i, valueList[i]);	
		}		
	}
		
	/**
	 * Returns defaultValue when the key is absent or when the backing store cannot be read.
	 */
	private String getPreferences(Preferences pref
			,String key, String defaultValue)
	{
		return pref.get(key, defaultValue);
	}
	
	/**
	 * Preferences.getBoolean accepts only "true" or "false" in any case, and any other stored text
	 * yields defaultValue; the numeric getters below likewise return the default for text that
	 * does not parse.
	 */
	private boolean getPreferences(Preferences pref
			, String key, boolean defaultValue)
	{
		return pref.getBoolean(key, defaultValue);
	}

	private int getPreferences(Preferences pref
			, String key, int defaultValue)
	{
		return pref.getInt(key, defaultValue);
	}

	private long getPreferences(Preferences pref
			, String key, long defaultValue)
	{
		return pref.getLong(key, defaultValue);
	}

	private double getPreferences(Preferences pref
			, String key, double defaultValue)
	{
		return pref.getDouble(key, defaultValue);
	}
	
	private float getPreferences(Preferences pref
			, String key, float defaultValue)
	{
		return pref.getFloat(key, defaultValue);
	}

	/**
	 * The default array fixes how many elements are read. With "cols#0" to "cols#2" stored and a
	 * default of length 2, only the first two come back; with a default of length 4, the last
	 * element falls back to the default's own entry. A new array is returned, and the caller's
	 * default array is not modified.
	 */
	private String[] getPreferences(Preferences pref
			, String key, String[] defaultValueList)
	{		
		String[] valueList = new String[defaultValueList.length];
		for (int i = 0; i < valueList.length; i++) {
			valueList[i] = pref.get(key + ARRAY_KEY_SUFFIX + i, defaultValueList[i]);	
		}
		return valueList;		
	}

	/**
	 * Uses the same per-index lookup as the String[] version; an entry that does not parse as a
	 * boolean takes the matching default element.
	 */
	private boolean[] getPreferences(Preferences pref
			, String key, boolean[] defaultValueList)
	{
		boolean[] valueList = new boolean[defaultValueList.length];		
		for (int i = 0; i < valueList.length; i++) {
			valueList[i] = pref.getBoolean(key + ARRAY_KEY_SUFFIX + i, defaultValueList[i]);	
		}		
		return valueList;
	}

	private int[] getPreferences(Preferences pref
			, String key, int[] defaultValueList)
	{
		int[] valueList = new int[defaultValueList.length];		
		for (int i = 0; i < valueList.length; i++) {
			valueList[i] = pref.getInt(key + ARRAY_KEY_SUFFIX + i, defaultValueList[i]); 
		}		
		return valueList;
	}

	private long[] getPreferences(Preferences pref
			, String key, long[] defaultValueList)
	{
		long[] valueList = new long[defaultValueList.length];		
		for (int i = 0; i < valueList.length; i++) {
			valueList[i] = pref.getLong(key + ARRAY_KEY_SUFFIX + i, defaultValueList[i]); 
		}					
		return valueList;
	}

	private float[] getPreferences(Preferences pref
			, String key, float[] defaultValueList)
	{
		float[] valueList = new float[defaultValueList.length];		
		for (int i = 0; i < valueList.length; i++) {
			valueList[i] = pref.getFloat(key + ARRAY_KEY_SUFFIX + i, defaultValueList[i]);
		}		
		return valueList;
	}

	private double[] getPreferences(Preferences pref
			, String key, double[] defaultValueList)
	{
		double[] valueList = new double[defaultValueList.length];		
		for (int i = 0; i < valueList.length; i++) {
			valueList[i] = pref.getDouble(key + ARRAY_KEY_SUFFIX + i, defaultValueList[i]);
		}
		return valueList;
	}
	
	/**
	 * These overloads pass false and so always work on the project node; to reach the user node,
	 * call the three-argument forms with true.
	 */
	public void setPreferences(String key, String value)
	{
		setPreferences(false, key, value);		
	}

	public void setPreferences(String key, String[] valueList)
	{
		setPreferences(false, key, valueList);		
	}
	
	public void setPreferences(String key, boolean value)
	{
		setPreferences(false, key, value);		
	}
	
	public void setPreferences(String key, boolean[] valueList)
	{
		setPreferences(false, key, valueList);
	}
	
	public void setPreferences(String key, int value)
	{
		setPreferences(false, key, value);
	}

	public void setPreferences(String key, long value)
	{
		setPreferences(false, key, value);		
	}
	
	public void setPreferences(String key, double value)
	{
		setPreferences(false, key, value);		
	}

	public void setPreferences(String key, float value)
	{
		setPreferences(false, key, value);		
	}
	
	public void setPreferences(String key, int[] valueList)
	{
		setPreferences(false, key, valueList);
	}
	
	public void setPreferences(String key, long[] valueList)
	{
		setPreferences(false, key, valueList);
	}
	
	public void setPreferences(String key, double[] valueList)
	{
		setPreferences(false, key, valueList);
	}
	
	public void setPreferences(String key, float[] valueList)
	{
		setPreferences(false, key, valueList);
	}
	
	/**
	 * Like the setters above, these read from the project node, so a value written with
	 * isUserLevel true can only be read back through the flagged overloads.
	 */
	public String getPreferences(String key, String defaultValue)
	{
		return getPreferences(false, key, defaultValue);
	}
	
	public boolean getPreferences(String key, boolean defaultValue)
	{
		return getPreferences(false, key, defaultValue);
	}
	
	public int getPreferences(String key, int defaultValue)
	{
		return getPreferences(false, key, defaultValue);
	}
	
	public long getPreferences(String key, long defaultValue)
	{
		return getPreferences(false, key, defaultValue);
	}
	
	public double getPreferences(String key, double defaultValue)
	{
		return getPreferences(false, key, defaultValue);
	}
	
	public float getPreferences(String key, float defaultValue)
	{
		return getPreferences(false, key, defaultValue);
	}
	
	public String[] getPreferences(String key, String[] defaultValuesList)
	{
		return getPreferences(false, key, defaultValuesList);
	}
	
	public boolean[] getPreferences(String key, boolean[] defaultValuesList)
	{
		return getPreferences(false, key, defaultValuesList);
	}
	
	public int[] getPreferences(String key, int[] defaultValuesList)
	{
		return getPreferences(false, key, defaultValuesList);
	}
	
	public long[] getPreferences(String key, long[] defaultValuesList)
	{
		return getPreferences(false, key, defaultValuesList);
	}
	
	public double[] getPreferences(String key, double[] defaultValuesList)
	{
		return getPreferences(false, key, defaultValuesList);
	}
	
	public float[] getPreferences(String key, float[] defaultValuesList)
	{
		return getPreferences(false, key, defaultValuesList);
	}
	
	
	/**
	 * true selects the node at PREFERENCES_NODE_PATH, which is the same node for every project
	 * under this user root; false selects the current project's child node.
	 */
	public void setPreferences(boolean isUserLevel, String key, String value)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, value);
		else 
			setPreferences(this.projectPreferencesNode, key, value);
	}

	public void setPreferences(boolean isUserLevel, String key, String[] valueList)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, valueList);
		else 
			setPreferences(this.projectPreferencesNode, key, valueList);
	}
	
	public void setPreferences(boolean isUserLevel, String key, boolean value)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, value);
		else 
			setPreferences(this.projectPreferencesNode, key, value);
	}

	public void setPreferences(boolean isUserLevel, String key, boolean[] valueList)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, valueList);
		else 
			setPreferences(this.projectPreferencesNode, key, valueList);
	}

	public void setPreferences(boolean isUserLevel, String key, int value)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, value);
		else 
			setPreferences(this.projectPreferencesNode, key, value);
	}

	public void setPreferences(boolean isUserLevel, String key, long value)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, value);
		else 
			setPreferences(this.projectPreferencesNode, key, value);
	}

	public void setPreferences(boolean isUserLevel, String key, double value)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, value);
		else 
			setPreferences(this.projectPreferencesNode, key, value);
	}
	
	public void setPreferences(boolean isUserLevel, String key, float value)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, value);
		else 
			setPreferences(this.projectPreferencesNode, key, value);
	}

	public void setPreferences(boolean isUserLevel, String key, int[] valueList)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, valueList);
		else 
			setPreferences(this.projectPreferencesNode, key, valueList);
	}

	public void setPreferences(boolean isUserLevel, String key, long[] valueList)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, valueList);
		else 
			setPreferences(this.projectPreferencesNode, key, valueList);
	}

	public void setPreferences(boolean isUserLevel, String key, float[] valueList)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, valueList);
		else 
			setPreferences(this.projectPreferencesNode, key, valueList);
	}

	public void setPreferences(boolean isUserLevel, String key, double[] valueList)
	{
		if (isUserLevel) 
			setPreferences(this.userPreferencesNode, key, valueList);
		else 
			setPreferences(this.projectPreferencesNode, key, valueList);
	}

	/**
	 * The flag must match the one used when writing: the two nodes hold separate keys, and no
	 * fallback from the project level to the user level happens here.
	 */
	public String getPreferences(boolean isUserLevel, String key, String defaultValue)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValue)
				: getPreferences(this.projectPreferencesNode, key, defaultValue);
	}

	public boolean getPreferences(boolean isUserLevel, String key, boolean defaultValue)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValue)
				: getPreferences(this.projectPreferencesNode, key, defaultValue);
	}

	public int getPreferences(boolean isUserLevel, String key, int defaultValue)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValue)
				: getPreferences(this.projectPreferencesNode, key, defaultValue);
	}

	public long getPreferences(boolean isUserLevel, String key, long defaultValue)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValue)
				: getPreferences(this.projectPreferencesNode, key, defaultValue);
	}

	public double getPreferences(boolean isUserLevel, String key, double defaultValue)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValue)
				: getPreferences(this.projectPreferencesNode, key, defaultValue);
	}

	public float getPreferences(boolean isUserLevel, String key, float defaultValue)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValue)
				: getPreferences(this.projectPreferencesNode, key, defaultValue);
	}

	/**
	 * Array reads return exactly defaultValuesList.length elements from the chosen node.
	 */
	public String[] getPreferences(boolean isUserLevel, String key, String[] defaultValuesList)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValuesList)
				: getPreferences(this.projectPreferencesNode, key, defaultValuesList);
	}

	public int[] getPreferences(boolean isUserLevel, String key, int[] defaultValuesList)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValuesList)
				: getPreferences(this.projectPreferencesNode, key, defaultValuesList);
	}

	public long[] getPreferences(boolean isUserLevel, String key, long[] defaultValuesList)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValuesList)
				: getPreferences(this.projectPreferencesNode, key, defaultValuesList);
	}

	public double[] getPreferences(boolean isUserLevel, String key, double[] defaultValuesList)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValuesList)
				: getPreferences(this.projectPreferencesNode, key, defaultValuesList);
	}

	public float[] getPreferences(boolean isUserLevel, String key, float[] defaultValuesList)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValuesList)
				: getPreferences(this.projectPreferencesNode, key, defaultValuesList);
	}

	public boolean[] getPreferences(boolean isUserLevel, String key, boolean[] defaultValuesList)
	{
		return (isUserLevel) ? 
				getPreferences(this.userPreferencesNode, key, defaultValuesList)
				: getPreferences(this.projectPreferencesNode, key, defaultValuesList);
	}	
	
	

}
