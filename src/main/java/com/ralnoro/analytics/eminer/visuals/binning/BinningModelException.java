/*
 * Checked exception for failures while building the binning results model; it carries either a
 * message or a wrapped cause.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

class BinningModelException extends Exception
{

  private static final long serialVersionUID = 710L;


  public BinningModelException(String msg)
  {
    super(msg);
  }



  public BinningModelException(Throwable t)
  {
    super(t);
  }
}
