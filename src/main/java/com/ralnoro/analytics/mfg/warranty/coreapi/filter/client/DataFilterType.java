package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Each concrete {@link DataFilter} subclass has a corresponding 
 * <code>DataFilterType</code> that identifies it. Can be used for filtering
 * based on {@link DataFilter} type.
 */
public final class DataFilterType extends EnumeratedType {
    
    private static final long serialVersionUID = 16448L;

    /**
     * Ordinals run 0 to 4. PRODUCT and CLAIM use the same resource keys as DataSelectionType, so
     * their display text matches.
     */
    public static final DataFilterType PRODUCT = 
        new DataFilterType( 0, "DataFilterType.ProductDataSelection.txt" );
    
    public static final DataFilterType CLAIM  = 
        new DataFilterType( 1, "DataFilterType.ClaimDataSelection.txt" );
    
    public static final DataFilterType SIMPLE  = 
        new DataFilterType( 2, "DataFilterType.SimpleFilter.txt" );
    
    public static final DataFilterType COMPLEX  = 
        new DataFilterType( 3, "DataFilterType.ComplexFilter.txt" );
    
    public static final DataFilterType SUBSETTING  = 
        new DataFilterType( 4, "DataFiltertype.SubsettingFilter.txt");
    
    /**
     * The constructor is private, so only the five constants below exist.
     */
    private DataFilterType(int ord, String rbKey) {
        super(ord, rbKey);
    }

    /**
     * Returns true if and only if the specified types is a data filter type
     * that represents either a Simple or Complex Filter (but not a Subsetting
     * filter).
     */
    public static boolean isCompositeDataSelectionType(DataFilterType type) {
    	// The constant is the receiver, so a null type returns false instead of throwing.
    	return (SIMPLE.equals(type) || COMPLEX.equals(type));
    }
    
    /**
     * Returns true if and only if the specified <code>DataFilterType</code>
     * is for either product or claim data selection.
     */
    public static boolean isDataSelectionType(DataFilterType type) {
      	return (PRODUCT.equals(type) || CLAIM.equals(type));
    }
    
    /**
     * Returns true if the type is a Simple, Complex or Subsetting filter type.
     * 
     * @param type The data filter type.
     * @return True if the data filter type produces a filter subset  
     */
    public static boolean isFilterSubsetProducerType(DataFilterType type) {
    	// PRODUCT and CLAIM are never subset producers.
    	return (SIMPLE.equals(type) 
    		|| COMPLEX.equals(type)
    		|| SUBSETTING.equals(type));
    }
    
    /**
     * Display text comes from the RB resource bundle for the given locale.
     */
    protected String getStringResource(String rbKey, Locale locale) {
        return RB.getStringResource(rbKey, locale);
    }
}
