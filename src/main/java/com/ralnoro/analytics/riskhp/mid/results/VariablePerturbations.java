package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * A class to represent Variable Perturbations in Scenarios.
 *
 */
public class VariablePerturbations  implements Serializable {

	private static final long serialVersionUID = -2426818305732916449L;

	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");

	public static final int PERTURB_VAL = 1;
	public static final int PERTURB_ABS = 2;
	public static final int PERTURB_REL = 3;
	public static final int PERTURB_STD = 4;
	public static final int PERTURB_ABS_TIME = 5;

    public static final int PERTURB_REL_TIME = 6;

    /**
     * Must equal the highest PERTURB_ code and PERTURB_TYPES.length - 1. validate uses it as the
     * upper bound.
     */
    public static final int MAX_PERTURB_TYPE = 6;

    /**
     * Input names include aliases (ABSOLUTE, RELATIVE, VOLS), but output uses the short names in
     * PERTURB_TYPES. So "ABSOLUTE" read in comes back as "ABS".
     */
    private static final Map<String, Integer> PERTURB_TYPES_STRING_TO_NUM = new HashMap<String, Integer>();
    static {
    	PERTURB_TYPES_STRING_TO_NUM.put("VALUE", PERTURB_VAL); //$NON-NLS-1$
    	PERTURB_TYPES_STRING_TO_NUM.put("ABS", PERTURB_ABS); //$NON-NLS-1$
    	PERTURB_TYPES_STRING_TO_NUM.put("ABSOLUTE", PERTURB_ABS); //$NON-NLS-1$
    	PERTURB_TYPES_STRING_TO_NUM.put("REL", PERTURB_REL); //$NON-NLS-1$
    	PERTURB_TYPES_STRING_TO_NUM.put("RELATIVE", PERTURB_REL); //$NON-NLS-1$
    	PERTURB_TYPES_STRING_TO_NUM.put("STD", PERTURB_STD); //$NON-NLS-1$
    	PERTURB_TYPES_STRING_TO_NUM.put("VOLS", PERTURB_STD); //$NON-NLS-1$
    	PERTURB_TYPES_STRING_TO_NUM.put("ABS_TIME", PERTURB_ABS_TIME); //$NON-NLS-1$
        PERTURB_TYPES_STRING_TO_NUM.put("REL_TIME", PERTURB_REL_TIME); //$NON-NLS-1$
    }

    /**
     * The names in this array correspond to the PERTURB_xxx constants declared above,
     * and must be kept in sync with them.
     */
	public static final String[] PERTURB_TYPES = {
		"",  //$NON-NLS-1$
		"VALUE", //$NON-NLS-1$
		"ABS", //$NON-NLS-1$
		"REL", //$NON-NLS-1$
		"STD", //$NON-NLS-1$
		"ABS_TIME", //$NON-NLS-1$
    	"REL_TIME" //$NON-NLS-1$
	};

    private VariableRef variableRef; // The variable referred to
    /**
     * Never null: setPerts replaces null with an empty list, so addPert and toString can rely on
     * it.
     */
    private List<Perturbation> perts = new ArrayList<Perturbation>();
    /**
     * New instances default to a relative perturbation.
     */
    private int perturbType = PERTURB_REL;

    public VariablePerturbations() {
	super();
    }

    public VariablePerturbations(VariableRef ref) {
	super();
	variableRef = ref;
    }

    /**
     * The referenced variable
     *
     * @return a representation of the referred to variable.
     */
    public VariableRef getVariableRef() {
	return variableRef;
    }

    public void setVariableRef(VariableRef ref) {
	this.variableRef = ref;
    }

    /**
     * The perturbations assigned to the referred-to variable.
     *
     * @return the perturbations
     */
    public List<Perturbation> getPerts() {
	return perts;
    }

    public void setPerts(List<Perturbation> inPerts) {
	if (inPerts == null) {
	    inPerts = new ArrayList<Perturbation>();
	}

	perts = inPerts;
    }

    public void addPert(Perturbation p) {
	perts.add(p);
    }

    public int getPerturbType() {
	return perturbType;
    }

    public void setPerturbType(int perturbType) {
	this.perturbType = perturbType;
    }

    /**
     * @return String - the type of perturbation calculated from the perturbType
     * numeric code, or a string of the numeric code if it is invalid.
     */
    public String getPerturbTypeAsString() {
	String out;
        // Index 0 holds "" and is excluded, so 0 and out-of-range codes print as numbers, for
        // example 7 -> "7".
        if (perturbType > 0 && perturbType < PERTURB_TYPES.length) {
            out = PERTURB_TYPES[perturbType];
        }
        else {
	    out = Integer.toString(perturbType);
        }

	return out;
    }

    /**
     * Convert a persistent perturb type to its numerical equivalent.
     *
     * @param s The perturb type to translate
     *
     * @return The corresponding internal value for perturb type s or
     * -1 if s is not a perturb type.
     */
    public static int persistentChangeTypeToValue(String s) {
	if (null == s) {
	    return -1;
	}

	// Upper-casing makes lookup case-insensitive, so "rel" and "Rel" both give 3.
	Integer value = PERTURB_TYPES_STRING_TO_NUM.get(s.toUpperCase());

	if (null == value) {
	    value = -1;
	}

	return value;
    }

    /**
     * Validates this VariablePerturbations. Currently tests whether the perturbation
     * type is a valid type and whether it has an associated VariableRef object.
     *
     * @throws ScenarioException if the variable perturbations is invalid
     */
    public void validate() throws ScenarioException {
	// The type is checked before the variable reference. Both messages embed toString, which
	// includes the reference when present.
	if (perturbType < 1 || perturbType > MAX_PERTURB_TYPE) {
	    String msg = rb.getString("scenario.exception.invalid.perturbation.fmt.txt"); //$NON-NLS-1$
	    Object[] args = {toString()};
	    throw new ScenarioException(10, MessageFormat.format(msg, args));
	}

	if (null == variableRef) {
	    String msg = rb.getString("scenario.exception.no.variable.fmt.txt"); //$NON-NLS-1$
	    Object[] args = {toString()};
	    throw new ScenarioException(10, MessageFormat.format(msg, args));
	}

	// Delegates the name check to the reference once it is known to be non-null.
	variableRef.validate();
    }

    public String toString() {
	String out = "";

	if (null != variableRef) {
	    out += variableRef.toString() + ", "; //$NON-NLS-1$
	}

	out += "perturbType=" + getPerturbTypeAsString() + ", perturbations=";

	List<Perturbation> ps = perts;
	int count = perts.size();
	final int MAX_ITEMS = 10;
	// Shows only the first ten perturbations. The prefix goes into a new list, so the stored list
	// is not changed.
	if (count > MAX_ITEMS) {
		count = MAX_ITEMS;
		out += "TRUNCATED(" + count + " of " + perts.size() + ") ";
		ps = new ArrayList<Perturbation>();
		for (int i=0; i<count; i++) {
			ps.add(perts.get(i));
		}
	}

	out += ps.toString();


	return out;
    }
}
