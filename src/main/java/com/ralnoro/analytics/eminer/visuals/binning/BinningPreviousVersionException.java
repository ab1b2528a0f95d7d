/*
 * Checked exception that stands apart from BinningModelException and carries either a message or a
 * wrapped cause.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

class BinningPreviousVersionException extends Exception
{

  private static final long serialVersionUID = 710L;


  public BinningPreviousVersionException(String msg)
  {
    super(msg);
  }



  public BinningPreviousVersionException(Throwable t)
  {
    super(t);
  }

}
