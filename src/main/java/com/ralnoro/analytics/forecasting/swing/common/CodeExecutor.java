/*
 * A unit of work whose run may throw any exception.
 */
package com.ralnoro.analytics.forecasting.swing.common;

public interface CodeExecutor
{
   public void run() throws Exception;
}
