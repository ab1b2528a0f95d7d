package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarInterpolateType;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * This class defines the idioms used for interpolation in the user interface.
 */
public class VariableInterpolateType extends EnumeratedDBDataType implements Serializable {
	/**
	 * Must stay above the constants: their constructors read RB, and a later declaration would
	 * still be null when they run.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(VariableInterpolateType.class);

	/**
	 * Every construction, including through the public no-arg constructor, takes the next value,
	 * so NONE through FWDRATE get ordinals 0 to 6 in declaration order.
	 */
	public static int nextOrdinal = 0;
	public static final VariableInterpolateType NONE = new VariableInterpolateType("NONE", 0);
	public static final VariableInterpolateType LINEAR = new VariableInterpolateType("LINEAR", 1);
	public static final VariableInterpolateType LOGLINEAR = new VariableInterpolateType("LOGLINEAR", 2);
	public static final VariableInterpolateType CUBIC = new VariableInterpolateType("CUBIC", 3);
	public static final VariableInterpolateType SPLINE = new VariableInterpolateType("SPLINE", 4);
	public static final VariableInterpolateType STEP = new VariableInterpolateType("STEP", 5);
	public static final VariableInterpolateType FWDRATE = new VariableInterpolateType("FWDRATE", 6);

	/**
	 * Holds the VariableInterpolateTypes
	 */
	static final VariableInterpolateType[] all = { LINEAR, LOGLINEAR, CUBIC, SPLINE, STEP, FWDRATE };

	/**
	 * Returns the VariableInterpolateType object with the specified ID.
	 * @param id The ID.
	 * @return The VariableInterpolateType object, or the default if the
	 *         specified ID cannot be found.
	 */
	public static final VariableInterpolateType lookup(Object id) {
		// NONE is not in all, so this lookup never returns it; an id matching none of the six
		// gives LINEAR.
		int n = all.length;

		for (int i = 0; i < n; i++) {
			VariableInterpolateType vit = all[i];
			if (vit.equals(id)) {
				return vit;
			}
		}
		return getDefault();
	}

	/**
	 * Returns all VariableInterpolateType objects.
	 *
	 * @return all VariableInterpolateType objects.
	 */
	public static VariableInterpolateType[] getValues() {
		// The shared array itself is returned, so writing into it changes what lookup searches.
		return all;
	}

	/**
	 * Required for serializability.
	 */
	public VariableInterpolateType() {
	}

	private final int ordinal = nextOrdinal++;

	/**
	 * VariableInterpolateType constructor.
	 *
	 * @param id The id in English.
	 * @param dbValue The database value.
	 */
	private VariableInterpolateType(String id, int dbValue) {
		// The description key is built from the id, e.g. "VariableInterpolateType.SPLINE.txt"; a
		// missing key makes getString throw MissingResourceException.
		super(id, dbValue, RB.getString("VariableInterpolateType." + id + ".txt"));
	}

	/**
	 * Returns the db key prefix used to identify these objects in the database.
	 *
	 * @return the db key prefix used to identify these objects in the database.
	 */
	public String getDBKeyPrefix() {
		return "IT";
	}

	/**
	 * Ensures singleton behavior.
	 *
	 * @return The instance of the VariableInterpolateType object for this value.
	 * @throws java.io.ObjectStreamException
	 */
	private Object readResolve() throws ObjectStreamException {
		return ordinal == 0 ? NONE : all[ordinal - 1];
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
		// With no '.' in the name, p is -1 and substring keeps the whole name.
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
	 * Returns the default InterpolateType
	 * @return the default InterpolateType.
	 */
	public static VariableInterpolateType getDefault() {
		return LINEAR;
	}

	/**
	 * Returns the equivalent common type for a RiskDimVarInterpolateType type
	 * @return the equivalent common type for a RiskDimVarInterpolateType type
	 */
	public RiskDimVarInterpolateType getRiskDimType() {
		// Each check maps to a distinct common type, so their order does not matter; an instance
		// matching none of the seven maps to LINEAR.
		if (CUBIC.equals(this)) {
			return RiskDimVarInterpolateType.CUBIC;
		}
		if (FWDRATE.equals(this)) {
			return RiskDimVarInterpolateType.FWDRATE;
		}
		if (LINEAR.equals(this)) {
			return RiskDimVarInterpolateType.LINEAR;
		}
		if (LOGLINEAR.equals(this)) {
			return RiskDimVarInterpolateType.LOGLINEAR;
		}
		if (SPLINE.equals(this)) {
			return RiskDimVarInterpolateType.SPLINE;
		}
		if (STEP.equals(this)) {
			return RiskDimVarInterpolateType.STEP;
		}
		if (NONE.equals(this)) {
			return RiskDimVarInterpolateType.NONE;
		}
		// The default value
		return RiskDimVarInterpolateType.LINEAR;
	}

	/**
	 * Returns the corresponding VariableInterpolateType for a
	 * RiskDimVarInterpolateType type
	 */
	public static VariableInterpolateType lookup(RiskDimVarInterpolateType t) {
		// Switching on a null t throws NullPointerException; a constant with no case below falls
		// through to LINEAR.
		switch (t) {
		case CUBIC:
			return VariableInterpolateType.CUBIC;
		case FWDRATE:
			return VariableInterpolateType.FWDRATE;
		case LINEAR:
			return VariableInterpolateType.LINEAR;
		case LOGLINEAR:
			return VariableInterpolateType.LOGLINEAR;
		case SPLINE:
			return VariableInterpolateType.SPLINE;
		case STEP:
			return VariableInterpolateType.STEP;
		case NONE:
			return VariableInterpolateType.NONE;
		}
		// The default value
		return VariableInterpolateType.LINEAR;
	}
}
