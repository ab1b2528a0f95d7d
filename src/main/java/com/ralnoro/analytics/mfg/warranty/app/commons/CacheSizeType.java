package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

/**
 * Used to specify how much cache to use.  The sizes are read from system properties.
 */
public class CacheSizeType extends EnumeratedType {
    private static final long serialVersionUID = 0x4040;
    public static final int NO_SIZE_DEFINED = -1;

    /**
     * NONE is built from "0", so its size is always 0 and never NO_SIZE_DEFINED.
     */
    public static final CacheSizeType NONE = new CacheSizeType(0, "CacheSizeType.none.txt", "0");
    /**
     * The properties are read once, when the class loads. Setting them later has no effect on
     * these constants.
     */
    public static final CacheSizeType SMALL = new CacheSizeType(1, "CacheSizeType.small.txt", System.getProperty("wrtyanl.cache.size.small"));
    public static final CacheSizeType MEDIUM = new CacheSizeType(2, "CacheSizeType.medium.txt", System.getProperty("wrtyanl.cache.size.medium"));
    public static final CacheSizeType LARGE = new CacheSizeType(3, "CacheSizeType.large.txt", System.getProperty("wrtyanl.cache.size.large"));

    /**
     * Returns a collection of Cache Size Types that have been defined.  In the event
     * no cache size has been defined, the cache size type {@link #NONE} is returned.
     * 
     * @return a collection of cache size types.
     */
    public static Collection getDefinedCacheSizeTypes() {
        // The list keeps the order SMALL, MEDIUM, LARGE. NONE is added only when none of the three
        // has a size.
        Collection types = new ArrayList();

        if (SMALL.getSize() != NO_SIZE_DEFINED) {
            types.add(SMALL);
        }
        if (MEDIUM.getSize() != NO_SIZE_DEFINED) {
            types.add(MEDIUM);
        }
        if (LARGE.getSize() != NO_SIZE_DEFINED) {
            types.add(LARGE);
        }

        if (types.isEmpty()) {
            types.add(NONE);
        }

        return types;
    }
    
    /**
     * Returns the {@link CacheSizeType} for the given value.  If there
     * is no {@link CacheSizeType} defined for the given value then {@link #NONE} is 
     * returned.
     * 
     * @param ordinalValue value used to match {@link CacheSizeType}
     * @return a {@link CacheSizeType} 
     */
    public static CacheSizeType getCacheSizeTypeByOrdinalValue(int ordinalValue) {
        // Only defined types are searched. For example, ordinal 2 with no medium size property
        // returns NONE.
        CacheSizeType rval = NONE;
        Iterator iter = getDefinedCacheSizeTypes().iterator();
        while (iter.hasNext()) {
            CacheSizeType type = (CacheSizeType) iter.next();
            if (type.getOrdinalValue() == ordinalValue) {
                rval = type;
                break;
            }
        }
        return rval;
    }

    private int _size;
    
    /**
     * Returns the size assigned to this {@link CacheSizeType}
     * 
     * @return the size assigned to this {@link CacheSizeType}
     */
    public int getSize () {
        return _size;
    }

    /**
     * Constructor.
     * 
     * @param ord
     * @param strRep
     * @param sizeAsString
     */
    protected CacheSizeType(int ord, String strRep, String sizeAsString) {
        super(ord, strRep);
        
        // A missing or unparsable size leaves the type without a defined size.
        if (!AppUtilShared.isEmpty(sizeAsString)) {
            try {
                _size = Integer.parseInt(sizeAsString);
            }
            catch (NumberFormatException e) {
                _size = NO_SIZE_DEFINED;
            }
        }
        else {
            _size = NO_SIZE_DEFINED;
        }
    }
    

    /**
     * Returns the resource for the component.
     * 
     * @param rbKey
     * @param locale
     * @return String resource from resource bundle
     */  
    protected String getStringResource(String rbKey, Locale locale) {
        return RB.getStringResource(rbKey, locale);
    }
}
