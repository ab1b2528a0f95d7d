package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Dynamic view section/row or filter visibility type.
 */
public final class VisibilityType extends EnumeratedType {

  /** Serial version UID */
  private static final long serialVersionUID = 0x4040L;

  /** Enabled */
  public static final VisibilityType ENABLED = new VisibilityType(1, "ENABLED");

  /** Disabled */
  public static final VisibilityType DISABLED = new VisibilityType(2, "DISABLED");

  /** Hidden */
  public static final VisibilityType HIDDEN = new VisibilityType(3, "HIDDEN");

  /**
   * Get the VisibilityType instance whose string rep matches the given String
   * 
   * @param metaName the string rep as returned by getStringRep()
   * @return VisibilityType or null if no VisibilityType has the given string rep
   */
  public static VisibilityType fromMetaName(final String metaName) {
    // The constant's string rep is the receiver, so a null metaName returns null rather than
    // throwing.
    if (ENABLED.getStringRep().equals(metaName)) {
      return ENABLED;
    } else if (DISABLED.getStringRep().equals(metaName)) {
      return DISABLED;
    } else if (HIDDEN.getStringRep().equals(metaName)) {
      return HIDDEN;
    }
    // An unknown or null name gives null, not a default; callers must check. Ordinals run 1 to 3.
    return null;
  }

  /**
   * Construct a VisibilityType with the given attributes.
   * 
   * @param ord Enumerants have an ordinal
   * @param strRep String representation (or resource key, if localized)
   */
  protected VisibilityType(final int ord, final String strRep) {
    super(ord, strRep);
  }

  @Override
  protected String getStringResource(final String rbKey, final Locale locale) {
    return null;
  }
}
