/*
 * Stores per-view window size, position and layout settings in the Java Preferences user node for
 * this package. A component calls getPreferences with its view key and a listener. That registers
 * a ComponentPreference and returns the stored values, or null for a key never stored.
 * savePreferences later asks each listener for its current table and writes the recognised keys.
 * Each value lives under the view key plus a suffix, such as MAIN_VIEWWIDTH, and the key's
 * position in m_viewID selects which extra properties apply.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.preference;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/** Generic Preference manager
 */
public class PreferenceManager implements ForecastStudioClientPreference {
    /**
     * Registered entries. ComponentPreference does not override equals, so the set keeps each
     * registered object, and getPreferences avoids duplicates by searching for the key.
     */
    private Set m_components = new HashSet();
    private Preferences prefs = Preferences.userNodeForPackage(this.getClass());
    boolean isNewEntry = false;
    boolean isNewClientInstance = false;
    boolean isSessionSave = true; //should save session scope preferences
    boolean isApplicationSave = true;//should save application scope preferences
    private static PreferenceManager _instance;

    private PreferenceManager() {
    }

    /**
     * Created lazily on the first call and returned unchanged afterwards.
     */
    public static PreferenceManager getInstance() {
        if (_instance == null) _instance = new PreferenceManager();
        return _instance;
    }

    /**
     * Forgets all registrations without touching stored values, so later getPreferences calls
     * register fresh entries.
     */
    public void cleanup() {
        Iterator iter = m_components.iterator();
        ComponentPreference tempPref;
        while (iter.hasNext()) {
            tempPref = (ComponentPreference) iter.next();
            tempPref = null;

        }
        m_components.clear();
    }

    public void savePreferences() {
        Iterator iter = m_components.iterator();
        int i = 0;
        ComponentPreference tempPref;
        while (iter.hasNext()) {
            tempPref = (ComponentPreference) iter.next();
            // Recomputed before each save because entries added through the new-key path in
            // getPreferences still hold -1 here.
            tempPref.m_arrayIndex = findOutArrayIndex(tempPref.getM_mainKey());

            // Entries without a listener are skipped; saveAll replaces the entry's values with the
            // listener's table before writing.
            if (tempPref.getM_listener() != null) tempPref.saveAll();
            i++;
        }

    }

    /**
     * Prefix match: MAIN_VIEW counts as stored once any key such as MAIN_VIEWWIDTH exists. A
     * BackingStoreException makes the key look new.
     */
    boolean isNewEntry(String key) {
        try {
            String[] keys = prefs.keys();
            for (int i = 0; i < keys.length; i++)
                if (keys[i].startsWith(key)) return false;
            return true;

        }
        catch (BackingStoreException ex) {

        }
        return true;
    }

    public java.util.Hashtable getViewProperties(ComponentPreference pref, String key) {
        return pref.getPropertiesValue();
    }

    public java.util.Hashtable getPreferences(PreferenceListener pl, String key) {
        ComponentPreference tempPref;
        boolean found = false;
        // For a key with nothing stored, the entry is registered with its index still -1 and null
        // is returned instead of defaults.
        if (isNewEntry(key)) {
            tempPref = new ComponentPreference(pl, key);
            m_components.add(tempPref);

            return null;//it is a new entry
        }

        // Otherwise the key is registered once if missing, and the loop below finds that entry and
        // returns its values.
        if (!m_components.isEmpty()) {
            java.util.Iterator iter = m_components.iterator();

            while (iter.hasNext()) {
                tempPref = (ComponentPreference) iter.next();
                if (tempPref.getM_mainKey().equals(key)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                tempPref = new ComponentPreference(pl, key);
                m_components.add(tempPref);
            }
        }
        else {
            tempPref = new ComponentPreference(pl, key);
            m_components.add(tempPref);
        }
        Iterator iter = m_components.iterator();
        int i = 0;
        while (iter.hasNext()) {
            tempPref = (ComponentPreference) iter.next();
            if ( (tempPref).getM_mainKey().equals(key)) {
                // The key must be listed in m_viewID, since getOtherProperties uses this index as
                // a row of m_properties and -1 is not a valid row.
                tempPref.m_arrayIndex = findOutArrayIndex(key);

                // The returned table is the entry's own m_values, cleared and refilled on each
                // call. Width, height and positions come as Integers defaulting to 0, other
                // properties as Strings.
                java.util.Hashtable ht = getViewProperties(tempPref, key);
                return ht; // found it so no more data available

            }

            i++;
        }

        return null;

    }
/**
 * finds out properites array index for this view.
 * @param key view key
 * @return index of properties for this view
 */
    public int findOutArrayIndex(String key) {
        for (int i = 0; i < m_viewID.length; i++) {
            if (m_viewID[i].equals(key)) {

                return i;
            }
        }
        return -1;

    }

    /**
     * The supplied values are written as given, and keys missing from them keep their stored
     * value. An unregistered key does nothing.
     */
    public void setPreferences(java.util.Hashtable values, String key) {
        Iterator iter = m_components.iterator();
        int i = 0;
        ComponentPreference tempPref;
        while (iter.hasNext()) {
            tempPref = (ComponentPreference) iter.next();
            if ( (tempPref).getM_mainKey().equals(key)) {
                // The supplied table replaces m_values by reference and is written at once,
                // without asking the listener.
                tempPref.m_arrayIndex = findOutArrayIndex(key);

                tempPref.setpropertiesValue(values);
                tempPref.setComponentWidth();
                tempPref.setComponentHeight();
                tempPref.setComponentXPos();
                tempPref.setComponentYPos();
                tempPref.setOtherProperties();

                break; // found it so no more data available

            }

            i++;
        }

    }
    
    /**
     * Goes through setPreferences, so the supplied value is written as given.
     */
    public void setPreference(String subKey, String valueToStore, String mainKey) {
		// Width, height and position keys are cast to Integer when written, so a String value here
		// only suits the properties listed in m_properties.
		Hashtable values = new Hashtable(1);
		values.put(subKey, valueToStore);
		setPreferences(values, mainKey);
	}

    public Object getDefaultPreference(java.util.Hashtable view, int key) {
        return null;
    }

    /**
     * Manages each client component preferences
     */

    class ComponentPreference {
        /**
         * Source of the values to save; when it is null, savePreferences skips this entry.
         */
        PreferenceListener m_listener = null;
        /**
         * Shared between reads and writes: getPropertiesValue refills it, while saveAll and
         * setpropertiesValue replace it with another table.
         */
        java.util.Hashtable m_values;
        String m_mainKey;
        /**
         * -1 until PreferenceManager sets it from findOutArrayIndex; it selects the row of
         * m_properties and m_defaultValues.
         */
        public int m_arrayIndex = -1;

        ComponentPreference(PreferenceListener listener, String key) {
            m_listener = listener;

            m_mainKey = key;

        }

        public int getComponentWidth() {
            // Stored under the view key plus WIDTH, for example MAIN_VIEWWIDTH, with 0 when
            // absent.
            return PreferenceManager.this.prefs.getInt( (new String(m_mainKey + WIDTH_KEY)), 0);

        }

        public int getComponentHeight() {
            return PreferenceManager.this.prefs.getInt( (new String(m_mainKey + HEIGHT_KEY)), 0);

        }

        public int getComponentXPos() {
            return PreferenceManager.this.prefs.getInt( (new String(m_mainKey + XPOS_KEY)), 0);
        }

        public int getComponentYPos() {
            return PreferenceManager.this.prefs.getInt( (new String(m_mainKey + YPOS_KEY)), 0);
        }

        public java.util.Hashtable getOtherProperties() {
            java.util.Hashtable table = new java.util.Hashtable();
            // For FORECASTING_VIEW, index 1, this reads FORECASTING_VIEWRIGHTPANELOCATION,
            // defaulting to "300".
            for (int i = 0; i < m_properties[m_arrayIndex].length; i++)

                table.put(m_properties[m_arrayIndex][i],
                          PreferenceManager.this.prefs.get(
                    (new String(m_mainKey + m_properties[m_arrayIndex][i])),
                    m_defaultValues[m_arrayIndex][i]));

            return table;
        }

        /**
         * The listener's table must carry Integer values for the size and position keys and String
         * values for the others, matching the casts in the setters.
         */
        void saveAll() {
            m_values = m_listener.savePreferences();
            setComponentWidth();
            setComponentHeight();
            setComponentXPos();
            setComponentYPos();
            setOtherProperties();
        }

        public void setOtherProperties() {

            // Each matching key is stored under the view key plus the property name, for example
            // MAIN_VIEWRIGHTSIDEVIEW.
            for (int i = 0; i < m_properties[m_arrayIndex].length; i++)
                if (m_values.containsKey(m_properties[m_arrayIndex][i]))
                    PreferenceManager.this.prefs.put( (new String(m_mainKey + m_properties[m_arrayIndex][i])),
                                                     (String) (m_values.get(
                        m_properties[m_arrayIndex][i])));
        }

        public void setComponentWidth() {

            // Writes nothing when WIDTH is absent; a value that is not an Integer throws
            // ClassCastException.
            if (m_values.containsKey(WIDTH_KEY))
                PreferenceManager.this
                    .prefs.putInt( (new String(m_mainKey + WIDTH_KEY)), ( (Integer) (m_values.get(
                    WIDTH_KEY))).intValue());

        }

        public void setComponentHeight() {

            if (m_values.containsKey(HEIGHT_KEY))
                PreferenceManager.this.prefs.putInt( (new String(m_mainKey + HEIGHT_KEY)),
                    ( (Integer) (m_values.get(HEIGHT_KEY))).intValue());
        }

        public void setComponentXPos() {

            if (m_values.containsKey(XPOS_KEY))
                PreferenceManager.this.prefs.putInt( (new String(m_mainKey + XPOS_KEY)), ( (Integer) (m_values.get(
                    XPOS_KEY))).intValue());
        }

        public void setComponentYPos() {

            if (m_values.containsKey(YPOS_KEY))
                PreferenceManager.this
                    .prefs.putInt( (new String(m_mainKey + YPOS_KEY)), ( (Integer) (m_values.get(
                    YPOS_KEY))).intValue());
        }

        public String getM_mainKey() {
            return m_mainKey;
        }

        public void setM_mainKey(String key) {
            m_mainKey = key;
        }

        public java.util.Hashtable getPropertiesValue() {
            // Reuses one table per entry, so a table handed in earlier through setpropertiesValue
            // is cleared here too.
            if (m_values == null) m_values = new java.util.Hashtable();
            else
                m_values.clear();
            m_values.put(WIDTH_KEY, new Integer(getComponentWidth()));
            m_values.put(HEIGHT_KEY, new Integer(getComponentHeight()));
            m_values.put(XPOS_KEY, new Integer(getComponentXPos()));
            m_values.put(YPOS_KEY, new Integer(getComponentYPos()));
            m_values.putAll(getOtherProperties());
            return m_values;
        }

        public void setpropertiesValue(java.util.Hashtable m_values) {
            this.m_values = m_values;
        }

        public PreferenceListener getM_listener() {
            return m_listener;
        }

        public void setM_listener(PreferenceListener m_listener) {
            this.m_listener = m_listener;
        }

    }

    /** Application related, whoever manages it should worry about disposing it
     * @return
     */
    public boolean isNewClientInstance() {

        // Defaults to false; only setNewClientInstance changes it.
        return isNewClientInstance;
    }

    /** Application related, whoever manages it should worry about setting it
     * @return
     */
    public void setNewClientInstance(boolean isInstance) {
        isNewClientInstance = isInstance;
    }

    public boolean isSessionSave() {
        return SESSION_SAVE;
    }

    public boolean isApplicationSave() {
        return APPLICATION_SAVE;
    }
}
