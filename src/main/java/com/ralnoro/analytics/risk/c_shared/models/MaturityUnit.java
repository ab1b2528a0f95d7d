package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Maturity units. Each unit is matched by id, description, DB key or numeric DB value.
 */
public class MaturityUnit extends EnumeratedDBDataType {

	final private static ResourceBundle RB = ResourceManager.getResourceBundle(MaturityUnit.class);
	public final static String RBKEY = "MaturityUnit.";
	
	public static int nextOrdinal = 0;
	//Suffix for the resourcebundle lookup having the data point label
	private static String RBLABELKEY = ".datapointlabel";
	
    /**
     * RB must be declared above these lines because each description is read from it while the
     * class loads.
     */
    public static final MaturityUnit UNIT_DAY = new MaturityUnit("Day", RB.getString(RBKEY + "DAY"), 1);
    public static final MaturityUnit UNIT_WEEK = new MaturityUnit("Week", RB.getString(RBKEY + "WEEK"), 2);
    public static final MaturityUnit UNIT_MONTH = new MaturityUnit("Month", RB.getString(RBKEY + "MONTH"), 3);
    public static final MaturityUnit UNIT_YEAR = new MaturityUnit("Year", RB.getString(RBKEY + "YEAR"), 4);
    public static final MaturityUnit UNIT_HOUR = new MaturityUnit("Hour", RB.getString(RBKEY + "HOUR"), 5);
        
    /**
     * Must follow the constants, or its elements would still be null. getValues hands out this
     * same array, so writing into it changes what lookup and getStringValues see.
     */
    static final MaturityUnit[] all = new MaturityUnit[] {
            UNIT_DAY,
            UNIT_WEEK,
            UNIT_MONTH,
            UNIT_YEAR,
            UNIT_HOUR
        };
    
    /**
     * Returns null when nothing matches.
     */
    public final static MaturityUnit lookup(Object id) {
		for (int i = 0, n = all.length; i < n; i++) {
			if (all[i].equals(id)) {
				return all[i];
			}
        }
        return null;
    }
    
    /**
     * Returns an array of all of the MaturityUnit values. Should not be changed.
     * @return an array of MaturityUnit values
     */
    public static MaturityUnit[] getValues() {
        return all;
    }

    /**
     * Returns an array of the ID strings for all values
     * @return an array of String values
     */
    public static String[] getStringValues() {
    	List l = new ArrayList();
    	MaturityUnit[] us = getValues();
    	for (int i = 0; i < us.length; i++) {
    		l.add(String.valueOf(us[i].getID()));
    	}
    	int size = l.size();
    	// With the five fixed units this yields {"Day","Week","Month","Year","Hour"}. The null
    	// branch is reachable only if all is empty.
    	return size==0 ? null : (String[])l.toArray(new String[size]);
    }

    public MaturityUnit() {
    }

    private MaturityUnit(String id, String description, int dbvalue) {
        super(id, dbvalue, description);
    }

    public String getDBKeyPrefix() {
        return "TG";
	}
	
	public String toString() {
		return getDescription();
	}

    /**
     * Units per year, e.g. 8766 hours = 365.25 days x 24. An instance that equals no constant
     * throws IllegalArgumentException carrying its id.
     */
    public double getConversionFactor() {
        if (equals(UNIT_HOUR)) {
            return 8766;
        } else if (equals(UNIT_DAY)) {
            return 365.25;
        } else if (equals(UNIT_WEEK)) {
            return 52;
        } else if (equals(UNIT_MONTH)) {
            return 12;
        } else if (equals(UNIT_YEAR)) {
            return 1;
        } else {
            throw new IllegalArgumentException(getID() + "");
        }
    }

	/**
	Compares the maturity units using conversion factors of each unit to a common
	unit (such as year).  If the return value is positive, the unit represented by
	the current object is longer than the unit represented by the passed in argument.
	For example,
	<P>
	<code>
	    MaturityUnit.UNIT_YEAR.compareTo(MaturityUnit.UNIT_WEEK) returns a positive number<br>
	    MaturityUnit.UNIT_WEEK.compareTo(MaturityUnit.UNIT_YEAR) returns a negative number
	</code>
	
	@param o A MaturityUnit object
	@return negative number, 0, or positive number
	*/
	public int compareTo(Object o) {
		// A non-MaturityUnit argument throws ClassCastException.
		MaturityUnit maturityUnit = (MaturityUnit)o;
		if (this == maturityUnit) {
			return 0;
		}
		final double c1 = getConversionFactor();
	    final double c2 = maturityUnit.getConversionFactor();
		final int result = StringUtility.doubleCompare(c1, c2);
		if (result == 0) {
			return 0;
		} else if (result < 0) {
			return 1;
		}

	    return -1;
	}

	public boolean equals(Object o) {
		// either there is a reference equality or the id strings are equal
		if (super.equals(o)) {
			return true;
		}
		if (o instanceof MaturityUnit) {
			MaturityUnit e = (MaturityUnit)o;
			if (e._dbKeyValue == _dbKeyValue) {
				return true;
			}
		}
		// Numbers match on the truncated int value, so 3 and 3.7 both equal UNIT_MONTH.
		if (o instanceof Number) {
			int intvalue = ((Number)o).intValue();
			if (intvalue == _dbKeyValue) {
				return true;
			}
		}
		String id = null;
		if (o instanceof String) {
			id = (String)o;
		} else {
			id = String.valueOf(o);
		}
		if (id == null) {
			return false;
		}
		// Strings are trimmed and then compared ignoring case, so " month " matches the id
		// "Month".
		id = id.trim();
		if (id.equalsIgnoreCase((String)getID())) {
			return true;
		}
		if (id.equalsIgnoreCase(getDescription())) {
			return true;
		}
		if (id.equalsIgnoreCase(getDBKey())) {
			return true;
		}
		return false;
	}
	
	 public String getSASCodeTranslation() {
        return (String)getID();
    }
	
	/**
	 * Builds a key such as "MaturityUnit.DAY.datapointlabel". A null id throws
	 * NullPointerException, and a missing key makes ResourceBundle.getString throw.
	 */
	public static String getAbbreviation(String id) {
		return RB.getString(RBKEY + id.toUpperCase() + RBLABELKEY);
	}
	
	/**
	 * Builds a key such as "MaturityUnit.DAY.txt".
	 */
	public static String getMUTranslation(String untranslated) {
		return RB.getString(RBKEY + untranslated.toUpperCase() + ".txt");
	}

}
