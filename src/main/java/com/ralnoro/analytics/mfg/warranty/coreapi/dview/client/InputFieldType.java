/*
 * Defines the fixed set of data types an input field can hold, each with an ordinal and a meta
 * name, plus static predicates that group types as date, numeric, floating-point or character.
 * fromMetaName maps a meta name back to a constant by searching a lookup table, and the is*
 * helpers compare with equals, so a null argument gives false.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * <p>
 * This class represents the possible types for data values.
 * </p>
 * 
 */
public final class InputFieldType extends EnumeratedType
{
    private static final long serialVersionUID = 0x4040;

    // Enumerated Types
    public static final InputFieldType FREE_TEXT    = new InputFieldType(0, "FreeTextDataType");
    public static final InputFieldType DATE         = new InputFieldType(2, "DateDataType");
    /**
     * TIME and DATE_TIME reuse DATE's meta name, so the meta name alone cannot tell the three
     * apart.
     */
    public static final InputFieldType TIME         = new InputFieldType(3, "DateDataType");
    public static final InputFieldType DATE_TIME    = new InputFieldType(4, "DateDataType");
    public static final InputFieldType CURRENCY     = new InputFieldType(5, "CurrencyDataType");
    public static final InputFieldType DECIMAL      = new InputFieldType(6, "DecimalDataType");
    public static final InputFieldType INTEGER      = new InputFieldType(7, "IntegerDataType");
    public static final InputFieldType PERCENT      = new InputFieldType(8, "PercentDataType");
    public static final InputFieldType DYNAMIC_DATE = new InputFieldType(9, "DynamicDateType");

    // Simple Meta Name Processing
    private static final InputFieldType[] DIRECT_META_EQUIV = { FREE_TEXT,
                                                                DATE_TIME,
                                                                CURRENCY,
                                                                DECIMAL,
                                                                INTEGER,
                                                                PERCENT,
                                                                DYNAMIC_DATE };

    /**
     * Linear, case-sensitive search of DIRECT_META_EQUIV in table order that returns the first
     * match, or null for a null or unknown name; DATE and TIME are not in the table, so
     * "DateDataType" always resolves to DATE_TIME.
     */
    public static InputFieldType fromMetaName(String metaName)
    {
        if (metaName != null)
        {
            final int nTypes = DIRECT_META_EQUIV.length;

            for (int i = 0; i < nTypes; i++)
            {
                if (DIRECT_META_EQUIV[i].getMetaName().equals(metaName)) { return DIRECT_META_EQUIV[i]; }
            }
        }

        return null;
    }

    /**
     * Instances built through this public constructor are not in DIRECT_META_EQUIV, so
     * fromMetaName never returns them.
     */
    public InputFieldType(int ord, String metaName)
    {
        super(ord, metaName);
    }

    /**
     * DYNAMIC_DATE is not a date type here; isCharacterType counts it as text instead.
     */
    public static boolean isDateType(InputFieldType type)
    {
        return DATE.equals(type) || TIME.equals(type) || DATE_TIME.equals(type);
    }

    public static boolean isNumericType(InputFieldType type)
    {
        return CURRENCY.equals(type)
            || DECIMAL.equals(type)
            || INTEGER.equals(type)
            || PERCENT.equals(type);
    }

    /**
     * INTEGER is numeric but excluded here, so it is the one numeric type that is not
     * floating-point.
     */
    public static boolean isFloatingPointType(InputFieldType type)
    {
        return CURRENCY.equals(type) || DECIMAL.equals(type) || PERCENT.equals(type);
    }

    public static boolean isCharacterType(InputFieldType type)
    {
        return FREE_TEXT.equals(type) || DYNAMIC_DATE.equals(type);
    }

    public static boolean isCurrencyType(InputFieldType type) { return CURRENCY.equals(type); }

    public static boolean isDecimalType(InputFieldType type) { return DECIMAL.equals(type); }

    public static boolean isIntegerType(InputFieldType type) { return INTEGER.equals(type); }

    public static boolean isPercentType(InputFieldType type) { return PERCENT.equals(type); }

    public String getMetaName()                                      { return getStringRep(); }

    /**
     * Returns null for every key and locale, so this type supplies no localized text.
     */
    protected String getStringResource(final String rbKey, final Locale locale)
    {
        // No Resources
        return null;
    }
}
