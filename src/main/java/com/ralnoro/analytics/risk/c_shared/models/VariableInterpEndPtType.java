package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarInterpEndPtType;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * This class defines the idioms used for interpolation end points in the user interface.
 */
public class VariableInterpEndPtType extends EnumeratedDBDataType implements Serializable {
	/**
	 * Must stay above the constants: their constructors read RB, and a later declaration would
	 * still be null when they run.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(VariableInterpEndPtType.class);

	/**
	 * Every construction, including through the public no-arg constructor, takes the next value,
	 * so NONE through NATURAL get ordinals 0 to 4 in declaration order.
	 */
	public static int nextOrdinal = 0;
	public static final VariableInterpEndPtType NONE = new VariableInterpEndPtType("NONE", 0);
	public static final VariableInterpEndPtType NOTAKNOT = new VariableInterpEndPtType("NOTAKNOT", 1);
	public static final VariableInterpEndPtType SLOPE = new VariableInterpEndPtType("SLOPE", 2);
	public static final VariableInterpEndPtType CURVATURE = new VariableInterpEndPtType("CURVATURE", 3);
	public static final VariableInterpEndPtType NATURAL = new VariableInterpEndPtType("NATURAL", 4);

	/**
	 * Holds the selectable VariableInterpEndPtType types
	 */
	static final VariableInterpEndPtType[] all = { NOTAKNOT, NATURAL };

	/**
	 * Returns the VariableInterpEndPtType object with the specified ID.
	 * @param id The ID.
	 * @return The VariableInterpEndPtType object, or the default is returned
	 *         if the specified ID cannot be found.
	 */
	public static final VariableInterpEndPtType lookup(Object id) {
		// Only NOTAKNOT and NATURAL are searched, so NONE, SLOPE and CURVATURE are never returned
		// here, and an unmatched id gives NOTAKNOT.
		int n = all.length;

		for (int i = 0; i < n; i++) {
			VariableInterpEndPtType vit = all[i];
			if (vit.equals(id)) {
				return vit;
			}
		}
		return getDefault();
	}

	/**
	 * Returns all VariableInterpEndPtType objects.
	 *
	 * @return all VariableInterpEndPtType objects.
	 */
	public static VariableInterpEndPtType[] getValues() {
		// The shared array itself is returned, so writing into it changes what lookup searches.
		return all;
	}

	/**
	 * VariableInterpEndPtType constructor.
	 */
	public VariableInterpEndPtType() {
	}

	private final int ordinal = nextOrdinal++;

	/**
	 * VariableInterpEndPtType constructor.
	 *
	 * @param id The id in English.
	 * @param dbValue The database value.
	 */
	private VariableInterpEndPtType(String id, int dbValue) {
		// The description key is built from the id, e.g. "VariableInterpEndPtType.NATURAL.txt"; a
		// missing key makes getString throw MissingResourceException.
		super(id, dbValue, RB.getString("VariableInterpEndPtType." + id + ".txt"));
	}

	/**
	 * Returns the db key prefix used to identify these objects in the database.
	 *
	 * @return the db key prefix used to identify these objects in the database.
	 */
	public String getDBKeyPrefix() {
		return "ET";
	}

	/**
	 * Ensures singleton behavior.
	 *
	 * @return The instance of the VariableInterpEndPtType object for this value.
	 * @throws java.io.ObjectStreamException
	 */
	private Object readResolve() throws ObjectStreamException {
		return new VariableInterpEndPtType[] { NONE, NOTAKNOT, SLOPE, CURVATURE, NATURAL }[ordinal];
	}

	/**
	 * Return the description of the entry.
	 * @return the description of the entry.
	 */
	public String toString() {
		return getDescription();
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
	 * Determines equivalence using the superclass comparison only.
	 *
	 * @param o The object to compare.
	 *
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
	 * Returns the default VariableInterpEndPtType
	 * @return the default VariableInterpEndPtType.
	 */
	public static VariableInterpEndPtType getDefault() {
		return NOTAKNOT;
	}

	/**
	 * Returns the equivalent common type for a RiskDimVarInterpEndPtType type
	 * @return the equivalent common type for a RiskDimVarInterpEndPtType type
	 */
	public RiskDimVarInterpEndPtType getRiskDimType() {
		// An instance equal to none of the five constants maps to NOTAKNOT.
		if (equals(NONE)) {
			return RiskDimVarInterpEndPtType.NONE;
		}
		if (equals(NOTAKNOT)) {
			return RiskDimVarInterpEndPtType.NOTAKNOT;
		}
		if (equals(SLOPE)) {
			return RiskDimVarInterpEndPtType.SLOPE;
		}
		if (equals(CURVATURE)) {
			return RiskDimVarInterpEndPtType.CURVATURE;
		}
		if (equals(NATURAL)) {
			return RiskDimVarInterpEndPtType.NATURAL;
		}
		// The default value
		return RiskDimVarInterpEndPtType.NOTAKNOT;
	}

	/**
	 * Returns the corresponding VariableInterpEndPtType for a
	 * RiskDimVarInterpEndPtType type
	 */
	public static VariableInterpEndPtType lookup(RiskDimVarInterpEndPtType t) {
		// Switching on a null t throws NullPointerException.
		switch (t) {
		case NOTAKNOT:
			return VariableInterpEndPtType.NOTAKNOT;
		case CURVATURE:
			return VariableInterpEndPtType.CURVATURE;
		case NONE:
			return VariableInterpEndPtType.NONE;
		case NATURAL:
			return VariableInterpEndPtType.NATURAL;
		case SLOPE:
			return VariableInterpEndPtType.SLOPE;
		}
		// Reached only for a constant with no case above; this lookup then returns null, not
		// getDefault().
		return null;
	}
}
