package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarExtrapolateType;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * This class defines the idioms used for extrapolation in the user interface.
 */
public class VariableExtrapolateType extends EnumeratedDBDataType implements Serializable {
	/**
	 * Must stay above the constants: their constructors read RB, and a later declaration would
	 * still be null when they run.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(VariableExtrapolateType.class);

	/**
	 * Every construction, including through the public no-arg constructor, takes the next value,
	 * so NONE, MISSING and CONSTANT get ordinals 0, 1 and 2 in declaration order.
	 */
	public static int nextOrdinal = 0;
	public static final VariableExtrapolateType NONE = new VariableExtrapolateType("NONE", 0);
	public static final VariableExtrapolateType MISSING = new VariableExtrapolateType("MISSING", 1);
	public static final VariableExtrapolateType CONSTANT = new VariableExtrapolateType("CONSTANT", 2);

	/**
	 * Holds the selectable VariableExtrapolateTypes
	 */
	static final VariableExtrapolateType[] all = { MISSING, CONSTANT };

	/**
	 * Returns the VariableExtrapolateType object with the specified ID.
	 * @param id The ID.
	 * @return The VariableExtrapolateType object, or the default if the
	 *         specified ID cannot be found.
	 */
	public static final VariableExtrapolateType lookup(Object id) {
		// NONE is not in all, so this lookup returns only MISSING or CONSTANT, and any id matching
		// neither falls back to MISSING.
		int n = all.length;

		for (int i = 0; i < n; i++) {
			VariableExtrapolateType vit = all[i];
			if (vit.equals(id)) {
				return vit;
			}
		}
		return getDefault();
	}

	/**
	 * Returns all VariableExtrapolateType objects.
	 *
	 * @return all VariableExtrapolateType objects.
	 */
	public static VariableExtrapolateType[] getValues() {
		// The shared array itself is returned, so writing into it changes what lookup searches.
		return all;
	}

	/**
	 * Required for serializability.
	 */
	public VariableExtrapolateType() {
	}

	private final int ordinal = nextOrdinal++;

	/**
	 * VariableExtrapolateType constructor.
	 *
	 * @param id The id in English.
	 * @param dbValue The database value.
	 */
	private VariableExtrapolateType(String id, int dbValue) {
		// The description key is built from the id, e.g. "VariableExtrapolateType.CONSTANT.txt"; a
		// missing key makes getString throw MissingResourceException while the class initializes.
		super(id, dbValue, RB.getString("VariableExtrapolateType." + id + ".txt"));
	}

	/**
	 * Returns the db key prefix used to identify these objects in the database.
	 *
	 * @return the db key prefix used to identify these objects in the database.
	 */
	public String getDBKeyPrefix() {
		return "XT";
	}

	/**
	 * Ensures singleton behavior.
	 *
	 * @return The instance of the VariableExtrapolateType object for this value.
	 * @throws java.io.ObjectStreamException
	 */
	private Object readResolve() throws ObjectStreamException {
		return new VariableExtrapolateType[] { NONE, MISSING, CONSTANT }[ordinal];
	}

	/**
	 * Return the description of the entry.
	 * @return the description of the entry.
	 */
	public String toString() {
		return getDescription();
	}

	/**
	 * Return a string representation of this object:
	 *
	 * @return a string representation of the object.
	 */
	protected String paramString() {
		StringBuffer sb = new StringBuffer();
		String fullName = this.getClass().getName();
		// With no '.' in the name, p is -1 and substring keeps the whole name; the result reads
		// like "VariableExtrapolateType[id=...,description=...]".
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
	 * Determines equivalence using the superclass comparison only.
	 *
	 * @param o The object to compare.
	 * @return true if this object and <code>o</code> are equivalent.
	 */
	public boolean equals(final Object o) {
		boolean u = super.equals(o);
		if (u) {
			return u;
		}
		String id = null;
		if (o instanceof String) {
			id = (String) o;
		}
		if (id == null) {
			id = String.valueOf(o);
		}
		return false;
	}

	/**
	 * Returns the SAS code translation.
	 *
	 * @return the SAS code translation.
	 */
	public String getSASCodeTranslation() {
		return String.valueOf(getID());
	}

	/**
	 * Returns the default VariableExtrapolateType
	 * @return the default VariableExtrapolateType.
	 */
	public static VariableExtrapolateType getDefault() {
		return MISSING;
	}

	/**
	 * Returns the equivalent common type for a RiskDimVarExtrapolateType type
	 * @return the equivalent common type for a RiskDimVarExtrapolateType type
	 */
	public RiskDimVarExtrapolateType getRiskDimType() {
		// Anything equal to neither CONSTANT nor NONE, MISSING included, maps to the common
		// MISSING type.
		if (CONSTANT.equals(this)) {
			return RiskDimVarExtrapolateType.CONSTANT;
		}
		if (NONE.equals(this)) {
			return RiskDimVarExtrapolateType.NONE;
		}
		// The default value
		return RiskDimVarExtrapolateType.MISSING;
	}

	/**
	 * Returns the corresponding VariableExtrapolateType for a
	 * RiskDimVarExtrapolateType.
	 */
	public static VariableExtrapolateType lookup(RiskDimVarExtrapolateType t) {
		// Any value other than CONSTANT or NONE yields MISSING.
		if (RiskDimVarExtrapolateType.CONSTANT.equals(t)) {
			return VariableExtrapolateType.CONSTANT;
		}
		if (RiskDimVarExtrapolateType.NONE.equals(t)) {
			return VariableExtrapolateType.NONE;
		}
		// The default value
		return VariableExtrapolateType.MISSING;
	}
}
