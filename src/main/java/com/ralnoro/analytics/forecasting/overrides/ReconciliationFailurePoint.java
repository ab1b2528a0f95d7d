/*
 * Identifies one cell where reconciliation failed, by time ID, by-variable values at one hierarchy
 * level and a dependent variable, and carries its actual, expected and lower-bound final values.
 * Raw by values drive ordering, keys and equality. getByVarVals turns them into display values
 * through OverrideUtil.formatByVarVals once a hierarchy level is attached. The level must match
 * libName, and by names can be passed in or derived from it. toString builds a key string that
 * equals and hashCode rely on, and both cache their result after the first successful build.
 */
package com.ralnoro.analytics.forecasting.overrides;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.HierarchyLevelException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.util.KeyUtil;

import java.io.Serializable;

public class ReconciliationFailurePoint implements Comparable, Serializable {

	private double timeIDValue;

	/**
	 * Formatted by values as supplied, used for display and as a fallback when formatting from the
	 * level is not possible.
	 */
	private String[] byVarVals;

	/**
	 * Raw by values, used by compareTo, the toString key and the forecastable unit key.
	 */
	private String[] unformattedByVarVals;

	private String dependentVariableName;

	private double actualFinalValue;

	private double expectedFinalValue;
	
	private double lowerBoundOnFinalValue;

	/**
	 * Null until supplied, or derived lazily from hierLevel by getByVarNames.
	 */
	private String[] byVarNames = null;

	/**
	 * Must match the attached level's libname ignoring case and is used to find the level in a
	 * hierarchy; the level itself is transient, so it has to be set again after deserialization.
	 */
	private String libName = null;

	// Transient for serialization
	private transient HierarchyLevel hierLevel = null;

	// Transient for serialization
	protected transient Integer hashcode = null;

	// Transient for serialization
	protected transient String stringRep = null;

	public ReconciliationFailurePoint() {
	}

	/**
	 * Constructor ReconciliationFailurePoint.
	 */
	public ReconciliationFailurePoint(double timeIDValue, String[] byVarNames,
			String[] byVarVals, String[] unformattedByVarVals,
			String dependentVariableName, String libName)
			throws OverrideException {

		// The setters copy the arrays, so later changes to the caller's arrays do not reach this
		// point; a null formatted or raw array becomes an empty array.
		this.timeIDValue = timeIDValue;
		setByVarNames(byVarNames);
		setByVarVals(byVarVals);
		setUnformattedByVarVals(unformattedByVarVals);
		this.dependentVariableName = dependentVariableName;
		this.libName = libName;
	}

	/**
	 * Method getByVarNames
	 * 
	 * @return String[]
	 */
	public String[] getByVarNames() throws OverrideException {
		if (byVarNames != null)
			return byVarNames;
		else {
			// Names are derived from the level only when none were supplied, and are then kept, so
			// a later level change does not refresh them.
			if (hierLevel == null) {
				throw new OverrideException(
						"Cannot retrieve by variable names: Level not set yet");
			}
			try {
				setByVarNames();
			} catch (HierarchyLevelException e) {
				throw new OverrideException(
						"Cannot retrieve by variable names for level");
			}
			return byVarNames;
		}
	}

	/**
	 * Method setByVarNames
	 * 
	 * @param byVarNames
	 *            String[]
	 */
	public void setByVarNames(String[] byVarNames) {
		if (byVarNames == null) {
			this.byVarNames = null;
			return;
		}
		this.byVarNames = new String[byVarNames.length];
		for (int i = 0; i < byVarNames.length; i++) {
			this.byVarNames[i] = byVarNames[i];
		}
	}

	/**
	 * Sets the by variable names from the hierarchy level.
	 * 
	 * @throws HierarchyLevelException
	 */
	private void setByVarNames() throws HierarchyLevelException {
		if (hierLevel == null) {
			throw new HierarchyLevelException(new IllegalStateException(
					"Cannot set by var names: Level not set yet"));
		}
		// Names are taken as the level reports them, without the trimming and upper-casing
		// OverrideUtil applies.
		ByVariable[] byvars = hierLevel.getByVariables();
		int len;
		if (byvars == null)
			len = 0;
		else
			len = byvars.length;
		this.byVarNames = new String[len];
		for (int i = 0; i < len; i++)
			byVarNames[i] = byvars[i].getSystemName();
	}

	/**
	 * Method getByVarVals
	 * 
	 * @return String[]
	 */
	public String[] getByVarVals() {
		try {
			// formatByVarVals throws when no level is attached or the raw array is shorter than
			// the level's by variables, and those cases fall back to the stored formatted values.
			return OverrideUtil.formatByVarVals(hierLevel, byVarVals, unformattedByVarVals);
		} catch (Exception e) {
			return byVarVals;
		}
	}

	/**
	 * Method setByVarVals
	 * 
	 * @param byVarVals
	 *            String[]
	 */
	public void setByVarVals(String[] byVarVals) {
		int len;
		if (byVarVals == null)
			len = 0;
		else
			len = byVarVals.length;
		this.byVarVals = new String[len];
		for (int i = 0; i < len; i++)
			this.byVarVals[i] = byVarVals[i];
	}

	/**
	 * Method getUnformattedByVarVals
	 * 
	 * @return String[]
	 */
	public String[] getUnformattedByVarVals() {
		return unformattedByVarVals;
	}

	/**
	 * Sets the array representing the unformatted unit by values.
	 * 
	 * @param unformattedByVarVals
	 *            String[]
	 */
	public void setUnformattedByVarVals(String[] unformattedByVarVals) {
		int len;
		if (unformattedByVarVals == null)
			len = 0;
		else
			len = unformattedByVarVals.length;
		this.unformattedByVarVals = new String[len];
		for (int i = 0; i < len; i++)
			this.unformattedByVarVals[i] = unformattedByVarVals[i];
	}

	/**
	 * Method formatByVarValues
	 */
	public void formatByVarValues() throws HierarchyLevelException {
		// Rewrites numeric raw values into Double.toString form, for example "3" to "3.0", so
		// equal numbers give the same key text; nothing changes when no level is set, there are no
		// values, or the counts differ.
		if (hierLevel == null || unformattedByVarVals.length == 0)
			return;
		ByVariable[] byvars = hierLevel.getByVariables();
		if (byvars == null)
			return;
		if (unformattedByVarVals.length != byvars.length)
			return;
		for (int i = 0; i < byvars.length; i++) {
			int type = byvars[i].getType();
			// Type 1 is a numeric by variable
			if (type == 1)
				unformattedByVarVals[i] = Double
						.toString(Double.parseDouble(unformattedByVarVals[i]));
		}
	}

	public String getLibName() {
		return libName;
	}

	public void setLibName(String libName) {
		this.libName = libName;
	}

	public HierarchyLevel getHierLevel() {
		return hierLevel;
	}

	public void setHierLevel(HierarchyLevel hierLevel)
			throws OverrideException {
		if (hierLevel == null)
			throw new OverrideException("Input hierarchy level cannot be null.");
		String inlibname;
		try {
			inlibname = hierLevel.getLibName();
		} catch (HierarchyLevelException e) {
			throw new OverrideException(
					"Cannot retrive libname for input hierarchy level.", e);
		}
		// Only a level with the same libname, ignoring case, is accepted; otherwise the current
		// level stays unchanged.
		if (libName.compareToIgnoreCase(inlibname) == 0)
			this.hierLevel = hierLevel;
		else
			throw new OverrideException(
					"Incompatible level. libnames do not match.");
	}

	public ForecastableUnit getForecastableUnit(
			ForecastingHierarchy hierarchy) throws OverrideException {
		ForecastableUnit unit = null;
		try {
			// Resolves the level by libname without attaching it to this point.
			HierarchyLevel level = OverrideUtil.findMatchingLevel(hierarchy, libName);
			if (level == null) 
			    throw new OverrideException("This reconciliation failure point's libname doesn't exist in supplied hierarchy levels");
			
			unit = getForecastableUnit(level);
		} catch (Exception e) {
			throw new OverrideException("Cannot retrieve Forecastable Unit", e);
		}
		return unit;
	}

	public ForecastableUnit getForecastableUnit() throws OverrideException {
		ForecastableUnit unit = null;
		try {
			unit = getForecastableUnit(hierLevel);
		}
		catch (Exception e) {
			throw new OverrideException("Cannot retrieve Forecastable Unit", e);
		}
		return unit;
	}
	
	private ForecastableUnit getForecastableUnit(HierarchyLevel level) throws HierarchyLevelException, OverrideException {
		if (level == null)
			throw new OverrideException("Cannot retrieve forecastable unit: Must supply a non-null level");
		ForecastableUnit unit = null;
		// Form the forecastable unit key
		// unitKey should be formed using
		// unformattedByVarVals and dependentVariableName
		String[] keystrings = new String[unformattedByVarVals.length + 1];
		int i;
		for (i = 0; i < unformattedByVarVals.length; i++)
			keystrings[i] = unformattedByVarVals[i];
		keystrings[i] = dependentVariableName;
		String key = KeyUtil.formKey(keystrings);
		unit = level.getForecastableUnit(key);
		return unit;
	}

	/**
	 * Method getActualFinalValue
	 * 
	 * @return double
	 */
	public double getActualFinalValue() {
		return actualFinalValue;
	}

	/**
	 * Method setActualFinalValue
	 * 
	 * @param actualFinalValue
	 *            double
	 */
	public void setActualFinalValue(double actualFinalValue) {
		this.actualFinalValue = actualFinalValue;
	}

	/**
	 * Method getExpectedFinalValue
	 * 
	 * @return double
	 */
	public double getExpectedFinalValue() {
		return expectedFinalValue;
	}

	/**
	 * Method setExpectedFinalValue
	 * 
	 * @param expectedFinalValue
	 *            double
	 */
	public void setExpectedFinalValue(double expectedFinalValue) {
		this.expectedFinalValue = expectedFinalValue;
	}
	
	public double getLowerBoundOnFinalValue() {
		return lowerBoundOnFinalValue;
	}

	public void setLowerBoundOnFinalValue(double lowerBoundOnFinalValue) {
		this.lowerBoundOnFinalValue = lowerBoundOnFinalValue;
	}

	/**
	 * Method getTimeIDValue
	 * 
	 * @return double
	 */
	public double getTimeIDValue() {
		return timeIDValue;
	}

	/**
	 * Method setTimeIDValue
	 * 
	 * @param timeIDValue
	 *            double
	 */
	public void setTimeIDValue(double timeIDValue) {
		this.timeIDValue = timeIDValue;
	}

	/**
	 * Sorts by time ID, then by raw by values ignoring case; when one list is a prefix of the
	 * other, the point with fewer by values comes first, so at equal time {"EAST"} against
	 * {"east","S1"} returns -1.
	 */
	public int compareTo(Object arg0) {
		// Order by time ID value, then by the unformatted by variable values
		ReconciliationFailurePoint ocp = (ReconciliationFailurePoint) arg0;
		int rc = 0;

		if (ocp == null) {
			// Any point sorts after the null object
			rc = 1;
		} else {
			rc = Double.compare(getTimeIDValue(), ocp.getTimeIDValue());
			if (rc == 0) {
				// Compare the by variable values
				String[] myByVals = getUnformattedByVarVals();
				String[] ocpByVals = ocp.getUnformattedByVarVals();
				int minLen = myByVals.length;
				int lenrc = 0;
				if (myByVals.length > ocpByVals.length) {
					lenrc = 1;
					minLen = ocpByVals.length;
				} else if (myByVals.length < ocpByVals.length) {
					lenrc = -1;
				}
				// minLen is the shorter length, so only the shared positions are compared and
				// lenrc decides ties.
				for (int i = 0; i < minLen; i++) {
					rc = myByVals[i].compareToIgnoreCase(ocpByVals[i]);
					if (rc != 0) {
						break;
					}
				}
				if (rc == 0) {
					// All by variable comparisons equal (ignoring case)
					// If higher level, it comes before
					// If lower level, it comes after
					rc = lenrc;
				}
				return rc;
			} else {
				return rc;
			}
		}
		return rc;
	}

	public boolean equals(Object obj) {
		// Only handle proper objects
		if (obj == null)
			return false;
		// Equality compares the key strings built by toString, which combine by names, raw values,
		// dependent variable and time ID.
		if (!(obj instanceof ReconciliationFailurePoint))
			return false;
		// Base equality on equivalent string representations
		return this.toString().equals(((ReconciliationFailurePoint) obj).toString());
	}

	/**
	 * Method toString
	 * 
	 * @return String
	 */
	public String toString() {
		// The string is built once and cached, unless it is the error marker. Setter calls made
		// afterwards do not change it, or the hash derived from it.
		if (stringRep == null) {
			String s = toString(-1);
			// The error marker is returned without caching, so once names become available, for
			// instance after setHierLevel, a later call builds the real key.
			if ("_ERRONEOUS_ReconciliationFailurePoint_".equals(s))
				return s;
			stringRep = s;
		}
		return stringRep;
	}

	public String toString(int nbyToUse) {
		String[] names;
		try {
			names = getByVarNames();
		} catch (OverrideException e) {
			return "_ERRONEOUS_ReconciliationFailurePoint_";
		}
		String[] vals = getUnformattedByVarVals();
		if (names.length != vals.length)
			return "_ERRONEOUS_ReconciliationFailurePoint_";
		// A negative count means all by values, and a count above the number of values is capped.
		if (nbyToUse < 0)
			nbyToUse = vals.length;
		else if (nbyToUse > vals.length)
			nbyToUse = vals.length;
		// Two extra slots hold the dependent variable name and the time ID; names {REGION}, values
		// {EAST}, SALES and time 10 give the parts "REGION=EAST", "SALES", "10.0".
		String[] keyVals = new String[nbyToUse + 2];
		int i;
		for (i = 0; i < nbyToUse; i++) {
			StringBuffer sb = new StringBuffer();
			sb.append(names[i]).append("=").append(vals[i]);
			keyVals[i] = sb.toString();
		}
		keyVals[i++] = dependentVariableName;
		keyVals[i++] = Double.toString(getTimeIDValue());
		return KeyUtil.formKey(keyVals);
	}

	public int hashCode() {
		if (hashcode == null) {
			String s = toString();
			// The hash is cached only when toString cached its string, so the hash of an error
			// marker is recomputed on each call.
			if (stringRep == null)
				return s.hashCode();
			hashcode = new Integer(s.hashCode());
		}
		return hashcode.intValue();
	}

}
