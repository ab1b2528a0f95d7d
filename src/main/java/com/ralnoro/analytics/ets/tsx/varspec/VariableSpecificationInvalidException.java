package com.ralnoro.analytics.ets.tsx.varspec;

/**
 * An exception thrown to indicate that the variable specification being used is
 * (no longer) valid.
 */
public class VariableSpecificationInvalidException
      extends VariableSpecificationException {

   /**
    * t must be non-null, because its message is read immediately and becomes this exception's
    * message. Handlers for VariableSpecificationException also catch this type.
    */
   public VariableSpecificationInvalidException(final Throwable t) {
      super(t.getMessage(), t);
   }

   public VariableSpecificationInvalidException(final String msg, final Throwable cause) {
      super(msg, cause);
   }

   public VariableSpecificationInvalidException(final String msg) {
      super(msg);
   }
}
