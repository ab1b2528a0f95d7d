package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * This class defines the variable atoms for the various variable types.
 */
public class VariableKind extends EnumeratedDBDataType implements Serializable {
	/**
	 * Resource bundle for formatting and internationalization.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(VariableKind.class);
	/**
	 * Prefix of the resource bundle keys for the descriptions.
	 */
	public static final String RBKEY = "VariableKind.";
	/**
	 * Ordinals follow declaration order, INSTRUMENT 0 to SYSTEM 10, and match neither the database
	 * values (SYSTEM has 1) nor the order in all.
	 */
	public static int nextOrdinal = 0;
	public static final VariableKind INSTRUMENT = new VariableKind("Instrument", "INSTRUMENT", 3);
	public static final VariableKind COUNTERPARTY = new VariableKind("Counterparty", "COUNTERPARTY", 11);
	public static final VariableKind MITIGATION = new VariableKind("Mitigation", "MITIGATION", 12);
	public static final VariableKind LAGGED_RISK_FACTOR = new VariableKind("Lagged Risk Factor", "LAGVAL", 4);
	public static final VariableKind OUTPUT = new VariableKind("Output", "OUTPUT", 7);
	public static final VariableKind PARAMETER = new VariableKind("Parameter Matrix", "PARMAT", 5);
	public static final VariableKind PROJECT = new VariableKind("Project", "PROJECT", 8);
	public static final VariableKind REFERENCE = new VariableKind("Reference", "REFERENCE", 6);
	public static final VariableKind RISK_FACTOR = new VariableKind("Risk Factor", "FACTOR", 2);
	public static final VariableKind STATE = new VariableKind("State", "STATE", 9);
	public static final VariableKind SYSTEM = new VariableKind("Special System", "SYSTEM", 1);

	/**
	 * Holds all VariableKinds
	 */
	static final VariableKind[] all = { COUNTERPARTY, RISK_FACTOR, INSTRUMENT,
        									LAGGED_RISK_FACTOR,
        									MITIGATION, OUTPUT, PARAMETER, PROJECT,
        									REFERENCE, STATE, SYSTEM };

	/**
	 * Returns the VariableKind object with the specified ID.
	 * @param id The ID.
	 * @return The VariableKind object, or <code>null</code> if it cannot be
	 *         found.
	 */
	public static final VariableKind lookup(final Object id) {
		// Matching goes through equals, so "factor" finds RISK_FACTOR through its alternate id
		// "FACTOR"; no match returns null.
		int n = all.length;

		for (int i = 0; i < n; i++) {
			VariableKind v = all[i];
			if (v.equals(id)) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Returns all VariableKind objects.
	 *
	 * @return all VariableKind objects.
	 */
	public static VariableKind[] getValues() {
		return all;
	}

	/**
	 * Returns the alternate ID String corresponding to the specified id.
	 *
	 * @return the alternate ID String corresponding to the specified id.
	 */
	public static Object getAlternateID(final String id) {
		// An unknown id makes lookup return null, so this call then throws NullPointerException.
		VariableKind kind = lookup(id);
		return kind.getAlternateID();
	}

	/**
	 * Required for serializability.
	 */
	public VariableKind() {
	}
	private final int ordinal = nextOrdinal++;
	private String _alt_id;

	/**
	 * VariableKind constructor.
	 * @param id The id in English.
	 * @param alt_id The alternate id.
	 * @param dbValue The database value.
	 */
	private VariableKind(final String id, final String alt_id, final int dbValue) {
		// The description key uses the alternate id, e.g. "VariableKind.PARMAT" for PARAMETER; a
		// missing key makes getString throw MissingResourceException.
		super(id, dbValue, RB.getString(RBKEY + alt_id));
		_alt_id = alt_id;
	}

	/**
	 * Returns the db key prefix used to identify these objects in the database.
	 *
	 * @return the db key prefix used to identify these objects in the database.
	 */
	public String getDBKeyPrefix() {
		return "K";
	}

	/**
	 * Ensures singleton behavior.
	 *
	 * @return The instance of the VariableKind object for this value.
	 *
	 * @throws java.io.ObjectStreamException
	 */
	private Object readResolve() throws ObjectStreamException {
		for (int i = 0; i < all.length; i++) {
			if (all[i].ordinal == ordinal) {
				return all[i];
			}
		}
		throw new InvalidObjectException("Unknown VariableKind ordinal " + ordinal);
	}

	/**
	 * Return the description of the entry.
	 * @return the description of the entry.
	 */
	public String toString() {
		return getDescription();
	}

	/**
	 * Returns the alternate ID String.
	 *
	 * @return the alternate ID String.
	 */
	public String getAlternateID() {
		// Falls back to the ID, cast to String, when no alternate id is set, as with the no-arg
		// constructor.
		return _alt_id != null ? _alt_id : (String) getID();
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
	 * Determines equivalence. If the superclass comparison fails, the argument
	 * is converted to a string using <code>String.valueOf</code> and then
	 * compared to this object's alternate identifier ignoring case.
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
		// Case is ignored, so "lagval" and "LagVal" both equal LAGGED_RISK_FACTOR; a null argument
		// becomes the text "null" through String.valueOf.
		String itemID = String.valueOf(getAlternateID());
		if (itemID.equalsIgnoreCase(id)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the SAS code translation.
	 *
	 * @return the SAS code translation.
	 */
	public String getSASCodeTranslation() {
		// SAS code uses the alternate id, e.g. "PARMAT" for PARAMETER, not the English id
		// "Parameter Matrix".
		return getAlternateID();
	}
}
