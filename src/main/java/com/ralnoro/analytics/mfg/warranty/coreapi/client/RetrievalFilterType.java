package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.util.Locale;

/**
 * <p>Title: com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType</p>
 * <p>Description: A Type property for RetrievalFilter objects.  Supports four
 * values:<ul>
 * <li>i-own</li>
 * <li>i-not-own</li>
 * <li>shared</li>
 * <li>all</li>
 * </ul>
 */
public final class RetrievalFilterType extends EnumeratedType
{
  /** unique class identifier */
  private static final long serialVersionUID = 0x4040;

  /**
   * Constants used to check retrieval type; they match the ordinal values
   * of the instances below.
   */
  public static final int RETRIEVETYPE_MINE = 1;
  /**
   * These int constants must stay equal to the ordinals of the instances below. Code that compares
   * an ordinal against them breaks if only one side changes.
   */
  public static final int RETRIEVETYPE_NOT_MINE = 2;
  public static final int RETRIEVETYPE_ALL = 3;
  public static final int RETRIEVETYPE_SHARED = 4;

  /** "My analysis and report type" */
  public static final RetrievalFilterType I_OWN = new RetrievalFilterType( 1, "i-own" );
  /** "analysis and report shared by others type" */
  public static final RetrievalFilterType I_NOT_OWN = new RetrievalFilterType( 2, "i-not-own" );
  /** "All analyses and reports" type */
  public static final RetrievalFilterType ALL = new RetrievalFilterType( 3, "all" );
  /** "shared treated as a unique filter type" type */
  public static final RetrievalFilterType SHARED = new RetrievalFilterType( 4, "shared" );

  /** Request a RetrievalType instance */
  private RetrievalFilterType( int ord, String stringRep )
  {
    // Private, so the four instances below are the only ones. Their ordinals run from 1 to 4, and
    // 0 is unused.
    super( ord, stringRep );
  }

  /**
   *  {@inheritDoc}
   */
  @Override
  protected String getStringResource( String subKey, Locale locale )
  {
    // No localized resource exists for these types.
    return null;
  }
}
