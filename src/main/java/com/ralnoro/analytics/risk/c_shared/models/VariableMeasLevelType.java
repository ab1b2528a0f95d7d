package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarMeasLevelType;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This class defines the structural type for VariableMeasLevelType
 */
public class VariableMeasLevelType extends EnumeratedDBDataType {
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(VariableMeasLevelType.class);
	public static final String RBKEY = "VariableMeasLevelType.";

	/**
	 * Returns the variable meas level type for the specified String, if one
	 * exists.
	 * @param id The String
	 * @throws IllegalArgumentException if no type matches the String.
	 */
	public static final VariableMeasLevelType lookup(String id) {
		// Surrounding blanks are dropped before matching, so " ratio " finds RATIO through its id,
		// ignoring case; the alternate id and description also match.
		if (id != null) {
			id = id.trim();
		}
		for (int i = 0; i < _all.length; i++) {
			if (_all[i].equals(id)) {
				return _all[i];
			}
		}
		// No default here: an unmatched string throws, with the trimmed text as the message.
		throw new IllegalArgumentException(id);
	}

	/**
	 * Returns the variable meas level type for the specified
	 * RiskDimVarMeasLevelType, if one exists.
	 * @param id The RiskDimVarMeasLevelType
	 * @return the variable meas level type for the specified
	 * RiskDimVarMeasLevelType, if one exists.
	 */
	public static final VariableMeasLevelType lookup(final RiskDimVarMeasLevelType id) {
		// Null and any type other than RATIO or INTERVAL both map to UNDEFINED.
		if (id == null) {
			return UNDEFINED;
		}
		if (id.equals(RiskDimVarMeasLevelType.RATIO)) {
			return RATIO;
		}
		if (id.equals(RiskDimVarMeasLevelType.INTERVAL)) {
			return INTERVAL;
		}
		// Undefined type
		return VariableMeasLevelType.UNDEFINED;
	}

	/**
	 * Returns the meas level types.
	 *
	 * @return the meas level types.
	 */
	public static VariableMeasLevelType[] getValues() {
		return _all;
	}

	/**
	 * Returns the alternate ID String corresponding to the specified id.
	 * @param id The id String
	 * @return the alternate ID String corresponding to the specified id.
	 */
	public static Object getAlternateID(String id) {
		// Throws IllegalArgumentException through lookup when the id matches no type.
		VariableMeasLevelType role = lookup(id);
		return role.getAlternateID();
	}
	public static int _nextOrdinal = 0;
	public static final VariableMeasLevelType RATIO;
	public static final VariableMeasLevelType INTERVAL;
	public static final VariableMeasLevelType UNDEFINED;
	/**
	 * Must be initialized above the static block, whose constructor calls add to it; it is set to
	 * null afterwards, so the private constructor cannot run again.
	 */
	private static List _list = new ArrayList();
	private final static VariableMeasLevelType[] _all;

	static {
		// Created in the order UNDEFINED, RATIO, INTERVAL, which gives them ordinals 0, 1 and 2.
		UNDEFINED = new VariableMeasLevelType("", "UNDEFINED", 0, RB.getString("VariableMeasLevelType.UNDEFINED.txt"));
		RATIO = new VariableMeasLevelType("Ratio", "RATIO", 1, RB.getString("VariableMeasLevelType.RATIO.txt"));
		INTERVAL = new VariableMeasLevelType("Interval", "INTERVAL", 2, RB.getString("VariableMeasLevelType.INTERVAL.txt"));

		// Sorting uses the superclass's natural ordering, which must be Comparable or this throws
		// ClassCastException, so _all need not follow creation order.
		Collections.sort(_list);
		_all = (VariableMeasLevelType[]) _list.toArray(new VariableMeasLevelType[_list.size()]);
		_list = null;
	}
	private Object _alt_id;
	private final int _ordinal = _nextOrdinal++;

	/**
	 * Required for serializability.
	 */
	public VariableMeasLevelType() {
	}

	/**
	 * VariableMeasLevelType constructor.
	 *
	 * @param id String The id.
	 * @param slistkey String The key for the string list.
	 * @param dbkeyvalue int The db key value.
	 * @param description String The description.
	 */
	private VariableMeasLevelType(final String id, final String slistkey, final int dbkeyvalue, final String description) {
		super(id, dbkeyvalue, description);

		_alt_id = slistkey;
		_list.add(this);
	}

	/**
	 * Returns the db key prefix used to identify these objects in the database.
	 *
	 * @return the db key prefix used to identify these objects in the database.
	 */
	public String getDBKeyPrefix() {
		return "ML";
	}

	/**
	 * Ensures singleton behavior.
	 * @return The instance of the VariableMeasLevelType object for this value.
	 * @throws java.io.ObjectStreamException
	 */
	private Object readResolve() throws ObjectStreamException {
		for (int i = 0; i < _all.length; i++) {
			if (_all[i]._ordinal == _ordinal) {
				return _all[i];
			}
		}
		return this;
	}

	/**
	 * Return the display description for this value.
	 * @return the display description for this value.
	 */
	public String toString() {
		return _description;
	}

	/**
	 * Returns the alternate ID String.
	 *
	 * @return the alternate ID String.
	 */
	public Object getAlternateID() {
		return _alt_id != null ? _alt_id : getID();
	}

	/**
	 * Return a string representation of this object.
	 *
	 * @return a string representation of this object.
	 */
	protected String paramString() {
		StringBuffer sb = new StringBuffer();
		String fullName = this.getClass().getName();
		int p = fullName.lastIndexOf(".");
		String shortName = fullName.substring(p + 1);
		sb.append(shortName);
		sb.append("[");
		sb.append("id=");
		sb.append(getID());
		sb.append(",description=");
		sb.append(getDescription());
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Returns the SAS code translation.
	 *
	 * @return the SAS code translation.
	 */
	public String getSASCodeTranslation() {
		// Returns "" for UNDEFINED and for any instance equal to neither RATIO nor INTERVAL.
		if (equals(RATIO)) {
			return "RATIO";
		}
		if (equals(INTERVAL)) {
			return "INTERVAL";
		}
		// Undefined type
		return "";
	}

	/**
	 * Determines equivalence. If the superclass comparison fails, the argument
	 * is converted to an id string and compared ignoring case to this object's
	 * identifier, alternate identifier and description.
	 *
	 * @param o The object to compare.
	 * @return true if this object and <code>o</code> are equivalent.
	 */
	public boolean equals(final Object o) {
		boolean res = super.equals(o);
		if (res) {
			return res;
		}

		// A null argument is never equal once the superclass comparison fails.
		if (o == null) {
			return false;
		}
		String id = null;
		if (o instanceof String) {
			id = (String) o;
		} else if (o instanceof VariableMeasLevelType) {
			// Another instance is compared by its ID, so two instances whose IDs differ only in
			// case are equal; a non-String ID would throw ClassCastException here.
			id = (String) ((VariableMeasLevelType) o).getID();
		} else {
			id = String.valueOf(o);
		}
		String itemID = String.valueOf(this.getID());
		if (itemID.equalsIgnoreCase(id)) {
			return true;
		}
		itemID = String.valueOf(this.getAlternateID());
		if (itemID.equalsIgnoreCase(id)) {
			return true;
		}
		// Last, the description from the resource bundle is compared, so display text also
		// matches.
		itemID = this.getDescription();
		if (itemID.equalsIgnoreCase(id)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the default VariableMeasLevelType
	 * @return the default VariableMeasLevelType.
	 */
	public static VariableMeasLevelType getDefault() {
		// The default value
		return RATIO;
	}

	/**
	 * Returns the equivalent common type for a RiskDimVarMeasLevelType type
	 * @return the equivalent common type for a RiskDimVarMeasLevelType type
	 */
	public RiskDimVarMeasLevelType getRiskDimType() {
		// Returns null when none of the three constants match, rather than the common type for
		// getDefault().
		if (equals(RATIO)) {
			return RiskDimVarMeasLevelType.RATIO;
		}
		if (equals(INTERVAL)) {
			return RiskDimVarMeasLevelType.INTERVAL;
		}
		if (equals(UNDEFINED)) {
			return RiskDimVarMeasLevelType.UNDEFINED;
		}
		// The default value
		return null;
	}
}
