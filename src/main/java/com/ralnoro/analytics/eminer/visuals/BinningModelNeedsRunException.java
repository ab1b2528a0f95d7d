/*
 * Thrown by BinningResultsModel.newInstance when the results table still does not exist after the
 * node update.
 */
package com.ralnoro.analytics.eminer.visuals;

class BinningModelNeedsRunException extends BinningModelException 
{
  private boolean _runRequested;

  public BinningModelNeedsRunException(String msg) {
    super(msg);
  }

  public BinningModelNeedsRunException(Throwable t) {
    super(t);
  }

}
