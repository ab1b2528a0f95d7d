package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Enumerated type that applies to an Executive Insite run group.
 * 
 *
 */
public final class EIRunGroupStatusType extends EnumeratedType 
{
	private static final long serialVersionUID = 16448L;
	
	/**
    * The default value for this EIRunGroupStatusType, used when serializing this object.
   */
    private String _value;
    
	/**
	 * Active Executive Insite run group.
	 */
	public static final EIRunGroupStatusType ACTIVE = 
        new EIRunGroupStatusType(1, "EIRunGroupStatusType.Active.txt", "ACTIVE");
    
	/**
	 * Inactive, hidden Executive Insite run group.
	 */
	public static final EIRunGroupStatusType INACTIVEHIDDEN = 
       new EIRunGroupStatusType(2, "EIRunGroupStatusType.InactiveHidden.txt", "INACTIVE");
    
	/**
	 * Inactive, visible Executive Insite run group.
	 */
	public static final EIRunGroupStatusType INACTIVEVISIBLE = 
       new EIRunGroupStatusType(3, "EIRunGroupStatusType.InactiveVisible.txt", "INACTIVEVISIBLE");

	
	/**
	 * Constructor
     * @param ord the ordinal value for this unit type
	 * @param rbKey the resource bundle key
	 * @param value the default value used for serialization
	 */
	private EIRunGroupStatusType(int ord, String rbKey, String value) {
		// Ordinals run from 1 to 3 in declaration order: ACTIVE, INACTIVEHIDDEN, INACTIVEVISIBLE.
		super(ord, rbKey);
        _value = value;
	}

	@Override
	protected String getStringResource(String rbKey, Locale locale)
	{
		return RB.getStringResource(rbKey, locale);
	}
    
    
    /**
     * Return the default value for this EIRunGroupStatusType,
     * used when serializing this object.
     * 
     * @return the value set when this object was instantiated.
     */	
    public String getValue() {
        // The serialized value is not always the constant name. INACTIVEHIDDEN serializes as
        // "INACTIVE" and INACTIVEVISIBLE as "INACTIVEVISIBLE", so code that maps stored values
        // back must match these strings.
        return _value;
    }
}
