// Stand-in for the platform's table library (com.ralnoro.table.SortException): a sort that failed.
package com.ralnoro.table;

public class SortException extends Exception
{
  private static final long serialVersionUID = 1L;

  public SortException(Throwable cause)
  {
    super(cause);
  }
}
