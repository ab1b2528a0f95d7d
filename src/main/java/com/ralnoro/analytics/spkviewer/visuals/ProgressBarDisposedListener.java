/*
 * Callback for being told a progress bar was disposed, with no arguments.
 */
package com.ralnoro.analytics.spkviewer.visuals;

public interface ProgressBarDisposedListener
{
  public void onProgressBarDisposed();
}
