package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.business.impl.AbstractEnumerationObject;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;

import java.util.Enumeration;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>This class defines the type of totaling that a query item definition is using within 
 * a summary.  This defines the behavior that will occur when generating SQL.</p>
 */
public class TotalingType extends AbstractEnumerationObject {
	/**
	 * Must stay declared above the constants: static fields initialize in textual order, and each
	 * constant's constructor reads and adds to this list through enumerateSiblings and
	 * registerInstance.
	 */
	private static final CopyOnWriteArrayList<TotalingType> allDefined = new CopyOnWriteArrayList<TotalingType>();

	/**
	 * TOTAL_NONE specifies that there should be no totaling, that the data item should behave
	 * as if there was no summary operator.
	 */
	public static final TotalingType TOTAL_NONE = new TotalingType("TOTAL_NONE");
	  
	/**
	 * ALLTOTAL specifies that there should be no totaling, that the data item should behave
	 * as if there was no summary operator.
	 */
	public static final TotalingType ALLTOTAL = new TotalingType("ALLTOTAL");
	  
	/**
	 * SUBTOTAL specifies that the data item should have the summary operator applied to it.
	 * This should only be used if accompanying grouping information makes sense.
	 */
	public static final TotalingType SUBTOTAL = new TotalingType("SUBTOTAL");
	  
	/**
	 * GRANDTOTAL specifies that the data item should have the summary operator applied to it.
	 * This should not be used if there is any grouping information.
	 */
	public static final TotalingType GRANDTOTAL = new TotalingType("GRANDTOTAL");
	  
	/**
	 * AXISTOTAL specifies that the data item should have the summary operator applied to it.
	 * This should only be used if all of the accompaning grouping information is the same
	 * as the grouping information of the axis it is put on, and all the other items on that
	 * axis.
	 */
	public static final TotalingType AXISTOTAL = new TotalingType("AXISTOTAL");

	private TotalingType(String value){
		// The persistent and v2 forms are the same string, and the visual key is derived from it.
		// For example, "SUBTOTAL" gives the resource key "TotalingType.SUBTOTAL.txt". A space in
		// the value would make the base constructor throw.
		super("TotalingType."+value + ".txt", value, value);
	}

	/**
	 * Get the string that defines this type of totaling.
	 */
	public String getTotalType() {
		return getPersistentForm();
	}

	/**
	 * Get the persisted form of this enum value.
	 */
	@SASScope
	public String getPersistedForm(){
		return getPersistentForm();
	}

	/**
	 * Get the enum value from the persisted form if possible.
	 */
	@SASScope
	public static TotalingType fromPersistentForm(String value){
		// Matches on the V1 persistent form. A null value returns null without logging. An unknown
		// value logs a warning and returns null; nothing is thrown.
		return fromPersistentForm(value, allDefined);
	}

	/**
	 * Get the enum value from the persisted form if possible.  If not, return the default value.
	 * @param defaultValue The default value to return if the value can't be deserialized.  This
	 * will only handle the null case; all other badly-formatted values will generate errors in
	 * the logs.
	 */
	@SASScope
	public static TotalingType fromPersistentForm(String value, TotalingType defaultValue){
		// The default is used only for a null value. A non-null value that matches nothing still
		// returns null, not the default.
		TotalingType out = defaultValue;
		if(value != null)
			out = fromPersistentForm(value, allDefined);
		return out;
	}

	/**
	 * Get the enum value from the persisted form if possible.
	 */
	@SASScope
	public static TotalingType fromPersistedForm(String value){
		return fromPersistentForm(value);
	}

	/**
	 * Get the enum value from the persisted form if possible.
	 * @param attrsHolder Something that holds the attributes.
	 * @param attrName the name of the persisted attribute.
	 * @param defaultValue The default value to return if it's not specified.
	 */
	@SASScope
	public static TotalingType consumeValue(AttributesProvider attrsHolder, String attrName, TotalingType defaultValue){
		// An absent attribute gives defaultValue and an empty one gives null. An unrecognised
		// value throws NumberFormatException.
		return consumeValue(attrsHolder, attrName, allDefined, defaultValue);
	}
  
	/**
	 * Get the enum value from the persisted form if possible.
	 */
	@SASScope
	public static TotalingType fromPersistentFormV2(String attrName, String persistentForm){
		// Unlike fromPersistentForm, an unknown value throws NumberFormatException here. A null
		// value returns null.
		return fromPersistentFormV2(attrName, persistentForm, allDefined);
	}
  
	/**
	 * Called automatically when newly-created instance.
	 * This method should not be called or overridden outside of this class.
	 */
	@Override
	@SASScope
	protected void registerInstance(){
		// Runs from the base constructor after the duplicate check. Declaration order of the
		// constants therefore fixes enumeration order.
		allDefined.add(this);
	}

	@SASScope
	public static Enumeration<TotalingType> enumeration(){
		// Iterates whatever the list held when this call was made.
		return new AEOEnumerator<TotalingType>(allDefined);
	}

	/**
	 * For querying and testing.
	 */
	@Override
	@SASScope
	public Enumeration<TotalingType> enumerateSiblings(){
		return enumeration();
	}

    /**
     * Convert old values to their new equivalent and return that.  If there is no
     * equivalent, returns null.
     * 
     * @param oldValue
     *          the old value
     * @return new equivalent, or null
     */
    public static TotalingType fromValue(String oldValue)
    {
        // Compares with the V1 form. A null or unknown value returns null and, unlike
        // fromPersistentForm, logs nothing.
        for (TotalingType tt : allDefined)
        {
            if (tt.getTotalType().equals(oldValue))
                return tt;
        }
        return null;
    }
}
