package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

/**
 * A unit of work that, unlike Runnable, may throw checked exceptions.
 */
public interface CodeExecutor extends com.ralnoro.analytics.forecasting.swing.common.CodeExecutor
{
  /**
   * Execute this runnable's code.
   * @throws Exception if there is an error
   */
  public void run() throws Exception;
}
