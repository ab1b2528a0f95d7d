package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Enumerated type that specifies whether production dates were available when
 * doing an Executive Insite run with production by ship date units.
 *
 */
public final class EIProductionDatesAvailableType extends EnumeratedType 
{
	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 16448L;
	
	/**
    * The default value for this EIProductionDatesAvailableType, used when serializing this object.
   */
    private String _value;
    
	/**
	 * Production dates available
	 */
	public static final EIProductionDatesAvailableType YES = 
        new EIProductionDatesAvailableType(1, "EIProductionDatesAvailableType.Yes.txt", "YES");
    
	/**
	 * Production dates not available
	 */
	public static final EIProductionDatesAvailableType NO = 
       new EIProductionDatesAvailableType(2, "EIRunGroupStatusType.No.txt", "NO");

	
	/**
	 * Constructor
     * @param ord the ordinal value for this unit type
	 * @param rbKey the resource bundle key
	 * @param value the default value used for serialization
	 */
	private EIProductionDatesAvailableType(int ord, String rbKey, String value) {
		// The ordinal and resource key go to EnumeratedType. The value string ("YES" or "NO") is
		// kept here, and getValue returns it as the serialized form.
		super(ord, rbKey);
        _value = value;
	}

	@Override
	protected String getStringResource(String rbKey, Locale locale)
	{
		return RB.getStringResource(rbKey, locale);
	}
    
    
    /**
     * Return the default value for this EIProductionDatesAvailableType,
     * used when serializing this object.
     * 
     * @return the value set when this object was instantiated.
     */	
    public String getValue() {
        return _value;
    }

}
