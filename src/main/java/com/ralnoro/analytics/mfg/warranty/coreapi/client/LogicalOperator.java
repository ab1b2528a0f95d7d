/*
 * Defines a fixed set of comparison and text-search operators as EnumeratedType instances, each
 * with an ordinal and a short string code. The parser turns a stored code, or one of the
 * relational symbols, back into the matching shared instance. A second helper reports whether an
 * operator does text matching. There is no localized text for these operators, so callers use the
 * code itself.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.util.Locale;

public class LogicalOperator extends EnumeratedType
{
  /** unique class identifier */
  private static final long serialVersionUID = 0x4040;

  /**
   * Each known code is compared in turn, and the match is case-sensitive, so "ge" gives null while
   * "GE" gives GE.
   */
  public static LogicalOperator getLogicalOperatorFromInternalRepresentation( String internalRep )
  {
    if (IN.getInternalRepresentation().equals( internalRep ))
    {
      return IN;
    }
    else if ( LIKE.getInternalRepresentation().equals( internalRep ) )
    {
      return LIKE;
    }
    else if ( BETWEEN.getInternalRepresentation().equals( internalRep ) )
    {
      return BETWEEN;
    }
    else if ( GE.getInternalRepresentation().equals( internalRep ) || GT_RELATIONAL_OP_STR.equals( internalRep ) || GE_RELATIONAL_OP_STR.equals( internalRep ) )
    {
      // Both ">" and ">=" map to GE, so a strict bound read here comes back as the inclusive
      // operator; in the same way "<" and "<=" both give LE.
      return GE;
    }
    else if ( LE.getInternalRepresentation().equals( internalRep ) || LT_RELATIONAL_OP_STR.equals( internalRep ) || LE_RELATIONAL_OP_STR.equals( internalRep ) )
    {
      return LE;
    }
    else if ( EQ.getInternalRepresentation().equals( internalRep ) || EQ_RELATIONAL_OP_STR.equals( internalRep ) )
    {
      // Both "EQ" and "=" give EQ.
      return EQ;
    }
    else if ( WITHANY.getInternalRepresentation().equals( internalRep ) )
    {
      return WITHANY;
    }
    else if ( WITHALL.getInternalRepresentation().equals( internalRep ) )
    {
      return WITHALL;
    }
    else if ( WITHALLORRELATED.getInternalRepresentation().equals( internalRep ) )
    {
      // The code matched here is "WITHALLR", not the field name, so stored strings must use the
      // short form.
      return WITHALLORRELATED;
    }
    else if ( WITHANYORRELATED.getInternalRepresentation().equals( internalRep ) )
    {
      return WITHANYORRELATED;
    }

    // Unknown or null input falls through to null, so callers must check for it.
    return null;
  }

  /**
   * Only WITHANY, WITHALL, LIKE and the two related variants count as text search; IN, BETWEEN,
   * GE, LE and EQ give false.
   */
  public static boolean isTextSearchOperator( LogicalOperator op )
  {
    if ( LogicalOperator.WITHANY.equals( op ) ) return true;
    if ( LogicalOperator.WITHALL.equals( op ) ) return true;
    if ( LogicalOperator.LIKE.equals( op ) ) return true;
    if ( LogicalOperator.WITHALLORRELATED.equals( op ) ) return true;
    if ( LogicalOperator.WITHANYORRELATED.equals( op ) ) return true;
    return false;
  }

  /** In-list logical operator. */
  public static final LogicalOperator IN = new LogicalOperator( 0, "IN" );
  /** Like logical operator. */
  public static final LogicalOperator LIKE = new LogicalOperator( 1, "LIKE" );
  /** Between logical operator. */
  public static final LogicalOperator BETWEEN = new LogicalOperator( 2, "BETWEEN" );
  /** Greater than or equals logical operator. */
  public static final LogicalOperator GE = new LogicalOperator( 3, "GE" );
  /** Less than or equals logical operator. */
  public static final LogicalOperator LE = new LogicalOperator( 4, "LE" );
  /**
   * Ordinals run from 0 to 9 and every code is distinct, which the parser relies on to pick a
   * single match.
   */
  public static final LogicalOperator EQ = new LogicalOperator( 5, "EQ" );
  public static final LogicalOperator WITHANY = new LogicalOperator( 6, "WITHANY" );
  public static final LogicalOperator WITHALL = new LogicalOperator( 7, "WITHALL" );
  public static final LogicalOperator WITHALLORRELATED = new LogicalOperator( 8, "WITHALLR" );
  /**
   * Its code is "WITHANYR", which is the string the parser expects for this operator.
   */
  public static final LogicalOperator WITHANYORRELATED = new LogicalOperator( 9, "WITHANYR" );

  /**
   *  Relational operator symbols, also accepted by the
   *  getLogicalOperatorFromInternalRepresentation method. 
   */
  public static final String EQ_RELATIONAL_OP_STR = "=";
  public static final String LT_RELATIONAL_OP_STR = "<";
  public static final String LE_RELATIONAL_OP_STR = "<=";
  public static final String GT_RELATIONAL_OP_STR = ">";
  public static final String GE_RELATIONAL_OP_STR = ">=";

  /**
   * Constructor that takes an existing LogicalOperator and generates a new
   * LogicalOperator that is equivalent.
   * 
   * @param lop The LogicalOperator to be copied.
   */
  public LogicalOperator( LogicalOperator lop )
  {
    // The copy takes the same ordinal and code as the source; a null argument throws
    // NullPointerException.
    super( lop.getOrdinalValue(), lop.getInternalRepresentation() );
  }


  /** Request a LogicalOperator instance */
  public LogicalOperator( int ord, String strRep )
  {
    // Operators built here with new codes are not known to the parser, so it will not return them.
    super( ord, strRep );
  }

  /**
   *  {@inheritDoc}
   */
  @Override
  protected String getStringResource( String subKey, Locale locale )
  {
    // No localized resource exists; callers use getInternalRepresentation()
    // instead, which returns the string representation.
    return null;
  }

  /**
   * Returns the code given at construction, for example "WITHANYR"; this is the same form the
   * parser accepts back.
   */
  public String getInternalRepresentation()
  {
    return getStringRep();
  }
}
