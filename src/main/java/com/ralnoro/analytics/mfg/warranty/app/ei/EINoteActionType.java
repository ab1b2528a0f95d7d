/*
 * Defines the note actions add, copy and view as constants with ordinals 1 to 3 and string names,
 * both handed to EnumeratedType.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * An EI note action type.
 */
public class EINoteActionType extends EnumeratedType {
    private static final long serialVersionUID = 0x00004080;

    public static final EINoteActionType ADD = new EINoteActionType(1, "AddNote");
    public static final EINoteActionType COPY = new EINoteActionType(2, "CopyNote");
    public static final EINoteActionType VIEW = new EINoteActionType(3, "ViewNote");



    public EINoteActionType(int ord, String strRep) {
        super(ord, strRep);
    }

    /**
     * Returns null for every key and locale, so this type supplies no localized text itself.
     */
    protected String getStringResource(String rbKey, Locale locale) {
        return null;
    }

}
