/*
 * Keeps per-level lookup tables for overrides, keyed by level libname, and supplies static helpers
 * that render override conflicts and format by-variable values. A caller first registers each
 * level with setForecastDatasetName and setByVarNamesTypesFormats, and sets the time ID name and
 * default lock value. It then reads them back through getters, which throw OverrideException when
 * nothing was registered for the request. printConflicts walks conflict roots and their
 * descendants and builds each line through formConflictPointRepresentation. formatByVarVals maps
 * raw by values to display values using each by variable's unique-value map.
 */
package com.ralnoro.analytics.forecasting.overrides;

import com.ralnoro.analytics.forecasting.ForecastingHierarchy;
import com.ralnoro.analytics.forecasting.HierarchyLevel;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;

/**
 * Simple helper class to store override level specific information.
 */
public class OverrideUtil implements Serializable {

	/**
	 * Maps level libname to forecast dataset name; keys are stored exactly as passed, without the
	 * trimming and upper-casing used by the by-variable maps.
	 */
	private Map forecastDatasetName;

	/**
	 * The four by-variable maps share one key, the trimmed upper-case libname, and hold parallel
	 * arrays of equal length for each level, all written together by setByVarNamesTypesFormats.
	 */
	private Map byVarNames;

	private Map byVarTypes;

	private Map byVarFormats;

	private Map byVarFormatNames;

	/**
	 * An empty string marks the time ID name as not set, and getTimeIdVarName throws while it
	 * stays empty.
	 */
	private String timeIdVarName = new String("");

	/**
	 * Integer.MIN_VALUE marks the lock value as not set, so storing MIN_VALUE itself still leaves
	 * getDefaultLockValue throwing.
	 */
	private int defaultLockValue = Integer.MIN_VALUE;

	/**
	 * Constructor OverrideUtil initializes empty
	 * name-to-type/format/forecastdatasetname maps
	 */

	public OverrideUtil() {
		forecastDatasetName = new TreeMap();
		byVarNames = new TreeMap();
		byVarTypes = new TreeMap();
		byVarFormatNames = new TreeMap();
		byVarFormats = new TreeMap();
	}

	/**
	 * Tests whether array1 is a proper prefix of array2, comparing element by element and ignoring
	 * case; for example {"Region"} against {"REGION","STORE"} gives true, while two arrays of
	 * equal length always give false.
	 */
	public static boolean isStrictSubArray(String[] array1, String[] array2) {
		// If array 1 is not shorter, then it can't be a strict subset
		if (array1.length >= array2.length)
			return false;
		// If any elements don't match, it is not a subset - case insensitive
		for (int i = 0; i < array1.length; i++) {
			if (!array1[i].equalsIgnoreCase(array2[i]))
				return false;
		}
		// If we get here, it is a strict subset.
		return true;
	}

	/**
	 * Method setForecastDatasetName
	 * 
	 * @param libName
	 *            String
	 * @param forecastDatasetName
	 *            String
	 */
	public void setForecastDatasetName(String libName,
			String forecastDatasetName) {
		// The level name is not normalized here, so getForecastDatasetName must be called with the
		// same spelling and case.
		this.forecastDatasetName.put(libName, forecastDatasetName);
	}

	/**
	 * Method getForecastDatasetName
	 * 
	 * @param libName
	 *            String
	 * @return String
	 * @throws OverrideException
	 */
	public String getForecastDatasetName(String libName) throws OverrideException {
		if (forecastDatasetName.containsKey(libName))
			return ((String) forecastDatasetName.get(libName));
		else
			throw new OverrideException(
					"[OverrideUtil] Cannot find forecast dataset name for level "
							+ libName);
	}

	/**
	 * Method setByVarNamesTypesFormats
	 * 
	 * @param libName
	 *            String
	 * @param byVars
	 *            ByVariable[]
	 */
	public void setByVarNamesTypesFormats(String libName, ByVariable[] byVars) {
		String[] bynames;
		int[] bytypes;
		String[] byformatnames;
		SASFormat[] byformats;
		// Handle the null scenario
		if (byVars == null) {
			bynames = new String[0];
			bytypes = new int[0];
			byformatnames = new String[0];
			byformats = new SASFormat[0];
		} else {
			bynames = new String[byVars.length];
			bytypes = new int[byVars.length];
			byformatnames = new String[byVars.length];
			byformats = new SASFormat[byVars.length];
			for (int i = 0; i < byVars.length; i++) {
				// Names are stored trimmed and upper-cased, so " region" is kept as "REGION".
				bynames[i] = byVars[i].getSystemName().trim().toUpperCase();
				bytypes[i] = byVars[i].getType();
				String formatName = byVars[i].getVariableMetaData().getFormat();
				byformatnames[i] = formatName;
				// A null or blank format name yields a null SASFormat entry, while the format-name
				// array keeps the original value at the same index.
				if (formatName == null || formatName.trim().length() == 0)
					byformats[i] = null;
				else
					byformats[i] = SASFormat.getInstance(formatName);
			}
		}
		// Upper-casing the key lets the getters find " east " and "EAST" as the same level.
		String libnamekey = libName.trim().toUpperCase();
		byVarNames.put(libnamekey, bynames);
		byVarTypes.put(libnamekey, bytypes);
		byVarFormatNames.put(libnamekey, byformatnames);
		byVarFormats.put(libnamekey, byformats);
	}

	public String[] getByVarNames(String libName) throws OverrideException {
		// Same normalization as setByVarNamesTypesFormats; a level registered with no by variables
		// returns an empty array here, not an exception.
		String libnamekey = libName.trim().toUpperCase();
		if (byVarNames.containsKey(libnamekey)) {
			Object o = byVarNames.get(libnamekey);
			return ((String[]) o);
		} else
			throw new OverrideException(
					"[OverrideUtil] Cannot find by var names for level "
							+ libName);
	}

	public int[] getByVarTypes(String libName) throws OverrideException {
		String libnamekey = libName.trim().toUpperCase();
		if (byVarTypes.containsKey(libnamekey)) {
			Object o = byVarTypes.get(libnamekey);
			return ((int[]) o);
		}
		else
			throw new OverrideException(
					"[OverrideUtil] Cannot find by var types for level "
							+ libName);
	}

	public SASFormat[] getByVarFormats(String libName) throws OverrideException {
		String libnamekey = libName.trim().toUpperCase();
		if (byVarFormats.containsKey(libnamekey)) {
			Object o = byVarFormats.get(libnamekey);
			return ((SASFormat[]) o);
		} else
			throw new OverrideException(
					"[OverrideUtil] Cannot find by var formats for level "
							+ libName);
	}

	public String[] getByVarFormatNames(String libName) throws OverrideException {
		String libnamekey = libName.trim().toUpperCase();
		if (byVarFormatNames.containsKey(libnamekey)) {
			Object o = byVarFormatNames.get(libnamekey);
			return ((String[]) o);
		} else
			throw new OverrideException(
					"[OverrideUtil] Cannot find by var format names for level "
							+ libName);
	}

	public void setTimeIdVarName(String timeIdVarName) {
		this.timeIdVarName = timeIdVarName;
	}

	public String getTimeIdVarName() throws OverrideException {

		if (this.timeIdVarName.compareTo("") != 0)
			return this.timeIdVarName;
		else
			throw new OverrideException(
					"[OverrideUtil] Timeid Variable Name not set yet");
	}

	
	public void setDefaultLockValue(int defaultLockValue) {
		this.defaultLockValue = defaultLockValue;
	}
	
	public int getDefaultLockValue() throws OverrideException {
		// Any stored value above the MIN_VALUE marker counts as set, including zero and negative
		// values.
		if (this.defaultLockValue > Integer.MIN_VALUE)
			return this.defaultLockValue;
		else
			throw new OverrideException("[OverrideUtil] Default lock value not set yet");
	}
	
	/**
	 * Writes a readable report to standard output and returns the same report. It prints one block
	 * per conflict root, followed by that root's conflicting descendents.
	 */
	public static String printConflicts(OverrideConflicts conflicts, String timeIdVarName,
			String timeIdFormatName) throws OverrideException {
		StringBuffer cd = new StringBuffer();
		System.out.println("\nOVERRIDE CONFLICTS:");
		cd.append("\nOVERRIDE CONFLICTS:\n");
		Iterator iter = conflicts.getConflictRoots().iterator();
		int nroot = 1;
		while (iter.hasNext()) {
			OverrideConflictRoot ocr = (OverrideConflictRoot) iter.next();

			// Print the root conflict
			StringBuffer sb = new StringBuffer();
			double de = ocr.getDerivedEquality();
			double dl = ocr.getDerivedLowerLimit();
			double du = ocr.getDerivedUpperLimit();
			// NaN marks an absent derived bound; for example dl = 5 with du and de both NaN prints
			// ">= 5.0", and all three NaN prints the "******" placeholder.
			if (Double.isNaN(dl))
				if (Double.isNaN(du))
					if (Double.isNaN(de))
						sb.append("******");
					else
						sb.append("= ").append(de);
				else
					sb.append("<= ").append(du);
			else if (Double.isNaN(du))
				sb.append(">= ").append(dl);
			else
				sb.append(">= ").append(dl).append(" and <= ").append(du);

			// Lock level 0 means the override is locked
			String rootText = "\n====== Root " + nroot + ": "
					+ formConflictPointRepresentation(ocr, 0, timeIdVarName, timeIdFormatName)
					+ "\n       Override = "  + ocr.getOverride() + " " + (ocr.getLockLevel() == 0 ? "[Locked]" :  "[Relaxed]");
			// Every line is both printed and appended to cd, so the returned string mirrors the
			// console output; console lines end through println and buffer lines through explicit
			// newlines.
			System.out.println(rootText);
			cd.append(rootText).append("\n");
			System.out.println("       Expected " + sb.toString());
			cd.append("       Expected ").append(sb.toString()).append("\n");

			// Print the conflicting descendents
			SortedSet descendents = ocr.getConflictingDescendents();
			System.out.println("       Conflicting Descendents [" + descendents.size() + "]:");
			cd.append("       Conflicting Descendents [").append(descendents.size()).append("]:\n");
			Iterator iter1 = descendents.iterator();
			while (iter1.hasNext()) {
				OverrideConflictPoint ocp = (OverrideConflictPoint) iter1.next();
				System.out.print("       ");
				System.out.print("  ");
				
				// Starting at the root's by-variable count skips the by values a descendant shares
				// with its root; a root keyed by REGION and a descendant keyed by REGION and STORE
				// prints only the STORE part and the time ID.
				String ocpText = formConflictPointRepresentation(ocp, ocr.getByVarNames().length, timeIdVarName, timeIdFormatName)
						+ ", Override = " + ocp.getOverride() + " " + (ocp.getLockLevel() == 0 ? "[Locked]" : "[Relaxed]");
				System.out.println(ocpText);
				cd.append("       ").append("  ").append(ocpText).append("\n");
			}
			nroot++;
		}
		return cd.toString();
	}

	/**
	 * Shorthand that prints by-variable names alongside the values.
	 */
	private static String formConflictPointRepresentation(OverrideConflictPoint ocp, int startByIndex, String timeIdVarName,
			String timeIdFormatName) throws OverrideException {
		return formConflictPointRepresentation(ocp, startByIndex, true, timeIdVarName, timeIdFormatName);
	}

	private static String formConflictPointRepresentation(OverrideConflictPoint ocp, int startByIndex, boolean printByNames,
			String timeIdVarName, String timeIdFormatName)
			throws OverrideException {

		StringBuffer sb = new StringBuffer();
		String[] ocpBynames = ocp.getByVarNames();
		String[] ocpByvals = ocp.getByVarVals();
		// A negative start index is treated as zero; an index at or past the name count prints no
		// by values at all.
		if (startByIndex < 0)
			startByIndex = 0;
		// A point with no by variables is labelled ROOT before its time ID.
		if (ocpBynames.length == 0) {
			sb.append("ROOT").append("/");
		} else {
			for (int i = startByIndex; i < ocpBynames.length; i++) {
				if (printByNames) {
					sb.append(ocpBynames[i]).append("=");
				}
				// Values come from ocp.getByVarVals, which may be formatted display values, and
				// are trimmed before output; the result reads like
				// REGION=EAST/STORE=S1/DATE=value.
				sb.append(ocpByvals[i].trim()).append("/");
			}
		}
		// If rendering the time ID fails, the text built so far is returned as is.
		try {
			// A null time ID name is shown as [TIMEID], and a null format name prints the raw
			// double value.
			if (timeIdVarName != null)
				sb.append(timeIdVarName).append("=");
			else
				sb.append("[TIMEID]=");
			double idval = ocp.getTimeIDValue();
			if (timeIdFormatName != null) {
				SASFormat timeIdFormat = SASFormat.getInstance(timeIdFormatName);
				sb.append(timeIdFormat.format(new Double(idval)));
			} else
				sb.append(idval);
		} catch (Exception e) {
			
		}
		return sb.toString();
	}
	
	/**
	 * Linear search over the hierarchy's levels comparing libnames ignoring case; returns the
	 * first match, or null when none matches, and wraps any exception raised while reading the
	 * levels in OverrideException.
	 */
	public static HierarchyLevel findMatchingLevel(ForecastingHierarchy hierarchy, String libname) throws OverrideException {
        try {
			HierarchyLevel[] levels = hierarchy.getHierarchyLevels();
			int levelIndex;
			for (levelIndex = 0; levelIndex < levels.length; levelIndex++) {
			    if (libname.equalsIgnoreCase(levels[levelIndex].getLibName()))
			        break;
			}
			// The loop ran to completion without a break, so no level matched.
			if (levelIndex == levels.length) 
			    return null;
			return levels[levelIndex];
        } catch (Exception e) {
            throw new OverrideException("Cannot retrive libnames of input hierarchy levels.", e);
        }
    }
	
	/**
	 * Returns one display value per by variable of hierLevel, preferring the by variable's
	 * unique-value map, then the caller's formatted values, then the raw values; byVarVals may be
	 * null or short, but unformattedByVarVals must cover every by variable.
	 */
	public static String[] formatByVarVals(HierarchyLevel hierLevel, String[] byVarVals, 
	        		String[] unformattedByVarVals) throws Exception {
    	
    	if (hierLevel == null)
    		throw new IllegalArgumentException("hierLevel must be non-null");
    	
    	ByVariable[] byvars = hierLevel.getByVariables();
        if (byvars == null || byvars.length == 0)
            return new String[0];
        if (unformattedByVarVals == null || unformattedByVarVals.length < byvars.length) {
            throw new IllegalArgumentException("unformattedByVarVals must have at least " 
            								+ byvars.length + " members");
        }
        // When the supplied formatted array is too short, each fallback below uses the raw value
        // or the "_ _" placeholder instead of indexing it.
        boolean suppliedFormattedValuesValid = true;
        if (byVarVals == null || byVarVals.length < byvars.length) {
            suppliedFormattedValuesValid = false;
        }
        String[] formattedByVarVals = new String[byvars.length];
        for (int i = 0; i < byvars.length; i++) {
            formattedByVarVals[i] = null;
            Map raw2fmt = byvars[i].getUniqueValues();
            if (raw2fmt != null) {
                // Type 1 is a numeric by variable
                if (byvars[i].getType() == 1) {
                    // "." is the missing numeric value; it takes the supplied formatted value, or
                    // "_ _" when that array is not usable.
                    if (unformattedByVarVals[i].equals(".")) {
                        if (suppliedFormattedValuesValid) {
                            formattedByVarVals[i] = byVarVals[i];
                        } else {
                            formattedByVarVals[i] = "_ _";
                        }
                    } else {
                        // Numeric raw values are parsed to Double to match the map's keys, so "3"
                        // finds an entry keyed 3.0 such as "Three"; a value that cannot be parsed
                        // throws NumberFormatException out of this method.
                        formattedByVarVals[i] = (String) raw2fmt.get(new Double(unformattedByVarVals[i]));
                    }
                } else {
                    // For character variables a blank raw value is the missing case, handled like
                    // "." above.
                    if (unformattedByVarVals[i].trim().equals("")) {
                        if (suppliedFormattedValuesValid) {
                            formattedByVarVals[i] = byVarVals[i];
                        } else {
                            formattedByVarVals[i] = "_ _";
                        }
                    } else {
                        formattedByVarVals[i] = (String) raw2fmt.get(unformattedByVarVals[i]);
                    }
                }
            }
            // Also reached when raw2fmt is null or has no entry for the value.
            if (formattedByVarVals[i] == null) {
                if (suppliedFormattedValuesValid) {
                    formattedByVarVals[i] = byVarVals[i];
                } else {
                    formattedByVarVals[i] = unformattedByVarVals[i];
                }
            }
        }
        return formattedByVarVals;
    }
}
