/*
 * Signals time ID errors; its three constructors pass a message, a cause, or both straight to the
 * superclass.
 */
package com.ralnoro.analytics.ets.tsx.varspec;

public class TimeIDException
      extends VariableSpecificationException {
   public TimeIDException(final String msg) {
      super(msg);
   }

   public TimeIDException(final String msg, final Exception e) {
      super(msg, e);
   }

   public TimeIDException(final Exception e) {
      super(e);
   }
}
