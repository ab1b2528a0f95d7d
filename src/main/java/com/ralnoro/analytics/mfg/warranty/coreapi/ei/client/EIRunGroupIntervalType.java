package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Enumerated type that specifies abstraction/analysis intervals for
 * automated Executive Insite run groups.
 *
 */
public final class EIRunGroupIntervalType extends EnumeratedType 
{
	private static final long serialVersionUID = 16448L;
	
	/**
    * The default value for this EIRunGroupIntervalType, used when serializing this object.
   */
    private String _value;
    
	/**
	 * Monthly interval
	 */
	public static final EIRunGroupIntervalType MONTH = 
        new EIRunGroupIntervalType(1, "EIRunGroupIntervalType.Month.txt", "MONTH");
    

	
	/**
	 * Constructor
     * @param ord the ordinal value for this unit type
	 * @param rbKey the resource bundle key
	 * @param value the default value used for serialization
	 */
	private EIRunGroupIntervalType(int ord, String rbKey, String value) {
		// MONTH, with ordinal 1, is the only instance. The constructor is private, so no other
		// instance can be made outside this class.
		super(ord, rbKey);
        _value = value;
	}

	@Override
	protected String getStringResource(String rbKey, Locale locale)
	{
		return RB.getStringResource(rbKey, locale);
	}
    
    
    /**
     * Return the default value for this EIRunGroupIntervalType,
     * used when serializing this object.
     * 
     * @return the value set when this object was instantiated.
     */	
    public String getValue() {
        // Returns "MONTH" for MONTH; this is the string used when the value is serialized.
        return _value;
    }
}
