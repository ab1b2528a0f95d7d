package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ResourceBundle;

/**
 * Defines a type of perturbation to be used in creating a parameter
 * perturbation dataset. 
 */
public class PerturbationType extends EnumeratedDBDataType {

	/**
	 * ResourceBundle associated with PerturbationType.
	 */
	private static final ResourceBundle RB = ResourceManager
			.getResourceBundle(PerturbationType.class);

	/**
	 * Prefix for ResourceBundle keys for this class.
	 */
	public static final String RBKEY = "PerturbationType.";

	/**
	 * The perturbation type SET TO VALUE. Changes the original value at the row
	 * and column to the value in the row and column of the first data column.
	 */
	public static final PerturbationType SETTOVALUE = new PerturbationType(
			"Set to Value", RB.getString(RBKEY + "SETTOVALUE"), 1, "VALUE");

	/**
	 * The perturbation type CHANGE BY ABSOLUTE. Adds the value in the row and
	 * column of the first data column to the original value at that row and
	 * column.
	 */
	public static final PerturbationType ABSOLUTECHANGE = new PerturbationType(
			"Absolute Change",
			RB.getString(RBKEY + "ABSOLUTECHANGE"), 2, "ABS");

	/**
	 * The perturbation type CHANGE BY RELATIVE PERCENTAGE. Adds the original
	 * value at the row and column to itself multiplied by the value in the row
	 * and column of the first data column.
	 */
	public static final PerturbationType RELATIVECHANGE = new PerturbationType(
			"Relative Change",
			RB.getString(RBKEY + "RELATIVECHANGE"), 3, "REL");

	/**
	 * The perturbation type STANDARD DEVIATION UNITS CHANGE. Adds the original
	 * value at the row and column to the value in the row and column of the
	 * first data column multiplied by the value in the row and column of the
	 * second data column.
	 */
	public static final PerturbationType STDDEVUNITSCHANGE = new PerturbationType(
			"StdDev Units Change",
			RB.getString(RBKEY + "STDDEVUNITSCHANGE"), 4, "STD");

	/**
	 * Translation into SAS code
	 */
	protected String _sasCodeTranslation = "";

	/**
	 * Constructor.
	 * 
	 * @param id
	 * @param description
	 * @param dbvalue
	 * @param sasCodeTranslation
	 */
	private PerturbationType(String id, String description, int dbvalue,
			String sasCodeTranslation) {
		// The base constructor takes dbvalue before description, so the arguments are reordered
		// here.
		super(id, dbvalue, description);
		this._sasCodeTranslation = sasCodeTranslation;
	}

	/**
	 * Default constructor.
	 */
	public PerturbationType() {
		// Instances made this way keep an empty SAS code translation.
		super();
	}

	/**
	 * @return all perturbation types
	 */
	public static final PerturbationType[] getValues() {
		// Builds a new array on each call, in dbvalue order 1 to 4, so a caller can change it
		// without affecting others.
		PerturbationType[] list = { SETTOVALUE, ABSOLUTECHANGE, RELATIVECHANGE,
				STDDEVUNITSCHANGE };
		return list;
	}

	/**
	 * Prefix used for the database keys of this type.
	 * 
	 * @return the key prefix
	 */
	@Override
	protected String getDBKeyPrefix() {
		// "PT" keeps these database keys apart from those of other enumerated types, such as "FT"
		// for formats.
		return "PT";
	}

	/**
	 * Returns the default PerturbationType.
	 * 
	 * @return PerturbationType.
	 */
	public static final PerturbationType getDefault() {
		// ABSOLUTECHANGE is the type used when none is chosen.
		return ABSOLUTECHANGE;
	}

	/**
	 * @return a string describing the id and description
	 */
	protected String paramString() {
		StringBuffer sb = new StringBuffer();
		sb.append("PerturbationType[");
		sb.append("id=");
		sb.append(getID());
		sb.append(",description=");
		// toString returns the description, so this label shows the description text.
		sb.append(toString());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Returns the description, e.g. for display in a user interface.
	 * 
	 * @return the description
	 */
	@Override
	public String toString() {
		// Used for display, so ids are not shown to users.
		return getDescription();
	}

	/**
	 * Find an PerturbationType that resolves to that string.
	 * 
	 * @param id
	 *            the string to look up
	 * @return the corresponding PerturbationType, or null if none.
	 */
	public static final PerturbationType lookup(Object id) {
		// Checks the constants in getValues order and returns the first that equals id, or null
		// when none does.
		PerturbationType PerturbationTypes[] = getValues();
		int n = PerturbationTypes.length;
		for (int i = 0; i < n; i++) {
			if (PerturbationTypes[i].equals(id)) {
				return PerturbationTypes[i];
			}
		}
		return null;
	}

	/**
	 * This method is to get SAS code's translation of this object.
	 * 
	 * @return SAS code's translation
	 */
	public String getSASCodeTranslation() {

		// Returns the short code given at construction, e.g. "ABS" for ABSOLUTECHANGE, or "" for
		// instances made with the no-arg constructor.
		return _sasCodeTranslation;
	}
}
