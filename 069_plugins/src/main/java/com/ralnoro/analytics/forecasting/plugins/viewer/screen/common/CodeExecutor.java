package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

/**
 * A unit of work that, unlike Runnable, may throw checked exceptions.
 */
public interface CodeExecutor
{
  /**
   * Execute this runnable's code.
   * @throws Exception if there is an error
   */
  public void run() throws Exception;
}
