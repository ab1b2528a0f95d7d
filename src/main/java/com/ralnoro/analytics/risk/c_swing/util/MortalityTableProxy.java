/*
 * Wraps a JDBC ResultSet in a dynamic proxy that implements MortalityTable, using the
 * classifications to know which column varies. getMaturity and getValue read the varying column
 * and the _VALUE_ column of the current row as numbers. getSize counts the rows once by jumping to
 * the last row, then puts the cursor back.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.jdbc.ResultSetProxy;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;

public class MortalityTableProxy extends ResultSetProxy
{
  /**
   * Shared result for a null cell in getMaturity and getValue.
   */
  private static Double NaN = new Double(Double.NaN);
  /**
   * Cached row count; -1 means the rows have not been counted yet.
   */
  int _size;
  private MortalityTableClassifications _classifications;

  public static MortalityTable newInstance(MortalityTableClassifications classifications, ResultSet resultset)
  {
    // The invocation handler is a new MortalityTableProxy holding the classifications and the
    // result set.
    MortalityTable rs = (MortalityTable) Proxy.newProxyInstance(MortalityTable.class.getClassLoader(),
        new Class[] { MortalityTable.class }, new MortalityTableProxy(classifications, resultset));
    return rs;
  }

  protected MortalityTableProxy(MortalityTableClassifications classifications, ResultSet resultset)
  {
    super(resultset);
    _classifications = classifications;
    _size = -1;
  }

  public Number getMaturity()
      throws SQLException
  {
    String unfixed = _classifications.getUnfixed();
    Object o = getResultSet().getObject(unfixed);
    if (o == null)
      return NaN;

    // A non-numeric cell is parsed from its string form, so "65" gives 65.0; text that is not a
    // number throws NumberFormatException.
    if (!(o instanceof Number))
      o = new Double(String.valueOf(o));

    return (Number) o;
  }

  public MortalityTableClassifications getClassifications()
      throws SQLException
  {
    return _classifications;
  }

  public Number getValue()
      throws SQLException
  {
    Object o = getResultSet().getObject(MortalityTableClassifications._VALUE_);
    if (o == null)
      return NaN;

    if (!(o instanceof Number))
      o = new Double(String.valueOf(o));

    return (Number) o;
  }

  public int getSize()
  {
    // The count is computed once and is not refreshed if the result set changes later.
    if (_size > -1)
      return _size;

    int row;
    ResultSet resultset = getResultSet();

    // Locks the result set so that no other thread locking on it moves the cursor while it is
    // being repositioned here.
    synchronized (resultset)
    {
      row = -1;

      try
      {
        // getRow returns 0 when the cursor is not on a row, and the restore step then puts the
        // cursor before the first row.
        row = resultset.getRow();
      }
      catch (SQLException e)
      {
        row = -1;
      }

      try
      {
        // On an empty result set last() finds no row and getRow gives 0. A result set that cannot
        // scroll throws here, and the size is then reported as 0.
        resultset.last();
        _size = resultset.getRow();
      }
      catch (SQLException e)
      {
        _size = 0;
      }
      finally
      {
        try
        {
          // Puts the cursor back: before the first row if it was not on a row, after the last if
          // it was past the last, otherwise
          // absolute(row), e.g. row 5 or row 10 of 10.
          if (row < 1)
            resultset.beforeFirst();
          else if (row > _size)
            resultset.afterLast();
          else
            resultset.absolute(row);
        }
        catch (SQLException e)
        {
          e.printStackTrace();
        }
      }
    }
    return _size;
  }
}
