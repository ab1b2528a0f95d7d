package com.ralnoro.analytics.eminer;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class, it stores information about a target variable.
 */
public class Target implements Serializable {

	/**
	 * Display text from the resource bundle, paired with a raw token. The LOCAL text depends on
	 * the client locale, so store and compare the RAW form. Loading this class also loads the
	 * bundle.
	 */
	public static final String CONSTANTLOCAL = RB.getString("labels.targetprofile.constant.txt");
	public static final String CONSTANTRAW = "_CONSTANT_";

	public static final String NONELOCAL = RB.getString("labels.targetprofile.none.txt");
	public static final String NONERAW = "_NONE_";

	/**
	 * Keep this value while previously serialized Target objects must still be read. Changing it
	 * makes their deserialization fail with InvalidClassException.
	 */
	static final long serialVersionUID = 7616294887513884223L;

	/**
	 * The decision data set associated with the target variable.
	 */
	private String m_decdataDS;

	/**
	 * The default profile for this variable.
	 */
	private TargetProfile m_defaultProfile;

	private Object m_eventLevel;

	/** Stores the SAS format associated with the target variable. */
	private String m_format;

	/** Stores the SAS label associated with the target variable. */
	private String m_label;

	/** Stores the measurement level associated with this variable. */
	private String m_level;

	/**
	 * Stores the name of the variable.
	 */
	private String m_name;

	/**
	 * Stores a new name if available.
	 */
	private String m_newname;

	/**
	 * Stores the positional order of the variable when part of an array of
	 * variables.
	 */
	private String m_order;

	/**
	 * An array of cached target profiles associated with the target variable.
	 */
	private ArrayList<TargetProfile> m_profiles = new ArrayList<TargetProfile>();

	/**
	 * Empty unless the properties constructor runs, which replaces it with a copy of the caller's
	 * map.
	 */
	private Map<String, String> m_properties = new HashMap<String, String>();

	/**
	 * The SAS type of the corresponding variable in the SAS data set.
	 */
	private String m_type;

	/**
	 * Cached hash of m_name. Caching holds because m_name has no setter. 0 means not yet computed,
	 * so a name hashing to 0 is simply rehashed on each call.
	 */
	private int _hashCode;

	/**
	 * Constructor for a new target associated with the variable with the given name.
	 * 
	 * @param name
	 *            The name of the target variable.
	 */
	public Target(String name) {
		// newname starts equal to name. setNewName changes only m_newname, so equals and hashCode
		// stay tied to the original name.
		m_name = name;
		m_newname = name;
	}

	/**
	 * Constructor for a new target associated with the variable with the given name.
	 * 
	 * @param name
	 *            The name of the target variable.
	 * @param level
	 *            The measurement level of the target variable.
	 * @param type
	 *            The type of the target variable.
	 * @param format
	 *            The format of the target variable.
	 * @param order
	 *            The order of the target variable.
	 */
	public Target(String name, String level, String type, String format,
			String order) {
		m_name = name;
		m_newname = name;
		m_level = level;
		m_type = type;
		m_format = format;
		m_order = order;
	}

	/**
	 * Constructor for a new target associated with the variable with the given name.
	 * 
	 * @param name
	 *            The name of the target variable.
	 * @param properties
	 *            The properties associated with the target variable.
	 */
	public Target(String name, Map<String, String> properties)
			throws SQLException {
		m_name = name;
		m_newname = name;

		// Copies the entries, so later changes to the caller's map do not reach this target. A
		// null map throws NullPointerException here.
		m_properties = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			m_properties.put(entry.getKey(), entry.getValue());
		}

		// Load the decdata data set if one is available
		if (m_properties.containsKey("DECDATA")) {
			m_decdataDS = m_properties.get("DECDATA");
		}
		loadDecisionData(m_decdataDS);
	}

	/**
	 * Adds a new target profile to this target.
	 * 
	 * @param tp
	 *            The profile to add to the target.
	 */
	public void addTargetProfile(TargetProfile tp) {
		// contains uses TargetProfile.equals, so a profile equal to one already held is not added
		// twice.
		if (!m_profiles.contains(tp)) {
			m_profiles.add(tp);
		}
	}

	/**
	 * Returns the default target profile for this target, if any.
	 * 
	 * @return The default target profile for the target.
	 */
	protected TargetProfile getDefaultProfile() {
		return m_defaultProfile;
	}

	/**
	 * Return the eventLevel value.
	 * 
	 * @return The eventLevel value.
	 */
	public Object getEventLevel() {
		return m_eventLevel;
	}

	/**
	 * Returns the format associated with the target variable.
	 * 
	 * @return The format of the target variable.
	 */
	public String getFormat() {
		return m_format;
	}

	/**
	 * Returns the level associated with the target variable.
	 * 
	 * @return The level of the target variable.
	 */
	public String getLevel() {
		return m_level;
	}

	/**
	 * Returns the name of the variable.
	 * 
	 * @return The name of the target variable.
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * Returns the new name of the variable.
	 * 
	 * @return The new name of the variable.
	 */
	public String getNewName() {
		return m_newname;
	}

	/**
	 * Return the positional order of the variable when part of an array of
	 * variables.
	 * 
	 * @return The order of the target variable.
	 */
	public String getOrder() {
		return m_order;
	}

	/**
	 * Generate a list of target profiles associated with the target variable.
	 * 
	 * @return The list of target profiles for the target variable.
	 */
	public TargetProfile[] getProfiles() {
		// Returns a fresh array. Changing it does not change this target's profile list.
		return m_profiles.toArray(new TargetProfile[0]);
	}

	/**
	 * Return the properties associated with the target variable.
	 * 
	 * @return properties The properties of the target variable.
	 */
	public Map<String, String> getProperties() {
		// Returns the internal map itself, so a caller's changes alter this target's properties.
		return m_properties;
	}

	/**
	 * Returns the type associated with the target variable.
	 * 
	 * @return The type of the target variable.
	 */
	public String getType() {
		return m_type;
	}

	/**
	 * Hook for loading the decision data; currently does nothing.
	 * 
	 * @param ds
	 *            The decision data set
	 */
	private void loadDecisionData(String ds) {
	}

	/**
	 * Removes a target profile from the target.
	 * 
	 * @param tp
	 *            The target profile to remove from this target.
	 */
	public void removeTargetProfile(TargetProfile tp) {
		// remove drops the first equal element. addTargetProfile keeps the list free of
		// duplicates, so one removal suffices.
		if (m_profiles.contains(tp)) {
			m_profiles.remove(tp);
		}
	}

	/**
	 * Removes the default target profile from the target.
	 */
	public void removeDefaultTargetProfile() {
		// Only the list entry goes. m_defaultProfile keeps its value, so getDefaultProfile still
		// returns the removed profile.
		TargetProfile tp = getDefaultProfile();
		if (m_profiles.contains(tp)) {
			m_profiles.remove(tp);
		}
	}

	/**
	 * Set the default profile for this target.
	 * 
	 * @param tp
	 *            Target profile set as default.
	 */
	protected void setDefaultProfile(TargetProfile tp) {
		// Added to the list first so that the default also appears in getProfiles.
		addTargetProfile(tp);
		m_defaultProfile = tp;
	}

	/**
	 * Set the eventLevel value.
	 * 
	 * @param v
	 *            Value to be set for the eventLevel.
	 */
	protected void setEventLevel(Object v) {
		m_eventLevel = v;
	}

	/**
	 * Set the format value.
	 * 
	 * @param f
	 *            The format string to be set for this target.
	 */
	protected void setFormat(String f) {
		m_format = f;
	}

	/**
	 * Set the label value.
	 * 
	 * @param f
	 *            The label string to be set for this target.
	 */
	protected void setLabel(String f) {
		m_label = f;
	}

	/**
	 * Set the level value.
	 * 
	 * @param f
	 *            The level String to be set for this target.
	 */
	protected void setLevel(String f) {
		m_level = f;
	}

	/**
	 * Set the order value.
	 * 
	 * @param f
	 *            The order string to be set for this target.
	 */
	public void setOrder(String f) {
		m_order = f;
	}

	/**
	 * Set the type value.
	 * 
	 * @param f
	 *            The type string to be set for this target.
	 */
	protected void setType(String f) {
		m_type = f;
	}

	/**
	 * Set the newname value.
	 * 
	 * @param newname
	 *            The new name to be assigned.
	 */
	protected void setNewName(String newname) {
		m_newname = newname;
	}

	/**
	 * Return a String representation of this target.
	 * 
	 * @return String The string representation of the target.
	 */
	@Override
	public String toString() {
		return m_name;
	}

	/**
	 * Compares this target with the target represented by the given Object.
	 * 
	 * @param o
	 *            Object to compare with this target.
	 * 
	 * @return boolean true if equal false if not equal.
	 */
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false. Equality uses the original
		// name only; level, type and new name are ignored, which keeps equals consistent with
		// hashCode.
		if (!(o instanceof Target)) {
			return false;
		}
		Target obj = (Target) o;

		return m_name.equals(obj.m_name);
	}

	/**
	 * Returns a hash code value for the object.
	 * 
	 * @return The hash code value for the object.
	 */
	public int hashCode() {
		if (_hashCode == 0) {
			_hashCode = m_name.hashCode();
		}
		return _hashCode;
	}

}
