/*
 * Signals failures in the hierarchy filter methods. Each constructor passes its message, numeric
 * message key, message arguments and cause unchanged to ForecastingException.
 */
package com.ralnoro.analytics.forecasting.hierarchy.filter;

import com.ralnoro.analytics.forecasting.ForecastingException;

/**
 * The exception thrown by hierarchy filter methods.
 */
public class HierarchyFilterException extends ForecastingException
{
   public HierarchyFilterException(String msg, int messageKey, String[] messageArgs, Throwable t)
   {
      super(msg, messageKey, messageArgs, t);
   }

   public HierarchyFilterException(Throwable t)
   {
      super(t);
   }

   public HierarchyFilterException(String msg, int messageKey, String[] messageArgs)
   {
      super(msg, messageKey, messageArgs);
   }

   public HierarchyFilterException()
   {
      super();
   }
}
