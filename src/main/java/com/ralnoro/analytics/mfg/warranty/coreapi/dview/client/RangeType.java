package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.LogicalOperator;

import java.util.Locale;

/**
 * DynamicView range type.
 */
public final class RangeType extends EnumeratedType {
  /** Serial version UID */
  private static final long serialVersionUID = 0x4040L;
  /**
   * NONE carries a null operator, so getSASLogicalOperator returns null for it and callers must
   * handle that.
   */
  public static final RangeType NONE = new RangeType(0, "RangeType.None", null);
  public static final RangeType BEFORE = new RangeType(1, "RangeType.Before", LogicalOperator.LE);
  public static final RangeType AFTER = new RangeType(2, "RangeType.After", LogicalOperator.GE);
  public static final RangeType FROM_TO = new RangeType(3, "RangeType.FromTo", LogicalOperator.BETWEEN);

  /**
   * Get the RangeType corresponding to the given SAS LogicalOperator.
   *
   * @param sasLogicalOperator the DynamicView LogicalOperator for which a RangeType is wanted
   * @return the matching RangeType, or NONE if there is no match
   */
  static public RangeType getRangeTypeFromSasLogicalOperator(final LogicalOperator sasLogicalOperator) {
    // The constant's operator is the receiver, so a null argument simply falls through to NONE
    // instead of throwing. The first match wins.
    if (BEFORE._sasLogicalOperator.equals(sasLogicalOperator)) {
      return BEFORE;
    } else if (AFTER._sasLogicalOperator.equals(sasLogicalOperator)) {
      return AFTER;
    } else if (FROM_TO._sasLogicalOperator.equals(sasLogicalOperator)) {
      return FROM_TO;
    }
    return NONE;
  }

  /**
   * Null only for NONE among the constants declared here.
   */
  private final LogicalOperator _sasLogicalOperator;

  /**
   * Construct a RangeType with the given attributes.
   * 
   * @param ord Enumerants have an ordinal
   * @param strRep String representation (or resource key, if localized)
   * @param sasLogicalOperator the corresponding SAS Warranty API range type (may be null)
   */
  public RangeType(final int ord, final String strRep, final LogicalOperator sasLogicalOperator) {
    super(ord, strRep);
    _sasLogicalOperator = sasLogicalOperator;
  }

  @Override
  protected String getStringResource(final String rbKey, final Locale locale) {
    return null;
  }

  /**
   * Get the corresponding SAS Warranty API range type.
   * 
   * @return the LogicalOperator that most closely matches this RangeType
   */
  public LogicalOperator getSASLogicalOperator() {
    return _sasLogicalOperator;
  }
}
