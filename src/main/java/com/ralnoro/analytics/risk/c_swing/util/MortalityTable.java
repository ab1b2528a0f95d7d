package com.ralnoro.analytics.risk.c_swing.util;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The result set for a mortality table is the same as any other result set, but has a few convenient methods.
 */
public interface MortalityTable extends ResultSet
{
  public Number getMaturity() throws SQLException;
  
  public MortalityTableClassifications getClassifications() throws SQLException;

  public Number getValue() throws SQLException;
  
  /**
   * The proxy counts rows once by moving the cursor, then returns the cached count.
   */
  public int getSize();
}
