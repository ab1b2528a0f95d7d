/*
 * Subtype of BinningModelException that newInstance throws when the results table still does not
 * exist after a node update.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

class BinningModelNeedsRunException extends BinningModelException
{

  private static final long serialVersionUID = 710L;


  public BinningModelNeedsRunException(String msg)
  {
    super(msg);
  }



  public BinningModelNeedsRunException(Throwable t)
  {
    super(t);
  }

}
