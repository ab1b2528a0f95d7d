package com.ralnoro.analytics.mfg.warranty.coreapi.message.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * MessageImportanceType class
 */
public final class MessageImportanceType
    extends EnumeratedType
{

    private static final long serialVersionUID = 16448L;

    /**
     * Each constant holds an ordinal, a resource key and a one-letter internal rep.
     * getTypeByOrdinal and getTypeByInternalRep must be kept in step with these values.
     */
    public static final MessageImportanceType HIGH = new MessageImportanceType(0, "MessageImportanceType.High.txt", "H");
    public static final MessageImportanceType NORMAL = new MessageImportanceType(1, "MessageImportanceType.Normal.txt", "N");
    public static final MessageImportanceType LOW = new MessageImportanceType(2, "MessageImportanceType.Low.txt", "L");

    private String _internalRep;

    private MessageImportanceType(int ord, String key, String internalRep)
    {
        super(ord, key);    
        _internalRep = internalRep;
    }

    /**
     * Return the item (based on String).
     * @param rep - String to get
     * @return MessageImportanceType (or null)
     */
    public static MessageImportanceType getTypeByInternalRep(final String rep)
    {
        // Matching is exact and case-sensitive ("h" gives null). A null rep throws
        // NullPointerException, and any other unknown rep returns null.
        if (rep.equals(HIGH._internalRep)) {
            return HIGH;
        } else if (rep.equals(NORMAL._internalRep)) {
            return NORMAL;
        } else if (rep.equals(LOW._internalRep)) {
            return LOW;
        }

        return null;
    }

    /**
     * Return the item (based on int).
     * @param ord Ordinal int to get
     * @return MessageImportanceType (or null)
     */
    public static MessageImportanceType getTypeByOrdinal(final int ord)
    {
        // Any ordinal outside 0 to 2 returns null.
        if (ord == 0) {
            return HIGH;
        } else if (ord == 1) {
            return NORMAL;
        } else if (ord == 2) {
            return LOW;
        }

        return null;
    }

    /**
     * 
     * @return String - the internal representation.
     */
    public String getInternalRep()
    {
        return _internalRep;
    }
    
    
    /** 
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType#getStringResource(java.lang.String, java.util.Locale)
     */
    @Override
    protected String getStringResource(String key, Locale locale) {
        // Resource keys such as "MessageImportanceType.High.txt" are looked up through this
        // package's RB bundle.
        return RB.getStringResource(key, locale);
    }
}
