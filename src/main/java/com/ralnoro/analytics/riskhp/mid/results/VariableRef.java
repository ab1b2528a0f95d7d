package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.scenarios.ScenarioException;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 *
 * A class to represent a risk factor for which a perturbation is assigned.
 *
 */
public class VariableRef  implements Serializable {

	private static final long serialVersionUID = 847076516384302380L;

	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");

	/**
	 * Never null, because setName turns null into "".
	 */
	private String name = "";   // The name of the Risk Factor, RF Array, or member.
	private int index = -1;     // The index of the member.  -1 if not array related.
	/**
	 * -1 means unset. toString prints any code it does not recognise as a plain number.
	 */
	private int type = -1;      // One of the PERTURB_RF_XX values below.

	public static final int PERTURB_RF_SINGLE = 201;
	public static final int PERTURB_RF_ARRAY = 202;
	public static final int PERTURB_RF_GROUP = 203;
	public static final int PERTURB_RF_DRIVER = 204;
	public static final int PERTURB_INSTRUMENT = 301;

	public VariableRef() {
	    super();
	}

	/**
	 * The parameter order is name, type, index, which differs from the field order.
	 */
	public VariableRef(String name, int rftype, int rfindex) {
	    setName(name);
	    index = rfindex;
	    type = rftype;
	}

	public void setName(String name) {
	    // Trimming means an all-blank name becomes "" and later fails validate.
	    this.name = name == null ? "" : name.trim(); //$NON-NLS-1$
	}

	public String getName() {
	    return name;
	}

	public void setIndex(int index) {
	    this.index = index;
	}

	public int getIndex() {
	    return index;
	}

	public void setType(int type) {
	    this.type = type;
	}

	public int getType() {
	    return type;
	}

	/**
	 * Validates this VariableRef. Currently tests whether the RF name string
	 * is non-empty.
	 *
	 * @throws ScenarioException if the variable specification is invalid
	 */
	public void validate() throws ScenarioException {
	    // Only the name is checked. The index and type are not validated here.
	    if (null == name || 0 == name.length()) {
		String msg = rb.getString("scenario.exception.variable.no.name.fmt.txt"); //$NON-NLS-1$
		Object[] args = {toString()};
		throw new ScenarioException(10, MessageFormat.format(msg, args));
	    }
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
	    String out = "(rfname=" + name + ", vartype="; //$NON-NLS-1$ //$NON-NLS-2$
    	switch (type) {
    	case PERTURB_RF_SINGLE:
    	    out +="rf"; //$NON-NLS-1$
    	    break;
    	case PERTURB_RF_ARRAY :
    	    out += "array"; //$NON-NLS-1$
    	    break;
    	case PERTURB_RF_GROUP :
    	    out += "group"; //$NON-NLS-1$
    	    break;

    	case PERTURB_RF_DRIVER :
    	    out += "driver"; //$NON-NLS-1$
    	    break;

    	case PERTURB_INSTRUMENT:
    	    out += "instrument"; //$NON-NLS-1$
    	    break;

    	default:
    	    out += type;
    	    break;
    	}

    	out += ')';

	    return out;
	}
}
